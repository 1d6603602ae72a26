/*
 * Hosts an in-app browser screen that loads a start page, taken from intent extras or an incoming
 * app link, into a WebView. It adds an Authorization header for two configured service hosts and
 * shows an offline retry view when there is no network. Link clicks are intercepted: ordinary
 * pages reload in the same WebView, while schemes on SchemasBlockList go to onBlockSchemas, which
 * dispatches to sharing, mail, whiteboard, enrollment, login, course intro and a certificate
 * verification flow. That flow chains checkVerifyStatus, needBindInfo, the verify-status request
 * and checkCourseEnroll, and resumes through EventBus events after login or account binding, so
 * the activity registers on the default bus in onCreate and unregisters in onDestroy. Fields such
 * as startUrl, courseId and fromWhere are filled during onCreate and then shared by page loading,
 * event handlers and network callbacks.
 */
package com.peldavan.mobile.gui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.peldavan.mediaplayer.view.MediaToast;
import com.peldavan.mobile.R;
import com.peldavan.mobile.account.BindAccountHelper;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.bean.newtable.TableCourseSync;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.eventbus.EmailBindEvent;
import com.peldavan.mobile.eventbus.LoginEvent;
import com.peldavan.mobile.gui.dialog.ConfirmDialog;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.gui.dialog.EmailBindDialog;
import com.peldavan.mobile.plugin.whiteboard.WhiteboardLauncher;
import com.peldavan.mobile.share.SharePlatform;
import com.peldavan.mobile.share.SharePopupWindow;
import com.peldavan.mobile.util.NetUtils;
import com.peldavan.mobile.util.UrlParamsHelper;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.UserVerifyConstant;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.window.VerifyWindow;
import com.peldavan.mobile.x5browser.JsBridge;
import com.peldavan.mobile.x5browser.SchemasBlockList;
import com.peldavan.mobile.x5browser.SchemasData;
import com.peldavan.mobile.x5browser.SchemasHandler;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.GetCourseDetailDataBean;
import com.peldavan.net.bean.GetCourseEnrollDataBean;
import com.peldavan.net.bean.GetUserProfileBean;
import com.peldavan.net.bean.UserVerifyStatusBean;
import com.peldavan.net.callback.CourseDetailCallback;
import com.peldavan.net.callback.EnrollCallback;
import com.peldavan.net.callback.NetCallback;
import com.peldavan.net.callback.UserProfileCallback;
import com.peldavan.net.config.Urls;

import config.bean.ConfigBean;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import xtcore.utils.LogUtil;
import xtcore.utils.PreferenceUtils;
import xtcore.utils.SubstringUtils;
import xtcore.utils.SystemUtils;

public class WebViewActivity extends BaseActivity {
    /**
     * Prefix of the data URI of an incoming VIEW intent; initData parses the text after it as
     * parameters for a token-based sign-in.
     */
    public static final String JUNZHI_APP_LINK = "junzhi://";

    /**
     * Bundled fallback page used when no start page is given. loadPage opens it even offline, and
     * goBackOrExit and onPageFinished treat a start on it as having no history to go back through.
     */
    public static final String URL_ABOUT_LOCAL = "file:///android_asset/about.html";
    public static final String URL_ABOUT_NET = "http://www.course-portal.example/about#about_us";
    /**
     * Appended to the app's internal files directory in configureWebView to form the database and
     * app-cache path; for example, a files directory of /d gives /d/webcache.
     */
    private static final String webCacheDir = "/webcache";

    private WebView webView;
    protected TextView titleView;
    private ImageView backButton;
    private ImageView exitButton;
    private ImageView shareButton;
    private TextView rightButton;
    private View emptyStatusView;

    /**
     * Anchor for the share popup that share(SchemasData) opens.
     */
    private View actionBarView;
    private Button emptyButton;
    private TextView emptyTextView;

    /**
     * Course that the verification flow works on. It is set from the course_id extra or from the
     * app-link parameters, and read by checkVerifyStatus, checkCourseEnroll, goToApplyVerify and
     * onProfileLoaded.
     */
    private String courseId;

    /**
     * Address handed to loadPage. After initView it is never null, because an empty value becomes
     * the local about page; the many startUrl.contains and startsWith calls rely on that.
     * initData, onProfileLoaded and the login handler may rewrite it.
     */
    protected String startUrl;
    protected String title2;
    protected String shareMessage;
    protected String shareImageUrl;
    /**
     * Origin tag from the from_where_to_webview extra. The value verify_list requires login on
     * open, and the three home values show the share button.
     */
    protected String fromWhere;
    // 是否需要在url后附加参数
    protected boolean needParams = false;

    /**
     * Set from the from_luck_draw_page extra. When true, onPageFinished keeps the given title
     * instead of the page title, and goBackOrExit finishes instead of navigating back.
     */
    private boolean fromLuckDraw = false;

    /**
     * Layout read once by onCreate; any replacement must still contain the view ids looked up in
     * initView and initActionBar.
     */
    public int contentViewID = R.layout.activity_webview;

    protected CustomProgressDialog loadingDialog;
    /**
     * Address that could not load because the network was down; the empty-view button passes it
     * back to loadPage to retry.
     */
    protected String pendingUrl;
    /**
     * Most recent share popup, replaced on every call to either share method.
     */
    private SharePopupWindow sharePopupWindow;

    // 附加参数前的原始地址，用于分享
    protected String originalUrl;

