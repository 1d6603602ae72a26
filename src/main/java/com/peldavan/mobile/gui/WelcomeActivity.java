package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.interfaces.DrawerMenuImpl;

/**
 * The first launch's welcome (SplashActivity opens it when no launch was recorded yet): register,
 * log in, or look around. Registration opens marked as coming from here (CODE_WELCOME), so its
 * Home key goes on to HomeActivity; login opens on top of HomeActivity through its "goto" extra;
 * looking around opens HomeActivity. This screen then closes.
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    /** HomeActivity's "goto" value for login. */
    static final int GOTO_LOGIN = DrawerMenuImpl.CODE_LOGIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageID = "WELCOME";
        setContentView(R.layout.activity_welcome);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_welcome_register).setOnClickListener(this);
        findViewById(R.id.btn_welcome_login).setOnClickListener(this);
        findViewById(R.id.btn_welcome_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, HomeActivity.class);
        switch (v.getId()) {
            case R.id.btn_welcome_register:
                BaseApplication.fromActivity = DrawerMenuImpl.CODE_WELCOME;
                intent.setClass(this, RegisterActivity.class);
                intent.putExtra(DrawerMenuImpl.KEY_FROM_WHERE, DrawerMenuImpl.CODE_WELCOME);
                break;
            case R.id.btn_welcome_login:
                intent.putExtra("goto", GOTO_LOGIN);
                break;
            default:
                break;
        }
        startActivity(intent);
        finish();
    }
}
