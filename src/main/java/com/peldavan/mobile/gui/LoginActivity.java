/*
 * The log-in screen that the app opens wherever a job needs a user (a plain Intent, or for a result
 * from the "me" page). The account (user name, phone or email) and password go to the oauth
 * service; the token that comes back is stored as the one local user (TableUser), the app's token
 * and uid are set, a sticky LoginEvent tells the screens, and the screen closes with RESULT_OK.
 * A wrong password shows the server's refusal; an empty field is named before anything is sent.
 */
package com.peldavan.mobile.gui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.eventbus.LoginEvent;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.view.ClearEditText;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.Oauth2DataBean;
import com.peldavan.net.bean.RequestOauthBean;
import com.peldavan.net.callback.OauthCallback;

import config.bean.ConfigBean;
import de.greenrobot.event.EventBus;
import netutils.http.HttpHeader;

/**
 * 类描述：登录页面
 */
public class LoginActivity extends BaseActivity {

    private ClearEditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageID = "LOGIN";
        setContentView(R.layout.activity_login);
        initView();
        initListener();
    }

    @Override
    public void initActionBar() {
        title = getResources().getString(R.string.text_login);
        super.initActionBar();
    }

    public void initView() {
        initActionBar();
        accountEdit = (ClearEditText) findViewById(R.id.activity_login_account);
        passwordEdit = (EditText) findViewById(R.id.activity_login_password);
        loginButton = (Button) findViewById(R.id.activity_login_btn);
        progressDialog = CustomProgressDialog.createLoadingDialog(this);
    }

    public void initData() {
    }

    public void initListener() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("onClick", "LOGIN", "LOGIN", true);
                login();
            }
        });
    }

    private void login() {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastHelper.makeText(this, R.string.login_input_account, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastHelper.makeText(this, R.string.login_input_password, Toast.LENGTH_SHORT).show();
            return;
        }
        RequestOauthBean bean = new RequestOauthBean();
        bean.setStrClientID("YOUR_CLIENT_ID");
        bean.setStrClientSecret("YOUR_CLIENT_SECRET");
        bean.setStrUserName(account);
        bean.setStrPassword(password);
        // The client adds the device's uid and uuid to every request itself (AbsHttpClient).
        ApiManager.getInstance().getOauthService().requestOauth(new HttpHeader(), progressDialog, bean,
                new OauthCallback() {
                    @Override
                    public void onSuccess(final Oauth2DataBean oauth2DataBean, String tag) {
                        saveReqSuccLog(tag);
                        TableUser tableUser = new TableUser();
                        tableUser.convertData(oauth2DataBean);
                        // The table holds only the user logged in, which UserUtils reads as row 0.
                        tableUser.deleteAll();
                        if (!tableUser.insert(true, "unionKey", tableUser.unionKey)) {
                            sendErrorToast(getString(R.string.login_fail));
                            return;
                        }
                        BaseApplication.accessToken = oauth2DataBean.getStrAccessToken();
                        BaseApplication.setUid(oauth2DataBean.getStrUID());
                        ConfigBean.getInstance().setStrUID(oauth2DataBean.getStrUID());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().postSticky(new LoginEvent(oauth2DataBean.getStrUserName(), true,
                                        BaseApplication.accessToken, BaseApplication.getUid(),
                                        oauth2DataBean.getStrAvatar()));
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg, String tag) {
                        saveReqErrLog(code, msg, tag);
                        if (isHttpFailure(code) || isParserError(code)) {
                            super.onError(code, msg, tag);
                        } else {
                            // The server refused the account or the password.
                            sendErrorToast(getString("invalid_grant".equals(msg) ? R.string.invalid_grant
                                    : R.string.login_fail));
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, String tag) {
                        sendErrorToast(null);
                    }

                    @Override
                    public void onException(int code, String msg, String tag) {
                        sendErrorToast(getString(R.string.login_fail));
                    }
                });
    }
}
