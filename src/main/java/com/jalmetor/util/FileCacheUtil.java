/*
 * Locates and creates the app's cache folders under external storage, measures their size and free
 * space, and empties them. Each folder getter checks that external storage is mounted, creates its
 * folder if needed, and reports failure through the two nested checked exceptions. The size, space
 * and cleanup helpers catch those exceptions and fall back to zero or to doing nothing.
 */
package com.jalmetor.util;

import android.os.Environment;

import com.jalmetor.App;

import java.io.File;

public class FileCacheUtil {
  public static final String FILE_SEP = "_";
  public static final String AUDIO_CACHE_ROOT = "/aifudao/audio_cache";
  public static final String COMMON_PHRASE_ROOT = "/aifudao/phrase";
  public static final String RESOURCE_ROOT = "/aifudao/resource";
  public static final String DRAW_CACHE_ROOT = "/aifudao/draw_cache";
  /**
   * Minimum free bytes for hasFreeSpaceOnSd; getFreeSpace must be strictly greater.
   */
  public static final int FREE_SD_SPACE = 55000000;

  /**
   * Joins parent and name and creates the folder with its parents; a failed mkdirs is only logged
   * and the path is still returned.
   */
  public static String makeFolderFromDir(String parent, String name) {
    File rootDir = new File(parent + File.separator + name);
    if (!rootDir.exists()) {
      boolean ret = rootDir.mkdirs();
      if (!ret) {
        AppLogger.d("can't make rootdir.");
      }
    }
    return rootDir.getAbsolutePath();
  }

