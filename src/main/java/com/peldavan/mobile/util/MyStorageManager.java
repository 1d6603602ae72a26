package com.peldavan.mobile.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;

import com.peldavan.mobile.base.BaseApplication;

import java.io.File;
import java.util.ArrayList;

import xtcore.utils.PreferenceUtils;

/**
 * The storage volumes downloads can go to. getVolumePaths lists the volumes' root paths (paths)
 * and those now mounted (pathsAvailable), from the storage manager (Android 11 on) or the app's
 * external folders; findDefaultStorage picks currentPath: the one chosen in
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
        if (context != null && Build.VERSION.SDK_INT >= 30) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            for (StorageVolume volume : storageManager.getStorageVolumes()) {
                File dir = volume.getDirectory();
                if (dir != null) {
                    add(all, available, dir.getAbsolutePath(), Environment.MEDIA_MOUNTED.equals(volume.getState()));
                }
            }
        } else if (context != null) {
            for (File dir : ContextCompat.getExternalFilesDirs(context, null)) {
                if (dir != null) {
                    add(all, available, volumeRoot(dir),
                            Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(dir)));
                }
            }
        }
        if (all.isEmpty()) {
            File primary = Environment.getExternalStorageDirectory();
            if (primary != null) {
                add(all, available, primary.getAbsolutePath(),
                        Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
            }
        }
        paths = all;
        pathsAvailable = available;
    }

    private static void add(ArrayList<String> all, ArrayList<String> available, String path, boolean mounted) {
        if (!all.contains(path)) {
            all.add(path);
            if (mounted) {
                available.add(path);
            }
        }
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
