package com.peldavan.mobile.gui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.peldavan.base.AsyncRequest;
import com.peldavan.mobile.base.BaseApplication;

import config.bean.ConfigBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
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

    /** The screen an activity went on to, once its timers and background steps have run. */
    static Intent startedBy(Activity activity) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(20); // the upgrade check's answer comes on the network's thread
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
    }

    /** Lets the main looper run 50 ms of posted work and the stand-in's threads 20 ms. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the stand-in's answers to be shown. */
    static TextView waitForText(Activity activity, String text) {
        for (int i = 0; i < 500; i++) {
            idle();
            TextView found = findText(activity, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown text view holding the text, once the screen is laid out at 1080x1920. */
    static TextView findText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    /**
     * The page a web view loaded last, fetched with the headers it sent, as the web view would
     * (the test's web view shows nothing); with a form, what posting the form there answers.
     */
    static String browse(WebView web, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (form != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
