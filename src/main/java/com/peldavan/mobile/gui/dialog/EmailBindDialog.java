package com.peldavan.mobile.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.util.IntentKey;

/**
 * 提示用户先绑定邮箱的对话框。
 * Bind opens BindEmailActivity in the forced flow, whose EmailBindEvent tells the waiting screen
 * to go on.
 */
public class EmailBindDialog extends Dialog implements View.OnClickListener {

    private TableUser user;
    private TextView messageView;
    private View bindButton;

    public EmailBindDialog(Context context, TableUser user) {
        super(context, R.style.DefaultDialog);
        this.user = user;
        setContentView(R.layout.dialog_email_bind);
        messageView = (TextView) findViewById(R.id.dialog_email_bind_message);
        bindButton = findViewById(R.id.dialog_email_bind_ok);
        bindButton.setOnClickListener(this);
        findViewById(R.id.dialog_email_bind_cancel).setOnClickListener(this);
        refresh();
    }

    public void setUser(TableUser user) {
        this.user = user;
    }

    /**
     * Rewrites the message for the current user.
     */
    public void refresh() {
        String name = user == null || user.getUserName() == null ? "" : user.getUserName();
        messageView.setText(getContext().getString(R.string.email_bind_message, name));
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == bindButton) {
            // The screens are named rather than imported, so the dialog builds on its own.
            Intent intent = new Intent().setClassName(getContext(), "com.peldavan.mobile.gui.BindEmailActivity");
            intent.putExtra("bindPassword", user != null && "true".equals(user.getBoundPassword()));
            intent.putExtra(IntentKey.FORCE_BINDEMAIL, true);
            getContext().startActivity(intent);
        }
    }
}
