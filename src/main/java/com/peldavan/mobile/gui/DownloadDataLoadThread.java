package com.peldavan.mobile.gui;

import com.peldavan.mobile.bean.table.TableDownloadBean;

import java.util.Vector;

/**
 * Reads every download row (a course's chapters and sequences in order, so one sequence's rows
 * sit together), groups them and tells DownloadActivity's handler.
 */
class DownloadDataLoadThread extends Thread {

    protected final DownloadActivity activity;

    DownloadDataLoadThread(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.downloadBeans = new Vector<TableDownloadBean>(new TableDownloadBean().query(null, null, null, null, null,
                TableDownloadBean.COURSE_ID + "," + TableDownloadBean.CHAPTER_NUM + "," + TableDownloadBean.SEQ_NUM));
        activity.groupDownloads();
        activity.handler.sendEmptyMessage(DownloadHandler.MSG_LOADED);
    }
}
