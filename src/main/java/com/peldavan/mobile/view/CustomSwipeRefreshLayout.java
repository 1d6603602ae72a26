package com.peldavan.mobile.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.peldavan.net.interf.LoadingDialogable;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout implements LoadingDialogable {

    private View extraLoadingView;

    private boolean showExtra = false;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExtraLoadingView(View extraLoadingView) {
        this.extraLoadingView = extraLoadingView;
    }

    public void setShowExtra(boolean showExtra) {
        this.showExtra = showExtra;
    }

    @Override
    public void show() {
        // Posted so it runs on the UI thread after the layout is attached, since setRefreshing may
        // be ignored before layout.
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                // The extra view is shown only when showExtra is true, but dismiss hides it in
                // every case.
                if (extraLoadingView != null && showExtra) {
                    extraLoadingView.setVisibility(VISIBLE);
                }
            }
        });
    }

    public void showDelayed(long delay) {
        // Shows the same refreshing state after a delay. A dismiss posted earlier can run before
        // it, which would leave the spinner showing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                if (extraLoadingView != null && showExtra) {
                    extraLoadingView.setVisibility(VISIBLE);
                }
            }
        }, delay);
    }

    @Override
    public void dismiss() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
                if (extraLoadingView != null) {
                    extraLoadingView.setVisibility(GONE);
                }
            }
        });
    }
}
