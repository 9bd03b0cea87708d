/*
 * Builds the explorer's options menu with a sort submenu and action items, and turns item clicks
 * into numeric commands for the ExplorerController, passing along the hidden flag given at
 * construction. Each item's id selects its action in onMenuItemClick, so the ids in populateMenu
 * and the switch must stay in step. Search skips the controller and starts SearchActivity directly
 * with an isHidden extra.
 */
package com.belvalix.file_explorer.util;

import android.content.Context;
import android.content.Intent;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;
import com.actionbarsherlock.view.SubMenu;
import com.belvalix.file_explorer.R;
import com.belvalix.file_explorer.core.ExplorerController;
import com.belvalix.file_explorer.ui.SearchActivity;

public class MenuHandler implements OnMenuItemClickListener{
	private Context context;
	private ExplorerController controller;
	private boolean hidden = false;
	private static MenuHandler instance = null;
	
	public MenuHandler(Context context, ExplorerController controller, boolean hidden) {
		this.context = context;
		this.controller = controller;
		this.hidden = hidden;
	}
	
	public void addMenuItem(Menu menu, int itemId, int order, int titleRes) {
		// -1 means no icon, because addMenuItemWithIcon sets an icon only for ids above 0.
		addMenuItemWithIcon(menu, itemId, order, titleRes, -1);
	}
	
	public void addMenuItemWithIcon(Menu menu, int itemId, int order, int titleRes, int resIconId) {
		// Every item is in group 0; onMenuItemClick switches on the item id.
		MenuItem mmi = menu.add(0, itemId, order, titleRes).setOnMenuItemClickListener(this);
		if (resIconId > 0) {
			mmi.setIcon(resIconId);
		}
		// create, search and refresh are always shown in the action bar
		if (itemId == 2 
				|| itemId == 3 
				|| itemId == 4) {
			mmi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			mmi.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}
	}
	
	public boolean populateMenu(Menu menu) {
		// The sort submenu has id 1, which has no case in onMenuItemClick; its children use ids 11
		// to 14.
		SubMenu smu = menu.addSubMenu(0, 1, 0, R.string.menu_item_sort).setIcon(R.drawable.ic_sort_actionbar);
		smu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		addMenuItem(smu, 11, 0, R.string.menu_item_sort_name);
		addMenuItem(smu, 12, 1, R.string.menu_item_sort_date);
		addMenuItem(smu, 13, 2, R.string.menu_item_sort_size);
		addMenuItem(smu, 14, 3, R.string.menu_item_sort_type);
		
		// Makes group 0 of the submenu exclusively checkable, so checking one sort item unchecks
		// the others; sorting by name starts checked.
		smu.setGroupCheckable(0, true, true);
		MenuItem mmi = smu.getItem(0);
		mmi.setChecked(true);
		
		addMenuItemWithIcon(menu, 2, 1, R.string.new_folder_name, R.drawable.ic_create_actionbar);
		addMenuItemWithIcon(menu, 3, 2, R.string.search, R.drawable.ic_search_actionbar);
		addMenuItemWithIcon(menu, 4, 3, R.string.refresh, R.drawable.ic_refresh_actionbar);
		addMenuItem(menu, 5, 4, R.string.setting);
		addMenuItem(menu, 7, 6, R.string.exit);
		
		return true;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch(item.getItemId()) {
		case 2: // create folder
			controller.handleCommand(100, this.hidden);
			break;
		case 3: // search
			Intent intent = new Intent(context, SearchActivity.class);
			intent.putExtra("isHidden", this.hidden);
			context.startActivity(intent);
			break;
		case 4: // refresh
			controller.handleCommand(15, this.hidden);
			break;
		case 5: // setting
			controller.handleCommand(17, this.hidden);
			break;
		case 6:
			controller.handleCommand(18, this.hidden);
			break;
		case 7: // exit
			controller.handleCommand(16, this.hidden);
			break;
		// Controller command numbers differ from menu ids: for example, menu id 11 maps to command
		// 13 and id 12 maps to command 11.
		case 11: // sort by name
			item.setChecked(true);
			controller.handleCommand(13, this.hidden);
			break;
		case 12: // sort by date
			item.setChecked(true);
			controller.handleCommand(11, this.hidden);
			break;
		case 13: // sort by size
			item.setChecked(true);
			controller.handleCommand(12, this.hidden);
			break;
		case 14: // sort by type
			item.setChecked(true);
			controller.handleCommand(14, this.hidden);
			break;
		}
		
		// Always returns true, so every click counts as consumed, including ids with no case.
		return true;
	}
}
