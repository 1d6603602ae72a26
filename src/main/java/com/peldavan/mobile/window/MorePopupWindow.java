/*
 * Builds a drop-down menu from the values of CourseDetailMorePlatform, in their declared order,
 * with one TextView per value tagged with its CourseMoreType. The constructor and setVerified both
 * call fillItems, which rebuilds the rows from the two flags. onClick reads a row's tag back to
 * choose the listener call. setVerified may be called before or after showWindow; a later call
 * rebuilds the rows inside the open menu.
 */
package com.peldavan.mobile.window;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldavan.mobile.R;

/**
 * 课程详情页的更多菜单：分享、下载视频、申请课程认证。
 * The verification entry is listed only while the course still needs certification and the
 * user is not verified. A choice closes the menu and is passed to the listener.
 */
public class MorePopupWindow implements View.OnClickListener {

    private Activity activity;
    private View anchor;
    private PopupWindow popupWindow;
    private LinearLayout itemLayout;
    private boolean needsCertification;
    private boolean verified;
    private MoreWindowListener listener;

    public MorePopupWindow(Activity activity, View anchor, boolean needsCertification) {
        this.activity = activity;
        this.anchor = anchor;
        this.needsCertification = needsCertification;
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_course_more, null);
        itemLayout = (LinearLayout) content.findViewById(R.id.popup_course_more_items);
        // Focusable, so the menu takes key events and the back key closes it; with the background
        // set below, a touch outside also dismisses it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow dismisses on outside touches only when it has a background drawable; colour
        // 0 keeps that background transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // verified starts false, so the verification entry appears whenever needsCertification is
        // true, until setVerified(true) is called.
        fillItems();
    }

    public void setOnCourseMoreListener(MoreWindowListener listener) {
        this.listener = listener;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
        fillItems();
    }

    public void showWindow() {
        popupWindow.showAsDropDown(anchor);
    }

    public boolean isWindowShowing() {
        return popupWindow.isShowing();
    }

    public void dismissWindow() {
        popupWindow.dismiss();
    }

    private void fillItems() {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        itemLayout.removeAllViews();
        for (CourseDetailMorePlatform platform : CourseDetailMorePlatform.values()) {
            // Example: needsCertification true with verified false keeps the entry;
            // needsCertification false, or verified true, skips it.
            if (platform.getMoreType() == CourseMoreType.COURSEVERIFY && (!needsCertification || verified)) {
                continue;
            }
            // Passing itemLayout with attachToRoot false gives the row the LinearLayout's layout
            // params, and addView below does the attaching.
            TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_course_more, itemLayout, false);
            item.setText(platform.getString());
            // The value from getDrawable is used as a drawable resource id on the left side; 0
            // leaves the other three sides empty.
            item.setCompoundDrawablesWithIntrinsicBounds(platform.getDrawable(), 0, 0, 0);
            item.setTag(platform.getMoreType());
            item.setOnClickListener(this);
            itemLayout.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        // The menu closes before dispatch, so it also closes when no listener is set.
        dismissWindow();
        if (listener == null) {
            return;
        }
        // A CourseMoreType that has no case below only closes the menu.
        switch ((CourseMoreType) v.getTag()) {
            case SHARE:
                listener.onShareClick();
                break;
            case DOWNLOAD:
                listener.onDownloadClick();
                break;
            case COURSEVERIFY:
                listener.onCourseVerifyClick();
                break;
        }
    }

    public interface MoreWindowListener {
        void onShareClick();

        void onDownloadClick();

        void onCourseVerifyClick();
    }
}
