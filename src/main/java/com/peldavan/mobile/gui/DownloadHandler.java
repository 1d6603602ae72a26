/*
 * Runs DownloadActivity's follow-up work on the thread that created it, for two message codes sent
 * by background work. MSG_LOADED hands the grouped results to both tab fragments. MSG_DELETED
 * clears selection in the activity and both tabs, then calls loadDownloadData.
 */
package com.peldavan.mobile.gui;

import android.os.Handler;
import android.os.Message;

/**
 * DownloadActivity's main-thread side: a load done puts the grouped downloads into both tabs, a
 * delete done ends selecting and loads again.
 */
class DownloadHandler extends Handler {

    /**
     * DownloadDataLoadThread sends this after it reads the rows and calls groupDownloads.
     */
    static final int MSG_LOADED = 1;

    static final int MSG_DELETED = 2;

    private final DownloadActivity activity;

    DownloadHandler(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are dropped, so its dialogs and
        // fragments are not touched.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_LOADED:
                activity.loadingDialog.dismiss();
                activity.downloadedFragment.setData(activity.chapterGroups, activity.courseNames);
                activity.downloadingFragment.setData(activity.unfinishedItems);
                break;
            case MSG_DELETED:
                activity.deletingDialog.dismiss();
                // Selection is cleared everywhere before the reload, so the reloaded lists do not
                // come back in selecting mode.
                activity.editMode = false;
                activity.downloadedFragment.setEditMode(false);
                activity.downloadingFragment.setEditMode(false);
                activity.selectAllCheckBox.setChecked(false);
                activity.showDeleteLayout(false);
                activity.loadDownloadData();
                break;
            default:
                break;
        }
    }
}
