/*
 * Shows a centred prompt whose message and Go target both depend on a stored UserVerifyStatusBean.
 * The window registers itself as the listener for both buttons. setStatus stores the status and
 * picks the message; onClick reads the same stored status again to choose the screen. Call
 * setStatus before show so that the message and the Go target match the current status. Both
 * buttons close the window before anything else happens.
 */
package com.peldavan.mobile.window;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.util.UserVerifyConstant;
import com.peldavan.net.bean.UserVerifyStatusBean;

/**
 * 实名认证提示窗口：告诉用户需要先完成实名认证。
 * Go opens the real-name form, or the failure page when the last request was rejected, as the
 * account screens do for the same status.
 */
public class VerifyWindow implements View.OnClickListener {

    private Activity activity;
    private View parent;
    private PopupWindow popupWindow;
    private TextView messageView;
    private View goButton;
    private UserVerifyStatusBean status;

    public VerifyWindow(Activity activity, View parent) {
        this.activity = activity;
        this.parent = parent;
        View content = LayoutInflater.from(activity).inflate(R.layout.window_verify, null);
        messageView = (TextView) content.findViewById(R.id.window_verify_message);
        goButton = content.findViewById(R.id.window_verify_go);
        goButton.setOnClickListener(this);
        // Cancel shares this listener; onClick tells the two buttons apart by comparing the view
        // with goButton.
        content.findViewById(R.id.window_verify_cancel).setOnClickListener(this);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * A rejected request shows the server's reason when it gave one.
     */
    public void setStatus(UserVerifyStatusBean status) {
        this.status = status;
        // A null status is read as a null status string instead of failing here.
        String verifyStatus = status == null ? null : status.getStrVerifyStatus();
        if (UserVerifyConstant.getVerifyStatus(verifyStatus) == UserVerifyConstant.REAL_NAME_FAIL) {
            String reason = status.getStrVerifyMsg();
            // TextUtils.isEmpty covers both a null and an empty reason, and either one falls back
            // to the generic failure text.
            messageView.setText(TextUtils.isEmpty(reason) ? activity.getString(R.string.verify_window_failed) : reason);
        } else {
            // Every status other than a rejection gets this same text.
            messageView.setText(R.string.verify_window_needed);
        }
    }

    public void show() {
        if (!activity.isFinishing() && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The window is dismissed first for either button; cancel then returns with nothing more.
        popupWindow.dismiss();
        if (v != goButton) {
            return;
        }
        // The status is read again at click time, so a setStatus call between show and the click
        // decides which screen opens.
        String verifyStatus = status == null ? null : status.getStrVerifyStatus();
        // The screens are named rather than imported, so the window builds on its own.
        Intent intent = new Intent();
        if (UserVerifyConstant.getVerifyStatus(verifyStatus) == UserVerifyConstant.REAL_NAME_FAIL) {
            intent.setClassName(activity, "com.peldavan.mobile.gui.VerifyFailActivity");
        } else {
            intent.setClassName(activity, "com.peldavan.mobile.gui.VerifyActivity");
            // Only the form receives the bean; the failure page gets no extras. Because the bean
            // travels in the intent, its class must be Serializable or Parcelable for this
            // putExtra call.
            intent.putExtra("verify_data", status);
        }
        activity.startActivity(intent);
    }
}
