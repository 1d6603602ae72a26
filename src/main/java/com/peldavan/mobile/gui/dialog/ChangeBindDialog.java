package com.peldavan.mobile.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.toast.ToastHelper;

/**
 * 修改绑定前验证登录密码的对话框。
 * It asks for the login password, and for the account too when showDialog is given VISIBLE. The
 * password is not checked here: the next screen sends it to the server.
 */
public class ChangeBindDialog extends Dialog implements View.OnClickListener {

    private EditText accountInput;
    private EditText passwordInput;
    private Button cancelButton;
    private Button confirmButton;
    private ChangeBindDialogListener listener;

    public ChangeBindDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_change_bind);
        accountInput = (EditText) findViewById(R.id.dialog_change_bind_account);
        passwordInput = (EditText) findViewById(R.id.dialog_change_bind_password);
        cancelButton = (Button) findViewById(R.id.dialog_change_bind_cancel);
        confirmButton = (Button) findViewById(R.id.dialog_change_bind_ok);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void setListener(ChangeBindDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the dialog with the account line set to the given visibility (View.GONE asks for the
     * password alone).
     */
    public void showDialog(int accountVisibility) {
        accountInput.setVisibility(accountVisibility);
        passwordInput.setText("");
        show();
    }

    @Override
    public void onClick(View v) {
        String password = passwordInput.getText().toString();
        if (v == confirmButton) {
            // An empty password keeps the dialog open.
            if (TextUtils.isEmpty(password)) {
                ToastHelper.makeText(getContext(), R.string.change_bind_password_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            dismiss();
            if (listener != null) {
                String account = accountInput.getVisibility() == View.VISIBLE ? accountInput.getText().toString().trim() : "";
                listener.onConfirm(account, password);
            }
        } else {
            dismiss();
            if (listener != null) {
                listener.onCancel(password);
            }
        }
    }

    public interface ChangeBindDialogListener {
        void onConfirm(String account, String password);

        void onCancel(String password);
    }
}
