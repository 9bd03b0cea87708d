/*
 * Starts a view intent for a file path, with a MIME type taken from its extension, and logs rather
 * than throws when no app can handle it.
 */
package com.belvalix.file_explorer.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.belvalix.file_explorer.util.Logger;

import java.io.File;

/**
 * Opens a file in the app that views its type.
 */
public final class FileOpener {
	public static void open(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), getMimeType(path));
		// Lets the activity start even when the context given is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.error("FileOpener", "no viewer for " + path);
		}
	}

	/**
	 * The MIME type of the file's extension, or any type when it has none that is known.
	 */
	public static String getMimeType(String path) {
		// For example, /a/photo.JPG gives jpg; with no dot, lastIndexOf gives -1 and the whole
		// lower-cased path is looked up.
		String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		return type != null ? type : "*/*";
	}
}
