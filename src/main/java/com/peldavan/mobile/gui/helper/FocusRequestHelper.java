package com.peldavan.mobile.gui.helper;

import android.app.Activity;

import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.net.interf.LoadingDialogable;

/**
 * The loading dialog of a followed-courses request: shown while the request runs on the given
 * screen, dismissed when it ends. A screen that is already finishing shows nothing.
 */
public class FocusRequestHelper implements LoadingDialogable {

    private final Activity activity;
    private CustomProgressDialog dialog;

    private FocusRequestHelper(Activity activity) {
        this.activity = activity;
    }

    public static FocusRequestHelper from(Activity activity) {
        return new FocusRequestHelper(activity);
    }

    @Override
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = CustomProgressDialog.createLoadingDialog(activity);
        }
        dialog.show();
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
