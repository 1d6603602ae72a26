/*
 * Opens a share board and, when a platform is picked, shares to it. The content fields,
 * `actionMap` and `spamMap` are filled beforehand by the setters and read only at that point, so
 * they must be set before the user picks a platform. `share` first checks that the platform's app
 * is installed. It then uses the caller's own action for that platform if there is one, and
 * otherwise builds an SMS text or a web-page share. Every share reports to `shareListener`, which
 * logs on success and shows a toast for success or failure. The host activity must forward
 * `onActivityResult` so that the share SDK gets the answer from a platform's app.
 */
package com.peldavan.mobile.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.toast.ToastHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashMap;

/**
 * 分享面板：微信、朋友圈、微博、QQ、QQ空间和短信。
 * A platform given its own ShareAction (setShareAction) shares that; SMS shares the text set by
 * setSmsShare; the others share the web page set by setShareContent, its link tagged with the
 * platform's spam tag when spam is on.
 */
public class ShareHelper {

    /**
     * Used for the board, the SDK, the toasts, and for the click log when it is a `BaseActivity`.
     */
    private Activity activity;
    /**
     * Null until the first `show`; each `show` replaces it with a new board, and `dismiss` closes
     * the latest one.
     */
    private ShareAction boardAction;
    private boolean showing;

    private String targetUrl;
    private String text;
    private String imageUrl;
    private String title;
    /**
     * When false, no link gets a spam tag, even for a platform that has one in `spamMap`.
     */
    private boolean spam;

    /**
     * Null until `setSmsShare` runs, directly or through `setShareContent`; once set, a later
     * `setShareContent` leaves the SMS text as it is.
     */
    private String smsText;
    private String smsUrl;

    /**
     * A platform's action is shared as given, with no platform set on it here, so the caller must
     * set the platform itself; the stored content is not used for that platform.
     */
    private HashMap<SHARE_MEDIA, ShareAction> actionMap = new HashMap<>();
    /**
     * Keys come only from `SharePlatform`, which has no SMS entry, so the SMS link is never
     * tagged.
     */
    private HashMap<SHARE_MEDIA, String> spamMap = new HashMap<>();

    /**
     * Logging happens only when this is true and the activity is a `BaseActivity`.
     */
    private boolean needLog;
    private String logModule;
    private String logPage;

    public ShareHelper(Activity activity, View parent) {
        this.activity = activity;
    }

    /**
     * @param appendLink whether the link is added to the text, which only SMS sends as text
     */
    public void setShareContent(String targetUrl, String text, String imageUrl, String title, boolean spam, boolean appendLink) {
        this.targetUrl = targetUrl;
        this.text = text;
        this.imageUrl = imageUrl;
        this.title = title;
        this.spam = spam;
        // An earlier `setSmsShare` call wins, so a caller can give SMS its own text before or
        // after setting the web content.
        if (smsText == null) {
            setSmsShare(targetUrl, text, imageUrl, title, spam, appendLink);
        }
    }

    /**
     * SMS sends the text, followed by the link when appendLink is set and the link is not empty.
     */
    public void setSmsShare(String targetUrl, String text, String imageUrl, String title, boolean spam, boolean appendLink) {
        smsText = text == null ? "" : text;
        // Without `appendLink`, or with an empty link, `smsUrl` is "", and `share` sends only the
        // text; otherwise it sends the text followed directly by the link.
        smsUrl = appendLink && !TextUtils.isEmpty(targetUrl) ? appendSpam(targetUrl, SHARE_MEDIA.SMS, spam) : "";
    }

    public void setShareAction(SharePlatform platform, ShareAction action) {
        // A second action for the same platform replaces the first.
        actionMap.put(platform.getShareMedia(), action);
    }

    public void setSpamTag(SharePlatform platform, String tag) {
        spamMap.put(platform.getShareMedia(), tag);
    }

    public void setLogInfo(boolean needLog, String logModule, String logPage) {
        this.needLog = needLog;
        this.logModule = logModule;
        this.logPage = logPage;
    }

    public void show() {
        boardAction = new ShareAction(activity);
        // The board shows these six platforms in this order; no other platform can be picked from
        // it.
        boardAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
                        // Marked as not showing as soon as a platform is picked, before the share
                        // starts.
                        showing = false;
                        share(media);
                    }
                });
        ShareBoardConfig config = new ShareBoardConfig();
        // Removes the background shape behind each platform icon.
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        boardAction.open(config);
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (boardAction != null) {
            boardAction.close();
        }
        showing = false;
    }

    private void share(SHARE_MEDIA media) {
        // Sina is checked by the Weibo package name because the SDK check would pass it; SMS,
        // email and "more" always pass.
        if (media == SHARE_MEDIA.SINA ? !ShareAppChecker.isSinaInstalled(activity)
                : !ShareAppChecker.isInstalled(media, UMShareAPI.get(activity), activity)) {
            ToastHelper.makeText(activity, ShareAppChecker.getNotInstalledTip(media), Toast.LENGTH_SHORT).show();
            return;
        }
        // The caller's action for this platform wins over the stored content.
        ShareAction action = actionMap.get(media);
        if (action == null) {
            if (media == SHARE_MEDIA.SMS) {
                // Uses the text stored by `setSmsShare`, which `share` expects to have been set by
                // then.
                action = new ShareAction(activity).withText(smsText + smsUrl);
            } else {
                // The link gets this platform's spam tag, and the title, description and thumbnail
                // all come from `setShareContent`.
                UMWeb web = new UMWeb(appendSpam(targetUrl, media, spam));
                web.setTitle(title);
                web.setDescription(text);
                web.setThumb(new UMImage(activity, imageUrl));
                action = new ShareAction(activity).withMedia(web);
            }
            // The platform is set only on actions built here.
            action.setPlatform(media);
        }
        // Given and built actions alike report to the same listener.
        action.setCallback(shareListener).share();
    }

    /**
     * Adds "spam=TAG" with "?" or, when the link already has a query, "&". A platform without a
     * tag keeps its link as it is.
     */
    private String appendSpam(String url, SHARE_MEDIA media, boolean spam) {
        String tag = spamMap.get(media);
        if (!spam || tag == null || url == null) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "spam=" + tag;
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            // Records the page, module, the activity's page id, an empty value and true.
            if (needLog && activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.addClickLog(logPage, logModule, baseActivity.pageID, "", true);
            }
            ToastHelper.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable t) {
            // The SDK's error message, when there is one, is appended directly after the "share
            // failed" text.
            String message = activity.getString(R.string.share_failed);
            if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                message += t.getMessage();
            }
            ToastHelper.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
        }
    };

    /**
     * Goes to the SDK of the activity passed in, not of the field.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
