/*
 * Drives the forgotten-password screen through its three fragments, which replace each other in
 * one frame layout: the phone step, the code step and the new-password step. Each test gets its
 * own server, started in the before hook and stopped in the after hook, so a reset password never
 * reaches another test. The first test goes the whole way and then checks the result through
 * LoginActivityTest.logIn. The second test calls the activity's step methods directly to reach a
 * fragment, then checks each refusal toast.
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
import android.support.v4.app.Fragment;

import com.peldavan.mobile.R;
import com.peldavan.mobile.gui.fragment.ResetPasswordFragment;
import com.peldavan.mobile.gui.fragment.VerifyCodeFragment;

import courseserver.CourseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Getting a new password by phone: the code sent, the code typed, the new password, then logging in with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    private CourseServer server;

    /**
     * Runs before each test, so every test talks to a server of its own.
     */
    @Before
    public void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        server = CourseServer.startForApp();
    }

    /**
     * Stopping here means the next test's before hook starts from the seed data again, with the
     * seed user's old password in place.
     */
    @After
    public void freshSeedForTheNextTest() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so its first fragment is in
     * place when this returns.
     */
    private static ForgetPwdActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class);
        return Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
    }

    /**
     * Idling the main looper first lets pending fragment transactions run; without it the lookup
     * can still return the previous step's fragment.
     */
    private static Fragment shown(ForgetPwdActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_forget_pwd_framelayout);
    }

    @Test
    public void aPhoneGetsACodeAndTheNewPasswordLogsIn() throws Exception {
        ForgetPwdActivity forget = open();
        type(forget, R.id.fragment_phone_step_phone, "13800000001");
        tap(forget, R.id.fragment_phone_step_next);
        // Polls up to 500 times with 10 ms sleeps, about 5 s. The loop fails nothing by itself: if
        // the fragment never shows, the typing below is what goes wrong.
        for (int i = 0; i < 500 && !(shown(forget) instanceof VerifyCodeFragment); i++) {
            Thread.sleep(10);
        }

        // The code is read back from the server for the same phone number, so the test types
        // exactly what was issued.
        type(forget, R.id.fragment_verify_code_input, server.sentCode("13800000001"));
        tap(forget, R.id.fragment_verify_code_confirm);
        for (int i = 0; i < 500 && !(shown(forget) instanceof ResetPasswordFragment); i++) {
            Thread.sleep(10);
        }

        type(forget, R.id.fragment_reset_password_new, "fresh-pass");
        type(forget, R.id.fragment_reset_password_again, "fresh-pass");
        tap(forget, R.id.fragment_reset_password_finish);
        waitForAnswer(forget);
        assertTrue(forget.isFinishing());

        // The phone number works as the account. The old seed password must now be refused (the
        // login screen stays open), and the new one accepted (it finishes).
        assertFalse(LoginActivityTest.logIn("13800000001", "river2024").isFinishing());
        assertTrue(LoginActivityTest.logIn("13800000001", "fresh-pass").isFinishing());
    }

    @Test
    public void aWrongCodeIsRefusedAndAMismatchedPasswordIsNamed() throws Exception {
        ForgetPwdActivity forget = open();
        // Jumps straight to the code step without going through the phone step.
        forget.onVerifyStep("13800000001");
        shown(forget);
        type(forget, R.id.fragment_verify_code_input, "000000");
        tap(forget, R.id.fragment_verify_code_confirm);
        waitForAnswer(forget);
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());

        // There is no waitForAnswer after the tap below, so the mismatch must be named on the
        // device as soon as the finish button is tapped.
        forget.onResetPasswordStep("13800000001", "000000");
        shown(forget);
        type(forget, R.id.fragment_reset_password_new, "fresh-pass");
        type(forget, R.id.fragment_reset_password_again, "other-pass");
        tap(forget, R.id.fragment_reset_password_finish);
        assertEquals(forget.getString(R.string.password_not_same), ShadowToast.getTextOfLatestToast());
    }
}
