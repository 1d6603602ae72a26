/*
 * Presents a refund/unenroll form for one course. It needs a course id from the intent and a
 * logged-in user, and otherwise closes right away. The user enters a phone number and may pick a
 * reason. Submitting sends an unenroll request, and on success the local sync record for the
 * course is deleted and the form is swapped for a success panel. Every user action is recorded
 * through the base activity's click logging under pageID.
 */
package com.peldavan.mobile.gui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.newtable.TableCourseSync;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.view.ClearEditText;
import com.peldavan.net.callback.EnrollCallback;
import com.peldavan.net.api.ApiManager;

public class UnEnrollCourseActivity extends BaseActivity {

    private String courseId;
    private String fromSource;
    private Toolbar toolbar;
    private RelativeLayout messageLayout;
    private RelativeLayout successLayout;
    private ClearEditText phoneInput;
    private RadioGroup reasonGroup;
    private Button submitButton;
    private Button confirmButton;
    private TextView cancelText;
    private TextView successText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before anything else so the click and page logs made later in this screen carry this
        // page id.
        pageID = "APPLY#REFUND#VERIFIEDCOURSE";
        setContentView(R.layout.activity_unenroll_course);
        // When the arguments are missing or the user is not logged in, the activity has already
        // been finished, and views and listeners are not set up.
        if (readArgumentsAndCheckLogin()){
            initView();
            initData();
            initListener();
        }
    }

    @Override
    public void initView() {
        // The toolbar comes from the layout, so initActionBar must run after setContentView.
        initActionBar();
        messageLayout = (RelativeLayout) findViewById(R.id.unenroll_message);
        successLayout = (RelativeLayout) findViewById(R.id.unenroll_success_layout);
        phoneInput = (ClearEditText) findViewById(R.id.phone_input);
        reasonGroup = (RadioGroup) findViewById(R.id.reason_group);
        submitButton = (Button) findViewById(R.id.submit);
        confirmButton = (Button) findViewById(R.id.confirm);
        cancelText = (TextView) findViewById(R.id.menu_cancel);
        successText = (TextView) findViewById(R.id.unenroll_success);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // The confirm button on the success panel and the cancel text both log a cancel click with
        // the entry source and then close the screen.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("CANCEL", null, pageID, fromSource, true);
                finish();
            }
        });

        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked radio id is turned into a numeric reason code just for the log
                // entry.
                addClickLog(reasonCodeForId(checkedId) + "", "REASON", pageID, null, true);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("CONFIRM", null, pageID, pageID, true);
                String phone = phoneInput.getText().toString().trim();
                // Used as the reason when no radio button is checked or the checked id has no
                // matching view.
                String reason = getString(R.string.text_other);
                // An empty phone number only shows a hint and sends no request.
                if (TextUtils.isEmpty(phone)){
                    ToastHelper.makeText(UnEnrollCourseActivity.this, R.string.text_phone_input_hint, Toast.LENGTH_SHORT).show();
                } else {
                    int checkId = reasonGroup.getCheckedRadioButtonId();
                    if (checkId != -1){
                        RadioButton reasonRadio = (RadioButton) findViewById(checkId);
                        if (reasonRadio != null){
                            // The request sends the visible label of the chosen option, not the
                            // numeric code used for logging.
                            reason = reasonRadio.getText().toString().trim();
                        }
                    }
                    // A loading dialog is created here and handed to the API call along with the
                    // course, reason, phone and the literal type "refund".
                    ApiManager.getInstance().getEnrollApi().unenrollCourse(
                            UserUtils.getAccessTokenHeader(),
                            CustomProgressDialog.createLoadingDialog(UnEnrollCourseActivity.this, getString(R.string.text_unenrolling), false),
                            courseId, reason, phone, "refund", createUnenrollCallback());
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("CANCEL", null, pageID, fromSource, true);
                finish();
            }
        });
    }

    private boolean readArgumentsAndCheckLogin(){

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            courseId = bundle.getString("course_id");
            fromSource = bundle.getString("from");
        }

        // Either a missing course id or a logged-out user closes the screen; the return value
        // tells onCreate whether to carry on.
        if (TextUtils.isEmpty(courseId) || !UserUtils.isLogin()){
            finish();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void initActionBar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // No up arrow and an empty title; leaving the screen goes through the cancel or confirm
        // controls.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setTitle("");
    }

    private EnrollCallback createUnenrollCallback(){
        return new EnrollCallback() {

            @Override
            public void getSuccData(String reqid, final String message) {
                saveReqSuccLog(reqid);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The course's local sync record for the current user is deleted before
                        // the success panel is shown.
                        new TableCourseSync().deleteCourseSync(UserUtils.getUid(), courseId);
                        successLayout.setVisibility(View.VISIBLE);
                        messageLayout.setVisibility(View.GONE);
                        cancelText.setVisibility(View.INVISIBLE);
                        // The server message replaces the success text only when it is non-empty.
                        if (!TextUtils.isEmpty(message)){
                            successText.setText(message);
                        }
                    }
                });
                // Runs on the callback thread right after the UI work is posted, so the page id
                // switches to the success page before the page log is written.
                pageID = "APPLY#UNJOIN#VERIFIEDCOURSE#SUCCESS";
                onPageLog("onLoad", true);
            }

            @Override
            public void getErrData(int errorCode, String message, String data) {
                // The logged error code is always the constant 1, not errorCode. This branch shows
                // the server's message; the parser and exception branches show a fixed failure
                // string.
                saveReqErrLog(1, message, data);
                sendErrorToast(message);
            }

            @Override
            public void getParserErrData(int errorCode, String message, String data) {
                saveReqErrLog(1, message, data);
                sendErrorToast(getString(R.string.toast_exit_course_fail));
            }

            @Override
            public void getExceptionData(int errorCode, String message, String data) {
                saveReqErrLog(1, message, data);
                sendErrorToast(getString(R.string.toast_exit_course_fail));
            }
        };
    }

    /**
     * Maps a reason radio id to its log code; any id not listed, including -1 when nothing is
     * checked, gives the default 2. For example, the other option gives 4 and content_poor gives
     * 1.
     */
    private int reasonCodeForId(int id){
        int reason = 2;
        switch (id){
            case R.id.course_past:
                reason = 3;
                break;
            case R.id.content_poor:
                reason = 1;
                break;
            case R.id.other:
                reason = 4;
                break;
        }
        return reason;
    }
}
