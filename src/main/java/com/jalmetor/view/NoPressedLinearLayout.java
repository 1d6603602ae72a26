/*
 * A LinearLayout whose dispatchSetPressed override never calls the superclass method, so when the
 * layout itself becomes pressed its children do not receive the pressed state and keep their
 * normal look.
 */
package com.jalmetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 此类实现的功能为，对布局中的所有View都取消掉按下时的特效。
 */
public class NoPressedLinearLayout extends LinearLayout {

	public NoPressedLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoPressedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoPressedLinearLayout(Context context) {
		super(context);
	}

	// 不向子View分发按下状态
	@Override
	protected void dispatchSetPressed(boolean pressed) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i);
		}
	}
}
