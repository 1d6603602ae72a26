package config.bean;

import android.content.Context;
import android.os.Build;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import netutils.engine.ResponseCallback;
import netutils.httpclient.core.BasicHttpClient;
import netutils.httpclient.core.HttpRequestException;
import netutils.httpclient.core.ParameterList;
import xtcore.utils.LogUtil;
import xtcore.utils.PreferenceUtils;
import xtcore.utils.SystemUtils;

/**
 * Sets up ConfigBean when the app starts: the context, the user's id of the last launch, the
 * device's uuid (made once and kept in the settings), a new session id and the distribution
 * channel, which requests send as "spam".
 */
public class AppInitializer {

    static final String KEY_UUID = "uuid";
    static final String KEY_UPLOAD_UUID_SUCC = "uploadUUIDSucc";

    private static volatile String spam;

    public static void init(Context context, String channel) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ConfigBean config = ConfigBean.getInstance();
        config.setContext(app);
        config.setStrUID(PreferenceUtils.getPrefString(app, ConfigBean.KEY_UID, null));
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
     * url through the app's HTTP client, on a thread of its own; a 2xx answer is kept as
     * "uploadUUIDSucc", so it is not sent again.
     */
    public static void registerDevice(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ConfigBean config = ConfigBean.getInstance();
                ParameterList params = new ParameterList();
                params.add(new ParameterList.StringParameter("uuid", config.getStrUUID()));
                params.add(new ParameterList.StringParameter("channel", spam));
                params.add(new ParameterList.StringParameter("platform", "android"));
                params.add(new ParameterList.StringParameter("model", Build.MODEL));
                params.add(new ParameterList.StringParameter("os_version", Build.VERSION.RELEASE));
                params.add(new ParameterList.StringParameter("app_version", SystemUtils.getVersionName()));
                ResponseCallback callback = new ResponseCallback() {
                    @Override
                    public void onSuccess(int statusCode, String body, Map<String, List<String>> headers) {
                        if (statusCode < 300) {
                            PreferenceUtils.setPrefBoolean(config.getContext(), KEY_UPLOAD_UUID_SUCC, true);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String body, Map<String, List<String>> headers) {
                        LogUtil.e("registerDevice: status " + statusCode);
                    }

                    @Override
                    public void onError(int exceptionCode, String message, String requestUrl) {
                        LogUtil.e("registerDevice: " + message);
                    }
                };
                try {
                    new BasicHttpClient().post(url, params, callback);
                } catch (HttpRequestException e) {
                    callback.onError(e.getExceptionCode(), e.getMessage(), url);
                }
            }
        }, "register-device").start();
    }
}
