/*
 * Connects MyMessageActivity's six view fields (title, two RecyclerViews, the refresh layout and
 * two notice texts) to views found by id, and nulls them in unbind. The single-argument
 * constructor searches the window's decor view, so it must run after setContentView has inflated
 * the layout. A missing id or a wrong view type makes the lookup fail.
 */
package com.peldavan.mobile.gui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.peldavan.mobile.R;

public class MyMessageActivity_ViewBinding implements Unbinder {
  private MyMessageActivity target;

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target, View source) {
    // The target is kept so that unbind can reach the same activity later.
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.message_recyclerview = Utils.findRequiredViewAsType(source, R.id.message_recyclerview, "field 'message_recyclerview'", RecyclerView.class);
    target.new_message_recyclerview = Utils.findRequiredViewAsType(source, R.id.new_message_recyclerview, "field 'new_message_recyclerview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.tv_history_message = Utils.findRequiredViewAsType(source, R.id.tv_history_message, "field 'tv_history_message'", TextView.class);
    target.tv_empty_message = Utils.findRequiredViewAsType(source, R.id.tv_empty_message, "field 'tv_empty_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageActivity target = this.target;
    // A second unbind throws, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.message_recyclerview = null;
    target.new_message_recyclerview = null;
    target.smartRefreshLayout = null;
    target.tv_history_message = null;
    target.tv_empty_message = null;
  }
}
