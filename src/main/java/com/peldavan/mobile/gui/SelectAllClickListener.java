package com.peldavan.mobile.gui;

import android.view.View;

/** A tap on DownloadActivity's "select all" row flips its box. */
class SelectAllClickListener implements View.OnClickListener {

    private final DownloadActivity activity;

    SelectAllClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectAllCheckBox.setChecked(!activity.selectAllCheckBox.isChecked());
    }
}
