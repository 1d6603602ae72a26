/*
 * Lets the signed-in user bind a mobile number. The user types a phone number, requests an SMS
 * code, then confirms, and the server verifies the code before the screen either binds directly or
 * hands off to SetNewPasswordActivity. isBindPassword chooses that branch: it is read from the
 * launching intent, then forced true when the locally stored user row says a password is already
 * bound. A shared preference timestamp drives a 60-second resend countdown through
 * countdownHandler, so the wait survives leaving and reopening the screen. The screen closes
 * itself when an EmailBindEvent carrying a phone arrives on EventBus, which bindPhone posts on
 * success.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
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
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.eventbus.EmailBindEvent;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.util.EncryptUtils;
import com.peldavan.mobile.util.PreferenceHelper;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.view.ClearEditText;
import com.peldavan.net.callback.GetIdentifyCallback;
import com.peldavan.net.callback.BindPhoneCallback;
import com.peldavan.net.callback.VerifyIdentifyCallback;
import com.peldavan.net.api.ApiManager;

import config.bean.ConfigBean;

import de.greenrobot.event.EventBus;

import log.engine.LogBean;

public class BindMobileActivity extends BaseActivity {
    private ClearEditText                                     phoneInput, identifyInput;
    private CheckBox                                          phoneCheckBox, identifyCheckBox;
    private Button                                            confirmButton;
    private TableUser                                         user;
    private TextView                                          getIdentifyButton;
    private PreferenceHelper                                  preferences;
    /**
     * True means the account already has a password, so confirming binds the phone at once; false
     * sends the user on to set a password first.
     */
    private boolean                                           isBindPassword = false;
    private CustomProgressDialog                              loadingDialog;

    /**
     * The only message code countdownHandler handles; onDestroy removes pending messages with this
     * code so no tick runs after the activity is gone.
     */
    private final int                                         countdownMessageWhat = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        pageID = "CONNECT#MOBILE";
        // initView must run before initData, because initData changes confirmButton's text and the
        // countdown touches getIdentifyButton.
        initView();
        initData();
        initListener();
    }

    @Override
    public void initActionBar() {
        title = getResources().getString(R.string.bind_mobile);
        super.initActionBar();
    }

    @Override
    public void initView() {
        initActionBar();
        phoneInput = (ClearEditText) findViewById(R.id.activity_bind_mobile_input);
        phoneCheckBox = (CheckBox) findViewById(R.id.activity_bind_mobile_chx);
        identifyInput = (ClearEditText) findViewById(R.id.activity_bind_mobile_identify_input);
        identifyCheckBox = (CheckBox) findViewById(R.id.activity_bind_mobile_identify_chx);
        confirmButton = (Button) findViewById(R.id.activity_bind_mobile_confirm);
        getIdentifyButton = (TextView) findViewById(R.id.activity_bind_mobile_get_identify);
        loadingDialog = CustomProgressDialog.createLoadingDialog(this);
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy; onEventMainThread receives the bind event
        // while the screen is alive.
        EventBus.getDefault().register(this);
        // without a bound password the confirm button leads on to setting one
        isBindPassword = getIntent().getBooleanExtra("bindPassword", false);
        // Runs after the intent extra is read, so a stored bound-password flag of "true" overrides
        // a false extra, and the confirm text below follows the combined result.
        getDataFromNet();
        if (!isBindPassword) {
            confirmButton.setText(R.string.text_next);
        }
        // preferences must exist before the first countdown message, since handleMessage reads the
        // last request time from it.
        preferences = new PreferenceHelper(this, "preference");
        // Starts the countdown at once, so a code requested within the last minute, even from an
        // earlier visit, keeps the button locked for the rest of that minute.
        countdownHandler.sendEmptyMessage(countdownMessageWhat);
    }

    @Override
    public void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = phoneInput.getText().toString().trim();
                final String identify = identifyInput.getText().toString().trim();
                // The phone is checked before the code, so with both invalid only the phone prompt
                // appears and no request is sent.
                if (!Utils.isPhoneNumber(phone)) {
                    ToastHelper.makeText(BindMobileActivity.this, R.string.register_input_phone,
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(identify)) {
                    ToastHelper.makeText(BindMobileActivity.this, R.string.identify_empty,
                            Toast.LENGTH_SHORT).show();
                } else {
                    ApiManager.getInstance().verifyIdentifyService().verifyIdentify(UserUtils.getAccessTokenHeader(), loadingDialog, phone, identify,
                            new VerifyIdentifyCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    // Navigation and the bind call are posted to the main thread
                                    // whatever thread delivers onSuccess; the success log is
                                    // written without waiting for them.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isBindPassword) {
                                                bindPhone(phone, identify);
                                            } else {
                                                Intent intent = new Intent(
                                                        BindMobileActivity.this,
                                                        SetNewPasswordActivity.class);
                                                intent.putExtra("phone", phone);
                                                intent.putExtra("identify", identify);
                                                intent.putExtra("isBind", true);
                                                startActivity(intent);
                                            }

                                        }
                                    });
                                    saveReqSuccLog(result);
                                }
                                @Override
                                public void onError(int errorCode, String msg, String result) {
                                    saveReqErrLog(errorCode, msg, result);
                                    // Codes above 30000 show the server's message text as it is;
                                    // any other code gets the generic failure string. The other
                                    // error callbacks on this screen use the same split.
                                    if (errorCode > 30000){
                                        sendErrorToast(msg);
                                    }else {
                                        sendErrorToast(getString(R.string.get_data_fail));
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String msg, String result) {
                                    saveReqErrLog(errorCode, msg, result);
                                    sendErrorToast(getString(R.string.get_data_fail));
                                }

                                @Override
                                public void onException(int errorCode, String msg, String result) {
                                    saveReqErrLog(errorCode, msg, result);
                                    sendErrorToast(getString(R.string.get_data_fail));
                                }
                            });
                }
            }
        });
        getIdentifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before validation, so taps with an invalid number are still
                // recorded.
                createClickLog(true);
                final String phone = phoneInput.getText().toString().trim();
                if (!Utils.isPhoneNumber(phone)){
                    ToastHelper.makeText(BindMobileActivity.this, R.string.register_input_phone,
                            Toast.LENGTH_SHORT).show();
                }else {
                    // The request carries a sign derived from the phone number and the UUID held
                    // in ConfigBean.
                    final String sign = EncryptUtils.getSign(phone, ConfigBean.getInstance().getStrUUID());
                    ApiManager.getInstance().identifyService().getIdentify(UserUtils.getDefaultHttpHeader(), loadingDialog, phone, sign, 3, new GetIdentifyCallback(){
                        @Override
                        public void onSuccess(String result) {
                            // The timestamp is saved only on success, so a failed request leaves
                            // the button usable; the message then starts a fresh 60-second lockout
                            // from now.
                            preferences.putLong("last_get_identify", System.currentTimeMillis());
                            countdownHandler.sendEmptyMessage(countdownMessageWhat);
                            saveReqSuccLog(result);
                        }
                        @Override
                        public void onError(int errorCode, String apiStatus, String orgJsonStr) {
                            saveReqErrLog(errorCode, apiStatus, orgJsonStr);
                            if (errorCode > 30000){
                                sendErrorToast(apiStatus);
                            }else {
                                sendErrorToast(getString(R.string.get_data_fail));
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg, String result) {
                            saveReqErrLog(errorCode, msg, result);
                            sendErrorToast(getString(R.string.get_data_fail));
                        }

                        @Override
                        public void onException(int errorCode, String msg, String result) {
                            saveReqErrLog(errorCode, msg, result);
                            sendErrorToast(getString(R.string.get_data_fail));
                        }
                    });
                }
            }
        });
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The two check boxes act as focus indicators: the field that has focus gets its
                // box checked and the other box cleared.
                phoneCheckBox.setChecked(hasFocus);
                identifyCheckBox.setChecked(!hasFocus);
                // Setting this listener replaces any the field set on itself, so the change is
                // passed on to the field's own onInsideFocusChange.
                phoneInput.onInsideFocusChange(v, hasFocus);
            }
        });
        identifyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phoneCheckBox.setChecked(!hasFocus);
                identifyCheckBox.setChecked(hasFocus);
                identifyInput.onInsideFocusChange(v, hasFocus);
            }
        });
    }
    /**
     * Builds a click LogBean from the page log, stamped with the inherited pointX/pointY touch
     * position and this page as source. When isSave is true it is persisted; the bean is returned
     * either way.
     */
    private LogBean createClickLog(boolean isSave) {
        LogBean clickLog;
        clickLog = onPageLog("onClick", false);
        clickLog.setStrPointX(pointX + "");
        clickLog.setStrPointY(pointY + "");
        clickLog.setStrEventType("onClick");
        clickLog.setStrFrom("CONNECT#MOBILE");
        if (isSave){
            clickLog.save(clickLog);
        }
        return clickLog;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bind, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Both the up arrow and the cancel item simply close the screen without binding.
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_item_cancel:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void getDataFromNet() {
        user = new TableUser();
        user = (TableUser) user.querySingle(null, "userID = ?",
                new String[] { BaseApplication.getUid() }, null, null, null);
        if (user != null && user.getBoundPassword().equals("true")) {
            isBindPassword = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any pending tick so the handler stops re-posting itself after destruction.
        countdownHandler.removeMessages(countdownMessageWhat);
    }

    /**
     * Created on the main thread with the activity, so ticks run there. Example: a code was
     * requested 15 s ago, so intervalMillis is 15000 and the button shows the resend text with 60
     * - 15 = 45, then re-posts one second later. Once more than 60000 ms have passed, the button
     * resets. With no stored time the default 0 makes the interval huge, so the button starts
     * enabled.
     */
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage (Message msg){
            switch (msg.what){
                case countdownMessageWhat:
                    long lastSendTime = preferences.getLong("last_get_identify", 0L);
                    long intervalMillis = System.currentTimeMillis() - lastSendTime;
                    if (intervalMillis > 60000){
                        resetIdentifyButton();
                    }else {
                        getIdentifyButton.setClickable(false);
                        BindMobileActivity.this.setIdentifyButtonEnabled(false);
                        // Integer division truncates, so at 15900 ms elapsed this still shows 45.
                        getIdentifyButton.setText(String.format(getString(R.string.get_identify_again), (60 - intervalMillis / 1000) + ""));
                        countdownHandler.sendEmptyMessageDelayed(countdownMessageWhat, 1000L);
                    }
                    break;
            }
        }

        private void resetIdentifyButton() {
            getIdentifyButton.setClickable(true);
            BindMobileActivity.this.setIdentifyButtonEnabled(true);
            getIdentifyButton.setText(R.string.get_identify);
        }
    };

    /**
     * Only restyles text colour and background; the caller sets clickability separately.
     */
    public void setIdentifyButtonEnabled(boolean isEnabled){
        if (!isEnabled){
            getIdentifyButton.setTextColor(getResources().getColor(R.color.text_gray));
            getIdentifyButton.setBackgroundResource(R.drawable.btn_gray_background);
        }else {
            getIdentifyButton.setTextColor(getResources().getColor(R.color.text_light_blue));
            getIdentifyButton.setBackgroundResource(R.drawable.btn_blue_background);
        }
    }

    /**
     * EventBus calls this on the main thread. Any bind event with a non-empty phone closes this
     * screen, including the one bindPhone posts.
     */
    public void onEventMainThread(EmailBindEvent event){
        if (!TextUtils.isEmpty(event.getPhone())){
            finish();
        }
    }

    /**
     * Binds the number on the server using the code verified a moment earlier. On success it
     * stores the phone on the local user row, written keyed by unionKey, then posts an
     * EmailBindEvent with only the phone set, which finishes this activity.
     */
    public void bindPhone(final String phone,final String identify) {
        ApiManager.getInstance().bindPhoneService().bindPhone(UserUtils.getAccessTokenHeader(), loadingDialog, phone, identify, new BindPhoneCallback() {
            @Override
            public void onSuccess(String result) {
                saveReqSuccLog(result);
                if (user != null) {
                    user.setPhoneNumber(phone);
                    if (!user.insert(true, "unionKey", user.unionKey)) {
                    }
                }
                // The event is posted whatever insert returned above.
                EmailBindEvent event = new EmailBindEvent(null, phone);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(int errorCode, String msg, String result) {
                saveReqErrLog(errorCode, msg, result);
                if (errorCode > 30000){
                    sendErrorToast(msg);
                }else {
                    sendErrorToast(getString(R.string.get_data_fail));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, String result) {
                saveReqErrLog(errorCode, msg, result);
                sendErrorToast(getString(R.string.get_data_fail));
            }

            @Override
            public void onException(int errorCode, String msg, String result) {
                saveReqErrLog(errorCode, msg, result);
                sendErrorToast(getString(R.string.get_data_fail));
            }
        });
    }
}
