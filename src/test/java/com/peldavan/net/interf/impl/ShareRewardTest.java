/*
 * Drives the share and points services through ApiManager against a CourseServer started once for
 * the class, and checks that only the first share of a kind on a day adds a points record. Each
 * service call takes an anonymous callback that pushes its result onto the shared results queue.
 * next() runs the Robolectric main looper until one item arrives, so every call that reports must
 * be followed by exactly one next(). Results of different types share the queue, so each next() is
 * cast to whatever the test expects at that step.
 */
package com.peldavan.net.interf.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.XTdouDetailBean;
import com.peldavan.net.callback.PointListCallback;
import com.peldavan.net.callback.ShareXtDouCallback;

import courseserver.CourseServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import netutils.http.HttpHeader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A share earns points once a day for its kind: the reward is reported to SharePopupWindow's
 * callback and shows as the newest points record; a second share that day reports nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareRewardTest {

    /**
     * Both callback factories add to this queue in the order the callbacks fire, and next() takes
     * the head, so one unexpected extra result would shift every later read.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        // The returned instance is not kept because the test reaches the server only through
        // ApiManager, and it is not stopped here.
        CourseServer.startForApp();
    }

    @Test
    public void aShareEarnsPointsOnceADay() {
        // This is the first share of the course kind, so the callback reports 5 points, which
        // next() reads back as an Integer.
        ApiManager.getInstance().getShareService().uploadShare(new HttpHeader(), "course", "wechat", share());
        assertEquals(5, (int) this.<Integer>next());
        // This reads the points records through the points() callback, and the assertions below
        // expect the newest record at index 0.
        ApiManager.getInstance().getXtdouService().getXtdouDetail(new HttpHeader(), null, true, 0, 20, 1, points());
        ArrayList<XTdouDetailBean> records = next();
        assertEquals("share course", records.get(0).getTitle());
        assertEquals(5, records.get(0).getCount());

        // This is the same kind on another platform on the same day, and no next() is taken for
        // its callback, so any Integer it did report would be read as the list below and fail the
        // test.
        ApiManager.getInstance().getShareService().uploadShare(new HttpHeader(), "course", "qq", share());
        ApiManager.getInstance().getXtdouService().getXtdouDetail(new HttpHeader(), null, true, 0, 20, 1, points());
        ArrayList<XTdouDetailBean> again = next();
        // Equal sizes show that the second share added no record.
        assertEquals(records.size(), again.size());
    }

    /**
     * A new callback is made per call, and only the point count goes on the queue while the tag is
     * dropped.
     */
    private ShareXtDouCallback share() {
        return new ShareXtDouCallback() {
            @Override
            public void onResult(int point, String tag) {
                results.add(point);
            }
        };
    }

    /**
     * Success queues the list and error queues the message String, so a failed call surfaces as a
     * cast error or a failed assertion wherever a list is expected.
     */
    private PointListCallback points() {
        return new PointListCallback() {
            @Override
            public void onSuccess(ArrayList<XTdouDetailBean> list, int total, String tag) {
                results.add(list);
            }

            @Override
            public void onError(int code, String msg, String tag) {
                results.add(msg);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private <T> T next() {
        try {
            // Each round advances the main looper by 20 ms so that posted callbacks run, then
            // waits up to 50 ms on the queue. idleFor moves Robolectric's virtual clock, so the
            // real bound is about 500 × 50 ms = 25 s before "no answer".
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Object result = results.poll(50, TimeUnit.MILLISECONDS);
                if (result != null) {
                    // The cast is unchecked, so a wrong expected type throws at the caller's
                    // assignment rather than here.
                    return (T) result;
                }
            }
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
        throw new AssertionError("no answer");
    }
}
