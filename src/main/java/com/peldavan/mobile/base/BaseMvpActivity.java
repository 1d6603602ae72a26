package com.peldavan.mobile.base;

import android.os.Bundle;

import com.peldavan.mobile.mvp.mpresenter.BasePresenter;

/**
 * An activity with a presenter: initPresenter makes it when the activity is created, and it is
 * attached to the activity until the activity is destroyed.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {

    public P mPresenter;

    public abstract P initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.dettach();
        }
        super.onDestroy();
    }
}
