/*
 * Binds DiscussPublishActivity's title view, both inputs and the publish button, and sends publish
 * taps to the activity's click(View) through a debouncing listener. unbind nulls those fields and
 * detaches the listener, and throws if called twice.
 */
package com.peldavan.mobile.gui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavan.mobile.R;

public class DiscussPublishActivity_ViewBinding implements Unbinder {
  private DiscussPublishActivity target;

  /**
   * Kept only so unbind can remove the click listener from the publish button.
   */
  private View viewPublish;

  @UiThread
  public DiscussPublishActivity_ViewBinding(DiscussPublishActivity target) {
    // Searches the whole window from its decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscussPublishActivity_ViewBinding(final DiscussPublishActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_discuss_title = Utils.findRequiredViewAsType(source, R.id.et_discuss_title, "field 'et_discuss_title'", EditText.class);
    // If btn_publish is missing or not a Button, binding throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btn_publish' and method 'click'");
    target.btn_publish = Utils.castView(view, R.id.btn_publish, "field 'btn_publish'", Button.class);
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.et_discuss_body = Utils.findRequiredViewAsType(source, R.id.et_discuss_body, "field 'et_discuss_body'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscussPublishActivity target = this.target;
    // Nulling target after the check makes a second unbind throw rather than repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.et_discuss_title = null;
    target.btn_publish = null;
    target.et_discuss_body = null;

    // The listener captures the activity; clearing it stops taps from reaching it after unbind.
    viewPublish.setOnClickListener(null);
    viewPublish = null;
  }
}
