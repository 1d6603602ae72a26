package com.peldavan.mobile.gui;

import android.os.Handler;

import com.peldavan.mobile.bean.table.TableDownloadBean;

import db.utils.TableDataListener;

/**
 * Hears the download table change while the older course page shows (registered in onResume) and
 * keeps the chapter list's download states in step: a new row has the course's downloads read
 * again, a changed one is merged into its sequence's bean.
 */
class CourseDetailDownloadObserver extends TableDataListener<TableDownloadBean> {

    private final CourseDetailActivity activity;

    CourseDetailDownloadObserver(CourseDetailActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onDataChanged(int type, TableDownloadBean row) {
        if (type == 1 || row == null) {
            activity.loadDownloadBeans();
        } else if (activity.courseId.equals(row.courseId)) {
            activity.updateDownloadBean(row);
        }
        activity.chapterAdapter.notifyDataSetChanged();
    }
}
