package com.peldavan.mobile.share;

import com.peldavan.mobile.plugin.pay.PayConstant;
import com.umeng.socialize.PlatformConfig;

/**
 * Gives the share SDK each platform's app keys; run once when the application starts.
 */
public class ShareInitializer {

    public static void init() {
        PlatformConfig.setWeixin(PayConstant.WXID, "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "YOUR_WEIBO_REDIRECT_URL");
    }
}
