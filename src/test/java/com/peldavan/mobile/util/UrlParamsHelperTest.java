package com.peldavan.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.peldavan.mobile.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import config.bean.AppInitializer;

/**
 * A web page of the app knows the user: its url carries the user's token, and after a login the
 * url is rebuilt with the new token in place of the old one, the page's own parameters kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlParamsHelperTest {

    @Test
    public void afterALoginThePageUrlCarriesTheNewTokenOnly() {
        Application app = RuntimeEnvironment.getApplication();
        AppInitializer.init(app, "test");
        UrlParamsHelper helper = UrlParamsHelper.getInstance();
        BaseApplication.accessToken = "";
        BaseApplication.setUid("");
        String page = "https://pages.example/knowledge?fragId=7";
        assertFalse(helper.isUrlValid(app, page));
        String loggedOut = helper.appendParams(app, page);
        assertTrue(helper.isUrlValid(app, loggedOut));

        BaseApplication.accessToken = "token-42";
        BaseApplication.setUid("u42");
        assertFalse(helper.isUrlValid(app, loggedOut));
        Uri loggedIn = Uri.parse(helper.buildUrl(app, loggedOut));

        assertEquals("7", loggedIn.getQueryParameter("fragId"));
        assertEquals("[token-42]", loggedIn.getQueryParameters("access_token").toString());
        assertEquals("[u42]", loggedIn.getQueryParameters("uid").toString());
    }
}
