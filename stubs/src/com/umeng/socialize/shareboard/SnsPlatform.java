/*
 * Stands in for the Umeng share SDK's SnsPlatform (com.umeng.socialize.shareboard): the platform
 * of a share board item.
 */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public SHARE_MEDIA mPlatform;
}
