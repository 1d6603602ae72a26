/*
 * Hosts the password-recovery flow. A phone/email toggle swaps between two step fragments in one
 * frame, and the fragments call back here to move on to code verification and then to the password
 * reset. Once a later step is reached, the toggle is hidden and that step's fragment replaces the
 * frame content.
 */
package com.peldavan.mobile.gui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.gui.fragment.EmailStepFragment;
import com.peldavan.mobile.gui.fragment.PhoneStepFragment;
import com.peldavan.mobile.gui.fragment.ResetPasswordFragment;
import com.peldavan.mobile.gui.fragment.VerifyCodeFragment;

public class ForgetPwdActivity extends BaseActivity implements PhoneStepFragment.OnStepListener, EmailStepFragment.OnStepListener {
    private Fragment emailFragment;
    private Fragment phoneFragment;

    private RadioButton emailRadio;
    private RadioButton mobileRadio;
    /**
     * RadioGroup holding emailRadio and mobileRadio; its check changes drive which step fragment
     * is shown.
     */
    private RadioGroup toggleGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageID="FORGETPWD"+"#"+"PHONE";
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_forget_pwd);
        emailRadio = (RadioButton) findViewById(R.id.activity_forget_pwd_email_chx);
        mobileRadio = (RadioButton) findViewById(R.id.activity_forget_pwd_mobile_chx);
        toggleGroup = (RadioGroup) findViewById(R.id.activity_forget_pwd_toplayout);
        title = getString(R.string.get_pwd);

        initActionBar();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // The listener is attached before setChecked(true), so the first check fires
        // showSelectedFragment and fills the empty frame.
        toggleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int position) {
                radioGroup.getCheckedRadioButtonId();
                showSelectedFragment();
            }
        });
        mobileRadio.setChecked(true);
    }

    /**
     * Each fragment is created on first use and kept, so switching the toggle back and forth
     * reuses the same instance. When mobileRadio is checked, the phone step replaces the frame;
     * when emailRadio is checked, the email step does.
     */
    private void showSelectedFragment() {
        boolean mobileSelected = mobileRadio.isChecked();
        if (mobileSelected) {
            if (phoneFragment == null) {
                phoneFragment = new PhoneStepFragment();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_forget_pwd_framelayout, phoneFragment).commit();
        }
        boolean emailSelected = emailRadio.isChecked();
        if (emailSelected) {
            if (emailFragment == null) {
                emailFragment = new EmailStepFragment();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_forget_pwd_framelayout, emailFragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResetPasswordStep(String phoneAccount, String token) {
        //隐藏邮箱和手机的选择框
        toggleGroup.setVisibility(View.GONE);
        //修改密码
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_forget_pwd_framelayout, ResetPasswordFragment.newInstance(phoneAccount, token, false))
                .commit();
    }


    @Override
    public void onVerifyStep(String phoneAccount) {
        //隐藏邮箱和手机的选择框
        toggleGroup.setVisibility(View.GONE);
        // The step fragment is replaced without addToBackStack, so the back button leaves the
        // activity instead of returning to the previous step; the hidden toggle is not shown
        // again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_forget_pwd_framelayout, VerifyCodeFragment.newInstance(phoneAccount))
                .commit();
    }
}
