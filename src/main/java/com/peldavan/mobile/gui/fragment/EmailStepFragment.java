/*
 * First step of getting a new password: the user enters an email, the client checks its form and
 * asks the server to send a reset code to it. On success the host activity, cast to
 * OnStepListener, is handed the email on the main thread to show the code step. Server errors
 * above 30000 show the server's message; other errors fall back to the callback's default
 * handling, and failures or exceptions show a generic request-failed toast.
 */
package com.peldavan.mobile.gui.fragment;

import android.app.Activity;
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
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.callback.SimpleCallback;

import netutils.http.HttpHeader;

/**
 * 找回密码第一步（邮箱）：输入注册的邮箱，验证码发到邮箱后交给宿主进入验证码页
 */
public class EmailStepFragment extends BaseFragment {

    /** The host that walks the steps of getting a new password. */
    public interface OnStepListener {
        /** The code was sent to the account; the code is asked for next. */
        void onVerifyStep(String phoneAccount);
    }

    private EditText emailInput;
    private Button nextButton;
    private CustomProgressDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_step, container, false);
        // pageID is set as the view is created, before any click can be logged.
        pageID = "FORGETPWD#EMAIL";
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void initView(View view) {
        emailInput = (EditText) view.findViewById(R.id.fragment_email_step_email);
        nextButton = (Button) view.findViewById(R.id.fragment_email_step_next);
        // The dialog is created once per view and handed to every sendResetCode call.
        loadingDialog = CustomProgressDialog.createLoadingDialog(getActivity());
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the email is checked, so an invalid address is logged
                // too.
                addClickLog("onClick", "FORGETPWD#EMAIL", "FORGETPWD#VERIFY", true);
                sendCode(emailInput.getText().toString().trim());
            }
        });
    }

    private void sendCode(final String email) {
        // A malformed email only shows a toast; no request is sent.
        if (!Utils.isEmail(email)) {
            ToastHelper.makeText(getActivity(), R.string.register_input_email, Toast.LENGTH_SHORT).show();
            return;
        }
        // The client adds the device's uid and uuid to every request itself (AbsHttpClient).
        ApiManager.getInstance().getUserApi().sendResetCode(new HttpHeader(), loadingDialog, email,
                new SimpleCallback() {
                    @Override
                    public void onSuccess(String tag) {
                        saveReqSuccLog(tag);
                        final Activity activity = getActivity();
                        // The fragment may be detached by the time the answer comes; then the step
                        // change is dropped.
                        if (activity == null) {
                            return;
                        }
                        // Moves to the main thread before the host switches to the code step.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((OnStepListener) activity).onVerifyStep(email);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg, String tag) {
                        saveReqErrLog(code, msg, tag);
                        // Codes above 30000 show msg itself, e.g. 30001 toasts the server's text,
                        // while 30000 and below go to SimpleCallback's own onError.
                        if (code > 30000) {
                            sendErrorToast(msg);
                        } else {
                            super.onError(code, msg, tag);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, String tag) {
                        // Failures and exceptions show the same generic text, not msg.
                        sendErrorToast(getString(R.string.request_failed));
                    }

                    @Override
                    public void onException(int code, String msg, String tag) {
                        sendErrorToast(getString(R.string.request_failed));
                    }
                });
    }
}
