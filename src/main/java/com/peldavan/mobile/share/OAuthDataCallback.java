/*
 * Receives Umeng authorization results and routes them by the mode set beforehand. Unbind results
 * go straight to the share listener. Login and bind results first take a user id and token from
 * the returned map and then go to the info listener or the login listener. Callers set the mode
 * and the matching listener before authorization starts; an unset mode is 0, which equals
 * ACTION_BIND. Errors reach every listener that is set, whatever the mode, while start and cancel
 * events are ignored.
 */
package com.peldavan.mobile.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 本DataCallback用于 bind unbind login 逻辑
 */
public class OAuthDataCallback implements UMAuthListener {

    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_REGISTER = 1;

    /**
     * Values for mode; onComplete compares mode against exactly these three.
     */
    public static final int ACTION_BIND = 0;
    public static final int ACTION_UNBIND = 1;
    public static final int ACTION_LOGIN = 2;
    private Context context;
    /**
     * 获取数据监听
     */
    private OAuthInfoListener infoListener;
    /**
     * 登录监听
     */
    private OAuthLoginListener loginListener;
    /**
     * 解绑结果监听
     */
    private OAuthShareListener shareListener;
    /**
     * 当前行为类型
     */
    private int mode;

    public OAuthDataCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int status, Map<String, String> map) {
        // Unbind returns before the map is read, so only the status and platform matter on this
        // path.
        if (mode == ACTION_UNBIND) {
            if (shareListener != null) {
                shareListener.onShareResult(status, share_media);
            }
            return;
        }
        // Prefers "uid" and falls back to "openid"; TextUtils.isEmpty treats both null and "" as
        // missing, so an empty uid also triggers the fallback.
        String uid = map.get("uid");
        if (TextUtils.isEmpty(uid)){
            uid = map.get("openid");
        }
        String pf = ShareMediaUtils.getPlatformName(share_media);
        Log.i("peldavan_oauth",map.keySet().toString());
        // Token uses the same fallback rule: "access_token" first, then "access_secret" when it is
        // null or empty.
        String token= map.get("access_token");
        if (TextUtils.isEmpty(token)){
            token=map.get("access_secret");
        }

        // ACTION_LOGIN feeds infoListener.getInfo, and ACTION_BIND feeds
        // loginListener.onLoginSuccess along with the full map; any other mode value drops the
        // result without a callback.
        if (mode == ACTION_LOGIN) {
            if (infoListener != null) {
                infoListener.getInfo(uid,token,pf);
            }
        } else if (mode == ACTION_BIND) {
            if (loginListener != null) {
                loginListener.onLoginSuccess(uid,token,pf,map);
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int status, Throwable throwable) {
        // Errors are not filtered by mode, so when both listeners are set, both are told about the
        // same failure.
        if (infoListener != null) {
            infoListener.getError(status);
        }
        if (loginListener != null) {
            loginListener.onLoginError(status,throwable.getMessage());
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int status) {

    }

    public interface OAuthInfoListener {
        void getInfo(String uid, String token, String type);

        void getError(int status);
    }

    public interface OAuthLoginListener {
        void onUidReceived(String type);

        void onLoginSuccess(String sid, String token, String type, Map<String, String> map);

        void onLoginError(int status ,String error);
    }

    public interface OAuthShareListener {
        void onShareResult(int status, SHARE_MEDIA type);
    }

    protected void setMode(int mode) {
        this.mode = mode;
    }

    protected void setInfoListener(OAuthInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    protected void setLoginListener(OAuthLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    protected void setShareListener(OAuthShareListener shareListener) {
        this.shareListener = shareListener;
    }

}
