/*
 * Settings screen that keeps four server-side on/off switches, the course-remind status, the
 * app-upgrade check, the video storage location and logout in step with the UI and local
 * preferences. onCreate registers with EventBus and then runs initActionBar, initView, initData
 * and initListener in that order. initData starts the network reads, and each reply is applied on
 * the UI thread to a checkbox and to a preference key. Checkbox clicks go through saveSetting,
 * which writes the server value and then sets the box from the reply. Storage choices are built by
 * initStoragePaths from the static lists in MyStorageManager into storagePaths and
 * storagePathIndex, which the storage dialog and setStoragePath then use.
 */
package com.peldavan.mobile.gui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.bean.newtable.TableBound3Oauth;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.eventbus.LoginEvent;
import com.peldavan.mobile.eventbus.StoragePathEvent;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.gui.dialog.StoragePathDialog;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.util.ConstantUtils;
import com.peldavan.mobile.util.MyStorageManager;
import com.peldavan.mobile.util.SDUtils;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.GetUpgradeDataBean;
import com.peldavan.net.bean.SettingBean;
import com.peldavan.net.callback.AppSettingCallback;
import com.peldavan.net.callback.PushChannelCallback;
import com.peldavan.net.callback.RemindCallback;
import com.peldavan.net.callback.UpgradeCallback;
import com.peldavan.net.interf.impl.GetRemindImpl;

import config.bean.ConfigBean;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import log.engine.LogBean;

