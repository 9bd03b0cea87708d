/*
 * Reads and writes the two settings in the default shared preferences through a single instance,
 * which getInstance creates, or replaces when the application context differs.
 */
package com.belvalix.file_explorer.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belvalix.file_explorer.util.FileUtils;

/**
 * The settings: the folder the device view opens at and whether hidden files are listed.
 */
public class PreferenceStore {
	private static final String DEFAULT_PATH = "default_path";
	private static final String SHOW_HIDDEN = "show_hidden";
	private static PreferenceStore instance;
	private final Context context;
	private final SharedPreferences preferences;

	private PreferenceStore(Context context) {
		this.context = context;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Must be called before any static getter or setter, since they all go through the instance.
	 */
	public static PreferenceStore getInstance(Context context) {
		// The instance is keyed on the application context, so an activity passed in is not held.
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application)
			instance = new PreferenceStore(application);
		return instance;
	}

	/**
	 * The storage root until a path is saved.
	 */
	public static String getDefaultPath() {
		return instance.preferences.getString(DEFAULT_PATH, FileUtils.getRootPath());
	}

	public static void setDefaultPath(String path) {
		// apply writes to disk in the background, while reads in this process see the new value at
		// once.
		instance.preferences.edit().putString(DEFAULT_PATH, path).apply();
	}

	public static boolean isShowHidden() {
		return instance.preferences.getBoolean(SHOW_HIDDEN, false);
	}

	public static void setShowHidden(boolean show) {
		instance.preferences.edit().putBoolean(SHOW_HIDDEN, show).apply();
	}
}
