/*
 * Exercises the message list, the message detail and edit mode against one server shared by the
 * class. The server is kept in a static field, so the helpers can read its data. Each test logs in
 * by setting the token and uid directly, without the login screen, and the after hook clears both.
 * The tests check each change in two places: the local row read by stored(), and the server's JSON
 * read by server(). They poll with waitFor, because the server's side is updated after the screen
 * has already changed.
 */
package com.peldavan.mobile.gui;

import static com.peldavan.mobile.gui.CourseScreens.findText;
import static com.peldavan.mobile.gui.CourseScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.net.bean.MessageDataBean;

import courseserver.CourseServer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The message center as the user meets it, with the course server's stand-in holding the user's
 * messages: the list, opening a message (its detail, and it counts as read here and on the
 * server), and marking or deleting checked messages in edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private static CourseServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        server = CourseServer.startForApp();
    }

    @Before
    public void logIn() {
        // Uid 10001 is the userId that stored() filters local rows on.
        BaseApplication.accessToken = "token-10001";
        BaseApplication.setUid("10001");
    }

    @After
    public void logOut() {
        BaseApplication.accessToken = null;
        BaseApplication.setUid(null);
    }

    @Test
    public void listShowsTheUsersMessagesAndOpeningOneMarksItRead() {
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.message_list);
        // waitForText polls until the text appears or gives up with null, so both titles must load
        // from the server.
        assertNotNull(waitForText(list, "New chapter in MATH201"));
        assertNotNull(waitForText(list, "Welcome"));

        TextView title = waitForText(list, "New chapter in MATH201");
        View row = rows.findContainingItemView(title);
        // The unread mark must be showing before the click, so the read check below means
        // something.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_message_unread).getVisibility());
        row.performClick();

        // Robolectric records the started Intent instead of launching it; the detail screen is
        // built from it further down.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Lets the click's main-thread work run, so the local row is already marked read. The
        // server's copy is updated later, so it is polled until read_status reaches 0.
        idle();
        assertEquals(MessageDataBean.READ_STATUS, stored(302).getReadStatus());
        assertTrue(waitFor(() -> server(302).get("read_status").getAsInt() == 0));

        Activity shown = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertNotNull(findText(shown, "New chapter in MATH201"));
        assertNotNull(findText(shown, "Chapter 5, Eigenvalues, is open."));
    }

    @Test
    public void checkedMessagesAreDeletedHereAndOnTheServer() {
        ActivityController<MessageListActivity> controller = Robolectric.buildActivity(MessageListActivity.class).setup();
        MessageListActivity list = controller.get();
        assertNotNull(waitForText(list, "Certificate issued for CS101"));

        // Clicking the edit item shows the bottom bar. Delete stays disabled until a message is
        // checked.
        shadowOf(list).clickMenuItem(R.id.action_edit);
        assertEquals(View.VISIBLE, list.findViewById(R.id.bottom_layout).getVisibility());
        assertFalse(list.findViewById(R.id.all_delete).isEnabled());
        TextView title = findText(list, "Certificate issued for CS101");
        ((RecyclerView) list.findViewById(R.id.message_list)).findContainingItemView(title).performClick();
        assertTrue(list.findViewById(R.id.all_delete).isEnabled());
        list.findViewById(R.id.all_delete).performClick();

        // The row leaves the list and the local table at once; the server's delete_status is
        // polled until it reaches 0.
        assertNull(findText(list, "Certificate issued for CS101"));
        assertNull(stored(301));
        assertTrue(waitFor(() -> server(301).get("delete_status").getAsInt() == 0));

        // a new visit fetches the change and still leaves the message out
        controller.pause().stop().destroy();
        // The earlier screen is destroyed first, so this visit loads the list again from the
        // server.
        MessageListActivity again = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        assertNotNull(waitForText(again, "Welcome"));
        assertNull(findText(again, "Certificate issued for CS101"));
    }

    @Test
    public void loggedOutTheListCloses() {
        // An empty token, not only a null one, counts as logged out: the list finishes during
        // setup.
        BaseApplication.accessToken = "";
        assertTrue(Robolectric.buildActivity(MessageListActivity.class).setup().get().isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private static MessageDataBean stored(int id) {
        // Filters on user and message id. Both a null result and an empty list give null, which
        // the delete test relies on.
        List<MessageDataBean> rows = new MessageDataBean().query(null, "userId = ? and intID = ?",
                new String[]{"10001", String.valueOf(id)}, null, null, null);
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    private static JsonObject server(int id) {
        // Walks user.messages in the server's live data. An unknown id throws AssertionError, so a
        // wrong id fails loudly.
        for (JsonElement e : server.data().getAsJsonObject("user").getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no message " + id);
    }

    /**
     * Advances the main looper's clock by 50 ms and runs every task that falls due.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Up to 500 rounds, each idling the looper 50 ms and sleeping 20 ms of real time, so about 10
     * s of real waiting. The sleep gives background requests time to answer. An interrupt becomes
     * an AssertionError, so the test fails instead of losing the interrupt.
     */
    static boolean waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle();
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
