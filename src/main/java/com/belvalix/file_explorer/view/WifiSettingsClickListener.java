/*
 * Opens the system Wi-Fi settings screen when the attached view is clicked, starting that activity
 * through the FTP control fragment.
 */
package com.belvalix.file_explorer.view;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {

	final FtpServerControlFragment fragment;

	WifiSettingsClickListener(FtpServerControlFragment mFragment) {
		this.fragment = mFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		fragment.startActivity(intent);
	}
}
