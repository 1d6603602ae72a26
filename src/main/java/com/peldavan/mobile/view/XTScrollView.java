/*
 * Horizontal swipe container that reveals a fixed-width right-hand panel and snaps open or shut on
 * release. Its only child must be a LinearLayout whose first two children are ViewGroups. On the
 * first measure, the left one is widened to the screen width and the right one to maxOffset, so
 * scrolling by maxOffset shows the right panel. open and close scroll smoothly and record isOpen,
 * which settleScroll uses when a drag is too short to decide.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.peldavan.mobile.R;

public class XTScrollView extends HorizontalScrollView {

    private LinearLayout contentLayout;

    private ViewGroup leftPanel;
    private ViewGroup rightPanel;

    private int screenWidth;

    //最终向右滑动的偏移宽度
    private int maxOffset;

    // 滑动多少像素才能认为是滑出
    private final int slideThreshold = 100;

    /**
     * Cleared on the first measure, so the panel widths are set only once.
     */
    private boolean needsLayoutInit = true;
    private boolean isOpen = false;

    private int downScrollX;

    public XTScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        maxOffset = 150;

        if (attrs != null) {
            attrs.getAttributeCount();
        }
        // Only index 0 of the styleable is read, as a pixel dimension replacing maxOffset's
        // default of 150; other indices are ignored.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.XTScrollView, defStyleAttr, 0);
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                // 偏移宽度属性
                case 0:
                    maxOffset  = a.getDimensionPixelSize(attr, maxOffset);
                    break;
                default:
                    break;
            }
        }

        // Screen width is read once here, and the left panel keeps that width from then on.
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;

    }

    public XTScrollView(Context context) {
        this(context, null);
    }

    public XTScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (needsLayoutInit) {
            needsLayoutInit = false;

            contentLayout = (LinearLayout) getChildAt(0);

            leftPanel = (ViewGroup) contentLayout.getChildAt(0);
            rightPanel = (ViewGroup) contentLayout.getChildAt(1);


            contentLayout.setOrientation(LinearLayout.HORIZONTAL);

            ViewGroup.LayoutParams leftParams = leftPanel.getLayoutParams();
            leftParams.width = screenWidth;

            ViewGroup.LayoutParams rightParams = rightPanel.getLayoutParams();
            rightParams.width = maxOffset;

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // A changed layout resets the scroll offset to 0, which shows only the left panel.
        if (changed) {
            this.scrollTo(0, 0);
        }

    }

    public void open() {
        smoothScrollTo(maxOffset, 0);
        isOpen = true;

    }

    public void close() {
        smoothScrollTo(0, 0);
        isOpen = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean result = false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the scroll offset at touch down so ACTION_UP can measure the drag.
                downScrollX = this.getScrollX();
                result = super.onTouchEvent(ev);
                break;
            // Release is not passed to the superclass, so no fling runs and settleScroll picks the
            // final position. E.g. down at 0 and up at 120 gives a diff of 120, above 100, which
            // opens.
            case MotionEvent.ACTION_UP:
                int scrollX = this.getScrollX();
                int diff = scrollX - downScrollX;

                // 滑出
                settleScroll(diff);

                result = true;
                break;

            default:
                result = super.onTouchEvent(ev);
                break;


        }
        return result;

    }

    /**
     * A drag of more than 100 px opens and one of 100 px or more back closes; anything shorter
     * returns to the current state. Exactly +100 keeps the state, while -100 closes.
     */
    private void settleScroll(final int diff) {
        if (diff > slideThreshold) {
            open();
        } else if (diff <= -slideThreshold) {
            close();
        } else {
            if (isOpen) {
                open();
            } else {
                close();
            }

        }
    }

}
