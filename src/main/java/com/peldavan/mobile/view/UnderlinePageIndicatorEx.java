/*
 * Underline page indicator variant whose setViewPager only stores the pager and redraws, without
 * registering any listener here. If fading is enabled, it queues the fade runnable one posted
 * message later. The constructors pass the library's default style attribute or a caller's style
 * on to the base class.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.viewpagerindicator.UnderlinePageIndicator;
import com.peldavan.mobile.R;

/**
 * 扩展 UnderlinePageIndicator
 */
public class UnderlinePageIndicatorEx extends UnderlinePageIndicator {
	
    public UnderlinePageIndicatorEx(Context context) {
        super(context, null);
    }

    public UnderlinePageIndicatorEx(Context context, AttributeSet attrs) {
        // The two-argument form applies the default indicator style attribute, which is the path
        // taken when inflating from XML.
        super(context, attrs, R.attr.vpiUnderlinePageIndicatorStyle);
    }

    public UnderlinePageIndicatorEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
     public void setViewPager(ViewPager view) {
    	
         // Setting the same pager again returns at once, so repeated calls don't queue extra fade
         // runs.
         if (mViewPager == view) {
             return;
         }
         // A pager without an adapter is rejected before any field changes.
         if (view.getAdapter() == null) {
             throw new IllegalStateException(" pager 没有 加入 adapter");
         }
         mViewPager = view;
         invalidate();
         
         // Posting twice defers the fade start until after messages already queued on the view's
         // handler.
         this.post(new Runnable() {
             public void run() {
                 if (mFades) {
                     UnderlinePageIndicatorEx.this.post(mFadeRunnable);
                 }
             }
         });

     }

}
