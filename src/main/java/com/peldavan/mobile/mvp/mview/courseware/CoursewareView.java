package com.peldavan.mobile.mvp.mview.courseware;

import com.peldavan.mobile.mvp.mmodel.CoursewareEntity;
import com.peldavan.mobile.mvp.mmodel.NoticeEntity;

import java.util.ArrayList;

/**
 * The courseware tab: a course's chapters and its notices.
 */
public interface CoursewareView {

    void showChapters(CoursewareEntity coursewareEntity);

    void showNotice(ArrayList<NoticeEntity.UpdatesBean> updates);
}
