/*
 * Connects a DiscussFragment to its three views. The constructor, which ButterKnife.bind calls,
 * looks each view up by id in the inflated view and stores it in the fragment's field, failing if
 * a view is missing or of the wrong type. unbind nulls those fields and drops the target, so a
 * second unbind throws.
 */
package com.peldavan.mobile.gui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.peldavan.mobile.R;

public class DiscussFragment_ViewBinding implements Unbinder {
  private DiscussFragment target;

  @UiThread
  public DiscussFragment_ViewBinding(DiscussFragment target, View source) {
    this.target = target;

    target.discuss_recyclerview = Utils.findRequiredViewAsType(source, R.id.discuss_recyclerview, "field 'discuss_recyclerview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_home, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.ll_empty_discuss = Utils.findRequiredViewAsType(source, R.id.ll_empty_discuss, "field 'll_empty_discuss'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscussFragment target = this.target;
    // The target field doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discuss_recyclerview = null;
    target.smartRefreshLayout = null;
    target.ll_empty_discuss = null;
  }
}
