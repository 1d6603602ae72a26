/*
 * Lets a signed-in user type a new password twice, in one of three modes fixed by the factory that
 * built the fragment: bind an email, bind a phone whose code was already confirmed, or change the
 * current password. Each factory puts its values and the mode into the arguments, and initData
 * reads the mode back. submit validates the two fields and calls the user API request that matches
 * the mode. On success, done updates the stored local user, posts an EmailBindEvent in the email
 * and phone modes, shows a toast and finishes the host activity.
 */
package com.peldavan.mobile.gui.fragment;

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
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.eventbus.EmailBindEvent;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.callback.SimpleCallback;

import de.greenrobot.event.EventBus;

/**
 * 设置新密码（SetNewPasswordActivity）：绑定邮箱并设置密码、绑定手机并设置密码，或用原密码修改密码
 */
public class PasswordFragment extends BaseFragment {

    /**
     * These mode values are stored under "mode"; they choose both the request sent in submit and
     * the local update made in done.
     */
    private static final int MODE_EMAIL = 1;
    private static final int MODE_PHONE = 2;
    private static final int MODE_PASSWORD = 3;

    private int mode;
    private EditText passwordInput;
    private EditText passwordAgainInput;
    private Button finishButton;
    private CustomProgressDialog progressDialog;

    /** Binds the email and sets the password of an account that has none. */
    public static PasswordFragment newEmailInstance(String email, boolean isBind, boolean forceBindEmail) {
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putBoolean("isBind", isBind);
        args.putBoolean("force_bindemail", forceBindEmail);
        return newInstance(MODE_EMAIL, args);
    }

    /** Binds the phone, whose code was confirmed, and sets the password of an account that has none. */
    public static PasswordFragment newPhoneInstance(String phone, String identify, boolean isBind) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("identify", identify);
        args.putBoolean("isBind", isBind);
        return newInstance(MODE_PHONE, args);
    }

    /** Changes the password, given the present one. */
    public static PasswordFragment newPasswordInstance(String password) {
        Bundle args = new Bundle();
        args.putString("password", password);
        return newInstance(MODE_PASSWORD, args);
    }

    /**
     * All three factories end here, so every argument bundle they build carries "mode" next to its
     * values.
     */
    private static PasswordFragment newInstance(int mode, Bundle args) {
        args.putInt("mode", mode);
        PasswordFragment fragment = new PasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password, container, false);
        // Page id that the base class uses in its click and request logs.
        pageID = "RESETPWD";
        initView(view);
        // Reads the mode while the view is being created, before any click can reach submit.
        initData();
        initListener();
        return view;
    }

    @Override
    public void initView(View view) {
        passwordInput = (EditText) view.findViewById(R.id.fragment_password_new);
        passwordAgainInput = (EditText) view.findViewById(R.id.fragment_password_again);
        finishButton = (Button) view.findViewById(R.id.fragment_password_finish);
        progressDialog = CustomProgressDialog.createLoadingDialog(getActivity());
    }

    @Override
    public void initData() {
        mode = getArguments().getInt("mode");
    }

    @Override
    public void initListener() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("onClick", "RESETPWD", null, true);
                submit(passwordInput.getText().toString(), passwordAgainInput.getText().toString());
            }
        });
    }

    private void submit(final String password, String passwordAgain) {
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
        // Captured here so the success callback passes these same email, phone or password values
        // to done.
        final Bundle args = getArguments();
        SimpleCallback callback = new SimpleCallback() {
            @Override
            public void onSuccess(String tag) {
                saveReqSuccLog(tag);
                // done touches views and finishes the activity, so it is posted to the UI thread
                // rather than run inside the callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        done(args);
                    }
                });
            }

            @Override
            public void onError(int code, String msg, String tag) {
                saveReqErrLog(code, msg, tag);
                // Codes above 30000 come with a message that is shown as it is; for example, code
                // 30001 toasts msg. Any lower code falls back to the base callback's handling.
                if (code > 30000) {
                    sendErrorToast(msg);
                } else {
                    super.onError(code, msg, tag);
                }
            }

            @Override
            public void onFailure(int code, String msg, String tag) {
                // A failure and an exception both show the same generic request-failed text.
                sendErrorToast(getString(R.string.request_failed));
            }

            @Override
            public void onException(int code, String msg, String tag) {
                sendErrorToast(getString(R.string.request_failed));
            }
        };
        // A mode other than the three constants sends no request and shows nothing.
        switch (mode) {
            case MODE_EMAIL:
                ApiManager.getInstance().getUserApi().bindEmail(UserUtils.getAccessTokenHeader(), progressDialog,
                        args.getString("email"), password, callback);
                break;
            case MODE_PHONE:
                ApiManager.getInstance().getUserApi().bindPhone(UserUtils.getAccessTokenHeader(), progressDialog,
                        args.getString("phone"), args.getString("identify"), password, callback);
                break;
            case MODE_PASSWORD:
                ApiManager.getInstance().getUserApi().updatePassword(UserUtils.getAccessTokenHeader(), progressDialog,
                        args.getString("password"), password, callback);
                break;
        }
    }

    /** The local user learns what was bound, the screens that wait for it hear of it, and the screen closes. */
    private void done(Bundle args) {
        // The stored row for the current uid; if no row exists, the event, toast and finish still
        // happen.
        TableUser stored = (TableUser) new TableUser().querySingle(null, "userID = ?",
                new String[]{UserUtils.getUid()}, null, null, null);
        switch (mode) {
            case MODE_EMAIL:
                if (stored != null) {
                    stored.setEmail(args.getString("email"));
                    // Saves the changed row back, keyed on its unionKey.
                    stored.insert(true, "unionKey", stored.unionKey);
                }
                EventBus.getDefault().post(new EmailBindEvent(args.getString("email"),
                        args.getBoolean("force_bindemail")));
                break;
            case MODE_PHONE:
                if (stored != null) {
                    stored.setPhoneNumber(args.getString("phone"));
                    stored.insert(true, "unionKey", stored.unionKey);
                }
                // The phone mode also posts an EmailBindEvent, with a null email and the phone as
                // the second argument.
                EventBus.getDefault().post(new EmailBindEvent(null, args.getString("phone")));
                break;
            // The password-change mode updates no local data and posts no event.
            default:
                break;
        }
        ToastHelper.makeText(getActivity(), R.string.reset_password_success, Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }
}
