/*
 * Hosts the main screen: a left drawer holding DrawerMenuFragment and a content area that
 * switchContent swaps between a course list and a discover page. Navigation flows through
 * EventBus. MenuItemEvents and drawer selections close the drawer and hand the event to a
 * MenuSwitchTimer, while DrawerEvents carry an operation code and a page number. Startup reads
 * intent extras to pick the first page and, optionally, to open register or login. The activity
 * also handles a two-press exit, toolbar actions, an app-store link and a certificate share sheet.
 * It registers with EventBus in onCreate, and onDestroy unregisters it and closes the database.
 */
package com.peldavan.mobile.gui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.update.UmengUpdateAgent;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.bean.XTMenuItem;
import com.peldavan.mobile.bean.table.TableBannerBean;
import com.peldavan.mobile.bean.table.TableHotCourseBean;
import com.peldavan.mobile.bean.table.TableVisitRecordBean;
import com.peldavan.mobile.toast.ToastUtils;
import com.peldavan.mobile.eventbus.DrawerEvent;
import com.peldavan.mobile.eventbus.LoginStatusEvent;
import com.peldavan.mobile.eventbus.MenuItemEvent;
import com.peldavan.mobile.gui.fragment.CourseListFragment;
import com.peldavan.mobile.gui.fragment.DiscoverFragment;
import com.peldavan.mobile.gui.fragment.DrawerMenuFragment;
import com.peldavan.mobile.interfaces.DrawerMenuImpl;
import com.peldavan.mobile.interfaces.drawer.DrawerCallback;
import com.peldavan.mobile.interfaces.drawer.DrawerContentCallback;
import com.peldavan.mobile.plugin.push.PushHelper;
import com.peldavan.mobile.share.ShareHelper;
import com.peldavan.mobile.share.SharePlatform;
import com.peldavan.mobile.util.NetUtils;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.api.ApiManager;

import db.utils.DBUtils;

import de.greenrobot.event.EventBus;

import xtcore.utils.PreferenceUtils;

public class HomeActivity extends BaseActivity implements DrawerCallback, DrawerContentCallback {

    private final String tag = HomeActivity.class.getSimpleName();

    TableVisitRecordBean visitRecord;

    private TableHotCourseBean hotCourseRecord;

    TableBannerBean bannerRecord;

    private DrawerLayout navDrawer = null;

    /**
     * Counts back presses within the current one-second window; exitHandler resets it to 0.
     */
    int backPressCount = 0;

    /**
     * Starts at CODE_MY_COURSE, and initData copies that value into BaseApplication.fromActivity
     * before switchContent changes it.
     */
    int currentMenuEvent = DrawerMenuImpl.CODE_MY_COURSE;

    private FragmentManager fragmentManager = null;

    private Fragment currentFragment = null;

    boolean loggedIn = false;

    /**
     * Makes onResume post its default DrawerEvent only once.
     */
    private boolean firstResume = true;

    private Menu optionsMenu = null;

    private ShareHelper shareHelper;

    private String shareCertUrl;

    /**
     * Any message resets the counter. It is created on the main thread, so the reset never races
     * the key handling.
     */
    private Handler exitHandler = new Handler() {
        public void handleMessage(Message msg) {
            backPressCount = 0;
        }
    };

    private DrawerLayout drawerLayout;

    private DrawerMenuFragment menuFragment;

    /**
     * The running home screen, for fragments that need its resources (UserFragment).
     */
    public static HomeActivity instance;

    /**
     * Set while a junzhi:// token login leads to the certificate order (WebViewActivity), read by
     * ApplyVerifyActivity.
     */
    public static boolean isJunZhiVerification = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		pageID = "DRAWERMENU";
		setContentView(R.layout.activity_main);
		// Registered before initData so that events posted during startup also reach this
		// activity's own handlers.
		EventBus.getDefault().register(this);
		MobclickAgent.updateOnlineConfig(this);
		
