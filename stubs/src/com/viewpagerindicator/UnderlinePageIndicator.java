/*
 * Stands in for ViewPagerIndicator's UnderlinePageIndicator (com.viewpagerindicator), which the
 * registry does not serve. A line under the width of one page that follows the bound ViewPager as
 * it scrolls; with fading on it fades out a while after the pager comes to rest. mViewPager,
 * mFades and mFadeRunnable are protected because the app's UnderlinePageIndicatorEx reads them.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final int FADE_FRAME_MS = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean mFades = true;
    private final int mFadeDelay = 300;
    private final int mFadeLength = 400;
    private final int mFadeBy = 0xFF / (mFadeLength / FADE_FRAME_MS);

    protected ViewPager mViewPager;
    private int mScrollState;
    private int mCurrentPage;
    private float mPositionOffset;

    protected final Runnable mFadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mFades) {
                return;
            }
            int alpha = Math.max(mPaint.getAlpha() - mFadeBy, 0);
            mPaint.setAlpha(alpha);
            invalidate();
            if (alpha > 0) {
                postDelayed(this, FADE_FRAME_MS);
            }
        }
    };

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The AttributeSet goes only to View, so colour, fading, fade delay and fade length always
        // keep these fixed values; the library reads them from XML attributes and the theme, and
        // offers setters for them.
        mPaint.setColor(0xFF33B5E5);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = viewPager;
        // Binding replaces any page change listener already on the pager. This stub has no
        // setOnPageChangeListener to hand the events on to, and none of the library's touch
        // handling that lets the user drag the pager.
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
        post(new Runnable() {
            @Override
            public void run() {
                if (mFades) {
                    post(mFadeRunnable);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        if (mCurrentPage >= count) {
            mCurrentPage = count - 1;
        }
        int left = getPaddingLeft();
        float pageWidth = (getWidth() - left - getPaddingRight()) / (float) count;
        float lineLeft = left + pageWidth * (mCurrentPage + mPositionOffset);
        canvas.drawRect(lineLeft, getPaddingTop(), lineLeft + pageWidth, getHeight() - getPaddingBottom(), mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        if (mFades) {
            if (positionOffsetPixels > 0) {
                removeCallbacks(mFadeRunnable);
                mPaint.setAlpha(0xFF);
            } else if (mScrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                postDelayed(mFadeRunnable, mFadeDelay);
            }
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    @Override
    public void onPageSelected(int position) {
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPositionOffset = 0;
            invalidate();
            mFadeRunnable.run();
        }
    }
}
