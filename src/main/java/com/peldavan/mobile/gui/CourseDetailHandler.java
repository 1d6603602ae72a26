package com.peldavan.mobile.gui;

import android.os.Handler;
import android.os.Looper;

/**
 * The older course page's handler on the main thread: the download table's changes reach the page
 * through it (CourseDetailDownloadObserver), so the chapter list is changed on the main thread.
 */
class CourseDetailHandler extends Handler {

    CourseDetailHandler(CourseDetailActivity activity) {
        // Made while the page is being built, before it has a context: the main looper is asked
        // for directly.
        super(Looper.getMainLooper());
    }
}
