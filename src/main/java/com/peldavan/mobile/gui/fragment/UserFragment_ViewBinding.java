/*
 * Binds UserFragment's message text and its row container from a given view by id and type. unbind
 * clears both fields and throws IllegalStateException on a second call, since target is already
 * null by then.
 */
package com.peldavan.mobile.gui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavan.mobile.R;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  @UiThread
  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    // Both ids must exist in source with the declared types, or the lookup fails.
    target.tv_my_message = Utils.findRequiredViewAsType(source, R.id.tv_my_message, "field 'tv_my_message'", TextView.class);
    target.rl_my_message = Utils.findRequiredViewAsType(source, R.id.rl_my_message, "field 'rl_my_message'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_my_message = null;
    target.rl_my_message = null;
  }
}
