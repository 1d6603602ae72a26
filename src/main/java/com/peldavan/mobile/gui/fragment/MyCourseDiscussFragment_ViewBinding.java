/*
 * Connects MyCourseDiscussFragment's three annotated fields to their views in a given layout and
 * later detaches them: the constructor looks each view up by id and type, and unbind sets each
 * field back to null.
 */
package com.peldavan.mobile.gui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.peldavan.mobile.R;

public class MyCourseDiscussFragment_ViewBinding implements Unbinder {
  private MyCourseDiscussFragment target;

  @UiThread
  public MyCourseDiscussFragment_ViewBinding(MyCourseDiscussFragment target, View source) {
    this.target = target;

    // The lookup fails when an id is absent from source or the view has another type, so the
    // layout must contain all three ids.
    target.my_discuss_recyclerview = Utils.findRequiredViewAsType(source, R.id.my_discuss_recyclerview, "field 'my_discuss_recyclerview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.tv_empty_discuss = Utils.findRequiredViewAsType(source, R.id.tv_empty_discuss, "field 'tv_empty_discuss'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseDiscussFragment target = this.target;
    // target is cleared first, so a second unbind finds null and throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_discuss_recyclerview = null;
    target.smartRefreshLayout = null;
    target.tv_empty_discuss = null;
  }
}
