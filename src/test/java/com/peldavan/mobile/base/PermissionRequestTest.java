/*
 * Each test builds a fresh Host and calls requestPermission for the camera with a callback that
 * appends "granted" or "denied" to heard. The system's answer is fed in by calling
 * onRequestPermissionsResult with PermissionUtil.REQUEST_CODE. After a denial, the rationale flag
 * set on the shadow package manager decides where the dialog's positive button leads: clicking it
 * and idling the looper shows either a repeated request or the app's settings page being started.
 */
package com.peldavan.mobile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.peldavan.mobile.R;
import com.peldavan.mobile.util.PermissionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen asking for a permission (BaseActivity.requestPermission): granted at once, granted in
 * the system dialog, denied (the user may be asked again), denied for good (the app's settings
 * page is offered).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionRequestTest {

    /**
     * A one-element array, passed both to requestPermission and as the permissions in the faked
     * result.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * Gives BaseActivity only a theme and empty hooks, so the tests exercise requestPermission
     * alone.
     */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme has to be set before super.onCreate to apply to the window and to the
            // dialogs built on this activity.
            setTheme(R.style.AppTheme);
            isNeedLog = false;
            super.onCreate(savedInstanceState);
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }

        @Override
        public void initListener() {
        }
    }

    /**
     * JUnit makes a new test instance per test, so heard starts empty each time.
     */
    private final List<String> heard = new ArrayList<>();
    private final PermissionUtil.PermissionCallback callback = new PermissionUtil.PermissionCallback() {
        @Override
        public void onGranted() {
            heard.add("granted");
        }

        @Override
        public void onDenied() {
            heard.add("denied");
        }
    };
    private Host host;

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so it can ask for permissions
        // and show dialogs.
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @Test
    public void aPermissionAlreadyGrantedGoesOnAtOnce() {
        // Granted before the request, so no system dialog should be needed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        host.requestPermission(host, CAMERA, callback);

        assertEquals("[granted]", heard.toString());
        // Null means no system request was ever made for the permission.
        assertNull(shadowOf(host).getLastRequestedPermission());
    }

    @Test
    public void aPermissionGrantedInTheSystemDialogGoesOn() {
        host.requestPermission(host, CAMERA, callback);
        // The request is recorded but the callback stays silent until a result arrives.
        assertNotNull(shadowOf(host).getLastRequestedPermission());
        assertEquals("[]", heard.toString());

        // Stands for the system dialog's answer; the code must equal PermissionUtil.REQUEST_CODE
        // to reach the callback.
        host.onRequestPermissionsResult(PermissionUtil.REQUEST_CODE, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals("[granted]", heard.toString());
    }

    @Test
    public void aDeniedPermissionCanBeAskedForAgain() {
        // true means the user may still be asked, so the dialog after the denial leads to a new
        // request.
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        host.requestPermission(host, CAMERA, callback);

        host.onRequestPermissionsResult(PermissionUtil.REQUEST_CODE, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("[denied]", heard.toString());
        // The dialog shown after the denial is the latest one; its positive button is the path
        // under test.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh request for the camera has been recorded, made after the click.
        assertEquals(Manifest.permission.CAMERA, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aPermissionDeniedForGoodLeadsToTheAppsSettings() {
        // false means the denial is for good, so the dialog leads to the settings page instead of
        // a new request.
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        host.requestPermission(host, CAMERA, callback);

        host.onRequestPermissionsResult(PermissionUtil.REQUEST_CODE, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("[denied]", heard.toString());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity started by the click opens the app's details in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
    }
}
