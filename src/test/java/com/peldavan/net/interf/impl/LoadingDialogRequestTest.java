/*
 * Checks that getAppSetting, given an Activity and no loader, puts a LoadingDialog on screen
 * before the call returns, and that the dialog is gone once the reply has been handled. The test
 * builds a live activity, fires the request, inspects the latest dialog straight away, then pumps
 * the main looper until a callback outcome arrives.
 */
package com.peldavan.net.interf.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.peldavan.mobile.gui.dialog.LoadingDialog;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.SettingBean;
import com.peldavan.net.callback.AppSettingCallback;

import courseserver.CourseServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import netutils.http.HttpHeader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A request given a screen but no loader of its own shows the app's loading dialog while it runs
 * and closes it when the answer is in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingDialogRequestTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        CourseServer.startForApp();
    }

    @Test
    public void theLoadingDialogShowsWhileTheRequestRuns() throws Exception {
        // setup() takes the activity through its create and resume steps, so a dialog can be shown
        // on its window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
        // Each callback kind queues a different outcome, so the later class check can tell success
        // from failure or exception.
        ApiManager.getInstance().getSettingApi().getAppSetting(new HttpHeader(), activity, null, "wifi_download",
                new AppSettingCallback() {
                    @Override
                    public void onSuccess(SettingBean bean, String tag) {
                        results.add(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg, String tag) {
                        results.add("failure " + code);
                    }

                    @Override
                    public void onException(int code, String msg, String tag) {
                        results.add("exception " + code);
                    }
                });
        // Read right after the call, before the looper is idled, so the dialog must have been
        // shown synchronously. The cast fails if the latest dialog is of another type.
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        Object result = null;
        // Up to 1000 rounds of idling the main looper and a 10 ms poll; the loop stops as soon as
        // any outcome arrives.
        for (int i = 0; i < 1000 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            result = results.poll(10, TimeUnit.MILLISECONDS);
        }
        // The extra sleep and idle let work queued after the callback, such as closing the dialog,
        // run before isShowing is checked.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing classes proves the success path ran, since the failure and exception paths
        // queue strings.
        assertEquals(SettingBean.class, result.getClass());
        assertFalse(dialog.isShowing());
    }
}
