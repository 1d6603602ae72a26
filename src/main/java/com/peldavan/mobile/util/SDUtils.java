package com.peldavan.mobile.util;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.peldavan.mobile.base.BaseApplication;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Files and free space on the storage: sizes of files and folders, the free and total space of a
 * storage path, and the app's cache files.
 */
public class SDUtils {

    /**
     * The size of a file, or of everything in a folder; 0 when it does not exist.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * A file of the given name in the app's cache folder (on the external storage when there is
     * one), or null when the app has no cache folder.
     */
    public static File getCachePathFile(String fileName) {
        Context context = BaseApplication.mContext;
        if (context == null) {
            return null;
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (dir == null) {
            return null;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, fileName);
    }

    /**
     * {free bytes, total bytes} of the storage that holds path; {0, 0} when it can't be read.
     */
    public static long[] getSizeMessage(String path) {
        long[] sizes = new long[]{0, 0};
        if (TextUtils.isEmpty(path)) {
            return sizes;
        }
        File file = new File(path);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        if (file == null) {
            return sizes;
        }
        try {
            StatFs stat = new StatFs(file.getPath());
            sizes[0] = stat.getAvailableBytes();
            sizes[1] = stat.getTotalBytes();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return sizes;
    }

    /**
     * Whether the storage that holds path still has room for downloads
     * (Utils.MIN_AVAILABLE_SIZE free).
     */
    public static boolean checkEmptySize(String path) {
        return getSizeMessage(path)[0] >= Utils.MIN_AVAILABLE_SIZE;
    }

    /**
     * A size for people: "512B", "1.5K", "20.3M", "1.2G".
     */
    public static String getSize(long size) {
        DecimalFormat format = new DecimalFormat("0.0");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return format.format(size / 1024.0) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "M";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "G";
    }
}
