package com.peldavan.mobile.gui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.peldavan.mobile.R;

/**
 * 加载中对话框，即 CustomProgressDialog 的转圈加一行提示文字，由调用处决定能否取消。
 * Requests take it as their LoadingDialogable and show and dismiss it around the call; a touch
 * outside does not close it.
 */
public class LoadingDialog extends CustomProgressDialog {

    private LoadingDialog(Context context) {
        super(context, R.layout.layout_dialog_progress);
    }

    public static LoadingDialog create(Context context) {
        return create(context, null, true);
    }

    /**
     * A null or empty message shows the default loading text.
     */
    public static LoadingDialog create(Context context, String message, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        TextView messageView = (TextView) dialog.getCustomView().findViewById(R.id.layout_dialog_progress_tv);
        messageView.setText(TextUtils.isEmpty(message) ? context.getString(R.string.loading) : message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static LoadingDialog show(Context context) {
        return show(context, null, true);
    }

    public static LoadingDialog show(Context context, String message, boolean cancelable) {
        LoadingDialog dialog = create(context, message, cancelable);
        dialog.show();
        return dialog;
    }
}
