/*
 * Lets a signed-in user replace the phone number bound to their account. Tapping the code button
 * checks the typed number, asks the server to send a code, and stores the send time in
 * preferences. identifyHandler then reads that time once a second to show a countdown and keep the
 * button disabled for 60 seconds, so the cooldown also survives reopening the screen. Confirming
 * first verifies the code with the server; bindMobile then sends the number and code as a profile
 * update, writes the returned profile into the local user row, posts an EmailBindEvent with the
 * new number and closes the screen.
 */
package com.peldavan.mobile.gui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.eventbus.EmailBindEvent;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.util.EncryptUtils;
import com.peldavan.mobile.util.PreferenceHelper;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.view.ClearEditText;
import com.peldavan.net.callback.SendIdentifyCallback;
import com.peldavan.net.callback.UpdateUserProfileCallback;
import com.peldavan.net.callback.VerifyIdentifyCallback;
import com.peldavan.net.bean.RequestUpdateUserProfileBean;
import com.peldavan.net.bean.UpdateUserProfileDataBean;
import com.peldavan.net.api.ApiManager;

import config.bean.ConfigBean;

import de.greenrobot.event.EventBus;

/**
 * 更换手机号
 */
public class ChangeBindMobileActivity extends BaseActivity {

    /**
     * Holds the last_get_identify time in milliseconds. The countdown is computed from it, so it
     * must exist before the handler gets its first message in initData.
     */
    private PreferenceHelper prefs;//用于保存验证码获取时间

    private ClearEditText phoneInput;//手机号Input
    private ClearEditText identifyInput;//验证码Input
    private CheckBox mobileCheckBox;//手机号Input对应打勾样式
    private CheckBox identifyCheckBox;//验证码Input对应打勾样式
    private Button confirmButton;//确认按钮
    private TextView getIdentifyView;//获取验证码button

    private String mobileNumber;
    private CustomProgressDialog progressDialog;

