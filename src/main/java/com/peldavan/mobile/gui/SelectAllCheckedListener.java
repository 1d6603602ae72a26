package com.peldavan.mobile.gui;

import android.widget.CompoundButton;

/**
 * DownloadActivity's "select all": checks or clears every row of the tab being edited; when the
 * box was cleared because one row was unchecked, the other rows stay as they are.
 */
class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final DownloadActivity activity;

    SelectAllCheckedListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.selectionCancelled) {
            activity.selectionCancelled = false;
            return;
        }
        if (activity.downloadedFragment.isEditMode()) {
            activity.downloadedFragment.selectAll(isChecked);
        }
        if (activity.downloadingFragment.isEditMode()) {
            activity.downloadingFragment.selectAll(isChecked);
        }
    }
}
