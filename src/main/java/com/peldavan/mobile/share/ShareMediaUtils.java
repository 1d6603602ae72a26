package com.peldavan.mobile.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Locale;

/**
 * Maps a share platform to the provider name the server and the bound-account table use.
 */
public class ShareMediaUtils {

    /**
     * QQ and Qzone are "qq", Sina is "weibo", every WeChat target is "weixin"; any other platform
     * gives its own name in lower case.
     */
    public static String getPlatformName(SHARE_MEDIA media) {
        if (media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) {
            return "qq";
        } else if (media == SHARE_MEDIA.SINA) {
            return "weibo";
        } else if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE
                || media == SHARE_MEDIA.WEIXIN_FAVORITE) {
            return "weixin";
        }
        return media.toString().toLowerCase(Locale.US);
    }
}
