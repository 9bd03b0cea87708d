/*
 * Runnable that scrolls the fragment's pathScroll view fully to its right end.
 */
package com.belvalix.file_explorer.view;

import android.view.View;

class ScrollToEndRunnable implements Runnable {

	final FileViewFragment fragment;

	ScrollToEndRunnable(FileViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pathScroll.fullScroll(View.FOCUS_RIGHT); //滚到末尾
	}
}
