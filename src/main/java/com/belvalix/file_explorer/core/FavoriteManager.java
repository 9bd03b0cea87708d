/*
 * Shows the favorites table's rows that still point to existing files. An inline adapter binds
 * each row like a file row, then puts the stored location in its info line. reload reads the table
 * into entries, the adapter's backing list, so the two stay in step. The database receives this
 * manager as its RefreshListener, and refresh passes each change on to the listener the creator
 * gave. Tapping a row opens a file, or moves the device view to a folder.
 */
package com.belvalix.file_explorer.core;

import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalix.file_explorer.R;
import com.belvalix.file_explorer.contract.RefreshListener;
import com.belvalix.file_explorer.database.FavoriteDatabase;
import com.belvalix.file_explorer.model.FileEntry;
import com.belvalix.file_explorer.ui.MainActivity;
import com.belvalix.file_explorer.util.FileUtils;
import com.belvalix.file_explorer.util.MenuType;
import com.belvalix.file_explorer.view.FileViewFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the favorites table in its list, with each favorite's name and path, and opens a tapped
 * one.
 */
public class FavoriteManager implements AdapterView.OnItemClickListener, RefreshListener {
	private final Activity activity;
	private final ListView listView;
	private final RefreshListener listener;
	private final FavoriteDatabase database;
	/**
	 * The adapter's backing list; changes to it show only after notifyDataSetChanged.
	 */
	private final ArrayList<FileEntry> entries = new ArrayList<FileEntry>();
	private final ArrayAdapter<FileEntry> adapter;

	public FavoriteManager(Activity activity, ListView listView, RefreshListener listener,
			ExplorerController controller, final FileOperator fileOperator) {
		this.activity = activity;
		this.listView = listView;
		this.listener = listener;
		// Receives this manager, which is a RefreshListener.
		this.database = new FavoriteDatabase(activity, this);
		this.adapter = new ArrayAdapter<FileEntry>(activity, R.layout.file_browser_item, entries) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView != null ? convertView
						: LayoutInflater.from(getContext()).inflate(R.layout.file_browser_item, parent, false);
				FileEntry entry = getItem(position);
				// A null controller hides the check box, so favorites are never selected here.
				fileOperator.bindRow(row, entry.info, null);
				((TextView) row.findViewById(R.id.file_info)).setText(entry.location);
				return row;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public long getCount() {
		return entries.size();
	}

	public ArrayAdapter<FileEntry> getAdapter() {
		return adapter;
	}

	public void setEnabled(boolean enabled) {
		listView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * The table changed: the list reads it again and the listener is told.
	 */
	@Override
	public void refresh() {
		reload();
		listener.refresh();
	}

	/**
	 * Reads the table again; rows whose file is gone are deleted, with one refresh for them all.
	 */
	public void reload() {
		entries.clear();
		boolean dropped = false;
		// Rows keep the order of the table query.
		Cursor cursor = database.queryFavorites();
		while (cursor.moveToNext()) {
			// Column indexes are looked up by name on each row, and a missing column throws.
			FileEntry entry = new FileEntry(cursor.getLong(cursor.getColumnIndexOrThrow(FavoriteDatabase.ID)),
					cursor.getString(cursor.getColumnIndexOrThrow(FavoriteDatabase.TITLE)),
					cursor.getString(cursor.getColumnIndexOrThrow(FavoriteDatabase.LOCATION)));
			File file = new File(entry.location);
			if (file.exists()) {
				// Info is built only for files that exist, so every listed entry has non-null
				// info, which onItemClick relies on.
				entry.info = FileUtils.toFileItem(file, null, true);
				entries.add(entry);
			} else {
				database.deleteFavorite(entry.rowId, false);
				dropped = true;
			}
		}
		cursor.close();
		if (dropped)
			listener.refresh();
		// Called on every reload, even when nothing changed.
		adapter.notifyDataSetChanged();
	}

	/**
	 * A file opens in its viewer, a folder in the device view.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions match entries because the adapter is backed by that list.
		FileEntry entry = entries.get(position);
		if (entry.info.isDirectory) {
			// The activity must be MainActivity, and its file view a FileViewFragment, or the
			// casts throw.
			MainActivity mainActivity = (MainActivity) activity;
			FileViewFragment fileView = (FileViewFragment) mainActivity.getFileViewFragment();
			// Switches to the device menu, then resets the view to its root before opening it at
			// the folder.
			mainActivity.switchMenu(MenuType.MENU_DEVICE);
			fileView.resetToRoot();
			fileView.openPath(entry.location);
		} else {
			FileOpener.open(activity, entry.location);
		}
	}
}
