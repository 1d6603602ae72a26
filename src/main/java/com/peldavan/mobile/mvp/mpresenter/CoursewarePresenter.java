/*
 * Fetches a course's chapters and its notices through the shared background pipeline and passes
 * each answer to the view if one is still attached. The two loads are independent requests, so
 * either answer may arrive first.
 */
package com.peldavan.mobile.mvp.mpresenter;

import com.peldavan.mobile.mvp.mmodel.CoursewareEntity;
import com.peldavan.mobile.mvp.mmodel.NoticeEntity;
import com.peldavan.mobile.mvp.mview.courseware.CoursewareView;
import com.peldavan.mobile.thirdframe.subscriber.RequestSubscriber;

import java.util.ArrayList;

/**
 * Loads the courseware tab's chapters and notices.
 */
public class CoursewarePresenter extends BasePresenter<CoursewareView> {

    public void loadChapters(String courseId) {
        addSubscribe(mRestService.getCourseware(courseId), new RequestSubscriber<CoursewareEntity>(true) {
            @Override
            public void onNext(CoursewareEntity coursewareEntity) {
                // The view can be detached between sending and answering; dettach also cancels
                // pending requests, so this check covers an answer already queued.
                if (mView != null) {
                    mView.showChapters(coursewareEntity);
                }
            }
        });
    }

    public void loadNotice(String courseId) {
        addSubscribe(mRestService.getNotice(courseId), new RequestSubscriber<NoticeEntity>(false) {
            @Override
            public void onNext(NoticeEntity noticeEntity) {
                if (mView != null) {
                    // A missing updates list is swapped for an empty one, so showNotice never
                    // receives null.
                    mView.showNotice(noticeEntity.getUpdates() == null
                            ? new ArrayList<NoticeEntity.UpdatesBean>() : noticeEntity.getUpdates());
                }
            }
        });
    }
}
