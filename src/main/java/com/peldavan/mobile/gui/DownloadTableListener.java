package com.peldavan.mobile.gui;

import android.os.Handler;

import com.peldavan.mobile.bean.table.TableDownloadBean;

import db.utils.TableDataListener;

/**
 * DownloadActivity hears the download table: while rows are being selected a changed row is
 * updated in place (the selection stays), otherwise the lists are loaded again.
 */
class DownloadTableListener extends TableDataListener<TableDownloadBean> {

    private final DownloadActivity activity;

    DownloadTableListener(DownloadActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onDataChanged(int type, TableDownloadBean bean) {
        if (activity.isFinishing()) {
            return;
        }
        activity.editMode = activity.downloadedFragment.isEditMode() || activity.downloadingFragment.isEditMode();
        if (activity.editMode) {
            activity.updateDownloadBean(bean);
            activity.downloadedFragment.refresh();
            activity.downloadingFragment.refresh();
        } else {
            activity.loadDownloadData();
        }
    }
}
