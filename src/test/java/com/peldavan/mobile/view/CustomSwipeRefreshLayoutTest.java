/*
 * Checks that a delayed show can be cancelled. A dismiss that comes before the delay runs out
 * leaves the spinner hidden, even after the clock has moved past the delay. A delayed show that is
 * left alone turns refreshing on. The main looper's clock is moved forward by hand with idleFor,
 * so the delayed show can only run inside that call.
 */
package com.peldavan.mobile.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/** The pull-to-refresh spinner as a request's progress view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomSwipeRefreshLayoutTest {

    @Test
    public void aDismissBeforeTheDelayedShowKeepsTheSpinnerHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set as the activity's content so the layout is attached to a window, as it is in a
        // screen.
        CustomSwipeRefreshLayout layout = new CustomSwipeRefreshLayout(activity);
        activity.setContentView(layout);

        layout.showDelayed(500);
        layout.dismiss();
        // One second is past the 500 ms delay, so any show still queued would have run before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(layout.isRefreshing());

        // The same layout is reused, so this also checks that the earlier dismiss leaves nothing
        // that blocks a later delayed show.
        layout.showDelayed(500);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(layout.isRefreshing());
    }
}
