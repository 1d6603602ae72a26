/*
 * Expandable list measured with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a
 * measure spec holds beside its two mode bits, so it takes every visible row's height.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class XTExpandableListView extends ExpandableListView {

	public XTExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
