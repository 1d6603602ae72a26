/*
 * Shows why a real-name verification failed, together with the data that was sent, and lets the
 * user apply again. After the login check, initView finds the views, initData fills them from
 * verifyStatus and then calls getDataFromNet, whose success callback stores the fetched bean and
 * has refreshView redraw the views on the main thread. The reapply button opens VerifyActivity
 * with the stored bean as the "verify_data" extra, so the form starts prefilled, and closes this
 * page.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mediaplayer.view.MediaToast;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.UserVerifyConstant;
import com.peldavan.net.callback.NetCallback;
import com.peldavan.net.bean.UserVerifyStatusBean;
import com.peldavan.net.api.ApiManager;

import xtcore.utils.SystemUtils;

/*
* 认证失败页面
* */
public class VerifyFailActivity extends BaseActivity {

    private Button reapplyButton;
    private TextView failReasonText;
    private TextView userNameText;
    private TextView enNameText;
    private TextView idTypeText;
    private TextView idNumText;
    //数据加载对话框
    private CustomProgressDialog loadingDialog;
    //用户身份验证信息
    private UserVerifyStatusBean verifyStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageID="CERTIFICATE#REALNAME#FAIL";
        setContentView(R.layout.activity_authentication_fail);
        if (UserUtils.isLogin()){
            initView();
            initData();
            initListener();
        }else {
            finish();
        }

    }

    @Override
    public void initView() {
        initActionBar((Toolbar) findViewById(R.id.toolbar),getString(R.string.fail_reason));
        failReasonText= (TextView) findViewById(R.id.tvFailReason);
        userNameText= (TextView) findViewById(R.id.tvUserName);
        enNameText= (TextView) findViewById(R.id.tvEnName);
        idTypeText= (TextView) findViewById(R.id.tvIDcard);
        idNumText= (TextView) findViewById(R.id.tvShowIDcardNum);
        reapplyButton = (Button) findViewById(R.id.btnReApplication);
    }

    @Override
    public void initData() {
        // verifyStatus is still null on this first call, so the views stay as laid out until the
        // fetch below succeeds.
        showVerifyInfo();
        getDataFromNet();
    }

    @Override
    public void initListener() {
        reapplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerifyFailActivity.this,VerifyActivity.class);
                // If the fetch has not succeeded yet, no extras are sent and VerifyActivity opens
                // with an empty form.
                if (verifyStatus!=null){
                    Bundle data = new Bundle();
                    data.putSerializable("verify_data",verifyStatus);
                    intent.putExtras(data);
                }
                startActivity(intent);
                // Finishing removes this page, so going back from the form does not return here.
                finish();
            }
        });
    }

    private void showVerifyInfo(){
        if (verifyStatus!=null){
            failReasonText.setText(verifyStatus.getStrVerifyMsg());
            userNameText.setText(verifyStatus.getStrCnName());
            enNameText.setText(verifyStatus.getStrEnName());
            idNumText.setText(verifyStatus.getStrNumber());
            // The type string is turned into display text by UserVerifyConstant.getIDType.
            idTypeText.setText(UserVerifyConstant.getIDType(verifyStatus.getStrType()));
        }
    }

    @Override
    public void getDataFromNet() {
        // Without a network no request is made and the views stay empty.
        if (!SystemUtils.isNetworkAvailable(this)) {
            MediaToast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            if (loadingDialog == null) {
                loadingDialog = CustomProgressDialog.createLoadingDialog(this,
                        getString(R.string.get_reverify_reson), false);
            }
            ApiManager.getInstance().getVerifyEngine().getVerifyStatus(UserUtils.getAccessTokenHeader(),
                    loadingDialog, new NetCallback() {
                        @Override
                        public void onSuccess(UserVerifyStatusBean result, String messgae) {
                            // The bean is stored before refreshView so both the redraw and a later
                            // reapply use it.
                            verifyStatus = result;
                            refreshView();
                        }

                        @Override
                        public void onFailure(int status, String message, String url) {
                            // All three failure paths show the same get_data_fail message.
                            sendErrorToast(getString(R.string.get_data_fail));
                        }

                        @Override
                        public void onNetError(int code, String message, String extra) {
                            sendErrorToast(getString(R.string.get_data_fail));
                        }

                        @Override
                        public void onServerError(int code, String message, String extra) {
                            sendErrorToast(getString(R.string.get_data_fail));
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void refreshView(){
        // Posts the redraw to the main thread, so the views are touched there whichever thread
        // calls refreshView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showVerifyInfo();
            }
        });
    }
}
