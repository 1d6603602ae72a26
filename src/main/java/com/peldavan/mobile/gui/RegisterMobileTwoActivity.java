/*
 * Middle step of a phone sign-up: it shows a hint built from the phoneNumber extra beside an
 * auth-code field. Next hands the same phone number on to RegisterMobileThreeActivity and closes
 * this screen. The action bar's Home button just finishes.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;

public class RegisterMobileTwoActivity extends BaseActivity {

    private Button nextButton;
    private EditText authCodeInput;
    private TextView secondText;
    private TextView hintText;
    private TextView errorText;
    private String phoneNumber;

    /**
     * 加载视图
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_mobile_two);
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
        nextButton = (Button) findViewById(R.id.bt_frg_register_mobile2_next);
        authCodeInput = (EditText) findViewById(R.id.edttxt_frg_register_mobile2_authcode);
        secondText = (TextView) findViewById(R.id.text_frg_register_mobile2_second);
        errorText = (TextView) findViewById(R.id.text_frg_register_mobile2_err);
        hintText = (TextView) findViewById(R.id.text_frg_regist_mobile2_hint);
    }

    /**
     * 设置手机号
     */
    @Override
    public void initData() {
        // getExtras is null for an intent without extras, so launching this screen without
        // phoneNumber throws here.
        Bundle bundle = getIntent().getExtras();
        phoneNumber = bundle.getString("phoneNumber");

        // The phone number fills the single placeholder of hint_input_authcode.
        String strHint = String.format(getResources().getString(R.string.hint_input_authcode), phoneNumber);
        hintText.setText(strHint);
    }

    /**
     * 设置监听
     */
    @Override
    public void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("onClick", null, null, true);

                // The next screen reads the number under the same phoneNumber key, which is the
                // only value passed on; finish removes this step, so Back from step three skips
                // it.
                Intent intent = new Intent();
                intent.setClass(RegisterMobileTwoActivity.this, RegisterMobileThreeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", phoneNumber);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 左上角返回按钮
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
