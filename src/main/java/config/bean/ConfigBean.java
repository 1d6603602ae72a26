package config.bean;

import android.content.Context;

import xtcore.utils.PreferenceUtils;

/**
 * What the app's libraries share about this run: the application context, the user's id (kept in
 * the settings across launches), the device's uuid, this launch's session id and the
 * Authorization value ("Bearer ..." or null) that every request carries.
 */
public class ConfigBean {

    static final String KEY_UID = "uid";

    private static final ConfigBean instance = new ConfigBean();

    private volatile Context context;
    private volatile String strUID;
    private volatile String strUUID;
    private volatile String strSession;
    private volatile String accessToken;

    private ConfigBean() {
    }

    public static ConfigBean getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    void setContext(Context context) {
        this.context = context;
    }

    public String getStrUID() {
        return strUID;
    }

    public void setStrUID(String strUID) {
        this.strUID = strUID;
        if (context != null) {
            PreferenceUtils.setPrefString(context, KEY_UID, strUID);
        }
    }

    public String getStrUUID() {
        return strUUID;
    }

    void setStrUUID(String strUUID) {
        this.strUUID = strUUID;
    }

    public String getStrSession() {
        return strSession;
    }

    void setStrSession(String strSession) {
        this.strSession = strSession;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** The whole Authorization value, e.g. "Bearer abc". */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
