/*
 * Logs in through the login screen and checks what a login leaves behind: the activity's result,
 * the stored user row, the access token and the sticky login event. The server is started once for
 * the class. The before hook clears the stored users, the token and the sticky events, so each
 * test begins logged out. logIn is package-visible, and ForgetPwdActivityTest and MePageTest use
 * it to log in.
 */
package com.peldavan.mobile.gui;

import static com.peldavan.mobile.gui.AccountScreens.tap;
import static com.peldavan.mobile.gui.AccountScreens.type;
import static com.peldavan.mobile.gui.AccountScreens.waitForAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.eventbus.LoginEvent;

import courseserver.CourseServer;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in from the screen the app opens with a plain Intent, against the course server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Runs once for the whole class, and the server is not stopped afterwards, so all three tests
     * share one server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        CourseServer.startForApp();
    }

    @Before
    public void loggedOut() {
        // Without this, rows from an earlier test would break the single-row count in the first
        // test.
        new TableUser().deleteAll();
        BaseApplication.accessToken = null;
        // An earlier test's sticky LoginEvent would otherwise make the isLogin check pass without
        // this login.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static LoginActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Returns the activity without asserting anything; callers read isFinishing() as "the login
     * was accepted".
     */
    static Activity logIn(String account, String password) throws InterruptedException {
        LoginActivity login = open();
        type(login, R.id.activity_login_account, account);
        type(login, R.id.activity_login_password, password);
        tap(login, R.id.activity_login_btn);
        waitForAnswer(login);
        return login;
    }

    @Test
    public void theSeedUserLogsInAndIsStored() throws Exception {
        Activity login = logIn("linwei", "river2024");

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(login).getResultCode());
        // Queried with an empty where clause and no arguments; exactly one row, the seed user
        // 10001, must be there.
        List<TableUser> users = new TableUser().query(null, "", new String[]{}, null, null, null);
        assertEquals(1, users.size());
        assertEquals("10001", users.get(0).getUserID());
        // Only the prefix is checked: the token starts with the user id.
        assertTrue(BaseApplication.accessToken.startsWith("token-10001"));
        LoginEvent event = EventBus.getDefault().getStickyEvent(LoginEvent.class);
        assertTrue(event.isLogin());
    }

    @Test
    public void aWrongPasswordShowsTheRefusalAndStaysLoggedOut() throws Exception {
        Activity login = logIn("linwei", "not-the-password");

        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.invalid_grant), ShadowToast.getTextOfLatestToast());
        // A refused login must leave no stored user behind.
        assertTrue(new TableUser().query(null, "", new String[]{}, null, null, null).isEmpty());
    }

    @Test
    public void anEmptyPasswordIsNamedBeforeAnythingIsSent() throws Exception {
        // No waitForAnswer is needed to see the result: the empty password is refused by the
        // screen itself.
        Activity login = logIn("linwei", "");

        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.login_input_password), ShadowToast.getTextOfLatestToast());
    }
}