    /**
     * This is the only message code the handler reacts to. The send-success callback posts a
     * literal 0, which matches it.
     */
    private final int defaultMessageCode = 0;
    /**
     * This is a self-rescheduling ticker. Each message works out the elapsed time again from prefs
     * instead of counting down, so the shown value stays right however late a message arrives. It
     * is bound to the thread that creates the activity, so it can change views directly.
     */
    private Handler identifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case defaultMessageCode:
                    // 验证码60s不再可点击 更换按钮文字样式
                    long lastRequestTime = System.currentTimeMillis() - prefs.getLong("last_get_identify", 0L);
                    // For example, a request 15,400 ms ago gives 60 - 15400/1000 = 60 - 15 = 45 on
                    // the button. At exactly 60,000 ms this test is still false and 0 is shown;
                    // the next tick then resets the button.
                    if (lastRequestTime > 60*1000){
                        resetIdentifyButton();
                    } else {
                        getIdentifyView.setClickable(false);
                        updateIdentifyButtonStyle(false);
                        getIdentifyView.setText(String.format(getString(R.string.get_identify_again),
                                (60 - lastRequestTime / 1000) + ""));
                        // 循环获取时间 直到获取60再重置界面
                        identifyHandler.sendEmptyMessageDelayed(defaultMessageCode, 1000);
                    }
                    break;
                default:
                    break;
            }
        }

        // 重置验证按钮的获取验证码状态
        private void resetIdentifyButton() {
            getIdentifyView.setClickable(true);
            updateIdentifyButtonStyle(true);
            getIdentifyView.setText(R.string.get_identify);
        }
    };
    /**
     * Local row for the current user. It is loaded in initData and overwritten with the server
     * profile after a successful bind.
     */
    private TableUser tableUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageID = "CONNECT#MOBILE";
        // initView must come first, because initData starts the handler that touches
        // getIdentifyView and initListener needs the inputs.
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_change_bind_mobile);
        initActionBar();
        mobileCheckBox = (CheckBox) findViewById(R.id.activity_change_bind_mobile_chx);
        identifyCheckBox = (CheckBox) findViewById(R.id.activity_change_bind_identify_chx);
        confirmButton = (Button) findViewById(R.id.activity_change_bind_mobile_confirm);
        confirmButton.setText(getString(R.string.confirm_change));
        getIdentifyView = (TextView) findViewById(R.id.activity_change_bind_mobile_get_identify);
        phoneInput = (ClearEditText) findViewById(R.id.activity_change_bind_mobile_input);
        identifyInput = (ClearEditText) findViewById(R.id.activity_change_bind_identify_input);
    }

    @Override
    public void initData() {
        // prefs is created before the first tick is sent. That immediate tick restores a running
        // countdown when the screen is reopened within 60 seconds of the last request.
        prefs = new PreferenceHelper(this, "preference");
        identifyHandler.sendEmptyMessage(defaultMessageCode);

        tableUser = new TableUser();
        // querySingle replaces the empty instance with the row whose userID equals the current
        // uid.
        tableUser = (TableUser) tableUser.querySingle(null,"userID = ?",new String[]{UserUtils.getUid()},null,null,null);

        getDataFromNet();
    }

    @Override
    public void getDataFromNet() {
    }

    @Override
    public void initListener() {
        // 手机号输入框焦点变化
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The ClearEditText still gets its own focus handling. The two check boxes then
                // mirror which field has focus: one checked, the other cleared.
                phoneInput.onInsideFocusChange(v, hasFocus);
                mobileCheckBox.setChecked(hasFocus);
                identifyCheckBox.setChecked(!hasFocus);
            }
        });
        // 验证码输入框焦点变化
        identifyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                identifyInput.onInsideFocusChange(v, hasFocus);
                mobileCheckBox.setChecked(!hasFocus);
                identifyCheckBox.setChecked(hasFocus);
            }
        });
        // 确认更改手机号 并且请求绑定
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed and captured as final, so the callbacks and bindMobile
                // use exactly what was checked.
                final String phone = phoneInput.getText().toString().trim();
                final String identifyCode = identifyInput.getText().toString().trim();
                // The checks run in order: a bad number is reported before an empty code, and no
                // request is sent unless both pass.
                if (!Utils.isPhoneNumber(phone)) {
                    ToastHelper.makeText(ChangeBindMobileActivity.this, R.string.register_input_phone,
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(identifyCode)) {
                    ToastHelper.makeText(ChangeBindMobileActivity.this, R.string.identify_empty, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Binding takes two server steps. This call only checks the code, and
                    // bindMobile runs only from its onSuccess, moved onto the UI thread.
                    ApiManager.getInstance().verifyIdentifyService().verifyIdentify(UserUtils.getAccessTokenHeader(), progressDialog, phone, identifyCode, new VerifyIdentifyCallback() {
                        @Override
                        public void onSuccess(String response) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bindMobile(phone, identifyCode);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, String message, String log) {
                            // 请求失败提示
                            if (code > 30000) {
                                sendErrorToast(message);
                            } else {
                                sendErrorToast(getString(R.string.get_data_fail));
                            }
                        }

                        @Override
                        public void onError(int code, String txt, String message) {
                            sendErrorToast(getString(R.string.get_data_fail));
                        }

                        @Override
                        public void onException(int code, String txt, String message) {
                            sendErrorToast(getString(R.string.get_data_fail));
                        }
                    });
                }
            }
        });
        // 点击获取验证码
        getIdentifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("onClick", null, null, true);
                final String phone = phoneInput.getText().toString().trim();
                if (!Utils.isPhoneNumber(phone)) {
                    ToastHelper.makeText(ChangeBindMobileActivity.this, R.string.register_input_phone, Toast.LENGTH_SHORT).show();
                } else {
                    // The request is signed from the phone and the configured UUID. It is never
                    // sent for a number that fails the format check.
                    String sign = EncryptUtils.getSign(phone, ConfigBean.getInstance().getStrUUID());
                    ApiManager.getInstance().sendIdentifyService().sendIdentify(UserUtils.getDefaultHttpHeader(), ChangeBindMobileActivity.this, true,
                            phone, sign, 3, new SendIdentifyCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // Only a successful send records the time and starts the countdown.
                            // After a failure the button stays clickable, so the user can try
                            // again at once.
                            saveReqSuccLog(response);
                            prefs.putLong("last_get_identify",
                                    System.currentTimeMillis());
                            // 0 equals defaultMessageCode, so this starts the one-second ticker
                            // that disables the button for 60 seconds.
                            identifyHandler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onFailure(int code, String message, String log) {
                            // Every failing outcome is logged before its toast is shown.
                            saveReqErrLog(code,message,log);
                            if (code > 30000) {
                                sendErrorToast(message);
                            } else {
                                sendErrorToast(getString(R.string.get_data_fail));
                            }
                        }

                        @Override
                        public void onError(int code, String txt, String log) {
                            saveReqErrLog(code,txt,log);
                            sendErrorToast(getString(R.string.get_data_fail));
                        }

                        @Override
                        public void onException(int code, String txt, String log) {
                            saveReqErrLog(code,txt,log);
                            sendErrorToast(getString(R.string.get_data_fail));
                        }
                    });
                }
            }
        });
    }

    public void initActionBar() {
        title = getResources().getString(R.string.change_mobile);
        super.initActionBar();
    }

    public boolean onCreateOptionsMenu(Menu paramMenu) {
        getMenuInflater().inflate(R.menu.menu_bind, paramMenu);
        return super.onCreateOptionsMenu(paramMenu);
    }

    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        // Both the home arrow and the cancel item close the screen. The base handler still runs
        // after either one.
        if (paramMenuItem.getItemId() == android.R.id.home) finish();
        if (paramMenuItem.getItemId() == R.id.menu_item_cancel) finish();
        return super.onOptionsItemSelected(paramMenuItem);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the pending tick stops the handler from touching the views of a destroyed
        // activity.
        identifyHandler.removeMessages(defaultMessageCode);
    }

    /**
     * false greys the button while the cooldown runs; true brings back the blue style once it can
     * be tapped again.
     */
    public void updateIdentifyButtonStyle(boolean isEnabled) {
        if (!isEnabled) {
            getIdentifyView.setTextColor(getResources().getColor(R.color.text_gray));
            getIdentifyView.setBackgroundResource(R.drawable.btn_gray_background);
        } else {
            getIdentifyView.setTextColor(getResources().getColor(R.color.text_light_blue));
            getIdentifyView.setBackgroundResource(R.drawable.btn_blue_background);
        }
    }

    // 进行绑定并写入新的手机号
    public void bindMobile(final String phone, final String identifyCode) {
        // The update carries only the new number and the code the server has already verified.
        RequestUpdateUserProfileBean parse = new RequestUpdateUserProfileBean();
        parse.setStrPhoneNum(phone);
        parse.setStrValidate(identifyCode);
        ApiManager.getInstance().updateUserProfileService().updateUserProfile(UserUtils.getAccessTokenHeader(), progressDialog, parse, new UpdateUserProfileCallback() {
            @Override
            public void onSuccess(UpdateUserProfileDataBean response,String requestData) {
                saveReqSuccLog(requestData);
                // The returned profile is copied into tableUser and written back under the current
                // uid, so the local copy matches what the server returned.
                tableUser.convertData(response);
                tableUser.insert(true, "userID", UserUtils.getUid());

                //发送绑定手机号的事件
                EmailBindEvent emailBindEvent = new EmailBindEvent(null, phone);
                // Listeners for EmailBindEvent get the new phone with a null first field. The
                // screen closes only on success; failures leave it open for another try.
                EventBus.getDefault().post(emailBindEvent);
                finish();
            }

            @Override
            public void onFailure(int code, String message, String log) {
                saveReqErrLog(code,message,log);
                if (code > 30000) {
                    sendErrorToast(message);
                } else {
                    sendErrorToast(getString(R.string.get_data_fail));
                }
            }

            @Override
            public void onError(int code, String txt, String message) {
                saveReqErrLog(code,txt,message);
                sendErrorToast(getString(R.string.get_data_fail));
            }

            @Override
            public void onException(int code, String txt, String message) {
                saveReqErrLog(code,txt,message);
                sendErrorToast(getString(R.string.get_data_fail));
            }
        });
    }
}
