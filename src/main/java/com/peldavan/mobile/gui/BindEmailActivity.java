/*
 * Lets a signed-in user enter an email to bind to the account. On create it reads the forced-bind
 * flag, looks up the local user row to learn whether a password is already bound, and registers
 * with EventBus. A valid email leads either to SetNewPasswordActivity when no password is bound,
 * or to a bind request whose success posts an EmailBindEvent. The activity receives such events on
 * the main thread and closes, first opening ShowBindEmailActivity in the forced flow; it
 * unregisters in onDestroy.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.eventbus.EmailBindEvent;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.view.ClearEditText;
import com.peldavan.net.callback.SimpleCallback;
import com.peldavan.net.api.ApiManager;

import de.greenrobot.event.EventBus;

import log.engine.LogBean;

/**
 * Bind account email activity
 */
public class BindEmailActivity extends BaseActivity {

	private CheckBox emailCheckBox;

	private Button confirmButton;

	private ClearEditText emailInput;

	private CustomProgressDialog progressDialog;

	private TableUser user;

	/**
	 * Decides what confirm does; it is true only when the stored user row's bound-password value
	 * is exactly the string true.
	 */
	private boolean passwordBound = false;

	//force bind email
	private boolean forceBindEmail;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_email);
		forceBindEmail = getIntent().getBooleanExtra("force_bindemail", false);
		pageID = "CONNECT#EMAIL";
		initView();
		initData();
		initListener();
		// Paired with unregister in onDestroy; while registered, every posted EmailBindEvent
		// reaches onEventMainThread.
		EventBus.getDefault().register(this);
	}

	@Override
	public void initActionBar() {
		title = getResources().getString(R.string.bind_email);
		super.initActionBar();
	}

	@Override
	public void initView() {
		initActionBar();
		emailInput = (ClearEditText) findViewById(R.id.activity_bind_email_input);
		emailCheckBox = (CheckBox) findViewById(R.id.activity_bind_email_chx);
		confirmButton = (Button) findViewById(R.id.activity_bind_email_confirm);
		// Created up front and handed to the bind request, which uses it while the request runs.
		progressDialog = CustomProgressDialog.createLoadingDialog(this);

	}

	@Override
	public void initData() {
		getDataFromNet();
	}

	private LogBean logPageClick(String next, boolean isSave) {
		LogBean logBean = onPageLog("onClick", false);
		logBean.setStrPointX(pointX + "");
		logBean.setStrPointY(pointY + "");
		logBean.setStrFrom("CONNECT#EMAIL");
		logBean.setStrTo(next);
		if (isSave) {
			logBean.save(logBean);
		}
		return logBean;
	}

	@Override
	public void initListener() {

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String email = emailInput.getText().toString().trim();
				// Blank input and strings that Utils.isEmail rejects both get the same
				// invalid-email toast.
				if (!TextUtils.isEmpty(email) && Utils.isEmail(email)) {
					// Without a password, the email goes on to SetNewPasswordActivity with isBind
					// and the forced flag, and this screen stays open until an EmailBindEvent
					// arrives.
					if (!passwordBound) {
						Intent intent = new Intent(BindEmailActivity.this, SetNewPasswordActivity.class);
						intent.putExtra("email", email);
						intent.putExtra("isBind", true);
						intent.putExtra("force_bindemail", forceBindEmail);
						startActivity(intent);
						logPageClick("RESETPWD", true);
					} else {
						ApiManager.getInstance().getUserApi()
								.bindEmail(UserUtils.getAccessTokenHeader(),
										progressDialog, email, new SimpleCallback() {

									@Override
									public void onSuccess(String strNextPath) {
										saveReqSuccLog(strNextPath);
										// Posting the event, rather than finishing here, lets
										// onEventMainThread close this screen on the main thread.
										EmailBindEvent event = new EmailBindEvent(email, forceBindEmail);
										EventBus.getDefault().post(event);
									}

									@Override
									public void onError(int nReqID, String strError, String strDetail) {
										saveReqErrLog(nReqID, strError, strDetail);
										// Request ids above 30000 show the server's own message;
										// lower ones show the generic failure text.
										if (nReqID > 30000) {
											sendErrorToast(strError);
										} else {
											sendErrorToast(getString(R.string.get_data_fail));
										}
									}

									@Override
									public void onFailure(int nReqID, String strError, String strDetail) {
										saveReqErrLog(nReqID, strError, strDetail);
										sendErrorToast(getString(R.string.get_data_fail));
									}

									@Override
									public void onException(int nReqID, String strError, String strDetail) {
										saveReqErrLog(nReqID, strError, strDetail);
										sendErrorToast(getString(R.string.get_data_fail));
									}
								});
					}
				} else {
					ToastHelper.makeText(BindEmailActivity.this,
							R.string.register_email_invalid, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 控制hint变化
		emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// The check box mirrors the input's focus, and the focus change is passed on so
				// ClearEditText can update itself.
				emailCheckBox.setChecked(b);
				emailInput.onInsideFocusChange(view, b);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_bind, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				break;
			case R.id.menu_item_cancel:
				this.finish();
				break;
		}
		// Both home and cancel finish the screen, and the item is still passed on to the base
		// class.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void getDataFromNet() {
		user = new TableUser();
		// The query replaces the empty TableUser with the stored row for the current uid.
		user = (TableUser) user.querySingle(null, "userID = ?", new String[]{UserUtils.getUid() }, null, null, null);
		if (user != null && "true".equals(user.getBoundPassword())){
			passwordBound = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Events without an email are ignored; any other event finishes this screen, after opening the
	 * email screen in the forced flow.
	 */
	public void onEventMainThread(EmailBindEvent event) {
		// TODO: 校验事件是否为该页面发出，现在暂时没有过滤
		if (!TextUtils.isEmpty(event.getEmail())) {
			//forceBindEmail需要先表明邮箱已绑定，然后跳转输入邮箱验证页面
			if (forceBindEmail) {
				ToastHelper.makeText(this, R.string.active_email_hint, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, ShowBindEmailActivity.class);
				intent.putExtra("email", event.getEmail());
				startActivity(intent);
			}
			finish();
		}
	}
}
