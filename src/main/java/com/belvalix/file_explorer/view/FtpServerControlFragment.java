/*
 * Builds the FTP panel and owns one Apache FtpServer in the server field, where null means
 * stopped. The switch's listener calls startServer or stopServer, and both end with
 * HandlerRegistry.notifyHandlers. The handler made in onCreateView is registered there, next to a
 * receiver for Wi-Fi state and network broadcasts. updateStatus reads server and writes
 * statusView, so onCreateView must have run first. onDestroy removes the handler, stops the server
 * and unregisters the receiver, so the server does not outlive the fragment.
 */
package com.belvalix.file_explorer.view;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belvalix.file_explorer.R;
import com.belvalix.file_explorer.util.FileUtils;
import com.belvalix.file_explorer.util.HandlerRegistry;
import com.belvalix.file_explorer.util.Logger;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.util.Collections;

/**
 * Shares the storage over Wi-Fi: a switch starts and stops an FTP server whose anonymous user may
 * read and write the storage root, and the status tells where it runs.
 */
public class FtpServerControlFragment extends Fragment {
	/**
	 * The same constant serves the listener and the status text, so the address shown always names
	 * the port that was bound.
	 */
	static final int PORT = 2121;
	private static final String TAG = "FtpServerControlFragment";
	private FtpServer server;
	private Handler handler;
	private FtpStatusReceiver statusReceiver;
	private TextView statusView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ftp_server_control, container, false);
		statusView = (TextView) view.findViewById(R.id.ftp_status);
		((CompoundButton) view.findViewById(R.id.ftp_switch)).setOnCheckedChangeListener(new FtpSwitchListener(this));
		view.findViewById(R.id.wifi_settings).setOnClickListener(new WifiSettingsClickListener(this));
		handler = new FtpServerHandler(this);
		HandlerRegistry.register(handler);
		statusReceiver = new FtpStatusReceiver(this);
		IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		getActivity().registerReceiver(statusReceiver, filter);
		updateStatus();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		HandlerRegistry.unregister(handler);
		stopServer();
		if (statusReceiver != null)
			getActivity().unregisterReceiver(statusReceiver);
	}

	void startServer() {
		// A second call while running returns at once, keeping a single server on the port.
		if (server != null)
			return;
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setPort(PORT);
		serverFactory.addListener("default", listenerFactory.createListener());
		BaseUser user = new BaseUser();
		user.setName("anonymous");
		user.setHomeDirectory(FileUtils.getRootPath());
		// WritePermission is the only authority, which is enough for anonymous listing, downloads
		// and uploads under the storage root.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		try {
			serverFactory.getUserManager().save(user);
			server = serverFactory.createServer();
			server.start();
		} catch (FtpException e) {
			Logger.error(TAG, "fail to start the server: " + e);
			// createServer had already set server, so a failed start resets it and the status
			// reads as stopped.
			server = null;
		}
		HandlerRegistry.notifyHandlers();
	}

	void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
		// Notifies even when nothing was running, since onDestroy calls this whether or not the
		// server was started.
		HandlerRegistry.notifyHandlers();
	}

	/**
	 * Running shows ftp://<the Wi-Fi address>:<port>.
	 */
	void updateStatus() {
		if (server == null) {
			statusView.setText(R.string.ftp_stopped);
			return;
		}
		WifiManager wifiManager = (WifiManager) statusView.getContext().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		int ip = wifiManager.getConnectionInfo().getIpAddress();
		String address = String.format("ftp://%d.%d.%d.%d:%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff,
				ip >> 24 & 0xff, PORT);
		statusView.setText(getString(R.string.ftp_running, address));
	}
}
