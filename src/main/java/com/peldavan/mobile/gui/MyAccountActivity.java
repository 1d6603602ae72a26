/*
 * Shows and edits the signed-in user's account screen: profile fields, email and mobile binding,
 * the password-reset entry, real-name verification status, and links to third-party login
 * platforms. The screen is first filled from the local TableUser row, then refreshed from the
 * user-profile API, and each response is written back to local storage before the views change.
 * Platform link state lives in TableBound3Oauth rows; a ShareManager drives authorize and
 * de-authorize, and its callbacks lead to the bind and unbind API calls. EventBus events from
 * other screens update email, mobile and verification state while this screen is open.
 */
package com.peldavan.mobile.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.bean.newtable.TableBound3Oauth;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.eventbus.EmailBindEvent;
import com.peldavan.mobile.gui.dialog.ChangeBindDialog;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.share.OAuthDataCallback;
import com.peldavan.mobile.share.ShareManager;
import com.peldavan.mobile.share.ShareMediaUtils;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.mobile.util.NetRunningCallback;
import com.peldavan.mobile.util.NetUtils;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.UserVerifyConstant;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.view.XTCircleImageView;
import com.peldavan.net.callback.OauthBindCallback;
import com.peldavan.net.callback.OauthAccountStatusCallback;
import com.peldavan.net.callback.OauthUnbindCallback;
import com.peldavan.net.callback.UserProfileCallback;
import com.peldavan.net.bean.GetUserProfileBean;
import com.peldavan.net.bean.OauthAccountStatusDataBean;
import com.peldavan.net.bean.OtherOauthRequestBean;
import com.peldavan.net.bean.UserVerifyStatusBean;
import com.peldavan.net.api.ApiManager;

import config.bean.ConfigBean;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import log.engine.LogBean;

import netutils.http.HttpHeader;

import xtcore.utils.PreferenceUtils;

/**
 * 个人设置
 */
public class MyAccountActivity extends BaseActivity implements ChangeBindDialog.ChangeBindDialogListener {
    private TextView nicknameView;
    private TextView nameView;
    private TextView emailView;
    private TextView mobileView;
    private TextView weixinNicknameView;
    private TextView weiboNicknameView;
    private TextView qqNicknameView;
    private TextView realNameView;

    private EditText infoEdit;
    private ImageView qqImage;
    private ImageView authPicImage;
    private ImageView weiboImage;
    private ImageView authsImage;
    private ImageView weixinImage;

    private LinearLayout resetPwdLayout;
    private LinearLayout emailLayout;
    private LinearLayout mobileLayout;

    private TableUser user;
    private TableBound3Oauth boundOauth;

    private CustomProgressDialog loadingDialog;
    private XTCircleImageView avatarImage;


    private ShareManager shareHelper;
    private boolean boundPassword = false;

