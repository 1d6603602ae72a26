/*
 * Drives the account binding, status, unbinding, third-party login and push-channel services
 * through ApiManager. logIn performs a password login and stores the returned token on the
 * ConfigBean singleton; plain HttpHeader objects are then used for the user's requests. Each test
 * alternates a service call with next(), which pumps the main looper until the callback's outcome
 * lands in the results queue. Callbacks turn success into a fixed word or a bean and errors into
 * the server's message, so refusals are asserted by their text. server.account reads a stored
 * account's JSON directly.
 */
package com.peldavan.net.interf.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.Oauth2DataBean;
import com.peldavan.net.bean.OauthAccountStatusDataBean;
import com.peldavan.net.bean.OtherOauthRequestBean;
import com.peldavan.net.bean.RegisterDataBean;
import com.peldavan.net.bean.RequestOauthBean;
import com.peldavan.net.callback.OauthAccountStatusCallback;
import com.peldavan.net.callback.OauthBindCallback;
import com.peldavan.net.callback.OauthCallback;
import com.peldavan.net.callback.OauthUnbindCallback;
import com.peldavan.net.callback.PushChannelCallback;
import com.peldavan.net.callback.RegisterCallback;

import config.bean.ConfigBean;

import courseserver.CourseServer;

import java.time.Duration;
import java.util.HashMap;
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
 * The account settings' services against the stand-in: a third-party account bound to the user
 * shows in the status and logs in as the user until it is unbound; another user can't bind it; the
 * push channel a device logged in with is dropped at log out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OauthAccountServicesTest {

    /**
     * A new queue per test instance.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
    private CourseServer server;

    @Before
    public void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        server = CourseServer.startForApp();
    }

    /**
     * Stopping after each test, together with the restart before each one, gives every test the
     * seed data, whatever bindings, accounts or channels the previous test made.
     */
    @After
    public void freshSeedForTheNextTest() {
        server.stop();
    }

    @Test
    public void aBoundAccountLogsInAsTheUserUntilItIsUnbound() {
        // An empty push channel is passed when the test does not look at channels.
        HttpHeader user = logIn("linwei", "river2024", "");
        // Binding sends the provider's uid, its token and the provider name. The test alternates
        // ApiManager's Api and Service accessors for bind, status and unbind, so both paths are
        // exercised.
        ApiManager.getInstance().getOauthBindService().requestBind(user, null, "qq-777", "qq-token", "qq", bind());
        assertEquals("bound", next());
        ApiManager.getInstance().getOauthStatusApi().request(user, null, status());
        // The status map is keyed by provider name. An unbound provider still has an entry, with
        // isBoolIsBind false.
        HashMap<String, OauthAccountStatusDataBean> bound = next();
        assertTrue(bound.get("qq").isBoolIsBind());
        assertFalse(bound.get("weixin").isBoolIsBind());
        // Logging in with the bound uid yields the uid of the linked account, "10001".
        assertEquals("10001", logInWithQq("qq-777"));

        ApiManager.getInstance().getOauthUnbindApi().request(user, null, "qq", unbind());
        assertEquals("unbound", next());
        ApiManager.getInstance().getOauthStatusService().requestOauthStatus(user, null, status());
        assertFalse(this.<HashMap<String, OauthAccountStatusDataBean>>next().get("qq").isBoolIsBind());
        // Once unbound, the same third-party login is refused, and onError reports
        // "invalid_grant".
        assertEquals("invalid_grant", logInWithQq("qq-777"));
        // A second unbind of the same provider is refused with a message naming the provider.
        ApiManager.getInstance().getOauthUnbindService().requestUnbind(user, null, "qq", unbind());
        assertEquals("no bound account: qq", next());
    }

    @Test
    public void anAccountBoundToAnotherUserIsRefused() {
        // Binds the uid for the first user, whose token logIn has just stored.
        ApiManager.getInstance().getOauthBindApi().request(logIn("linwei", "river2024", ""), null, "wx-1", "wx-token",
                "weixin", bind());
        assertEquals("bound", next());
        // A second account is registered by email so it can log in below. Only onSuccess is
        // overridden, so a refusal would end in the "no answer" timeout.
        ApiManager.getInstance().getUserApi().registerByEmail(new HttpHeader(), null, "mei@example.org", "maple2026",
                "mei", new RegisterCallback() {
                    @Override
                    public void onSuccess(RegisterDataBean bean, String tag) {
                        results.add("registered");
                    }
                });
        assertEquals("registered", next());
        // This login replaces the stored token, so requests from here on go out as the second
        // account.
        HttpHeader other = logIn("mei", "maple2026", "");

        // Binding the same uid for a different user is refused, and the status check afterwards
        // shows it was not bound for that user either.
        ApiManager.getInstance().getOauthBindApi().request(other, null, "wx-1", "wx-token", "weixin", bind());
        assertEquals("weixin account already bound to another account", next());
        ApiManager.getInstance().getOauthStatusApi().request(other, null, status());
        assertFalse(this.<HashMap<String, OauthAccountStatusDataBean>>next().get("weixin").isBoolIsBind());
    }

    @Test
    public void thePushChannelTheDeviceLoggedInWithIsDroppedAtLogOut() {
        // Logging in with a push channel records it in the account's push_channels array, which
        // the assertion reads straight from the server.
        HttpHeader user = logIn("linwei", "river2024", "channel-42");
        assertTrue(server.account("linwei").getAsJsonArray("push_channels").toString().contains("channel-42"));
        // Unbinding takes the channel id; afterwards the stored array must be empty.
        ApiManager.getInstance().getPushApi().unbindChannel(user, "channel-42", new PushChannelCallback() {
            @Override
            public void onSuccess(String tag) {
                results.add("unbound");
            }
        });
        assertEquals("unbound", next());
        assertEquals(0, server.account("linwei").getAsJsonArray("push_channels").size());
    }

    /** Logs in by password, as the app does, and sends the token it got with the requests after. */
    private HttpHeader logIn(String account, String password, String pushChannel) {
        RequestOauthBean bean = new RequestOauthBean();
        bean.setStrUserName(account);
        bean.setStrPassword(password);
        bean.setStrPushChannel(pushChannel);
        ApiManager.getInstance().getOauthService().requestOauth(new HttpHeader(), null, bean, oauth());
        // The token is stored with a "Bearer " prefix on the ConfigBean singleton, not on the
        // header. The returned HttpHeader is a fresh one, so a later logIn changes who every later
        // request is sent as.
        ConfigBean.getInstance().setAccessToken("Bearer " + this.<Oauth2DataBean>next().getStrAccessToken());
        return new HttpHeader();
    }

    /** The uid of the account a QQ user logs in as, or the refusal. */
    private String logInWithQq(String uid) {
        OtherOauthRequestBean bean = new OtherOauthRequestBean();
        bean.setStrProvider("qq");
        bean.setStrUID(uid);
        bean.setStrAccessToken("qq-token");
        ApiManager.getInstance().getOauthService().requestOtherOauth(new HttpHeader(), null, bean, oauth());
        // The answer is a bean on success or the error message String; instanceof tells them
        // apart.
        Object answer = next();
        return answer instanceof Oauth2DataBean ? ((Oauth2DataBean) answer).getStrUID() : (String) answer;
    }

    /**
     * Errors queue only the message, which logInWithQq returns as the refusal.
     */
    private OauthCallback oauth() {
        return new OauthCallback() {
            @Override
            public void onSuccess(Oauth2DataBean bean, String tag) {
                results.add(bean);
            }

            @Override
            public void onError(int code, String msg, String tag) {
                results.add(msg);
            }
        };
    }

    /**
     * Only the per-provider map is queued; the canUnbind flag is dropped.
     */
    private OauthAccountStatusCallback status() {
        return new OauthAccountStatusCallback() {
            @Override
            public void onResult(boolean canUnbind, HashMap<String, OauthAccountStatusDataBean> accounts) {
                results.add(accounts);
            }
        };
    }

    /**
     * Success queues "bound" and errors queue the server's message, so a refused bind is asserted
     * by its text.
     */
    private OauthBindCallback bind() {
        return new OauthBindCallback() {
            @Override
            public void onSuccess(String tag) {
                results.add("bound");
            }

            @Override
            public void onError(int code, String msg, String tag) {
                results.add(msg);
            }
        };
    }

    /**
     * Success queues "unbound" and errors queue the server's message, as with bind().
     */
    private OauthUnbindCallback unbind() {
        return new OauthUnbindCallback() {
            @Override
            public void onSuccess(String tag) {
                results.add("unbound");
            }

            @Override
            public void onError(int code, String msg, String tag) {
                results.add(msg);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private <T> T next() {
        try {
            // Up to 500 rounds. idleFor advances the main looper's clock by 20 ms, which also runs
            // tasks scheduled with a delay, then the poll waits up to 50 ms, about 25 s of real
            // waiting in all.
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Object result = results.poll(50, TimeUnit.MILLISECONDS);
                if (result != null) {
                    return (T) result;
                }
            }
        } catch (InterruptedException e) {
            // Turns an interrupt into an AssertionError so the helpers need not declare
            // InterruptedException.
            throw new AssertionError(e);
        }
        throw new AssertionError("no answer");
    }
}
