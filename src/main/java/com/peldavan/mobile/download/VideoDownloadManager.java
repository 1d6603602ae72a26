package com.peldavan.mobile.download;

import com.peldavan.mediaplayer.PlayerUtils;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.util.MyStorageManager;
import com.peldavan.mobile.util.SDUtils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.callback.VideoUrlCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import netutils.engine.DownloadEngine;
import netutils.http.FileDownloadCallback;

/**
 * Runs the video downloads one at a time: each handler (a video's ccId, its target path, quality
 * and callback) waits in order; the running one gets its URL from the video service and is
 * downloaded by netutils' DownloadEngine. Pausing or deleting a handler reports USER_STOP or
 * DELETE_STOP to its callback at once; a transfer already under way is let run out and its file is
 * dropped when the handler was deleted.
 */
public class VideoDownloadManager {

    private static VideoDownloadManager instance;

    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private Task running;

    public static synchronized VideoDownloadManager getInstance() {
        if (instance == null) {
            instance = new VideoDownloadManager();
        }
        return instance;
    }

    public synchronized boolean isInTask(String ccId) {
        return tasks.containsKey(ccId);
    }

    public synchronized void addHandler(String ccId, String path, int quality, FileDownloadCallback<File> callback) {
        if (tasks.containsKey(ccId)) {
            return;
        }
        tasks.put(ccId, new Task(ccId, path, quality, callback));
        next();
    }

    public void pauseHandler(String ccId) {
        stop(ccId, VideoDownloadUtils.USER_STOP, false);
    }

    /**
     * Takes a handler out. delete: its download was deleted, so its callback hears DELETE_STOP and
     * any partial file goes. startNext: the next waiting handler starts.
     */
    public void deleteHandler(String ccId, boolean delete, boolean startNext) {
        if (delete) {
            stop(ccId, VideoDownloadUtils.DELETE_STOP, true);
        } else {
            synchronized (this) {
                Task task = tasks.remove(ccId);
                if (task != null && task == running) {
                    running = null;
                }
            }
        }
        if (startNext) {
            synchronized (this) {
                next();
            }
        }
    }

    private void stop(String ccId, int code, boolean delete) {
        Task task;
        synchronized (this) {
            task = tasks.remove(ccId);
            if (task == null) {
                return;
            }
            task.stopped = true;
            task.deleted = delete;
            if (task == running) {
                running = null;
            }
            if (delete) {
                task.callback.setDelete(true);
            }
        }
        task.callback.onFailure(null, code, delete ? "deleted" : "paused");
        synchronized (this) {
            next();
        }
    }

    private void next() {
        if (running != null || tasks.isEmpty()) {
            return;
        }
        running = new ArrayList<>(tasks.values()).get(0);
        start(running);
    }

    private void start(final Task task) {
        if (!SDUtils.checkEmptySize(MyStorageManager.currentPath)) {
            finish(task, VideoDownloadUtils.NOSPACE_ERROR, "no space");
            return;
        }
        ApiManager.getInstance().getVideoService().requestUrl(PlayerUtils.getDefaultHttpHeader(BaseApplication.mContext),
                task.ccId, task.quality, new VideoUrlCallback() {
                    @Override
                    public void onSuccess(ArrayList<String> urls, String tag) {
                        if (urls == null || urls.isEmpty()) {
                            finish(task, VideoDownloadUtils.GET_URL_ERROR, "no url");
                        } else {
                            download(task, urls.get(0));
                        }
                    }

                    @Override
                    public void onError(int code, String msg, String tag) {
                        finish(task, VideoDownloadUtils.GET_URL_ERROR, msg);
                    }
                });
    }

    /** A handler that could not start: its callback hears the code unless it was stopped meanwhile. */
    private void finish(Task task, int code, String msg) {
        synchronized (this) {
            if (task.stopped) {
                return;
            }
        }
        task.callback.onFailure(null, code, msg);
    }

    private void download(final Task task, String url) {
        new DownloadEngine().download(url, task.path, new FileDownloadCallback<File>() {
            @Override
            public void onStart() {
                if (!task.stopped) {
                    task.callback.onStart();
                }
            }

            @Override
            public void onLoading(long total, long current) {
                if (!task.stopped && total > 0) {
                    task.callback.onLoading(total, current);
                }
            }

            @Override
            public void onSuccess(File file) {
                if (task.deleted) {
                    file.delete();
                } else if (!task.stopped) {
                    task.callback.onSuccess(file);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String desc) {
                if (!task.stopped) {
                    task.callback.onFailure(error, errorNo, desc);
                }
            }
        });
    }

    private static class Task {
        final String ccId;
        final String path;
        final int quality;
        final FileDownloadCallback<File> callback;
        volatile boolean stopped;
        volatile boolean deleted;

        Task(String ccId, String path, int quality, FileDownloadCallback<File> callback) {
            this.ccId = ccId;
            this.path = path;
            this.quality = quality;
            this.callback = callback;
        }
    }
}
