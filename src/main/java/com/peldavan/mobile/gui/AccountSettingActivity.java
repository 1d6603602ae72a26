/*
 * Shows and edits the signed-in user's account bindings: email, mobile, password reset, and QQ,
 * Weibo and WeChat logins. Cached values from the local TableUser and TableBound3Oauth tables are
 * shown first, then refreshed from the server through ApiManager; the callbacks write back to
 * those tables and post view updates with runOnUiThread. Third-party binding goes through
 * ShareManager: a login result leads to bindOauth, which re-runs initOauthSetup on success, and a
 * share-listener result leads to unbindOauth. Email and mobile bindings made elsewhere arrive as
 * EmailBindEvent on the EventBus, which is registered in onCreate and released in onDestroy.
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
import com.peldavan.mobile.util.NetRunningCallback;
import com.peldavan.mobile.util.NetUtils;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.bean.GetUserProfileBean;
import com.peldavan.net.bean.OauthAccountStatusDataBean;
import com.peldavan.net.bean.OtherOauthRequestBean;
import com.peldavan.net.callback.OauthBindCallback;
import com.peldavan.net.callback.OauthAccountStatusCallback;
import com.peldavan.net.callback.OauthUnbindCallback;
import com.peldavan.net.callback.UserProfileCallback;
import com.peldavan.net.api.ApiManager;

import config.bean.ConfigBean;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import log.engine.LogBean;

import netutils.http.HttpHeader;

import xtcore.utils.PreferenceUtils;

/**
 * Acts as its own ChangeBindDialogListener for the password-reset dialog; the email and mobile
 * dialogs use separate anonymous listeners.
 */
public class AccountSettingActivity extends BaseActivity implements ChangeBindDialog.ChangeBindDialogListener{

    private LinearLayout emailLayout;
    private LinearLayout mobileLayout;
    private LinearLayout resetPwdLayout;
    private TextView emailText;
    private TextView mobileText;
    private EditText accountInfoInput;
    private ImageView qqIcon;
    private ImageView weiboIcon;
    private ImageView weixinIcon;
    private TextView weixinNicknameText;
    private TextView weiboNicknameText;
    private TextView qqNicknameText;
    private ShareManager oauthHelper;
    /**
     * Mirrors user.isBoundPWD(). It decides whether the reset-password row shows and whether
     * binding email or mobile must go through the dialog first.
     */
    private boolean hasPassword = false;
    private TextView realNameText;

