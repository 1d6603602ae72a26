/*
 * Registers a new account from an email, a user name and a password, then logs in at once with
 * that email and password. register checks the inputs in a fixed order: the email format, then
 * that name and password are not empty, then the password rule. It shows the toast for the first
 * failed check and sends nothing in that case. Once registration succeeds, AutoLoginHelper
 * performs the log in, and request errors are shown as toasts.
 */
package com.peldavan.mobile.gui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseFragment;
import com.peldavan.mobile.gui.LoginActivity;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.util.AutoLoginHelper;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.RegisterDataBean;
import com.peldavan.net.callback.RegisterCallback;

/**
 * 邮箱注册：邮箱、用户名和密码，注册成功后用邮箱和密码自动登录
 */
public class RegisterEmailFragment extends BaseFragment {

    private EditText emailInput;
    private EditText usernameInput;
    private EditText passwordInput;
    private Button confirmButton;
    private CustomProgressDialog progressDialog;

    /**
     * Takes no arguments; every value comes from the input fields at click time.
     */
    public static RegisterEmailFragment newInstance() {
        return new RegisterEmailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_email, container, false);
        // Page id that the base class uses in its click and request logs.
        pageID = "REGISTER";
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void initView(View view) {
        emailInput = (EditText) view.findViewById(R.id.fragment_register_email_input);
        usernameInput = (EditText) view.findViewById(R.id.fragment_register_email_username);
        passwordInput = (EditText) view.findViewById(R.id.fragment_register_email_password);
        confirmButton = (Button) view.findViewById(R.id.fragment_register_email_confirm);
        progressDialog = CustomProgressDialog.createLoadingDialog(getActivity());
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("onClick", "REGISTER", "LOGIN", true);
                // All three values are trimmed, so a password typed with leading or trailing
                // spaces is checked and registered without them.
                register(emailInput.getText().toString().trim(), usernameInput.getText().toString().trim(),
                        passwordInput.getText().toString().trim());
            }
        });
    }

    private void register(final String email, String username, final String password) {
        // The email is checked first, so an empty email shows the email toast rather than the
        // empty-field one.
        if (!Utils.isEmail(email)) {
            ToastHelper.makeText(getActivity(), R.string.register_input_email, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the name and the password are tested for emptiness here; an empty password would
        // also fail isPassword, but this check catches it first with its own message.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastHelper.makeText(getActivity(), R.string.username_or_password_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isPassword(password)) {
            ToastHelper.makeText(getActivity(), R.string.password_rule, Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the default header, not the access-token header used by the signed-in screens.
        ApiManager.getInstance().getUserApi().registerByEmail(UserUtils.getDefaultHttpHeader(), progressDialog, email,
                password, username, new RegisterCallback() {
                    @Override
                    public void onSuccess(RegisterDataBean bean, String tag) {
                        // The success is logged before the automatic log in starts, and the same
                        // progress dialog is handed on to AutoLoginHelper.
                        saveReqSuccLog(tag);
                        // Logs in with the email and the password just chosen; a failed log in
                        // opens the log-in screen instead.
                        new AutoLoginHelper(getActivity(), null).login(email, password,
                                new Intent(getActivity(), LoginActivity.class), progressDialog, false);
                    }

                    @Override
                    public void onError(int code, String msg, String tag) {
                        saveReqErrLog(code, msg, tag);
                        // Codes above 30000 show the server's message; for example, code 30005
                        // toasts msg. Any lower code uses the base callback's handling.
                        if (code > 30000) {
                            sendErrorToast(msg);
                        } else {
                            super.onError(code, msg, tag);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, String tag) {
                        // A failure and an exception show the registration-failed text rather than
                        // the generic request-failed one.
                        sendErrorToast(getString(R.string.registering_fail));
                    }

                    @Override
                    public void onException(int code, String msg, String tag) {
                        sendErrorToast(getString(R.string.registering_fail));
                    }
                });
    }
}
