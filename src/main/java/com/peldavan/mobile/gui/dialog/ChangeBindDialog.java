package com.peldavan.mobile.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.Oauth2DataBean;
import com.peldavan.net.bean.RequestOauthBean;
import com.peldavan.net.callback.OauthCallback;

import netutils.http.HttpHeader;

/**
 * 修改绑定前验证登录密码的对话框。
 * It asks for the login password, and for the account too when showDialog is given VISIBLE. Shown
 * with showDialog, the password is not checked here: the next screen sends it to the server. Shown
 * with showWithVisibility, it is checked with the log-in service first (the logged-in user's
 * account when the account line is hidden): onVerified when it is right, else the refusal is
 * shown and onFailed hears it.
 */
public class ChangeBindDialog extends Dialog implements View.OnClickListener {

    private EditText accountInput;
    private EditText passwordInput;
    private Button cancelButton;
    private Button confirmButton;
    private ChangeBindDialogListener listener;
    private boolean verify;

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
        verify = false;
        accountInput.setVisibility(accountVisibility);
        passwordInput.setText("");
        show();
    }

    /** As showDialog, but the password is checked with the server before the listener hears it. */
    public void showWithVisibility(int accountVisibility) {
        showDialog(accountVisibility);
        verify = true;
    }

    private void verify(final String account, final String password) {
        if (TextUtils.isEmpty(account) && new TableUser().getUser(UserUtils.getUid()) == null) {
            ToastHelper.makeText(getContext(), R.string.login_fail, Toast.LENGTH_SHORT).show();
            listener.onFailed("");
            return;
        }
        RequestOauthBean bean = new RequestOauthBean();
        bean.setStrClientID("YOUR_CLIENT_ID");
        bean.setStrClientSecret("YOUR_CLIENT_SECRET");
        bean.setStrUserName(TextUtils.isEmpty(account) ? new TableUser().getUser(UserUtils.getUid()).getUserName() : account);
        bean.setStrPassword(password);
        final Handler main = new Handler(Looper.getMainLooper());
        ApiManager.getInstance().getOauthService().requestOauth(new HttpHeader(), null, bean, new OauthCallback() {
            @Override
            public void onSuccess(Oauth2DataBean oauth2DataBean, String tag) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVerified(account, password);
                    }
                });
            }

            @Override
            public void onError(int code, final String msg, String tag) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.makeText(getContext(), "invalid_grant".equals(msg) ? R.string.invalid_grant
                                : R.string.login_fail, Toast.LENGTH_SHORT).show();
                        listener.onFailed(msg);
                    }
                });
            }
        });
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
                if (verify) {
                    verify(account, password);
                } else {
                    listener.onConfirm(account, password);
                }
            }
        } else {
            dismiss();
            if (listener != null) {
                listener.onCancel(password);
            }
        }
    }

    /** A caller of showDialog hears onConfirm and onCancel; one of showWithVisibility onVerified and onFailed. */
    public interface ChangeBindDialogListener {
        default void onConfirm(String account, String password) {
        }

        default void onCancel(String password) {
        }

        default void onVerified(String account, String password) {
        }

        default void onFailed(String message) {
        }
    }
}
