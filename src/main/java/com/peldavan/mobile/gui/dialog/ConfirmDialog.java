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
 * 确认对话框：标题、提示内容、取消和确定两个按钮。
 * Either button closes the dialog before the listener hears of it; closing it with the back key
 * counts as cancel.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private Button cancelButton;
    private Button confirmButton;
    private ConfirmDialogListener listener;

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_confirm);
        titleView = (TextView) findViewById(R.id.dialog_confirm_title);
        messageView = (TextView) findViewById(R.id.dialog_confirm_message);
        cancelButton = (Button) findViewById(R.id.dialog_confirm_cancel);
        confirmButton = (Button) findViewById(R.id.dialog_confirm_ok);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * An empty title hides the title line.
     */
    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v == confirmButton) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    public interface ConfirmDialogListener {
        /**
         * For a dialog that asks for text; this one has no input line, so it never calls it.
         */
        void onInput(String content);

        void onConfirm();

        void onCancel();
    }
}
