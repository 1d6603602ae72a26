/*
 * View pager whose swiping can be switched off. While locked, it neither intercepts nor handles
 * touches, so events stay with its children.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XTPhotoViewPager extends ViewPager {

	private boolean locked = false;
	
	public XTPhotoViewPager(Context context) {
		super(context);
	}

	public XTPhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;
		if(!locked){
			try {
				ret = super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return locked ? false : super.onTouchEvent(ev);
	}

	public void toggleLocked() {
		locked = !locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}

	
}
