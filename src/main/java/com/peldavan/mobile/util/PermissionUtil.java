package com.peldavan.mobile.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.peldavan.mobile.R;

/**
 * Tells the user why a denied permission is needed. After a plain denial the user may be asked
 * again; after a denial for good only the app's settings page can grant it.
 */
public class PermissionUtil {

    /**
     * The request code BaseActivity asks for permissions with.
     */
    public static final int REQUEST_CODE = 10001;

    /**
     * Told once the permissions asked for are all granted, or when one of them is denied.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * The permissions were denied: ask again, or leave it.
     */
    public static void requestDenyDialog(final Activity activity, final String[] permissions) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_denied_message)
                .setPositiveButton(R.string.permission_ask_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                    }
                })
                .setNegativeButton(R.string.permission_cancel, null)
                .show();
    }

    /**
     * The permissions were denied for good: open the app's settings page, or leave it.
     */
    public static void requestForeverDenyDialog(final Activity activity, String[] permissions) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_forever_denied_message)
                .setPositiveButton(R.string.permission_to_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.permission_cancel, null)
                .show();
    }
}
