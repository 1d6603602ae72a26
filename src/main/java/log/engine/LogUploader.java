package log.engine;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import config.bean.ConfigBean;
import log.engine.callback.UploadCallback;
import xtcore.utils.LogUtil;
import xtcore.utils.PreferenceUtils;

/**
 * Uploads the cached behaviour log files (the directory stored as "logDirPath") as one zip in a
 * POST, on a thread of its own; the files are deleted once the server has taken them (2xx).
 */
public class LogUploader {

    static final int TIMEOUT = 15000;

    public static void upload(final String url, final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadNow(url, callback);
            }
        }, "log-upload").start();
    }

    static void uploadNow(String url, UploadCallback callback) {
        Context context = ConfigBean.getInstance().getContext();
        String dir = PreferenceUtils.getPrefString(context, "logDirPath", "");
        List<File> files = new ArrayList<File>();
        File[] listed = new File(dir).listFiles();
        if (listed != null) {
            for (File file : listed) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        if (files.isEmpty()) {
            callback.onFailure(0, "no log files in " + dir);
            return;
        }
        HttpURLConnection conn = null;
        try {
            byte[] zip = zip(files);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/zip");
            if (ConfigBean.getInstance().getStrUUID() != null) {
                conn.setRequestProperty("uuid", ConfigBean.getInstance().getStrUUID());
            }
            conn.setFixedLengthStreamingMode(zip.length);
            OutputStream out = conn.getOutputStream();
            out.write(zip);
            out.close();
            int status = conn.getResponseCode();
            if (status >= 200 && status < 300) {
                for (File file : files) {
                    file.delete();
                }
                callback.onSuccess();
            } else {
                InputStream error = conn.getErrorStream();
                callback.onFailure(status, error == null ? "" : new String(read(error), "UTF-8"));
            }
        } catch (IOException e) {
            LogUtil.e("log upload: " + e.getMessage());
            callback.onFailure(-1, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] zip(List<File> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (File file : files) {
            zip.putNextEntry(new ZipEntry(file.getName()));
            InputStream in = new FileInputStream(file);
            try {
                zip.write(read(in));
            } finally {
                in.close();
            }
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
