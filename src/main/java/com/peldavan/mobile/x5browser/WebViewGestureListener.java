/*
 * Reports a mostly horizontal fling to a listener as one of two directions. The thresholds are
 * fixed from the screen size given to the constructor.
 */
package com.peldavan.mobile.x5browser;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class WebViewGestureListener extends
        GestureDetector.SimpleOnGestureListener {
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int minFlingX = 0;
    private int minFlingY = 0;
    private OnGestureFling gestureFlingListener = null;

    public WebViewGestureListener(int width, int height) {
        this.screenHeight = height;
        this.screenWidth = width;
        // Integer division: width 1080 gives 270 * 2 = 540, and 1081 also gives 540. Height 1920
        // gives 480.
        minFlingX = width / 4 * 2;
        minFlingY = height / 4;
    }

    public void setOnGestureFling(OnGestureFling listener) {
        gestureFlingListener = listener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // disx is positive when the finger ended to the left of where it started.
        float disx = e1.getX() - e2.getX();
        float disy = e1.getY() - e2.getY();
        // 手势识别反馈  判断是否为滑动    向左滑动   向右滑动
        if (disx > minFlingX && Math.abs(disy) < minFlingY) {
            if (gestureFlingListener != null) {
                gestureFlingListener.onTowards(OnGestureFling.RIGHT);
            }
        } else if (disx < -minFlingX && Math.abs(disy) < minFlingY) {
            if (gestureFlingListener != null) {
                gestureFlingListener.onTowards(OnGestureFling.LEFT);
            }
        }
        // Returns true even when neither direction matched, so the fling always counts as
        // consumed.
        return true;
    }

    public interface OnGestureFling {
        int LEFT = 1;
        int RIGHT = 2;
        int UP = 3;
        int DOWN = 4;

        void onTowards(int towards);
    }
}
