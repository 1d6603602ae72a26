package com.peldavan.mobile.gui;

import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableChapter;
import com.peldavan.mobile.toast.ToastUtils;
import com.peldavan.mobile.util.VisitInfoNew;
import com.peldavan.net.bean.GetCourseChapterListBean;
import com.peldavan.net.callback.ChapterListCallback;

import db.utils.DBUtils;

import java.util.ArrayList;

/**
 * The chapters of the older course page's course: they replace the course's stored chapters (with
 * the time they were fetched), and the page shows them from the database and plays its place.
 * After an error the page shows what the database holds.
 */
class CourseDetailChaptersCallback extends ChapterListCallback {

    private final CourseDetailActivity activity;

    CourseDetailChaptersCallback(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<GetCourseChapterListBean> chapters, String tag) {
        activity.saveReqSuccLog(tag);
        new TableChapter().rawDelete("strCourseID=?", new String[]{activity.courseId});
        DBUtils.insertAll(TableChapter.buildChapterList(chapters, activity.courseId));
        activity.visitRecord.saveOne(VisitInfoNew.getChapter(activity.courseId));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getDataFromDB();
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
                ToastUtils.makeText(activity, R.string.toast_get_chapter_fail, Toast.LENGTH_SHORT).show();
                activity.getDataFromDB();
            }
        });
    }
}
