package com.peldavan.mobile.gui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.robolectric.shadows.ShadowToast;

/** What the account screens' tests do as a person would: type, tap, and wait for the answer. */
final class AccountScreens {

    private AccountScreens() {
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Runs the main looper until the screen closes, a toast shows, or five seconds pass. */
    static void waitForAnswer(Activity activity) throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (activity.isFinishing() || ShadowToast.shownToastCount() > toasts) {
                return;
            }
            Thread.sleep(10);
        }
    }
}
