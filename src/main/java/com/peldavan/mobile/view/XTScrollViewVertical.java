/*
 * ListView that measures itself tall enough for all of its items, so it can sit inside a scrolling
 * parent without scrolling on its own.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class XTScrollViewVertical extends ListView {

    public XTScrollViewVertical(Context context) {
        super(context);
    }

    public XTScrollViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTScrollViewVertical(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 高度使用Integer.MAX_VALUE >> 2的AT_MOST模式测量，使列表完整显示
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two keeps the size inside the bits a MeasureSpec keeps for size, because the
        // top two bits hold the mode.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
