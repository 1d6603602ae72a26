package xtcore.utils;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.peldavan.mobile.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings screen writes "wifi" and "show_quiz" through PreferenceUtils; the course screens
 * read them through PreferenceHelper(context, "settings"), so both must be the same file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceUtilsTest {

    @Test
    public void settingsWrittenHereAreWhatTheCourseScreensRead() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.setPrefBoolean(app, "show_quiz", false);
        PreferenceUtils.setPrefBoolean(app, "wifi", false);
        PreferenceHelper settings = new PreferenceHelper(app, "settings");
        assertFalse(settings.getBoolean("show_quiz", true));
        assertFalse(settings.getBoolean("wifi", true));
    }
}
