package com.peldavan.mobile.gui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A pull on HonorActivity's list asks the server again, whatever the last visit.
 */
class HonorRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final HonorActivity activity;

    HonorRefreshListener(HonorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.fetchCertificates();
    }
}
