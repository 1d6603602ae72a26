/*
 * Runs BaseApplication.initSystemStorage against two shadowed volumes: a primary phone volume and
 * a removable card volume, both folders under the cache directory. The card is saved as
 * current_location in preferences. Each test sets the two mount states through volumes, runs the
 * start-up set-up, and checks MyStorageManager.currentPath and that the video folder exists under
 * it.
 */
package com.peldavan.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.peldavan.mobile.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

import xtcore.utils.PreferenceUtils;

/**
 * Where downloaded videos go, as the app sets it up at start (BaseApplication.initSystemStorage):
 * the storage chosen in settings while it is there, else another mounted volume, else the app's
 * own folder; the video folder is made under it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageChoiceTest {

    private Application app;
    private File phone;
    private File card;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // initSystemStorage runs on a BaseApplication made with new rather than on the test's
        // application, so it gets the app through this static context.
        BaseApplication.mContext = app;
        // Neither folder is created here, so the isDirectory checks show that the set-up made the
        // video folder along with its parent.
        phone = new File(app.getCacheDir(), "emulated0");
        card = new File(app.getCacheDir(), "sdcard1");
        // The card's path is the saved choice, so the first test expects it to be kept.
        PreferenceUtils.setPrefString(app, "current_location", card.getAbsolutePath());
    }

    @Test
    public void theCardChosenInSettingsHoldsTheVideosWhileItIsIn() {
        // Both volumes are mounted, so the saved card stays the storage.
        volumes(Environment.MEDIA_MOUNTED, Environment.MEDIA_MOUNTED);

        new BaseApplication().initSystemStorage();

        assertEquals(card.getAbsolutePath(), MyStorageManager.currentPath);
        assertTrue(new File(card, ConstantUtils.P_VIDEO).isDirectory());
    }

    @Test
    public void aRemovedCardGivesWayToTheMountedPhoneStorage() {
        // The card is removed but the phone is mounted, so the phone volume replaces the saved
        // choice.
        volumes(Environment.MEDIA_MOUNTED, Environment.MEDIA_REMOVED);

        new BaseApplication().initSystemStorage();

        assertEquals(phone.getAbsolutePath(), MyStorageManager.currentPath);
        assertTrue(new File(phone, ConstantUtils.P_VIDEO).isDirectory());
    }

    @Test
    public void withNoStorageMountedTheVideosGoToTheAppsOwnFolder() {
        // The phone is unmounted and the card removed, so no volume qualifies and the files
        // directory is used.
        volumes(Environment.MEDIA_UNMOUNTED, Environment.MEDIA_REMOVED);

        new BaseApplication().initSystemStorage();

        assertEquals(app.getFilesDir().getAbsolutePath(), MyStorageManager.currentPath);
        assertTrue(new File(app.getFilesDir(), ConstantUtils.P_VIDEO).isDirectory());
    }

    private void volumes(String phoneState, String cardState) {
        StorageManager storage = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        // Clearing the list first means each call leaves exactly these two volumes.
        shadowOf(storage).resetStorageVolumeList();
        // The phone volume is primary with phoneState; the card below is removable with cardState.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("phone", phone, "phone",
                Process.myUserHandle(), phoneState).setIsPrimary(true).build());
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("card", card, "card",
                Process.myUserHandle(), cardState).setIsRemovable(true).build());
    }
}
