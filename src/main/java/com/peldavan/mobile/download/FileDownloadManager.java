package com.peldavan.mobile.download;

import com.peldavan.mobile.util.MyStorageManager;
import com.peldavan.net.config.Urls;

import java.io.File;

import netutils.engine.DownloadEngine;
import netutils.http.FileDownloadCallback;

/**
 * Downloads a plain file (such as a certificate) into the app's folder of the current storage
 * path, named after the URL's last part; a server path ("/media/...") is read from the course
 * server's host. A file already there is not fetched again: its callback hears
 * onAlreadyDownloaded instead. The callbacks come on the main thread.
 */
public class FileDownloadManager {

    public static final String FILE_DIR = "peldavan";

    public static void downloadFile(String url, final DownloadCallback callback) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        if (name.length() == 0) {
            name = String.valueOf(url.hashCode());
        }
        File target = new File(MyStorageManager.currentPath + File.separator + FILE_DIR, name);
        if (url.startsWith("/")) {
            url = Urls.ROOT_URL + url;
        }
        if (target.exists() && target.length() > 0) {
            callback.onAlreadyDownloaded();
            return;
        }
        new DownloadEngine().download(url, target.getAbsolutePath(), new FileDownloadCallback<File>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onLoading(long total, long current) {
                callback.onLoading(total, current);
            }

            @Override
            public void onSuccess(File file) {
                callback.onSuccess(file);
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String desc) {
                callback.onFailure(error, errorNo, desc);
            }
        });
    }

    /**
     * A file download's listener: onSuccess(file) hands the file to onDownloaded.
     */
    public abstract static class DownloadCallback extends FileDownloadCallback<Object> {

        @Override
        public void onSuccess(Object result) {
            onDownloaded((File) result);
        }

        public void onDownloaded(File file) {
        }

        public void onAlreadyDownloaded() {
        }
    }
}
