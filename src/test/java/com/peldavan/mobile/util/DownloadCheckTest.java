/*
 * Checks Utils' conditions for starting a download, using shadowed network and storage. The active
 * network is switched between mobile and Wi-Fi for the Wi-Fi checks. For the room check, the free
 * space at MyStorageManager.currentPath is set one block short of MIN_AVAILABLE_SIZE and then
 * exactly at it.
 */
package com.peldavan.mobile.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Before a video download starts: the storage must have room, and a download set to Wi-Fi only
 * waits for Wi-Fi; stopping downloads needs no Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadCheckTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // checkAvailableSize reads the static currentPath, so it is pointed at the files directory
        // where the StatFs stats are registered.
        MyStorageManager.currentPath = app.getFilesDir().getAbsolutePath();
    }

    @Test
    public void aWifiOnlyDownloadWaitsForWifi() {
        // On mobile data, checkOnlyWifi fails only when Wi-Fi-only is set. checkNoWifiTips is true
        // with both flags set and false when the last flag is false.
        network(ConnectivityManager.TYPE_MOBILE);
        assertFalse(Utils.checkOnlyWifi(app, true));
        assertTrue(Utils.checkOnlyWifi(app, false));
        assertTrue(Utils.checkNoWifiTips(app, true, true));
        assertFalse(Utils.checkNoWifiTips(app, true, false));

        // On Wi-Fi, the Wi-Fi-only download may start and checkNoWifiTips is false.
        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(Utils.checkOnlyWifi(app, true));
        assertFalse(Utils.checkNoWifiTips(app, true, true));
    }

    @Test
    public void aDownloadNeedsRoomOnTheChosenStorage() {
        // The number of blocks that make up MIN_AVAILABLE_SIZE at the shadow's block size; the int
        // cast drops any remainder.
        int blocks = (int) (Utils.MIN_AVAILABLE_SIZE / ShadowStatFs.BLOCK_SIZE);
        // Total space is ten times that, while free and available space are one block short, so
        // the check fails.
        ShadowStatFs.registerStats(MyStorageManager.currentPath, blocks * 10, blocks - 1, blocks - 1);
        assertFalse(Utils.checkAvailableSize(app));

        // With exactly that many blocks free the check passes, so the bound is inclusive.
        ShadowStatFs.registerStats(MyStorageManager.currentPath, blocks * 10, blocks, blocks);
        assertTrue(Utils.checkAvailableSize(app));
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected network of the given type, with subtype 0 and marked available.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
