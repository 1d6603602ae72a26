package com.peldavan.mobile.util;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;

import com.peldavan.mobile.base.BaseApplication;

import java.io.File;
import java.util.ArrayList;

import xtcore.utils.PreferenceUtils;

/**
 * The storage volumes downloads can go to. getVolumePaths lists the volumes' root paths (paths)
 * and those now mounted (pathsAvailable); findDefaultStorage picks currentPath: the one chosen in
 * settings ("current_location") while it is mounted, else the primary external storage, else
 * the first mounted volume, else the app's own files folder.
 */
public class MyStorageManager {

    public static final String KEY_CURRENT_LOCATION = "current_location";

    public static ArrayList<String> paths = new ArrayList<>();
    public static ArrayList<String> pathsAvailable = new ArrayList<>();
    public static String currentPath = "";

    public void getVolumePaths() {
        ArrayList<String> all = new ArrayList<>();
        ArrayList<String> available = new ArrayList<>();
        Context context = BaseApplication.mContext;
        File[] dirs = context == null ? new File[0] : ContextCompat.getExternalFilesDirs(context, null);
        for (File dir : dirs) {
            if (dir == null) {
                continue;
            }
            String root = volumeRoot(dir);
            if (!all.contains(root)) {
                all.add(root);
                if (Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(dir))) {
                    available.add(root);
                }
            }
        }
        if (all.isEmpty()) {
            File primary = Environment.getExternalStorageDirectory();
            if (primary != null) {
                all.add(primary.getAbsolutePath());
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    available.add(primary.getAbsolutePath());
                }
            }
        }
        paths = all;
        pathsAvailable = available;
    }

    public void findDefaultStorage() {
        Context context = BaseApplication.mContext;
        String saved = context == null ? "" : PreferenceUtils.getPrefString(context, KEY_CURRENT_LOCATION, "");
        if (saved != null && pathsAvailable.contains(saved)) {
            currentPath = saved;
            return;
        }
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null && pathsAvailable.contains(primary.getAbsolutePath())) {
            currentPath = primary.getAbsolutePath();
        } else if (!pathsAvailable.isEmpty()) {
            currentPath = pathsAvailable.get(0);
        } else if (context != null) {
            currentPath = context.getFilesDir().getAbsolutePath();
        }
    }

    /**
     * The root of the volume that holds an app folder such as
     * /storage/sdcard1/Android/data/PACKAGE/files.
     */
    private static String volumeRoot(File appDir) {
        String path = appDir.getAbsolutePath();
        int index = path.indexOf(File.separator + "Android" + File.separator + "data" + File.separator);
        return index > 0 ? path.substring(0, index) : path;
    }
}
