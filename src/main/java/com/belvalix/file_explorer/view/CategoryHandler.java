/*
 * Runs FileCategoryFragment.refreshStorage on this handler's looper thread when a message with
 * code 100 arrives, as RefreshTask sends; other codes only reach the base handler.
 */
package com.belvalix.file_explorer.view;

import android.os.Handler;
import android.os.Message;

class CategoryHandler extends Handler {

	final FileCategoryFragment fragment;

	CategoryHandler(FileCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
				fragment.refreshStorage();
				break;
		}
		super.handleMessage(msg);
	}
}
