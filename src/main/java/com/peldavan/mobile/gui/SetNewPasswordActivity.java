/*
 * Hosts a PasswordFragment for setting, resetting or binding a login password, choosing the
 * fragment variant from the launching intent's extras. onCreate calls initView before initData so
 * the fragment container exists, and calls initActionBar last so the title chosen in initData is
 * kept.
 */
package com.peldavan.mobile.gui;

import android.os.Bundle;
import android.view.MenuItem;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.gui.fragment.PasswordFragment;

/*
 * Summary : 设置新密码页
 */

public class SetNewPasswordActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageID = "RESETPWD";
        this.initView();
        this.initData();
        this.initListener();
        this.initActionBar();
    }

    @Override
    public void initView() {
        this.setContentView(R.layout.activity_set_new_pwd);
    }

    @Override
    public void initData() {

        String newPassPhraseString = this.getIntent().getStringExtra("password");
        boolean isBind = this.getIntent().getBooleanExtra("isBind", false);
        boolean forceBindEmail = this.getIntent().getBooleanExtra("force_bindemail", false);
        String numberString = this.getIntent().getStringExtra("phone");
        String registEmailAddr = this.getIntent().getStringExtra("email");
        String auth_code = this.getIntent().getStringExtra("identify");
        PasswordFragment fragment = null;
        //如果是忘记密码请求
        if (registEmailAddr != null) {
            fragment = PasswordFragment
                    .newEmailInstance(registEmailAddr, isBind, forceBindEmail);
        }
        //如果从手机号重置密码过来的
        if (numberString != null && auth_code != null) {
            // The checks run in order and a later match replaces an earlier one: a "password"
            // extra wins over phone plus code, which wins over email.
            fragment = PasswordFragment.newPhoneInstance(numberString, auth_code, isBind);
        }
        //如果是修改密码
        if (newPassPhraseString != null) {
            fragment = PasswordFragment
                    .newPasswordInstance(newPassPhraseString);
        }
        // The bind title is set here; initActionBar runs after initData and sets the reset
        // title only when not binding.
        if (isBind) {
            this.title = this.getResources().getString(R.string.bind_login_pwd);
        }

        // The container comes from the layout set in initView, so initView must run before this.
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_set_new_pwd_framelayout, fragment).commit();
    }

    @Override
    public void initListener() {
        //do nothing
    }

    @Override
    public void initActionBar() {
        // When binding, the title set in initData is kept; otherwise the reset title is used.
        if (!this.getIntent().getBooleanExtra("isBind", false)) {
            this.title = this.getResources().getString(R.string.text_reset_pwd);
        }
        super.initActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // After finishing, the event is still passed to super, and its result is returned.
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
