package com.peldavan.net.interf;

import com.peldavan.net.bean.SyncCourseReqBean;
import com.peldavan.net.callback.SyncCourseCallback;

import netutils.http.HttpHeader;

/**
 * Reports where the user is in a course (chapter, sequence, video position) and hears back the
 * position the server keeps.
 */
public interface SyncCourseApi {

    void syncCourse(HttpHeader header, LoadingDialogable loader, SyncCourseReqBean bean, SyncCourseCallback listener);
}