		initActionBar();
		initView();
		initData();
		initListener();
		UmengUpdateAgent.update(this);
		PushHelper.init(this);
	}
	
	@Override
	public void initActionBar() {
		actionBarIconRes = R.drawable.ic_three_line_white;
		super.initActionBar();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is never passed to super, and the method returns false for it.
        boolean flag = false;
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open drawer takes the first back press, and that press does not count toward
            // exit.
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)){
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                handleBackPress();
            }
    	} else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    public void handleBackPress() {
        // Example: the first press makes the count 1, shows a toast and schedules a reset after
        // 1000 ms. A second press inside that second makes it 2 and finishes. A press after the
        // reset shows the toast again.
        backPressCount += 1;
        if (backPressCount < 2) {
            ToastUtils.makeText(getApplicationContext(), getResources().getString(R.string.toast_quit_app), Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            this.finish();
        }
    }

	@Override
	public void initView() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
		
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // Sets the scrim color the drawer draws over the content while open.
        drawerLayout.setScrimColor(getResources().getColor(R.color.bg_drawer));
	}

	@Override
	public void initData() {
        BaseApplication.fromActivity = currentMenuEvent;
        fragmentManager = getSupportFragmentManager();

        menuFragment = new DrawerMenuFragment();
        // Places the menu in the drawer's container; the content area is filled separately by
        // switchContent.
        fragmentManager.beginTransaction().replace(R.id.linearlayout_main_drawer, menuFragment).commit();

        loggedIn = UserUtils.isLogin();

        Bundle arguments = this.getIntent().getExtras();
        Bundle bundle = new Bundle();
        // Stays -1 without extras. getInt returns 0 when "menu_event" is missing, so both cases
        // fall to the discover page below.
        int page = -1;
        if(arguments != null) {
            page = arguments.getInt("menu_event");
            // course_type is forwarded only for page CODE_MY_COURSE, and discoverType only for page
            // CODE_DISCOVER.
            if(page == DrawerMenuImpl.CODE_MY_COURSE && arguments.getString("course_type") != null)
                bundle.putString("course_type", arguments.getString("course_type"));
            if(page == DrawerMenuImpl.CODE_DISCOVER && arguments.getString("discoverType") != null)
                bundle.putString("discoverType", arguments.getString("discoverType"));
        }

        // 默认 课程发现
        if(page > 0) {
            // Any positive page other than CODE_MY_COURSE is treated as CODE_DISCOVER.
            if(page == DrawerMenuImpl.CODE_MY_COURSE) {
                switchContent(DrawerMenuImpl.CODE_MY_COURSE, bundle);
                currentMenuEvent = DrawerMenuImpl.CODE_MY_COURSE;
                // Posts operation REFRSH_DRAWER with the chosen page number.
                EventBus.getDefault().post(new DrawerEvent(DrawerEvent.REFRSH_DRAWER, DrawerMenuImpl.CODE_MY_COURSE));
            } else {
                switchContent(DrawerMenuImpl.CODE_DISCOVER, bundle);
                currentMenuEvent = DrawerMenuImpl.CODE_DISCOVER;
                EventBus.getDefault().post(new DrawerEvent(DrawerEvent.REFRSH_DRAWER, DrawerMenuImpl.CODE_DISCOVER));
            }
        } else {
            switchContent(DrawerMenuImpl.CODE_DISCOVER, new Bundle());
            currentMenuEvent = DrawerMenuImpl.CODE_DISCOVER;
            EventBus.getDefault().post(new DrawerEvent(DrawerEvent.REFRSH_DRAWER, DrawerMenuImpl.CODE_DISCOVER));
        }

        // Runs after the first page is set, so register or login opens on top of it.
        handleGotoIntent();
        handleLocation();
	}

    /**
     * The place SplashActivity hands on: its ad's "location" extra, else an applink:// location
     * kept in the preferences. It opens once: a web address in the in-app browser, else the course
     * page of that id.
     */
    private void handleLocation() {
        String location = getIntent().getStringExtra("location");
        if (TextUtils.isEmpty(location)) {
            location = PreferenceUtils.getPrefString(this, "location", "");
        }
        PreferenceUtils.setPrefString(this, "location", "");
        DiscoverFragment.openLocation(this, location);
    }

    private void handleGotoIntent() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Missing "goto" reads as 0 and does nothing. Only the two listed values open a screen
            // and log a click.
            int from = bundle.getInt("goto", 0);
            Intent i = new Intent();
            switch (from) {
                case DrawerMenuImpl.CODE_REGISTER:
                    i.setClass(this, RegisterActivity.class);
                    startActivity(i);
                    addClickLog("onClick", "DRAWERMENU", "REGISTER", true);
                    break;
                case DrawerMenuImpl.CODE_LOGIN:
                    i.setClass(this, LoginActivity.class);
                    startActivity(i);
                    addClickLog("onClick", "DRAWERMENU", "LOGIN", true);
                    break;
                default:
                    break;
            }
        }
    }

	@Override
	public void initListener() {
	}

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            // On the first resume only, this posts the page initData picked again.
            postDefaultMenuEvent();
            firstResume = false;
        }
    }

    private void postDefaultMenuEvent() {
        EventBus.getDefault().post(new DrawerEvent(DrawerEvent.REFRSH_DRAWER, currentMenuEvent));
    }

    public void switchContent(final int menuEvent, Bundle args) {
        Intent i = new Intent();
        switch (menuEvent) {
            case DrawerMenuImpl.CODE_MY_COURSE:
                addClickLog("onClick", "DRAWERMENU", "DASHBOARD", true);
                if (args != null) {
                    // initData always passes a non-null bundle, so the null branches only matter
                    // for other callers.
                    currentFragment = CourseListFragment.newInstance(args.getString("course_type"));

                } else {
                    currentFragment = CourseListFragment.newInstance("");
                }

                break;
            case DrawerMenuImpl.CODE_DISCOVER:
                addClickLog("onClick", "DRAWERMENU", "COURSES#RECENT#NULL", true);
                if (args != null) {

                    currentFragment = DiscoverFragment.newInstance(args.getString("discoverType"));
                } else {

                    currentFragment = DiscoverFragment.newInstance("");
                }
                // Only the discover page also posts a MenuItemEvent for CODE_DISCOVER.
                MenuItemEvent event = new MenuItemEvent(new XTMenuItem("", DrawerMenuImpl.CODE_DISCOVER), null);
                EventBus.getDefault().post(event);

                break;

            // Any unknown event shows the course list but still stores that event in
            // currentMenuEvent.
            default:

                if (args != null) {
                    currentFragment = CourseListFragment.newInstance(args.getString("course_type"));
                } else {
                    currentFragment = CourseListFragment.newInstance("");
                }
        }

        currentMenuEvent = menuEvent;

        // The bundle passed in, possibly null, becomes the fragment's arguments.
        currentFragment.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.replace(R.id.linearlayout_main_content, currentFragment);
        // commitAllowingStateLoss lets the swap run even after the state is saved, for example
        // from a timer or event; such a change is not kept if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (instance == this) {
			instance = null;
		}
		DBUtils.dbClose();
	}

    private void scheduleMenuItemEvent(MenuItemEvent menuItemEvent) {
        // The switch is deferred to a MenuSwitchTimer built with 200 ms and 100 ms values, instead
        // of being done right after closeDrawer.
        new MenuSwitchTimer(this, 200L, 100L, menuItemEvent).start();
    }

    /**
     * By EventBus naming, this runs on the main thread, whichever thread posted the event.
     */
    public void onEventMainThread(MenuItemEvent menuItemEvent) {
        closeDrawer();
        scheduleMenuItemEvent(menuItemEvent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search and message actions that onOptionsItemSelected handles.
        optionsMenu = menu;
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, DrawerMenuImpl.CODE_SEARCH, Menu.FIRST, R.string.menu_search),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, DrawerMenuImpl.CODE_MESSAGE, Menu.FIRST + 1, R.string.menu_message),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home toggles the drawer instead of going up.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        } else if (item.getItemId() == DrawerMenuImpl.CODE_SEARCH) {
            Intent i = new Intent(this, SearchActivity.class);
            this.startActivity(i);
        } else if (item.getItemId() == DrawerMenuImpl.CODE_MESSAGE) {
            if (UserUtils.isLogin()) {
                Intent i = new Intent(this, MessageListActivity.class);
                this.startActivity(i);
            } else {
                Intent i = new Intent(this, LoginActivity.class);
                this.startActivity(i);
            }
        }
        // Always reports the item handled, and super is never called.
        return true;
    }

    public void onEventMainThread(DrawerEvent drawerEvent) {
        // Only operation CLOSE_DRAWER closes the drawer; every other DrawerEvent is ignored here.
        if (drawerEvent.getOperation() == DrawerEvent.CLOSE_DRAWER) {
            closeDrawer();
        }
    }

    public void onEventMainThread(LoginStatusEvent event) {
        if (event.getStatus() == 888) {
        }
    }

    final void openMarket() {
        // The store page opened is this app's own, looked up by package name.
        String packageName = getApplication().getPackageName();
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        } catch (ActivityNotFoundException allowed) {
            // No app on the device can open market links
            ToastUtils.makeText(this, R.string.no_any_market, Toast.LENGTH_LONG).show();
        }
    }

    final void openCouponList() {
        Intent i = new Intent(this, CouponListActivity.class);
        startActivity(i);
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        // The records are recreated on every call, before and regardless of the network check.
        bannerRecord = new TableBannerBean();
        visitRecord = new TableVisitRecordBean();
        // The course request is skipped when getAPNType returns TYPE_NONE. The callback gets this
        // activity so it can deliver results.
        if (NetUtils.getAPNType(this) != NetUtils.TYPE_NONE) {
            ApiManager.getInstance().getCourseApi().request(UserUtils.getDefaultHttpHeader(), new CourseDataCallback(this));
        }
    }

    @Override
	public void onMenuItemSelected(XTMenuItem id) {
        // Close the drawer
        closeDrawer();
        // Same path as an incoming MenuItemEvent, but with an empty Bundle instead of null.
        scheduleMenuItemEvent(new MenuItemEvent(id, new Bundle()));
	}

	@Override
	public void onTitleChanged(String title) {
		setActionBarTitle(title);
	}

	public void showShareDialog(String certUrl) {
        // Built on the first call and again whenever certUrl changes, so the sheet matches the
        // current certUrl.
        if (shareHelper == null || !TextUtils.equals(certUrl, shareCertUrl)) {
            shareCertUrl = certUrl;
            // The encoded value serves as both the image source and the target for each platform.
            String document_id = Utils.getEncodingString(certUrl);
            shareHelper = new ShareHelper(HomeActivity.this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
            shareHelper.setLogInfo(true, "SIGNIN", "TOSHARE#SUCCESS");
            String shareTitle = getString(R.string.signin_sharetitle);
            shareHelper.setSpamTag(SharePlatform.QZONE, "qq_signin_android.share");
            shareHelper.setSpamTag(SharePlatform.WEIBO, "weibo_signin_android.share");

            ShareAction qqShareAction = new ShareAction(this).setPlatform(SharePlatform.QZONE.getShareMedia());
            qqShareAction.withMedia(new UMImage(this, document_id)).withTargetUrl(document_id).withTitle(shareTitle).withText(getString(R.string.sign_sharecontent_qzone)).withTargetUrl("http://www.mooc-platform.example/mobile?spam=qq_signin_android.share");
            shareHelper.setShareAction(SharePlatform.QZONE, qqShareAction);

            ShareAction sinaShareAction = new ShareAction(this).setPlatform(SharePlatform.WEIBO.getShareMedia());
            sinaShareAction.withMedia(new UMImage(this, document_id)).withTitle(shareTitle).withText(getString(R.string.sign_sharecontent_wb));
            shareHelper.setShareAction(SharePlatform.WEIBO, sinaShareAction);

            // SMS sharing takes the same encoded value and title as the other platforms.
            shareHelper.setSmsShare("", getString(R.string.sign_sharecontent_sms), document_id, shareTitle, false, true);

            ShareAction qqFriendShareAction = new ShareAction(this).setPlatform(SharePlatform.QQ.getShareMedia());
            qqFriendShareAction.withMedia(new UMImage(this, document_id));
            shareHelper.setShareAction(SharePlatform.QQ, qqFriendShareAction);

            ShareAction wcFriendShareAction = new ShareAction(this).setPlatform(SharePlatform.WECHAT.getShareMedia());
            wcFriendShareAction.withMedia(new UMImage(this, document_id));
            shareHelper.setShareAction(SharePlatform.WECHAT, wcFriendShareAction);

            ShareAction wcCircleShareAction = new ShareAction(this).setPlatform(SharePlatform.CIRCLE.getShareMedia());
            wcCircleShareAction.withMedia(new UMImage(this, document_id));
            shareHelper.setShareAction(SharePlatform.CIRCLE, wcCircleShareAction);
        }
        shareHelper.show();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once the share sheet exists, so its callbacks can finish.
        if (shareHelper != null) {
            shareHelper.onActivityResult(HomeActivity.this, requestCode, resultCode, data);
        }
	}
}
