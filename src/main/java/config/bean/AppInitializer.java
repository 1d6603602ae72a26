package config.bean;

import android.content.Context;
import android.os.Build;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import xtcore.utils.LogUtil;
import xtcore.utils.PreferenceUtils;
import xtcore.utils.SystemUtils;

/**
 * Sets up ConfigBean when the app starts: the context, the device's uuid (made once and kept in
 * the settings), a new session id and the distribution channel, which requests send as "spam".
 */
public class AppInitializer {

    static final String KEY_UUID = "uuid";
    static final String KEY_UPLOAD_UUID_SUCC = "uploadUUIDSucc";

    private static volatile String spam;

    public static void init(Context context, String channel) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ConfigBean config = ConfigBean.getInstance();
        config.setContext(app);
        String uuid = PreferenceUtils.getPrefString(app, KEY_UUID, "");
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            PreferenceUtils.setPrefString(app, KEY_UUID, uuid);
        }
        config.setStrUUID(uuid);
        config.setStrSession(UUID.randomUUID().toString());
        spam = channel;
    }

    /** The channel given to init. */
    public static String getSpam() {
        return spam;
    }

    /**
     * Registers this device (uuid, channel, model, Android and app versions) with a form POST to
     * url on a thread of its own; a 2xx answer is kept as "uploadUUIDSucc", so it is not sent
     * again.
     */
    public static void registerDevice(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    ConfigBean config = ConfigBean.getInstance();
                    String form = "uuid=" + encode(config.getStrUUID())
                            + "&channel=" + encode(spam)
                            + "&platform=android"
                            + "&model=" + encode(Build.MODEL)
                            + "&os_version=" + encode(Build.VERSION.RELEASE)
                            + "&app_version=" + encode(SystemUtils.getVersionName());
                    byte[] body = form.getBytes("UTF-8");
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setFixedLengthStreamingMode(body.length);
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                    int status = conn.getResponseCode();
                    if (status >= 200 && status < 300) {
                        PreferenceUtils.setPrefBoolean(config.getContext(), KEY_UPLOAD_UUID_SUCC, true);
                    } else {
                        LogUtil.e("registerDevice: status " + status);
                    }
                } catch (Exception e) {
                    LogUtil.e("registerDevice: " + e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, "register-device").start();
    }

    private static String encode(String value) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
