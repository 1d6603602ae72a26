/*
 * Starts a fresh course server once for the class, then calls the settings API with a loader and a
 * callback that record each event in a list, noting whether it ran on the test's thread. show must
 * be recorded before the call returns. The looper is then idled in 20 ms steps, at most 500 times
 * (about ten seconds), until three events exist. Their order must be show, then the answer off the
 * test thread, then dismiss on it.
 */
package com.peldavan.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.SettingBean;
import com.peldavan.net.callback.AppSettingCallback;
import com.peldavan.net.interf.LoadingDialogable;

import courseserver.CourseServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import netutils.http.HttpHeader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A request made through AsyncRequest (the settings service): the caller's loader is shown at
 * once, the request runs off the main thread, and the loader is dismissed on the main thread only
 * after the callback has heard the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncRequestTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starting and stopping first drops whatever an earlier test left on the server; the
        // second start serves this class.
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        CourseServer.startForApp();
    }

    @Test
    public void theLoaderIsDismissedOnTheMainThreadAfterTheAnswer() throws Exception {
        // A copy-on-write list, because the callback may add from another thread while this thread
        // reads size and items.
        final List<String> events = new CopyOnWriteArrayList<String>();
        // The test thread is also the main looper's thread, so comparing with it tells main from
        // elsewhere.
        final Thread main = Thread.currentThread();
        LoadingDialogable loader = new LoadingDialogable() {
            @Override
            public void show() {
                events.add("show");
            }

            @Override
            public void dismiss() {
                events.add(Thread.currentThread() == main ? "dismiss on main" : "dismiss elsewhere");
            }
        };
        ApiManager.getInstance().getSettingApi().getAppSetting(new HttpHeader(), null, loader,
                "wifi_download", new AppSettingCallback() {
                    @Override
                    public void onSuccess(SettingBean bean, String tag) {
                        events.add(Thread.currentThread() == main ? "answer on main" : "answer");
                    }
                });
        // Only show can be recorded this early, as the answer and dismiss need the request to
        // finish first.
        assertEquals("show", events.get(0));
        for (int i = 0; i < 500 && events.size() < 3; i++) {
            Thread.sleep(20);
            // dismiss is recorded on this thread only when the looper is idled, so waiting without
            // idling would leave two events.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, events.size());
        assertEquals("answer", events.get(1));
        assertEquals("dismiss on main", events.get(2));
    }
}
