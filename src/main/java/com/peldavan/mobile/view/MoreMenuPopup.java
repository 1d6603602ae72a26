/*
 * Wraps an inflated two-item menu layout in a focusable, wrap-content PopupWindow and forwards
 * each item tap to a Callback. Taps on the download item call onAddDownload. Any other registered
 * view, which here is only the delete item, calls onDeleteCourse.
 */
package com.peldavan.mobile.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.peldavan.mobile.R;

/**
 * 课程详情页右上角的更多菜单：加入下载、删除课程。
 * The menu stays open after a choice; the callback decides whether to close it.
 */
public class MoreMenuPopup extends PopupWindow implements View.OnClickListener {

    private View anchor;
    private Callback callback;

    public MoreMenuPopup(Activity activity, View anchor, Callback callback) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_more_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
        this.callback = callback;
        setOutsideTouchable(true);
        // A non-null background lets the popup close on an outside touch or a back press; colour 0
        // keeps it fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        getContentView().findViewById(R.id.popup_more_menu_download).setOnClickListener(this);
        getContentView().findViewById(R.id.popup_more_menu_delete).setOnClickListener(this);
    }

    /**
     * Opens the menu below its anchor.
     */
    public void show() {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // With no callback, taps are ignored and the menu stays open.
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.popup_more_menu_download) {
            callback.onAddDownload();
        } else {
            callback.onDeleteCourse();
        }
    }

    public interface Callback {
        void onAddDownload();

        void onDeleteCourse();
    }
}
