/*
 * Lists the given category names as plain one-line text rows, using the platform's simple list
 * item layout.
 */
package com.belvalix.file_explorer.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The search filter's categories.
 */
public class FilterAdapter extends ArrayAdapter<String> {
	public FilterAdapter(String[] categories, Context context) {
		super(context, android.R.layout.simple_list_item_1, categories);
	}
}
