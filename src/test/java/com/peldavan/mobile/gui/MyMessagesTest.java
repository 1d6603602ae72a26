/*
 * Tests the likes and replies screen against a server that is fresh for each test, because one
 * visit marks messages as seen and another test adds more. The first test drives the presenter
 * with a view that only collects results, then opens the screen twice to see the new rows move
 * under the divider. The second test seeds nine more new messages and pulls to refresh. The third
 * stops the server to force a failure. Rows are read from the adapter's data, where the divider is
 * the row with no created_at.
 */
package com.peldavan.mobile.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.MyMessageAdapter;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.mvp.contract.MessageContract;
import com.peldavan.mobile.mvp.mmodel.MyMessageEntity;
import com.peldavan.mobile.mvp.mpresenter.MyMessagePresenter;

import courseserver.CourseServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The likes and replies on the user's threads, with the course server's stand-in holding them:
 * the "me" page's look at the new ones leaves them new; the messages screen shows them above the
 * earlier ones (pulling down brings the next page of new ones), and on the next visit they are
 * among the earlier ones; a row opens its thread.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMessagesTest {

    private CourseServer server;

    /**
     * A new server per test: the first test sets seen_ms and the second adds messages, and neither
     * may leak into the next test.
     */
    @Before
    public void freshServer() throws Exception {
        CourseServer.startForApp().stop();
        server = CourseServer.startForApp();
    }

    @Test
    public void newMessagesShowAboveEarlierOnesAndAreEarlierOnTheNextVisit() {
        List<MyMessageEntity> counted = new ArrayList<>();
        MyMessagePresenter mePage = new MyMessagePresenter();
        // counted::add works as the view only because MessageView has a single abstract method;
        // every entity the presenter hands back lands in counted.
        mePage.attach((MessageContract.MessageView) counted::add);
        mePage.loadMessages(0, "current");
        assertTrue(waitFor(() -> !counted.isEmpty()));
        // Three new messages: the same count the "me" page passes on as new_message in MePageTest.
        assertEquals(3, counted.get(0).getTotal());
        // The presenter's look must not mark dm-5 as seen.
        assertFalse(discussMessage("dm-5").has("seen_ms"));

        MyMessageActivity screen = open();
        List<MyMessageEntity.ResultBean> rows = rows(screen);
        // Six rows: the three new ones (12-12, 12-11, 12-10), the divider (null), and the two
        // earlier ones (11-02, 11-01).
        assertTrue(waitFor(() -> rows.size() == 6));
        assertEquals("[12-12, 12-11, 12-10, null, 11-02, 11-01]", days(rows));
        assertTrue(rows.get(3).hasHistoryMessag);
        // A null static dialog means the loading dialog has been closed.
        assertNull(CustomProgressDialog.dialog);
        // Opening the screen is what marks the messages as seen on the server.
        assertTrue(discussMessage("dm-5").has("seen_ms"));

        // a row opens its thread
        RecyclerView list = screen.findViewById(R.id.message_recyclerview);
        // A RecyclerView has no view holders until it is measured and laid out, so without this
        // the lookup below returns null.
        layOut(screen);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent thread = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiscussDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("thread-m2", thread.getStringExtra("id"));
        assertEquals("Why is the determinant of a rotation 1?", thread.getStringExtra("title"));
        // the "earlier messages" divider opens nothing
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Nothing started: a click on the divider row leaves no Intent behind.
        assertNull(shadowOf(screen).getNextStartedActivity());

        List<MyMessageEntity.ResultBean> again = rows(open());
        assertTrue(waitFor(() -> again.size() == 6));
        // The three new messages were seen on the first visit, so the divider now comes first and
        // all five dated rows sit under it.
        assertEquals("[null, 12-12, 12-11, 12-10, 11-02, 11-01]", days(again));
    }

    @Test
    public void pullingDownBringsTheNextPageOfNewOnes() {
        // Nine copies of dm-5, days 21 down to 13, placed ahead of the existing messages so the
        // newest comes first. deepCopy keeps dm-5 itself unchanged.
        JsonArray messages = new JsonArray();
        for (int day = 21; day > 12; day--) {
            JsonObject reply = discussMessage("dm-5").deepCopy();
            reply.addProperty("id", "dm-" + day);
            reply.addProperty("created_at", "2026-12-" + day + " 08:00:00");
            messages.add(reply);
        }
        JsonObject user = server.data().getAsJsonObject("user");
        messages.addAll(user.getAsJsonArray("discuss_messages"));
        user.add("discuss_messages", messages);

        MyMessageActivity screen = open();
        List<MyMessageEntity.ResultBean> rows = rows(screen);
        // 13 rows means the first page holds ten new messages, plus the divider and two earlier
        // rows. The pull adds the remaining two new ones, 15 in all.
        assertTrue(waitFor(() -> rows.size() == 13));
        ((RecyclerView) screen.findViewById(R.id.message_recyclerview)).scrollToPosition(0);
        // Scrolling to the top first puts the list where a downward drag starts a refresh.
        pullDown(screen);
        assertTrue(waitFor(() -> rows.size() == 15));
        assertEquals("[12-21, 12-20, 12-19, 12-18, 12-17, 12-16, 12-15, 12-14, 12-13, 12-12, 12-11, 12-10, null, 11-02, 11-01]",
                days(rows));
    }

    @Test
    public void aFailedRequestSaysSoAndClosesTheLoadingDialog() {
        // Stopped before the screen opens, so its first request fails. The count of toasts is
        // compared, not their text, because earlier toasts may still be recorded.
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        MyMessageActivity screen = open();
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() > toasts));
        assertNull(CustomProgressDialog.dialog);
        // After the failure the list still holds one row.
        assertEquals(1, rows(screen).size());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the screen with the Intent the "me" page builds. */
    private static MyMessageActivity open() {
        // A plain Activity calls start() the way the "me" page does, with an empty new_message
        // list.
        Activity mePage = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("new_message", new ArrayList<MyMessageEntity.ResultBean>());
        MyMessageActivity.start(mePage, bundle);
        // start() only records the Intent here; the screen under test is built from that same
        // Intent.
        Intent intent = shadowOf(mePage).getNextStartedActivity();
        return Robolectric.buildActivity(MyMessageActivity.class, intent).setup().get();
    }

    private static List<MyMessageEntity.ResultBean> rows(MyMessageActivity screen) {
        RecyclerView list = screen.findViewById(R.id.message_recyclerview);
        // The tests keep this list and wait for its size to change, so they rely on it being the
        // adapter's own list.
        return ((MyMessageAdapter) list.getAdapter()).getData();
    }

    /** The rows by their messages' dates (null for the row that heads the earlier ones). */
    private static String days(List<MyMessageEntity.ResultBean> rows) {
        List<String> days = new ArrayList<>();
        for (MyMessageEntity.ResultBean row : rows) {
            // created_at is in the form "yyyy-MM-dd HH:mm:ss"; characters 5 to 9 are the month and
            // day, for example "12-21" for the copies built above.
            days.add(row.getCreated_at() == null ? null : row.getCreated_at().substring(5, 10));
        }
        return days.toString();
    }

    /**
     * Returns the live object in the server's data, so later reads see fields the server adds,
     * such as seen_ms.
     */
    private JsonObject discussMessage(String id) {
        for (JsonElement e : server.data().getAsJsonObject("user").getAsJsonArray("discuss_messages")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no message " + id);
    }

    /**
     * Sends down at y 300, moves to 340 and 700, then up at 1000, all at x 300 and 10 ms apart,
     * with one shared down time. That is a 700-pixel drag downward.
     */
    private static void pullDown(MyMessageActivity screen) {
        layOut(screen);
        View layout = screen.findViewById(R.id.smartRefreshLayout);
        long t = SystemClock.uptimeMillis();
        float[] ys = {300, 340, 700, 1000};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState in that
            // order.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 300, ys[i], 0));
        }
    }

    /**
     * Measures the window exactly at 1080 by 1920, so its views have sizes and touch coordinates
     * land on them.
     */
    private static void layOut(MyMessageActivity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Up to 250 rounds of 20 ms looper idle plus 20 ms sleep: about 5 s of real waiting before it
     * gives up.
     */
    private static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }
}
