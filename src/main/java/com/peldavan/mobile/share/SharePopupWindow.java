/*
 * Opens a Umeng share board for the hosting activity and shares the content stored by
 * setShareContent to whichever platform the user taps. On a tap, show() first checks that the
 * platform app is installed. It then sends either a WeChat mini program card, when a course id is
 * set and plain WeChat is chosen, or a web link card. Both paths report to shareCallback. That
 * callback logs a click when enabled, uploads the share when shareType is set and the network is
 * up, shows toasts, and forwards the outcome to the ShareResultListener. onShareActivityResult
 * passes activity results on to UMShareAPI.
 */
package com.peldavan.mobile.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.toast.WatchTimeToast;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.callback.ShareXtDouCallback;
import com.peldavan.net.api.ApiManager;

import java.util.HashMap;

import xtcore.utils.LogUtil;
import xtcore.utils.SystemUtils;

public class SharePopupWindow
{

    private BaseActivity activity;
    private String shareTitle;
    private String shareDescription;
    private String shareImageUrl;
    private String shareTargetUrl;
    private String courseId;
    /**
     * Board action; show() replaces it with a fresh instance on each call.
     */
    public ShareAction mShareAction;
    /**
     * Starts empty, so no share upload happens until setShareType gives a non-empty value.
     */
    private String shareType="";
    private ShareResultListener shareListener;
    private HashMap<SHARE_MEDIA, ShareAction> actionMap = new HashMap<>();
    /**
     * Per-platform spam values that override appendSpam's built-in defaults.
     */
    private HashMap<SHARE_MEDIA, String> spamMap = new HashMap<>();
    private boolean spamEnabled;
    private boolean appendLink;

    private String logModule;
    private String logPage;
    private boolean needLog;

    /**
     * Only the activity is kept; the parent view is not stored.
     */
    public SharePopupWindow(final BaseActivity activity, View parent) {
        this.activity = activity;
    }

    /**
     * Stores values without checking them; a null courseId later selects the web card path even
     * for WeChat.
     */
    public void setShareContent(String courseId, String title, String description, String imageUrl, String targetUrl, boolean spam, boolean isTxt) {
        this.courseId = courseId;
        shareTitle = title;
        shareImageUrl = imageUrl;
        shareDescription = description;
        shareTargetUrl = targetUrl;
        spamEnabled = spam;
        appendLink = isTxt;
    }
    public void setShareType(String shareType){
        this.shareType=shareType;
    }
    public void setNeedLog(boolean b, String logModule, String logPage) {
        this.needLog = b;
        this.logModule = logModule;
        this.logPage = logPage;
    }

