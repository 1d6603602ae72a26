/*
 * Binds DiscussDetailActivity's views and click handlers to the views under one root, and later
 * releases them. The constructor looks up each id, casts the view to the field's type and stores
 * it on the activity. Eight views get a debouncing click listener that forwards to the activity's
 * single click(View) method. Those eight views are also kept in this object so that unbind can
 * detach their listeners. Bind and unbind form a one-shot pair: after unbind, the activity's
 * fields are null and a second unbind throws.
 */
package com.peldavan.mobile.gui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lijiankun24.shadowlayout.ShadowLayout;
import com.peldavan.mobile.R;
import com.peldavan.mobile.view.MyScrollView;

public class DiscussDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null here means the bindings are already cleared,
   * which unbind checks first.
   */
  private DiscussDetailActivity target;

  /**
   * These View fields exist only so unbind can reach the views that got click listeners. Views
   * bound only as fields need no such copy.
   */
  private View viewMore;

  private View viewReplyComment;

  private View viewDiscussDetailExpand;

  private View viewDiscussDetailComment;

  private View viewCourseName;

  private View viewBack;

  private View viewDiscussDetailPraise;

  private View viewReport;

  @UiThread
  public DiscussDetailActivity_ViewBinding(DiscussDetailActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // window. The content view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscussDetailActivity_ViewBinding(final DiscussDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not
    // the given class. The quoted string is used only in that error message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_discuss_detail_name = Utils.findRequiredViewAsType(source, R.id.tv_discuss_detail_name, "field 'tv_discuss_detail_name'", TextView.class);
    target.tv_discuss_detail_date = Utils.findRequiredViewAsType(source, R.id.tv_discuss_detail_date, "field 'tv_discuss_detail_date'", TextView.class);
    target.tv_discuss_detail_title = Utils.findRequiredViewAsType(source, R.id.tv_discuss_detail_title, "field 'tv_discuss_detail_title'", TextView.class);
    target.tv_discuss_detail_content = Utils.findRequiredViewAsType(source, R.id.tv_discuss_detail_content, "field 'tv_discuss_detail_content'", TextView.class);
    // A view that is both a field and a click target is looked up once as a plain View. It is then
    // cast for the field and kept for unbind, so the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_discuss_detail_expand, "field 'tv_discuss_detail_expand' and method 'click'");
    target.tv_discuss_detail_expand = Utils.castView(view, R.id.tv_discuss_detail_expand, "field 'tv_discuss_detail_expand'", TextView.class);
    viewDiscussDetailExpand = view;
    // All eight listeners call the same target.click(v), so click must branch on v.getId() to tell
    // them apart. The debouncing base class drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tv_detail_praise_num = Utils.findRequiredViewAsType(source, R.id.tv_detail_praise_num, "field 'tv_detail_praise_num'", TextView.class);
    target.tv_detail_comment_num = Utils.findRequiredViewAsType(source, R.id.tv_detail_comment_num, "field 'tv_detail_comment_num'", TextView.class);
    target.iv_discuss_detail_praise = Utils.findRequiredViewAsType(source, R.id.iv_discuss_detail_praise, "field 'iv_discuss_detail_praise'", ImageView.class);
    target.ll_reply_comment = Utils.findRequiredViewAsType(source, R.id.ll_reply_comment, "field 'll_reply_comment'", LinearLayout.class);
    target.comment_expandlistview = Utils.findRequiredViewAsType(source, R.id.comment_expandlistview, "field 'comment_expandlistview'", ExpandableListView.class);
    target.et_reply_comment = Utils.findRequiredViewAsType(source, R.id.et_reply_comment, "field 'et_reply_comment'", EditText.class);
    // Bound as ImageView, so the layout must hold an ImageView-compatible view at this id or
    // binding throws.
    target.tv_pinned = Utils.findRequiredViewAsType(source, R.id.tv_pinned, "field 'tv_pinned'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tv_report' and method 'click'");
    target.tv_report = Utils.castView(view, R.id.tv_report, "field 'tv_report'", TextView.class);
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tv_all_comment = Utils.findRequiredViewAsType(source, R.id.tv_all_comment, "field 'tv_all_comment'", TextView.class);
    target.tv_empty_comment = Utils.findRequiredViewAsType(source, R.id.tv_empty_comment, "field 'tv_empty_comment'", TextView.class);
    target.scrollview_nested = Utils.findRequiredViewAsType(source, R.id.scrollview_nested, "field 'scrollview_nested'", MyScrollView.class);
    view = Utils.findRequiredView(source, R.id.sl_course_name, "field 'sl_course_name' and method 'click'");
    target.sl_course_name = Utils.castView(view, R.id.sl_course_name, "field 'sl_course_name'", ShadowLayout.class);
    viewCourseName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tv_course_name = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tv_course_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_discuss_detail_comment, "field 'll_discuss_detail_comment' and method 'click'");
    target.ll_discuss_detail_comment = Utils.castView(view, R.id.ll_discuss_detail_comment, "field 'll_discuss_detail_comment'", LinearLayout.class);
    viewDiscussDetailComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.image_recyclerview = Utils.findRequiredViewAsType(source, R.id.image_recyclerview, "field 'image_recyclerview'", RecyclerView.class);
    target.iv_discuss_photo = Utils.findRequiredViewAsType(source, R.id.iv_discuss_photo, "field 'iv_discuss_photo'", ImageView.class);
    // The back, praise, reply and more views are bound for clicks only; the activity gets no field
    // for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_discuss_detail_praise, "method 'click'");
    viewDiscussDetailPraise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reply_comment, "method 'click'");
    viewReplyComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'click'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before anything else, so a repeated call hits the
    // null check and throws instead of clearing twice.
    DiscussDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity no longer holds the view tree. Code that uses these
    // fields after unbind sees null.
    target.tv_title = null;
    target.tv_discuss_detail_name = null;
    target.tv_discuss_detail_date = null;
    target.tv_discuss_detail_title = null;
    target.tv_discuss_detail_content = null;
    target.tv_discuss_detail_expand = null;
    target.tv_detail_praise_num = null;
    target.tv_detail_comment_num = null;
    target.iv_discuss_detail_praise = null;
    target.ll_reply_comment = null;
    target.comment_expandlistview = null;
    target.et_reply_comment = null;
    target.tv_pinned = null;
    target.tv_report = null;
    target.tv_all_comment = null;
    target.tv_empty_comment = null;
    target.scrollview_nested = null;
    target.sl_course_name = null;
    target.tv_course_name = null;
    target.ll_discuss_detail_comment = null;
    target.image_recyclerview = null;
    target.iv_discuss_photo = null;

    // Each anonymous listener captures the activity. Removing it stops clicks from reaching the
    // activity after unbind and drops the view's reference to it.
    viewDiscussDetailExpand.setOnClickListener(null);
    viewDiscussDetailExpand = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewCourseName.setOnClickListener(null);
    viewCourseName = null;
    viewDiscussDetailComment.setOnClickListener(null);
    viewDiscussDetailComment = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDiscussDetailPraise.setOnClickListener(null);
    viewDiscussDetailPraise = null;
    viewReplyComment.setOnClickListener(null);
    viewReplyComment = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