    /**
     * Loaded from the local table in initData, then overwritten by network data and by
     * EmailBindEvent updates; the click handlers read it at click time.
     */
    private TableUser user;
    /**
     * One instance serves as the row buffer for convertData and insert, and as the query helper
     * for getAll, isBoundPlatform and unBound.
     */
    private TableBound3Oauth oauthTable;
    /**
     * Created in initView, so initView must run before initData, whose requests pass this dialog
     * along.
     */
    private CustomProgressDialog loadingDialog;
    private int requestCode = 0x21;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the login check, so even the early-finish path relies on onDestroy to
        // unregister.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_account_setting);
        pageID="ACCOUNT";
        // Without a login nothing is initialised and the activity finishes. Fields such as
        // oauthHelper then stay null, which onActivityResult guards against.
        if(!UserUtils.isLogin()){
            finish();
        }else{
            // Order matters. initView creates the views and the loading dialog that initData uses.
            // initData creates user and oauthHelper, which the click listeners in initListener
            // rely on.
            initActionBar();
            initView();
            initData();
            initListener();
        }
    }

    @Override
    public void initView() {
        emailText = (TextView)findViewById(R.id.text_accoun_email);
        mobileText = (TextView)findViewById(R.id.text_accoun_mobile);
        weiboIcon = (ImageView)findViewById(R.id.img_account_weibo);
        qqIcon = (ImageView)findViewById(R.id.img_account_qq);
        weixinIcon = (ImageView)findViewById(R.id.img_account_weixin);
        resetPwdLayout = (LinearLayout)findViewById(R.id.linearlyt_account_reset_pwd);
        emailLayout = (LinearLayout)findViewById(R.id.linearlyt_account_email);
        mobileLayout = (LinearLayout)findViewById(R.id.linearlyt_account_mobile);
        loadingDialog = CustomProgressDialog.createLoadingDialog(this);
        accountInfoInput = (EditText)findViewById(R.id.text_my_account_info);
        weixinNicknameText = (TextView)findViewById(R.id.text_account_weixin_nickname);
        weiboNicknameText = (TextView)findViewById(R.id.text_account_weibo_nickname);
        qqNicknameText = (TextView)findViewById(R.id.text_account_qq_nickname);
        realNameText = (TextView)findViewById(R.id.tvToRealName);
    }

    @Override
    public void initData() {

        // Both objects must exist before initOauthSetup runs, because its callbacks write through
        // oauthTable.
        user = new TableUser();
        oauthTable = new TableBound3Oauth();
        initOauthSetup();

        // Replaces the empty TableUser with the cached row for the current uid. Cached email,
        // mobile and password state therefore appear before any network reply.
        user = user.getUser(UserUtils.getUid());

        setTextOrDefault(emailText, user.getEmail(), getString(R.string.not_bind));
        setTextOrDefault(mobileText, user.getPhoneNumber(), getString(R.string.not_bind));
        hasPassword = user.isBoundPWD();
        if(!hasPassword){
            resetPwdLayout.setVisibility(View.GONE);
        }else{
            resetPwdLayout.setVisibility(View.VISIBLE);
        }
        // getDataFromNet is the work handed to NetUtils.isNetForRunning; its result later
        // overwrites the cached values shown above.
        NetUtils.isNetForRunning(new NetRunningCallback() {
            @Override
            public void onRunning() {
                getDataFromNet();
            }
        });
    }

    /**
     * Rebuilds the three binding views from the local table only and makes no request.
     */
    private void refreshOauthState(){
        Map<String, TableBound3Oauth> oauthMap = oauthTable.getAll(UserUtils.getUid());

        // Each platform's row is looked up by its platform name. A missing row and an unbound row
        // both show the not-bound label.
        TableBound3Oauth qqOauth = oauthMap.get(ShareMediaUtils.getPlatformName(SHARE_MEDIA.QQ));
        if(qqOauth==null){
            updateOauthView(ShareMediaUtils.getPlatformName(SHARE_MEDIA.QQ), getResources().getString(R.string.text_no_bound), false);
        }else{
            updateOauthView(ShareMediaUtils.getPlatformName(SHARE_MEDIA.QQ), qqOauth.name, qqOauth.isBound());
        }

        // WeChat counts as bound through either the "weixin" or the "weixinapp" entry
        TableBound3Oauth weixinOauth = oauthMap.get(ShareMediaUtils.getPlatformName(SHARE_MEDIA.WEIXIN));
        TableBound3Oauth weixinappOauth = oauthMap.get("weixinapp");
        if(weixinOauth==null && weixinappOauth==null){
            updateOauthView(ShareMediaUtils.getPlatformName(SHARE_MEDIA.WEIXIN), getResources().getString(R.string.text_no_bound), false);
        }else{
            boolean weixinState = false;
            boolean weixinappState = false;

            if(weixinOauth!=null){
                weixinState = weixinOauth.isBound();
            }
            if(weixinappOauth!=null){
                weixinappState = weixinappOauth.isBound();
            }

            // Example: the weixin row is present but unbound and the weixinapp row is bound.
            // weixinState is false and weixinappState is true, so the weixinapp nickname is shown
            // as bound. When both are bound, the weixin row wins.
            if(weixinState){
                updateOauthView(ShareMediaUtils.getPlatformName(SHARE_MEDIA.WEIXIN), weixinOauth.name, weixinState);
            }else if(weixinappState) {
                updateOauthView(ShareMediaUtils.getPlatformName(SHARE_MEDIA.WEIXIN), weixinappOauth.name, weixinappState);
            }else {
                updateOauthView(ShareMediaUtils.getPlatformName(SHARE_MEDIA.WEIXIN), getResources().getString(R.string.text_no_bound), false);
            }
        }

        TableBound3Oauth weiboOauth = oauthMap.get(ShareMediaUtils.getPlatformName(SHARE_MEDIA.SINA));
        if(weiboOauth==null){
            updateOauthView(ShareMediaUtils.getPlatformName(SHARE_MEDIA.SINA), getResources().getString(R.string.text_no_bound), false);
        }else{
            updateOauthView(ShareMediaUtils.getPlatformName(SHARE_MEDIA.SINA), weiboOauth.name, weiboOauth.isBound());
        }
    }

    /**
     * When a network type is reported, fetches each provider's binding state from the server,
     * stores it, then redraws; offline, the cached table is drawn directly. It also builds a fresh
     * ShareManager with its listeners, so every call, including the one after a successful bind,
     * replaces oauthHelper.
     */
    private void initOauthSetup() {
        // A getAPNType result of TYPE_NONE takes the offline branch.
        if(NetUtils.getAPNType(this) != NetUtils.TYPE_NONE){
            ApiManager.getInstance().getOauthStatusService()
                    .requestOauthStatus(UserUtils.getAccessTokenHeader(), loadingDialog, new OauthAccountStatusCallback() {
                        @Override
                        public void onSuccess(boolean success,HashMap<String, OauthAccountStatusDataBean> value) {

                            // For each provider, convertData fills the shared oauthTable row
                            // first, so that getUnionKey and insert act on that provider's data.
                            for(String provider: value.keySet()){
                                OauthAccountStatusDataBean bean = value.get(provider);
                                oauthTable.convertData(UserUtils.getUid(), provider, bean);
                                oauthTable.insert(true, "unionKey", oauthTable.getUnionKey());
                            }
                            // The redraw touches views, so it is posted to the UI thread after all
                            // rows are stored.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshOauthState();
                                }
                            });
                        }
                    });
        }else {
            refreshOauthState();
        }

        oauthHelper = new ShareManager(this);
                // A login success means the platform authorised the user; the server-side bind
                // follows from it.
                oauthHelper.setOAuthLoginListener(new OAuthDataCallback.OAuthLoginListener() {
                    @Override
                    public void onUidReceived(String s) {

                    }

                    @Override
                    public void onLoginSuccess(String uid, String accessToken, String provider, Map<String, String> data) {
                        // bindOauth forwards only the uid and access token from this bean, with
                        // the provider passed beside them.
                        OtherOauthRequestBean bean = new OtherOauthRequestBean();
                        bean.setStrClientID("YOUR_CLIENT_ID");
                        bean.setStrClientSecret("YOUR_CLIENT_SECRET");
                        bean.setStrProvider(provider);
                        bean.setStrUID(uid);
                        bean.setStrAccessToken(accessToken);
                        bean.setStrPushChannel(PreferenceUtils.getPrefString(ConfigBean.getInstance().getContext(), "channelID", ""));
                        // Without a network type the bind is skipped and a network-error toast is
                        // shown instead.
                        if(NetUtils.getAPNType(BaseApplication.mContext) !=NetUtils.TYPE_NONE) {
                            bindOauth(bean, AccountSettingActivity.this, provider, AccountSettingActivity.this.loadingDialog);
                        }else{
                            ToastHelper.makeText(AccountSettingActivity.this,  R.string.net_error, 0).show();
                        }
                    }
                    @Override
                    public void onLoginError(int errCode, String reason) {
                        ToastHelper.makeText(AccountSettingActivity.this,  reason, 0).show();
                    }


                });
        // Every result from this listener requests the server unbind for the reported media;
        // errCode is not checked.
        oauthHelper.setOAuthShareListener(new OAuthDataCallback.OAuthShareListener() {
            @Override
            public void onShareResult(int errCode, SHARE_MEDIA media) {
                unbindOauth(AccountSettingActivity.this,  UserUtils.getAccessTokenHeader(), media);
            }
        });


    }

    /**
     * Every click is first logged through logAccountClick, then acts on the binding state read at
     * click time.
     */
    @Override
    public void initListener() {

        resetPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAccountClick(true);
                // The reset flow confirms in ChangeBindDialog with this activity as listener, so
                // onConfirm below opens SetNewPasswordActivity.
                ChangeBindDialog dialog = new ChangeBindDialog(AccountSettingActivity.this,  R.style.DefaultDialog );
                dialog.setListener(AccountSettingActivity.this);
                dialog.showDialog(8);
            }
        });

        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAccountClick(true);
                String email = user.getEmail();
                // An empty email and the literal string null both count as unbound.
                if(TextUtils.isEmpty(email)|| email.equals("null")){
                    // Without a password, the bind page opens directly with bindPassword false.
                    // With one, the dialog must be confirmed first, and bindPassword is then true.
                    if(!hasPassword) {
                        Intent intent = new Intent(AccountSettingActivity.this, BindEmailActivity.class);
                        intent.putExtra("bindPassword", hasPassword);
                        startActivity(intent);
                    }else{
                        ChangeBindDialog dialog = new ChangeBindDialog(AccountSettingActivity.this,  R.style.DefaultDialog );
                        dialog.setListener(new ChangeBindDialog.ChangeBindDialogListener() {

                            @Override
                            public void onConfirm(String password, String confirmPassword) {
                                Intent intent = new Intent(AccountSettingActivity.this, BindEmailActivity.class);
                                intent.putExtra("bindPassword", hasPassword);
                                startActivity(intent);
                            }

                            @Override
                            public void onCancel(String newPassword) {

                            }
                        });
                        dialog.showDialog(8);
                    }
                }else{
                    // When already bound, the current email is passed to the page that shows it.
                    Intent intent = new Intent(AccountSettingActivity.this, ShowBindEmailActivity.class);
                    intent.putExtra("email", email);
                    startActivity(intent);
                }

            }
        });

        mobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAccountClick(true);
                String mobile = user.getPhoneNumber();

                // Same rule and flow as for email, aimed at the mobile pages.
                if(TextUtils.isEmpty(mobile)|| mobile.equals("null")){
                    if(!hasPassword) {
                        Intent intent = new Intent(AccountSettingActivity.this, BindMobileActivity.class);
                        intent.putExtra("bindPassword", hasPassword);
                        startActivity(intent);
                    }else{
                        ChangeBindDialog dialog = new ChangeBindDialog(AccountSettingActivity.this,  R.style.DefaultDialog );
                        dialog.setListener(new ChangeBindDialog.ChangeBindDialogListener() {

                            @Override
                            public void onConfirm(String password, String confirmPassword) {
                                Intent intent = new Intent(AccountSettingActivity.this, BindMobileActivity.class);
                                intent.putExtra("bindPassword", hasPassword);
                                startActivity(intent);
                            }

                            @Override
                            public void onCancel(String newPassword) {

                            }
                        });
                        dialog.showDialog(8);
                    }
                }else{
                    Intent intent = new Intent(AccountSettingActivity.this, ShowBindMobileActivity.class);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                }

            }
        });

        qqIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAccountClick(true);
                // The click toggles: an unbound platform starts authorization and a bound one
                // deletes it. The choice rests on the local table's state for the current uid.
                if(!oauthTable.isBoundPlatform(UserUtils.getUid(), ShareMediaUtils.getPlatformName(SHARE_MEDIA.QQ))){
                    oauthHelper.authorize(SHARE_MEDIA.QQ);
                }else{
                    oauthHelper.deleteAuthorization(SHARE_MEDIA.QQ);
                }
            }
        });

        weiboIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAccountClick(true);
                if(!oauthTable.isBoundPlatform(UserUtils.getUid(), ShareMediaUtils.getPlatformName(SHARE_MEDIA.SINA))){
                    oauthHelper.authorize(SHARE_MEDIA.SINA);
                }else{
                    oauthHelper.deleteAuthorization(SHARE_MEDIA.SINA);
                }
            }
        });

        weixinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAccountClick(true);
                // WeChat counts as bound through either the weixin or the weixinapp row, as in
                // refreshOauthState.
                if(!oauthTable.isBoundPlatform(UserUtils.getUid(), ShareMediaUtils.getPlatformName(SHARE_MEDIA.WEIXIN))
                        && !oauthTable.isBoundPlatform(UserUtils.getUid(), "weixinapp")){
                    oauthHelper.authorize(SHARE_MEDIA.WEIXIN);
                }else{
                    oauthHelper.deleteAuthorization(SHARE_MEDIA.WEIXIN);
                }
            }
        });
    }

    /**
     * Builds a click log from the base page log, using the recorded touch point and ACCOUNT as
     * source. It is saved only when isSave is true, which every caller passes, and is returned
     * either way.
     */
    private LogBean logAccountClick(boolean isSave){
        LogBean logBean = onPageLog("onClick", false);
        logBean.setStrPointX(pointX+"");
        logBean.setStrPointY(pointY+"");
        logBean.setStrEventType("onClick");
        logBean.setStrFrom("ACCOUNT");
        if (isSave) {
            logBean.save(logBean);
        }
        return logBean;
    }

    @Override
    public void initActionBar() {
        title = getResources().getString(R.string.account_setting);
        super.initActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home finishes the activity; every item still reaches the base handler.
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfirm(String account, String password) {
        Intent intent = new Intent(AccountSettingActivity.this, SetNewPasswordActivity.class);
        intent.putExtra("password", password);
        startActivity(intent);
    }

    @Override
    public void onCancel(String newPassword) {

    }

    /**
     * EventBus delivers this on the main thread, so views are updated directly. Each non-empty
     * field updates the label, the local table and the in-memory user, so later clicks see the new
     * binding. Any event also marks the account as having a password and shows the reset row.
     */
    public void onEventMainThread(EmailBindEvent event){
        TableUser tmpUser = new TableUser();
        if(!TextUtils.isEmpty(event.getEmail())){
            emailText.setText(event.getEmail());
            tmpUser.updateEmail(UserUtils.getUid(), event.getEmail());
            user.email = event.getEmail();
        }
        if(!TextUtils.isEmpty(event.getPhoneNumber())){
            mobileText.setText(event.getPhoneNumber());
            tmpUser.updatePhoneNumber(UserUtils.getUid(), event.getPhoneNumber());
            user.phoneNumber = event.getPhoneNumber();
        }
        if(!hasPassword){
            hasPassword = true;
            resetPwdLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, including when the activity finished early.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void getDataFromNet() {

        ApiManager.getInstance().getUserProfileService()
                .requestUserProfile(UserUtils.getAccessTokenHeader(), loadingDialog, new UserProfileCallback() {
                    @Override
                    public void onSuccess(GetUserProfileBean value, String apiTag) {
                        saveReqSuccLog(apiTag);
                        // The reply overwrites the in-memory user before it is stored under its
                        // union key.
                        user.convertData(value);

                        // If the store fails, an error toast is shown and the views keep their
                        // cached values; hasPassword is updated only on success.
                        if(!user.insert(true, "unionKey", user.getUnionKey())) {
                            sendErrorToast(getString(R.string.get_userinfo_failed));
                        }else{
                            hasPassword = user.isBoundPWD();
                            // hasPassword is set before posting, so the runnable reads the new
                            // value when it updates the views on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setTextOrDefault(emailText, user.getEmail(), getString(R.string.not_bind));
                                    setTextOrDefault(mobileText, user.getPhoneNumber(), getString(R.string.not_bind));
                                    if(!hasPassword){
                                        resetPwdLayout.setVisibility(View.GONE);
                                    }else{
                                        resetPwdLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onFailure(int responseCode, String reasonPhrase, String apiTag) {

                        // A failure shows the server's reason phrase, while error and network
                        // error show fixed messages. All three log the request error first.
                        saveReqErrLog(responseCode, reasonPhrase,apiTag);
                        sendErrorToast(reasonPhrase);

                    }

                    @Override
                    public void onError(int responseCode, String reasonPhrase, String apiTag) {

                        saveReqErrLog(responseCode, reasonPhrase, apiTag);
                        sendErrorToast(getString(R.string.get_userinfo_failed));
                    }

                    @Override
                    public void onNetworkError(int responseCode, String reasonPhrase, String apiTag) {
                        saveReqErrLog(responseCode, reasonPhrase, apiTag);
                        sendErrorToast(getString(R.string.get_userinfo_failed_network));
                    }
                });
    }

    public void setTextOrDefault(TextView tv, String text, String defaultText){
        if(TextUtils.isEmpty(text) || text.equals("null")){
            tv.setText(defaultText);
        }else{
            tv.setText(text);
        }
    }

    /**
     * Matches provider against qq, weibo and weixin only; any other string leaves the views
     * untouched. When bound, the nickname is cut with Utils.getSubString(value, 6) and drawn in
     * gray_1 beside the normal icon. When unbound, value is ignored and the not-bound label is
     * drawn in gray_3 beside the pressed icon.
     */
    public void updateOauthView(String provider, String value, boolean state){

        if(provider.equals("qq")){
            if(state){
                qqIcon.setImageResource(R.drawable.ic_qq_normal);
                qqNicknameText.setText(Utils.getSubString(value, 6));
                qqNicknameText.setTextColor(getResources().getColor(R.color.text_gray_1));
            }else{
                qqIcon.setImageResource(R.drawable.ic_qq_pressed);
                qqNicknameText.setText(R.string.text_no_bound);
                qqNicknameText.setTextColor(getResources().getColor(R.color.text_gray_3));
            }

        }else if(provider.equals("weibo")) {
            if(state){
                weiboIcon.setImageResource(R.drawable.ic_sina_weibo_normal);
                weiboNicknameText.setText(Utils.getSubString(value, 6));
                weiboNicknameText.setTextColor(getResources().getColor(R.color.text_gray_1));
            }else{
                weiboIcon.setImageResource(R.drawable.ic_sina_weibo_pressed);
                weiboNicknameText.setText(R.string.text_no_bound);
                weiboNicknameText.setTextColor(getResources().getColor(R.color.text_gray_3));
            }
        }else if(provider.equals("weixin")){
            if(state){
                weixinIcon.setImageResource(R.drawable.ic_weixin_normal);
                weixinNicknameText.setText(Utils.getSubString(value, 6));
                weixinNicknameText.setTextColor(getResources().getColor(R.color.text_gray_1));
            }else{
                weixinIcon.setImageResource(R.drawable.ic_weixin_pressed);
                weixinNicknameText.setText(R.string.text_no_bound);
                weixinNicknameText.setTextColor(getResources().getColor(R.color.text_gray_3));
            }
        }


    }

    /**
     * Asks the server to drop the binding, creating a new loading dialog for each call. The view
     * and the local row are reset only on success, both on the UI thread. Failures leave them
     * unchanged and show a toast.
     */
    public void unbindOauth(Context context, HttpHeader header, SHARE_MEDIA provider){
        // Final so that the callback runnables can use the provider name.
        final String platform = ShareMediaUtils.getPlatformName(provider);
        // WeChat bound only through the weixinapp row is unbound under that name, as
        // refreshOauthState shows it.
        final String openoauth = provider == SHARE_MEDIA.WEIXIN
                && !oauthTable.isBoundPlatform(UserUtils.getUid(), platform)
                && oauthTable.isBoundPlatform(UserUtils.getUid(), "weixinapp") ? "weixinapp" : platform;
        ApiManager.getInstance().getOauthUnbindService().requestUnbind(header,  CustomProgressDialog.createLoadingDialog(context), (openoauth ), new OauthUnbindCallback() {
            @Override
            public void onSuccess(String value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateOauthView(platform, getResources().getString(R.string.text_no_bound), false);
                        oauthTable.unBound(UserUtils.getUid(), openoauth);
                    }
                });

            }

            @Override
            public void onFailure(int responseCode, String reasonPhrase, String apiTag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.makeText(AccountSettingActivity.this, reasonPhrase, 0).show();
                    }
                });
            }

            @Override
            public void onError(int responseCode, String reasonPhrase, String apiTag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.makeText(AccountSettingActivity.this, R.string.unbind_fail, 0).show();
                    }
                });
            }

            @Override
            public void onNetworkError(int responseCode, String reasonPhrase, String apiTag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.makeText(AccountSettingActivity.this, R.string.unbind_fail,0).show();
                    }
                });
            }
        });
    }

    /**
     * Sends the platform uid and token so the server binds them to the account. On success,
     * initOauthSetup re-runs, which refetches all statuses, redraws, and rebuilds oauthHelper. On
     * failure, the reason is shown.
     */
    public void bindOauth(OtherOauthRequestBean bean, Activity context, String provider, CustomProgressDialog loadingDialog){
        ApiManager.getInstance().getOauthBindService()
                .requestBind(UserUtils.getAccessTokenHeader(), loadingDialog, bean.getStrUID(), bean.getStrAccessToken(), provider, new OauthBindCallback() {
                    @Override
                    public void onSuccess(String value) {
                        // Posted to the UI thread because initOauthSetup may redraw views and
                        // constructs a new ShareManager.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initOauthSetup();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String reason, String apiTag) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.makeText(AccountSettingActivity.this, reason, 0).show();
                            }
                        });
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to oauthHelper only when it exists; it stays null when the activity finished
        // before initData ran.
        if(oauthHelper != null){
            oauthHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

}
