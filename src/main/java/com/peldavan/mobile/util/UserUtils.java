/*
 * Keeps the app's login identity in static fields and turns it into HTTP headers.
 * getDefaultHttpHeader assembles device and session headers (uid, uuid, spam, optional height and
 * width, sid), and getAccessTokenHeader adds a Bearer Authorization on top. Token and uid live in
 * BaseApplication statics that are filled lazily. When they are unset, restoreLoginState reads the
 * stored TableUser row and checks its expiry, while getOtherOauthDataToNet replaces that row after
 * a third-party login and then updates the statics. The session id is likewise cached in memory
 * and backed by the "exit_sid" preference, and remove rotates it.
 */
package com.peldavan.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.eventbus.LoginEvent;
import com.peldavan.mobile.gui.HomeActivity;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.net.bean.Oauth2DataBean;
import com.peldavan.net.bean.OtherOauthRequestBean;
import com.peldavan.net.callback.OauthCallback;
import com.peldavan.net.api.ApiManager;

import config.bean.AppInitializer;
import config.bean.ConfigBean;

import de.greenrobot.event.EventBus;

import java.util.List;

import netutils.http.HttpHeader;

import xtcore.utils.PreferenceUtils;

/** 用户身份相关的操作 */
public class UserUtils {
    /**
     * Screen size cache for the height and width headers; both stay 0 until addScreenSizeHeader
     * loads them from the "preference" store, and a cached pair is re-read whenever it fails the
     * portrait check.
     */
    public static int screenHeight, screenWidth;

    /** http包头获取(需要用户token) */
    public static HttpHeader getAccessTokenHeader(){
        // getAccessToken may run restoreLoginState, a database read, when no token is loaded yet,
        // so building this header is not purely in-memory.
        HttpHeader httpHeader = getDefaultHttpHeader();
        httpHeader.addHeader("Authorization", getAccessToken());
        return httpHeader;
    }

    public static HttpHeader getDefaultHttpHeader(){
        HttpHeader httpHeader = new HttpHeader();
        httpHeader.addHeader("uid", ConfigBean.getInstance().getStrUID());
        httpHeader.addHeader("uuid", ConfigBean.getInstance().getStrUUID());
        httpHeader.addHeader("spam", getSpam());
        // Height and width are added only when a valid portrait size is known, so callers cannot
        // rely on those two headers being present.
        addScreenSizeHeader(httpHeader);
        httpHeader.addHeader("sid", getStrSID());
        return httpHeader;
    }

    /**
     * Returns a header object with no entries at all, unlike the two builders above.
     */
    public static HttpHeader getEmptyHttpHeader(){
        return new HttpHeader();
    }

    /**
     * Three-level lookup: the in-memory BaseApplication.sid, then the "exit_sid" preference, and
     * only if both are empty a new value of the UUID followed by the current millis (uuid "abc" at
     * 5000 ms gives "abc5000"), which is persisted so later launches reuse it.
     */
    public static String getStrSID(){
        if (TextUtils.isEmpty(BaseApplication.sid)){
            String str = PreferenceUtils.getPrefString(BaseApplication.mContext, "exit_sid", "");
            if (TextUtils.isEmpty(str)) {
                str = ConfigBean.getInstance().getStrUUID() + System.currentTimeMillis();
                PreferenceUtils.setPrefString(BaseApplication.mContext, "exit_sid", str);
            }
            BaseApplication.sid = str;
        }
        return BaseApplication.sid;
    }

    private static void addScreenSizeHeader(HttpHeader httpHeader) {
        // A cached size is reloaded only when it looks invalid (width not positive, or height
        // below width) and a context exists; a valid pair, once read, is kept for the life of the
        // process.
        if ((screenHeight < screenWidth || screenWidth <= 0) && BaseApplication.mContext != null) {
            // 从本地偏好设置中读取屏幕尺寸
            PreferenceHelper helper = new PreferenceHelper(BaseApplication.mContext, "preference");
            screenHeight = helper.getInt("screen_height", 0);
            screenWidth = helper.getInt("screen_width", 0);
        }
        // 宽度必须大于零，且高度不小于宽度
        if (screenHeight < screenWidth || screenWidth <= 0){
            // Landscape or missing sizes add no headers: height 1080 with width 1920 is skipped,
            // while height 1920 with width 1080 is sent.
            return;
        }
        // 将width 和 height设置到包头里面
        httpHeader.addHeader("height", screenHeight + "");
        httpHeader.addHeader("width", screenWidth + "");
    }

