/*
 * Adds a controller to the search cursor adapter, so its rows show check boxes. It reads back
 * single items, and the ticked ones, from the item list that is filled each time a cursor is set.
 */
package com.belvalix.file_explorer.adapter;

import android.content.Context;
import android.database.Cursor;

import com.belvalix.file_explorer.core.ExplorerController;
import com.belvalix.file_explorer.core.FileOperator;
import com.belvalix.file_explorer.model.FileItem;

import java.util.ArrayList;

/**
 * A category's rows, with their selection boxes.
 */
public class CategoryAdapter extends SearchCursorAdapter {
	public CategoryAdapter(Context context, Cursor cursor, ExplorerController controller, FileOperator fileOperator) {
		super(context, cursor, controller, fileOperator);
	}

	public FileItem getFileItem(int position) {
		return getItemAt(position);
	}

	/**
	 * Walks every row's item, not only the rows on screen, and keeps those with the selected flag
	 * set; an empty cursor gives an empty list.
	 */
	public ArrayList<FileItem> getSelectedItems() {
		ArrayList<FileItem> selected = new ArrayList<FileItem>();
		for (FileItem item : items)
			if (item.selected)
				selected.add(item);
		return selected;
	}
}
