/*
 * Defers loadData until the view exists and the fragment is visible to the user, as with ViewPager
 * pages; whichever of onViewCreated or setUserVisibleHint(true) comes second triggers it. Each
 * view creation builds a fresh presenter through initPresenter and attaches it, detaching any
 * earlier one first. After a load the view flag is cleared, so a later load needs a new
 * onViewCreated. onDestroy detaches the presenter and clears both flags.
 */
package com.peldavan.mobile.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.peldavan.mobile.mvp.mpresenter.BasePresenter;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {

    private boolean viewCreated;
    private boolean visibleToUser;

    public P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewCreated = true;
        if (mPresenter != null) {
            // A recreated view, for example on return from the back stack, gets a new presenter,
            // so the old one is detached first.
            mPresenter.dettach();
        }
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }

        loadDataIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            loadDataIfReady();
        } else {
            visibleToUser = false;
        }
    }

    private void loadDataIfReady() {
        if (viewCreated && visibleToUser) {
            loadData();

            //Reinitialize stored variables after load data
            viewCreated = false;
            // Keeps the current visibility so a recreated view that is still visible loads again
            // at once.
            visibleToUser = getUserVisibleHint();
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.dettach();
        }

        // Reinitialize stored variables
        viewCreated = false;
        visibleToUser = false;
        super.onDestroy();
    }

    public abstract P initPresenter();

    /**
     * ViewPager中加载数据
     */
    protected abstract void loadData();
}
