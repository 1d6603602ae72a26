/*
 * Collects a Chinese and an English name for a certificate and returns them to the caller as an
 * activity result. initData stores the course id from the starting intent, and it is sent back
 * with the names so the caller can match them to the course. Both the submit button and the home
 * button save a click log. Only a submit with both names filled in sets RESULT_OK and finishes.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.toast.ToastHelper;

import log.engine.LogBean;

public class NInputNameActivity extends BaseActivity {
    private EditText chineseNameEdit, englishNameEdit;
    private Button submitButton;

    /**
     * Overwritten by the intent's course_id in initData. It may become null there, which
     * TextUtils.isEmpty treats as empty, so no course_id extra is returned.
     */
    private String courseId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n_input_name);

        String pageId = "CERTIFICATE#ALL";
        this.pageID = pageId;

        initView();
        initData();
        initListener();
    }

    /**
     * Builds a click log for the SUBMIT element in the FULLNAME block. It is saved only when bSave
     * is true and returned either way.
     */
    private LogBean logSubmitClick(boolean bSave) {
        LogBean chooseCertificateBean = onPageLog("onClick", false);
        chooseCertificateBean.setStrPointX("" + pointX);
        chooseCertificateBean.setStrPointY("" + pointY);
        chooseCertificateBean.setStrEventType("onClick");
        chooseCertificateBean.setStrElementID("SUBMIT");
        chooseCertificateBean.setStrBlockID("FULLNAME");
        chooseCertificateBean.setStrFrom("CERTIFICATE#ALL");
        if (bSave) {
            chooseCertificateBean.save(chooseCertificateBean);
        }
        return chooseCertificateBean;
    }

    @Override
    public void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        initActionBar(toolbar, "证书显示姓名");
        chineseNameEdit = (EditText) findViewById(R.id.edtInputCHName);
        englishNameEdit = (EditText) findViewById(R.id.edtInputENName);
        submitButton = (Button) findViewById(R.id.btnFinished);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before validation, so every tap is recorded, even one rejected for a
                // missing name.
                logSubmitClick(true);
                String chineseName = chineseNameEdit.getText().toString().trim();
                String englishName = englishNameEdit.getText().toString().trim();
                // Both names are trimmed, so whitespace-only input counts as empty. The Chinese
                // name is checked before the English one, so only one toast shows per tap.
                if (TextUtils.isEmpty(chineseName)) {
                    ToastHelper.makeText(NInputNameActivity.this, "请输入中文姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(englishName)) {
                        ToastHelper.makeText(NInputNameActivity.this, "请输入英文姓名", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("input_ch_name", chineseName);
                    intent.putExtra("input_en_name", englishName);
                    // The course id is echoed only when one was received, and the caller reads it
                    // back from the result extras.
                    if (!TextUtils.isEmpty(courseId)) {
                        intent.putExtra("course_id", courseId);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        courseId = getIntent().getStringExtra("course_id");
        // Nothing is fetched; getDataFromNet has an empty body.
        getDataFromNet();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void getDataFromNet() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Reuses the submit log unsaved, clears its element and block ids to record leaving
            // through the home button, and returns true so super is not called.
            LogBean chooseCertificateBean = logSubmitClick(false);
            chooseCertificateBean.setStrElementID("");
            chooseCertificateBean.setStrBlockID("");
            chooseCertificateBean.save(chooseCertificateBean);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
