/*
 * Holds one sort choice and offers it two ways: as a comparator for file lists and as an ORDER BY
 * string for media store queries.
 */
package com.belvalix.file_explorer.core;

import android.provider.MediaStore;

import com.belvalix.file_explorer.model.FileItem;

import java.util.Comparator;

/**
 * The sort a list is shown in: folders come first, then files by name, date (newest first), size
 * (largest first) or type (extension).
 */
public class FileSortHelper {
	public static final int SORT_NAME = 0;
	public static final int SORT_DATE = 1;
	public static final int SORT_SIZE = 2;
	public static final int SORT_TYPE = 3;

	private int sort = SORT_NAME;

	public void setSort(int sort) {
		this.sort = sort;
	}

	public Comparator<FileItem> getComparator() {
		return new Comparator<FileItem>() {
			@Override
			public int compare(FileItem a, FileItem b) {
				// Folders come before files whatever the sort, so a folder named z still precedes
				// a file named a.
				if (a.isDirectory != b.isDirectory)
					return a.isDirectory ? -1 : 1;
				int order = 0;
				if (sort == SORT_DATE)
					order = Long.compare(b.modifiedDate, a.modifiedDate);
				else if (sort == SORT_SIZE)
					order = Long.compare(b.size, a.size);
				else if (sort == SORT_TYPE)
					order = extension(a.name).compareToIgnoreCase(extension(b.name));
				// Ties fall back to the name, ignoring case, so equal dates, sizes or extensions
				// still have a fixed order.
				return order != 0 ? order : a.name.compareToIgnoreCase(b.name);
			}
		};
	}

	/**
	 * The same sort as a media store order.
	 */
	public String getSortOrder() {
		String byName = MediaStore.MediaColumns.DISPLAY_NAME + " COLLATE NOCASE";
		switch (sort) {
			case SORT_DATE:
				return MediaStore.MediaColumns.DATE_MODIFIED + " DESC, " + byName;
			case SORT_SIZE:
				return MediaStore.MediaColumns.SIZE + " DESC, " + byName;
			case SORT_TYPE:
				// Orders by MIME type here, while the comparator orders by extension, so the two
				// orders can differ.
				return MediaStore.MediaColumns.MIME_TYPE + ", " + byName;
			default:
				return byName;
		}
	}

	private static String extension(String name) {
		int dot = name.lastIndexOf('.');
		// The text after the last dot, so a.tar.gz gives gz; no dot gives an empty string, which
		// sorts before any extension.
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