    // status code from UserVerifyConstant.getVerifyStatus: TO_REAL_NAME not verified,
    // REAL_NAME_PENDING pending, REAL_NAME_FAIL failed, REAL_NAME_SUCC verified
    private int verifyStatus = UserVerifyConstant.TO_REAL_NAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        this.pageID = "ACCOUNT";
        // A signed-out user is sent straight back, so none of the init steps run and the EventBus
        // registration is skipped.
        if (!UserUtils.isLogin()) {
            finish();
        } else {
            // The order matters: initView creates loadingDialog and the views that initData and
            // initListener then use.
            initActionBar();
            initView();
            initData();
            initListener();
            // Registration is needed for the two onEventMainThread handlers to receive
            // EmailBindEvent and UserVerifyStatusBean posts.
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void initView() {
        nicknameView = (TextView) findViewById(R.id.text_account_nickname);
        nameView = (TextView) findViewById(R.id.text_account_name);
        emailView = (TextView) findViewById(R.id.text_accoun_email);
        mobileView = (TextView) findViewById(R.id.text_accoun_mobile);
        weiboImage = (ImageView) findViewById(R.id.img_account_weibo);
        qqImage = (ImageView) findViewById(R.id.img_account_qq);
        weixinImage = (ImageView) findViewById(R.id.img_account_weixin);
        authsImage = (ImageView) findViewById(R.id.img_account_auths);
        resetPwdLayout = (LinearLayout) findViewById(R.id.linearlyt_account_reset_pwd);
        emailLayout = (LinearLayout) findViewById(R.id.linearlyt_account_email);
        mobileLayout = (LinearLayout) findViewById(R.id.linearlyt_account_mobile);
        avatarImage = (XTCircleImageView) findViewById(R.id.img_account_icon);
        // A single loading dialog is shared by the oauth-status, profile and bind requests; unbind
        // requests create their own.
        loadingDialog = CustomProgressDialog.createLoadingDialog(this);
        infoEdit = (EditText) findViewById(R.id.text_my_account_info);
        weixinNicknameView = (TextView) findViewById(R.id.text_account_weixin_nickname);
        weiboNicknameView = (TextView) findViewById(R.id.text_account_weibo_nickname);
        qqNicknameView = (TextView) findViewById(R.id.text_account_qq_nickname);

        authPicImage = (ImageView) findViewById(R.id.ivShowAuthPic);
        realNameView = (TextView) findViewById(R.id.tvToRealName);
    }

    /**
     * Maps verifyStatus onto the real-name view. Case REAL_NAME_SUCC hides tv and shows the badge
     * image. The other cases set text and background and hide the badge, but do not change tv's
     * visibility. Any other value leaves both views as they are.
     */
    private void refreshRealNameView(TextView tv) {
        switch (verifyStatus) {
            case UserVerifyConstant.TO_REAL_NAME:
                tv.setText(R.string.go_user_verify);
                tv.setBackgroundResource(R.drawable.bg_to_realname);
                this.authPicImage.setVisibility(View.GONE);
                break;
            case UserVerifyConstant.REAL_NAME_FAIL:
                tv.setText(R.string.user_verify_fail);
                tv.setBackgroundResource(R.drawable.bg_realname_fail);
                this.authPicImage.setVisibility(View.GONE);
                break;
            case UserVerifyConstant.REAL_NAME_PENDING:
                tv.setText(R.string.user_verify_pending);
                tv.setBackgroundResource(R.drawable.bg_realname_running);
                this.authPicImage.setVisibility(View.GONE);
                break;
            case UserVerifyConstant.REAL_NAME_SUCC:
                tv.setVisibility(View.GONE);
                this.authPicImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void initData() {
        // These must be set before loadOauthAndShare, because its callbacks write into boundOauth.
        user = new TableUser();
        boundOauth = new TableBound3Oauth();
        loadOauthAndShare();
        // Replaces the placeholder with the stored row for the current uid, so the screen shows
        // cached data before any network result arrives.
        user = user.getUser(UserUtils.getUid());
        ImageLoader.getInstance().displayImage(user.getAvatar(), avatarImage,
                ImageOptionsProvider.getInstance().getDisplayOptions());

        setTextOrDefault(emailView, user.getEmail(), this.getString(R.string.not_bind));
        setTextOrDefault(mobileView, user.getPhoneNumber(), this.getString(R.string.not_bind));
        setTextOrDefault(nicknameView, user.getUserName(), this.getString(R.string.not_input));
        setTextOrDefault(nameView, user.getName(), this.getString(R.string.not_input));
        // Only the exact string "approved" shows the small verified icon. The real-name view below
        // uses the status mapped by UserVerifyConstant instead.
        if (user.getVerifiStatus().equals("approved")) {
            authsImage.setVisibility(View.VISIBLE);
        } else {
            authsImage.setVisibility(View.GONE);
        }
        // The password-reset row is shown only when the user has a password bound. The email and
        // mobile click handlers also read this flag.
        boundPassword = user.isBoundPWD();
        if (!boundPassword) {
            resetPwdLayout.setVisibility(View.GONE);
        } else {
            resetPwdLayout.setVisibility(View.VISIBLE);
        }

        verifyStatus = UserVerifyConstant.getVerifyStatus(this.user.getVerifiStatus());
        refreshRealNameView(this.realNameView);

        // The profile refresh runs only through NetUtils.isNetForRunning, so with no network the
        // cached values stay on screen.
        NetUtils.isNetForRunning(new NetRunningCallback() {
            @Override
            public void onRunning() {
                getDataFromNet();
            }
        });
    }

    /**
     * Reads every stored platform row for the current uid, keyed by platform name. For QQ, WEIXIN
     * and SINA it shows either the stored name and bound flag, or the not-bound label when no row
     * exists.
     */
    private void refreshOauthStatus() {
        Map<String, TableBound3Oauth> map = boundOauth.getAll(UserUtils.getUid());
        TableBound3Oauth oauthBean = map.get(ShareMediaUtils.getPlatformName(SHARE_MEDIA.QQ));
        if (oauthBean == null) {
            setPlatformBound(ShareMediaUtils.getPlatformName(SHARE_MEDIA.QQ), getResources()
                            .getString(R.string.text_no_bound),
                    false);
        } else {
            setPlatformBound(ShareMediaUtils.getPlatformName(SHARE_MEDIA.QQ), oauthBean.name, oauthBean.isBound());
        }
        oauthBean = map.get(ShareMediaUtils.getPlatformName(SHARE_MEDIA.WEIXIN));
        if (oauthBean == null) {
            setPlatformBound(ShareMediaUtils.getPlatformName(SHARE_MEDIA.WEIXIN), getResources()
                            .getString(R.string.text_no_bound),
                    false);
        } else {
            setPlatformBound(ShareMediaUtils.getPlatformName(SHARE_MEDIA.WEIXIN), oauthBean.name, oauthBean.isBound());
        }
        oauthBean = map.get(ShareMediaUtils.getPlatformName(SHARE_MEDIA.SINA));
        if (oauthBean == null) {
            setPlatformBound(ShareMediaUtils.getPlatformName(SHARE_MEDIA.SINA), getResources()
                            .getString(R.string.text_no_bound),
                    false);
        } else {
            setPlatformBound(ShareMediaUtils.getPlatformName(SHARE_MEDIA.SINA), oauthBean.name, oauthBean.isBound());
        }
    }

    private void loadOauthAndShare() {
        // TYPE_NONE leads to the offline branch, where only the locally stored link state is
        // shown. Otherwise the server status is fetched, stored, and then shown.
        if (NetUtils.getAPNType(this) != NetUtils.TYPE_NONE) {
            ApiManager.getInstance().getOauthStatusApi().request(UserUtils.getAccessTokenHeader(), loadingDialog,
                    new OauthAccountStatusCallback() {
                @Override
                public void onResult(boolean bIsRequestSuccess, HashMap<String, OauthAccountStatusDataBean> map) {

                    // The one boundOauth object is reused for every entry. convertData overwrites
                    // its fields, so each entry must be inserted before the next convertData call.
                    for (String key : map.keySet()) {
                        OauthAccountStatusDataBean oauthAccountStatusDataBean = map.get(key);
                        boundOauth.convertData(UserUtils.getUid(), key, oauthAccountStatusDataBean);
                        // Each platform row is written with its union key as the key column, so a
                        // refresh updates the stored state rather than adding to it.
                        boundOauth.insert(true, "unionKey", boundOauth.getUnionKey());

                    }
                    // The request callback may arrive off the main thread, so the views are
                    // refreshed through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshOauthStatus();
                        }
                    });
                }


            });
        } else {
            refreshOauthStatus();
        }
        // A new ShareManager with fresh listeners is built on every call. This includes the call
        // after a successful bind, and onActivityResult forwards to whichever manager is current.
        shareHelper = new ShareManager(this);
        shareHelper.setOAuthLoginListener(new OAuthDataCallback.OAuthLoginListener() {
            @Override
            public void onLoginSuccess(String uid, String accessToken, String provider, Map<String, String> extraResult) {
                OtherOauthRequestBean otherOauthRequestBean = new OtherOauthRequestBean();
                otherOauthRequestBean.setStrClientID("YOUR_CLIENT_ID");
                otherOauthRequestBean.setStrClientSecret("YOUR_CLIENT_SECRET");
                otherOauthRequestBean.setStrProvider(provider);
                otherOauthRequestBean.setStrUID(uid);
                otherOauthRequestBean.setStrAccessToken(accessToken);
                // The push channel comes from the "channelID" preference, with an empty string
                // when that preference is unset.
                otherOauthRequestBean.setStrPushChannel(PreferenceUtils.getPrefString(ConfigBean.getInstance()
                        .getContext(), "channelID", ""));
                // Without a network the bind is not attempted and only a toast is shown, so the
                // stored link state is left unchanged.
                if (NetUtils.getAPNType(BaseApplication.mContext) != NetUtils.TYPE_NONE) {
                    bindPlatform(otherOauthRequestBean, MyAccountActivity.this, provider, loadingDialog);
                } else {
                    ToastHelper.makeText(MyAccountActivity.this, R.string.net_error, 0).show();
                }
            }

            @Override
            public void onUidReceived(String uid) {

            }

            @Override
            public void onLoginError(int error, String message) {
                ToastHelper.makeText(MyAccountActivity.this, message, 0).show();
            }
        });
        shareHelper.setOAuthShareListener(new OAuthDataCallback.OAuthShareListener() {
            @Override
            public void onShareResult(int result, SHARE_MEDIA shareMedia) {
                // Reached after deleteAuthorization. The result code is not checked, so any result
                // leads to the server unbind request for that media.
                unbindPlatform(MyAccountActivity.this, UserUtils.getAccessTokenHeader(), shareMedia);
            }
        });
    }

