/*
 * Timer task that clears the fragment's refreshTimer and sends message 100 to its handler, so the
 * refresh runs on that handler's thread instead of the timer thread.
 */
package com.belvalix.file_explorer.view;

import android.os.Message;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

	final FileCategoryFragment fragment;

	RefreshTask(FileCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshTimer = null;
		Message msg = new Message();
		msg.what = 100;
		fragment.handler.sendMessage(msg);
	}
}
