/*
 * Exercises the sign-in service against a CourseServer restarted before each test. A real access
 * token is obtained by posting a password form over plain HttpURLConnection and is then set on
 * ConfigBean. Service calls go through ApiManager with callbacks that queue either the state bean
 * or the error message on results. next() runs the main looper until one item arrives, so each
 * call is paired with one read. The token lives in the ConfigBean singleton, so logOut clears it
 * after each test.
 */
package com.peldavan.net.interf.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.GetSigninStateBean;
import com.peldavan.net.bean.XTdouDetailBean;
import com.peldavan.net.callback.PointListCallback;
import com.peldavan.net.callback.SigninCallback;

import config.bean.ConfigBean;
import courseserver.CourseServer;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import netutils.http.HttpHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The "me" page's daily sign-in through its service: asking for the state signs nobody in, the
 * day's sign-in is recorded and earns points once, and a token the server does not know gets an
 * error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigninServiceTest {

    /**
     * This queue is shared by the signin() and points() callbacks and is read in order by next().
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
    /**
     * The server is kept so that token() can build the login URL from its address.
     */
    private CourseServer server;

    @Before
    public void freshServer() throws Exception {
        // Stopping the running instance and starting another gives each test a server with no
        // earlier sign-ins or points records.
        CourseServer.startForApp().stop();
        server = CourseServer.startForApp();
    }

    @After
    public void logOut() {
        // ConfigBean is a process-wide singleton, so without this the token set by one test would
        // carry into the next.
        ConfigBean.getInstance().setAccessToken(null);
    }

    @Test
    public void theDaysSignInIsRecordedAndEarnsPointsOnce() throws Exception {
        // token() returns the bare access_token value, so the "Bearer " prefix is added here.
        ConfigBean.getInstance().setAccessToken("Bearer " + token("linwei", "river2024"));

        // In the two-argument form, the false result below shows that reading the state leaves
        // today unsigned.
        ApiManager.getInstance().getSigninService().requestSignin(new HttpHeader(), signin());
        assertFalse(this.<GetSigninStateBean>next().isTodaySign());

        // With true as the third argument, the call signs in, and the bean reports today signed,
        // logged in, one successful day and 5 points.
        ApiManager.getInstance().getSigninService().requestSignin(new HttpHeader(), null, true, signin());
        GetSigninStateBean signed = next();
        assertTrue(signed.isTodaySign());
        assertTrue(signed.isLogin());
        assertEquals(1, signed.getIntSuccSignDays());
        assertEquals(5, signed.getIntSignPoint());

        // A repeat sign-in on the same day still reaches onSuccess, but the day count stays at 1.
        ApiManager.getInstance().getSigninService().requestSignin(new HttpHeader(), null, true, signin());
        assertEquals(1, this.<GetSigninStateBean>next().getIntSignDays());
        // Every "daily sign-in" record is summed, so a second reward from the repeat would make
        // the total 10 instead of 5.
        ApiManager.getInstance().getXtdouService().getXtdouDetail(new HttpHeader(), null, true, 0, 20, 1, points());
        int earned = 0;
        for (XTdouDetailBean record : this.<ArrayList<XTdouDetailBean>>next()) {
            earned += "daily sign-in".equals(record.getTitle()) ? record.getCount() : 0;
        }
        assertEquals(5, earned);
    }

    @Test
    public void anUnknownTokenGetsAnError() {
        // The server never issued this token, and onError is expected to queue the message
        // "invalid_token".
        ConfigBean.getInstance().setAccessToken("Bearer not-given-out");
        ApiManager.getInstance().getSigninService().requestSignin(new HttpHeader(), null, true, signin());
        // Comparing against a String works because onError queues only msg, whereas a bean here
        // would fail the equality.
        assertEquals("invalid_token", next());
    }

    /**
     * Success queues the state bean and error queues only msg, so a test tells the two apart by
     * type or by the expected string.
     */
    private SigninCallback signin() {
        return new SigninCallback() {
            @Override
            public void onSuccess(String tag, GetSigninStateBean bean) {
                results.add(bean);
            }

            @Override
            public void onError(int code, String msg, String tag) {
                results.add(msg);
            }
        };
    }

    /**
     * onError is not overridden here, so a failed points call puts nothing on the queue and next()
     * ends with "no answer".
     */
    private PointListCallback points() {
        return new PointListCallback() {
            @Override
            public void onSuccess(ArrayList<XTdouDetailBean> list, int total, String tag) {
                results.add(list);
            }
        };
    }

    /** Logs in at the stand-in as the login screen does, for the token it gives out. */
    private String token(String user, String password) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST, and the body is a form with
        // grant_type=password. The user and password are joined without URL-encoding, so they must
        // contain no characters that need escaping.
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/api/oauth2/access_token").openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("grant_type=password&username=" + user + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // The reply is parsed as a JSON object and its access_token string is returned, and a
        // reply without that field throws instead.
        try (InputStreamReader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("access_token").getAsString();
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T next() {
        try {
            for (int i = 0; i < 500; i++) {
                // The looper is advanced by 20 ms of virtual time, then the queue is polled for up
                // to 50 ms of real time, and 500 rounds give up after about 25 s.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Object result = results.poll(50, TimeUnit.MILLISECONDS);
                if (result != null) {
                    // The cast is unchecked, so a mismatch shows up as a ClassCastException at the
                    // caller.
                    return (T) result;
                }
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no answer");
    }
}
