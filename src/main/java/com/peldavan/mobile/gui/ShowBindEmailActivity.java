/*
 * Shows the email address passed in the "email" extra and offers a way to change it. onCreate runs
 * initView, initData and initListener in that order, because the later two use the views that
 * initView looks up. The unbind link is underlined but stays invisible. The change button opens a
 * ChangeBindDialog, and a successful verification replaces this screen with
 * ChangeBindEmailActivity.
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

public class ShowBindEmailActivity extends BaseActivity {

    private String email;
    private TextView contentView;
    private TextView unbindView;
    private Button changeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageID = "CONNECT#EMAIL";
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_show_bind_email);
        initActionBar();
        contentView = (TextView) findViewById(R.id.activity_show_bind_email_content);
        unbindView = (TextView) findViewById(R.id.activity_show_bind_email_unbind);
        // INVISIBLE hides the link but keeps its space in the layout, unlike GONE.
        unbindView.setVisibility(View.INVISIBLE);
        changeButton = (Button) findViewById(R.id.activity_show_bind_email_change);
    }

    @Override
    public void initData() {
        // The extra is null when the caller did not supply it.
        email = getIntent().getStringExtra("email");
        // setFlags replaces the paint's whole flag set with only the underline flag, rather than
        // adding underline to the existing flags.
        unbindView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Null or empty input leaves contentView with whatever text the layout gives it.
        if (!TextUtils.isEmpty(email)) {
            contentView.setText(email);
        }
    }

    @Override
    public void initListener() {
        unbindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("onClick", null, null, true);
                ConfirmDialog dialog = new ConfirmDialog(ShowBindEmailActivity.this, R.style.DefaultDialog);
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onInput(String str) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("onClick", null, null, true);
                // Each click builds a new dialog and listener, so no dialog state carries over
                // between clicks.
                ChangeBindDialog dialog = new ChangeBindDialog(ShowBindEmailActivity.this, R.style.DefaultDialog);
                dialog.setListener(new ChangeBindDialog.ChangeBindDialogListener() {
                    @Override
                    public void onVerified(String str, String extra) {
                        // After verification the change screen is started and this one is
                        // finished, which removes it from the back stack.
                        Intent intent = new Intent(ShowBindEmailActivity.this, ChangeBindEmailActivity.class);
                        startActivity(intent);
                        finish();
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
        // The title is assigned before super.initActionBar() runs, so the base setup can pick it
        // up.
        title = getResources().getString(R.string.bind_email);
        super.initActionBar();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen, and the result still comes from the base
        // implementation.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
