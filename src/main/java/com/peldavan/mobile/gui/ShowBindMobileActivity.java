/*
 * Shows the mobile number passed in the "mobile" extra and lets the user start changing it.
 * onCreate runs initView, initData and initListener in that order, because the later two depend on
 * the views found in initView. The underlined unbind link is kept invisible. If it is made
 * visible, it opens a ConfirmDialog with the unbind-mobile message. The change button opens a
 * ChangeBindDialog whose verification hands over to ChangeBindMobileActivity.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.gui.dialog.ChangeBindDialog;
import com.peldavan.mobile.gui.dialog.ConfirmDialog;

public class ShowBindMobileActivity extends BaseActivity {
    private String mobile;
    private TextView contentView;
    private TextView unbindView;
    private Button changeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageID = "CONNECT#MOBILE";
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_show_bind_mobile);
        initActionBar();
        contentView = (TextView) findViewById(R.id.activity_show_bind_mobile_content);
        unbindView = (TextView) findViewById(R.id.activity_show_bind_mobile_unbind);
        // INVISIBLE keeps the link's layout space while hiding it.
        unbindView.setVisibility(View.INVISIBLE);
        changeButton = (Button) findViewById(R.id.activity_show_bind_mobile_change);
    }

    @Override
    public void initData() {
        // Replaces all paint flags with just the underline flag.
        unbindView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mobile = getIntent().getStringExtra("mobile");
        // A missing or empty extra leaves the layout's default text in place.
        if (!TextUtils.isEmpty(mobile)) {
            contentView.setText(mobile);
        }
    }

    @Override
    public void initListener() {
        unbindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("onClick", null, null, true);
                ConfirmDialog dialog = new ConfirmDialog(ShowBindMobileActivity.this, R.style.DefaultDialog);
                // Only the message is set, so the dialog shows the text with no listener attached.
                dialog.setMessage(getString(R.string.if_unbind_mobile));
                dialog.show();
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("onClick", null, null, true);
                ChangeBindDialog dialog = new ChangeBindDialog(ShowBindMobileActivity.this, R.style.DefaultDialog);
                dialog.setListener(new ChangeBindDialog.ChangeBindDialogListener() {
                    @Override
                    public void onVerified(String str, String extra) {
                        Intent intent = new Intent(ShowBindMobileActivity.this, ChangeBindMobileActivity.class);
                        // finish() only marks the activity for closing and does not return, so the
                        // following startActivity still runs and the new screen replaces this one.
                        finish();
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(String str) {

                    }
                });
                dialog.showWithVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initActionBar() {
        // The title must be set before the base action bar setup runs so that setup can use it.
        title = getResources().getString(R.string.bind_mobile);
        super.initActionBar();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/home closes the screen before deferring to the base handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
