package com.peldavan.mobile.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.util.NetUtils;

/**
 * A fragment that loads its data lazily: onLazyLoad runs once its view exists and it is shown to
 * the user (at once for a fragment outside a pager, when its page is selected inside one), and
 * again after its view was destroyed and made anew.
 */
public abstract class BaseFragment2 extends Fragment {

    private boolean viewCreated;
    private boolean lazyLoaded;

    public abstract void initView(View view);

    public abstract void initData();

    public abstract void initListener();

    public void getDataFromNet() {
    }

    /** Shows the toast for an error reply (NetUtils.getErrorToast) on the UI thread. */
    public void sendErrorToast(final String result) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String str = NetUtils.getErrorToast(activity, result);
                ToastHelper.makeText(activity, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the fragment's data the first time it is shown.
     */
    protected void onLazyLoad() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        lazyLoadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoadIfReady();
    }

    private void lazyLoadIfReady() {
        if (viewCreated && getUserVisibleHint() && !lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        lazyLoaded = false;
        super.onDestroyView();
    }
}
