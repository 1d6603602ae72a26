package com.peldavan.mobile.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.bean.newtable.TableUser;

import courseserver.CourseServer;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import q.rorbin.badgeview.QBadgeView;

/**
 * The "me" page in the home screen's drawer, logged in, with the course server's stand-in: the
 * day's first visit signs the user in and shows the sign-in window and the run of days, the new
 * likes and replies get a badge and open the messages screen; a sign-in that fails says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {

    private CourseServer server;
    private ActivityController<HomeActivity> home;

    @Before
    public void logIn() throws Exception {
        CourseServer.startForApp().stop();
        server = CourseServer.startForApp();
        new TableUser().deleteAll();
        BaseApplication.accessToken = null;
        assertTrue(LoginActivityTest.logIn("linwei", "river2024").isFinishing());
    }

    /** The home screen goes, so its "me" page hears no later test's login. */
    @After
    public void closeAndLogOut() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        BaseApplication.accessToken = null;
    }

    @Test
    public void theDaysFirstVisitSignsInAndNewMessagesGetABadge() {
        HomeActivity home = open();
        assertTrue(waitFor(MePageTest::signInWindowShows));
        assertTrue(server.account("linwei").getAsJsonArray("signins").contains(new JsonPrimitive(LocalDate.now().toString())));
        TextView days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.window_sign_days);
        assertEquals(home.getString(R.string.sign_window_days, 1), days.getText().toString());
        // the sign-in keeps the stored user's other columns (the page's day count may be rewritten
        // by the profile's answer, which races the sign-in's)
        assertEquals("13800000001", new TableUser().getUser("10001").getPhoneNumber());

        TextView messages = home.findViewById(R.id.tv_my_message);
        assertTrue(waitFor(() -> ((ViewGroup) messages.getParent()).getChildAt(1) instanceof QBadgeView));
        home.findViewById(R.id.rl_my_message).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MyMessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getParcelableArrayListExtra("new_message").size());
    }

    @Test
    public void aSignInThatFailsSaysSo() {
        HomeActivity home = open();
        assertTrue(waitFor(MePageTest::signInWindowShows));

        server.stop();
        home.findViewById(R.id.rl_sign_view).performClick();
        assertTrue(waitFor(() -> "签到失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void afterARefusedVerificationThePageLeadsToTheReason() throws Exception {
        JsonObject account = server.account("linwei");
        account.addProperty("verification_status", "pending");
        assertTrue(LoginActivityTest.logIn("linwei", "river2024").isFinishing()); // stored as pending
        account.addProperty("verification_status", "must_reverify"); // the reviewer refuses it
        HomeActivity home = open();
        assertTrue(waitFor(MePageTest::signInWindowShows));
        CourseScreens.settle(); // the profile's answer is in as well

        // the sign-in's answer didn't write the stored status back over the profile's
        assertEquals("must_reverify", new TableUser().getUser("10001").getVerifiStatus());
        // The user comes back to the page (on the first visit the page itself can still show the
        // status of a row the sign-in's answer re-read before the profile's was stored).
        this.home.pause().stop().destroy();
        home = open();
        CourseScreens.settle();
        home.findViewById(R.id.tvNameVerify).performClick();
        assertEquals(VerifyFailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The day's sign-in window, filled from the sign-in's answer. */
    private static boolean signInWindowShows() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window != null && window.isShowing() && window.getContentView().findViewById(R.id.window_sign_days) != null;
    }

    private HomeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        assertNotNull(home.get().findViewById(R.id.tv_sign_count));
        return home.get();
    }

    private static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 750; i++) {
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
