package com.peldavan.mobile.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The platforms a share can go to, each with the SHARE_MEDIA that the share SDK knows it by.
 */
public enum SharePlatform {
    QQ(SHARE_MEDIA.QQ),
    QZONE(SHARE_MEDIA.QZONE),
    WECHAT(SHARE_MEDIA.WEIXIN),
    CIRCLE(SHARE_MEDIA.WEIXIN_CIRCLE),
    WEIBO(SHARE_MEDIA.SINA);

    private SHARE_MEDIA shareMedia;

    SharePlatform(SHARE_MEDIA shareMedia) {
        this.shareMedia = shareMedia;
    }

    public SHARE_MEDIA getShareMedia() {
        return shareMedia;
    }
}
