package com.peldavan.mobile.gui;

import com.peldavan.mobile.bean.DownloadBean;
import com.peldavan.mobile.bean.newtable.TableVerticalVideo;
import com.peldavan.mobile.util.VisitInfoNew;
import com.peldavan.net.bean.VerticalsBean;
import com.peldavan.net.callback.VerticalsCallback;

import db.utils.DBUtils;

import java.util.ArrayList;

/**
 * The verticals (videos) of one sequence of the older course page: they replace the sequence's
 * stored verticals (with the time they were fetched) and the sequence is handled again from the
 * database, to play it or to start or pause its download. After an error a sequence that was
 * being readied for download is no longer shown as loading.
 */
class CourseDetailVerticalsCallback extends VerticalsCallback {

    private final CourseDetailActivity activity;
    private final boolean download;
    private final String sequenceId;
    private final String courseId;
    private final int chapterPosition;
    private final int sequencePosition;
    private final String sequenceName;

    CourseDetailVerticalsCallback(CourseDetailActivity activity, boolean download, String sequenceId, String courseId,
                                  int chapterPosition, int sequencePosition, String sequenceName) {
        this.activity = activity;
        this.download = download;
        this.sequenceId = sequenceId;
        this.courseId = courseId;
        this.chapterPosition = chapterPosition;
        this.sequencePosition = sequencePosition;
        this.sequenceName = sequenceName;
    }

    @Override
    public void onSuccess(ArrayList<VerticalsBean> list, String tag) {
        activity.saveReqSuccLog(tag);
        new TableVerticalVideo().deleteVerticals(courseId, sequenceId);
        DBUtils.insertAll(TableVerticalVideo.buildVerticalList(courseId, sequenceId, list));
        activity.visitRecord.saveOne(VisitInfoNew.getVertical(courseId, sequenceId));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DownloadBean downloadBean = activity.downloadBeans.get(sequenceId);
                if (downloadBean != null) {
                    downloadBean.setOnLoading(false);
                }
                activity.handleSequence(courseId, sequenceId, chapterPosition, sequencePosition, sequenceName,
                        download, false);
                activity.chapterAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onError(int code, String msg, String tag) {
        super.onError(code, msg, tag);
        activity.saveReqErrLog(code, msg, tag);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DownloadBean downloadBean = activity.downloadBeans.get(sequenceId);
                if (download && downloadBean != null) {
                    downloadBean.setOnLoading(false);
                    activity.chapterAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
