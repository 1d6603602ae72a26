package com.peldavan.mediaplayer.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Files of the player (subtitles) on external storage.
 */
public class SDUtils {

    public static boolean checkFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** The file name in the folder dir under external storage; the folder is created. */
    public static File getSDFile(String dir, String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        return new File(folder, name);
    }

    public static boolean renameFile(File file, String path) {
        File target = new File(path);
        if (target.exists()) {
            target.delete();
        }
        return file.renameTo(target);
    }
}
