package com.jalmetor.resource;

import com.jalmetor.util.FileCacheUtil;
import com.jalmetor.util.LogUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a resource into the resource cache; the cache file is named after the url.
 */
public class ResDownloader {
	private volatile boolean cancelled = false;

	public String getCachePath(String url) {
		String name = Integer.toHexString(url.hashCode()) + FileCacheUtil.FILE_SEP
				+ url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
		try {
			return FileCacheUtil.makeResPath(name);
		} catch (FileCacheUtil.ExternalStorageNotAbleException e) {
			return null;
		} catch (FileCacheUtil.MakeDirException e) {
			return null;
		}
	}

	/**
	 * @return the cached file, or null when the download failed or was cancelled
	 */
	public String download(String url) {
		String path = getCachePath(url);
		if (path == null) {
			return null;
		}
		File part = new File(path + ".part");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[8192];
				int n;
				while (!cancelled && (n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (cancelled || !part.renameTo(new File(path))) {
				part.delete();
				return null;
			}
			return path;
		} catch (IOException e) {
			LogUtil2.warn("download failed: " + url + " " + e);
			part.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public void cancelDownload() {
		cancelled = true;
	}
}