  /**
   * Throws ExternalStorageNotAbleException unless storage is mounted, and MakeDirException if the
   * folder is missing and cannot be created. getPhraseDir, getDrawCacheDir and getResourceDir
   * follow the same steps for their own roots.
   */
  public static String getAudioCacheDir() throws ExternalStorageNotAbleException,
      MakeDirException {
    if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
        .getExternalStorageState())) {
      throw new ExternalStorageNotAbleException();
    }
    // The root constants start with '/', so plain concatenation yields a path under the storage
    // directory.
    File rootDir = new File(Environment.getExternalStorageDirectory()
        + AUDIO_CACHE_ROOT);
    if (!rootDir.exists()) {
      boolean ret = rootDir.mkdirs();
      if (!ret) {
        AppLogger.d("can't make dir.");
        throw new MakeDirException();
      }
    }
    return rootDir.getAbsolutePath();
  }

  public static String getPhraseDir()
      throws ExternalStorageNotAbleException, MakeDirException {
    if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
        .getExternalStorageState())) {
      throw new ExternalStorageNotAbleException();
    }
    File rootDir = new File(Environment.getExternalStorageDirectory()
        + COMMON_PHRASE_ROOT);
    if (!rootDir.exists()) {
      boolean ret = rootDir.mkdirs();
      if (!ret) {
        AppLogger.d("can't make dir.");
        throw new MakeDirException();
      }
    }
    return rootDir.getAbsolutePath();
  }

  public static String getDrawCacheDir()
      throws ExternalStorageNotAbleException, MakeDirException {
    if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
        .getExternalStorageState())) {
      throw new ExternalStorageNotAbleException();
    }
    File rootDir = new File(Environment.getExternalStorageDirectory()
        + DRAW_CACHE_ROOT);
    if (!rootDir.exists()) {
      boolean ret = rootDir.mkdirs();
      if (!ret) {
        AppLogger.d("can't make dir.");
        throw new MakeDirException();
      }
    }
    return rootDir.getAbsolutePath();
  }

  /**
   * Only a failure on the draw cache folder throws; a failure on the subfolder is just logged.
   */
  public static String makeDirFromDrawCacheRoot(String folderName)
      throws ExternalStorageNotAbleException, MakeDirException {
    return makeFolderFromDir(getDrawCacheDir(), folderName);
  }

  /**
   * Creates the draw cache folder if it is missing and then empties it; errors are printed and
   * otherwise ignored.
   */
  public static void clearDrawCache() {
    try {
      String drawCacheDir = getDrawCacheDir();
      cleanDir(drawCacheDir);
    } catch (ExternalStorageNotAbleException e) {
      e.printStackTrace();
    } catch (MakeDirException e) {
      e.printStackTrace();
    }
  }

  /**
   * 判断SD卡上的剩余空间是否够用
   */
  public static boolean hasFreeSpaceOnSd() {
    // Stays 0 when the resource folder cannot be reached, so the answer is then false.
    long freeSpace = 0L;
    String resDir;
    try {
      resDir = getResourceDir();
      freeSpace = new File(resDir).getFreeSpace();
    } catch (ExternalStorageNotAbleException e) {
      e.printStackTrace();
    } catch (MakeDirException e) {
      e.printStackTrace();
    }
    if (freeSpace <= FileCacheUtil.FREE_SD_SPACE) {
      return false;
    }
    return true;
  }

  /**
   * Returns 0 when the resource folder cannot be reached.
   */
  public static long getResCacheTotalSize() {
    long size = 0;
    try {
      size = getDirTotalSize(getResourceDir());
    } catch (ExternalStorageNotAbleException e) {
      e.printStackTrace();
    } catch (MakeDirException e) {
      e.printStackTrace();
    }
    return size;
  }

  /**
   * Sums file lengths under path, descending into subfolders; folder entries add nothing
   * themselves. A path that is not a directory throws IllegalAccessError.
   */
  public static long getDirTotalSize(String path) {
    long size = 0;
    File file = new File(path);
    if (file.isDirectory()) {
      File[] children = file.listFiles();
      for (int i = 0; i < children.length; i++) {
        if (children[i].isDirectory()) {
          size += getDirTotalSize(children[i].getAbsolutePath());
        } else
          size += children[i].length();
      }
    } else {
      throw new IllegalAccessError();
    }
    return size;
  }

  /**
   * deleteRecursively empties the given directory but never deletes it, and this loop then removes
   * any top-level entries left. The root directory is kept.
   */
  public static void cleanDir(String path) {
    File dir = new File(path);
    FileCacheUtil.deleteRecursively(dir);
    // A null listing, as for a missing folder, leaves nothing to do.
    File[] fileList = dir.listFiles();
    if (fileList != null) {
      for (File f : fileList) {
        f.delete();
      }
    }
  }

  private static String getDataDir() {
    return App.dataDir;
  }

  /**
   * Joins the name onto App.dataDir without checking that the file exists; isLibExist does that
   * check.
   */
  public static String getLibraryPath(String name) {
    return getDataDir() + File.separator + name;
  }

  public static boolean isLibExist(String libName) {
    String libPath = getLibraryPath(libName);
    File file = new File(libPath);
    return file.exists();
  }

  public static String getResourceDir()
      throws ExternalStorageNotAbleException, MakeDirException {
    if (!android.os.Environment.MEDIA_MOUNTED.equals(
        android.os.Environment.getExternalStorageState())) {
      throw new ExternalStorageNotAbleException();
    }
    File rootDir = new File(
        Environment.getExternalStorageDirectory() + RESOURCE_ROOT);
    if (!rootDir.exists()) {
      boolean ret = rootDir.mkdirs();
      if (!ret) {
        AppLogger.d("can't make dir.");
        throw new MakeDirException();
      }
    }
    return rootDir.getAbsolutePath();
  }

  /**
   * Builds the path inside the resource folder; the file itself is not created.
   */
  public static String makeResPath(String name)
      throws ExternalStorageNotAbleException, MakeDirException {
    String resourceDir = getResourceDir();

    return new File(resourceDir + File.separator + name).getAbsolutePath();
  }

  /**
   * Given a folder, deletes everything inside it but keeps the folder; given a file or a path that
   * does not exist, calls delete on it directly.
   */
  private static void deleteRecursively(File fileOrDirectory) {
    if (fileOrDirectory == null) {
      return;
    }
    if (fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
      File[] children = fileOrDirectory.listFiles();
      if (children != null) {
        for (int i = 0; i < children.length; i++) {
          if (children[i].isDirectory()) {
            deleteRecursively(children[i]);
            // The subfolder is emptied first because File.delete removes only empty directories.
            children[i].delete();
          } else
            children[i].delete();
        }
      }
    } else
      fileOrDirectory.delete();
  }

  /**
   * Thrown when external storage is not in the mounted state.
   */
  public static class ExternalStorageNotAbleException extends Exception {
    private static final long serialVersionUID = 7537824780464931266L;
  }

  /**
   * Thrown when a required cache folder is absent and mkdirs fails.
   */
  public static class MakeDirException extends Exception {
    private static final long serialVersionUID = 712984902533645730L;
  }
}
