package com.peldavan.mobile.gui;

import android.view.View;

import com.peldavan.mobile.bean.DownloadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * DownloadActivity's delete button: the selected downloads (their rows and files) are deleted off
 * the main thread behind the deleting dialog, and the handler loads the lists again.
 */
class ConfirmClickListener implements View.OnClickListener {

    private final DownloadActivity activity;

    ConfirmClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final List<DownloadBean> selected = new ArrayList<DownloadBean>(activity.downloadedFragment.getSelected());
        selected.addAll(activity.downloadingFragment.getSelected());
        activity.deletingDialog.show();
        new Thread() {
            @Override
            public void run() {
                for (DownloadBean bean : selected) {
                    bean.deleteDownload();
                }
                activity.handler.sendEmptyMessage(DownloadHandler.MSG_DELETED);
            }
        }.start();
    }
}
