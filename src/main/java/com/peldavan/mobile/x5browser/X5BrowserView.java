package com.peldavan.mobile.x5browser;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A web page view of the exercise screens (ExamDetailActivity keeps one); it is the app's
 * CustomWebView.
 */
public class X5BrowserView extends CustomWebView {

    public X5BrowserView(Context context) {
        super(context);
    }

    public X5BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
