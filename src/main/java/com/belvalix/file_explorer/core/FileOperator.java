/*
 * Binds one FileItem to a row. It sets a folder or file icon, the name, and an info line holding
 * the date plus either the child count or the formatted size. The row's check box sends clicks to
 * the controller as one-item selection changes.
 */
package com.belvalix.file_explorer.core;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalix.file_explorer.R;
import com.belvalix.file_explorer.model.FileItem;

import java.util.ArrayList;
import java.util.Date;

/**
 * Shows a file in a file_browser_item row, for every list's adapter.
 */
public class FileOperator {
	private final Context context;

	public FileOperator(Context context) {
		this.context = context;
	}

	/**
	 * The check box shows only where a controller takes the selection; ticking it selects the file.
	 */
	public void bindRow(View row, final FileItem item, final ExplorerController controller) {
		((ImageView) row.findViewById(R.id.file_image))
				.setImageResource(item.isDirectory ? R.drawable.ic_folder : R.drawable.ic_file);
		((TextView) row.findViewById(R.id.file_name)).setText(item.name);
		// Uses the device's date format and reads modifiedDate as milliseconds.
		String date = DateFormat.getDateFormat(context).format(new Date(item.modifiedDate));
		((TextView) row.findViewById(R.id.file_info)).setText(item.isDirectory
				? context.getString(R.string.folder_info, date, item.count)
				: context.getString(R.string.file_info, date, Formatter.formatFileSize(context, item.size)));
		CheckBox checkBox = (CheckBox) row.findViewById(R.id.file_checkbox);
		// The box is hidden when controller is null, so the listener below, which calls the
		// controller, can only be clicked where one is set.
		checkBox.setVisibility(controller == null ? View.GONE : View.VISIBLE);
		// A recycled row shows the flag of its new item, not its old one.
		checkBox.setChecked(item.selected);
		// Replaces the listener from the row's previous item, so a click always acts on this item.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ArrayList<FileItem> items = new ArrayList<FileItem>();
				items.add(item);
				// The box has already toggled when onClick runs, so isChecked gives the new state.
				if (((CheckBox) view).isChecked())
					controller.selectItems(items);
				else
					controller.unselectItems(items);
			}
		});
	}
}
