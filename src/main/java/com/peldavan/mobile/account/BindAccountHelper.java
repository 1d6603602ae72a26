package com.peldavan.mobile.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.peldavan.mobile.R;
import com.peldavan.net.interf.LoadingDialogable;

/**
 * Asks a user whose account has neither a phone number nor an email to bind one before going on:
 * the dialog opens the phone or the email binding screen.
 */
public class BindAccountHelper {

    private static final String BIND_MOBILE = "com.peldavan.mobile.gui.BindMobileActivity";
    private static final String BIND_EMAIL = "com.peldavan.mobile.gui.BindEmailActivity";

    private final Activity activity;
    private AlertDialog dialog;

    public BindAccountHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Closes the screen's loading dialog, if one is given, and shows the bind dialog.
     */
    public void showBindDialog(LoadingDialogable loadingDialog) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.bind_account_title)
                    .setMessage(R.string.bind_account_message)
                    .setPositiveButton(R.string.bind_account_phone, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            activity.startActivity(new Intent().setClassName(activity, BIND_MOBILE));
                        }
                    })
                    .setNegativeButton(R.string.bind_account_email, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            activity.startActivity(new Intent().setClassName(activity, BIND_EMAIL));
                        }
                    })
                    .create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
