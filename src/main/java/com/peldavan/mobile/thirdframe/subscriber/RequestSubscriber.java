package com.peldavan.mobile.thirdframe.subscriber;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.toast.ToastHelper;

import rx.Subscriber;

/**
 * Receives one request's answer in onNext. A failed request is logged and, when showError is
 * set, told to the user in a toast. Either way the request is over, so the shared loading dialog
 * the screens open with CustomProgressDialog.showDialog before asking is closed.
 */
public abstract class RequestSubscriber<T> extends Subscriber<T> {

    private static final String TAG = "RequestSubscriber";

    private final boolean showError;

    public RequestSubscriber(boolean showError) {
        this.showError = showError;
    }

    @Override
    public void onCompleted() {
        CustomProgressDialog.cancelDialog();
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "request failed: " + e);
        CustomProgressDialog.cancelDialog();
        if (showError && BaseApplication.mContext != null) {
            String message = e.getMessage();
            ToastHelper.makeText(BaseApplication.mContext,
                    TextUtils.isEmpty(message) ? BaseApplication.mContext.getString(R.string.request_failed) : message,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