import xtcore.utils.PreferenceUtils;
import xtcore.utils.SystemUtils;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseActivity {

    private final String TAG = SettingActivity.class.getSimpleName();

    /**
     * Local preference key that caches the HD-video switch; the server-side key for the same
     * switch is hdVideoKey.
     */
    private final String qualityKey = "quality";
    /**
     * Local preference key that caches the accept-notice switch; the server-side key is
     * acceptNoticeKey.
     */
    private final String notifyKey = "notify";
    /**
     * Preference key holding the storage index (0 internal, 1 external); initStoragePaths writes
     * it and initData reads it to choose the label.
     */
    private final String pathKey = "path";
    /** 是否接收通知 */
    private final String acceptNoticeKey = "accept_notice";
    /** 是否允许在wifi环境下下载 */
    private final String wifiDownloadKey = "wifi_download";
    /** 高清视频 */
    private final String hdVideoKey = "hd_video";
    /**
     * Server-side key for chapter-quiz visibility; its value is cached locally under "show_quiz".
     */
    private final String quizVisibleKey = "quiz_visible";

    private TextView logoutButton;

    private RadioGroup qualityRadioGroup;

    private RelativeLayout downloadPositionLayout;

    /**
     * Passed to every API call on this screen; it is created in initView, so initView must run
     * before initData starts any request.
     */
    private CustomProgressDialog loadingDialog;

    private TextView accountSettingText; // 账号设置按钮
    private TextView courseRemindText; // 课程提醒
    private TextView courseRemindStatusText; // 课程提醒开关状态
    private TextView evaluateUsText;
    private TextView feedbackText;
    private TextView aboutUsText;
    private TextView updateVersionText;
    private TextView newVersionHintText;
    private TextView versionNumText; //版本号
    private TextView storagePositionText; // 存储位置

    /**
     * Comes from the "from" extra and is forwarded in the logout LoginEvent; it is 11 when the
     * intent has no extras at all.
     */
    private int fromSource;

    /**
     * Maps "inner" or "out" to a root path; if two paths resolve to the same key, the later one
     * overwrites the earlier.
     */
    private HashMap<String, String> storagePaths;//保存存储路径信息

    /**
     * Preselects the storage dialog; it keeps its old value when MyStorageManager.currentPath
     * matches none of the listed paths.
     */
    private int storagePathIndex;//当前存储路径序号

    /**
     * Stays empty when no external directory is reported, and then resolveStorageType classifies
     * every path as "inner".
     */
    private String externalStoragePath = "";//保存外部存储目录地址
    /**
     * Each wrap layout below forwards its clicks to saveSetting for the same key as its checkbox.
     */
    private CheckBox quizCheckBox;
    private CheckBox wifiCheckBox;
    private CheckBox videoQualityCheckBox;
    private CheckBox annouceCheckBox;
    private LinearLayout annouceWrap;
    private LinearLayout wifiWrap;
    private LinearLayout qualityWrap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_setting);
        pageID = "SETTING";
        // initView must come before initData and initListener, because both dereference the view
        // fields it assigns.
        initActionBar();
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        logoutButton = (TextView) findViewById(R.id.bt_setting_logout);
        downloadPositionLayout = (RelativeLayout) findViewById(R.id.rlt_setting_download_position);
        annouceCheckBox = (CheckBox) findViewById(R.id.chx_setting_annance);
        wifiCheckBox = (CheckBox) findViewById(R.id.chx_setting_wifi);
        videoQualityCheckBox = (CheckBox) findViewById(R.id.chx_setting_video_quality);
        quizCheckBox = (CheckBox) findViewById(R.id.chx_setting_quiz);
        annouceWrap = (LinearLayout) findViewById(R.id.lyt_setting_annance_wrap);
        wifiWrap = (LinearLayout) findViewById(R.id.lyt_setting_wifi_wrap);
        qualityWrap = (LinearLayout) findViewById(R.id.lyt_setting_quality_wrap);
        storagePositionText = (TextView) findViewById(R.id.text_setting_storage_position);
        accountSettingText = (TextView) findViewById(R.id.tvAccoutSet);
        courseRemindText = (TextView) findViewById(R.id.tvCourseRemind);
        courseRemindStatusText = (TextView) findViewById(R.id.tvCourseRemindStatus);
        evaluateUsText = (TextView) findViewById(R.id.tvEvaluateUs);
        feedbackText = (TextView) findViewById(R.id.tvFeedback);
        aboutUsText = (TextView) findViewById(R.id.tvAboutUs);
        updateVersionText = (TextView) findViewById(R.id.tvUpdateVersition);
        newVersionHintText = (TextView) findViewById(R.id.tvNewVersionHint);
        versionNumText = (TextView) findViewById(R.id.tvVersionNum);

        // Account and course-remind entries are shown only to a logged-in user; this runs once at
        // creation, so a later login change is not reflected while the screen is open.
        if (UserUtils.isLogin()) {
            accountSettingText.setVisibility(View.VISIBLE);
            courseRemindText.setVisibility(View.VISIBLE);
            courseRemindStatusText.setVisibility(View.VISIBLE);
        } else {
            accountSettingText.setVisibility(View.GONE);
            courseRemindText.setVisibility(View.GONE);
            courseRemindStatusText.setVisibility(View.GONE);
        }
        loadingDialog = CustomProgressDialog.createLoadingDialog(this);
    }

    @Override
    public void initData() {
        loadAllSettings();
        // A silent check: it only toggles the new-version hint and shows no toast.
        checkUpdate(false);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Bundle.getInt returns 0 when extras exist but carry no "from" key, so 0 and 11 mean
            // different things here.
            fromSource = bundle.getInt("from");
        }else{
            fromSource = 11;
        }
        if (UserUtils.isLogin()) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
        }
        // Runs before the label is chosen, so the pathKey preference already reflects
        // MyStorageManager.currentPath; any stored value other than 0 shows the SD-card label.
        initStoragePaths();
        if (PreferenceUtils.getPrefInt(this, pathKey, 0) == 0) {
            storagePositionText.setText(getResources().getString(R.string.text_memory_card));
        } else {
            storagePositionText.setText(getResources().getString(R.string.text_sd_card));
        }
        versionNumText.setText("V" + SystemUtils.getVersionName());
    }

    /**
     * Each call is a separate request. Without a network the four setting fetches silently do
     * nothing, and the checkboxes keep whatever state the layout gave them.
     */
    private void loadAllSettings() {
        // showErrors false means no offline toast and no automatic click on the status text after
        // the reply.
        fetchCourseRemind(false); // this api call for  fetch status
        fetchSetting(acceptNoticeKey);
        fetchSetting(wifiDownloadKey);
        fetchSetting(hdVideoKey);
        fetchSetting(quizVisibleKey);
    }


    /**
     * Reads one switch from the server and mirrors it into its checkbox and its local preference;
     * offline it is a no-op.
     */
    private void fetchSetting(final String key) {
        if (SystemUtils.isNetworkAvailable(this)) {
            AppSettingCallback callback = new AppSettingCallback() {
                @Override
                public void onFailure(int code, String msg, String content) {
                    // Failure, error and exception are logged and then delegated to the base
                    // callback; the UI and the preferences are left unchanged.
                    saveReqErrLog(1, msg, content);
                    super.onFailure(code, msg, content);
                }

                @Override
                public void onError(int code, String msg, String content) {
                    saveReqErrLog(1, msg, content);
                    super.onError(code, msg, content);
                }

                @Override
                public void onException(int code, String msg, String content) {
                    saveReqErrLog(1, msg, content);
                    super.onException(code, msg, content);
                }

                @Override
                public void onSuccess(final SettingBean bean, String response) {
                    if (bean != null) {
                        // The reply is applied through runOnUiThread because views may only be
                        // changed on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the exact string "on" counts as enabled; "off", any other
                                // value and null all clear the box.
                                boolean checked = "on".equals(bean.getSwitchX()) ? true : false;
                                // Switching on these fields compiles because final String fields
                                // set from literals are constant expressions.
                                switch (key) {
                                    case acceptNoticeKey:
                                        annouceCheckBox.setChecked(checked);
                                        // Preference keys differ from server keys: notify, wifi,
                                        // quality and show_quiz hold the four switches locally.
                                        PreferenceUtils.setPrefBoolean(SettingActivity.this, notifyKey, checked);
                                        break;
                                    case wifiDownloadKey:
                                        wifiCheckBox.setChecked(checked);
                                        PreferenceUtils.setPrefBoolean(SettingActivity.this, "wifi", checked);
                                        break;
                                    case hdVideoKey:
                                        videoQualityCheckBox.setChecked(checked);
                                        PreferenceUtils.setPrefBoolean(SettingActivity.this, qualityKey, checked);
                                        break;
                                    case quizVisibleKey:
                                        quizCheckBox.setChecked(checked);
                                        PreferenceUtils.setPrefBoolean(SettingActivity.this, "show_quiz", checked);
                                        break;
                                }
                            }
                        });
                    }
                }
            };
            ApiManager.getInstance().getSettingApi().getAppSetting(UserUtils.getAccessTokenHeader(),
                    getApplicationContext(), loadingDialog, key, callback);
        }
    }


    /**
     * enabled is the checkbox state after the click. The server reply decides the final state of
     * both the box and its preference.
     */
    private void saveSetting(final String key, final boolean enabled) {
        if (SystemUtils.isNetworkAvailable(this)) {
            AppSettingCallback callback = new AppSettingCallback() {
                @Override
                public void onFailure(int code, String msg, String content) {
                    // On failure, error or exception the box keeps the user's click and the
                    // preference is not rewritten.
                    saveReqErrLog(1, msg, content);
                    super.onFailure(code, msg, content);
                }

                @Override
                public void onError(int code, String msg, String content) {
                    saveReqErrLog(1, msg, content);
                    super.onError(code, msg, content);
                }

                @Override
                public void onException(int code, String msg, String content) {
                    saveReqErrLog(1, msg, content);
                    super.onException(code, msg, content);
                }

                @Override
                public void onSuccess(final SettingBean bean, String response) {
                    if (bean != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A "success" message keeps the requested state; any other message
                                // reverts it. Example: the user ticks wifi (enabled true), the
                                // reply message is not "success", so the box is unticked and
                                // "wifi" is stored as false.
                                boolean checked = "success".equals(bean.getMessage()) ? enabled : (!enabled);
                                switch (key) {
                                    case acceptNoticeKey:
                                        annouceCheckBox.setChecked(checked);
                                        PreferenceUtils.setPrefBoolean(SettingActivity.this, notifyKey, checked);
                                        break;
                                    case wifiDownloadKey:
                                        wifiCheckBox.setChecked(checked);
                                        PreferenceUtils.setPrefBoolean(SettingActivity.this, "wifi", checked);
                                        break;
                                    case hdVideoKey:
                                        videoQualityCheckBox.setChecked(checked);
                                        PreferenceUtils.setPrefBoolean(SettingActivity.this, qualityKey, checked);
                                        break;
                                    case quizVisibleKey:
                                        quizCheckBox.setChecked(checked);
                                        PreferenceUtils.setPrefBoolean(SettingActivity.this, "show_quiz", checked);
                                        break;
                                }
                            }
                        });
                    }
                }
            };
            // The switch travels to the server as "1" or "0".
            ApiManager.getInstance().getSettingApi().postAppSetting(UserUtils.getAccessTokenHeader(),
                    getApplicationContext(), loadingDialog, key, enabled ? "1" : "0", callback);
        } else {
            // Offline, only a toast is shown, and the checkbox stays in its clicked state.
            ToastHelper.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * showErrors marks a user-initiated fetch: it toasts when offline and, after an on/off reply,
     * clicks the status text.
     */
    private void fetchCourseRemind(final boolean showErrors) {
        if (!SystemUtils.isNetworkAvailable(this)) {
            if (showErrors) {
                ToastHelper.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        RemindCallback callback = new RemindCallback() {
            @Override
            public void onFailure(int code, String msg, String content) {
                saveReqErrLog(1, msg, content);
                super.onFailure(code, msg, content);
            }

            @Override
            public void onError(int code, String msg, String content) {
                saveReqErrLog(1, msg, content);
                super.onError(code, msg, content);
            }

            @Override
            public void onException(int code, String msg, String content) {
                saveReqErrLog(1, msg, content);
                super.onException(code, msg, content);
            }

            @Override
            public void onSuccess(final String status, String response) {
                // An empty status is ignored, so any earlier text and tag remain.
                if (!TextUtils.isEmpty(status)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status.equals("on")) {
                                courseRemindStatusText.setText(getString(R.string.text_course_remind_open));
                                // The tag keeps the raw status, which the course-remind click
                                // later passes to the detail screen.
                                courseRemindStatusText.setTag(status);
                                if(showErrors){
                                    courseRemindStatusText.performClick();
                                }

                            } else if (status.equals("off")) {
                                courseRemindStatusText.setText(getString(R.string.text_course_remind_close));
                                courseRemindStatusText.setTag(status);
                                if(showErrors){
                                    courseRemindStatusText.performClick();
                                }

                            } else {
                                // Any other status clears both text and tag, so the next tap on
                                // course remind fetches again instead of opening the detail
                                // screen.
                                courseRemindStatusText.setText("");
                                courseRemindStatusText.setTag(null);
                            }
                        }
                    });
                }
            }
        };
        ApiManager.getInstance().getRemindApi().getRemind(UserUtils.getAccessTokenHeader(), getApplicationContext(),
                loadingDialog, GetRemindImpl.TYPE_REMINDSWITCH, callback);
    }


    /**
     * Wires each row to its action; the checkbox rows all end in saveSetting with the matching
     * server key.
     */
    @Override
    public void initListener() {
        evaluateUsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app's own package name is used as the store listing id.
                String mAddress = getApplication().getPackageName();
                try {
                    Uri uri = Uri.parse("market://details?id=" + mAddress);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    ToastHelper.makeText(SettingActivity.this, R.string.no_any_market, Toast.LENGTH_LONG).show();
                }
            }
        });

        feedbackText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, FeedbackActivity.class);
                startActivity(intent);
                addClickLog("onClick", "SETTING", "FEEDBACK", true);
            }
        });

        aboutUsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.text_about_us));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        updateVersionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "checking" toast appears only while the new-version hint is hidden; the
                // duration 0 equals Toast.LENGTH_SHORT.
                if (!newVersionHintText.isShown()) {
                    ToastHelper.makeText(SettingActivity.this, R.string.new_version_checking, 0).show();
                }
                checkUpdate(true);
            }
        });

        accountSettingText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AccountSettingActivity.class);
                startActivity(intent);
            }
        });

        courseRemindText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A successful on/off fetch sets the text and tag together, so a non-empty text
                // opens the detail screen with that status.
                if(!TextUtils.isEmpty(courseRemindStatusText.getText())){
                    startActivity(CourseRemindDetailActivity.createIntent(SettingActivity.this,courseRemindStatusText.getTag()+""));
                }else{
                    // Otherwise it refetches as a user action, so offline gives a toast and a
                    // reply triggers the follow-up click.
                    fetchCourseRemind(true);
                }

            }
        });

        logoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });

        downloadPositionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StoragePathDialog pathDialog = new StoragePathDialog(
                        SettingActivity.this, R.style.DefaultDialog);
                pathDialog.setTitleText(getResources().getString(R.string.text_position_storage_video));
                // Probes the external path without saving it, so the dialog can disable that
                // option.
                pathDialog.setOutStorageAvailable(isOutStorageAvailable());
                pathDialog.setSelectedIndex(storagePathIndex);
                pathDialog.setOnPathSelectedListener(new StoragePathDialog.OnPathSelectedListener() {
                    @Override
                    public void onPathSelected(int which) {
                        // A choice other than 0 or 1 leaves the path empty, and setStoragePath
                        // then shows the bad-storage toast.
                        String pathString = "";
                        if (which == 0) {
                            pathString = storagePaths.get("inner");
                            // The event is posted before the path is validated, so the label
                            // changes even if setStoragePath then rejects the path.
                            EventBus.getDefault().post(new StoragePathEvent(0));
                        }
                        if (which == 1) {
                            pathString = storagePaths.get("out");
                            EventBus.getDefault().post(new StoragePathEvent(1));
                        }
                        setStoragePath(pathString, false);
                        // Rebuilds the map so that storagePathIndex and the pathKey preference
                        // follow the new current path.
                        initStoragePaths();
                    }
                });
                pathDialog.show();
            }
        });

        /**接收通知**/
        annouceCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckBox toggles itself before its click listener runs, so isChecked already
                // holds the new value.
                saveSetting(acceptNoticeKey, annouceCheckBox.isChecked());
            }
        });
        annouceWrap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the wrap does not toggle the box, so this resends the box's current
                // state unchanged.
                saveSetting(acceptNoticeKey, annouceCheckBox.isChecked());
            }
        });
        /**展示章节测验**/
        quizCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quiz visibility has no wrap row; only the checkbox itself sends the change.
                saveSetting(quizVisibleKey, quizCheckBox.isChecked());
            }
        });
        /**允许wifi环境下下载**/
        wifiCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSetting(wifiDownloadKey, wifiCheckBox.isChecked());
            }
        });
        wifiWrap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSetting(wifiDownloadKey, wifiCheckBox.isChecked());
            }
        });
        /**高清视频**/
        videoQualityCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSetting(hdVideoKey, videoQualityCheckBox.isChecked());
            }
        });
        qualityWrap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSetting(hdVideoKey, videoQualityCheckBox.isChecked());
            }
        });
    }

    /**
     * Logs the click, unbinds push when possible, and clears the stored session before closing the
     * screen.
     */
    private void logout() {
        LogBean log = addClickLog("onClick", null, null, false);
        log.setStrElementID("LOGOUT");
        log.save(log);
        if (SystemUtils.isNetworkAvailable(this)) {
            String push_channel_id = PreferenceUtils.getPrefString(ConfigBean.getInstance()
                    .getContext(), "channelID", "");
            // Push unbinding is attempted only when online with a stored channel id; the result is
            // ignored.
            if (!TextUtils.isEmpty(push_channel_id)) {
                ApiManager.getInstance().getPushApi().unbindChannel(UserUtils.getAccessTokenHeader(),
                        push_channel_id, new PushChannelCallback() {
                            @Override
                            public void onSuccess(String s) {}
                        });
            }
        }
        // deleteAll returns the number of rows removed. Session fields are cleared and the screen
        // closes only if at least one user row was deleted.
        int n = new TableUser().deleteAll();
        if (n >= 1) {
            // New session id = device UUID followed by the current millis, for example UUID "ab"
            // at 1000 gives "ab1000". It is stored as exit_sid and in BaseApplication.
            String sid = ConfigBean.getInstance().getStrUUID() + System.currentTimeMillis();
            PreferenceUtils.setPrefString(this, "exit_sid", sid);

            BaseApplication.sid = sid;
            ConfigBean.getInstance().setStrUID("");
            BaseApplication.accessToken = "";
            BaseApplication.setUid("");

            // The logout event carries fromSource, so subscribers know which screen opened
            // settings.
            LoginEvent loginEvent = new LoginEvent(false);
            loginEvent.setLogout(true);
            loginEvent.setFrom(fromSource);
            EventBus.getDefault().post(loginEvent);
            finish();
        }
        // Third-party OAuth bindings are deleted even when no user row existed.
        new TableBound3Oauth().deleteAll();
    }


    /**
     * fromUser true comes from the update row and enables toasts and the upgrade screen; false
     * only toggles the hint.
     */
    public void checkUpdate(final boolean fromUser) {
        UpgradeCallback callback = new UpgradeCallback() {
            @Override
            public void onFailure(int code, String msg, String content) {
                // Every failure path defers to the base callback and then toasts "no new version"
                // only for a user-started check.
                super.onFailure(code, msg, content);
                showNoNewVersionToast(fromUser);
            }

            @Override
            public void onError(int code, String msg, String content) {
                super.onError(code, msg, content);
                showNoNewVersionToast(fromUser);
            }

            @Override
            public void onException(int code, String msg, String content) {
                super.onException(code, msg, content);
                showNoNewVersionToast(fromUser);
            }

            @Override
            public void onSuccess(final GetUpgradeDataBean bean, String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean needUpdate = false;
                        if (bean != null) {
                            int version_code = bean.getIntVersionCode();
                            // All three must hold: a higher server version code, the same channel
                            // and a non-empty URL. For example, installed 120 and server 121 on
                            // the same channel with a URL means an update is needed.
                            if (version_code > Utils.getAppVersionCode(SettingActivity.this)
                                    && Utils.getChannel(SettingActivity.this).equals(bean.getStrChannel())
                                    && !TextUtils.isEmpty(bean.getStrUrl())) {
                                needUpdate = true;
                                if (fromUser) {
                                    // If an APK download is already flagged as running, it only
                                    // toasts instead of opening the upgrade screen again.
                                    if (fromUser && PreferenceUtils.getPrefBoolean(SettingActivity.this,
                                            "apk_update_downloading", false)) {
                                        ToastHelper.makeText(SettingActivity.this,
                                                getResources().getString(R.string.apk_downloading), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Intent intent = new Intent(SettingActivity.this, ApkUpdateActivity.class);
                                        intent.putExtra("apk_update", bean);
                                        intent.putExtra("is_gone_update_checkbox", true);
                                        startActivity(intent);
                                    }
                                } else {
                                    // A silent check only reveals the hint next to the update row.
                                    newVersionHintText.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // No usable update hides the hint, and a user-started check also gets a
                        // toast.
                        if (!needUpdate) {
                            if (fromUser) {
                                ToastHelper.makeText(SettingActivity.this, R.string.no_new_version, Toast.LENGTH_SHORT).show();
                            }
                            newVersionHintText.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };
        Utils.checkApkUpdate(this, callback);
    }

    /**
     * show carries fromUser; the toast is posted to the UI thread because the callback may run
     * elsewhere.
     */
    private void showNoNewVersionToast(final boolean show) {
        if (this != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (show) {
                        ToastHelper.makeText(SettingActivity.this, R.string.no_new_version, 0).show();
                    }
                }
            });
        }
    }


    @Override
    public void initActionBar() {
        // Sets the inherited title field before delegating to the base implementation.
        title = getResources().getString(R.string.menu_setting);
        super.initActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the bus drops this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Rebuilds storagePaths from MyStorageManager.paths and syncs storagePathIndex and the pathKey
     * preference with MyStorageManager.currentPath.
     */
    private void initStoragePaths() {
        File file_current_external_storage = Environment.getExternalStorageDirectory();//当前正在使用的外部存储目录
        if (file_current_external_storage != null) {
            externalStoragePath = file_current_external_storage.getAbsolutePath();
        }
        ArrayList<String> paths = MyStorageManager.paths;
        storagePaths = new HashMap<>();
        for (int i = 0; i < paths.size(); i++) {
            // The flag is true when at most one path is available, which decides the pre-API-19
            // case in resolveStorageType.
            String key = resolveStorageType(paths.get(i), getAvailablePathCount() <= 1);
            storagePaths.put(key, paths.get(i));

            // The index is persisted only for the path equal to the current one; if none matches,
            // both the index and the preference stay as they were.
            if (key.equals("inner") && paths.get(i).equals(MyStorageManager.currentPath)) {
                storagePathIndex = 0;
                PreferenceUtils.setPrefInt(this, pathKey, storagePathIndex);
            }
            if (key.equals("out") && paths.get(i).equals(MyStorageManager.currentPath)) {
                storagePathIndex = 1;
                PreferenceUtils.setPrefInt(this, pathKey, storagePathIndex);
            }
        }
    }

    /**
     * Reports whether an "out" path exists and passes the probe in setStoragePath; isMock true
     * means no toast and nothing saved.
     */
    public boolean isOutStorageAvailable() {
        for (String key : storagePaths.keySet()) {
            if (key.equals("out")) {
                return setStoragePath(storagePaths.get(key), true);
            }
        }
        return false;
    }

    /**
     * Applies alpha to the whole window through its layout params.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 根据存储路径判断是内部存储还是外部存储
     *
     * @param childPath 存储路径
     * @param isAvailablePathLessEqualOne 可用路径数是否不超过一个
     * @return "inner" 或 "out"
     */
    private String resolveStorageType(String childPath, boolean isAvailablePathLessEqualOne) {
        // Example: the external dir is "/storage/emulated/0" and the path is "/storage/sdcard1".
        // It neither equals nor is contained in the external dir, so API 19+ gives "out" and older
        // releases give "inner".
        if (externalStoragePath.length() > 0) {
            // The contains test also treats any path that is a substring of the external dir, such
            // as a parent folder, as the external dir itself.
            if (!externalStoragePath.equals(childPath) && !externalStoragePath.contains(childPath)) {
                if (Build.VERSION.SDK_INT >= 19) {
                    return "out";
                } else {
                    return "inner";
                }
            } else if (Build.VERSION.SDK_INT >= 19 || isAvailablePathLessEqualOne) {
                return "inner";
            } else {
                return "out";
            }

        } else {
            // With no known external dir, every path counts as internal.
            return "inner";
        }
    }

    /**
     * Checks that the path is non-empty, has free space and that the video folder can be created.
     * Unless isMock, it shows a toast on failure and saves the path on success; it returns whether
     * the path is usable.
     */
    private boolean setStoragePath(String rootFilePath, boolean isMock) {
        if (TextUtils.isEmpty(rootFilePath)) {
            if (!isMock) {
                ToastHelper.makeText(SettingActivity.this, R.string.bad_storage, 0).show();
            }
            return false;
        }
        // A path that fails the free-space check is rejected as full.
        if (!SDUtils.checkEmptySize(rootFilePath)) {
            if (!isMock) {
                ToastHelper.makeText(SettingActivity.this, R.string.full_storage, 0).show();
            }
            return false;
        }

        boolean result = true;
        try {
            File rootFile = new File(rootFilePath);
            File videoFile = new File(rootFilePath + File.separator + ConstantUtils.P_VIDEO);

            // The result of creating the root folder is ignored; only creating the video subfolder
            // decides the result, and only when that folder was missing.
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
            if (!videoFile.exists()) {
                result = videoFile.mkdirs();
            }

        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        if (result) {
            if (!isMock) {
                // The path is saved both in the preference and in the static current path that
                // other storage code reads.
                PreferenceUtils.setPrefString(SettingActivity.this, "current_location", rootFilePath);
                MyStorageManager.currentPath = rootFilePath;
            }
        } else {
            if (!isMock) {
                ToastHelper.makeText(SettingActivity.this, R.string.bad_storage, 0).show();
            }
            return false;
        }
        return true;
    }
    /**
     * EventBus delivers this handler on the main thread; a path index other than 0 or 1 leaves the
     * label unchanged.
     */
    public void onEventMainThread(StoragePathEvent event) {
        if (event.getPathIndex() == 0) {
            storagePositionText.setText(getResources().getString(R.string.text_memory_card));
        } else if (event.getPathIndex() == 1) {
            storagePositionText.setText(getResources().getString(R.string.text_sd_card));
        }
    }
    /**
     * Counts the available paths, which is fewer than or equal to the listed paths depending on
     * MyStorageManager's lists.
     */
    private int getAvailablePathCount() {
        return MyStorageManager.pathsAvailable.size();
    }
}
