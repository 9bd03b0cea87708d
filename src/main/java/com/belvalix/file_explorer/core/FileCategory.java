/*
 * Defines the file categories, each with a title string and the extensions that make it up, and
 * tests file names against those extensions.
 */
package com.belvalix.file_explorer.core;

import com.belvalix.file_explorer.R;

/**
 * The categories, each with its title and the file extensions it holds; All and Favorite hold any
 * file.
 */
public enum FileCategory {
	All(R.string.my_device),
	Music(R.string.music, "mp3", "wav", "ogg", "m4a", "aac", "flac", "amr", "mid"),
	Video(R.string.video, "mp4", "3gp", "mkv", "avi", "webm", "mov", "wmv"),
	Picture(R.string.image, "jpg", "jpeg", "png", "gif", "bmp", "webp"),
	Doc(R.string.document, "txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "rtf", "html"),
	Zip(R.string.zip, "zip", "rar", "7z", "tar", "gz"),
	Apk(R.string.apk, "apk"),
	Favorite(R.string.star);

	public final int titleResId;
	public final String[] extensions;

	FileCategory(int titleResId, String... extensions) {
		this.titleResId = titleResId;
		this.extensions = extensions;
	}

	/**
	 * Case-insensitive test of a file name's extension against the category's.
	 */
	public boolean contains(String fileName) {
		if (extensions.length == 0)
			return true;
		// Only the name is lower-cased; the extensions are listed in lower case, so SONG.MP3
		// becomes song.mp3 and matches mp3.
		String lower = fileName.toLowerCase();
		for (String extension : extensions) {
			// The dot is prepended so that a name such as foomp3 does not match mp3.
			if (lower.endsWith("." + extension))
				return true;
		}
		return false;
	}
}
