package xtcore.utils;

import android.content.Context;

import java.io.File;

import config.bean.ConfigBean;

/**
 * Where the behaviour log files live: under the app's files directory.
 */
public class LogFileUtil {

    /**
     * The file name in dir, a directory under the app's files directory (an absolute dir is taken
     * below it too); the directory is made when missing.
     */
    public static File getLogFile(String dir, String name) {
        Context context = ConfigBean.getInstance().getContext();
        File folder = new File(context.getFilesDir(), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, name);
    }

    /** The size in bytes of the file, or of all files in the directory; 0 when it doesn't exist. */
    public static long getFileSize(String path) {
        if (path == null || path.length() == 0) {
            return 0;
        }
        return size(new File(path));
    }

    private static long size(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}
