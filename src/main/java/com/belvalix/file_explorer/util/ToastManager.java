/*
 * Lazily created singleton that shows centered toasts from string resources for a given duration.
 */
package com.belvalix.file_explorer.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * ToastManager.java
 * @Description  Singleton Class for showing toast
 */
public final class ToastManager {
	private static ToastManager instance = null;
	
	private Context context = null;
	
	private ToastManager(Context ctx) {
		context = ctx;
	}
	
	public static ToastManager getInstance(Context ctx) {
		if(instance==null) {
			// The first caller's Context is kept for the life of this instance and later ctx
			// arguments are ignored, so passing an Activity keeps it referenced.
			instance = new ToastManager(ctx);
		}
		
		return instance;
	}
	
	public void showToast(int resToastMsg, int duration) {
		Toast mToast = Toast.makeText(context, resToastMsg, duration);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
}
