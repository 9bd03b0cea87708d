/*
 * Logs each received action and schedules a fragment refresh only for the app's own file-update
 * action or for the media scanner finishing; any other action is only logged.
 */
package com.belvalix.file_explorer.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class MediaUpdateReceiver extends BroadcastReceiver {

	final FileCategoryFragment fragment;

	MediaUpdateReceiver(FileCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.v(fragment.tag, "received broadcast: " + action.toString());
		// Handle action
		if (action.equals("action.intent.action_file_update_broadast") || action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED))
		{
			fragment.scheduleRefresh();
		}
	}
}
