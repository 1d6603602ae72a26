/*
 * Offers a newer version of the app, as SettingActivity (asked by the user) and UpgradeManager (at
 * launch) open it with the release in "apk_update". Update downloads the release's APK into the
 * storage folder and hands it to the installer; the "don't remind me" box, hidden when
 * is_gone_update_checkbox is set, is kept in the preference apk_update_checkbox_state that
 * UpgradeManager reads before offering a release at launch.
 */
package com.peldavan.mobile.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.download.FileDownloadManager;
import com.peldavan.mobile.util.MyStorageManager;
import com.peldavan.mobile.util.UriUtils;
import com.peldavan.net.bean.GetUpgradeDataBean;

import java.io.File;

import netutils.engine.DownloadEngine;
import netutils.http.FileDownloadCallback;
import xtcore.utils.PreferenceUtils;

/**
 * 类描述：版本升级
 */
public class ApkUpdateActivity extends BaseActivity {

    private GetUpgradeDataBean upgradeBean;
    private TextView versionText;
    private TextView descriptionText;
    private CheckBox remindCheckBox;
    private Button updateButton;
    private Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageID = "UPGRADE";
        setContentView(R.layout.activity_apk_update);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        versionText = (TextView) findViewById(R.id.activity_apk_update_version);
        descriptionText = (TextView) findViewById(R.id.activity_apk_update_description);
        remindCheckBox = (CheckBox) findViewById(R.id.activity_apk_update_chx);
        updateButton = (Button) findViewById(R.id.activity_apk_update_confirm);
        cancelButton = (Button) findViewById(R.id.activity_apk_update_cancel);
    }

    @Override
    public void initData() {
        upgradeBean = (GetUpgradeDataBean) getIntent().getSerializableExtra("apk_update");
        if (upgradeBean == null) {
            finish();
            return;
        }
        versionText.setText(getString(R.string.apk_update_version, upgradeBean.getStrVersion()));
        descriptionText.setText(upgradeBean.getStrDescription());
        remindCheckBox.setChecked(PreferenceUtils.getPrefBoolean(this, "apk_update_checkbox_state", false));
        remindCheckBox.setVisibility(getIntent().getBooleanExtra("is_gone_update_checkbox", false)
                ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initListener() {
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("onClick", "UPGRADE", null, true);
                download(getApplicationContext());
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        remindCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.setPrefBoolean(ApkUpdateActivity.this, "apk_update_checkbox_state",
                        remindCheckBox.isChecked());
            }
        });
    }

    /**
     * While the APK downloads, apk_update_downloading is set (SettingActivity and UpgradeManager
     * offer no release then); once it is in, its path is kept in download_apk_file_path (which
     * SplashActivity deletes after the upgrade) and the installer is asked to open it.
     */
    private void download(final Context context) {
        File apk = new File(MyStorageManager.currentPath + File.separator + FileDownloadManager.FILE_DIR,
                "update_" + upgradeBean.getStrVersion() + ".apk");
        PreferenceUtils.setPrefBoolean(context, "apk_update_downloading", true);
        new DownloadEngine().download(upgradeBean.getStrUrl(), apk.getAbsolutePath(), new FileDownloadCallback<File>() {
            @Override
            public void onSuccess(File file) {
                PreferenceUtils.setPrefString(context, "download_apk_file_path", file.getAbsolutePath());
                PreferenceUtils.setPrefBoolean(context, "apk_update_downloading", false);
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(UriUtils.getUriForFile(context, file), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String desc) {
                super.onFailure(error, errorNo, desc);
                PreferenceUtils.setPrefBoolean(context, "apk_update_downloading", false);
            }
        });
    }
}
