/*
 * First step of recovering a password by phone: the user types the registered number and the
 * fragment asks the identify service to send a verification code to it. On success it passes the
 * number to the host activity through OnStepListener.onVerifyStep. The host activity must
 * implement OnStepListener, because the success path casts the activity to it. The request is
 * signed with the number and the device UUID from ConfigBean, and errors are shown as toasts.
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
import com.peldavan.mobile.util.EncryptUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.callback.GetIdentifyCallback;

import config.bean.ConfigBean;
import netutils.http.HttpHeader;

/**
 * 找回密码第一步（手机）：输入注册的手机号，发送验证码后交给宿主进入验证码页
 */
public class PhoneStepFragment extends BaseFragment {

    /** The host that walks the steps of getting a new password. */
    public interface OnStepListener {
        /** The code was sent to the account; the code is asked for next. */
        void onVerifyStep(String phoneAccount);

        /** The code was confirmed; the new password is asked for next. */
        void onResetPasswordStep(String phoneAccount, String token);
    }

    private EditText phoneInput;
    private Button nextButton;
    private CustomProgressDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_step, container, false);
        // Page id that the base class uses in its click and request logs.
        pageID = "FORGETPWD#PHONE";
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void initView(View view) {
        phoneInput = (EditText) view.findViewById(R.id.fragment_phone_step_phone);
        nextButton = (Button) view.findViewById(R.id.fragment_phone_step_next);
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
                addClickLog("onClick", "FORGETPWD#PHONE", "FORGETPWD#VERIFY", true);
                // The number is trimmed first, so leading or trailing spaces do not make
                // Utils.isPhoneNumber reject it.
                sendIdentify(phoneInput.getText().toString().trim());
            }
        });
    }

    private void sendIdentify(final String phone) {
        // An invalid number shows the input toast and sends no request.
        if (!Utils.isPhoneNumber(phone)) {
            ToastHelper.makeText(getActivity(), R.string.register_input_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        // The sign is built from the same phone string that is sent in the request, so editing one
        // without the other would make them disagree.
        String sign = EncryptUtils.getSign(phone, ConfigBean.getInstance().getStrUUID());
        // The client adds the device's uid and uuid to every request itself (AbsHttpClient).
        ApiManager.getInstance().identifyService().getIdentify(new HttpHeader(), loadingDialog, phone, sign, 2,
                new GetIdentifyCallback() {
                    @Override
                    public void onSuccess(String tag) {
                        saveReqSuccLog(tag);
                        final Activity activity = getActivity();
                        // The host can be gone by the time the code is sent; in that case the step
                        // change is dropped.
                        if (activity == null) {
                            return;
                        }
                        // Moving to the next step changes the host's screens, so the call is
                        // posted to the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((OnStepListener) activity).onVerifyStep(phone);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg, String tag) {
                        saveReqErrLog(code, msg, tag);
                        // Codes above 30000 show the server's own message; for example, code 30002
                        // toasts msg. Any lower code goes to the base callback's handling.
                        if (code > 30000) {
                            sendErrorToast(msg);
                        } else {
                            super.onError(code, msg, tag);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, String tag) {
                        // A failure and an exception both show the same generic request-failed
                        // text.
                        sendErrorToast(getString(R.string.request_failed));
                    }

                    @Override
                    public void onException(int code, String msg, String tag) {
                        sendErrorToast(getString(R.string.request_failed));
                    }
                });
    }
}