    /**
     * Starts this screen with the startpage and title extras that readIntentExtras reads back. No
     * other extras are set, so needParams and the other boolean flags stay false.
     */
    public static void toWebViewActivity(Context context, String startPage, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("startpage", startPage);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /*
     * webview开始显示视频，当前播放视频的全屏View
     */
    private View customView;
    /**
     * Black overlay added to the window's decor view while a page plays video full screen; it is
     * null when no video is shown.
     */
    private FrameLayout customViewContainer;
    /**
     * Callback handed over by the WebView together with the video view. It must be told when the
     * view is hidden so the WebView can take the video back.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Shared by both addView calls in showCustomView, so the video fills the overlay and the
     * overlay fills the window.
     */
    protected static final FrameLayout.LayoutParams fullScreenLayoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * Created on the first showVerifyWindow call and reused afterwards.
     */
    private VerifyWindow verifyWindow;
    /**
     * Last status from the verify-status request, kept so showVerifyWindow can pass it to the
     * window.
     */
    private UserVerifyStatusBean verifyStatusBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, which finds views in that layout. initView
        // must precede initData, which relies on startUrl already having its default. initListener
        // runs last and installs the retry, exit and WebView listeners.
        super.onCreate(savedInstanceState);

        setContentView(contentViewID);

        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();

        // Arriving from the verify list requires a signed-in user. showLoginPrompt runs after
        // initListener, so its login click handler replaces the retry handler on the same button.
        if ("verify_list".equals(fromWhere)) {
            if (!UserUtils.isLogin()) {
                showLoginPrompt(true);
            }
        }
    }

