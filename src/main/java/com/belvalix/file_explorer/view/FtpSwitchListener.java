/*
 * Starts the fragment's server when the switch turns on and stops it when it turns off;
 * programmatic setChecked changes also fire this.
 */
package com.belvalix.file_explorer.view;

import android.widget.CompoundButton;

class FtpSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final FtpServerControlFragment fragment;

	FtpSwitchListener(FtpServerControlFragment mFragment) {
		this.fragment = mFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked)
			fragment.startServer();
		else
			fragment.stopServer();
	}

}
