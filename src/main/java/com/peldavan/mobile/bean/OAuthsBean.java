/*
 * Describes one third-party login option: a string resource id for its label, a drawable id for
 * its icon, and the SHARE_MEDIA platform passed to the social library. getOAuthsList builds the
 * fixed set of options.
 */
package com.peldavan.mobile.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.peldavan.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class OAuthsBean {
    private int titleId;
    private int iconId;
    private SHARE_MEDIA media;

    public OAuthsBean(int titleId, int iconId, SHARE_MEDIA media) {
        this.titleId = titleId;
        this.iconId = iconId;
        this.media = media;
    }

    /**
     * Returns the string resource id, not resolved text.
     */
    public int getTitle() {
        return titleId;
    }

    public void setTitle(int titleId) {
        this.titleId = titleId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setShareMedia(SHARE_MEDIA media) {
        this.media = media;
    }

    public SHARE_MEDIA getShareMedia() {
        return media;
    }


    /**
     * Builds a new list on every call, so callers may change it freely. The order is always
     * WEIXIN, then QQ, then SINA.
     */
    public static List<OAuthsBean> getOAuthsList() {
        List<OAuthsBean> oAuthsList = new ArrayList<>();
        oAuthsList.add(new OAuthsBean(R.string.wechat_login,R.drawable.ic_oauth_wechat, SHARE_MEDIA.WEIXIN));
        oAuthsList.add(new OAuthsBean(R.string.qq_login,R.drawable.ic_oauth_qq,SHARE_MEDIA.QQ));
        oAuthsList.add(new OAuthsBean(R.string.weibo_login,R.drawable.ic_oauth_weibo,SHARE_MEDIA.SINA));
        return oAuthsList;
    }
}
