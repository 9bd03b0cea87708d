/*
 * Backs a ListView with a list of FileItems. It inflates the given row layout and leaves all row
 * content to FileOperator, which gets the controller so that each row shows a check box feeding
 * the selection.
 */
package com.belvalix.file_explorer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belvalix.file_explorer.core.ExplorerController;
import com.belvalix.file_explorer.core.FileOperator;
import com.belvalix.file_explorer.model.FileItem;

import java.util.List;

/**
 * The device view's rows, one FileItem each, with its selection box.
 */
public class FileListAdapter extends ArrayAdapter<FileItem> {
	private final int resource;
	private final ExplorerController controller;
	private final FileOperator fileOperator;

	public FileListAdapter(Context context, int resource, List<FileItem> items, ExplorerController controller,
			FileOperator fileOperator) {
		super(context, resource, items);
		this.resource = resource;
		this.controller = controller;
		this.fileOperator = fileOperator;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is bound again as it is; bindRow resets the icon, texts, check state and
		// click listener, so nothing from the row's old item stays.
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		fileOperator.bindRow(row, getItem(position), controller);
		return row;
	}
}
