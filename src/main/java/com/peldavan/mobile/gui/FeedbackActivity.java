/*
 * Collects a feedback message and a contact string, checks that both are filled in, and sends them
 * to the feedback service. The layout's submit button calls submit, which checks the input, hides
 * the keyboard and starts sendFeedback through a network-availability callback. The server result
 * comes back through showResultAndExit on the UI thread, which shows a toast and finishes the
 * activity only on success.
 */
package com.peldavan.mobile.gui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.util.NetRunningCallback;
import com.peldavan.mobile.util.NetUtils;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.view.ClearEditText;
import com.peldavan.net.callback.FeedbackCallback;
import com.peldavan.net.api.ApiManager;

import netutils.http.HttpHeader;

public class FeedbackActivity extends BaseActivity {
    private ClearEditText contactInput, contentInput;
    private Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageID = "FEEDBACK";
        initView();
        initData();
        initListener();
        // The action bar is set up after initView, which is where the title string it shows is
        // assigned.
        initActionBar();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_feedback);
        contactInput = (ClearEditText) findViewById(R.id.activity_feedback_contact);
        contentInput = (ClearEditText) findViewById(R.id.activity_feedback_content);
        submitButton = (Button) findViewById(R.id.activity_feedback_submit);
        title = getString(R.string.feedback);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish is called and the event is still passed to the base class, whose return
                // value is used.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public with a View parameter so the layout can bind the submit button to it. The content is
     * checked before the contact, so with both empty only the content message is shown.
     */
    public void submit(View v) {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        final String content = contentInput.getText().toString().trim();
        final String contact = contactInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.makeText(this, R.string.feedback_content_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(contact)) {
            ToastHelper.makeText(this, R.string.feedback_contact_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the window token of the tapped view.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // The request is sent only from the onRunning callback, so the network check in NetUtils
        // decides whether it goes out at all.
        NetUtils.isNetForRunning(new NetRunningCallback() {

            @Override
            public void onRunning() {
                sendFeedback(content, contact);
            }

        });
    }

    private void sendFeedback(String content, String contact) {
        // With no access token the default header is used, so feedback can also be sent without
        // signing in; otherwise the token header is used.
        HttpHeader mHttpHeader = TextUtils.isEmpty(BaseApplication.accessToken) ? UserUtils.getDefaultHttpHeader() : UserUtils.getAccessTokenHeader();
        ApiManager.getInstance().getFeedbackService().submitFeedback(mHttpHeader, this, true, content, contact,
                new FeedbackCallback() {

                    @Override
                    public void onSuccess(String log) {
                        saveReqSuccLog(log);
                        showResultAndExit(R.string.feedback_submit_suc, true);
                    }

                    @Override
                    public void onFailure(int arg0, String arg1, String log) {
                        saveReqErrLog(arg0, arg1, log);
                        // Failure, exception and error all log the problem and show the same
                        // failure toast without finishing, so the typed text stays and the user
                        // can submit again.
                        showResultAndExit(R.string.feedback_submit_fail, false);
                    }

                    @Override
                    public void onException(int arg0, String arg1, String log) {
                        saveReqErrLog(arg0, arg1, log);
                        showResultAndExit(R.string.feedback_submit_fail, false);
                    }

                    @Override
                    public void onError(int arg0, String arg1, String log) {
                        saveReqErrLog(arg0, arg1, log);
                        showResultAndExit(R.string.feedback_submit_fail, false);
                    }

                });
    }

    /**
     * The toast and finish are posted to the main thread because the service callbacks may run on
     * another thread. isFinish decides whether the activity closes after the toast.
     */
    public void showResultAndExit(final int msgID, final boolean isFinish) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastHelper.makeText(FeedbackActivity.this, msgID, Toast.LENGTH_SHORT).show();
                if (isFinish) {
                    finish();
                }
            }
        });
    }
}