    public void show() {
        mShareAction = new ShareAction(activity);
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SMS,
                SHARE_MEDIA.MORE)
                .setShareboardclickCallback(new ShareBoardlistener()
                { //自定义分享面板事件

                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (snsPlatform.mPlatform.equals(SHARE_MEDIA.SINA) && !ShareAppChecker.isSinaInstalled(activity)) {
                            ToastHelper.makeText(activity, ShareAppChecker.getNotInstalledTip(snsPlatform.mPlatform), Toast.LENGTH_SHORT).show();
                        } else if (!ShareAppChecker.isInstalled(snsPlatform.mPlatform, UMShareAPI.get(activity), activity)) {
                            ToastHelper.makeText(activity, ShareAppChecker.getNotInstalledTip(snsPlatform.mPlatform), Toast.LENGTH_SHORT).show();
                        } else {
                            // Only plain WEIXIN with a non-null courseId takes the mini program
                            // path, and an empty courseId still counts as set. Circle, favorite
                            // and other platforms always get a web card.
                            if (null != courseId && snsPlatform.mPlatform.equals(SHARE_MEDIA.WEIXIN)) {
                                sendMiniProgram();
                            }
                            else {
                                // Each tap builds a new ShareAction carrying web media for the
                                // tapped platform, separate from mShareAction, which only drives
                                // the board.
                                UMWeb web = new UMWeb(shareTargetUrl);
                                web.setTitle(shareTitle);
                                web.setDescription(shareDescription);
                                web.setThumb(new UMImage(activity, shareImageUrl));
                                new ShareAction(activity).withMedia(web)
                                        .setPlatform(share_media)
                                        .setCallback(shareCallback)
                                        .share();
                            }
                        }
                    }
                });
        // BG_SHAPE_NONE draws board items without a background shape.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        mShareAction.open(config);
    }

    //微信分享小程序
    public void sendMiniProgram(){
        UMImage image = new UMImage(activity,shareImageUrl);//网络图片
        // The path below appends courseId as plain text, so courseId 42 gives
        // "pages/coursepages/courseabout/courseabout?id=42".
        UMMin umMin = new UMMin(shareTargetUrl);
        // 兼容低版本的网页链接
        umMin.setThumb(image);// 小程序消息封面图片
        umMin.setTitle(shareTitle);// 小程序消息title
        umMin.setDescription(shareDescription);// 小程序消息描述
        // 小程序原始id
        umMin.setUserName("MINI_PROGRAM_ORIGINAL_ID");
        //小程序页面路径
        umMin.setPath("pages/coursepages/courseabout/courseabout?id=" + courseId);
        new ShareAction(activity).withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareCallback).share();
        // These logs run right after share() returns; the share outcome arrives later through
        // shareCallback.
        LogUtil.d2("courseID："+courseId);
        LogUtil.d2("strTitle："+shareTitle);
        LogUtil.d2("strContent："+shareDescription);
        LogUtil.d2("strTargetUrl："+shareTargetUrl);
        LogUtil.d2("strImageUrl："+shareImageUrl);
    }
    /**
     * When b is true, adds a spam query parameter, using "&" if the text already holds "?" and "?"
     * otherwise. Example: "a/c?id=1" for WEIXIN with no map entry becomes
     * "a/c?id=1&spam=wechat_fragment_android.share". Platforms outside the listed ones, such as
     * WEIXIN_FAVORITE or MORE, come back unchanged even when b is true.
     */
    private String appendSpam(String shareText, SHARE_MEDIA share_media, boolean b) {
        if (b) {
            String result = "";
            String symbol = "?";
            if (shareText.contains(symbol)) {
                symbol = "&";
            }
            String spamValue = spamMap.get(share_media);
            if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                result = shareText + symbol + "spam=" + (spamValue == null ? "wechat_fragment_android.share" : spamValue);
            } else if (share_media == SHARE_MEDIA.SINA) {
                result = shareText + symbol + "spam=" + (spamValue == null ? "weibo_fragment_android.share" : spamValue);
            } else if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                result = shareText + symbol + "spam=" + (spamValue == null ? "qq_fragment_android.share" : spamValue);
            } else if (share_media == SHARE_MEDIA.SMS || share_media == SHARE_MEDIA.EMAIL) {
                result = shareText + symbol + "spam=" + (spamValue == null ? "email_fragment_android.share" : spamValue);
            } else {
                result = shareText;
            }
            return result;
        } else {
            return shareText;
        }
    }

    /**
     * SMS joins text and URL with no separator. Sina with spam set inserts "，" plus the URL after
     * the last "》" when appendLink is false, and only if "》" is not the final character. For
     * "x《y》z", index 3 is below length minus 1 (4), giving "x《y》，URLz". When appendLink is true,
     * the spam-tagged URL is added at the end instead. Sina always gets the fixed suffix, and
     * other platforms keep the text unchanged.
     */
    private String appendShareText(String shareText, String target_url, SHARE_MEDIA share_media, boolean spam) {
        String text;
        if (share_media == SHARE_MEDIA.SMS) {
            text = shareText + target_url;
        } else if (share_media == SHARE_MEDIA.SINA && spam) {
            text = shareText;
            int index = text.lastIndexOf("》");
            if (index >= 0 && index < text.length() - 1) {
                if (!(appendLink)) {
                    text = text.substring(0, index + 1) + "，" + target_url + text.substring(index + 1, text.length());
                }
            }
            // Uses the spamEnabled field rather than the spam parameter to decide whether the URL
            // is tagged.
            if (appendLink) {
                String url = appendSpam(target_url, share_media, spamEnabled);
                text += " " + url + " ";
            }
            text += "更多免费精品课程尽在@学堂在线";
        } else {
            text = shareText;
        }
        return text;
    }

    /**
     * Posts the share with the user's access token header and the platform's channel. Only a
     * non-zero status shows a toast, via runOnUiThread so it appears on the main thread whichever
     * thread delivers onResult. Status 0 shows nothing here.
     */
    private void uploadShare(SHARE_MEDIA share_media, String shareType) {
        ApiManager.getInstance().getShareService().uploadShare(UserUtils.getAccessTokenHeader(), shareType, Utils.getShareChannel(share_media), new ShareXtDouCallback() {
            @Override
            public void onResult(final int status, String message) {
                if (activity != null) {
                    if (status != 0) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WatchTimeToast.makeText(activity, status, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns the fixed text for the listed codes; any other code comes back as its decimal
     * string, for example 400 becomes "400".
     */
    public String getErrMessage(int err) {
        String restrip = "";
        if (err == 5016) {
            restrip = "分享内容重复";
        } else if (err == 5035 || err == 5039) {
            restrip = "发布内容频率太高";
        } else if (err == 5005) {
            restrip = "访问频率超限，可一会儿再试";
        } else if (err == 5017) {
            restrip = "图像文件大小不正确";
        } else if (err == 5018) {
            restrip = "appurl不正确";
        } else if (err == 5019) {
            restrip = "图像url不正确";
        }
        else {
            restrip = err+"";
        }
        return restrip;
    }

    /**
     * Shared by both the web card and mini program share paths.
     */
    private UMShareListener shareCallback = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            //记录点击日志
            if (needLog && activity != null) {
                // Click log uses the activity's pageID and an empty string for the fourth
                // argument.
                activity.addClickLog(logPage,
                        logModule,
                        activity.pageID,
                        "",
                        true);
            }
            // Email and SMS get neither a toast nor an upload. For other platforms, a non-empty
            // shareType with network available triggers an upload, whose own toast appears only on
            // a non-zero status; otherwise the plain success toast is shown.
            if (!platform.equals(SHARE_MEDIA.EMAIL) && !platform.equals(SHARE_MEDIA.SMS)) {
                if (!TextUtils.isEmpty(shareType)){
                    if(SystemUtils.isNetworkAvailable(activity)){
                        uploadShare(platform, shareType);
                    }
                    else{
                        ToastHelper.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    ToastHelper.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
                }
            }
            // The listener always gets 200 on success, whatever the upload later returns.
            if (shareListener != null) {
                shareListener.onShareResult(platform, 200);
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String errMes = "";
            if (t != null) {
                // Message is the share_failed text followed by the throwable's message when that
                // message is non-empty.
                errMes = activity.getString(R.string.share_failed) + (!TextUtils.isEmpty(t.getMessage()) ? t.getMessage() : "");
            } else {
                errMes = activity.getString(R.string.share_failed);
            }
            if (!platform.equals(SHARE_MEDIA.EMAIL) && !platform.equals(SHARE_MEDIA.SMS)) {
                ToastHelper.makeText(activity, errMes, Toast.LENGTH_SHORT).show();
            }
            if (shareListener != null) {
                // Error code passed on is always 0.
                shareListener.onShareError(platform, 0);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

    };

    public void setOnShareListener(ShareResultListener listener) {
        shareListener = listener;
    }

    /**
     * Delegates to setShareContent, whose parameter order differs from this method's.
     */
    public void initShareContent(String courseId, String shareTargetUrl, String shareDescription, String shareImageUrl, String shareTitle, boolean spam, boolean isText) {
        this.setShareContent(courseId, shareTitle, shareDescription, shareImageUrl, shareTargetUrl, isText, spam);
    }

    /**
     * Converts the SharePlatform to its SHARE_MEDIA key before storing the action.
     */
    public void initSpecialContent(SharePlatform sp, ShareAction action) {
        setSepicalAction(sp.getShareMedia(), action);
    }

    public void setSpam(SharePlatform sp, String platform) {
        setSpam(sp.getShareMedia(), platform);
    }

    /**
     * HashMap put means a later value for the same platform replaces the earlier one.
     */
    public void setSpam(SHARE_MEDIA sm, String platform) {
        spamMap.put(sm, platform);
    }

    public void setSepicalAction(SHARE_MEDIA sm, ShareAction action) {
        actionMap.put(sm, action);
    }

    public interface ShareResultListener
    {
        void onShareError(SHARE_MEDIA platform, int errorCode);

        void onShareResult(SHARE_MEDIA platform, int resultCode);

        void onPlatformSelected(SharePlatform sharePlatform);
    }

    /**
     * A null intent is not forwarded to UMShareAPI; the activity parameter here hides the field.
     */
    public void onShareActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (data != null) {
            UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        }
    }
}
