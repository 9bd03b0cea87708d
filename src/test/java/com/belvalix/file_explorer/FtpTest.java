/*
 * Runs the whole FTP path over a real socket: the wifi item is chosen and the switch turned on. An
 * Apache Commons FTPClient on the loopback then lists, downloads and uploads files in the storage
 * root. The test then changes the shadowed Wi-Fi address to see the status follow the broadcast,
 * turns the server off and checks that the port refuses connections.
 */
package com.belvalix.file_explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.apache.commons.net.ftp.FTPClient;
import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

public class FtpTest extends Fixture {
    /**
     * Gives the shadowed WifiManager a connection whose address the status line will show.
     */
    private void wifiAddress(String address) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(address));
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void theSwitchSharesTheStorageOverFtpAndTheStatusFollows() throws Exception {
        file("shared.txt");
        launch();
        wifiAddress("10.0.0.7");
        click(activity.findViewById(R.id.wifi));
        View ftp = activity.getSupportFragmentManager().findFragmentById(R.id.ftp_fragment).getView();
        assertTrue(ftp.isShown());
        TextView status = (TextView) ftp.findViewById(R.id.ftp_status);
        assertEquals("The FTP server is stopped", status.getText().toString());
        CompoundButton serverSwitch = (CompoundButton) ftp.findViewById(R.id.ftp_switch);
        click(serverSwitch);
        assertEquals("The FTP server runs at ftp://10.0.0.7:2121", status.getText().toString());
        FTPClient client = new FTPClient();
        client.connect("127.0.0.1", 2121);
        assertTrue(client.login("anonymous", "guest"));
        // In passive mode the server opens the data port and the client connects to it.
        client.enterLocalPassiveMode();
        assertEquals(Arrays.asList("shared.txt"), Arrays.asList(client.listNames()));
        ByteArrayOutputStream download = new ByteArrayOutputStream();
        assertTrue(client.retrieveFile("shared.txt", download));
        // file() wrote the path as the content, so the download equals the name.
        assertEquals("shared.txt", download.toString());
        assertTrue(client.storeFile("up.txt", new ByteArrayInputStream("uploaded".getBytes())));
        client.disconnect();
        // The upload lands in the storage root, the anonymous user's home directory.
        assertEquals("uploaded", new String(Files.readAllBytes(storage.toPath().resolve("up.txt"))));
        wifiAddress("10.0.0.8");
        // The receiver redraws the status on this broadcast, now with the new address.
        activity.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        idle();
        assertEquals("The FTP server runs at ftp://10.0.0.8:2121", status.getText().toString());
        click(serverSwitch);
        assertEquals("The FTP server is stopped", status.getText().toString());
        // Connecting must throw once the server has stopped. fail raises an AssertionError, which
        // the IOException catch does not take.
        try (Socket socket = new Socket("127.0.0.1", 2121)) {
            fail("the port is still open");
        } catch (IOException closed) {
        }
        click(ftp.findViewById(R.id.wifi_settings));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
