package com.peldavan.mobile.window;

/**
 * Actions for the course detail "more" menu, one per CourseDetailMorePlatform entry.
 */
public enum CourseMoreType {
    /*分享*/
    SHARE,
    /*下载视频*/
    DOWNLOAD,
    /*申请课程认证*/
    COURSEVERIFY
}
