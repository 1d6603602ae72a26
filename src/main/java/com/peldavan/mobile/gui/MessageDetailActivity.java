/*
 * Shows one message passed whole as a serializable extra: onCreate reads it and closes the screen
 * if it is absent, and otherwise runs initView, initData and initListener in that order. initView
 * finds the views. initData fills them from the message. initListener hands the message's link to
 * SchemasHandler when the button is tapped. The up arrow in the toolbar closes the screen.
 */
package com.peldavan.mobile.gui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.x5browser.SchemasData;
import com.peldavan.mobile.x5browser.SchemasHandler;
import com.peldavan.net.bean.MessageDataBean;

/**
 * One message of MessageListActivity, given whole under "message": its title, time and content,
 * and its link button when it has a link, which is followed as the list follows it.
 */
public class MessageDetailActivity extends BaseActivity {

    private MessageDataBean message;
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private Button linkButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        pageID = "MESSAGE";
        // getSerializableExtra gives null when the intent carries nothing under "message", which
        // the next check catches.
        message = (MessageDataBean) getIntent().getSerializableExtra("message");
        if (message == null) {
            // finish does not end onCreate, so the return is needed; without it initData would
            // dereference a null message.
            finish();
            return;
        }
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        initActionBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.message_detail));
        titleView = (TextView) findViewById(R.id.tv_message_title);
        timeView = (TextView) findViewById(R.id.tv_message_time);
        contentView = (TextView) findViewById(R.id.tv_message_content);
        linkButton = (Button) findViewById(R.id.bt_message_link);
    }

    @Override
    public void initData() {
        titleView.setText(message.getStrTitle());
        timeView.setText(message.getStrCreateTime());
        contentView.setText(message.getStrContent());
        // TextUtils.isEmpty is true for both null and "", so a message with no link never shows
        // the button.
        linkButton.setVisibility(TextUtils.isEmpty(message.getStrLink()) ? View.GONE : View.VISIBLE);
        // The label falls back to the app's default link text when the message has no button text
        // of its own, e.g. a null or empty value.
        linkButton.setText(TextUtils.isEmpty(message.getStrButton()) ? getString(R.string.message_link) : message.getStrButton());
    }

    @Override
    public void initListener() {
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read from the message at tap time, and the button can only be tapped
                // when that link is non-empty.
                SchemasHandler.handleSchema(new SchemasData(message.getStrLink()), MessageDetailActivity.this, false, false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item closes this screen instead of going through the parent-activity
        // navigation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
