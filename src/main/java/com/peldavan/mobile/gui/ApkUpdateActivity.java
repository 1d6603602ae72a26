/*
 * Offers a newer version of the app, as SettingActivity (asked by the user) and UpgradeManager (at
 * launch) open it with the release in "apk_update". Update opens the release's APK address for the
 * system to download; the "don't remind me" box, hidden when is_gone_update_checkbox is set, is
 * kept in the preference apk_update_checkbox_state that UpgradeManager reads before offering a
 * release at launch.
 */
package com.peldavan.mobile.gui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.net.bean.GetUpgradeDataBean;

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
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeBean.getStrUrl())));
                } catch (ActivityNotFoundException e) {
                    sendErrorToast(getString(R.string.apk_update_no_downloader));
                    return;
                }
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
}
