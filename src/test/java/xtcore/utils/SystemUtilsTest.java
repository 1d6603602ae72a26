package xtcore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The network state the screens act on: offline pages, and the prompt before playing over the
 * mobile network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemUtilsTest {

    @Test
    public void mobileWifiAndNoNetworkAreToldApart() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(SystemUtils.isNetworkAvailable(app));
        assertTrue(SystemUtils.isMobileConnected(app));
        assertFalse(SystemUtils.isWifiConnected(app));
        assertEquals("mobile", SystemUtils.getNetType(app));

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(SystemUtils.isWifiConnected(app));
        assertFalse(SystemUtils.isMobileConnected(app));

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        assertFalse(SystemUtils.isNetworkAvailable(app));
        assertFalse(SystemUtils.isWifiConnected(app));
        assertEquals("none", SystemUtils.getNetType(app));
    }
}
