/*
 * Checks the settings and account screens for a logged-in user against a CourseServer that is
 * restarted for each test. Each test logs in through LoginActivityTest.logIn first. It then edits
 * the server's JSON (account settings, release, push channels, bound accounts) before opening a
 * screen with open(). waitUntil pumps the main looper until the server's answer shows in a view or
 * changes that JSON. Assertions cover the screen, the server's data, the local preferences and the
 * TableUser table.
 */
package com.peldavan.mobile.gui;

import static com.peldavan.mobile.gui.AccountScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.RequestUpdateUserProfileBean;
import com.peldavan.net.callback.UpdateUserProfileCallback;

import config.bean.ConfigBean;

import courseserver.CourseServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import xtcore.utils.PreferenceUtils;

/**
 * The settings and the account pages of the logged-in seed user, against the course server's
 * stand-in: an option changed is kept, an upgrade is offered, log out, the nickname on the profile,
 * and the third-party accounts (whose sign-in the share stand-in refuses here).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndAccountTest {

    private CourseServer server;

    @Before
    public void loggedIn() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        server = CourseServer.startForApp();
        // A finishing login screen means the login succeeded, so every test starts with a stored,
        // logged-in user.
        assertTrue(LoginActivityTest.logIn("linwei", "river2024").isFinishing());
    }

    @After
    public void freshSeedForTheNextTest() {
        server.stop();
    }

    /**
     * An explicit intent aimed at the screen class; setup runs create, start and resume before the
     * activity is returned.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Advancing the looper alone is not enough: answers arrive on network threads, so the real
        // 10 ms sleep lets them post their callbacks, which the next idleFor then runs.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checked once more, so a condition that becomes true on the last round still passes, and
        // a timeout fails as an assertion.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Reads the server's own copy of the user's hd_video setting; the first test expects "on" once
     * the box is ticked.
     */
    private String hdVideo() {
        return server.account("linwei").getAsJsonObject("settings").get("hd_video").getAsString();
    }

    @Test
    public void aChangedOptionIsKeptWhenTheScreenIsOpenedAgain() throws Exception {
        SettingActivity settings = open(SettingActivity.class);
        CheckBox quiz = settings.findViewById(R.id.chx_setting_quiz);
        // The quiz box turning on shows the server's settings have reached the screen, so the
        // unchecked HD box below is the loaded value, not a layout default.
        waitUntil(quiz::isChecked);
        CheckBox hd = settings.findViewById(R.id.chx_setting_video_quality);
        assertFalse(hd.isChecked());

        hd.performClick();
        // Waits for the change to reach the server before the screen is closed.
        waitUntil(() -> "on".equals(hdVideo()));
        // Finished first, so the second screen has to load its state again.
        settings.finish();
        CheckBox again = open(SettingActivity.class).findViewById(R.id.chx_setting_video_quality);
        waitUntil(again::isChecked);
        // The ticked box is also stored in the local "quality" preference.
        assertTrue(PreferenceUtils.getPrefBoolean(settings, "quality", false));
    }

    @Test
    public void aNewerReleaseOpensTheUpgradeOffer() throws Exception {
        JsonObject release = server.data().getAsJsonObject("release");
        // The server now reports this version code and a download URL under its own address; the
        // settings screen is expected to treat it as newer and show the hint.
        release.addProperty("app_version_code", 3300);
        release.addProperty("url", server.url() + "/app-3.3.0.apk");
        SettingActivity settings = open(SettingActivity.class);
        TextView hint = settings.findViewById(R.id.tvNewVersionHint);
        waitUntil(hint::isShown);

        tap(settings, R.id.tvUpdateVersition);
        // peek leaves the intent in place; getNextStartedActivity on the next line takes it.
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent offer = shadowOf(settings).getNextStartedActivity();
        assertEquals(ApkUpdateActivity.class.getName(), offer.getComponent().getClassName());
        // The offer opened from settings is asked to hide its update checkbox.
        assertTrue(offer.getBooleanExtra("is_gone_update_checkbox", false));
    }

    @Test
    public void logOutForgetsTheUserAndUnbindsThePushChannel() throws Exception {
        // The same channel is registered both on the server and in the local "channelID"
        // preference, so log out has a binding to remove.
        JsonArray channels = new JsonArray();
        channels.add("channel-7");
        server.account("linwei").add("push_channels", channels);
        PreferenceUtils.setPrefString(ConfigBean.getInstance().getContext(), "channelID", "channel-7");
        SettingActivity settings = open(SettingActivity.class);

        tap(settings, R.id.bt_setting_logout);

        // Finishing and the cleared login happen at once on the tap; only the unbind request needs
        // waiting for.
        assertTrue(settings.isFinishing());
        assertFalse(UserUtils.isLogin());
        // A query with no selection returns every row, so size 0 means log out emptied the user
        // table.
        assertEquals(0, new TableUser().query(null, "", new String[]{}, null, null, null).size());
        // The server edits this same JsonArray instance, so its shrinking shows here that the
        // unbind request arrived.
        waitUntil(() -> channels.size() == 0);
    }

    @Test
    public void aNewNicknameShowsOnTheAccountPage() throws Exception {
        // The nickname is changed through the API directly, so the account page has to fetch it
        // from the server rather than keep what it had.
        RequestUpdateUserProfileBean profile = new RequestUpdateUserProfileBean();
        profile.setStrUserName("riverreader");
        // A one-element array lets the anonymous callback set a flag that waitUntil can poll.
        final boolean[] updated = {false};
        ApiManager.getInstance().updateUserProfileService().updateUserProfile(UserUtils.getAccessTokenHeader(), null,
                profile, new UpdateUserProfileCallback() {
                    @Override
                    public void onSuccess(com.peldavan.net.bean.UpdateUserProfileDataBean bean, String tag) {
                        updated[0] = true;
                    }
                });
        waitUntil(() -> updated[0]);

        MyAccountActivity account = open(MyAccountActivity.class);
        TextView nickname = account.findViewById(R.id.text_account_nickname);
        waitUntil(() -> "riverreader".equals(nickname.getText().toString()));
        // The real-name field stays as it was; only the nickname changed.
        assertEquals("Lin Wei", ((TextView) account.findViewById(R.id.text_account_name)).getText().toString());
        // The new nickname is also written to the local user row.
        assertEquals("riverreader", new TableUser().getUser(UserUtils.getUid()).getUserName());
    }

    @Test
    public void theAccountsBoundOnTheServerShowAndSigningInElsewhereIsRefusedHere() throws Exception {
        JsonObject weixin = new JsonObject();
        weixin.addProperty("uid", "wx-9");
        weixin.addProperty("name", "River");
        JsonObject oauths = new JsonObject();
        oauths.add("weixin", weixin);
        // A bound weixin account is placed on the server before any screen opens, so the account
        // page loads it.
        server.account("linwei").add("oauths", oauths);
        SettingActivity settings = open(SettingActivity.class);
        tap(settings, R.id.tvAccoutSet);
        // The tap started AccountSettingActivity; building it from that intent keeps its extras.
        Intent next = shadowOf(settings).getNextStartedActivity();
        AccountSettingActivity account = Robolectric.buildActivity(AccountSettingActivity.class, next).setup().get();
        TextView weixinName = account.findViewById(R.id.text_account_weixin_nickname);
        waitUntil(() -> "River".equals(weixinName.getText().toString()));
        // QQ has no binding on the server, so it shows the not-bound text.
        assertEquals(account.getString(R.string.text_no_bound),
                ((TextView) account.findViewById(R.id.text_account_qq_nickname)).getText().toString());

        tap(account, R.id.img_account_qq);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text is the refusal from the share sign-in in this test setup, and the server
        // gains no qq entry.
        assertEquals("not available here", ShadowToast.getTextOfLatestToast());
        assertFalse(server.account("linwei").getAsJsonObject("oauths").has("qq"));
    }
}
