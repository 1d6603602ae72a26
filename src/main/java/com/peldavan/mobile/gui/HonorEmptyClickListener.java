package com.peldavan.mobile.gui;

import android.view.View;

import com.peldavan.mobile.view.EmptyStatusManager;

/**
 * HonorActivity's empty view: retry asks the server again; the button (study now) closes the
 * list.
 */
class HonorEmptyClickListener extends EmptyStatusManager.EmptyClickListener {

    private final HonorActivity activity;

    HonorEmptyClickListener(HonorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetryClick(View v) {
        activity.fetchCertificates();
    }

    @Override
    public void onButtonClick(View v) {
        activity.finish();
    }
}
