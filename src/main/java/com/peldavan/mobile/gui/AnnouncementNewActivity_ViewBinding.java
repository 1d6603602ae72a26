/*
 * Binds AnnouncementNewActivity's title TextView and announcement RecyclerView by id. When no
 * source view is given it searches the window's decor view, and it fails when either view is
 * missing or of another type. unbind clears both fields and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package com.peldavan.mobile.gui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavan.mobile.R;

public class AnnouncementNewActivity_ViewBinding implements Unbinder {
  private AnnouncementNewActivity target;

  @UiThread
  public AnnouncementNewActivity_ViewBinding(AnnouncementNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnouncementNewActivity_ViewBinding(AnnouncementNewActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.announcement_recyclerview = Utils.findRequiredViewAsType(source, R.id.announcement_recyclerview, "field 'announcement_recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnouncementNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.announcement_recyclerview = null;
  }
}
