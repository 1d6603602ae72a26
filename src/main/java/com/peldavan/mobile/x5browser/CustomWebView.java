/*
 * A WebView that can pass every touch event to an optional GestureDetector before the WebView's
 * own handling runs.
 */
package com.peldavan.mobile.x5browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    private GestureDetector gestureDetector = null;

    public CustomWebView(Context context, AttributeSet arrts, int param) {
        super(context, arrts, param);
    }

    public CustomWebView(Context context, AttributeSet arrts) {
        super(context, arrts);
    }

    public CustomWebView(Context context) {
        super(context);
    }

    /**
     * Each call builds a new detector and drops the old one. The GestureDetector constructor needs
     * the calling thread to have a Looper.
     */
    public void setOnGestureDetector(GestureDetector.OnGestureListener listener) {
        gestureDetector = new GestureDetector(getContext(), listener);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null)
            gestureDetector.onTouchEvent(event);
        // The detector's return value is ignored, so every touch still reaches the WebView even
        // after a gesture is recognised.
        return super.onTouchEvent(event);
    }
}
