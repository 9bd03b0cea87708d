/*
 * Turns the host's list clicks, options commands and selection changes into navigation, sorting,
 * folder creation, favorites, and copy or move. The current path is the shared state: refresh asks
 * the host to show it, a click on a folder changes it, and paste drops files into it. Selection
 * lives in the FileItems' selected flags. The first ticked item opens an action mode, whose copy
 * or move command fills the clipboard and shows the host's bar until paste or cancel. Every change
 * on disk ends with a refresh and an update broadcast.
 */
package com.belvalix.file_explorer.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.belvalix.file_explorer.R;
import com.belvalix.file_explorer.contract.ExplorerHost;
import com.belvalix.file_explorer.contract.FileOperationCallback;
import com.belvalix.file_explorer.database.FavoriteDatabase;
import com.belvalix.file_explorer.model.FileItem;
import com.belvalix.file_explorer.ui.MainActivity;
import com.belvalix.file_explorer.ui.SettingActivity;
import com.belvalix.file_explorer.util.ToastManager;
import com.belvalix.file_explorer.widget.DialogBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Drives one host's list: its path and sort, the options menu's commands, item clicks, the
 * selection's action mode and copy or move with paste.
 */
public class ExplorerController
		implements AdapterView.OnItemClickListener, ActionMode.Callback, FileOperationCallback {
	/**
	 * Broadcast after a folder is made or a paste completes.
	 */
	private static final String UPDATE_ACTION = "action.intent.action_file_update_broadast";
	/**
	 * Action mode item ids; onActionItemClicked treats any id other than favorite as copy or move.
	 */
	private static final int ACTION_COPY = 1;
	private static final int ACTION_MOVE = 2;
	private static final int ACTION_FAVORITE = 3;

	private final ExplorerHost host;
	private final FileSortHelper sortHelper = new FileSortHelper();
	/**
	 * Files kept by copy or move until paste or cancel; moving tells paste which of the two to
	 * perform.
	 */
	private final ArrayList<FileItem> clipboard = new ArrayList<FileItem>();
	private boolean moving;
	private ActionMode actionMode;
	private SortType sortType;
	private String rootPath;
	private String currentPath;

	/**
	 * The click listener is set only if the host has a file_path_list view.
	 */
	public ExplorerController(ExplorerHost host) {
		this.host = host;
		ListView listView = (ListView) host.findHostView(R.id.file_path_list);
		if (listView != null)
			listView.setOnItemClickListener(this);
	}

	public String getCurrentPath() {
		return currentPath;
	}

	public void setCurrentPath(String path) {
		currentPath = path;
	}

	/**
	 * Sets both paths, so the root also becomes the folder shown.
	 */
	public void setRootPath(String path) {
		rootPath = path;
		currentPath = path;
	}

	public void setSortType(SortType type) {
		sortType = type;
	}

	/**
	 * The host lists the current path, ordered by the sort helper's current sort.
	 */
	public void refresh() {
		host.navigateTo(currentPath, sortHelper);
	}

	/**
	 * Codes: 100 new folder, 15 refresh, 17 settings, 16 exit; 13, 11, 12 and 14 sort by name, date,
	 * size and type.
	 */
	public void handleCommand(int command, boolean hidden) {
		// Codes not listed do nothing.
		switch (command) {
			case 100:
				showNewFolderDialog();
				break;
			case 15:
				refresh();
				break;
			case 17:
				// The settings activity receives the hidden flag as the isHidden extra.
				Intent intent = new Intent(host.getContext(), SettingActivity.class);
				intent.putExtra("isHidden", hidden);
				host.startActivity(intent);
				break;
			// The host's context must be the MainActivity, or the cast throws.
			case 16:
				((MainActivity) host.getContext()).showExitDialog();
				break;
			case 13:
				sort(FileSortHelper.SORT_NAME);
				break;
			case 11:
				sort(FileSortHelper.SORT_DATE);
				break;
			case 12:
				sort(FileSortHelper.SORT_SIZE);
				break;
			case 14:
				sort(FileSortHelper.SORT_TYPE);
				break;
		}
	}

	/**
	 * Only the helper's sort changes; the host is handed the helper so it can reorder what it
	 * already shows.
	 */
	private void sort(int sort) {
		sortHelper.setSort(sort);
		host.setAdapter(sortHelper);
	}

	private void showNewFolderDialog() {
		View view = LayoutInflater.from(host.getContext()).inflate(R.layout.dialog_input_layout, null);
		final EditText nameInput = (EditText) view.findViewById(R.id.edit_text);
		new DialogBuilder(host.getContext()).setTitle(R.string.new_folder_name)
				.setView(view)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The name is trimmed, so a name of only spaces counts as empty.
						createFolder(nameInput.getText().toString().trim());
					}
				}).create().show();
	}

	/**
	 * Makes the folder in the current path and lists it; an empty or taken name makes nothing and
	 * says why.
	 */
	void createFolder(String name) {
		ToastManager toastManager = ToastManager.getInstance(host.getContext());
		// The checks run in this order because an empty name makes this File the current folder
		// itself, which exists; testing empty first gives the right message.
		File folder = new File(currentPath, name);
		if (name.length() == 0)
			toastManager.showToast(R.string.folder_name_empty, Toast.LENGTH_SHORT);
		else if (folder.exists())
			toastManager.showToast(R.string.folder_exists, Toast.LENGTH_SHORT);
		else if (!folder.mkdir())
			toastManager.showToast(R.string.folder_failed, Toast.LENGTH_SHORT);
		else {
			refresh();
			notifyUpdate();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// If the host has no item for the position, the click does nothing.
		FileItem item = host.getFile(position);
		if (item == null)
			return;
		if (item.isDirectory) {
			setCurrentPath(item.path);
			refresh();
		} else {
			FileOpener.open(host.getContext(), item.path);
		}
	}

	/**
	 * Marks the items; the first selection starts the action mode.
	 */
	public void selectItems(ArrayList items) {
		// The list is raw, so every element must be a FileItem or the cast throws.
		for (Object item : items)
			((FileItem) item).selected = true;
		// hasSelection reads the host's files, so the items must be ones the host lists for the
		// mode to start.
		if (actionMode == null && hasSelection()) {
			MainActivity activity = (MainActivity) host.getContext();
			actionMode = activity.startActionMode(this);
			activity.setActionMode(actionMode);
		}
	}

	/**
	 * Unmarks the items; the action mode ends with the last selection.
	 */
	public void unselectItems(ArrayList items) {
		for (Object item : items)
			((FileItem) item).selected = false;
		if (actionMode != null && !hasSelection())
			actionMode.finish();
	}

	public boolean hasSelection() {
		return !getSelection().isEmpty();
	}

	/**
	 * Built anew on each call by filtering the host's files on their selected flag; a null
	 * collection gives an empty selection.
	 */
	private ArrayList<FileItem> getSelection() {
		ArrayList<FileItem> selection = new ArrayList<FileItem>();
		Collection files = host.getSelectedFiles();
		if (files != null)
			for (Object file : files)
				if (((FileItem) file).selected)
					selection.add((FileItem) file);
		return selection;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Copy and move need the host's paste bar; favorite works in every view.
		if (host.findHostView(R.id.moving_operation_bar) != null) {
			menu.add(0, ACTION_COPY, 0, R.string.operation_copy);
			menu.add(0, ACTION_MOVE, 1, R.string.operation_move);
		}
		menu.add(0, ACTION_FAVORITE, 2, R.string.operation_favorite);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returns false because the menu built in onCreateActionMode never changes.
		return false;
	}

	/**
	 * Favorite adds each selected file, or removes it when it is one already. Copy and move keep the
	 * files and show the paste bar.
	 */
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Read before finish, since onDestroyActionMode clears every selected flag.
		ArrayList<FileItem> selection = getSelection();
		if (item.getItemId() == ACTION_FAVORITE) {
			FavoriteDatabase database = FavoriteDatabase.getInstance();
			for (FileItem file : selection) {
				if (database.isFavorite(file.path))
					database.removeByLocation(file.path);
				else
					database.insertFavorite(file.name, file.path);
			}
			mode.finish();
		} else {
			clipboard.clear();
			clipboard.addAll(selection);
			moving = item.getItemId() == ACTION_MOVE;
			mode.finish();
			// setLoading(false) in onComplete or cancelMove hides the bar again.
			host.setLoading(true);
		}
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Clears the flags before the host clears its own selection state.
		for (FileItem file : getSelection())
			file.selected = false;
		actionMode = null;
		((MainActivity) host.getContext()).setActionMode(null);
		host.clearSelection();
	}

	/**
	 * Copies or moves the kept files into the current path; a file that fails is reported and the
	 * others still go.
	 */
	public void paste() {
		// Each file goes into the current path under its own name; for example, /a/b.txt pasted in
		// /c lands at /c/b.txt.
		for (FileItem file : clipboard) {
			File source = new File(file.path);
			File target = new File(currentPath, source.getName());
			try {
				if (moving) {
					// A move never overwrites. An existing target, or renameTo returning false
					// instead of throwing, is turned into an IOException.
					if (target.exists() || !source.renameTo(target))
						throw new IOException(target.getPath());
				} else {
					copy(source, target);
				}
			} catch (IOException e) {
				showError(host.getContext().getString(R.string.operation_failed, source.getName()));
			}
		}
		// Cleared even after failures, so a second paste does nothing.
		clipboard.clear();
		onComplete();
	}

	private static void copy(File source, File target) throws IOException {
		// Refuses to copy a folder into itself or below it, since copying /a into /a/b would
		// recurse forever; the added separator keeps a target under /ab from matching /a.
		if (target.getPath().startsWith(source.getPath() + File.separator))
			throw new IOException(target.getPath());
		if (source.isDirectory()) {
			// mkdir fails on an existing folder, and Files.copy without options throws when the
			// target exists, so a copy never merges or overwrites.
			if (!target.mkdir())
				throw new IOException(target.getPath());
			for (File child : source.listFiles())
				copy(child, new File(target, child.getName()));
		} else {
			Files.copy(source.toPath(), target.toPath());
		}
	}

	/**
	 * Confirming runs the same paste for both copy and move.
	 */
	public void confirmMove() {
		paste();
	}

	public void cancelMove() {
		clipboard.clear();
		host.setLoading(false);
	}

	@Override
	public void showError(String message) {
		Toast.makeText(host.getContext(), message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete() {
		host.setLoading(false);
		refresh();
		notifyUpdate();
	}

	private void notifyUpdate() {
		host.getContext().sendBroadcast(new Intent(UPDATE_ACTION));
	}
}
