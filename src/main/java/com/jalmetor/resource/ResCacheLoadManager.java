/*
 * Resolves a resource to a local file and reports its path through a listener: http URLs map to a
 * cache path and are served from disk when cached, or else downloaded on an AsyncTask, while
 * absolute paths are reported only if the file exists. The static activeDownloads queue, shared by
 * every manager, holds the cache paths being fetched, so a second task for the same file waits
 * instead of downloading it again. Each loadResource call replaces the manager's single listener
 * and task.
 */
package com.jalmetor.resource;

import android.os.AsyncTask;

import com.jalmetor.util.FileCacheUtil;
import com.jalmetor.util.LogUtil2;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ResCacheLoadManager {

	private static final ConcurrentLinkedQueue<String> activeDownloads = new ConcurrentLinkedQueue<String>();

	private OnResLoaderFinishedListener listener;
	private DownloadTask task;
	private boolean updateLastModified = true;
	private boolean cancelOnTaskCancel = true;

	public void setUpdateLastModified(boolean updateLastModified) {
		this.updateLastModified = updateLastModified;
	}

	public void loadResource(String url, OnResLoaderFinishedListener listener) {
		if (url == null || listener == null)
			return;
		this.listener = listener;
		// Any other URL form, and an absolute path whose file is missing, returns without calling
		// the listener.
		if (url.startsWith("http://")) {
			ResDownloader downloader = new ResDownloader();
			String cachePath = downloader.getCachePath(url);
			File cacheFile = new File(cachePath);
			if (cacheFile.exists()) {
				touchFile(cacheFile);
				this.listener.onResLoadFinished(cachePath, 0);
			} else {
				task = new DownloadTask();
				task.execute(url);
			}
		} else if (url.startsWith("/")) {
			File file = new File(url);
			if (file.exists()) {
				touchFile(file);
				this.listener.onResLoadFinished(url, 0);
			}
		}
	}

	public void cancelLoad() {
		if (task != null) {
			LogUtil2.error("termination Load!");
			task.cancel(true);
		}
	}

	public void setCancelOnTaskCancel(boolean cancelOnTaskCancel) {
		this.cancelOnTaskCancel = cancelOnTaskCancel;
		cancelLoad();
	}

	private void touchFile(File file) {
		if (updateLastModified) {
			file.setLastModified(System.currentTimeMillis());
		}
	}

	private class DownloadTask extends AsyncTask<String, Void, String> {

		private ResDownloader r;
		private String key;
		private int resultCode;
		private boolean downloading;

		protected String doInBackground(String... params) {
			String url = null;
			if (FileCacheUtil.hasFreeSpaceOnSd()) {
				r = new ResDownloader();
				key = r.getCachePath(params[0]);
				if (activeDownloads.contains(key)) {
					// Another task is fetching the same file; this task then returns the path once
					// the file exists.
					waitForDownload(key);
					if (new File(key).exists())
						url = key;
				} else {
					LogUtil2.error("start download!");
					// A task that registers the key sets downloading, which marks it as the one
					// that must remove the key when it ends.
					activeDownloads.add(key);
					downloading = true;
					url = r.download(params[0]);
				}
			} else {
				LogUtil2.error("sd空间不足55M");
				resultCode = OnResLoaderFinishedListener.LOADER_FAIL_LACK_OF_SPACE;
			}
			// 如果task被取消了
			if (isCancelled()) {
				if (downloading) {
					if (url != null)
						activeDownloads.remove(url);
					else
						activeDownloads.remove(key);
				}
				resultCode = OnResLoaderFinishedListener.LOADER_FAIL_USER_CANCEL;
			} else {
				return url;
			}
			return null;
		}

		/**
		 * AsyncTask calls this only for tasks that were not cancelled, so a cancelled load never
		 * reaches the listener.
		 */
		protected void onPostExecute(String result) {
			deliverResult(result);
		}

		protected void deliverResult(String filePath) {
			if (filePath != null) {
				// Removing the returned path clears the key when it equals the registered cache
				// path; a downloader that got null removes its key instead.
				activeDownloads.remove(filePath);
				File cacheFile = new File(filePath);
				touchFile(cacheFile);
			} else if (downloading) {
				activeDownloads.remove(key);
			}
			listener.onResLoadFinished(filePath, resultCode);
		}

		@Override
		protected void onCancelled() {
			// cancelOnTaskCancel decides whether cancelling the task also stops the underlying
			// download.
			if (r != null && cancelOnTaskCancel) {
				LogUtil2.verbose("task cancelled!!!!!!!!!!!!!!!!!1");
				r.cancelDownload();
			}
			super.onCancelled();
		}

		private void waitForDownload(String key) {
			// Polls once a second until the key leaves the queue or the task is cancelled; an
			// interrupt is only logged, and polling continues.
			while (activeDownloads.contains(key)) {
				if (isCancelled()) {
					break;
				}
				try {
					LogUtil2.verbose("waiting........." + Thread.currentThread().getName());
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					LogUtil2.error("thread wake up!");
				}
			}

		}

	}

	public interface OnResLoaderFinishedListener {

		public static int LOADER_SUCCESS = 0;
		public static int LOADER_FAIL_LACK_OF_SPACE = 1;
		public static int LOADER_FAIL_USER_CANCEL = 2;

		void onResLoadFinished(String absolutePath, int errorCode);

	}

}
