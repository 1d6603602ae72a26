/*
 * GridLayoutManager that turns off predictive item animations and absorbs index errors raised
 * during horizontal scrolling.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, AttributeSet attrs,
                                   int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @SuppressWarnings("WeakerAccess")
    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @SuppressWarnings("WeakerAccess")
    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false skips the pre-layout pass RecyclerView uses to animate items moving in
        // from off screen.
        return false;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrollRange = 0;
        try {

            // If the superclass throws IndexOutOfBoundsException, the trace is printed and 0 is
            // returned, so RecyclerView treats the scroll as having consumed no distance.
            scrollRange = super.scrollHorizontallyBy(dx, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return scrollRange;
    }
}
