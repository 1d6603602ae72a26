/*
 * Final step of phone registration: it takes the phone number and verification code passed in the
 * intent, collects a username and a password, and submits all four through the user API's register
 * call. On success the returned user data is stored as a TableUser row, and AutoLoginHelper signs
 * in with the phone number and the new password. On error or failure a toast is shown, with its
 * text chosen by the callback and the error code. Two checkboxes mirror which input has focus, and
 * the Home and Login menu items leave the screen.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.util.AutoLoginHelper;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.interfaces.DrawerMenuImpl;
import com.peldavan.mobile.view.ClearEditText;
import com.peldavan.net.callback.RegisterCallback;
import com.peldavan.net.bean.RegisterDataBean;
import com.peldavan.net.api.ApiManager;

/**
 * Description: 手机注册页面
 */
public class RegisterMobileCompleteActivity extends BaseActivity {
    private final String TAG = RegisterMobileCompleteActivity.class.getSimpleName();
    /**
     * Comes from the previous screen's "phone" extra and is passed unchanged to both register and
     * the follow-up login; it is null if that extra was not set.
     */
    private String phone;
    /**
     * Read from the "identify" extra and sent as the verification code argument of register.
     */
    private String identify;//验证码
    /**
     * Unlike RegisterActivity, the source is taken from the app-wide BaseApplication.fromActivity
     * and not from this intent.
     */
    private int sourceFrom = 0;//源于哪个页面点击跳到此页的
    private ClearEditText usernameInput;
    private ClearEditText passwordInput;
    private CheckBox usernameCheckBox;
    private CheckBox passwordCheckBox;
    private Button confirmButton;
    /**
     * Created once in initView and handed to the register call and then to the auto-login, so both
     * requests use the same dialog object.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageID = "REGISTER#PHONE";
        setContentView(R.layout.activity_register_mobile_complete);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initActionBar() {
        title = getResources().getString(R.string.text_register);
        super.initActionBar();
    }

    @Override
    public void initView() {
        initActionBar();
        usernameCheckBox = (CheckBox) findViewById(R.id.activity_register_mobile_complete_username_chx);
        passwordCheckBox = (CheckBox) findViewById(R.id.activity_register_mobile_complete_password_chx);
        usernameInput = (ClearEditText) findViewById(R.id.activity_register_mobile_complete_username_input);
        passwordInput = (ClearEditText) findViewById(R.id.activity_register_mobile_complete_password_input);
        confirmButton = (Button) findViewById(R.id.activity_register_mobile_complete_confirm);

        progressDialog = CustomProgressDialog.createLoadingDialog(this, getString(R.string.registering), false);
    }

    @Override
    public void initData() {
        sourceFrom = BaseApplication.fromActivity;
        phone = getIntent().getStringExtra("phone");//从前一页获取手机号
        identify = getIntent().getStringExtra("identify");
    }

    @Override
    public void initListener() {

        // Each input checks its own checkbox and unchecks the other, then forwards the event to
        // the ClearEditText's onInsideFocusChange. For example, when focus moves from username to
        // password, the username listener gets false and the password listener gets true, and both
        // leave password checked and username unchecked.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passwordCheckBox.setChecked(hasFocus);
                usernameCheckBox.setChecked(!hasFocus);
                passwordInput.onInsideFocusChange(v, hasFocus);
            }
        });
        usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passwordCheckBox.setChecked(!hasFocus);
                usernameCheckBox.setChecked(hasFocus);
                usernameInput.onInsideFocusChange(v, hasFocus);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("onClick", null, null, true);
                // Both values are trimmed, so a password made only of spaces counts as empty and
                // is rejected, and leading or trailing spaces never reach the server.
                final String username = usernameInput.getText().toString().trim();
                final String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(username)) {//只有通过校验才可以下一步
                    ToastHelper.makeText(RegisterMobileCompleteActivity.this, R.string.username_or_password_empty, Toast.LENGTH_SHORT).show();
                } else {
                    // Arguments go in this order: default header, dialog, phone, password,
                    // verification code, username, callback.
                    ApiManager.getInstance().getUserApi().register(UserUtils.getDefaultHttpHeader(), progressDialog, phone, password, identify, username, new RegisterCallback() {
                        @Override
                        public void onSuccess(RegisterDataBean item, String controlInfo) {
                            //注册成功日志
                            saveReqSuccLog(controlInfo);
                            // Converts the response bean into a TableUser and inserts it, passing
                            // the unionKey column together with the converted row's union key.
                            TableUser  tableUser = new TableUser();
                            tableUser.convertData(item);
                            tableUser.insert(true, "unionKey", tableUser.getUnionKey());
                            AutoLoginHelper mAutoLoginHelper = new AutoLoginHelper(RegisterMobileCompleteActivity.this, null);
                            Intent it = new Intent(RegisterMobileCompleteActivity.this, LoginActivity.class);
                            // Logs in with the phone number as the account and the password just
                            // typed, handing over an intent for LoginActivity and the same
                            // progress dialog.
                            mAutoLoginHelper.login(phone, password, it, progressDialog, false);
                            // Records an analytics "register" event labelled phone_num, after the
                            // local insert and the login call have been started.
                            MobclickAgent.onEvent(RegisterMobileCompleteActivity.this, "register", "phone_num");
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, String controlInfo) {
                            //注册失败日志
                            saveReqErrLog(errorCode, errorMsg,controlInfo);

                            // Codes above 30000 show the server's own message, and all others show
                            // the generic get_data_fail text; for example, 30001 shows errorMsg
                            // while 30000 shows get_data_fail.
                            if (errorCode>30000){
                                sendErrorToast(errorMsg);
                            }else {
                                sendErrorToast(getString(R.string.get_data_fail));
                            }
                        }

                        // Shows registering_fail whatever the code; onException below behaves the
                        // same way.
                        @Override
                        public void onFailure(int errorCode, String errorMsg, String controlInfo) {
                            //注册失败日志
                            saveReqErrLog(errorCode, errorMsg,controlInfo);
                            sendErrorToast(getString(R.string.registering_fail));
                        }

                        @Override
                        public void onException(int errorCode, String errorMsg, String controlInfo) {
                            //注册失败日志
                            saveReqErrLog(errorCode, errorMsg,controlInfo);
                            sendErrorToast(getString(R.string.registering_fail));
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化索引菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SubMenu menuLogin = menu.addSubMenu(Menu.NONE, 1610614528,
                Menu.FIRST, R.string.text_login);
        MenuItemCompat.setShowAsAction(menuLogin.getItem(),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 菜单响应事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // This bundle is attached only to the HomeActivity intent; the Login intent is started
        // without extras.
        bundle.putInt("from", sourceFrom);
        switch (item.getItemId()) {
            case android.R.id.home:
                // HomeActivity is opened only for source CODE_WELCOME; the screen finishes either
                // way.
                if (sourceFrom == DrawerMenuImpl.CODE_WELCOME) {
                    intent.setClass(RegisterMobileCompleteActivity.this, HomeActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                finish();
                break;
            // Matches the id added in onCreateOptionsMenu: it opens LoginActivity, logs
            // REGISTER#PHONE to LOGIN, and closes this screen.
            case 1610614528:
                intent.setClass(RegisterMobileCompleteActivity.this, LoginActivity.class);
                startActivity(intent);
                addClickLog("onClick", "REGISTER#PHONE", "LOGIN", true);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
