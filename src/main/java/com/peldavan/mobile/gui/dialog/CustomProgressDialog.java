/*
 * A loading dialog with a transparent-background style, whose content comes from an inflated
 * layout that holds a message text view. The static helpers keep one shared instance in the static
 * field dialog. showDialog builds and shows a dialog only when the stored one is missing or not
 * showing, and cancelDialog cancels it and clears the field. show and dismiss print and swallow
 * any exception, so callers never see an error from them.
 */
package com.peldavan.mobile.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.net.interf.LoadingDialogable;

public class CustomProgressDialog extends Dialog implements LoadingDialogable {
    protected static final String TAG = "CustomProgressDialog";
    private Context context = null;
    private View customView = null;
    /**
     * Shared by the static helpers. It is set by the message overload of createLoadingDialog and
     * by showDialog, and cleared by cancelDialog.
     */
    public static CustomProgressDialog dialog;
    private static Resources resources;

    public CustomProgressDialog(Context context) {
        super(context, R.style.DialogWithTransparentBg);
        this.context = context;
        resources = context.getResources();
    }

    /**
     * The layout is inflated with no parent and only set as the content in onCreate, so
     * getCustomView can return it before the dialog is shown.
     */
    public CustomProgressDialog(Context context, int resourceId) {
        super(context, R.style.DialogWithTransparentBg);
        this.context = context;
        resources = context.getResources();
        customView = LayoutInflater.from(context).inflate(resourceId, null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (customView != null) {
            setContentView(customView);
        }

    }

    public View getCustomView() {
        return customView;
    }

    /**
     * @param context 显示进度条的context
     * @param msg     进度文字
     */
    public static CustomProgressDialog createLoadingDialog(Context context, String msg,
                                                           boolean mcontrolView) {
        // Replaces the stored static reference with the new dialog. When msg is empty, the
        // layout's own text is kept. The dialog can be closed by the back key or by a touch
        // outside it.
        CustomProgressDialog customProgressDialog = new CustomProgressDialog(context,
                R.layout.layout_dialog_progress);
        dialog = customProgressDialog;
        View view = customProgressDialog.getCustomView();
        if (!TextUtils.isEmpty(msg)) {
            TextView progress = (TextView) view.findViewById(R.id.layout_dialog_progress_tv);
            progress.setText(msg);
        }
        customProgressDialog.setCanceledOnTouchOutside(true);
        customProgressDialog.setCancelable(true);

        return customProgressDialog;
    }

    //加载框创建
    public static CustomProgressDialog createLoadingDialog(Context context) {
        // Always shows the standard loading string, and unlike the other overload it does not
        // store the dialog in the static field.
        CustomProgressDialog customProgressDialog = new CustomProgressDialog(context,
                R.layout.layout_dialog_progress);
        View view = customProgressDialog.getCustomView();
        TextView progress = (TextView) view.findViewById(R.id.layout_dialog_progress_tv);
        progress.setText(R.string.loading);
        customProgressDialog.setCanceledOnTouchOutside(true);
        customProgressDialog.setCancelable(true);
        return customProgressDialog;
    }


    @Override
    public void show() {
        // If showing fails, the stack trace is printed and the dialog simply does not appear. The
        // exception is not passed on to the caller.
        try {
            super.show();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示对话框
    public static void showDialog(Context context) {
        try {
            // Creates a dialog when none is stored or the stored one is no longer showing.
            if (dialog == null || !dialog.isShowing()) {
                // If a dialog is already showing, nothing happens and the context passed in is not
                // used.
                dialog = CustomProgressDialog.createLoadingDialog(
                        context, context.getResources().getString(R.string.loading), true);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关闭对话框
    public static void cancelDialog() {
        try {
            // Clearing the field makes the next showDialog call build a new dialog.
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
