/*
 * Fills MyCourseDiscussActivity's title text, tab strip and CustomViewPager fields with views
 * looked up by id, and clears them again in unbind. The one-argument constructor searches the
 * activity window's decor view. Each lookup fails if the id is absent or the view has another
 * type.
 */
package com.peldavan.mobile.gui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavan.mobile.R;
import com.peldavan.mobile.view.CustomViewPager;

public class MyCourseDiscussActivity_ViewBinding implements Unbinder {
  private MyCourseDiscussActivity target;

  @UiThread
  public MyCourseDiscussActivity_ViewBinding(MyCourseDiscussActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCourseDiscussActivity_ViewBinding(MyCourseDiscussActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseDiscussActivity target = this.target;
    // unbind works only once: target is set to null before the fields are cleared, so a second
    // call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
