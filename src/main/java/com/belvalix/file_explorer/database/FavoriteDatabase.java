/*
 * Stores favorite locations as title and path rows in one SQLite table, which is created on first
 * open and dropped and rebuilt on any version change. The most recently constructed helper is kept
 * in a static field for global access. Inserts and removals by location call the refresh listener
 * passed to the constructor, and deletes by id call it only when asked, so the listener must be
 * non-null before those calls. Reads return a boolean or a raw cursor that the caller must close.
 */
package com.belvalix.file_explorer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvalix.file_explorer.contract.RefreshListener;

public class FavoriteDatabase extends SQLiteOpenHelper {

	private final static String DATABASE_NAME = "file_explorer";
	private final static String FAVORITE_TABLE = "favorite";

	public final static String ID = "_id";

	public final static String TITLE = "title";
	public final static String LOCATION = "location";
	
	private RefreshListener listener;	

	private boolean tableCreated;

	private static FavoriteDatabase instance;

	public FavoriteDatabase(Context context, RefreshListener lis) {
		// Schema version is 1.
		super(context, DATABASE_NAME, null, 1);
		// getInstance returns this object until another one is constructed, and returns null
		// before any construction.
		instance = this;
		listener = lis;
	}

	public static FavoriteDatabase getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String initQuery = "Create table " + FAVORITE_TABLE + "(" + ID
				+ " integer primary key autoincrement," + TITLE
				+ " text," + LOCATION + " text);";

		db.execSQL(initQuery);

        tableCreated = true; 

	}



	// Method is called during an upgrade of the database,
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
		// Every version change discards all stored favorites, since the table is dropped before
		// onCreate rebuilds it empty.
		String drop1 = " DROP TABLE IF EXISTS " + FAVORITE_TABLE;
		sqLiteDatabase.execSQL(drop1);
		onCreate(sqLiteDatabase);
	}

	private ContentValues getContentValues(String title, String location) {
		ContentValues values = new ContentValues();
		values.put(TITLE, title);
		values.put(LOCATION, location);
		return values;
    }

	// FavoriteTable add
	public long insertFavorite(String title, String location) {
		long id = -1;

		// This check keeps locations unique: a location already present returns -1 with no insert
		// and no refresh.
		if (!isFavorite(location)) {
			try {
				long insertedId = getWritableDatabase().insert(FAVORITE_TABLE, null,
						getContentValues(title, location));
				// insert reports failure by returning -1 instead of throwing, so the listener
				// still runs and -1 is returned; only a thrown SQLiteException skips the refresh.
				listener.refresh();
				id = insertedId;
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	// FavoriteTable delete
	public void deleteFavorite(long id, boolean isRefresh) {
		getWritableDatabase().delete(FAVORITE_TABLE, ID + "=?",
				new String[] { Long.toString(id) });
		if (isRefresh) {
			listener.refresh();
		}
	}

	// check if it is in favorite
	public boolean isFavorite(String location) {
		boolean exist = false;

		try {
			Cursor cursor = getReadableDatabase().query(
					FAVORITE_TABLE,
					null,
					LOCATION + "=?",
					new String[] { location }, null,
					null, null);
			if (cursor != null) {
				exist = cursor.getCount() > 0;
				cursor.close();
			}
		} catch (SQLiteException e) {

			e.printStackTrace();
		}
		return exist;
	}
	

	public Cursor queryFavorites() {

		return getReadableDatabase().query(FAVORITE_TABLE, null, null, null,
				null, null, null);

	}

	public void removeByLocation(String loc) {
		getWritableDatabase().delete(FAVORITE_TABLE,
				LOCATION + "=?",
				new String[] { loc });
		listener.refresh();
	}
	

	
}
