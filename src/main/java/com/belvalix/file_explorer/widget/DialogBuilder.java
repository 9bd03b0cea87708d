/*
 * Extends AlertDialog.Builder unchanged; the constructor only passes the context on.
 */
package com.belvalix.file_explorer.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's dialogs.
 */
public class DialogBuilder extends AlertDialog.Builder {
	public DialogBuilder(Context context) {
		super(context);
	}
}
