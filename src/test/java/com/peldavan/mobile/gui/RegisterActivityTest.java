/*
 * Drives phone registration end to end under Robolectric against a CourseServer that is restarted
 * for each test. confirmedPhone opens RegisterActivity, types the phone, asks for a code, reads
 * back the code the server recorded and submits it, then polls until the completion screen's
 * intent appears. Each test builds RegisterMobileCompleteActivity from that intent. The server and
 * the local TableUser rows are reset before each test, so no account or stored user carries over.
 */
package com.peldavan.mobile.gui;

import static com.peldavan.mobile.gui.AccountScreens.tap;
import static com.peldavan.mobile.gui.AccountScreens.type;
import static com.peldavan.mobile.gui.AccountScreens.waitForAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableUser;

import courseserver.CourseServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registering by phone from the register screen, then logging in as the new user. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Both tests key the server's recorded code and its account lookup by this number.
     */
    private static final String PHONE = "13900000002";

    private CourseServer server;

    @Before
    public void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        server = CourseServer.startForApp();
        // Empties the local user table, so the row read at the end of the first test can only come
        // from this registration.
        new TableUser().deleteAll();
    }

    @After
    public void freshSeedForTheNextTest() {
        server.stop();
    }

    /** The register screen as the home screen opens it; the phone form, its code sent and confirmed. */
    private Intent confirmedPhone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // Runs what setup posted to the main looper before any typing.
        shadowOf(Looper.getMainLooper()).idle();
        type(register, R.id.fragment_register_phone_input, PHONE);
        tap(register, R.id.fragment_register_phone_get_identify);
        waitForAnswer(register);
        // The code is read from the server after waitForAnswer, so the test never depends on which
        // code was generated.
        type(register, R.id.fragment_register_phone_identify, server.sentCode(PHONE));
        tap(register, R.id.fragment_register_phone_next);
        Intent next = null;
        // Each round advances the main looper 10 ms and also sleeps 10 ms of real time, so an
        // answer arriving on a network thread gets posted and then run; the loop gives up after
        // 500 rounds.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            next = shadowOf(register).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(RegisterMobileCompleteActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void aNewPhoneUserIsLoggedInAndCanLogInAgain() throws Exception {
        // Built from the returned intent so the screen gets whatever extras the register screen
        // put on it.
        RegisterMobileCompleteActivity complete =
                Robolectric.buildActivity(RegisterMobileCompleteActivity.class, confirmedPhone()).setup().get();
        type(complete, R.id.activity_register_mobile_complete_username_input, "newreader");
        type(complete, R.id.activity_register_mobile_complete_password_input, "page-turner");
        tap(complete, R.id.activity_register_mobile_complete_confirm);
        waitForAnswer(complete);
        // Finishing is the sign that the server accepted the registration.
        assertTrue(complete.isFinishing());
        assertEquals(PHONE, new TableUser().getUser().getPhoneNumber());

        assertTrue(LoginActivityTest.logIn("newreader", "page-turner").isFinishing());
    }

    @Test
    public void anEmptyPasswordIsNamedAndNothingIsRegistered() throws Exception {
        RegisterMobileCompleteActivity complete =
                Robolectric.buildActivity(RegisterMobileCompleteActivity.class, confirmedPhone()).setup().get();
        type(complete, R.id.activity_register_mobile_complete_username_input, "newreader");
        // No waitForAnswer here: the empty-password toast is expected at once, before any request.
        tap(complete, R.id.activity_register_mobile_complete_confirm);

        assertEquals(complete.getString(R.string.username_or_password_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(complete.isFinishing());
        // The server holds no account for the phone, so the check stopped the registration.
        assertEquals(null, server.account(PHONE));
    }
}
