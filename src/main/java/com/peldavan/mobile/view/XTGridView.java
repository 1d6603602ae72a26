/*
 * Grid view measured with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a spec
 * holds beside its mode bits, so it reports the height of all rows.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class XTGridView extends GridView {

	public XTGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}

}
