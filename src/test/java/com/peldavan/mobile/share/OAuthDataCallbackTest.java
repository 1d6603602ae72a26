/*
 * Checks the third-party binding path. In bind mode, OAuthDataCallback turns each provider's
 * completion map into an id, a token and a provider name, and passes them to the listener's
 * onLoginSuccess. The first test feeds it three platforms in turn. The second test goes through
 * ShareManager.authorize, where QQ cannot complete, and expects only onLoginError.
 */
package com.peldavan.mobile.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binding a third-party account hands the server the provider name the bound-account rows are
 * keyed by: every WeChat target is "weixin", Qzone is "qq" and Sina is "weibo".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OAuthDataCallbackTest {

    @Test
    public void bindReportsTheProviderNameWithUidAndTokenFallbacks() {
        // Each success is recorded as sid|token|type, so a single string checks all three
        // arguments in the order of the calls.
        final List<String> got = new ArrayList<>();
        OAuthDataCallback callback = new OAuthDataCallback(RuntimeEnvironment.getApplication());
        // Bind mode makes completions report a binding, with the provider name as type.
        callback.setMode(OAuthDataCallback.ACTION_BIND);
        callback.setLoginListener(new OAuthDataCallback.OAuthLoginListener() {
            @Override
            public void onUidReceived(String type) {
            }

            @Override
            public void onLoginSuccess(String sid, String token, String type, Map<String, String> map) {
                got.add(sid + "|" + token + "|" + type);
            }

            @Override
            public void onLoginError(int status, String error) {
            }
        });
        // WeChat supplies openid and access_token, which become o1 and t1.
        Map<String, String> wechat = new HashMap<>();
        wechat.put("openid", "o1");
        wechat.put("access_token", "t1");
        // The WeChat circle target still reports "weixin".
        callback.onComplete(SHARE_MEDIA.WEIXIN_CIRCLE, 200, wechat);
        // Qzone gives uid and access_secret but no access_token, so the token falls back to the
        // secret: "u2|s2|qq".
        Map<String, String> qzone = new HashMap<>();
        qzone.put("uid", "u2");
        qzone.put("access_secret", "s2");
        callback.onComplete(SHARE_MEDIA.QZONE, 200, qzone);
        // Sina gives uid and access_token directly: "u3|t3|weibo".
        Map<String, String> sina = new HashMap<>();
        sina.put("uid", "u3");
        sina.put("access_token", "t3");
        callback.onComplete(SHARE_MEDIA.SINA, 200, sina);

        assertEquals("o1|t1|weixin", got.get(0));
        assertEquals("u2|s2|qq", got.get(1));
        assertEquals("u3|t3|weibo", got.get(2));
    }

    @Test
    public void anAuthorizationRefusedHereReachesTheLoginErrorAndNeverTheBind() {
        // ShareManager is given a real activity, built and taken through setup.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> got = new ArrayList<>();
        ShareManager manager = new ShareManager(activity);
        manager.setOAuthLoginListener(new OAuthDataCallback.OAuthLoginListener() {
            @Override
            public void onUidReceived(String type) {
            }

            @Override
            public void onLoginSuccess(String sid, String token, String type, Map<String, String> map) {
                got.add("bound " + type);
            }

            @Override
            public void onLoginError(int status, String error) {
                got.add("error " + error);
            }
        });
        // Idling the main looper afterwards runs any result posted there before the checks.
        manager.authorize(SHARE_MEDIA.QQ);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one callback arrives: the error, and no binding.
        assertEquals(1, got.size());
        assertEquals("error not available here", got.get(0));
    }
}