    @Override
    public void initActionBar() {
        // 左、右 返回按钮
        backButton = (ImageView) findViewById(R.id.iv_actionbar_back);
        exitButton = (ImageView) findViewById(R.id.iv_actionbar_exit);
        // 标题栏
        titleView = (TextView) findViewById(R.id.tv_actionbar_title);
        // 标题栏右按钮
        rightButton = (TextView) findViewById(R.id.tv_actionbar_right);
        // The share button may be absent from the layout, so its listener is attached only when
        // the view is found.
        shareButton = (ImageView) findViewById(R.id.actionbar_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(shareButton);
                }
            });
        }

        actionBarView = findViewById(R.id.ll_webview_actionbar);

        if (fromLuckDraw) {
            titleView.setText(title2);
            LogUtil.d2("strTitle:" + title2);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrExit();
            }
        });

        // The right button is shown only for the luck-draw page. Clicking it switches the title,
        // hides the button and loads the draw-record address, which isServiceHost counts as a
        // service host, so the Authorization header is sent.
        rightButton.setVisibility(fromLuckDraw ? View.VISIBLE : View.GONE);
        rightButton.setText(R.string.text_draw_record);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setText(getString(R.string.text_draw_record));
                rightButton.setVisibility(View.GONE);
                loadPage(Urls.XTDOU_LUCK_DRAW_RECORD_URL);
            }
        });

    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.webview);
        emptyStatusView = findViewById(R.id.include_empty_status);
        if (emptyStatusView != null) {
            emptyButton = (Button) emptyStatusView.findViewById(R.id.bt_empty);
            emptyTextView = (TextView) emptyStatusView.findViewById(R.id.text_empty);
        }

        // WebView settings and the script bridge are set up before any page is requested.
        configureWebView(webView);

        initActionBar();  //初始化ActionBar

        // Runs after initActionBar because it may make shareButton visible.
        readIntentExtras();  //读取Extras数据

        // An empty start page, whether from a missing bundle or a missing startpage extra, falls
        // back to the bundled about page.
        if (TextUtils.isEmpty(startUrl)) {
            startUrl = URL_ABOUT_LOCAL;
        }

        // Kept for needBindInfo, which passes it to the bind dialog helper.
        loadingDialog = CustomProgressDialog.createLoadingDialog(this);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void configureWebView(WebView webView) {
        // Enables JavaScript, DOM and database storage, gesture zoom without on-screen controls,
        // wide-viewport fitting, file and content access, and form saving. Loads use
        // LOAD_NO_CACHE, so the HTTP cache is not consulted. Finally, a JsBridge is exposed to
        // page scripts under the global name mobile.
        WebSettings set = webView.getSettings();
        // 是否可以执行javascript
        set.setJavaScriptEnabled(true);
        set.setRenderPriority(WebSettings.RenderPriority.HIGH);
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 按屏幕宽度显示页面
        set.setUseWideViewPort(true);
        set.setLoadWithOverviewMode(true);
        // 是否可以缩放
        set.setSupportZoom(true);
        // 是否可显示缩放按钮
        set.setBuiltInZoomControls(true);
        // 设置是否显示缩放按钮
        set.setDisplayZoomControls(false);
        // 可以读取文件
        set.setAllowFileAccess(true);
        // 开启DOM storage API 功能
        set.setDomStorageEnabled(true);
        // 开启数据库存储
        set.setDatabaseEnabled(true);
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setLoadsImagesAutomatically(true);
        set.setDefaultTextEncodingName("utf-8");
        // 数据库与应用缓存的路径
        String appCachePath = getFilesDir().getAbsolutePath() + webCacheDir;

        // The same directory serves as both the database path and the app cache path.
        set.setDatabasePath(appCachePath);
        set.setAppCachePath(appCachePath);
        // 开启应用缓存
        set.setAppCacheEnabled(true);
        set.supportMultipleWindows();
        set.setAllowContentAccess(true);
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置可以记录自定义数值表单的信息，以便用户在下次再访问相同的页面时，自动填充表单。
        set.setSavePassword(true);
        set.setSaveFormData(true);

        // Mixed content mode exists only from Lollipop on. Compatibility mode lets an HTTPS page
        // load some HTTP subresources, as the platform decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // js
        webView.addJavascriptInterface(new JsBridge(this), "mobile");
    }

    /**
     * 显示自定义的视频播放View
     *
     * @param view     自定义View
     * @param callback 关闭自定义View的接口
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately
        // terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        getWindow().getDecorView();
        // The overlay goes on the decor view, above the whole activity layout including the action
        // bar, and setFullScreen(false) hides the status bar.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        customViewContainer = new BlackBackgroundLayout(this);
        customViewContainer.addView(view, fullScreenLayoutParams);
        decor.addView(customViewContainer, fullScreenLayoutParams);
        // Set only after the overlay is attached. hideCustomView and the back key treat a non-null
        // customView as the sign that video is showing.
        customView = view;
        setFullScreen(false);
        customViewCallback = callback;
    }

    /**
     * Full-screen video container with a black background. onTouchEvent returns true, so touches
     * the video does not consume stop here instead of reaching the page below.
     */
    static class BlackBackgroundLayout extends FrameLayout {

        public BlackBackgroundLayout(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    /**
     * 设置窗口的全屏标志；参数为false时全屏（隐藏状态栏），为true时取消全屏。
     *
     * @param enabled 为false时全屏显示
     */
    private void setFullScreen(boolean enabled) {
        // setFlags changes only the bits in the mask. Passing 0 clears FLAG_FULLSCREEN and passing
        // the flag sets it; all other window flags are left untouched.
        int flag = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 关闭自定义播放View
     */
    private void hideCustomView() {
        // Does nothing when no video is shown, so back-key and WebChromeClient calls may arrive in
        // either order.
        if (customView != null) {
            setFullScreen(true);
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            decor.removeView(customViewContainer);
            customViewContainer = null;
            customView = null;
            // Telling the WebView the view is gone lets it end full-screen playback. The fields
            // are already null by then, so a later onShowCustomView is accepted.
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void initData() {
        //读取Intent中的数据
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null && uri.toString().contains(JUNZHI_APP_LINK)) {
                startUrl = "jw://";
                String temp = uri.toString();
                String params = SubstringUtils.substringAfter(temp, JUNZHI_APP_LINK);
                // The text after the prefix is parsed by SchemasData into key-value pairs.
                if (!TextUtils.isEmpty(params)) {
                    SchemasData schemasData = new SchemasData(params);
                    // An existing session is signed out first, so the user row for the token in
                    // the link replaces it.
                    if (!TextUtils.isEmpty(BaseApplication.accessToken)) {
                        clearLocalUser();
                    }
                    String accesstoken = schemasData.getStrValue("xuetangtoken");
                    // The course_id value is URL-decoded, while the token is used as given.
                    courseId = Uri.decode(schemasData.getStrValue("course_id"));
                    // With no token, the flag on HomeActivity is cleared and nothing is loaded,
                    // leaving the marker as startUrl.
                    if (!TextUtils.isEmpty(accesstoken)) {
                        BaseApplication.accessToken = accesstoken;
                        fetchUserProfile();
                    } else {
                        HomeActivity.isJunZhiVerification = false;
                    }
                }
            }
        }

        // Only addresses starting with http get the parameters. For a start address A, the page
        // loaded is A followed by "?" and the built parameter string, while originalUrl keeps A
        // for share(View).
        if (needParams && startUrl.startsWith("http")) {
            originalUrl = startUrl;
            startUrl = startUrl + "?" + UrlParamsHelper.getInstance().buildParams(this);
            LogUtil.d2("h5Params:" + UrlParamsHelper.getInstance().buildParams(this));
        }
        if (!startUrl.contains("jw://")) {
            loadPage(startUrl);
        }
    }

    /**
     * Runs on the UI thread after the profile row is stored. It marks the verification entry on
     * HomeActivity, makes the profile's uid current in BaseApplication and ConfigBean, starts a
     * new session id, and points startUrl at the order-information page for courseId with the
     * parameters appended.
     */
    private void onProfileLoaded(GetUserProfileBean profileBean) {
        pageID = "CERTIFICATE#INTRO";
        HomeActivity.isJunZhiVerification = true;
        BaseApplication.setUid(profileBean.getStrUID());
        ConfigBean.getInstance().setStrUID(profileBean.getStrUID());

        // The session id is the device UUID followed by the current time in milliseconds; for
        // example, UUID ab at time 1000 gives ab1000. It is stored under exit_sid and in
        // BaseApplication.
        String sid = ConfigBean.getInstance().getStrUUID() + System.currentTimeMillis();
        PreferenceUtils.setPrefString(ConfigBean.getInstance().getContext(), "exit_sid", sid);
        BaseApplication.sid = sid;

        // 订单信息页面
        startUrl = Urls.GET_ORDER_INFORMATION + courseId;
        startUrl = startUrl + "?" + UrlParamsHelper.getInstance().buildParams(this);
        title2 = getResources().getString(R.string.title_verify_result);
    }

    /**
     * Deletes every stored user row. Only when at least one row was removed does it rotate the
     * session id and blank the uid and token, so with an empty table the globals are left as they
     * were.
     */
    private void clearLocalUser() {
        TableUser tableUser = new TableUser();
        int result = tableUser.deleteAll();
        if (result >= 1) {
            String sid = ConfigBean.getInstance().getStrUUID() + System.currentTimeMillis();
            PreferenceUtils.setPrefString(this, "exit_sid", sid);
            BaseApplication.sid = sid;
            ConfigBean.getInstance().setStrUID("");
            BaseApplication.accessToken = "";
            BaseApplication.setUid("");
        }
    }

    /**
     * Both this method and showLoginPrompt use the same empty status view and only change its
     * texts. When the layout has no such view, both do nothing.
     */
    private void showErrorView(boolean isError) {
        if (emptyStatusView != null) {
            if (isError) {
                emptyStatusView.setVisibility(View.VISIBLE);
                emptyButton.setText(getString(R.string.empty_load_again));
                emptyTextView.setText(getString(R.string.empty_intenet_is_bad));
            } else {
                emptyStatusView.setVisibility(View.GONE);
            }
        }
    }

    private void showLoginPrompt(boolean need) {
        if (emptyStatusView != null) {
            if (need) {
                emptyStatusView.setVisibility(View.VISIBLE);
                emptyButton.setText(getString(R.string.text_login));
                emptyTextView.setText(getString(R.string.empty_coupon_after_login));

                // Replaces the retry listener set in initListener. While this prompt is up, the
                // button opens login instead of reloading pendingUrl; the LoginEvent handler hides
                // the prompt again.
                emptyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        addClickLog("TOLOGIN", null, pageID, "LOGIN", true);
                        Intent intent = new Intent();
                        intent.setClass(WebViewActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                emptyStatusView.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("NewApi")
    void loadPage(String url) {
        // When offline, any address except the bundled about page is kept in pendingUrl and the
        // error view is shown. The about page loads from assets without a network.
        if (!SystemUtils.isNetworkAvailable(this) && !url.contains(URL_ABOUT_LOCAL)) {
            showErrorView(true);
            pendingUrl = url;
        } else {
            showErrorView(false);
            Map<String, String> extraHeaders = new HashMap<String, String>();
            // The Authorization header carrying the access token is added only for the two service
            // hosts, so other hosts loaded here do not receive the token.
            if (isServiceHost(url)) {
                extraHeaders.put("Authorization", UserUtils.getAccessToken());
            }
            webView.loadUrl(url, extraHeaders);
        }
    }

    /**
     * Compares the host of url, ignoring case, with the hosts of the order-information and
     * draw-record addresses. Null input, or an address without a host such as a file: page or a
     * custom-scheme page, gives false.
     */
    private boolean isServiceHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(Urls.GET_ORDER_INFORMATION).getHost())
                || host.equalsIgnoreCase(Uri.parse(Urls.XTDOU_LUCK_DRAW_RECORD_URL).getHost());
    }

    @Override
    public void initListener() {
        // Retry button: reloads whatever loadPage last failed to load while offline.
        if (emptyButton != null) {
            emptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPage(pendingUrl);
                }
            });
        }
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The chrome client routes the page's full-screen video requests to showCustomView and
        // hideCustomView. The empty frame returned as the loading view fills the area while the
        // video buffers.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(WebViewActivity.this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            }

            // Every navigation is taken over and true is returned, so the WebView never loads a
            // link by itself. A mailto: link with text after the seven characters of its prefix
            // becomes a mail SchemasData; for example, mailto:x yields the mail value x.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

                if(url.startsWith("mailto:") && url.trim().length() > 7) {
                    SchemasData data = new SchemasData();
                    data.setKeyValue("mail",url.trim().substring(7,url.length()));
                    data.setStrSchemas("mailto");
                    onBlockSchemas(data);
                } else {
                    // Schemes on the block list are handed to onBlockSchemas. Other links are
                    // reloaded in this WebView, with the Authorization header only when the user
                    // is signed in and the host is a service host.
                    SchemasData data = new SchemasData(url);
                    if (!SchemasBlockList.isBlockSchemas(data.getStrSchemas())) {
                        if (!url.startsWith("alipays:") || !url.startsWith("alipay")) {
                            if (UserUtils.isLogin() && isServiceHost(url)) {
                                Map<String, String> extraHeaders = new HashMap<String, String>();
                                extraHeaders.put("Authorization", UserUtils.getAccessToken());
                                webView.loadUrl(url, extraHeaders);
                                return true;
                            }
                            webView.loadUrl(url);
                            return true;
                        }
                    } else {
                        onBlockSchemas(data);
                        return true;
                    }
                    webView.loadUrl(url);
                }
                return true;
            }

            // Request-based variant used from Lollipop on, with the same mailto, block-list and
            // header handling as the String version.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtil.d2("WebViewActivity---------shouldOverrideUrlLoading：" + request.toString());
                String url = request.getUrl().toString();
                if (url.startsWith("mailto:") && url.trim().length() > 7) {
                    SchemasData data = new SchemasData();
                    data.setKeyValue("mail", url.trim().substring(7, url.length()));
                    data.setStrSchemas("mailto");
                    onBlockSchemas(data);
                } else {
                    SchemasData data = new SchemasData(url);
                    LogUtil.d2("WebViewActivity---------shouldOverrideUrlLoading schemas:" + data.getStrSchemas());
                    if (!SchemasBlockList.isBlockSchemas(data.getStrSchemas())) {
                        LogUtil.d2("WebViewActivity---------shouldOverrideUrlLoading url:" + url);
                        if (!url.startsWith("alipays:") || !url.startsWith("alipay")) {
                            if (UserUtils.isLogin() && isServiceHost(url)) {
                                Map<String, String> extraHeaders = new HashMap<String, String>();
                                extraHeaders.put("Authorization", UserUtils.getAccessToken());
                                webView.loadUrl(url, extraHeaders);
                            } else {
                                webView.loadUrl(url);
                            }
                        }
                    } else {
                        LogUtil.d2("WebViewActivity---------onBlockSchemas...");
                        onBlockSchemas(data);
                    }
                }
                return true;
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @SuppressLint("NewApi")
            @Override
            public void onPageFinished(final WebView view, final String url) {
                // Outside the luck-draw page, the action bar title and the share text follow the
                // loaded page's title.
                if (!fromLuckDraw) {
                    LogUtil.d2("view.getTitle():" + view.getTitle());
                    titleView.setText(view.getTitle());
                    shareMessage = view.getTitle();
                    // 特殊情况调整标题位置
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                    // With history to go back through, the exit button appears and the title gets
                    // 90 dp margins on both sides; otherwise it gets 57 dp. Equal margins keep the
                    // title centred. At a density of 3, these are 270 px and 171 px.
                    if (view.canGoBack() && !startUrl.contains(URL_ABOUT_LOCAL)) {
                        exitButton.setVisibility(View.VISIBLE);
                        lp.setMargins(dpToPx(90), 0, dpToPx(90), 0);
                    } else {
                        exitButton.setVisibility(View.GONE);
                        lp.setMargins(dpToPx(57), 0, dpToPx(57), 0);
                    }
                    titleView.setLayoutParams(lp);
                }
            }
        });
    }

    /**
     * Converts dp to pixels using the display density and truncates the result; 57 dp at density
     * 1.5 is 85.5 and is returned as 85.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Read intent extras and assign the values to variable.
     */
    private void readIntentExtras() {
        // A missing startpage extra becomes the empty string. pageID defaults to WEBVIEW#H5# plus
        // the start address and is replaced by a non-empty pageID extra.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startUrl = bundle.getString("startpage") != null ? bundle.getString("startpage") : "";
            pageID = "WEBVIEW#H5#" + startUrl;
            title2 = bundle.getString("title");
            shareMessage = bundle.getString("share_message");
            shareImageUrl = bundle.getString("share_image_url");
            fromWhere = bundle.getString("from_where_to_webview");
            // Uses shareButton, which is why initView calls this method after initActionBar.
            if("home_banner".equals(fromWhere) || "home_micro_degree".equals(fromWhere) || "home_equivalent_degree".equals(fromWhere)) {
                shareButton.setVisibility(View.VISIBLE);
            }
            LogUtil.d2("WebViewActivity---------strUrl：" + startUrl);
            LogUtil.d2("WebViewActivity---------strTitle：" + title2);
            LogUtil.d2("WebViewActivity---------strMessage：" + shareMessage);
            LogUtil.d2("WebViewActivity---------strImageUrl：" + shareImageUrl);
            // getBoolean yields false for an absent key, so these flags are off unless the caller
            // sets them.
            needParams = bundle.getBoolean("need_params");
            LogUtil.d2("isNeedParams：" + needParams);
            fromLuckDraw = bundle.getBoolean("from_luck_draw_page");
            courseId = bundle.getString("course_id");

            String cusPageID = bundle.getString("pageID");
            if (!TextUtils.isEmpty(cusPageID)) {
                pageID = cusPageID;
            }
        }
        else {
            // Without extras, startUrl stays empty here and initView substitutes the bundled about
            // page.
            startUrl = "";
            pageID = "WEBVIEW#H5#" + startUrl;
            title2 = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Forwards the activity lifecycle so the WebView resumes the work it paused in
            // onPause.
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView!=null) {
            // The WebView is paused before the activity's own pause, the mirror of onResume, which
            // resumes it after super.
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the onEventMainThread handlers stop being
        // called for a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches by comparing the hash code of the scheme name with the SchemasBlockList TYPE_
     * constants. Share, mail, whiteboard, enroll and login are exclusive branches. In the last
     * branch, course intro and verify are separate checks, and a scheme matching neither VR video
     * nor cancel-verify also reaches SchemasHandler.handleSchema.
     */
    public void onBlockSchemas(SchemasData schemas) {
        LogUtil.d2("WebViewActivity---------onBlockSchemas schemas:" + schemas);
        if (schemas.getStrSchemas().hashCode() == SchemasBlockList.TYPE_SHARE) {
            share(schemas);
        }
        else if (schemas.getStrSchemas().hashCode() == SchemasBlockList.TYPE_MAIL) {
            // The address comes from the mail value set in shouldOverrideUrlLoading. The body is
            // the WebView user agent string, and the chooser lets the user pick a mail app.
            String strAddress = (String) schemas.getKeyValue().get("mail");
            String[] strReceiver = {strAddress};
            Intent mailIntent = new Intent(Intent.ACTION_SEND);
            // 设置接收地址
            mailIntent.putExtra(Intent.EXTRA_EMAIL, strReceiver);
            // 抄送
            mailIntent.putExtra(Intent.EXTRA_CC, "");
            // 设置邮件格式
            mailIntent.setType("plain/text");
            // 邮件内容
            mailIntent.putExtra(Intent.EXTRA_TEXT, webView.getSettings().getUserAgentString());
            startActivity(Intent.createChooser(mailIntent, "请选择邮件发送软件"));
        }
        else if (schemas.getStrSchemas().hashCode() == SchemasBlockList.TYPE_WHITEBOARD) {
            // The whiteboard opens only when a user row is stored and a network is available; with
            // no user row nothing happens.
            TableUser user = new TableUser().getUser(UserUtils.getUid());
            if(user!=null) {
                if (SystemUtils.isNetworkAvailable(this)) {
                    new WhiteboardLauncher(this, user, schemas).launch();
                } else {
                    MediaToast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (schemas.getStrSchemas().hashCode() == SchemasBlockList.TYPE_ENROLL) {
            // Builds the per-user course sync row keyed uid#courseid and zeroes timeMark; for
            // example, uid u1 and course c9 give u1#c9. A locally stored course is converted and
            // saved at once; otherwise fetchCourseDetail saves it when the details arrive.
            final String strCourseId = schemas.getStrValue("courseid");
            TableCourseSync stored = TableCourseSync.getTableCourseSync(UserUtils.getUid(), strCourseId, false);
            final TableCourseSync course = stored != null ? stored : new TableCourseSync();
            course.setUnionKey(UserUtils.getUid()+"#"+strCourseId);
            course.timeMark = 0;
            TableCourse tableCourse = new TableCourse().findById(strCourseId);
            if (tableCourse != null) {
                course.convert(tableCourse, UserUtils.getUid());
                course.insert(true, "unionKey", course.getUnionKey());
            } else {
                fetchCourseDetail(strCourseId, course);
            }
        }
        else if (schemas.getStrSchemas().hashCode() == SchemasBlockList.TYPE_LOGIN) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
        else {
            if (schemas.getStrSchemas().hashCode() == SchemasBlockList.TYPE_COURSE_INTRO) {
                openCourseIntro(schemas);
            }
            if (schemas.getStrSchemas().hashCode() == SchemasBlockList.TYPE_VERIFY) {
                checkVerifyStatus(true);
            }
            // VR video asks for confirmation on a network other than Wi-Fi and shows a toast when
            // offline.
            if (schemas.getStrSchemas().hashCode() == SchemasBlockList.TYPE_VR_VIDEO) {
                if (SystemUtils.isNetworkAvailable(this)) {
                    if (NetUtils.getAPNType(this) != NetUtils.TYPE_WIFI) {
                        showConfirmDialog(getString(R.string.vr_no_wifi_tips), getString(R.string.continue_play), getString(R.string.stop_play), schemas);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }
            } else if (schemas.getStrSchemas().hashCode() == SchemasBlockList.TYPE_CANCEL_VERIFY) {
                // Cancel-verify acts on the action value: verified clears the course's verified
                // flag and stores the row with timeMark 0, while unenroll deletes the course row.
                // Either action needs a course id, and a course that is not stored is skipped.
                String select = schemas.getStrValue("action");
                String id = schemas.getStrValue("courseid");
                if ("verified".equals(select) && !TextUtils.isEmpty(id)) {
                    TableCourseSync course = TableCourseSync.getTableCourseSync(UserUtils.getUid(), id, false);
                    if (course == null) {
                        return;
                    }
                    course.timeMark = 0;
                    course.setVerified(false);
                    course.insert(true, "unionKey", course.getUnionKey());
                }
                if ("unenroll".equals(select) && !TextUtils.isEmpty(id)) {
                    TableCourseSync course = TableCourseSync.getTableCourseSync(UserUtils.getUid(), id, false);
                    if (course != null) {
                        course.deleteCourse();
                    }
                }
            } else {
                // Any other scheme goes to the shared SchemasHandler.
                SchemasHandler.handleSchema(schemas, this, true, false);
            }
        }
    }

    /**
     * Shows a full-screen ConfirmDialog. Input and cancel dismiss it, and confirm does nothing
     * here. show is called before the listener is attached, and again only if the dialog is not
     * already showing.
     */
    private void showConfirmDialog(String title, String message, String confirmText, final SchemasData schemas) {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.FullScreenDialog);
        dialog.setTitleText(title);
        dialog.setMessage(message);
        dialog.setConfirmText(confirmText);
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onInput(String currentContent) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 跳转到课程介绍页面
     *
     * @param schemas
     */
    private void openCourseIntro(SchemasData schemas) {
        // Opens the course introduction for the courseid value with an empty course name; an empty
        // id does nothing.
        String strCourseId = schemas.getStrValue("courseid");
        if (!TextUtils.isEmpty(strCourseId)) {
            Intent intent = new Intent();
            intent.setClass(this, NCourseIntroduceActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("course_id", strCourseId);
            mBundle.putString("course_name", "");
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    /**
     * 分享schemas中带的title、content、url和image
     *
     * @param data
     */
    public void share(SchemasData data) {
        // Each call builds a new popup anchored to the action bar and stores it in
        // sharePopupWindow, so onActivityResult forwards results to the latest popup. The listener
        // callbacks are empty.
        sharePopupWindow = new SharePopupWindow(this, actionBarView);
        sharePopupWindow.setOnShareListener(new SharePopupWindow.ShareResultListener() {
            @Override
            public void onShareResult(SHARE_MEDIA platformType, int count) {
            }

            @Override
            public void onShareError(SHARE_MEDIA platformType, int count) {
            }

            @Override
            public void onPlatformSelected(SharePlatform platform) {
            }
        });

        String strTitle = data.getStrValue("title");
        String strText = data.getStrValue("content");

        // Title and content arrive URL-encoded, and if decoding throws, the raw values are kept.
        // Empty content is passed as an empty string, while the url, image and title values are
        // passed as found.
        try {
            strTitle = Uri.decode(strTitle);
            strText = Uri.decode(strText);
        } catch (Exception e) {
        }

        sharePopupWindow.initShareContent(
                null,
                data.getStrValue("url"),
                TextUtils.isEmpty(strText)? "": strText,
                data.getStrValue("image"),
                strTitle,
                true,
                true);
        sharePopupWindow.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share platforms report back through activity results, and forwarding lets the last popup
        // complete its flow. Before any share the field is null and nothing is forwarded.
        if (sharePopupWindow != null) {
            sharePopupWindow.onShareActivityResult(this, requestCode, resultCode, data);
        }
    }

    private void fetchUserProfile() {
        // Fetches the profile using the token just stored from the app link; only onSuccess is
        // handled.
        ApiManager.getInstance().userProfile().fetch(UserUtils.getAccessTokenHeader(), new UserProfileCallback() {
            @Override
            public void onSuccess(final GetUserProfileBean responseBean, String response) {

                WebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Saves the user row with the token, keyed by userID. Only a successful
                        // insert makes the profile current through onProfileLoaded and loads the
                        // new startUrl, with the Authorization header when its host is a service
                        // host, and then hides the error view.
                        TableUser tableUser = new TableUser();
                        tableUser.setAccessToken(BaseApplication.accessToken);
                        tableUser.convertData(responseBean);
                        boolean result = tableUser.insert(true, "userID", responseBean.getStrUID());
                        if (result) {
                            onProfileLoaded(responseBean);
                            Map<String, String> extraHeaders = new HashMap<String, String>();
                            if (isServiceHost(startUrl)) {
                                extraHeaders.put("Authorization", UserUtils.getAccessToken());
                            }
                            webView.loadUrl(startUrl, extraHeaders);
                            showErrorView(false);
                        }
                    }
                });

            }
        });
    }

    private void showVerifyWindow() {
        // The window is created once, anchored to the WebView, and given the latest status before
        // each show.
        if (verifyWindow == null) {
            verifyWindow = new VerifyWindow(this, webView);
        }
        verifyWindow.setStatus(verifyStatusBean);
        verifyWindow.show();
    }

    /**
     * Set when checkVerifyStatus had to send the user to login, so the next LoginEvent resumes
     * verification instead of reloading the page.
     */
    private boolean pendingVerifyLogin = false; // 登录成功后继续认证流程
    private void checkVerifyStatus(boolean bindRequired) {
        // Starts the verification flow. If not signed in, it opens login and remembers to resume.
        // If signed in and bindRequired is true, needBindInfo may show the bind dialog and end
        // here; the binding events then call back with bindRequired false. A locally approved user
        // goes straight to checkCourseEnroll, and other users fetch the status online.
        pendingVerifyLogin = false;
        if(!UserUtils.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);

            pendingVerifyLogin = true;
        } else {
            final TableUser user = new TableUser().getUser(UserUtils.getUid());
            // needBindInfo shows the bind dialog itself when it returns true, so this branch has
            // nothing more to do.
            if(bindRequired && needBindInfo(user)) {
                // 需要先绑定邮箱或手机号
            } else {
                if (user != null && "approved".equals(user.getVerifiStatus())) {
                    checkCourseEnroll();
                } else {
                    if(SystemUtils.isNetworkAvailable(this)) {
                        // The loading dialog is passed to the request. The fetched status is
                        // stored on the user row, kept in verifyStatusBean, and acted on from the
                        // UI thread: a status that needs verification opens the verify window, and
                        // any other status continues to checkCourseEnroll.
                        ApiManager.getInstance().verifyStatus()
                                .fetch(UserUtils.getAccessTokenHeader(), CustomProgressDialog.createLoadingDialog(this),
                                new NetCallback() {
                                    @Override
                                    public void onSuccess(final UserVerifyStatusBean bean, String response) {
                                        if (user != null) {
                                            user.setVerifiStatus(bean.getStrVerifyStatus());
                                            user.insert(true, "unionKey", user.unionKey);
                                        }
                                        verifyStatusBean = bean;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                if (UserVerifyConstant.isNeedVerify(bean.getStrVerifyStatus())) {
                                                    showVerifyWindow();
                                                } else {
                                                    checkCourseEnroll();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int code, String url, String info) {
                                        // Every failure kind shows the same toast and stops the
                                        // flow.
                                        sendErrorToast(getString(R.string.get_data_fail));
                                    }

                                    @Override
                                    public void onFailure(int code, String url, String info) {
                                        sendErrorToast(getString(R.string.get_data_fail));
                                    }

                                    @Override
                                    public void onServerError(int code, String url, String info) {
                                        sendErrorToast(getString(R.string.get_data_fail));
                                    }
                                });
                    } else {
                        MediaToast.makeText(WebViewActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } //if loggedin
    }

    //  Event
    public void onEventMainThread(LoginEvent event) {
        // Called on the main thread by EventBus. A login that follows a verification detour
        // resumes checkVerifyStatus. Otherwise a login reloads the start page unless it is a file:
        // page, appending parameters first when needParams is set.
        if (event.isLogin() && pendingVerifyLogin) {
            pendingVerifyLogin = false;
            checkVerifyStatus(true);
        } else {
            if (event.isLogin() && !startUrl.startsWith("file")) {//判断startUrl开头包含字符串file，为了防止在登陆后加载"file:///android_asset/about.html"路径的页面
                if (needParams) {
                    startUrl = UrlParamsHelper.getInstance().appendParams(this, startUrl);
                }
                if (webView != null) {
                    loadPage(startUrl);
                }
            }
            // For the verify list, the login prompt is hidden and the start page is loaded.
            if ("verify_list".equals(fromWhere) && event.isLogin() && !startUrl.startsWith("file")) {
                showLoginPrompt(false);
                if (webView != null) {
                    loadPage(startUrl);
                }
            }
        }
    }

    //未申请电子认证证书时，跳转申请表单页面
    private void goToApplyVerify() {
        // Opens the application form for courseId without the paper purchase option, and finishes
        // this screen so back from the form does not return here.
        Bundle bundle = new Bundle();
        bundle.putString("course_id", courseId);
        bundle.putBoolean("is_purchase_paper", false);
        Intent intent = new Intent(this, ApplyVerifyActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * A posted status that still needs verification shows a failure hint; any other status
     * continues to checkCourseEnroll.
     */
    public void onEventMainThread(UserVerifyStatusBean bean) {
        if (UserVerifyConstant.isNeedVerify(bean.getStrVerifyStatus())) {
            MediaToast.makeText(this, R.string.real_name_fail_hint, Toast.LENGTH_SHORT).show();
        } else {
            checkCourseEnroll();
        }
    }

    private void fetchCourseDetail(String courseId, final TableCourseSync tableCourseSync) {
        // Requests course details with the default header. On success, the course is saved to the
        // local table on the UI thread, then converted into tableCourseSync, which is stored under
        // its union key; only onSuccess is overridden.
        ApiManager.getInstance().courseDetail().fetch(UserUtils.getDefaultHttpHeader(), courseId, null, new CourseDetailCallback() {
            @Override
            public void onSuccess(final GetCourseDetailDataBean bean, String response) {
                saveReqSuccLog(response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TableCourse course = new TableCourse();
                        course.convertData(bean);
                        course.saveOne();
                        tableCourseSync.convert(course, UserUtils.getUid());
                        tableCourseSync.insert(true, "unionKey", tableCourseSync.getUnionKey());
                    }
                });
            }
        });
    }

    private void checkCourseEnroll() {
        // A stored sync row already marked verified ends the flow with a toast and finish, without
        // a network call; otherwise the enroll request decides.
        TableCourseSync local = TableCourseSync.getTableCourseSync(UserUtils.getUid(), courseId, true);
        if (local != null && Utils.isVerifyCourse(local.getVerified())) {
            MediaToast.makeText(this, R.string.already_verified, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // 查询用户是否已认证
            EnrollCallback enrollCallback = new EnrollCallback() {
                @Override
                public void onFailure(int code, String url, String info) {
                    saveReqErrLog(1, url, info);
                    sendErrorToast(getString(R.string.get_data_fail));
                }

                @Override
                public void onServerError(int code, String url, String info) {
                    saveReqErrLog(1, url, info);
                    sendErrorToast(getString(R.string.get_data_fail));
                }

                @Override
                public void onSuccess(String url, final GetCourseEnrollDataBean data) {
                    saveReqSuccLog(url);
                    // The row is read again since it may not exist. Either way its key is rebuilt
                    // as uid#courseId, timeMark is zeroed, and the verified flag from the response
                    // is stored before the UI is updated.
                    TableCourseSync local = TableCourseSync.getTableCourseSync(UserUtils.getUid(), courseId, true);
                    if (local == null) {
                        local = new TableCourseSync();
                        String courseId = WebViewActivity.this.courseId;
                        local.setUnionKey(UserUtils.getUid() + "#" + courseId);
                    } else {
                        local.setUnionKey(UserUtils.getUid() + "#" + courseId);
                    }
                    local.timeMark = 0;
                    local.setHasVerify(data.isVerified());
                    local.insert(true, "unionKey", local.getUnionKey());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If verified, it shows a toast and closes. If not verified and no
                            // credential application has succeeded, it opens the application form.
                            // If the application already succeeded, it shows a toast and closes.
                            if (data.isVerified()) {
                                MediaToast.makeText(WebViewActivity.this, R.string.already_verified, Toast.LENGTH_SHORT).show();
                                finish();
                            } else if (!data.isCredentialApplySuccess()) {
                                goToApplyVerify();
                            } else {
                                MediaToast.makeText(WebViewActivity.this, R.string.already_credential_apply_success, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    });

                }

                @Override
                public void onNoData(String url, String info) {
                    saveReqSuccLog(url);
                }

                @Override
                public void onError(int code, String url, String info, boolean isSuccess) {
                    super.onError(code, url, info, isSuccess);
                    saveReqErrLog(1, url, info);
                    // Error code 30002 is resolved by the isSuccess flag: false opens the
                    // application form, and true reports the application as done and closes. Any
                    // other code shows the data error toast.
                    if (code == 30002) {
                        final boolean applySuccessed = isSuccess;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!applySuccessed) {
                                    goToApplyVerify();
                                } else {
                                    MediaToast.makeText(WebViewActivity.this, R.string.already_credential_apply_success, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        });
                    } else {
                        sendErrorToast(getString(R.string.get_data_fail));
                    }
                }

                @Override
                public void onError(int code, String url, String info) {
                    saveReqErrLog(1, url, info);
                    // The three-argument error variant treats code 30002 as needing the
                    // application form.
                    if (code == 30002) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goToApplyVerify();
                            }
                        });
                    } else {
                        sendErrorToast(getString(R.string.get_data_fail));
                    }
                }
            };
            // The request is sent with the access-token header for courseId.
            ApiManager.getInstance().enroll().fetch(UserUtils.getAccessTokenHeader(), courseId, enrollCallback);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            //返回键事件监听处理
            case KeyEvent.KEYCODE_BACK:
                // Back first closes full-screen video, then walks page history through
                // goBackOrExit, and finishes when there is no history. True is returned so the key
                // is consumed.
                if (customView != null) {
                    hideCustomView();
                } else if (webView.canGoBack()) {
                    goBackOrExit();
                } else {
                    finish();
                }
                result = true;
                break;
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }
        return result;
    }

    private void goBackOrExit() {
        // History is skipped and the screen closes on the luck-draw page and when the start page
        // is the bundled about page.
        if (webView.canGoBack() && !fromLuckDraw && !startUrl.contains(URL_ABOUT_LOCAL)) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up button closes the screen without walking page history.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Both dialogs are created on first need and reused afterwards.
     */
    private BindAccountHelper bindInfoDialog;
    private EmailBindDialog emailBindDialog;
    public void onEventMainThread(EmailBindEvent event) {
        // After an email is bound in the required binding flow, verification restarts with
        // bindRequired false so the bind check is not repeated.
        if(!TextUtils.isEmpty(event.getEmail()) && event.isBindRequired()) {
            checkVerifyStatus(false); //重新走认证流程
        }
    }
    public void onEventMainThread(TableUser user) {
        // A posted user row without an email shows the email bind dialog, while a user with an
        // email continues verification without the bind check. The dialog is built for the first
        // user posted and reused later.
        if(user!=null && Utils.isNullString(user.getEmail())) {
            if (emailBindDialog == null) {
                emailBindDialog = new EmailBindDialog(this, user);
            }
            emailBindDialog.show();
        } else {
            checkVerifyStatus(false);
        }
    }
    private boolean needBindInfo(TableUser user) {
        // Applies only to a signed-in user and uses the given row or looks one up by userID. With
        // neither an email nor a phone number stored, it shows the bind dialog and returns true; a
        // missing row or any stored contact returns false.
        if(UserUtils.isLogin()) {
            TableUser bindUser = user;
            if(bindUser==null) {
                bindUser = (TableUser) new TableUser().querySingle(null, "userID = ?", new String[]{UserUtils.getUid()}, null, null, null);
            }
            if(bindUser!=null) {
                if (Utils.isNullString(bindUser.getEmail()) && Utils.isNullString(bindUser.getPhoneNumber())) {
                    if (bindInfoDialog == null) {
                        bindInfoDialog = new BindAccountHelper(this);
                    }
                    bindInfoDialog.showBindDialog(loadingDialog);
                    return true;
                }
            }
        }
        return false;
    }

    public void share(View v) {
        // Shares the current page from the action bar button. The link is originalUrl, which is
        // set only when initData appended parameters; the text is shareMessage, which
        // onPageFinished sets to the page title; the image extra and title2 are also passed.
        sharePopupWindow = new SharePopupWindow(WebViewActivity.this, v);
        sharePopupWindow.initShareContent(
                null,
                originalUrl,
                shareMessage,
                shareImageUrl,
                title2,
                true,
                false);
        sharePopupWindow.show();
    }


}
