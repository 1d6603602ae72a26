/*
 * Shows a title, a message and two buttons, with the listener fixed at construction. Each button
 * first dismisses the dialog and then calls onConfirm or onCancel. Cancelling the dialog, such as
 * with the back key, reaches the OnCancelListener instead, which calls onDismissed.
 * Dialog.dismiss() does not run the cancel listener, so each way of closing gives exactly one
 * callback.
 */
package com.peldavan.mobile.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldavan.mobile.R;

/**
 * 非 WiFi 网络下播放视频的确认框。
 * Confirm continues playing and cancel stops; closing it any other way (back key) counts as
 * dismissed, and only then is onDismissed called.
 */
public class VideoConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private Button cancelButton;
    private Button confirmButton;
    private VideoConfirmListener listener;

    public VideoConfirmDialog(Context context, int theme, VideoConfirmListener listener) {
        super(context, theme);
        this.listener = listener;
        setContentView(R.layout.dialog_video_confirm);
        titleView = (TextView) findViewById(R.id.dialog_video_title);
        messageView = (TextView) findViewById(R.id.dialog_video_message);
        cancelButton = (Button) findViewById(R.id.dialog_video_cancel);
        confirmButton = (Button) findViewById(R.id.dialog_video_ok);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // This runs only when the dialog is cancelled, not when a button calls dismiss(), so
        // onDismissed never follows onConfirm or onCancel.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // With a null listener, cancelling closes the dialog and nobody hears of it.
                if (VideoConfirmDialog.this.listener != null) {
                    VideoConfirmDialog.this.listener.onDismissed();
                }
            }
        });
    }

    /**
     * An empty title hides the title line.
     */
    public void setTitleText(String title) {
        titleView.setText(title);
        // Both null and "" hide the title line, and any other text shows it.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the dialog on every path, even when there is no listener to
        // tell.
        dismiss();
        if (listener == null) {
            return;
        }
        // Every view other than the confirm button, which here means the cancel button, maps to
        // onCancel.
        if (v == confirmButton) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    public interface VideoConfirmListener {
        void onConfirm();

        void onCancel();

        void onDismissed();
    }
}
