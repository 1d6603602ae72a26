/*
 * Streams a URL into a target file on a new thread and posts every callback to the main looper, so
 * listeners may touch the UI. Only status 200 counts as success; redirects and any other code go
 * to onFailure with the server's status message, and nothing is written. Missing parent
 * directories of the target are created before writing.
 */
package netutils.engine;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import netutils.http.FileDownloadCallback;

/**
 * Downloads a URL into a file on a background thread and reports on the main thread through a
 * FileDownloadCallback: onStart, onLoading(total, current) after each chunk, then onSuccess(file),
 * or onFailure with the HTTP status (or -1 when the transfer itself failed). A failed download
 * leaves no file.
 */
public class DownloadEngine {

    private static final int TIMEOUT = 30000;

    private final Handler main = new Handler(Looper.getMainLooper());

    public void download(final String url, final String targetPath, final FileDownloadCallback<File> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, new File(targetPath), callback);
            }
        }, "DownloadEngine").start();
    }

    private void fetch(String url, File target, FileDownloadCallback<File> callback) {
        main.post(() -> callback.onStart());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // getResponseCode is where the connection is actually made, so connect errors and
            // timeouts land in the IOException branch.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                final String message = conn.getResponseMessage();
                main.post(() -> callback.onFailure(null, status, message));
                return;
            }
            // getContentLength gives -1 when the server sends no length, so onLoading's total can
            // be -1 while current keeps growing.
            long total = conn.getContentLength();
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long current = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buff = new byte[8192];
                int len;
                // Each read copies up to 8192 bytes; if every read fills the buffer, a 20000-byte
                // body posts current values of 8192, 16384, then 20000.
                while ((len = in.read(buff)) > 0) {
                    out.write(buff, 0, len);
                    current += len;
                    // current changes on every pass, so the lambda, which runs later on the main
                    // thread, captures a final copy.
                    final long loaded = current;
                    main.post(() -> callback.onLoading(total, loaded));
                }
            } finally {
                out.close();
                in.close();
            }
            main.post(() -> callback.onSuccess(target));
        } catch (IOException e) {
            // Deleting removes any partly written file; because this also runs for errors raised
            // before writing starts, a file already at that path is removed too.
            target.delete();
            main.post(() -> callback.onFailure(e, -1, e.getMessage()));
        } finally {
            if (conn != null) {
                // disconnect runs on every path, including the early return for a non-200 status.
                conn.disconnect();
            }
        }
    }
}
