/*
 * Runs the launch screen: it records a deep-link target, clears a downloaded update package after
 * an upgrade, and migrates stored data from older installs. Each migration step ends by posting a
 * message to the main-thread handler, which drives a chain of states: database upgrade, then the
 * Vitamio library check, then the splash-image and login check. Finally it starts the welcome or
 * home screen after a configurable delay. The handler, the preferences helper and the countdown
 * counter are shared by the listeners, the background threads and the handler callbacks. The
 * launch steps must run in a fixed order because later steps read views and preferences that
 * earlier steps create.
 */
package com.peldavan.mobile.gui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.bean.newtable.TableBound3Oauth;
import com.peldavan.mobile.bean.newtable.TableSplash;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.bean.table.TableDownloadBean;
import com.peldavan.mobile.eventbus.LoginEvent;
import com.peldavan.mobile.plugin.push.PushManager;
import com.peldavan.mobile.upgrade.UpgradeManager;
import com.peldavan.mobile.util.ConstantUtils;
import com.peldavan.mobile.util.PermissionUtil;
import com.peldavan.mobile.util.PreferenceHelper;
import com.peldavan.mobile.util.SDUtils;
import com.peldavan.mobile.util.SplashConfig;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;

import config.bean.ConfigBean;

import de.greenrobot.event.EventBus;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.util.ArrayList;

import xtcore.utils.LogUtil;
import xtcore.utils.PreferenceUtils;
import xtcore.utils.SubstringUtils;

/**
 * 判断首次启动：通过给SharePreference存储一个Timestamp，如果没有设置，说明是第一次启动。
 */
