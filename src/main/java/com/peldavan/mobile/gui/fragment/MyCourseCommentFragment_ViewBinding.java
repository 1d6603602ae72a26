/*
 * Connects a MyCourseCommentFragment to its RecyclerView, refresh layout and empty text. The
 * constructor, which ButterKnife.bind calls, finds each view by id in the inflated view and
 * assigns it to the fragment, failing if one is missing or of the wrong type. unbind nulls those
 * fields and drops the target, so a repeated unbind throws.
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

public class MyCourseCommentFragment_ViewBinding implements Unbinder {
  private MyCourseCommentFragment target;

  @UiThread
  public MyCourseCommentFragment_ViewBinding(MyCourseCommentFragment target, View source) {
    this.target = target;

    target.comment_recyclerview = Utils.findRequiredViewAsType(source, R.id.comment_recyclerview, "field 'comment_recyclerview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.tv_empty_comment = Utils.findRequiredViewAsType(source, R.id.tv_empty_comment, "field 'tv_empty_comment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseCommentFragment target = this.target;
    // A null target means the bindings were already cleared; the fragment's own null check on its
    // unbinder avoids reaching this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comment_recyclerview = null;
    target.smartRefreshLayout = null;
    target.tv_empty_comment = null;
  }
}
