/*
 * Builds media store queries for a category: one LIKE on the file path per extension, ORed
 * together and optionally ANDed with a name keyword. It also holds the chosen category, which the
 * name filter and title follow, and caches per-category counts that scan rebuilds.
 */
package com.belvalix.file_explorer.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The category helper: queries the media store for a category's files, searches them by name and
 * counts them.
 */
public class FileCategoryHelper {
	/**
	 * The external volume's files table, which holds files of every kind, not only media.
	 */
	private static final Uri FILES = MediaStore.Files.getContentUri("external");
	private static final String[] PROJECTION = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
			MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE,
			MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.MIME_TYPE };
	/**
	 * The categories scan counts; All and Favorite are left out.
	 */
	private static final FileCategory[] COUNTED = { FileCategory.Music, FileCategory.Video, FileCategory.Picture,
			FileCategory.Doc, FileCategory.Zip, FileCategory.Apk };

	private final Context context;
	private final HashMap<FileCategory, FileCountInfo> counts = new HashMap<FileCategory, FileCountInfo>();
	private FileCategory category = FileCategory.All;

	public FileCategoryHelper(Context context) {
		this.context = context;
	}

	public FileCategory getCategory() {
		return category;
	}

	public void setCategory(FileCategory category) {
		this.category = category;
	}

	public int getTitleResId() {
		return category.titleResId;
	}

	/**
	 * Passes folders and the current category's files.
	 */
	public FilenameFilter getFilter() {
		// Captured now, so a later setCategory does not change a filter already handed out.
		final FileCategory filterCategory = category;
		return new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				// Folders always pass, so they can still be opened and walked into.
				return filterCategory.contains(name) || new File(dir, name).isDirectory();
			}
		};
	}

	public Cursor queryCategory(FileCategory category, String sortOrder) {
		return query(category, null, sortOrder);
	}

	/**
	 * The category's files whose name holds the keyword, taken literally, ordered by the column.
	 */
	public Cursor query(FileCategory category, String keyword, FileColumns column) {
		return query(category, keyword, column.column + " COLLATE NOCASE");
	}

	/**
	 * Example: Zip with keyword ab gives (DATA LIKE ? OR … five terms) AND DISPLAY_NAME LIKE ?
	 * ESCAPE, with args %.zip … %.gz then %ab%.
	 */
	private Cursor query(FileCategory category, String keyword, String sortOrder) {
		StringBuilder selection = new StringBuilder();
		ArrayList<String> args = new ArrayList<String>();
		for (String extension : category.extensions) {
			// The first term opens the parenthesis, so the ORs group before the AND.
			selection.append(selection.length() == 0 ? "(" : " OR ");
			selection.append(MediaStore.MediaColumns.DATA).append(" LIKE ?");
			// SQLite's LIKE ignores ASCII case by default, so .MP3 also matches mp3.
			args.add("%." + extension);
		}
		if (selection.length() > 0)
			selection.append(")");
		if (keyword != null) {
			if (selection.length() > 0)
				selection.append(" AND ");
			selection.append(MediaStore.MediaColumns.DISPLAY_NAME).append(" LIKE ? ESCAPE '\\'");
			// Backslash, percent and underscore each get a backslash before them so they match
			// literally; for example, 50%_off becomes %50\%\_off%.
			args.add("%" + keyword.replaceAll("([\\\\%_])", "\\\\$1") + "%");
		}
		// With no extensions and no keyword, the selection is null and the args are empty, so
		// every file is returned.
		return context.getContentResolver().query(FILES, PROJECTION,
				selection.length() == 0 ? null : selection.toString(), args.toArray(new String[0]), sortOrder);
	}

	/**
	 * Counts every category again; countFiles then answers from these counts.
	 */
	public void scan() {
		// Cleared first, so countFiles runs the query again instead of answering from the cache.
		counts.clear();
		for (FileCategory counted : COUNTED)
			countFiles(counted);
	}

	public FileCountInfo countFiles(FileCategory category) {
		FileCountInfo info = counts.get(category);
		// Cached per category; a null cursor stores a count of 0, which is not retried until the
		// next scan.
		if (info == null) {
			info = new FileCountInfo();
			// Uses the default sort order, since only the row count is read.
			Cursor cursor = queryCategory(category, null);
			if (cursor != null) {
				info.count = cursor.getCount();
				cursor.close();
			}
			counts.put(category, info);
		}
		return info;
	}
}
