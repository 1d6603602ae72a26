package com.peldavan.mobile.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.eventbus.LoginEvent;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.net.bean.Oauth2DataBean;
import com.peldavan.net.callback.OauthCallback;
import com.peldavan.net.config.Urls;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.interf.LoadingDialogable;

import java.util.List;
import java.util.Map;

import config.bean.ConfigBean;
import de.greenrobot.event.EventBus;
import netutils.engine.ResponseCallback;
import netutils.httpclient.core.BasicHttpClient;
import netutils.httpclient.core.HttpRequestException;
import netutils.httpclient.core.ParameterList;

/**
 * Logs a user in with the account and password just registered. On success the user is stored
 * as the only local user, the token and uid are set, a sticky LoginEvent is posted (and the home
 * screen opens when asked) and the screen closes; on failure the user is told and the login
 * screen given opens instead, so the user can log in by hand.
 */
public class AutoLoginHelper {

    private static final String HOME_ACTIVITY = "com.peldavan.mobile.gui.HomeActivity";

    /**
     * Told whether the login succeeded.
     */
    public interface LoginListener {
        void onLoginResult(boolean success);
    }

    private final Activity activity;
    private final LoginListener listener;

    public AutoLoginHelper(Activity activity, LoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void login(String account, String password, final Intent loginIntent,
                      final LoadingDialogable loadingDialog, final boolean navigateHome) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        final ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("grant_type", "password"));
        params.add(new ParameterList.StringParameter("client_id", "YOUR_CLIENT_ID"));
        params.add(new ParameterList.StringParameter("username", account));
        params.add(new ParameterList.StringParameter("password", password));
        final String url = Urls.BASE_URL + Urls.U_LOGIN;
        final OauthCallback callback = new OauthCallback() {
            @Override
            public void onSuccess(Oauth2DataBean bean, String tag) {
                TableUser tableUser = new TableUser();
                tableUser.convertData(bean);
                tableUser.deleteAll();
                if (tableUser.insert(true, "unionKey", tableUser.unionKey)) {
                    BaseApplication.accessToken = bean.getStrAccessToken();
                    BaseApplication.setUid(bean.getStrUID());
                    ConfigBean.getInstance().setStrUID(bean.getStrUID());
                    finish(true, null, bean, navigateHome);
                } else {
                    finish(false, loginIntent, null, false);
                }
            }

            @Override
            public void onError(int code, String msg, String tag) {
                finish(false, loginIntent, null, false);
            }

            private void finish(final boolean success, final Intent next, final Oauth2DataBean bean,
                                final boolean home) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (success) {
                            if (home) {
                                activity.startActivity(new Intent().setClassName(activity, HOME_ACTIVITY));
                            }
                            EventBus.getDefault().postSticky(new LoginEvent(bean.getStrUserName(), true,
                                    BaseApplication.accessToken, BaseApplication.getUid(), bean.getStrAvatar()));
                        } else {
                            ToastHelper.makeText(activity, R.string.auto_login_failed, Toast.LENGTH_SHORT).show();
                            if (next != null) {
                                activity.startActivity(next);
                            }
                        }
                        if (listener != null) {
                            listener.onLoginResult(success);
                        }
                        activity.finish();
                    }
                });
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseCallback responseCallback = new ResponseCallback() {
                    @Override
                    public void onSuccess(int statusCode, String body, Map<String, List<String>> headers) {
                        try {
                            ParserEngine.getInstance().parserOauthData(body, callback, url);
                        } catch (Exception e) {
                            callback.onError(700, e.getMessage(), url);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String body, Map<String, List<String>> headers) {
                        callback.onError(statusCode, body, url);
                    }

                    @Override
                    public void onError(int exceptionCode, String message, String requestUrl) {
                        callback.onError(exceptionCode, message, url);
                    }
                };
                try {
                    new BasicHttpClient(UserUtils.getDefaultHttpHeader()).post(url, params, responseCallback);
                } catch (HttpRequestException e) {
                    responseCallback.onError(e.getExceptionCode(), e.getMessage(), url);
                }
            }
        }).start();
    }
}
