package com.peldavan.mobile.gui;

import static com.peldavan.mobile.gui.AccountScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.peldavan.mobile.R;
import com.peldavan.net.bean.GetUpgradeDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xtcore.utils.PreferenceUtils;

/** The upgrade offer as the launch opens it: the "don't remind me" choice is kept; Update hands the APK to the system. */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateActivityTest {

    private static ApkUpdateActivity open(boolean fromSettings) {
        GetUpgradeDataBean release = new GetUpgradeDataBean();
        release.setStrVersion("3.3.0");
        release.setStrUrl("http://127.0.0.1/app-3.3.0.apk");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApkUpdateActivity.class)
                .putExtra("apk_update", release).putExtra("is_gone_update_checkbox", fromSettings);
        return Robolectric.buildActivity(ApkUpdateActivity.class, intent).setup().get();
    }

    @Test
    public void dontRemindIsKeptAndUpdateOpensTheApk() {
        ApkUpdateActivity update = open(false);
        tap(update, R.id.activity_apk_update_chx);
        assertTrue(PreferenceUtils.getPrefBoolean(update, "apk_update_checkbox_state", false));

        tap(update, R.id.activity_apk_update_confirm);
        Intent started = shadowOf(update).getNextStartedActivity();
        assertEquals("http://127.0.0.1/app-3.3.0.apk", started.getDataString());
        assertTrue(update.isFinishing());
    }

    @Test
    public void fromTheSettingsTheChoiceIsHidden() {
        assertEquals(View.GONE, open(true).findViewById(R.id.activity_apk_update_chx).getVisibility());
    }
}
