/*
 * Shows a username and password form for the phone number given in the intent's phoneNumber extra.
 * On confirm, a password that fails Utils.isPassword shows a length error and keeps the screen
 * open. Otherwise a LoginEvent carrying the typed username is posted on the default EventBus and
 * the screen closes. Nothing is sent to a server from here; the action is left to whatever
 * subscribes to LoginEvent.
 */
package com.peldavan.mobile.gui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.eventbus.LoginEvent;
import com.peldavan.mobile.util.Utils;

import de.greenrobot.event.EventBus;

public class RegisterMobileThreeActivity extends BaseActivity {

    private Button confirmButton;
    private EditText passwordInput;
    private EditText usernameInput;
    private TextView hintText;
    private TextView errorText;
    private String phoneNumber;

    /**
     * 加载视图
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_mobile_three);
        pageID = "REGISTER#PHONE";

        initView();
        initData();
        initListener();
        initActionBar();
    }

    /**
     * 返回按钮
     */
    @Override
    public void initActionBar() {
        title = getResources().getString(R.string.text_register);
        super.initActionBar();
    }

    /**
     * 获取视图
     */
    @Override
    public void initView() {
        confirmButton = (Button) findViewById(R.id.bt_frg_register_mobile3_confirm);
        passwordInput = (EditText) findViewById(R.id.edttxt_frg_register_mobile3_pwd);
        usernameInput = (EditText) findViewById(R.id.edttxt_frg_register_mobile3_username);
        hintText = (TextView) findViewById(R.id.text_frg_register_mobile3_hint);
        errorText = (TextView) findViewById(R.id.text_frg_register_mobile3_err);
    }

    /**
     * 设置数据
     */
    @Override
    public void initData() {
        // getExtras returns null when the intent has no extras, and the getString call would then
        // throw, so the caller must always supply phoneNumber.
        Bundle bundle = getIntent().getExtras();
        phoneNumber = bundle.getString("phoneNumber");
        // The phone number is the single argument filled into the hint_mobile_pass_auth format
        // string.
        String strHint = String.format(getResources().getString(R.string.hint_mobile_pass_auth), phoneNumber);
        hintText.setText(strHint);
    }

    /**
     * 设置监听
     */
    @Override
    public void initListener() {
        usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both fields hand their focus changes to Utils helpers together with the label
                // text; the password helper also gets an extra true flag.
                Utils.setEdtFocusText((EditText) v, hasFocus,
                        getResources().getString(R.string.text_username));
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Utils.setEdtFocusPwd((EditText) v, hasFocus,
                        getResources().getString(R.string.edit_hint_pwd), true);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("onClick", null, null, true);
                // The untrimmed password text is what Utils.isPassword checks.
                if (!Utils.isPassword(passwordInput.getText().toString())) { //调用工具类判断密码长度
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getResources().getString(R.string.msg_err_pwd_length));
                } else {
                    String mUserName = usernameInput.getText().toString();
                    // Only the username goes into the event; the other three constructor slots are
                    // null.
                    LoginEvent loginEvent = new LoginEvent(mUserName, true, null, null, null);
                    EventBus.getDefault().post(loginEvent);

                    // INVISIBLE hides a message left from an earlier failed try but keeps its
                    // layout space.
                    errorText.setVisibility(View.INVISIBLE);

                    finish();
                }
            }
        });
    }

    /**
     * 菜单返回点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