    /** 返回token */
    public static String getAccessToken(){
        // accessToken has three states: null means not loaded yet, "" means known to be logged
        // out, and any other value is the token itself.
        if (TextUtils.isEmpty(BaseApplication.accessToken)){
            // An empty but non-null token was already resolved as logged out, so the bare "Bearer
            // " prefix is stored and returned without another database read.
            if (BaseApplication.accessToken != null){
                ConfigBean.getInstance().setAccessToken("Bearer ");
                return "Bearer ";
            }

            // Only a null token reaches here; restoreLoginState sets it to the stored token or to
            // "", and the lines below then format whatever it left.
            restoreLoginState();//登入
        }
        // AbsHttpClient sends ConfigBean's value as the Authorization of every request.
        ConfigBean.getInstance().setAccessToken("Bearer " + BaseApplication.accessToken);
        return "Bearer " + BaseApplication.accessToken;
    }

    /** 返回Uid */
    public static String getUid(){
        // State is restored only when getUid() reports null; whatever getUid() reports afterwards
        // is returned as is.
        if (BaseApplication.getUid() == null){
            restoreLoginState();//登入
        }
        return BaseApplication.getUid();
    }

    /** 是否登录 */
    public static boolean isLogin() {
        // Same three-state rule as getAccessToken: a non-empty token means logged in, "" means
        // logged out, and only null falls through to the database check.
        if (!TextUtils.isEmpty(BaseApplication.accessToken)){
            return true;
        } else if (BaseApplication.accessToken != null){
            return false;
        }
        return restoreLoginState();//登入
    }

    /** 更新登录状态
     * 1.restore之前的登录状态-->是否登入
     * 2.BaseApplication.accessToken,BaseApplication.setUid
     * */
    private static boolean restoreLoginState(){
        // Reads the TableUser rows and uses only the first one. Every path writes accessToken, and
        // a null stored token ends up as "", so after one call the token is never null and later
        // callers skip this method.
        boolean loginCondition;
        TableUser tempTableUser = new TableUser();
        List<TableUser> list = tempTableUser.query(null, "",new String[] {}, null, null, null);
        // No stored user: both token and uid become "", so the app counts as logged out.
        if (list.size() == 0){
            BaseApplication.accessToken = "";
            BaseApplication.setUid("");
            loginCondition = false;
        } else {
            TableUser tempUserTable = list.get(0);
            BaseApplication.accessToken = tempUserTable.accessToken;
            BaseApplication.setUid(tempUserTable.getUserID());
            long timestamp = tempUserTable.timestamp;
            // Expiry moment in milliseconds: the expiresIn seconds are multiplied by 1000 and
            // added to the stored timestamp, e.g. timestamp 1,000,000 and expiresIn 3600 give
            // 4,600,000.
            long expiresIn = tempUserTable.expiresIn * 1000L + timestamp;
            //过期判断
            if (TextUtils.isEmpty(BaseApplication.accessToken) || TextUtils.isEmpty(BaseApplication.getUid())){
                // A row with an empty token or uid is treated as logged out; only the token is
                // cleared on this path, and the uid keeps its stored value.
                BaseApplication.accessToken = "";
                loginCondition = false;
            } else if (expiresIn < System.currentTimeMillis() - 1 * 24 * 60 * 60 * 1000L){
                // Reached only once more than one day (86,400,000 ms) has passed beyond the
                // expiry; in the example above that means the clock is past 91,000,000. Uid is
                // then cleared in ConfigBean and in memory, and remove rotates the sid.
                ConfigBean.getInstance().setStrUID("");
                BaseApplication.accessToken = "";
                BaseApplication.setUid("");
                remove(BaseApplication.mContext);
                loginCondition = false;
            } else {
                loginCondition = true;
            }
        }

        return loginCondition;
    }

