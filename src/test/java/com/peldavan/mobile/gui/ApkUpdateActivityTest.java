/*
 * Exercises ApkUpdateActivity opened with a GetUpgradeDataBean extra. Ticking the checkbox stores
 * a preference, and confirming starts an APK download from CourseServer. When the file arrives,
 * the path is stored, the downloading flag is cleared and an ACTION_VIEW install intent is
 * started. The server starts once per class with a release version and url written into its data.
 * Each test builds its own release bean through open, so the file name picks whether the server
 * has the file. A file the server lacks ends with the flag cleared, no stored path and no started
 * activity.
 */
package com.peldavan.mobile.gui;

import static com.peldavan.mobile.gui.AccountScreens.tap;
import static com.peldavan.mobile.gui.CourseScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.peldavan.mobile.R;
import com.peldavan.net.bean.GetUpgradeDataBean;

import courseserver.CourseServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xtcore.utils.PreferenceUtils;

/**
 * The upgrade offer as the launch opens it: the "don't remind me" choice is kept; Update downloads
 * the APK from the course server's stand-in and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateActivityTest {

    /**
     * Shared by all tests: set once in startServer and used for url() and, in the first test, as a
     * lock.
     */
    private static CourseServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        server = CourseServer.startForApp();
        server.data().getAsJsonObject("release").addProperty("version", "3.3.0");
        server.data().getAsJsonObject("release").addProperty("url", server.url() + "/releases/app-3.3.0.apk");
    }

    /**
     * fromSettings goes into the "is_gone_update_checkbox" extra, and true hides the checkbox, as
     * the last test checks. setup() drives the activity through create, start and resume.
     */
    private static ApkUpdateActivity open(boolean fromSettings, String file) {
        GetUpgradeDataBean release = new GetUpgradeDataBean();
        release.setStrVersion("3.3.0");
        release.setStrUrl(server.url() + "/releases/" + file);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApkUpdateActivity.class)
                .putExtra("apk_update", release).putExtra("is_gone_update_checkbox", fromSettings);
        return Robolectric.buildActivity(ApkUpdateActivity.class, intent).setup().get();
    }

    @Test
    public void dontRemindIsKeptAndUpdateDownloadsTheApkForTheInstaller() throws Exception {
        ApkUpdateActivity update = open(false, "app-3.3.0.apk");
        tap(update, R.id.activity_apk_update_chx);
        assertTrue(PreferenceUtils.getPrefBoolean(update, "apk_update_checkbox_state", false));

        // While the test holds the server's monitor, the file cannot arrive. So
        // apk_update_downloading can be seen true before the download completes and clears it.
        synchronized (server) { // the stand-in holds the file back until this block ends
            tap(update, R.id.activity_apk_update_confirm);
            assertTrue(PreferenceUtils.getPrefBoolean(update, "apk_update_downloading", false));
        }
        // The activity finishes as soon as Update is tapped; the download goes on without it.
        assertTrue(update.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        // Polls until the install intent is queued on the application's shadow; peek leaves it for
        // the get on the next line.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        File apk = new File(PreferenceUtils.getPrefString(app, "download_apk_file_path", ""));
        // The bytes written to the stored path must equal the server's body for this release
        // exactly, so a short or altered write fails here.
        assertEquals("PK\3\4 release 3.3.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertFalse(PreferenceUtils.getPrefBoolean(app, "apk_update_downloading", true));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data URI must end in the downloaded file's name.
        assertEquals(apk.getName(), install.getData().getLastPathSegment());
    }

    @Test
    public void aFileTheServerLacksIsNotDownloadingAnyMore() throws Exception {
        tap(open(false, "app-9.9.9.apk"), R.id.activity_apk_update_confirm);
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> !PreferenceUtils.getPrefBoolean(app, "apk_update_downloading", true));

        // The "" default coming back means no download path was ever stored.
        assertEquals("", PreferenceUtils.getPrefString(app, "download_apk_file_path", ""));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fromTheSettingsTheChoiceIsHidden() {
        assertEquals(View.GONE, open(true, "app-3.3.0.apk").findViewById(R.id.activity_apk_update_chx).getVisibility());
    }
}
