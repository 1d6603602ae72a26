/*
 * Second step of a password reset: shows the account the code was sent to, takes the typed code
 * and asks the server to verify it for that account. Build it through newInstance so the account
 * reaches initData through the arguments. onCreateView runs initView, initData and initListener in
 * that order, because the later two use the views found by the first. On a verified code, the host
 * activity, which must implement PhoneStepFragment.OnStepListener, gets the account and code; any
 * other outcome shows the user a toast.
 */
package com.peldavan.mobile.gui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseFragment;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.callback.VerifyIdentifyCallback;

import netutils.http.HttpHeader;

/**
 * 找回密码第二步：输入发到手机（或邮箱）的验证码，确认后交给宿主进入设置新密码页
 */
public class VerifyCodeFragment extends BaseFragment {

    private static final String ARG_PHONE = "phone";

    /**
     * The account read from the arguments; it labels the screen, is sent with the code and is then
     * handed to the next step.
     */
    private String phoneAccount;
    private TextView accountText;
    private EditText codeInput;
    private Button confirmButton;
    private CustomProgressDialog loadingDialog;

    public static VerifyCodeFragment newInstance(String phone) {
        VerifyCodeFragment fragment = new VerifyCodeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHONE, phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_code, container, false);
        // Set before the views are built and the listeners hooked, so it is in place before any
        // click is logged.
        pageID = "FORGETPWD#VERIFY";
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void initView(View view) {
        accountText = (TextView) view.findViewById(R.id.fragment_verify_code_account);
        codeInput = (EditText) view.findViewById(R.id.fragment_verify_code_input);
        confirmButton = (Button) view.findViewById(R.id.fragment_verify_code_confirm);
        loadingDialog = CustomProgressDialog.createLoadingDialog(getActivity());
    }

    @Override
    public void initData() {
        // getArguments() is null unless the fragment came from newInstance, in which case this
        // line throws.
        phoneAccount = getArguments().getString(ARG_PHONE);
        accountText.setText(getString(R.string.verify_code_sent_to, phoneAccount));
    }

    @Override
    public void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("onClick", "FORGETPWD#VERIFY", "RESETPWD", true);
                // Leading and trailing spaces are cut, so a code of only spaces counts as empty.
                verify(codeInput.getText().toString().trim());
            }
        });
    }

    private void verify(final String code) {
        // An empty code shows a toast and sends no request.
        if (TextUtils.isEmpty(code)) {
            ToastHelper.makeText(getActivity(), R.string.identify_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The client adds the device's uid and uuid to every request itself (AbsHttpClient).
        ApiManager.getInstance().verifyIdentifyService().verifyIdentify(new HttpHeader(), loadingDialog, phoneAccount,
                code, new VerifyIdentifyCallback() {
                    @Override
                    public void onSuccess(String tag) {
                        saveReqSuccLog(tag);
                        final Activity activity = getActivity();
                        // The reply may come after the fragment was detached; the step change is
                        // then skipped, though the success is still logged.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The confirmed code is the token the new password is set with.
                                ((PhoneStepFragment.OnStepListener) activity).onResetPasswordStep(phoneAccount, code);
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String msg, String tag) {
                        saveReqErrLog(errorCode, msg, tag);
                        // Codes above 30000 show the server's own message; for example, 30001
                        // toasts msg, while 30000 and below fall back to the callback's default
                        // handling.
                        if (errorCode > 30000) {
                            sendErrorToast(msg);
                        } else {
                            super.onError(errorCode, msg, tag);
                        }
                    }

                    // Failures and exceptions both show the same generic request-failed text, and
                    // neither is logged here.
                    @Override
                    public void onFailure(int errorCode, String msg, String tag) {
                        sendErrorToast(getString(R.string.request_failed));
                    }

                    @Override
                    public void onException(int errorCode, String msg, String tag) {
                        sendErrorToast(getString(R.string.request_failed));
                    }
                });
    }
}
