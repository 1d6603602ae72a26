package com.peldavan.mobile.util;

/**
 * Values the screens share: the screen size in pixels (read by Utils.getScreenMessage), the
 * status bar height, and the names of the app's folders under the storage path.
 */
public class ConstantUtils {

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    /**
     * The status bar height in pixels.
     */
    public static int status;

    /**
     * The downloaded videos' folder under MyStorageManager.currentPath.
     */
    public static final String P_VIDEO = "peldavan/video";
}
