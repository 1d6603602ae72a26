package com.peldavan.mobile.gui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldavan.base.AsyncRequest;
import com.peldavan.mobile.base.BaseApplication;

import config.bean.ConfigBean;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/** What the course screens' tests share: the seed's user logged in or out, and waiting for replies. */
final class CourseScreens {

    static final String UID = "10001";

    private CourseScreens() {
    }

    static void logIn() {
        BaseApplication.accessToken = "token-" + UID;
        BaseApplication.setUid(UID);
        ConfigBean.getInstance().setStrUID(UID);
    }

    static void logOut() {
        BaseApplication.accessToken = "";
        BaseApplication.setUid("");
        ConfigBean.getInstance().setStrUID("");
    }

    /**
     * Runs the main looper until no request is in flight on AsyncRequest's workers and their
     * answers have run, so that a page's own loading can't answer after what a test does next.
     */
    static void settle() throws Exception {
        Field field = AsyncRequest.class.getDeclaredField("executor");
        field.setAccessible(true);
        final ThreadPoolExecutor workers = (ThreadPoolExecutor) field.get(null);
        waitUntil(() -> workers.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds (the replies come on worker threads). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
