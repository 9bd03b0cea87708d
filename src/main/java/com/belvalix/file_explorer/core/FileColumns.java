/*
 * Maps each search column name to its media store column, which FileCategoryHelper orders results
 * by, ignoring case.
 */
package com.belvalix.file_explorer.core;

import android.provider.MediaStore;

/**
 * Media store columns a search is matched and ordered by.
 */
public enum FileColumns {
	name(MediaStore.MediaColumns.DISPLAY_NAME);

	public final String column;

	FileColumns(String column) {
		this.column = column;
	}
}
