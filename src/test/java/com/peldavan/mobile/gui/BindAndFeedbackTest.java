/*
 * Tests the account screens: binding an email, the password check in front of the bound email and
 * phone change screens, and feedback. Before each test, the server is stopped and started again,
 * and the seed user logs in through LoginActivityTest.logIn. After each test, the server is
 * stopped so the next one starts from seed data. Screens are driven with AccountScreens' type, tap
 * and waitForAnswer, which returns once the screen finishes or a new toast shows. Results are
 * checked both on the server (account lookup, feedback array) and in the local TableUser row.
 */
package com.peldavan.mobile.gui;

import static com.peldavan.mobile.gui.AccountScreens.tap;
import static com.peldavan.mobile.gui.AccountScreens.type;
import static com.peldavan.mobile.gui.AccountScreens.waitForAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.util.UserUtils;

import courseserver.CourseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding an email to the logged-in seed user (the pages of the bound email and phone ask for the
 * login password before the change screen), and sending feedback, against the course server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BindAndFeedbackTest {

    private CourseServer server;

    @Before
    public void loggedIn() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        server = CourseServer.startForApp();
        // A finished login screen means the login succeeded; every test depends on this signed-in
        // user.
        assertTrue(LoginActivityTest.logIn("linwei", "river2024").isFinishing());
    }

    @After
    public void freshSeedForTheNextTest() {
        server.stop();
    }

    /**
     * Reads the local user row for the current uid, casting querySingle's result to TableUser.
     */
    private static TableUser storedUser() {
        return (TableUser) new TableUser().querySingle(null, "userID = ?", new String[]{UserUtils.getUid()},
                null, null, null);
    }

    @Test
    public void anEmailIsBoundOnTheServerAndStored() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeBindEmailActivity.class);
        ChangeBindEmailActivity change = Robolectric.buildActivity(ChangeBindEmailActivity.class, intent).setup().get();
        type(change, R.id.activity_change_bind_email_input, "lin.wei@river.example");
        tap(change, R.id.activity_change_bind_email_confirm);
        waitForAnswer(change);

        assertTrue(change.isFinishing());
        // The server now maps the new email to uid 10001, the seed user.
        assertEquals("10001", server.account("lin.wei@river.example").get("uid").getAsString());
        // The change must also reach the locally stored user row.
        assertEquals("lin.wei@river.example", storedUser().getEmail());
    }

    @Test
    public void aMalformedEmailIsNamedAndNothingIsSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindEmailActivity.class);
        BindEmailActivity bind = Robolectric.buildActivity(BindEmailActivity.class, intent).setup().get();
        type(bind, R.id.activity_bind_email_input, "not-an-email");
        // No wait follows the tap: the invalid-email toast must already be the latest toast, and
        // the screen must stay open.
        tap(bind, R.id.activity_bind_email_confirm);

        assertEquals(bind.getString(R.string.register_email_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
    }

    @Test
    public void aWrongLoginPasswordKeepsTheBoundEmailPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBindEmailActivity.class)
                .putExtra("email", "lin.wei@example.org");
        ShowBindEmailActivity page = Robolectric.buildActivity(ShowBindEmailActivity.class, intent).setup().get();
        // The wrong password is answered with the invalid_grant message.
        confirmLoginPassword(page, R.id.activity_show_bind_email_change, "wrong-password");

        assertEquals(page.getString(R.string.invalid_grant), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // No change screen is started, and the server still maps the old email to 10001.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("10001", server.account("lin.wei@example.org").get("uid").getAsString());
    }

    /** After the email was changed once from the account settings, the phone's dialog still takes the password. */
    @Test
    public void theRightLoginPasswordOpensThePhoneChangeScreen() throws Exception {
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountSettingActivity.class)).setup().get();
        // Lets the settings screen's profile request finish and be stored before its rows are
        // tapped.
        CourseScreens.settle(); // the profile it asks for is stored
        ShowBindEmailActivity emailPage = Robolectric.buildActivity(ShowBindEmailActivity.class,
                startedBy(settings, R.id.linearlyt_account_email)).setup().get();
        confirmLoginPassword(emailPage, R.id.activity_show_bind_email_change, "river2024");
        // The intent the email page started once the password was accepted becomes the change
        // screen.
        ChangeBindEmailActivity change = Robolectric.buildActivity(ChangeBindEmailActivity.class,
                shadowOf(emailPage).getNextStartedActivity()).setup().get();
        type(change, R.id.activity_change_bind_email_input, "lin.wei@river.example");
        tap(change, R.id.activity_change_bind_email_confirm);
        waitForAnswer(change);
        assertTrue(change.isFinishing());

        // The phone page is opened from the same settings screen, after the email change has gone
        // through.
        ShowBindMobileActivity page = Robolectric.buildActivity(ShowBindMobileActivity.class,
                startedBy(settings, R.id.linearlyt_account_mobile)).setup().get();
        confirmLoginPassword(page, R.id.activity_show_bind_mobile_change, "river2024");

        assertTrue(page.isFinishing());
        assertEquals(ChangeBindMobileActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Taps the row and returns the intent the tap queued, or null if none was started.
     */
    private static Intent startedBy(Activity activity, int row) {
        tap(activity, row);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the page's change button and confirms the password dialog with the password. */
    private static void confirmLoginPassword(Activity page, int change, String password) throws Exception {
        tap(page, change);
        // Takes the most recently shown dialog, which is the one the change tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_change_bind_password)).setText(password);
        dialog.findViewById(R.id.dialog_change_bind_ok).performClick();
        // Waits on the page, not the dialog: it finishes or toasts once the password is answered.
        waitForAnswer(page);
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        type(feedback, R.id.activity_feedback_content, "The player keeps my place, thank you.");
        type(feedback, R.id.activity_feedback_contact, "lin.wei@example.org");
        tap(feedback, R.id.activity_feedback_submit);
        waitForAnswer(feedback);

        assertEquals(feedback.getString(R.string.feedback_submit_suc), ShadowToast.getTextOfLatestToast());
        // Index 0 is the first feedback entry; the server was restarted before this test, so it is
        // the one just sent.
        assertEquals("The player keeps my place, thank you.",
                server.data().getAsJsonArray("feedback").get(0).getAsJsonObject().get("content").getAsString());
    }
}