    /**
     * Rotates the persisted and in-memory sid to a fresh UUID+millis value and clears the stored uid; does
     * nothing when the context is null.
     */
    public static void remove(Context mCtx) {
        // Token fields are left untouched here; restoreLoginState clears them itself before
        // calling this.
        if (mCtx != null) {
            String newSid = ConfigBean.getInstance().getStrUUID() + System.currentTimeMillis();
            PreferenceUtils.setPrefString(mCtx, "exit_sid", newSid);
            BaseApplication.sid = newSid;
            ConfigBean.getInstance().setStrUID("");// 清空用户id
        }
    }

    /** 其他登录方式: token获取
     * @param navigateHomelist 成功后是否进入HomeActivity
     * */
    public static void getOtherOauthDataToNet(OtherOauthRequestBean bean, final Activity activity,
                                              final CustomProgressDialog mLoadingAlert, final boolean navigateHomelist) {
        // The request carries the default headers only, with no Authorization header, and passes
        // the loading dialog through to the service.
        ApiManager.getInstance().getOauthService().requestOtherOauth(getDefaultHttpHeader(), mLoadingAlert, bean,
                new OauthCallback() {
                    @Override
                    public void onSuccess(final Oauth2DataBean oauth2DataBean,
                                             String desc) {
                        TableUser tableUser = new TableUser();
                        tableUser.convertData(oauth2DataBean);
                        // Old user rows are deleted before the insert, so restoreLoginState's
                        // first-row read returns this login.
                        tableUser.deleteAll();
                        boolean status = tableUser.insert(true, "unionKey", tableUser.unionKey);
                        // Statics and ConfigBean are changed only after the row is stored, keeping
                        // memory and database in step; a failed insert leaves the previous
                        // in-memory login as it was.
                        if (status) {

                            final String strUserName = oauth2DataBean.getStrUserName();
                            BaseApplication.accessToken = oauth2DataBean.getStrAccessToken();//第三方授权登录成功后，修改静态字段
                            BaseApplication.setUid(oauth2DataBean.getStrUID());

                            ConfigBean.getInstance().setStrUID(oauth2DataBean.getStrUID());
                            // 在主线程中执行
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (navigateHomelist) {
                                        // 获取token成功后，进入HomeActivity页面
                                        Intent intent = new Intent();
                                        intent.setClass(activity, HomeActivity.class);
                                        activity.startActivity(intent);
                                    }

                                    //发送登录成功事件
                                    LoginEvent tempEvent = new LoginEvent(strUserName,
                                            true, BaseApplication.accessToken, BaseApplication.getUid(), oauth2DataBean.getStrAvatar());
                                    // This block runs on the main thread through runOnUiThread;
                                    // the sticky post lets subscribers that register later still
                                    // receive this login event.
                                    EventBus.getDefault().postSticky(tempEvent);
                                    // The calling screen is finished whether or not HomeActivity
                                    // was started.
                                    activity.finish();
                                }
                            });
                        }


                    }

                    @Override
                    public void onError(int statusCode, String error,
                                             String errorDescription) {
                        // Only an "invalid_grant" error gets its own message; every other error,
                        // as well as every failure or exception, shows the generic
                        // other_login_fail text.
                        showErrorToast(error.equals("invalid_grant") ? activity.getString(R.string.invalid_grant) :
                                activity.getString(R.string.other_login_fail), activity);

                    }

                    @Override
                    public void onFailure(int statusCode, String error, String errorDescription) {
                        showErrorToast(activity.getString(R.string.other_login_fail), activity);

                    }

                    @Override
                    public void onException(int statusCode, String error, String errorDescription) {
                        showErrorToast(activity.getString(R.string.other_login_fail), activity);

                    }
                });
    }

    /**
     * Posts to the main thread through runOnUiThread, so the callbacks above can call it from any
     * thread.
     */
    private static void showErrorToast(final String toastMsg, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.makeText(activity, NetUtils.getErrorToast(activity, toastMsg), 0).show();
            }
        });
    }

    /**
     * Can still return an empty or null value when AppInitializer has none and no application
     * context is set.
     */
    public static String getSpam(){
        String tempSpam = AppInitializer.getSpam();
        // The fallback runs only when mContext is set, so Utils.getEVENT always receives a context
        // here.
        if (TextUtils.isEmpty(tempSpam) && BaseApplication.mContext != null){
            tempSpam = Utils.getEVENT(BaseApplication.mContext);
        }
        return tempSpam;
    }

}
