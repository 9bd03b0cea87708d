// Stand-in, not part of the app: Android's media provider for the Robolectric host (see README, stubs/).
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.belvalix.file_explorer.core.FileOpener;

import java.io.File;

/**
 * Stand-in for Android's media provider (authority "media"), which Robolectric does not have. It
 * answers the media store's file queries (projection, selection with its arguments, sort order)
 * from an SQLite table that it fills, at each query, by walking the storage folder as the media
 * scanner would: every file that is not hidden and not in a hidden folder.
 */
public class MediaStoreStub extends ContentProvider {
	private SQLiteDatabase database;

	@Override
	public boolean onCreate() {
		database = SQLiteDatabase.create(null);
		database.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
				+ " title TEXT, _size INTEGER, date_modified INTEGER, mime_type TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Every query rebuilds the table from disk and ignores the uri, so all collections return
		// the same rows, unlike Android's media provider, which keeps an index and answers per
		// collection.
		database.delete("files", null, null);
		scan(Environment.getExternalStorageDirectory());
		return database.query("files", projection, selection, selectionArgs, null, null, sortOrder);
	}

	private void scan(File folder) {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isHidden())
				continue;
			if (file.isDirectory()) {
				scan(file);
				continue;
			}
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
			values.put(MediaStore.MediaColumns.TITLE, dot > 0 ? name.substring(0, dot) : name);
			values.put(MediaStore.MediaColumns.SIZE, file.length());
			values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
			values.put(MediaStore.MediaColumns.MIME_TYPE, FileOpener.getMimeType(name));
			database.insert("files", null, values);
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Writes change nothing here, unlike Android's media provider.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
