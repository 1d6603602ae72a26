/*
 * Entries of a course detail "more" menu. Each entry pairs a string resource id for its label and
 * a drawable id for its icon with a CourseMoreType, so a chosen item can be handled by its type.
 */
package com.peldavan.mobile.window;

import com.peldavan.mobile.R;

public enum  CourseDetailMorePlatform {
    /*分享*/
    SHARE(R.string.share, R.drawable.ic_more_share, CourseMoreType.SHARE),
    /*下载视频*/
    DOWNLOAD(R.string.text_download, R.drawable.ic_more_download, CourseMoreType.DOWNLOAD),
    /*申请课程认证*/
    COURSEVERIFY(R.string.apply_verify_course, R.drawable.ic_more_courseverify, CourseMoreType.COURSEVERIFY);

    private int title;
    private int resId;
    private CourseMoreType type;

    CourseDetailMorePlatform(int title, int resId, CourseMoreType type) {
        this.title = title;
        this.resId = resId;
        this.type = type;
    }

    /**
     * Returns the string resource id, not the text; a Context is needed to resolve it.
     */
    public int getString() {
        return title;
    }

    public int getDrawable() {
        return resId;
    }

    public CourseMoreType getMoreType() {
        return type;
    }
}
