package com.peldavan.mobile.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.peldavan.mobile.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Checks that the app a share goes to is installed, and names it when it is not.
 */
public class ShareAppChecker {

    private static final String SINA_PACKAGE = "com.sina.weibo";

    /**
     * The share SDK treats Sina as always there (it can fall back to a web page), so the Weibo
     * app is looked up by its package name.
     */
    public static boolean isSinaInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SINA_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * SMS, email and the system "more" sheet need no app of their own; the others ask the SDK.
     */
    public static boolean isInstalled(SHARE_MEDIA media, UMShareAPI api, Activity activity) {
        if (media == SHARE_MEDIA.SMS || media == SHARE_MEDIA.EMAIL || media == SHARE_MEDIA.MORE) {
            return true;
        }
        return api.isInstall(activity, media);
    }

    /**
     * The string resource to show when the platform's app is missing.
     */
    public static int getNotInstalledTip(SHARE_MEDIA media) {
        if (media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) {
            return R.string.share_qq_not_installed;
        } else if (media == SHARE_MEDIA.SINA) {
            return R.string.share_weibo_not_installed;
        } else if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE
                || media == SHARE_MEDIA.WEIXIN_FAVORITE) {
            return R.string.share_wechat_not_installed;
        }
        return R.string.share_app_not_installed;
    }
}
