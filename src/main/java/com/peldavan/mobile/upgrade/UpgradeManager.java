package com.peldavan.mobile.upgrade;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.peldavan.mobile.bean.newtable.TableBound3Oauth;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.GetUpgradeDataBean;
import com.peldavan.net.callback.UpgradeCallback;

import config.bean.ConfigBean;

import java.io.File;

import xtcore.utils.LogUtil;
import xtcore.utils.PreferenceUtils;

/**
 * The launch's version work (SplashActivity): asking the server for a newer release, carrying an
 * old version's data over, and removing what an old version left behind.
 */
public class UpgradeManager {

    private static final String TAG = "UpgradeManager";

    private final Context context;

    public UpgradeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Asks for the newest release and then sends what to handler, whatever the answer, so the
     * launch goes on; a newer release for this channel is logged (the settings' upgrade row offers
     * it).
     */
    public void checkUpgrade(final Handler handler, final int what) {
        ApiManager.getInstance().getUpgradeApi().checkUpgrade(UserUtils.getDefaultHttpHeader(), new UpgradeCallback() {
            @Override
            public void onSuccess(GetUpgradeDataBean bean, String tag) {
                if (bean != null && bean.getIntVersionCode() > Utils.getAppVersionCode(context)
                        && Utils.getChannel(context).equals(bean.getStrChannel())
                        && !TextUtils.isEmpty(bean.getStrUrl())) {
                    LogUtil.d(TAG, "new version " + bean.getStrVersion());
                }
                handler.sendEmptyMessage(what);
            }

            @Override
            public void onError(int code, String msg, String tag) {
                LogUtil.d(TAG, "upgrade check failed: " + code + " " + msg);
                handler.sendEmptyMessage(what);
            }
        });
    }

    /**
     * Data of a version before 2.0: the user and third-party bindings move into this version's
     * tables, then what a 2.0 version kept besides.
     */
    public void migrateOldData() {
        new TableUser().copyFromOld();
        new TableBound3Oauth().copyFromOld();
        migrateUserData();
    }

    /**
     * Data of a 2.0 version: the signed-in user's id, which 2.0 kept only in its user table, is
     * taken into the app's settings, so the copied user stays signed in.
     */
    public void migrateUserData() {
        TableUser user = new TableUser().getUser();
        if (user != null && !TextUtils.isEmpty(user.userID) && !"xtAndroidDB".equals(user.userID)) {
            ConfigBean.getInstance().setStrUID(user.userID);
        }
    }

    /**
     * What an older version may have left: an update package it downloaded.
     */
    public void cleanupOldVersion() {
        String path = PreferenceUtils.getPrefString(context, "download_apk_file_path", "");
        if (!TextUtils.isEmpty(path)) {
            File apk = new File(path);
            if (!apk.exists() || apk.delete()) {
                PreferenceUtils.setPrefString(context, "download_apk_file_path", "");
            }
        }
    }
}
