/*
 * For code 0, drops any other queued 0 messages and updates the fragment's status once; for code
 * 1, it only drops queued 1 messages.
 */
package com.belvalix.file_explorer.view;

import android.os.Handler;
import android.os.Message;

class FtpServerHandler extends Handler {
	final FtpServerControlFragment fragment;

	FtpServerHandler(FtpServerControlFragment mFragment)
	{
		fragment = mFragment;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 0:
			removeMessages(0);
			fragment.updateStatus();
			break;
		case 1:
			removeMessages(1);
			break;
		}
	}
}
