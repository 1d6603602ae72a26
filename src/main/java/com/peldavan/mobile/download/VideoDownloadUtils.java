package com.peldavan.mobile.download;

import com.peldavan.mobile.util.ConstantUtils;
import com.peldavan.mobile.util.MyStorageManager;

import java.io.File;

/**
 * Paths, qualities and stop codes of the video downloads that VideoDownloadManager runs.
 */
public class VideoDownloadUtils {

    /** The download was stopped by the user (paused). */
    public static final int USER_STOP = -1001;
    /** The download was stopped because it was deleted. */
    public static final int DELETE_STOP = -1002;
    /** The storage folder has no room left. */
    public static final int NOSPACE_ERROR = -1003;
    /** The video's URL could not be had from the video service. */
    public static final int GET_URL_ERROR = -1004;

    /** The normal and the high quality the video service knows. */
    public static final int QUALITY_SD = 10;
    public static final int QUALITY_HD = 20;

    /**
     * The file a video is downloaded into: the path kept in the row when it has one, else
     * ccId.mp4 in the video folder of the current storage path.
     */
    public static String getTargetPath(String ccId, String path) {
        if (path != null && path.length() > 0 && !"xtAndroidDB".equals(path)) {
            return path;
        }
        return MyStorageManager.currentPath + File.separator + ConstantUtils.P_VIDEO + File.separator + ccId + ".mp4";
    }

    /** The quality asked of the video service for a row's quality; an unset one is the normal. */
    public static int getDownloadQuality(int quality) {
        return quality == QUALITY_HD ? QUALITY_HD : QUALITY_SD;
    }
}
