/*
 * Shows a media store cursor as file rows. Each time a cursor arrives, every row's DATA path
 * becomes a FileItem, kept in a list indexed like the cursor, and binding a row looks up its item
 * by the cursor position. Because the items live outside the cursor, their selected flags persist
 * while rows scroll and are bound again.
 */
package com.belvalix.file_explorer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.belvalix.file_explorer.R;
import com.belvalix.file_explorer.core.ExplorerController;
import com.belvalix.file_explorer.core.FileOperator;
import com.belvalix.file_explorer.model.FileItem;
import com.belvalix.file_explorer.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows for a media store cursor; each row's file is read once when the cursor is set.
 */
public class SearchCursorAdapter extends CursorAdapter {
	/**
	 * One entry per cursor row, in cursor order, so cursor position n is item n.
	 */
	protected final ArrayList<FileItem> items = new ArrayList<FileItem>();
	private final ExplorerController controller;
	private final FileOperator fileOperator;

	/**
	 * No controller is given here, so rows are bound without a check box.
	 */
	public SearchCursorAdapter(Context context, Cursor cursor, FileOperator fileOperator) {
		this(context, cursor, null, fileOperator);
	}

	protected SearchCursorAdapter(Context context, Cursor cursor, ExplorerController controller,
			FileOperator fileOperator) {
		super(context, cursor, 0);
		this.controller = controller;
		this.fileOperator = fileOperator;
		readItems(cursor);
	}

	public FileItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public Cursor swapCursor(Cursor cursor) {
		// Items are read before the base class takes the new cursor, so they already match it when
		// the list rebinds; a null cursor leaves the list empty.
		readItems(cursor);
		return super.swapCursor(cursor);
	}

	private void readItems(Cursor cursor) {
		items.clear();
		// moveToFirst returns false for an empty cursor, so nothing is added.
		if (cursor != null && cursor.moveToFirst()) {
			int column = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
			do {
				items.add(FileUtils.toFileItem(new File(cursor.getString(column)), null, true));
			} while (cursor.moveToNext());
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.file_browser_item, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		fileOperator.bindRow(view, items.get(cursor.getPosition()), controller);
	}
}
