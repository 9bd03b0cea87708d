/*
 * Wraps adapter.notifyDataSetChanged so the file list refresh can be posted as a Runnable.
 */
package com.belvalix.file_explorer.view;

class NotifyDataRunnable implements Runnable {

	final FileViewFragment fragment;

	NotifyDataRunnable(FileViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.adapter.notifyDataSetChanged(); //刷新文件列表
	}
}
