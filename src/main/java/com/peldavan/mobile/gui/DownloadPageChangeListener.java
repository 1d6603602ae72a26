/*
 * Leaves selection mode whenever DownloadActivity's pager selects a tab. It clears the activity
 * flag, both fragments' edit mode, the select-all box and the delete bar; the scroll callbacks do
 * nothing.
 */
package com.peldavan.mobile.gui;

import android.support.v4.view.ViewPager;

/** Turning to the other tab of DownloadActivity ends selecting rows. */
class DownloadPageChangeListener implements ViewPager.OnPageChangeListener {

    private final DownloadActivity activity;

    DownloadPageChangeListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Both fragments are reset, not just the one left, so neither tab keeps a partial
        // selection.
        activity.editMode = false;
        activity.downloadedFragment.setEditMode(false);
        activity.downloadingFragment.setEditMode(false);
        activity.selectAllCheckBox.setChecked(false);
        activity.showDeleteLayout(false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
