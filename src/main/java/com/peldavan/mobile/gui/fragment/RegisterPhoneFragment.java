/*
 * First part of registering by phone. One button asks for a verification code to be sent to the
 * typed number. The other sends the typed number and code to the verify service, and on success
 * opens RegisterMobileCompleteActivity with the phone and code as extras. Each button reads and
 * trims the inputs again when pressed. Both requests use the default header, and any request error
 * is shown as a toast.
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
import com.peldavan.mobile.gui.RegisterMobileCompleteActivity;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.util.EncryptUtils;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.callback.GetIdentifyCallback;
import com.peldavan.net.callback.VerifyIdentifyCallback;

import config.bean.ConfigBean;

/**
 * 手机注册：输入手机号获取验证码，确认验证码后进入设置用户名和密码页（RegisterMobileCompleteActivity）
 */
public class RegisterPhoneFragment extends BaseFragment {

    private EditText phoneInput;
    private EditText identifyInput;
    private Button getIdentifyButton;
    private Button nextButton;
    private CustomProgressDialog loadingDialog;

    /**
     * Takes no arguments; every value comes from the input fields at click time.
     */
    public static RegisterPhoneFragment newInstance() {
        return new RegisterPhoneFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_phone, container, false);
        // Page id that the base class uses in its click and request logs.
        pageID = "REGISTER#PHONE";
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void initView(View view) {
        phoneInput = (EditText) view.findViewById(R.id.fragment_register_phone_input);
        identifyInput = (EditText) view.findViewById(R.id.fragment_register_phone_identify);
        getIdentifyButton = (Button) view.findViewById(R.id.fragment_register_phone_get_identify);
        nextButton = (Button) view.findViewById(R.id.fragment_register_phone_next);
        loadingDialog = CustomProgressDialog.createLoadingDialog(getActivity());
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        getIdentifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both clicks are logged with this page as both source and target.
                addClickLog("onClick", "REGISTER#PHONE", "REGISTER#PHONE", true);
                getIdentify(phoneInput.getText().toString().trim());
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("onClick", "REGISTER#PHONE", "REGISTER#PHONE", true);
                next(phoneInput.getText().toString().trim(), identifyInput.getText().toString().trim());
            }
        });
    }

    /**
     * Only a number that passes Utils.isPhoneNumber is sent; nothing here stops the button from
     * being pressed again to request another code.
     */
    private void getIdentify(String phone) {
        if (!Utils.isPhoneNumber(phone)) {
            ToastHelper.makeText(getActivity(), R.string.register_input_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        // Signed from the phone and the device UUID in the same way as the password-recovery
        // request.
        String sign = EncryptUtils.getSign(phone, ConfigBean.getInstance().getStrUUID());
        ApiManager.getInstance().identifyService().getIdentify(UserUtils.getDefaultHttpHeader(), loadingDialog, phone,
                sign, 1, new GetIdentifyCallback() {
                    @Override
                    public void onSuccess(String tag) {
                        saveReqSuccLog(tag);
                        // A successful send shows the identify_sent text through the same toast
                        // helper that is used for errors.
                        sendErrorToast(getString(R.string.identify_sent));
                    }

                    @Override
                    public void onError(int code, String msg, String tag) {
                        saveReqErrLog(code, msg, tag);
                        // Codes above 30000 show the server's message; any lower code uses the
                        // base callback's handling.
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

    /**
     * The checks run before any request: phone format first, then a non-empty code; the code's
     * format is left to the server.
     */
    private void next(final String phone, final String identify) {
        if (!Utils.isPhoneNumber(phone)) {
            ToastHelper.makeText(getActivity(), R.string.register_input_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(identify)) {
            ToastHelper.makeText(getActivity(), R.string.identify_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The code is verified here, so the next activity only opens with a code the server has
        // accepted.
        ApiManager.getInstance().verifyIdentifyService().verifyIdentify(UserUtils.getDefaultHttpHeader(), loadingDialog,
                phone, identify, new VerifyIdentifyCallback() {
                    @Override
                    public void onSuccess(String tag) {
                        saveReqSuccLog(tag);
                        // The callback may run off the main thread, so starting the activity is
                        // posted to the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getActivity(), RegisterMobileCompleteActivity.class);
                                intent.putExtra("phone", phone);
                                intent.putExtra("identify", identify);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg, String tag) {
                        saveReqErrLog(code, msg, tag);
                        // Codes above 30000 show the server's message; for example, code 30003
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
