/*
 * Refreshes the FTP fragment's status on every broadcast it receives; the intent is never checked,
 * so its registration decides what arrives.
 */
package com.belvalix.file_explorer.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FtpStatusReceiver extends BroadcastReceiver {

	final FtpServerControlFragment fragment;

	FtpStatusReceiver(FtpServerControlFragment mFragment) {
		fragment = mFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.updateStatus();
	}

}