public class SplashActivity extends BaseActivity {
    //掩藏页的默认页面View
    private RelativeLayout defaultLayout;
    //初始化提示布局
    private LinearLayout initLayout;
    /**
     * Created in initData and backed by the "preference" store. It holds last_boot,
     * current_version, the update_* flags and the screen size.
     */
    private PreferenceHelper preferences;
    private ImageView newImageView;
    private TextView skipTextView;
    /**
     * Set only when a remote splash image is being displayed, so that setAnimation fades that
     * image instead of the default layout.
     */
    private boolean newImageShown = false;
    /**
     * Message codes for the handler. A delayed whatStartActivity must be removed whenever the
     * screen is left early, or a second activity would be started.
     */
    private final int whatStartActivity = -1;
    private final int whatInit = 1;
    private final int whatOpenActivity = 2;
    private final int whatLibInit = 3;
    private final int whatDbUpdate = 4;
    private final int whatCountdown = 5;
    /**
     * Intent extra that makes checkVitamioLibs skip the library wait and continue at once.
     */
    public static final String FROM_ME = "fromVitamioInitActivity";
    public static final String START_APP_LINK = "applink://";
    private UpgradeManager upgradeManager;
    private TextView hintTextView;
    private String fromPage = "default";
    /**
     * Seconds left on the skip button. It is set by checkNewImage and decremented once per
     * whatCountdown tick.
     */
    private int countdownSeconds = 0;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any location left from an earlier launch. handleLaunch stores a new one only when
        // it receives a matching applink VIEW intent.
        PreferenceUtils.setPrefString(this, "location", "");
        setContentView(R.layout.activity_splash_page);
        PushManager.init(getApplicationContext());
        handleLaunch();
    }

    /**
     * Order matters here: the views, listeners, preferences and upgradeManager must exist before
     * getDataFromOldVersion uses them. saveCurrentVersion must come after it, so the migration
     * compares against the version saved by the previous launch.
     */
    private void handleLaunch() {
        initView();
        initListener();
        initData();
        PreferenceUtils.setPrefBoolean(this, "first_into_splash_activity", true);
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null && uri.toString().contains(START_APP_LINK)) {
                String location = SubstringUtils.substringAfter(uri.toString(), START_APP_LINK);
                if (!TextUtils.isEmpty(location)) {
                    PreferenceUtils.setPrefString(this, "location", location);
                } else {
                    PreferenceUtils.setPrefString(this, "location", "");
                }
            }
        }
        pageID = "LAUNCH";
        fromPage = getIntent().getStringExtra("from");
        deleteOldApk();
        getDataFromOldVersion();
        saveCurrentVersion();
    }

    // 更新之后删除旧的版本的apk
    private void deleteOldApk() {
        // Zero means no version was saved, so nothing is deleted. The package file is removed only
        // when the installed version code is higher than the saved one.
        int preVersion = PreferenceUtils.getPrefInt(this, "apk_current_version_code", 0);
        if (preVersion != 0) {
            int appVersion = Utils.getAppVersionCode(this);
            if (appVersion > preVersion) {
                PreferenceUtils.setPrefBoolean(this, "apk_update_checkbox_state", false);
                String path = PreferenceUtils.getPrefString(this, "download_apk_file_path", "");
                if (!TextUtils.isEmpty(path)) {
                    final File apkFile = new File(path);
                    if (apkFile.exists()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The saved path is cleared only if the delete succeeds, so a
                                // failed delete is tried again on the next launch.
                                if (apkFile.delete()) {
                                    PreferenceUtils.setPrefString(SplashActivity.this, "download_apk_file_path", "");
                                }
                            }
                        }).start();
                    }
                }
            }
        }
    }

    @Override
    public void initView() {
        defaultLayout = (RelativeLayout) findViewById(R.id.activity_splashpage_default);
        newImageView = (ImageView) findViewById(R.id.activity_splashpage_new);
        initLayout = (LinearLayout) findViewById(R.id.activity_splashpage_init_layout);

        hintTextView = (TextView) findViewById(R.id.activity_init_hint_tv);
        skipTextView = (TextView) findViewById(R.id.tvSkip);
    }

    @Override
    public void initData() {
        // The screen size read into ConstantUtils is copied into preferences and UserUtils right
        // after this call.
        Utils.getScreenMessage(this);
        preferences = new PreferenceHelper(this, "preference");
        preferences.putInt("screen_height", ConstantUtils.SCREEN_HEIGHT);
        preferences.putInt("screen_width", ConstantUtils.SCREEN_WIDTH);
        UserUtils.screenHeight = ConstantUtils.SCREEN_HEIGHT;
        UserUtils.screenWidth = ConstantUtils.SCREEN_WIDTH;
        upgradeManager = new UpgradeManager(this);
    }

    @Override

    public void initListener() {
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(intent);
                // Both pending messages are dropped. Otherwise the delayed start would open a
                // second screen and the countdown would keep touching a finished activity.
                handler.removeMessages(whatStartActivity);
                handler.removeMessages(whatCountdown);
                finish();
            }
        });
        newImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SplashConfig config = new SplashConfig();
                TableSplash splash = config.getSplash();
                if (splash != null) {
                    String location = splash.getLocation();
                    // An empty location, or the fixed value compared here, makes the click do
                    // nothing, and the normal delayed start proceeds.
                    if (Utils.isNullString(location) || location.equals("12345")) {
                        return;
                    }
                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                    intent.putExtra("location", location);
                    startActivity(intent);
                    // Removes the pending start so that only the home screen with the location is
                    // opened.
                    handler.removeMessages(whatStartActivity);
                    finish();
                }
            }
        });

    }


    public void setAnimation() {
        Animation mAlpha = AnimationUtils.loadAnimation(this, R.anim.alpha_with_startoff);
        // Keeps the final frame of the fade after it ends, instead of snapping back to the start
        // state.
        mAlpha.setFillAfter(true);
        if (newImageShown) {
            newImageView.startAnimation(mAlpha);
        } else {
            defaultLayout.startAnimation(mAlpha);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Created on the main thread, so messages sent from the background threads and the AsyncTask
     * are handled on the UI thread where views can be changed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == whatStartActivity) {
                ConstantUtils.status = Utils.getStatusHeight(SplashActivity.this);
                startActivity((Intent) (msg.obj));
                finish();
            }
            if (msg.what == whatOpenActivity) {
                initLayout.setVisibility(View.GONE);
                // checkNewImage must run before openActivity, because openActivity overwrites
                // last_boot. If the order were reversed, a first launch would look like a repeat
                // launch and show the remote image.
                checkNewImage();
                openActivity();
                setAnimation();
            }
            if (msg.what == whatCountdown) {
                // Worked example with countdownSeconds 3: the ticks show 2, then 1, and the third
                // tick reaches 0 and hides the button.
                countdownSeconds--;
                if (countdownSeconds < 1) {
                    if (skipTextView.isShown()) {
                        skipTextView.setVisibility(View.GONE);
                    }
                } else {
                    if (!skipTextView.isShown()) {
                        skipTextView.setVisibility(View.VISIBLE);
                    }
                    skipTextView.setText(String.format("%ss跳过", countdownSeconds + ""));
                    handler.sendEmptyMessageDelayed(whatCountdown, 1000);
                }
            }

            if (msg.what == whatDbUpdate) {
                // Passes this handler and whatLibInit to the upgrade manager, which receives them
                // for continuing the chain.
                upgradeManager.checkUpgrade(this, whatLibInit);
            }
            if (msg.what == whatLibInit) {
                hintTextView.setText(R.string.lib_init);
                // Setting these flags makes later launches take the quick path in
                // getDataFromOldVersion, unless the version code has changed.
                preferences.putBoolean("update_2.0", true);
                preferences.putBoolean("update_2.2", true);
                preferences.putBoolean("update_2.3", true);
                preferences.putBoolean("update_2.3", true);
                // Continues only when the library is ready. Otherwise the AsyncTask in
                // checkVitamioLibs posts whatOpenActivity later.
                if (checkVitamioLibs(SplashActivity.this)) {
                    checkNewImage();
                    openActivity();
                    setAnimation();
                }
            }
        }
    };

    public void openActivity() {
        TableUser tableUser = new TableUser().getUser();
        if (tableUser == null) {
            BaseApplication.accessToken = "";
            BaseApplication.setUid("");
        } else {
            BaseApplication.accessToken = tableUser.getAccessToken();
            BaseApplication.setUid(tableUser.userID);
            long createTime = tableUser.getTimestamp();
            long expiresDays = tableUser.getExpiresIn();
            // expiresIn is multiplied by 1000 before being added to the millisecond timestamp.
            // Example: timestamp 1,000,000 and expiresIn 3600 give 4,600,000.
            long lastValidTime = createTime + expiresDays * 1000L;
            if (!TextUtils.isEmpty(BaseApplication.accessToken) && !TextUtils.isEmpty(BaseApplication.getUid())) {
                // The login is cleared only when its expiry is more than one day in the past.
                // Within that day, the sticky LoginEvent is still posted.
                if (lastValidTime < (System.currentTimeMillis() - (1000 * 24 * 60 * 60))) {
                    ConfigBean.getInstance().setStrUID("");
                    BaseApplication.accessToken = "";
                    BaseApplication.setUid("");
                    UserUtils.remove(this);
                } else {

                    LoginEvent event = new LoginEvent(tableUser.getUserName(), true,
                            BaseApplication.accessToken, BaseApplication.getUid(), tableUser.getAvatar());
                    // Posted as sticky so that screens registering later still receive the
                    // restored login.
                    EventBus.getDefault().postSticky(event);
                }
            } else {
                BaseApplication.accessToken = "";
            }
        }

        // A missing last_boot (-1) marks the first launch and leads to the welcome screen. Storing
        // the time right after means every later launch goes to home.
        Intent intent = preferences.getLong("last_boot", -1) == -1 ?
                new Intent(this, WelcomeActivity.class) : new Intent(this, HomeActivity.class);
        preferences.putLong("last_boot", System.currentTimeMillis());
        Message msg = handler.obtainMessage();
        msg.what = whatStartActivity;
        msg.obj = intent;

        // Default delay in milliseconds. A splash period of -1 falls back to it. Other values,
        // including 0, are used as given, and Handler treats negative delays as 0.
        long showPeriod = 1400;

        SplashConfig config = new SplashConfig();
        TableSplash splash = config.getSplash();
        if (splash != null) {
            showPeriod = splash.getShowPeriod();
            if (-1 == showPeriod) {
                showPeriod = 1400;
            }
        }
        handler.sendMessageDelayed(msg, showPeriod);
    }

    public void checkNewImage() {
        Utils.getScreenMessage(this);
        // The splash image is never shown on the first launch, because last_boot is still -1 until
        // openActivity stores it.
        long lastBoot = preferences.getLong("last_boot", -1);
        SplashConfig config = new SplashConfig();
        config.setScreenSize(ConstantUtils.SCREEN_WIDTH, ConstantUtils.SCREEN_HEIGHT);
        if (lastBoot != -1) {
            TableSplash info = config.getSplash();
            if (info == null) {
                newImageView.setVisibility(View.GONE);
                skipTextView.setVisibility(View.GONE);
            } else {
                if (info.getShowPeriod() > 0) {
                    // The cast applies to the period, then integer division follows. For example,
                    // 3500 ms gives 3 seconds, and a period under 1000 gives 0, which the first
                    // tick hides.
                    countdownSeconds = (int) info.getShowPeriod() / 1000;
                    skipTextView.setText(String.format("%ss跳过", countdownSeconds + ""));
                    skipTextView.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(whatCountdown, 1000);
                }

                String url = info.getUrl();
                if (!Utils.isNullString(url)) {
                    // The launch background is shown while loading, for an empty URL and on
                    // failure. RGB_565 uses less memory than the default bitmap config.
                    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_launch)
                            .showImageForEmptyUri(R.drawable.bg_launch)
                            .showImageOnFail(R.drawable.bg_launch)
                            .cacheInMemory(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .cacheOnDisk(true).build();
                    newImageView.setVisibility(View.VISIBLE);
                    newImageShown = true;
                    imageLoader.displayImage(url, newImageView, options);
                }
            }
        }

    }

    /**
     * 检测Vitamio动态库是否已经初始化，通过检查Intent中是否有FROM_ME
     */
    public boolean checkVitamioLibs(Activity mContext) {
        // The wait is skipped when the library is already initialized or the intent carries
        // FROM_ME.
        if (!Vitamio.isInitialized(mContext.getApplicationContext()) &&
                !mContext.getIntent().getBooleanExtra(FROM_ME, false)) {
            // Keeps the screen awake while the initialising layout is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            new AsyncTask<Object, Integer, Boolean>() {
                @Override
                protected void onPreExecute() {
                    initLayout.setVisibility(View.VISIBLE);
                }

                @Override
                protected Boolean doInBackground(Object... params) {
                    return Vitamio.isInitialized(SplashActivity.this);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // Only a true result moves on to whatOpenActivity.
                    if (result) {
                        handler.sendEmptyMessage(whatOpenActivity);
                    }
                }

            }.execute();

            // False tells the caller not to continue yet, because the AsyncTask takes over.
            return false;
        } else {
            return true;
        }
    }


    public void getDataFromOldVersion() {
        boolean versionTwoPointTwo = preferences.getBoolean("update_2.2", false);
        boolean versionTwoPointThree = preferences.getBoolean("update_2.3", false);

        // This is the version saved by the previous launch, because saveCurrentVersion runs after
        // this method. A fresh store returns 0.
        final int currentVersion = preferences.getInt("current_version", 0);

        // Takes this path when the 2.3 flag is already set and the version code has changed since
        // the last launch. The download table is copied off the UI thread, then the
        // database-upgrade step follows.
        if (versionTwoPointThree && currentVersion != getVersionCode()) {
            hintTextView.setText(R.string.db_update);
            initLayout.setVisibility(View.VISIBLE);
            new Thread() {
                @Override
                public void run() {
                    copyDownloadBeans();
                    handler.sendEmptyMessage(whatDbUpdate);
                }
            }.start();
            return;
        }

        // Takes this path when the app was launched before but never reached the 2.2 flag. If the
        // 2.0 flag is set, only user data is migrated and the library step follows directly;
        // otherwise old data is migrated and the database-upgrade step follows.
        if (preferences.getLong("last_boot", -1) != -1 && !versionTwoPointTwo) {
            if (preferences.getBoolean("update_2.0", false)) {
                new Thread() {
                    @Override
                    public void run() {
                        upgradeManager.migrateUserData();
                        new TableUser().copyFromOld();
                        new TableBound3Oauth().copyFromOld();
                        handler.sendEmptyMessage(whatLibInit);
                    }
                }.start();
            } else {
                hintTextView.setText(R.string.db_update);
                initLayout.setVisibility(View.VISIBLE);
                new Thread() {
                    @Override
                    public void run() {
                        upgradeManager.migrateOldData();
                        handler.sendEmptyMessage(whatDbUpdate);
                    }
                }.start();
            }
        } else {
            // First launch, or the flags are already current. If the 2.3 flag is set, the library
            // step is posted at once; otherwise old-version cleanup runs on a thread first.
            if (versionTwoPointThree) {
                handler.sendEmptyMessage(whatLibInit);
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        upgradeManager.cleanupOldVersion();
                        handler.sendEmptyMessage(whatLibInit);
                    }
                }.start();
            }
        }
    }

    private void copyDownloadBeans() {
        TableDownloadBean query = new TableDownloadBean();
        // Null arguments query every row of the table.
        ArrayList<TableDownloadBean> list = query.query(null, null, null, null, null, null);
        if (list != null && list.size() > 0) {
            for (TableDownloadBean item : list) {
                TableDownloadBean downloadBean = new TableDownloadBean();
                downloadBean.ccId = item.ccId;
                downloadBean.chapterId = item.chapterId;
                downloadBean.chapterName = item.chapterName;
                downloadBean.chapterNum = item.chapterNum;
                downloadBean.courseId = item.courseId;
                downloadBean.courseName = item.courseName;
                downloadBean.downloadStatus = item.downloadStatus;
                downloadBean.path = item.path;
                downloadBean.videoLength = item.videoLength;
                downloadBean.percent = item.percent;
                downloadBean.quality = item.quality;
                downloadBean.sequenceId = item.sequenceId;
                downloadBean.sequenceName = item.sequenceName;
                downloadBean.sequenceNum = item.sequenceNum;
                downloadBean.uniqueId = item.uniqueId;
                downloadBean.videoId = item.videoId;
                downloadBean.videoNum = item.videoNum;
                // Each copied row is marked as watched, whatever the source row held.
                downloadBean.isWatch = true;
                try {
                    // A null path makes the File constructor throw NullPointerException. The catch
                    // then leaves videoFileSize at its default, and the row is still inserted.
                    File file = new File(item.path);
                    downloadBean.videoFileSize = SDUtils.getFileSize(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Passes the row's uniqueId together with the unique_id column name to insert.
                downloadBean.insert(true, "unique_id", item.uniqueId);
            }
        }
    }

    private void saveCurrentVersion() {
        preferences.putInt("current_version", getVersionCode());
    }

    private int getVersionCode() {
        // Stays 0 if the package lookup fails, and 0 is also the default stored current_version.
        int versionCode = 0;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    public void requestPermissions() {
        final String[] permissions = {
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE"
        };
        requestPermission(this, permissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                LogUtil.d("granted---------------------");
                // A granted request runs the whole launch sequence again, including the migration
                // messages. A denial is only logged.
                handleLaunch();
            }

            @Override
            public void onDenied() {
                LogUtil.d("denied---------------------");
            }
        });
    }

    @Override
    protected void setStatusBarColor() {
        // Makes the status bar fully transparent, so the splash layout draws beneath it.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }
}
