/*
 * Changes the email bound to the account, once ShowBindEmailActivity's check has passed: the new
 * email goes to the bind service, the local user row learns it, and an EmailBindEvent tells the
 * screens that show it, as ChangeBindMobileActivity does for the phone.
 */
package com.peldavan.mobile.gui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.eventbus.EmailBindEvent;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.view.ClearEditText;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.callback.SimpleCallback;

import de.greenrobot.event.EventBus;

/**
 * 类描述：更换绑定邮箱
 */
public class ChangeBindEmailActivity extends BaseActivity {

    private ClearEditText emailInput;
    private Button confirmButton;
    private CustomProgressDialog progressDialog;

    /**
     * pageID is set before anything else. initView must run before initListener, because the
     * listener is attached to confirmButton, which initView finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageID = "CHANGEBINDEMAIL";
        setContentView(R.layout.activity_change_bind_email);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initActionBar() {
        title = getResources().getString(R.string.change_email);
        super.initActionBar();
    }

    @Override
    public void initView() {
        initActionBar();
        emailInput = (ClearEditText) findViewById(R.id.activity_change_bind_email_input);
        confirmButton = (Button) findViewById(R.id.activity_change_bind_email_confirm);
        // The loading dialog is made once here and passed to the bind request.
        progressDialog = CustomProgressDialog.createLoadingDialog(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("onClick", null, null, true);
                String email = emailInput.getText().toString().trim();
                if (!Utils.isEmail(email)) {
                    ToastHelper.makeText(ChangeBindEmailActivity.this, R.string.register_input_email,
                            Toast.LENGTH_SHORT).show();
                } else {
                    bindEmail(email);
                }
            }
        });
    }

    private void bindEmail(final String email) {
        ApiManager.getInstance().getUserApi().bindEmail(UserUtils.getAccessTokenHeader(), progressDialog, email,
                new SimpleCallback() {
                    @Override
                    public void onSuccess(String tag) {
                        saveReqSuccLog(tag);
                        // The local user row is looked up by the current uid. If no row exists,
                        // the event is still posted and the page still closes; only the stored
                        // email is left unchanged. Otherwise the row is saved back keyed on its
                        // unionKey.
                        TableUser user = (TableUser) new TableUser().querySingle(null, "userID = ?",
                                new String[]{UserUtils.getUid()}, null, null, null);
                        if (user != null) {
                            user.setEmail(email);
                            user.insert(true, "unionKey", user.unionKey);
                        }
                        // Posting the event and finishing the page are both moved onto the UI
                        // thread, so screens listening for EmailBindEvent receive the new email
                        // there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new EmailBindEvent(email, (String) null));
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg, String tag) {
                        saveReqErrLog(code, msg, tag);
                        // Example: code 30001 shows the server's own msg as the toast. Code 30000
                        // or lower falls back to SimpleCallback's default error handling. The
                        // error is logged in both cases.
                        if (code > 30000) {
                            sendErrorToast(msg);
                        } else {
                            super.onError(code, msg, tag);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, String tag) {
                        // Network failures and exceptions both show the same request-failed toast
                        // and leave the page open, so the user can press confirm again.
                        sendErrorToast(getString(R.string.request_failed));
                    }

                    @Override
                    public void onException(int code, String msg, String tag) {
                        sendErrorToast(getString(R.string.request_failed));
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the page but still returns whatever the base class returns.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
