package com.peldavan.mobile.upgrade;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.peldavan.mobile.base.BaseApplication;

import courseserver.CourseServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import base.CustomApplication;

/**
 * The splash screen's launch chain goes on after the upgrade check even when the server offers
 * no release: the message the check was given reaches the splash screen's handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeManagerTest {

    @Test
    public void theLaunchGoesOnWhenTheServerOffersNoRelease() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        CourseServer.startForApp();
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mContext = app;
        CustomApplication.context = app;
        final boolean[] reached = new boolean[1];
        Handler splash = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                reached[0] |= msg.what == 7;
            }
        };

        new UpgradeManager(app).checkUpgrade(splash, 7);

        for (int i = 0; i < 500 && !reached[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(reached[0]);
    }
}
