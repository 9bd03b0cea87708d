/*
 * Reads the external storage root and whether it is mounted, checks single paths, and turns a File
 * into the FileItem that the lists show. toFileItem fills in the name, path, type and date, then
 * either a size for a file or a child count for a folder.
 */
package com.belvalix.file_explorer.util;

import android.os.Environment;

import com.belvalix.file_explorer.model.FileItem;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Storage state and the conversion of files into list items.
 */
public final class FileUtils {
	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean isStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isAccessible(String path) {
		return new File(path).canRead();
	}

	/**
	 * Plain files and folders only; devices, pipes and broken links are not listed.
	 */
	public static boolean isVisible(String path) {
		File file = new File(path);
		return file.isFile() || file.isDirectory();
	}

	/**
	 * Returns null for a hidden file unless hidden files are shown. A folder's count is the number
	 * of its children that pass the filter and the same hidden rule.
	 */
	public static FileItem toFileItem(File file, FilenameFilter filter, boolean showHidden) {
		if (file.isHidden() && !showHidden)
			return null;
		FileItem item = new FileItem();
		item.name = file.getName();
		item.path = file.getAbsolutePath();
		item.isDirectory = file.isDirectory();
		item.modifiedDate = file.lastModified();
		if (item.isDirectory) {
			// listFiles returns null when the folder can't be read, so such a folder keeps a count
			// of 0. For children a.txt and .b the count is 1 unless hidden files are shown.
			File[] children = file.listFiles(filter);
			if (children != null)
				for (File child : children)
					if (showHidden || !child.isHidden())
						item.count++;
		} else {
			item.size = file.length();
		}
		return item;
	}
}
