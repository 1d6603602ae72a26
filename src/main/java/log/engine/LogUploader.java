/*
 * Collects the regular files in the directory saved under the "logDirPath" preference, packs them
 * into an in-memory zip and posts it. upload moves this work to a new thread, while uploadNow does
 * it on the caller's thread. The callback's onFailure gets 0 when there are no files, -1 for a zip
 * error, the HTTP status for a rejected post, or the client's exception code when no response
 * came. Files are deleted only in the success path, so after a failed upload they are still there
 * for the next try.
 */
package log.engine;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import config.bean.ConfigBean;
import log.engine.callback.UploadCallback;
import netutils.engine.ResponseCallback;
import netutils.httpclient.core.BasicHttpClient;
import netutils.httpclient.core.HttpRequestException;
import xtcore.utils.LogUtil;
import xtcore.utils.PreferenceUtils;

/**
 * Uploads the cached behaviour log files (the directory stored as "logDirPath") as one zip in a
 * POST through the app's HTTP client, on a thread of its own; the files are deleted once the
 * server has taken them.
 */
public class LogUploader {

    public static void upload(final String url, final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadNow(url, callback);
            }
        }, "log-upload").start();
    }

    static void uploadNow(String url, final UploadCallback callback) {
        Context context = ConfigBean.getInstance().getContext();
        String dir = PreferenceUtils.getPrefString(context, "logDirPath", "");
        List<File> files = new ArrayList<File>();
        // listFiles returns null when the path is not a readable directory, and that case ends in
        // the no-files failure below.
        File[] listed = new File(dir).listFiles();
        if (listed != null) {
            for (File file : listed) {
                // Subdirectories are skipped, so the zip is flat: one entry per file, named by its
                // simple name.
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        if (files.isEmpty()) {
            callback.onFailure(0, "no log files in " + dir);
            return;
        }
        byte[] zip;
        try {
            zip = zip(files);
        } catch (IOException e) {
            LogUtil.e("log upload: " + e.getMessage());
            callback.onFailure(-1, String.valueOf(e.getMessage()));
            return;
        }
        // The list that was zipped is captured, so only the files sent in this archive are
        // deleted; files written to the directory after the listing stay.
        final List<File> sent = files;
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String body, Map<String, List<String>> headers) {
                for (File file : sent) {
                    // The result of delete is ignored, so a file that cannot be removed is sent
                    // again on the next upload.
                    file.delete();
                }
                callback.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, String body, Map<String, List<String>> headers) {
                callback.onFailure(statusCode, body);
            }

            @Override
            public void onError(int exceptionCode, String message, String requestUrl) {
                LogUtil.e("log upload: " + message);
                callback.onFailure(exceptionCode, message);
            }
        };
        try {
            new BasicHttpClient().post(url, "application/zip", zip, responseCallback);
        } catch (HttpRequestException e) {
            // A request that throws takes the same onError path as a reported error, so it is
            // logged and its exception code is passed on.
            responseCallback.onError(e.getExceptionCode(), e.getMessage(), url);
        }
    }

    private static byte[] zip(List<File> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (File file : files) {
            zip.putNextEntry(new ZipEntry(file.getName()));
            // Each file is read whole into memory before being written to its entry, and the
            // archive itself is built in a byte array.
            InputStream in = new FileInputStream(file);
            try {
                zip.write(read(in));
            } finally {
                in.close();
            }
            zip.closeEntry();
        }
        // close writes the zip's central directory; calling toByteArray before it would give an
        // unreadable archive.
        zip.close();
        return bytes.toByteArray();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at end of stream; a zero-byte file gives an empty entry.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
