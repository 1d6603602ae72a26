/*
 * Swipe-refresh layout that also serves as a loading indicator: show, showDelayed and dismiss
 * toggle the refresh spinner and an optional extra view. Each change is posted to the view's
 * message queue, so calls made in order take effect in that order on the UI thread. dismiss also
 * cancels the most recent pending delayed show.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.peldavan.net.interf.LoadingDialogable;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout implements LoadingDialogable {

    private View extraLoadingView;

    /**
     * The extra view is revealed only when this is true and a view has been set, but dismiss hides
     * it regardless.
     */
    private boolean showExtra = false;

    /**
     * Holds the most recent delayed show so dismiss can remove it; each showDelayed call replaces
     * it.
     */
    private Runnable delayedShow;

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
        // Posted rather than run directly, so show may be called from any thread.
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                if (extraLoadingView != null && showExtra) {
                    extraLoadingView.setVisibility(VISIBLE);
                }
            }
        });
    }

    public void showDelayed(long delay) {
        // Shows the same refreshing state after a delay; a dismiss before then cancels it.
        delayedShow = new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                if (extraLoadingView != null && showExtra) {
                    extraLoadingView.setVisibility(VISIBLE);
                }
            }
        };
        // delay is in milliseconds, as View.postDelayed expects.
        postDelayed(delayedShow, delay);
    }

    @Override
    public void dismiss() {
        // Removing the pending runnable first stops a delayed show from reappearing after this
        // dismiss.
        removeCallbacks(delayedShow);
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
