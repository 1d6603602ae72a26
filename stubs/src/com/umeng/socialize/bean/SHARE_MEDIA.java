/*
 * Stands in for the Umeng share SDK's SHARE_MEDIA (com.umeng.socialize.bean): the platforms the
 * app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, SINA, QQ, QZONE, SMS, EMAIL, MORE
}
