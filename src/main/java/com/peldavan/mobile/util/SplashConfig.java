package com.peldavan.mobile.util;

import com.peldavan.mobile.bean.newtable.TableSplash;

/**
 * The launch splash: getSplash gives the stored splash whose show window holds the current time.
 */
public class SplashConfig {

    private int screenWidth;
    private int screenHeight;

    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public TableSplash getSplash() {
        return new TableSplash().getSplash();
    }
}
