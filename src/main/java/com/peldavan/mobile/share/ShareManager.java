package com.peldavan.mobile.share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Links and unlinks a third-party account through the share SDK. An authorization's result goes
 * to the login listener (bind); a removed authorization goes to the share listener, which then
 * unbinds on the server.
 */
public class ShareManager {

    private Activity activity;
    private OAuthDataCallback callback;

    public ShareManager(Activity activity) {
        this.activity = activity;
        this.callback = new OAuthDataCallback(activity);
    }

    public void setOAuthLoginListener(OAuthDataCallback.OAuthLoginListener listener) {
        callback.setLoginListener(listener);
    }

    public void setOAuthShareListener(OAuthDataCallback.OAuthShareListener listener) {
        callback.setShareListener(listener);
    }

    public void authorize(SHARE_MEDIA media) {
        callback.setMode(OAuthDataCallback.ACTION_BIND);
        UMShareAPI.get(activity).getPlatformInfo(activity, media, callback);
    }

    public void deleteAuthorization(SHARE_MEDIA media) {
        callback.setMode(OAuthDataCallback.ACTION_UNBIND);
        UMShareAPI.get(activity).deleteOauth(activity, media, callback);
    }

    /**
     * Platforms that log in through their own app answer here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
