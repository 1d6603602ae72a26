package com.peldavan.mobile.gui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldavan.mobile.base.BaseApplication;

import config.bean.ConfigBean;

import java.util.concurrent.Callable;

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
