/*
 * Last step of recovering a password: the user types the new password twice, and the fragment
 * sends it to the user API's resetPassword together with the account and token from the previous
 * step. The account, the token and the goLogin flag are stored in the arguments by newInstance and
 * read back in initData. On success it shows a toast, starts LoginActivity if goLogin is set, and
 * finishes the host activity. Errors are shown as toasts.
 */
package com.peldavan.mobile.gui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.callback.SimpleCallback;

import netutils.http.HttpHeader;

/**
 * 找回密码最后一步：输入两次新密码，凭验证码（token）重置后关闭页面；goLogin 为 true 时随后打开登录页
 */
public class ResetPasswordFragment extends BaseFragment {

    /**
     * The account the verification code was sent to, as passed in by the previous step.
     */
    private String phoneAccount;
    /**
     * The token from the verification step, sent with the new password as proof.
     */
    private String token;
    /**
     * When true, LoginActivity is started after a successful reset.
     */
    private boolean goLogin;
    private EditText passwordInput;
    private EditText passwordAgainInput;
    private Button finishButton;
    private CustomProgressDialog loadingDialog;

    public static ResetPasswordFragment newInstance(String phoneAccount, String token, boolean goLogin) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString("phone", phoneAccount);
        args.putString("token", token);
        args.putBoolean("go_login", goLogin);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        pageID = "RESETPWD";
        initView(view);
        // Arguments are read during view creation, so the account and token are set before any
        // click can reach reset.
        initData();
        initListener();
        return view;
    }

    @Override
    public void initView(View view) {
        passwordInput = (EditText) view.findViewById(R.id.fragment_reset_password_new);
        passwordAgainInput = (EditText) view.findViewById(R.id.fragment_reset_password_again);
        finishButton = (Button) view.findViewById(R.id.fragment_reset_password_finish);
        loadingDialog = CustomProgressDialog.createLoadingDialog(getActivity());
    }

    @Override
    public void initData() {
        phoneAccount = getArguments().getString("phone");
        token = getArguments().getString("token");
        goLogin = getArguments().getBoolean("go_login");
    }

    @Override
    public void initListener() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("onClick", "RESETPWD", "LOGIN", true);
                // Unlike the registration screens, the passwords are not trimmed, so spaces count
                // as characters.
                reset(passwordInput.getText().toString(), passwordAgainInput.getText().toString());
            }
        });
    }

    private void reset(String password, String passwordAgain) {
        // The rule check runs first, so a password that breaks the rule shows the rule toast even
        // when the two fields also differ.
        if (!Utils.isPassword(password)) {
            ToastHelper.makeText(getActivity(), R.string.password_rule, Toast.LENGTH_SHORT).show();
            return;
        }
        // The comparison is exact and case-sensitive: "abc123" and "Abc123" count as different.
        if (!password.equals(passwordAgain)) {
            ToastHelper.makeText(getActivity(), R.string.password_not_same, Toast.LENGTH_SHORT).show();
            return;
        }
        // The client adds the device's uid and uuid to every request itself (AbsHttpClient).
        ApiManager.getInstance().getUserApi().resetPassword(new HttpHeader(), loadingDialog, phoneAccount, token,
                password, new SimpleCallback() {
                    @Override
                    public void onSuccess(String tag) {
                        saveReqSuccLog(tag);
                        final Activity activity = getActivity();
                        // The host can be gone before the reply arrives; in that case there is
                        // nothing to toast or close.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.makeText(activity, R.string.reset_password_success,
                                        Toast.LENGTH_SHORT).show();
                                // LoginActivity is started before finish, so it comes up as this
                                // activity closes.
                                if (goLogin) {
                                    activity.startActivity(new Intent(activity, LoginActivity.class));
                                }
                                activity.finish();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg, String tag) {
                        saveReqErrLog(code, msg, tag);
                        // Codes above 30000 show the server's message; for example, code 30004
                        // toasts msg. Any lower code uses the base callback's handling.
                        if (code > 30000) {
                            sendErrorToast(msg);
                        } else {
                            super.onError(code, msg, tag);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, String tag) {
                        // A failure and an exception both show the generic request-failed text.
                        sendErrorToast(getString(R.string.request_failed));
                    }

                    @Override
                    public void onException(int code, String msg, String tag) {
                        sendErrorToast(getString(R.string.request_failed));
                    }
                });
    }
}