    @Override
    public void initListener() {
        realNameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only "not verified" (TO_REAL_NAME) and "failed" (REAL_NAME_FAIL) react to a click.
                // For REAL_NAME_PENDING and REAL_NAME_SUCC nothing happens and nothing is logged.
                switch (verifyStatus) {
                    case UserVerifyConstant.TO_REAL_NAME: {

                        //log
                        LogBean logBean = logAccountClick(false);
                        logBean.setStrElementID("TOCERTIFICATION#REALNAME");
                        logBean.setStrBlockID("REALNAME");
                        logBean.setStrTo("CERTIFICATE#REALNAME");
                        logBean.save(logBean);

                        Intent intent = new Intent(MyAccountActivity.this, VerifyActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case UserVerifyConstant.REAL_NAME_FAIL: {

                        //log
                        LogBean logBean = logAccountClick(false);
                        logBean.setStrElementID("TOCERTIFICATION#REALNAME#FAIL");
                        logBean.setStrBlockID("REALNAME");
                        logBean.setStrTo("CERTIFICATE#REALNAME#FAIL");
                        logBean.save(logBean);

                        Intent intent = new Intent(MyAccountActivity.this, VerifyFailActivity.class);
                        startActivity(intent);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        resetPwdLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saved at once with the generic click fields, as in every handler below except
                // the real-name one.
                logAccountClick(true);

                ChangeBindDialog dialog =
                        new ChangeBindDialog(MyAccountActivity.this, R.style.DefaultDialog);
                // With the activity as listener, confirming this dialog runs the activity's own
                // onConfirm, which opens SetNewPasswordActivity.
                dialog.setListener(MyAccountActivity.this);

                dialog.showDialog(8);
            }
        });
        emailLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logAccountClick(true);
                final String email = user.getEmail();
                // An empty email, or the literal text "null" stored for it, both count as not
                // bound, matching setTextOrDefault.
                if (TextUtils.isEmpty(email) || email.equals("null")) {
                    // Without a bound password the bind screen opens at once with
                    // bindPassword=false. With one, the ChangeBindDialog must be confirmed first,
                    // and the screen then gets bindPassword=true.
                    if (!boundPassword) {
                        Intent intent = new Intent(MyAccountActivity.this, BindEmailActivity.class);
                        intent.putExtra("bindPassword", boundPassword);
                        startActivity(intent);
                    } else {
                        ChangeBindDialog dialog =
                                new ChangeBindDialog(MyAccountActivity.this, R.style.DefaultDialog);
                        // This dialog gets its own listener, so confirming it opens
                        // BindEmailActivity instead of the activity-level onConfirm.
                        dialog.setListener(new ChangeBindDialog.ChangeBindDialogListener() {

                            @Override
                            public void onConfirm(String cancel, String constraint) {
                                Intent intent = new Intent(MyAccountActivity.this, BindEmailActivity.class);
                                intent.putExtra("bindPassword", boundPassword);
                                startActivity(intent);
                            }

                            @Override
                            public void onCancel(String pwd) {

                            }


                        });

                        dialog.showDialog(8);
                    }
                } else {
                    // Email is already bound, so the bound address is passed on to the screen that
                    // shows it.
                    Intent intent = new Intent(MyAccountActivity.this, ShowBindEmailActivity.class);
                    intent.putExtra("email", email);
                    startActivity(intent);
                }

            }
        });
        mobileLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logAccountClick(true);
                final String mobile = user.getPhoneNumber();
                // Same rules as the email row: an empty value or "null" counts as unbound, and a
                // bound password puts the confirmation dialog in front of BindMobileActivity.
                if (TextUtils.isEmpty(mobile) || mobile.equals("null")) {
                    if (!boundPassword) {
                        Intent intent = new Intent(MyAccountActivity.this, BindMobileActivity.class);
                        intent.putExtra("bindPassword", boundPassword);
                        startActivity(intent);
                    } else {
                        ChangeBindDialog dialog =
                                new ChangeBindDialog(MyAccountActivity.this, R.style.DefaultDialog);
                        dialog.setListener(new ChangeBindDialog.ChangeBindDialogListener() {

                            @Override
                            public void onConfirm(String cancel, String constraint) {


                                Intent intent = new Intent(MyAccountActivity.this, BindMobileActivity.class);
                                intent.putExtra("bindPassword", boundPassword);
                                startActivity(intent);
                            }

                            @Override
                            public void onCancel(String pwd) {

                            }


                        });

                        dialog.showDialog(8);
                    }
                } else {
                    // Mobile is already bound, so the number is passed on to the screen that shows
                    // it.
                    Intent intent = new Intent(MyAccountActivity.this, ShowBindMobileActivity.class);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                }
            }
        });

        qqImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logAccountClick(true);

                // The choice between linking and unlinking is made from the local TableBound3Oauth
                // row, not a fresh server check. A row that is out of date can pick the wrong
                // action until the next status refresh.
                if (!boundOauth.isBoundPlatform(UserUtils.getUid(), ShareMediaUtils.getPlatformName(SHARE_MEDIA.QQ))) {
                    shareHelper.authorize(SHARE_MEDIA.QQ);
                } else {
                    // De-authorizing leads, through the share listener, to unbindPlatform, which
                    // clears the server link and the local row.
                    shareHelper.deleteAuthorization(SHARE_MEDIA.QQ);
                }
            }
        });

        weiboImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logAccountClick(true);

                if (!boundOauth.isBoundPlatform(UserUtils.getUid(), ShareMediaUtils.getPlatformName(SHARE_MEDIA.SINA))) {
                    shareHelper.authorize(SHARE_MEDIA.SINA);
                } else {
                    shareHelper.deleteAuthorization(SHARE_MEDIA.SINA);
                }
            }
        });

        weixinImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logAccountClick(true);

                if (!boundOauth.isBoundPlatform(UserUtils.getUid(), ShareMediaUtils.getPlatformName(SHARE_MEDIA.WEIXIN))) {
                    shareHelper.authorize(SHARE_MEDIA.WEIXIN);
                } else {
                    shareHelper.deleteAuthorization(SHARE_MEDIA.WEIXIN);
                }
            }
        });
    }

    /**
     * Builds a click log entry from the page log with the touch point (pointX, pointY), event type
     * and source page. It is saved at once only when isSave is true, and it is always returned so
     * callers can add fields and save it themselves.
     */
    private LogBean logAccountClick(boolean isSave) {
        LogBean logBean = onPageLog("onClick", false);
        logBean.setStrPointX("" + pointX);
        logBean.setStrPointY("" + pointY);
        logBean.setStrEventType("onClick");
        logBean.setStrFrom("ACCOUNT");
        if (isSave) {
            logBean.save(logBean);
        }

        return logBean;
    }

    @Override
    public void initActionBar() {
        super.title = getResources().getString(R.string.text_my_account);
        super.initActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen, and the item is still passed on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Called only from the password-reset dialog, whose listener is this activity. The dialog's
     * constraint value is passed on as the "password" extra.
     */
    @Override
    public void onConfirm(String cancel, String constraint) {
        Intent intent = new Intent(MyAccountActivity.this, SetNewPasswordActivity.class);
        intent.putExtra("password", constraint);
        startActivity(intent);
    }

    @Override
    public void onCancel(String pwd) {
    }


    /**
     * Posted by the email or mobile binding flow. Each non-empty value updates the view, the
     * stored row and the in-memory user, so the later click handlers see it as bound. Empty values
     * are skipped.
     */
    public void onEventMainThread(final EmailBindEvent event) {
        TableUser table = new TableUser();

        if (!TextUtils.isEmpty(event.getEmail())) {
            emailView.setText(event.getEmail());
            table.updateEmail(UserUtils.getUid(), event.getEmail());
            user.email = event.getEmail();
        }
        if (!TextUtils.isEmpty(event.getMobile())) {
            mobileView.setText(event.getMobile());
            table.updatePhoneNumber(UserUtils.getUid(), event.getMobile());
            user.phoneNumber = event.getMobile();
        }
        // Any EmailBindEvent, even one whose fields are both empty, marks a password as bound and
        // shows the reset row.
        if (!boundPassword) {
            boundPassword = true;
            resetPwdLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the real-name view in step when verification status changes on another screen. The raw
     * status is mapped the same way as in initData.
     */
    public void onEventMainThread(final UserVerifyStatusBean statusBean) {
        this.verifyStatus = UserVerifyConstant.getVerifyStatus(statusBean.getStrVerifyStatus());
        refreshRealNameView(this.realNameView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on every destroy, including the signed-out path where onCreate never
        // registered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getDataFromNet() {
        ApiManager.getInstance().getUserProfileApi().request(UserUtils.getAccessTokenHeader(), this.loadingDialog,
                new UserProfileCallback() {
            @Override
            public void onSuccess(GetUserProfileBean data, String logTime) {
                saveReqSuccLog(logTime);

                // The profile is merged into the user object and stored before any view changes.
                // If the insert fails, only a toast is shown and the screen keeps its earlier
                // values.
                user.convertData(data);
                if (!user.insert(true, "unionKey", user.getUnionKey())) {
                    sendErrorToast(getString(R.string.get_userinfo_failed));
                } else {
                    // Set on the callback thread before the UI update is posted, so the click
                    // handlers see the new flag even before the views are redrawn.
                    boundPassword = user.isBoundPWD();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //个人设置
                            setTextOrDefault(emailView, user.getEmail(), getString(R.string.not_bind));
                            setTextOrDefault(mobileView, user.getPhoneNumber(), getString(R.string.not_bind));
                            setTextOrDefault(nicknameView, user.getUserName(), getString(R.string.not_input));
                            setTextOrDefault(nameView, user.getName(), getString(R.string.not_input));
                            if (user.getVerifiStatus().equals("approved")) {
                                authsImage.setVisibility(View.VISIBLE);
                            } else {
                                authsImage.setVisibility(View.GONE);
                            }
                            if (!boundPassword) {
                                resetPwdLayout.setVisibility(View.GONE);
                            } else {
                                resetPwdLayout.setVisibility(View.VISIBLE);
                            }
                            //头像
                            ImageLoader.getInstance().displayImage(user.getAvatar(), avatarImage, ImageOptionsProvider
                                    .getInstance()
                                    .getDisplayOptions());

                            // Both the verified icon and the real-name view are recomputed from
                            // the fresh status, in the same way as initData.
                            verifyStatus = UserVerifyConstant.getVerifyStatus(user.getVerifiStatus());
                            refreshRealNameView(realNameView);
                        }
                    });
                }
            }

            @Override
            public void onError(int nRequestCode, String msg, String logTime) {
                saveReqErrLog(nRequestCode, msg, logTime);

                // An error result shows the server message. A failure or network error shows a
                // fixed string, and all three also save a request error log.
                sendErrorToast(msg);
            }

            @Override
            public void onFailure(int nRequestCode, String msg, String logTime) {
                saveReqErrLog(nRequestCode, msg, logTime);

                sendErrorToast(getString(R.string.get_userinfo_failed));
            }

            @Override
            public void onNetworkError(int nRequestCode, String msg, String logTime) {
                saveReqErrLog(nRequestCode, msg, logTime);

                sendErrorToast(getString(R.string.get_userinfo_failed_network));
            }
        });
    }

    public void setTextOrDefault(TextView textView, String content, String defaultStr) {
        if (TextUtils.isEmpty(content) || content.equals("null")) {
            textView.setText(defaultStr);
        } else {
            textView.setText(content);
        }
    }

    /**
     * Updates one platform's icon, label and label colour. Only the names "qq", "weibo" and
     * "weixin" change anything, and any other name is ignored. A bound platform shows content
     * passed through Utils.getSubString(content, 6); an unbound one shows the not-bound text
     * whatever content holds.
     */
    public void setPlatformBound(String platform, String content, boolean isBound) {

        if (platform.equals("qq")) {
            if (isBound) {
                qqImage.setImageResource(R.drawable.ic_setting_login_qq_blue2);
                qqNicknameView.setText(Utils.getSubString(content, 6));
                qqNicknameView.setTextColor(getResources().getColor(R.color.text_gray_1));
            } else {
                qqImage.setImageResource(R.drawable.ic_setting_login_qq_grey2);
                qqNicknameView.setText(R.string.text_no_bound);
                qqNicknameView.setTextColor(getResources().getColor(R.color.text_gray_3));

            }
        } else if (platform.equals("weibo")) {
            if (isBound) {
                weiboImage.setImageResource(R.drawable.ic_setting_login_weibo_red2);
                weiboNicknameView.setText(Utils.getSubString(content, 6));
                weiboNicknameView.setTextColor(getResources().getColor(R.color.text_gray_1));
            } else {
                weiboImage.setImageResource(R.drawable.ic_setting_login_weibo_grey2);
                weiboNicknameView.setText(R.string.text_no_bound);
                weiboNicknameView.setTextColor(getResources().getColor(R.color.text_gray_3));
            }
        } else if (platform.equals("weixin")) {
            if (isBound) {
                weixinImage.setImageResource(R.drawable.ic_setting_login_wechat_green2);
                weixinNicknameView.setText(Utils.getSubString(content, 6));
                weixinNicknameView.setTextColor(getResources().getColor(R.color.text_gray_1));
            } else {
                weixinImage.setImageResource(R.drawable.ic_setting_login_wechat_grey2);
                weixinNicknameView.setText(R.string.text_no_bound);
                weixinNicknameView.setTextColor(getResources().getColor(R.color.text_gray_3));
            }
        }
    }

    /**
     * Sends the unbind request for media's platform name with a loading dialog made for this call.
     * The view and the local row change only on success. Every failure path shows a toast and
     * leaves the bound state as it was.
     */
    public void unbindPlatform(Context context, HttpHeader header, final SHARE_MEDIA media) {
        final String platform = ShareMediaUtils.getPlatformName(media);
        ApiManager.getInstance().getOauthUnbindApi().request(header, CustomProgressDialog.createLoadingDialog(context),
                platform, new OauthUnbindCallback() {
            @Override
            public void onSuccess(String logTime) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view is reset before the stored row is cleared. Both happen on the
                        // UI thread, so a later icon click reads the unbound state.
                        setPlatformBound(platform, getResources().getString(R.string.text_no_bound),
                                false);
                        boundOauth.unBound(UserUtils.getUid(), platform);
                    }
                });
            }

            @Override
            public void onError(int nRequestCode, final String msg, String logTime) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server's error message is shown as it is. Failure and network errors
                        // below use the generic unbind-failed text.
                        ToastHelper.makeText(MyAccountActivity.this, msg, 0).show();
                    }
                });
            }

            @Override
            public void onFailure(int nRequestCode, String msg, String logTime) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.makeText(MyAccountActivity.this, R.string.unbind_fail, 0).show();
                    }
                });
            }

            @Override
            public void onNetworkError(int nRequestCode, String msg, String logTime) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.makeText(MyAccountActivity.this, R.string.unbind_fail, 0).show();
                    }
                });
            }

        });
    }

    public void bindPlatform(OtherOauthRequestBean otherOauthRequestBean, Activity context,
                             String platform, CustomProgressDialog loadingDialog) {
        // Binds the authorized platform account to the signed-in user, using only the uid and
        // access token from the request bean. Only success and error outcomes are handled in this
        // callback.
        ApiManager.getInstance().getOauthBindApi().request(UserUtils.getAccessTokenHeader(), loadingDialog,
                otherOauthRequestBean.getStrUID(), otherOauthRequestBean.getStrAccessToken(),
                platform, new OauthBindCallback() {
            @Override
            public void onSuccess(String logTime) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the full status fetch runs again instead of patching one
                        // platform, so the nicknames shown come from the server. This also
                        // replaces shareHelper.
                        loadOauthAndShare();
                    }
                });

            }

            @Override
            public void onError(int nRequestCode, final String msg, String logTime) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.makeText(MyAccountActivity.this, msg, 0).show();
                    }
                });

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareHelper exists only after loadOauthAndShare has run, which is skipped when the user
        // is signed out. Authorization results are forwarded so the platform login flow can
        // finish.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
