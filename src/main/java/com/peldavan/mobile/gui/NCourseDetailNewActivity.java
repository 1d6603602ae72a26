/*
 * Shows one course as a video player above a three-tab pager (courseware list, exam, discussion),
 * and drives chapter playback, progress syncing, downloads and in-video quizzes. onCreate reads
 * the intent extras, builds views and tabs, fixes orientation, then initData fires the
 * course-detail, download-permission and course-log requests; the detail response runs
 * prepareCourseData, which syncs the reading position with the server. Chapter taps, previous/next
 * from the player, the start button and resume all end in prepareSubChapter, which takes video
 * sources from the local table or the network and hands them to handleVerticalsLoaded to play or
 * download. The position fields (chapterPosition, sequencePosition, chapterId, sequenceId,
 * videoTimePoint) are shared by all these paths and are written to TableCourseSync in onPause.
 * Network, enroll-sync, download and exam-unlock events arrive through the onEventMainThread
 * methods once onCreate has registered with EventBus.
 */
package com.peldavan.mobile.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.viewpagerindicator.TabPageIndicator;
import com.peldavan.mediaplayer.BaseVideoPlayer;
import com.peldavan.mediaplayer.PlayeringDataBean;
import com.peldavan.mediaplayer.VideoPlayerListener;
import com.peldavan.mediaplayer.VideoUtils;
import com.peldavan.mediaplayer.listener.HeartBeatCallback;
import com.peldavan.mediaplayer.bean.HeartBeatBean;
import com.peldavan.mediaplayer.bean.SubChapterBean;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.DownloadBean;
import com.peldavan.mobile.bean.VisitInfoBean;
import com.peldavan.mobile.bean.XTMenuItem;
import com.peldavan.mobile.bean.newtable.TableChapter;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.bean.newtable.TableCourseSync;
import com.peldavan.mobile.bean.newtable.TableReadChapter;
import com.peldavan.mobile.bean.newtable.TableVerticalVideo;
import com.peldavan.mobile.bean.newtable.TableVisitRecord;
import com.peldavan.mobile.bean.table.TableDownloadBean;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.toast.WatchTimeToast;
import com.peldavan.mobile.eventbus.CourseSyncEvent;
import com.peldavan.mobile.eventbus.DownloadEvent;
import com.peldavan.mobile.eventbus.ExamUnlockEvent;
import com.peldavan.mobile.eventbus.MenuItemEvent;
import com.peldavan.mobile.eventbus.MyCourseRefreshEvent;
import com.peldavan.mobile.eventbus.NetworkStateEvent;
import com.peldavan.mobile.gui.dialog.ConfirmDialog;
import com.peldavan.mobile.gui.dialog.CourseRemindDialog;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.gui.dialog.VideoConfirmDialog;
import com.peldavan.mobile.gui.fragment.CoursewareFragment;
import com.peldavan.mobile.gui.fragment.DiscussFragment;
import com.peldavan.mobile.gui.fragment.ExamFragment;
import com.peldavan.mobile.plugin.quiz.QuizPlugin;
import com.peldavan.mobile.plugin.quiz.QuizPluginView;
import com.peldavan.mobile.share.SharePopupWindow;
import com.peldavan.mobile.util.BitmapProcessor;
import com.peldavan.mobile.util.ConstantUtils;
import com.peldavan.mobile.util.PreferenceHelper;
import com.peldavan.mobile.util.UrlParamsHelper;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.util.VisitInfoNew;
import com.peldavan.mobile.videoplayer.VideoPlayer;
import com.peldavan.mobile.window.MorePopupWindow;
import com.peldavan.mobile.x5browser.OnFragmentInteractionListener;
import com.peldavan.mobile.x5browser.SchemasData;
import com.peldavan.net.callback.ChapterListCallback;
import com.peldavan.net.callback.CourseChapterFreeCallback;
import com.peldavan.net.callback.CourseDetailCallback;
import com.peldavan.net.callback.CourseLogCallback;
import com.peldavan.net.callback.CourseProgressCallback;
import com.peldavan.net.callback.DownloadPermissionCallback;
import com.peldavan.net.callback.EnrollCallback;
import com.peldavan.net.callback.ProblemStateCallback;
import com.peldavan.net.callback.SyncCourseCallback;
import com.peldavan.net.callback.VerticalsCallback;
import com.peldavan.net.bean.GetCourseChapterListBean;
import com.peldavan.net.bean.GetCourseDetailDataBean;
import com.peldavan.net.bean.GetCourseEnrollDataBean;
import com.peldavan.net.bean.GetExerciseBean;
import com.peldavan.net.bean.ProblemStateBean;
import com.peldavan.net.bean.SyncCourseReqBean;
import com.peldavan.net.bean.SyncMoreCourseDataBean;
import com.peldavan.net.bean.VerticalsBean;
import com.peldavan.net.bean.VerticalsChildrenBean;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.config.Urls;

import db.utils.DBUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import netutils.http.HttpHeader;

import xtcore.utils.LogUtil;
import xtcore.utils.PreferenceUtils;
import xtcore.utils.SystemUtils;

public class NCourseDetailNewActivity extends BaseActivity implements SensorEventListener, View.OnClickListener, BaseVideoPlayer.VideoPauseListener, VideoPlayerListener,
        CoursewareFragment.ExpListViewListener, QuizPlugin.QuizPluginListener, MorePopupWindow.MoreWindowListener, OnFragmentInteractionListener {

    private RelativeLayout courseDetailLayout;
    private FrameLayout courseCoverLayout;
    private TextView alreadyWatchText;
    private LinearLayout startPlayLayout;
    private TextView startPlayText;
    private TextView chapterNameText;
    private ImageView courseCoverImage;
    /**
     * Pager that hosts the three tab fragments; setupTabs keeps all of them alive by using the
     * fragment count as the offscreen limit.
     */
    private ViewPager contentPager;
    private TabPageIndicator tabIndicator;
    private FragmentPagerAdapter pagerAdapter;
    private TextView moreButton;
    private ImageView guideImage;
    private FrameLayout moreLayout;
    private ImageView backButton;
    private LinearLayout actionBarLayout;

    private RelativeLayout playerLayout;
    private VideoPlayer videoPlayer;

    private SensorManager sensorManager;
    /**
     * Index of the visible tab. The page listener writes it and initData may override it from the
     * "tab" extra, so onCreate applies it to the indicator again after initData.
     */
    private int currentTab = 0;

    /**
     * Divides the heartbeat's watched seconds into whole minutes for the toast, e.g. a time length
     * of "150" shows 2 minutes.
     */
    private static final int secondsPerMinute = 60;
    /**
     * Its length sets the pager's page count to three, and its order matches tabFragments:
     * courseware, exam, discussion.
     */
    private static final String[] tabTitles = {"课件", "考核", "讨论区"};
    /**
     * Accepted values of the "tab" extra; initData maps each to a tab index and leaves currentTab
     * unchanged for any other value.
     */
    private static final String tabCourse = "course";
    private static final String tabBulletin = "bulletin";
    private static final String tabExam = "exam";
    private PreferenceHelper settings;
    /**
     * Re-read from the "wifi" setting on every resume and in prepareCourseData;
     * handleVerticalsLoaded passes it to Utils.checkOnlyWifi before queueing a download.
     */
    private boolean wifiOnly = true;

    /**
     * Set from ExamUnlockEvent; when true, checkVerifyBeforeExam opens the exam at once without
     * asking the server.
     */
    private boolean verifyPassed;
    /**
     * Becomes true as soon as any sub-chapter is chosen for playback; onPause writes progress to
     * TableCourseSync only after that.
     */
    private boolean hasStartedVideo;
    /**
     * Set in onPause and consumed in onResume, which then reloads the current video unless a quiz
     * is showing or a quit was requested.
     */
    private boolean needsResume;
    /**
     * From the "from_resume" extra; when true, requestSyncCourse still reads the local progress
     * but skips the server request.
     */
    private boolean fromResume;
    /**
     * From the "from_look_tips" extra. It hides the guide, keeps the extra's position instead of
     * stored or server positions, and makes handleVerticalsLoaded start once at videoTimePoint
     * before it is cleared.
     */
    private boolean fromLookTips;

    /**
     * quitRequested and quizShowing are set by the quiz plugin callbacks; while either is true,
     * onPause and onResume leave autoplay alone and rotation is not handed back to the user.
     */
    private boolean quitRequested;
    private boolean quizShowing;
    private QuizPlugin quizPlugin;
    private ImageView quizCloseView;
    /**
     * Value of the "show_quiz" setting, re-read on resume; showVideoQuiz does nothing while it is
     * false.
     */
    private boolean showQuizEnabled;
    /**
     * Whether onCreate received a saved bundle; initView passes it to the quiz plugin as its
     * restoring state.
     */
    private boolean savedState;
    /**
     * True for a course of type 1; handed to the courseware fragment together with the chapters.
     */
    private boolean refreshFlag;

    private String tabName;

    private SharePopupWindow sharePopup;

    /**
     * chapterId and sequenceId identify the current sub-chapter; chapterPosition and
     * sequencePosition index into chapters and its sequence list. locateCurrentPosition rebuilds
     * the two positions from the two ids.
     */
    private String courseId;
    private String chapterId;
    private String sequenceId;
    private String videoId;
    private int chapterPosition;
    private int sequencePosition;
    /**
     * Playback point in milliseconds; the "video_time_point" extra is in seconds and is multiplied
     * by 1000 when read.
     */
    private long videoTimePoint;
    private int videoPosition;

    /**
     * Local progress row for this user and course; reloaded from the database in several places,
     * so other code holds no lasting copy of it.
     */
    private TableCourseSync courseSync;
    private TableVisitRecord visitRecord;
    private TableVerticalVideo verticalVideo;
    private TableCourse course;
    /**
     * Sub-chapter tree of the course. prepareCourseData replaces it with an empty list, and
     * setChapterDatas fills that same list object later.
     */
    private List<TableChapter> chapters;
    /**
     * Read state per sub-chapter id; startPlayback adds 1 for a sub-chapter the first time it is
     * played so the database write happens only once.
     */
    private HashMap<String, Integer> chapterStateMap;

    // 900 means offline playback of downloaded videos
    private int downloadFlag = 0;
    /**
     * Set when the exam or the camera screen is opened; onDestroy then skips clearPendingRecord.
     */
    private boolean leavingForExam;

    /**
     * Keeps a CourseSyncEvent from starting a second enroll check while one is running; every
     * outcome of enrollCallback clears it.
     */
    private boolean enrollRequesting;
    /**
     * Autoplay state saved in onPause and restored in onResume, so a video that was set to play
     * continues after returning.
     */
    private boolean autoPlayBeforePause;
    /**
     * True when the screen is rebuilt from onNewIntent; initView then keeps the existing player
     * instead of creating a new one.
     */
    private boolean reinitOnNewIntent;

    private MorePopupWindow morePopup;
    private boolean fromOuter;
    /**
     * Result of the enroll check; while false, the sync callback does not write the position into
     * the local progress row.
     */
    private boolean enrolled = true;
    private CourseRemindDialog remindDialog;
    VideoConfirmDialog wifiDialog;
    /**
     * Starts as true, so downloads stay blocked unless the permission request succeeds and reports
     * otherwise.
     */
    private boolean downloadForbidden = true;
    /**
     * Set when the user chooses to keep playing on mobile data; while true, no further mobile-data
     * prompt is shown. Choosing to stop clears it.
     */
    boolean wifiPromptDismissed;
    /**
     * Whether the chosen sub-chapter is fully downloaded; a complete download skips the
     * mobile-data prompt.
     */
    boolean downloadComplete;

    /**
     * Set on each resume; used as the context of the heartbeat toast, which is built inside a
     * runnable posted from a network callback.
     */
    private volatile Activity currentActivity;

    /**
     * Download state keyed by sub-chapter id. loadDownloadMap rebuilds it from TableDownloadBean
     * rows, and fetchVerticals and updateDownloadState add entries while a request is in progress.
     */
    private HashMap<String, DownloadBean> downloadMap = new HashMap<>();
    /**
     * Survives initView calls, so a rebuilt screen keeps the cover hidden once playback has
     * started.
     */
    boolean coverVisible = true;

    /**
     * Last accelerometer reading, true when the device is held sideways; onConfigurationChanged
     * compares it with the new orientation.
     */
    private boolean landscapeBySensor;
    /**
     * Current layout orientation; toggled by resize and set by onConfigurationChanged and
     * setupOrientation.
     */
    private boolean landscape;
    static volatile int sActiveCount;
    private final int tabIndexCourse = 0;
    private final int tabIndexBulletin = 1;
    private final int tabIndexExam = 2;

    /**
     * One flag per tab; when a flag is set, instantiateItem swaps the fragment restored by the
     * FragmentManager for the instance in tabFragments and clears the flag.
     */
    boolean[] tabReloadFlags = new boolean[]{false, false, false};
    /**
     * The fragments are created with the activity; tabFragments lists them in the order of
     * tabTitles, so index 2 is the discussion fragment.
     */
    CoursewareFragment coursewareFragment = new CoursewareFragment();
    DiscussFragment discussFragment = new DiscussFragment();
    ExamFragment notesFragment = new ExamFragment();
    Fragment[] tabFragments = new Fragment[]{coursewareFragment, notesFragment, discussFragment};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail_new);

        // Continues only when the extras hold a non-empty course_id and a user is logged in;
        // otherwise posts the menu event and finishes.
        if (readIntentExtras()) {
            if (UserUtils.isLogin()) {
                savedState = savedInstanceState != null;
                reinitOnNewIntent = false;
                logDebug("create" + quitRequested + " " + quizShowing + " " + landscape + " " + quizPlugin);
                // Views must exist before the tabs and orientation use them, and initData creates
                // the settings that onResume reads; the indicator is set after initData because
                // the "tab" extra may change currentTab there.
                initView();
                setupTabs();
                setupOrientation();
                initData();
                tabIndicator.setCurrentItem(currentTab);
                initListener();
                loadCourseIsFree();
                // Registered only on the successful path; the early finish never registers.
                EventBus.getDefault().register(this);
                return;
            }
        }
        EventBus.getDefault().post(new MenuItemEvent(new XTMenuItem("", 44), null));
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        currentActivity = this;
        logDebug("resume" + quitRequested + " " + quizShowing + " " + landscape);
        wifiOnly = settings.getBoolean("wifi", true);
        showQuizEnabled = settings.getBoolean("show_quiz", true);
        if (isCourseMissing()) {
            return;
        }
        // Returning from pause: reloads the progress row, uses its stored point only when no point
        // is held in memory, reloads the current video without restarting it, then puts back the
        // autoplay state saved in onPause.
        if (needsResume && !quizShowing && !quitRequested) {
            courseSync = TableCourseSync.getTableCourseSync(UserUtils.getUid(), courseId, true);
            if (videoTimePoint == 0) {
                videoTimePoint = courseSync.getVideoPoint();
            }
            videoPlayer.setCourseType(courseSync.courseType);
            refreshCurrentVideo(false);
            needsResume = false;
            if (videoPlayer != null) {
                videoPlayer.setAutoPlaying(autoPlayBeforePause);
            }
            autoPlayBeforePause = false;
        }
        videoPlayer.baseVideoPlayer.vitamioPlayer.getDuration();
        // The layout is rebuilt in landscape because the view sizes may have changed while the
        // screen was away.
        if (landscape) {
            setFullscreenLayout();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so readIntentExtras reads the new extras; if they lack a
        // course id or the user is logged out, the screen stays as it was.
        setIntent(intent);
        if (readIntentExtras()) {
            if (UserUtils.isLogin()) {
                // Closes the current playback and rebuilds views, orientation, data and listeners;
                // the flag makes initView reuse the player. EventBus is already registered from
                // onCreate.
                reinitOnNewIntent = true;
                if (videoPlayer != null) {
                    videoPlayer.onPageClose();
                }
                initView();
                setupOrientation();
                initData();
                initListener();
                setupTabs();
                return;
            }
        }
    }

    /**
     * Stores the course-wide free flag in preferences under the course id; onChildClickListener
     * reads it. When offline nothing is stored and the earlier value, or false, is used.
     */
    private void loadCourseIsFree() {
        if (SystemUtils.isNetworkAvailable(this)) {
            ApiManager.getInstance().getFreeCheckApi().getCourseIsFree(UserUtils.getAccessTokenHeader(), courseId, new CourseChapterFreeCallback() {
                @Override
                public void onSuccess(final boolean isFree, String msg, String strJson) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PreferenceUtils.setPrefBoolean(NCourseDetailNewActivity.this, courseId, isFree);
                        }
                    });
                }
            });
        }
    }

    /**
     * Wires the three prebuilt fragments into the pager and indicator; the page listener tracks
     * currentTab and swaps the more button's icon.
     */
    private void setupTabs(){
        coursewareFragment.setOnExpListViewListener(this);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tpi_course_detail);
        contentPager = (ViewPager) findViewById(R.id.vp_course_detail_content);
        contentPager.setOffscreenPageLimit(tabFragments.length);

        pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager());
        contentPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(contentPager);
        tabIndicator.setCurrentItem(currentTab);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentTab = position;
                // Index 2 is the discussion page, where the more button becomes a publish button;
                // initListener opens the publish screen for the same index.
                if (position == tabIndexExam) {
                    moreButton.setBackgroundResource(R.drawable.public_discuss);
                } else {
                    moreButton.setBackgroundResource(R.drawable.ic_course_detail_more);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Pager adapter that serves the prebuilt fragments instead of creating new ones, so the
     * activity keeps direct references to them.
     */
    class CoursePagerAdapter extends FragmentPagerAdapter {
        FragmentManager fragmentManager;

        public CoursePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentManager = fragmentManager;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment the FragmentManager restored by tag rather than
            // the instance in tabFragments.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String fragmentTag = fragment.getTag();

            // When this tab is flagged for reload, the found fragment is removed and the array's
            // instance is added under the same tag, so later lookups by tag find the new one.
            if (tabReloadFlags[position % tabReloadFlags.length]) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(fragment);
                fragment = tabFragments[position % tabFragments.length];
                ft.add(container.getId(), fragment, fragmentTag);
                ft.attach(fragment);
                ft.commit();

                tabReloadFlags[position % tabReloadFlags.length] = false;
            }

            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments[position % tabFragments.length];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position % tabTitles.length];
        }

    }

    /**
     * Binds the views and creates the quiz plugin; the player is created only on first build or
     * when none exists, so onNewIntent keeps the running one.
     */
    @Override
    public void initView() {
        courseDetailLayout = (RelativeLayout) findViewById(R.id.frg_course_detail);
        courseCoverLayout = (FrameLayout) findViewById(R.id.fl_course_cover);
        alreadyWatchText = (TextView) courseCoverLayout.findViewById(R.id.tv_already_watch);
        startPlayLayout = (LinearLayout) courseCoverLayout.findViewById(R.id.ll_start_play);
        startPlayText = (TextView) courseCoverLayout.findViewById(R.id.tv_start_play);
        chapterNameText = (TextView) courseCoverLayout.findViewById(R.id.tv_chapter_name);
        courseCoverImage = (ImageView) courseCoverLayout.findViewById(R.id.iv_course_cover);
        guideImage = (ImageView) findViewById(R.id.iv_guide);
        // Applies the remembered cover state so a rebuild does not show the cover again after
        // playback has begun.
        if (coverVisible) {
            courseCoverLayout.setVisibility(View.VISIBLE);
        } else {
            courseCoverLayout.setVisibility(View.GONE);
        }

        moreLayout = (FrameLayout) findViewById(R.id.fl_more);
        moreButton = (TextView) findViewById(R.id.tv_action_more);
        backButton = (ImageView) findViewById(R.id.action_back);
        playerLayout = (RelativeLayout) findViewById(R.id.activity_course_detail_player);
        if (!reinitOnNewIntent || videoPlayer == null) {
            videoPlayer = new VideoPlayer(this, playerLayout, courseId, downloadFlag, true);
        }
        videoPlayer.setOnVideoPauseListener(this);
        videoPlayer.setOnPlayerListener(this);

        actionBarLayout = (LinearLayout) findViewById(R.id.layout_actionbar);
        quizCloseView = (ImageView) findViewById(R.id.quiz_close);
        // The quiz view is inflated through the stub; its close button starts hidden and selected.
        quizPlugin = new QuizPluginView(this, (ViewStub) findViewById(R.id.quiz_stub), R.id.quiz_fragment, quizCloseView, this);
        quizPlugin.setRestoring(savedState);
        quizCloseView.setSelected(true);
        quizCloseView.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        // Creates the settings helper used by onResume, prepareCourseData and the guide listener,
        // so initData must run before the first onResume.
        settings = new PreferenceHelper(this, "settings");
        // The guide is hidden once it was dismissed before or when the screen was opened from
        // tips.
        if (settings.getBoolean("course_detail_guide", false) || fromLookTips) {
            guideImage.setVisibility(View.GONE);
        } else {
            guideImage.setVisibility(View.VISIBLE);
        }

        // Clears quiz flags from any earlier screen state before new data is loaded.
        quitRequested = false;
        quizShowing = false;

        pageID = "COURSEWARE#" + courseId;
        // Empty placeholders so later code can read course and courseSync before the detail
        // response arrives.
        course = new TableCourse();
        courseSync = new TableCourseSync();

        if (!TextUtils.isEmpty(tabName)) {
            if (tabName.equals(tabCourse)) {
                currentTab = tabIndexCourse;
            } else if (tabName.equals(tabBulletin)) {
                currentTab = tabIndexBulletin;
            } else if (tabName.equals(tabExam)) {
                currentTab = tabIndexExam;
            }
        }

        // Three independent requests; only the detail response goes on to prepareCourseData.
        loadCourseDetail();
        loadDownloadPermission();
        loadCourseLog();

    }

    /**
     * Runs after the detail response. Finishes the screen when the course start time has not
     * passed; otherwise resets chapter state, syncs position (online mode) and loads the cover
     * image.
     */
    private void prepareCourseData(boolean isCertCourse) {
        refreshFlag = isCertCourse;

        if (!Utils.isTimePast(course.getStartTime(), false)) {
            finish();
            return;
        }

        visitRecord = new TableVisitRecord();
        verticalVideo = new TableVerticalVideo();
        chapterStateMap = new TableReadChapter().getChapterStateMap(UserUtils.getUid(), courseId);

        chapters = new ArrayList<>();

        // Downloaded-video mode skips the server sync and only runs checkConnection.
        if (downloadFlag != 900) {
            requestSyncCourse(true);
        } else {
            checkConnection();
        }

        wifiOnly = settings.getBoolean("wifi", true);
        // Asks the server for the enroll state only when the local row is not verified as "true",
        // verification is active for the course and the network is up.
        if ((courseSync.getVerified() == null || !courseSync.getVerified().toLowerCase().equals("true"))
                && course.isVerifyActive()) {
            if (SystemUtils.isNetworkAvailable(this)) {
                ApiManager.getInstance().getEnrollApi().checkEnroll(UserUtils.getAccessTokenHeader(), courseId, enrollCallback());
            }
        }

        ImageLoader.getInstance().loadImage(course.bigThumbnail, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                if (loadedImage != null) {
                    // The processed drawable comes back through this handler; the original bitmap
                    // is recycled only after the drawable is set on the cover.
                    BitmapProcessor.process(loadedImage, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            Drawable drawable = (Drawable) msg.obj;
                            courseCoverImage.setImageDrawable(drawable);
                            loadedImage.recycle();
                        }
                    });
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    /**
     * Returns 0 for any value that does not parse, e.g. null or "12a", so a bad heartbeat field
     * counts as zero.
     */
    private int parseIntSafe(String text) {
        int coinNum = 0;
        try {
            coinNum = Integer.parseInt(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coinNum;
    }

    /**
     * Lets the sync failure callbacks, which post message 0, run checkConnection on the main
     * thread; message 1 does the same and message 2 does nothing.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                checkConnection();
            }

            if (msg.what == 1) {
                checkConnection();
            }

            if (msg.what == 2) {

            }
        };
    };

    @Override
    public void onChildClickListener(final ExpandableListView parent, View v,
                                     final int groupPosition, final int childPosition, long id) {
        // Picks the tapped chapter, then decides on the certification prompt: when the course is
        // not stored as free, plays at once without a prompt.
        if (groupPosition <= chapters.size()) {
            final TableChapter chapter = chapters.get(groupPosition);
            chapterId = chapter.getStrChapterID();

            final boolean isFree = PreferenceUtils.getPrefBoolean(NCourseDetailNewActivity.this, courseId, false);
            if (!isFree) {
                playSubChapter(groupPosition, childPosition, chapter, isFree);
            } else {
                // For a free-flagged course the server is asked about this chapter; its answer is
                // passed straight on as needsCertify, so true shows the certification dialog and
                // false plays.
                ApiManager.getInstance().getFreeCheckApi().getCourseChapterIsFree(UserUtils.getAccessTokenHeader(), courseId, chapterId, new CourseChapterFreeCallback() {

                    @Override
                    public void onSuccess(final boolean isFree, String msg, String strJson) {
                        NCourseDetailNewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playSubChapter(groupPosition, childPosition, chapter, isFree);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, String strJson) {
                        // Any failed chapter check plays the sub-chapter without a prompt, posted
                        // to the main thread.
                        playSubChapterLater(groupPosition, childPosition, chapter, false);
                    }

                    @Override
                    public void onNetworkError(int errCode, String errMsg, String strJson) {
                        playSubChapterLater(groupPosition, childPosition, chapter, false);
                    }

                    @Override
                    public void onServerError(int errCode, String errMsg, String strJson) {
                        playSubChapterLater(groupPosition, childPosition, chapter, false);
                    }
                });
            }
        }
    }

    /**
     * Wraps playSubChapter in runOnUiThread for the network callbacks, since it touches views and
     * the player.
     */
    private void playSubChapterLater(final int groupPosition, final int childPosition, final TableChapter chapter, final boolean needsCertify) {
        NCourseDetailNewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playSubChapter(groupPosition, childPosition, chapter, needsCertify);
            }
        });
    }

    /**
     * Handles a chosen sub-chapter by kind: video count above 0 plays it, else problem count above
     * 0 goes to the quiz flow, else video-quiz count above 0 opens the exam, else a not-supported
     * toast.
     */
    private void playSubChapter(int groupPosition, int childPosition, TableChapter chapter, boolean needsCertify) {
        if (needsCertify) {
            String tips = "此章节需申请课程认证后再观看！";
            showCertifyDialog(tips);
        } else {
            SubChapterBean subChapter = chapter.getSequenceList().get(childPosition);
            if (subChapter.getVideoQuatity() > 0) {
                // Stores the new position and marks playback as started, so onPause will save it.
                sequencePosition = childPosition;
                chapterPosition = groupPosition;
                this.chapterId = chapter.getStrChapterID();
                sequenceId = subChapter.getSubChapterID();
                hasStartedVideo = true;
                if (coursewareFragment != null) {
                    coursewareFragment.getAdapter().setSelected(groupPosition, childPosition);
                    coursewareFragment.getAdapter().notifyDataSetChanged();
                }

                String subChapterId = chapters.get(chapterPosition).getSequenceList().get(sequencePosition).getSubChapterID();
                DownloadBean isDownloadBean = downloadMap.get(subChapterId);
                if (isDownloadBean != null) {
                    // Download status 5 is what counts as complete here; any other status or no
                    // entry leaves downloadComplete false.
                    if (5 == isDownloadBean.getDownloadStatus().getDownloadStatus()) {
                        downloadComplete = true;
                    } else {
                        downloadComplete = false;
                    }
                } else {
                    downloadComplete = false;
                }

                videoPlayer.setNevagationList(chapters.get(groupPosition).getSequenceList(), chapters.get(groupPosition).getStrChapterName(), childPosition);
                // On mobile data without Wi-Fi, with no complete download and no earlier consent,
                // the prompt is shown and autoplay is not set; the dialog's buttons decide whether
                // to play.
                if (!downloadComplete && !SystemUtils.isWifiConnected(this)
                        && SystemUtils.isMobileConnected(this) && !wifiPromptDismissed) {

                    if (wifiDialog == null || !wifiDialog.isShowing()) {
                        showWifiDialog();
                    }
                } else {
                    videoPlayer.setAutoPlaying(true);
                }
                // fromStart is true, so handleVerticalsLoaded starts the chosen video at 0 rather
                // than at a saved point.
                prepareSubChapter(groupPosition, childPosition, false, true);
                // Clears any quiz state left from the previous video.
                quizPlugin.reset();
                if (courseCoverLayout.isShown()) {
                    courseCoverLayout.setVisibility(View.GONE);
                    coverVisible = false;
                }
            } else if (subChapter.getProblemQuatity() > 0) {
                handleQuizSequence(subChapter);
            } else if (subChapter.getVideoQuizQuatity() > 0) {
                openExamActivity(subChapter);
            } else {
                ToastHelper.makeText(this, getResources().getString(R.string.toast_not_support_type), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Confirmation dialog whose confirm opens the course introduction for this course and finishes
     * this screen; cancel does nothing.
     */
    private void showCertifyDialog(String tips) {
        ConfirmDialog certifyDialog = new ConfirmDialog(NCourseDetailNewActivity.this, R.style.DefaultDialog);
        certifyDialog.setConfirmText("申请认证");
        certifyDialog.setMessage(tips);
        certifyDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onInput(String content) {

            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent(NCourseDetailNewActivity.this, NCourseIntroduceActivity.class);
                intent.putExtra("course_id", courseId);
                startActivity(intent);
                NCourseDetailNewActivity.this.finish();
            }

            @Override
            public void onCancel() {

            }
        });
        certifyDialog.show();
    }

    @Override
    public void videoPause(boolean isPlaying) {

    }

    @Override
    public void initListener() {
        // The start button hides the cover for good and plays the current position with fromStart
        // false, so a saved point is resumed.
        startPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courseCoverLayout.setVisibility(View.GONE);
                coverVisible = false;
                videoPlayer.setAutoPlaying(true);
                refreshCurrentVideo(false);
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the discussion tab the button publishes a post; on the others it shows the
                // popup, created once with the certification state at that moment.
                if (currentTab == tabIndexExam) {
                    DiscussPublishActivity.start(NCourseDetailNewActivity.this, courseId);
                } else {
                    if (morePopup == null){
                        morePopup = new MorePopupWindow(NCourseDetailNewActivity.this, moreButton, needsCertification());
                    }
                    morePopup.setOnCourseMoreListener(NCourseDetailNewActivity.this);
                    morePopup.showWindow();
                }
            }
        });

        videoPlayer.setUploadHeartLogSuccInterf(new HeartBeatCallback() {
            @Override
            public void onUploadSuccess(final HeartBeatBean heartBeat, String strJson) {
                // A toast is shown only when the heartbeat reports a non-zero count; e.g. time
                // "300" and count "2" show 5 minutes and 2, in the layout for the current
                // orientation.
                if (parseIntSafe(heartBeat.getBean_num()) != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (landscape) {
                                WatchTimeToast.makeLandscape(currentActivity, parseIntSafe(heartBeat.getTime_len())
                                        / secondsPerMinute, parseIntSafe(heartBeat.getBean_num()), Toast.LENGTH_SHORT).show();
                            } else {
                                WatchTimeToast.makePortrait(currentActivity, parseIntSafe(heartBeat.getTime_len())
                                        / secondsPerMinute, parseIntSafe(heartBeat.getBean_num()), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }
        });

        backButton.setOnClickListener(this);
        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persisting the flag keeps the guide hidden on later visits, as initData checks
                // it.
                settings.putBoolean("course_detail_guide", true);
                guideImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the course detail behind a loading dialog; also called again from the network event
     * when no chapters are loaded yet.
     */
    private void loadCourseDetail() {
        CustomProgressDialog loading = CustomProgressDialog.createLoadingDialog(this);
        ApiManager.getInstance().getCourseDetailApi().getCourseDetail(UserUtils.getAccessTokenHeader(), courseId, loading, new CourseDetailCallback() {

            @Override
            public void onNetworkError(int errCode, String errMsg, String strJson) {
                saveReqErrLog(1, errMsg, strJson);
                super.onNetworkError(errCode, errMsg, strJson);
            }

            @Override
            public void onServerError(int errCode, String errMsg, String strJson) {
                saveReqErrLog(1, errMsg, strJson);
                super.onServerError(errCode, errMsg, strJson);
            }

            @Override
            public void onSuccess(final GetCourseDetailDataBean data, final String strJson) {
                saveReqSuccLog(strJson);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isCertCourse = false;
                        if (course == null) {
                            course = new TableCourse();
                        }
                        // Copies the response into course; type 1 marks a certification course,
                        // which prepareCourseData receives as isCertCourse.
                        course.convertEnrollData(data);
                        if (course.getCourseType() == 1) {
                            isCertCourse = true;
                        }       //1:认证课程

                        if (courseSync == null) {
                            courseSync = new TableCourseSync();
                        }
                        // Keeps the verified flag on the progress row so the enroll and
                        // certification checks can read it.
                        courseSync.setVerified(data.isVerified());

                        showLearnedTime(course.learnedVideoLength, course.totalVideoLength);

                        prepareCourseData(isCertCourse);
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg, String strJson) {
                saveReqErrLog(1, errMsg, strJson);
                super.onFailure(errCode, errMsg, strJson);
            }
        });
    }

    private void loadDownloadPermission() {
        ApiManager.getInstance().getDownloadAuthApi().checkDownloadPermission(UserUtils.getAccessTokenHeader(), courseId, new DownloadPermissionCallback() {

            @Override
            public void onNetworkError(int errCode, String errMsg, String strJson) {
                saveReqErrLog(1, errMsg, strJson);
            }

            @Override
            public void onServerError(int errCode, String errMsg, String strJson) {
                saveReqErrLog(1, errMsg, strJson);
            }

            @Override
            public void onSuccess(boolean forbidden, String strJson) {
                saveReqSuccLog(strJson);
                // The only place downloadForbidden changes; failures leave it true.
                downloadForbidden = forbidden;
            }

            @Override
            public void onFailure(int errCode, String errMsg, String strJson) {
                saveReqErrLog(1, errMsg, strJson);
            }
        });
    }

    private void loadCourseLog() {
        ApiManager.getInstance().getCourseLogApi().sendCourseLog(UserUtils.getAccessTokenHeader(), courseId, new CourseLogCallback() {

            @Override
            public void onNetworkError(int errCode, String errMsg, String strJson) {
                saveReqErrLog(1, errMsg, strJson);
            }

            @Override
            public void onServerError(int errCode, String errMsg, String strJson) {
                saveReqErrLog(1, errMsg, strJson);
            }

            @Override
            public void onSuccess(boolean success, String strJson) {
                saveReqSuccLog(strJson);
            }

            @Override
            public void onFailure(int errCode, String errMsg, String strJson) {
                saveReqErrLog(1, errMsg, strJson);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The back button behaves like the back key in portrait: posts the menu event and
        // finishes.
        if (v == backButton) {
            EventBus.getDefault().post(new MenuItemEvent(new XTMenuItem("", 44), null));
            finish();
        }
    }

    /**
     * Copies all extras into fields and also gives the course id to the courseware and discussion
     * fragments. Returns true only when course_id is non-empty; a missing bundle returns false
     * without touching fields.
     */
    private boolean readIntentExtras() {
        boolean hasParams = false;

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            courseId = extras.getString("course_id");
            coursewareFragment.setCourseId(courseId);
            discussFragment.setCourseId(courseId);
            tabName = extras.getString("tab");
            downloadFlag = extras.getInt("download");
            chapterPosition = extras.getInt("chatper_position", 0);
            sequencePosition = extras.getInt("subchapter_position", 0);
            chapterId = extras.getString("chapter_id");
            sequenceId = extras.getString("sequence_id");
            videoId = extras.getString("video_id");
            String videoTime = extras.getString("video_time_point");
            if (!TextUtils.isEmpty(videoTime)) {
                // The extra is in seconds while the player uses milliseconds, e.g. "90" becomes
                // 90000.
                videoTimePoint = Long.parseLong(videoTime) * 1000L;
            }
            fromResume = extras.getBoolean("from_resume");
            fromLookTips = extras.getBoolean("from_look_tips", false);
            fromOuter = extras.getBoolean("from_outer", false);
            hasParams = !TextUtils.isEmpty(courseId);
        }

        return hasParams;
    }

    /**
     * True when there is no course id or the user is logged out; lifecycle methods use it to skip
     * course work.
     */
    private boolean isCourseMissing() {
        return TextUtils.isEmpty(courseId) || !UserUtils.isLogin();
    }

    /**
     * Logs at error level under the tag "coursedetail" regardless of build type.
     */
    private void logDebug(String msg) {
        Log.e("coursedetail", msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pushes the current position to the server only while a video is playing and the network
        // is up.
        if (SystemUtils.isNetworkAvailable(this) && videoPlayer.isPlaying()) {
            syncCourseProgress();
        }

        if (isCourseMissing()) {
            return;
        }

        // Captures the player's current video, point and index so onResume and the progress row
        // use them.
        needsResume = true;
        PlayeringDataBean playeringDataBean = videoPlayer.getPlayeringDataBean();

        this.videoId = playeringDataBean.getStrVideoID();
        this.videoTimePoint = playeringDataBean.getStrVideoPlayeringPosition();
        this.videoPosition = playeringDataBean.getIntVideoPosition();

        // In downloaded-video mode, the matching download row (by cc id and course) is marked
        // watched and saved under the key courseId#ccId.
        if (downloadFlag == 900) {
            TableDownloadBean downloadBean = (TableDownloadBean) new TableDownloadBean().querySingle(null, "cc_id = ? and course_id = ?", new String[]{
                    playeringDataBean.getStrCCID(), courseId}, null, null, null);
            if (downloadBean != null) {
                downloadBean.isWatch = true;
                downloadBean.uniqueId = this.courseId + "#" + downloadBean.ccId;
                downloadBean.insert(true, "unique_id", downloadBean.uniqueId);
            }
        }

        // Online mode writes the position to the local progress row with the current time as both
        // sync time and order, then tells course lists to refresh.
        if (hasStartedVideo) {
            if (downloadFlag != 900 && course != null && courseSync != null) {
                courseSync.setCourseStatus(course.courseStartStatus);
                courseSync.setCouseSync(UserUtils.getUid(), course.getThumbnail(), course.getCourseName(), this.courseId);
                long time = System.currentTimeMillis();
                courseSync.setTimeSync(time);
                courseSync.courseOrder = time;
                courseSync.updateCourseSync(true, chapters.size(), chapterId, chapterPosition, sequenceId,
                        sequencePosition, videoId, videoPosition, videoTimePoint);

                EventBus.getDefault().post(new MyCourseRefreshEvent("refreshMyCourseOpen"));
                EventBus.getDefault().post(new MyCourseRefreshEvent("refreshMyCourseFinish"));
            }
        }
        // Saves and turns off autoplay so the video does not start by itself on return; skipped
        // while a quiz is showing or a quit was requested.
        if (videoPlayer != null && !quizShowing && !quitRequested) {
            autoPlayBeforePause = videoPlayer.isAutoPlaying();
            videoPlayer.setAutoPlaying(false);
        }

    }

    /*
    * 同步课程进度
    * */
    private void syncCourseProgress() {
        // Reports the current position to the server. The player's point is used when above 0,
        // otherwise the stored videoTimePoint; the value is sent as whole seconds, e.g. 125000 ms
        // becomes "125".
        HttpHeader header = UserUtils.getAccessTokenHeader();

        SyncCourseReqBean bean = new SyncCourseReqBean();
        bean.setStrVideoId(videoPlayer.getPlayeringDataBean().getStrVideoID());
        bean.setVersionCode(Utils.getAppVersionCode(this));
        long milliseconds = videoPlayer != null && videoPlayer.getPlayeringDataBean().getStrVideoPlayeringPosition() > 0 ?
                videoPlayer.getPlayeringDataBean().getStrVideoPlayeringPosition() : videoTimePoint;
        bean.setStrCurrentVideoPosition(String.valueOf((int) milliseconds / 1000));
        bean.setStrCourseID(courseId);
        bean.setStrChapterID(chapterId);
        bean.setStrSequentialID(sequenceId);
        bean.setStrTimestamp(String.valueOf(System.currentTimeMillis()));
        // No loading dialog and showLoading false, so failures do not post to uiHandler.
        ApiManager.getInstance().getSyncCourseApi().syncCourse(header, null, bean, syncCallback(false));
    }

    /**
     * Lets outside code mark that the screen is being left for an exam, so onDestroy skips
     * clearPendingRecord.
     */
    public void setLeavingForExam(boolean leaveForExam) {
        this.leavingForExam = leaveForExam;
    }

    @Override
    protected void onDestroy() {
        // Dialogs and the sensor are released first, before any early return below.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (wifiDialog != null) {
            if (wifiDialog.isShowing()) {
                wifiDialog.dismiss();
            }
            wifiDialog = null;
        }

        if (remindDialog != null) {
            if (remindDialog.isShowing()) {
                remindDialog.dismiss();
            }
            remindDialog = null;
        }

        logDebug("onDestroy" + quitRequested + " " + quizShowing + " " + landscape);
        if (isCourseMissing()) {
            super.onDestroy();
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.onPageClose();
        }
        if (course == null) {
            super.onDestroy();
            return;
        }
        // For a certification-type row, any stored pending record is submitted unless the screen
        // is being left for an exam or the camera.
        if (courseSync != null && courseSync.courseType == 1 && !leavingForExam){
            clearPendingRecord();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void videoFinish() {

    }

    /**
     * The player's back action toggles orientation like the resize button.
     */
    @Override
    public void back() {
        resize();
    }

    /**
     * Moves to the previous sub-chapter that has video, crossing into earlier chapters; does
     * nothing in downloaded-video mode.
     */
    @Override
    public void findPre() {
        if (downloadFlag == 900) {
            return;
        }

        if (chapters != null && chapters.size() > chapterPosition) {
            // Locks the activity; the recursive calls re-enter the same monitor, which Java
            // allows.
            synchronized (this) {
                List<SubChapterBean> sequenceBeans = chapters.get(chapterPosition).getSequenceList();
                sequencePosition--;
                if (sequencePosition < sequenceBeans.size() && sequencePosition >= 0) {
                    // A sub-chapter without video is skipped by recursing, which steps back once
                    // more.
                    if (sequenceBeans.get(sequencePosition).getVideoQuatity() <= 0) {
                        findPre();
                    } else {
                        SubChapterBean sequenceBean = sequenceBeans.get(sequencePosition);
                        chapterId = chapters.get(chapterPosition).getStrChapterID();
                        sequenceId = sequenceBean.getSubChapterID();
                        hasStartedVideo = true;
                        if (coursewareFragment != null && coursewareFragment.getAdapter() != null) {
                            coursewareFragment.getAdapter().setSelected(chapterPosition, sequencePosition);
                            coursewareFragment.getAdapter().notifyDataSetChanged();
                        }

                        videoPlayer.setNevagationList(sequenceBeans, chapters.get(chapterPosition).getStrChapterName(), sequencePosition);
                        prepareSubChapter(chapterPosition, sequencePosition, false, false);
                    }
                } else {
                    // At the start of a chapter, moves to the previous chapter and sets the
                    // position to its size so the recursive call steps to its last item; e.g.
                    // moving from chapter 1 item 0 with chapter 0 holding 3 items lands on item 2.
                    chapterPosition--;
                    if (chapterPosition < chapters.size() && chapterPosition >= 0) {
                        sequencePosition = chapters.get(chapterPosition).getSequenceList().size();
                        findPre();
                    } else {
                        // Before the first chapter, the chapter is restored and the position reset
                        // to 0, leaving the selection at the start.
                        chapterPosition++;
                        sequencePosition = 0;
                    }
                }
            }
        }
    }

    /**
     * Moves to the next sub-chapter that has video, crossing into later chapters; in
     * downloaded-video mode finishing the video ends the screen.
     */
    @Override
    public void findNext() {
        if (downloadFlag == 900) {
            EventBus.getDefault().post(new MenuItemEvent(new XTMenuItem("", 44), null));
            finish();
            return;
        }
        if (chapters != null && chapters.size() > chapterPosition) {
            List<SubChapterBean> sequenceBeans = chapters.get(chapterPosition).getSequenceList();
            sequencePosition++;
            if (sequencePosition < sequenceBeans.size()) {
                if (sequenceBeans.get(sequencePosition).getVideoQuatity() <= 0) {
                    // Sub-chapters without video are skipped by recursing once more.
                    findNext();
                } else {
                    SubChapterBean sequenceBean = sequenceBeans.get(sequencePosition);
                    chapterId = sequenceBean.getChapterID();
                    sequenceId = sequenceBean.getSubChapterID();
                    hasStartedVideo = true;
                    if (coursewareFragment.getAdapter() != null && coursewareFragment != null) {
                        coursewareFragment.getAdapter().setSelected(chapterPosition, sequencePosition);
                        coursewareFragment.getAdapter().notifyDataSetChanged();
                    }

                    videoPlayer.setNevagationList(sequenceBeans, chapters.get(chapterPosition).getStrChapterName(), sequencePosition);
                    prepareSubChapter(chapterPosition, sequencePosition, false, false);
                }
            } else {
                chapterPosition++;
                if (chapterPosition < chapters.size()) {
                    // Entering a new chapter sets -1 so the recursive call's increment lands on
                    // item 0.
                    sequencePosition = -1;
                    findNext();
                } else {
                    // Past the last chapter a toast says everything was played, and both positions
                    // are stepped back; e.g. 5 chapters, last one of 3 items: from item 2 it goes
                    // to chapter 5, then returns to chapter 4, item 2.
                    ToastHelper.makeText(this, R.string.toast_play_all_video, Toast.LENGTH_SHORT).show();
                    chapterPosition--;
                    sequencePosition--;
                }
            }
        }
    }

    @Override
    public void start(boolean start) {

    }

    /**
     * Requests the opposite orientation and flips landscape; the layout itself is rebuilt in
     * onConfigurationChanged. Downloaded-video mode finishes instead.
     */
    @Override
    public void resize() {
        if (downloadFlag == 900) {
            EventBus.getDefault().post(new MenuItemEvent(new XTMenuItem("", 44), null));
            finish();
            return;
        }
        if (!landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            landscape = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            landscape = false;
        }
    }

    @Override
    public void updateVideoStatus() {

    }

    @Override
    public void onTouchUIChange(int visible) {

    }

    @Override
    public void changeIndex(int groupPosition, int childPosition) {

    }

    @Override
    public void share(View view) {
        sharePopup = new SharePopupWindow(this, view);
        // The local courseId below shadows the field and comes from the loaded course.
        String url = Urls.U_SHARE + courseId;
        String text = getString(R.string.share_pre) + "《" + course.getCourseName() + "》" + getString(R.string.share_behind);
        String shareImgSmall = course.getThumbnail();
        String shareTitle = course.getCourseName();
        String courseId = course.getCourseID();

        sharePopup.initShareContent(courseId, url, text, shareImgSmall, shareTitle, true, true);
        sharePopup.setShareType("course");
        sharePopup.show();
    }

    @Override
    public void download() {
        // Acts on the current sub-chapter only when both positions are in range; the map lookup
        // uses the stored sequenceId.
        if (chapterPosition < chapters.size()) {
            if (chapters.get(chapterPosition).getSequenceList().size() > sequencePosition) {
                SubChapterBean subChapterBean = chapters.get(chapterPosition).getSequenceList().get(sequencePosition);
                DownloadBean isDownloadBean = downloadMap.get(sequenceId);
                if (isDownloadBean == null) {
                    ToastHelper.makeText(this, R.string.toast_add_download, Toast.LENGTH_SHORT).show();
                    // No entry yet: the sources are fetched with isDownload true, which queues the
                    // download.
                    prepareSubChapter(chapterPosition, sequencePosition, true, false);
                } else {
                    // Running or queued downloads and finished downloads only get a toast; any
                    // other status is queued again.
                    switch (isDownloadBean.getDownloadStatus()) {
                        case DOWNLAODING:
                        case INQUEUQ:
                            ToastHelper.makeText(this, R.string.toast_add_downloaded, Toast.LENGTH_SHORT).show();
                            break;
                        case COMPLETE:
                            ToastHelper.makeText(this, R.string.toast_download_complete, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            ToastHelper.makeText(this, R.string.toast_add_download, Toast.LENGTH_SHORT).show();
                            prepareSubChapter(chapterPosition, sequencePosition, true, false);
                            break;
                    }
                }
            }
        }
    }

    public void onEventMainThread(NetworkStateEvent event) {
        // Shows a network error when neither mobile nor Wi-Fi is up.
        if (!event.isMobile() && !event.isWifi()) {
            Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }

        // Switching to mobile data during playback asks again unless the user already agreed or a
        // prompt is showing.
        if (event.isMobile() && videoPlayer.isPlaying() && !wifiPromptDismissed && (wifiDialog == null || !wifiDialog.isShowing())) {
            showWifiDialog();
        }

        // Reloads the course once connectivity returns and no chapters were loaded.
        if ((chapters == null || chapters.size() == 0) && (event.isMobile() || event.isWifi())) {
            loadCourseDetail();
        }
    }

    /**
     * The dialog is built once and reused; it is shown only while this activity is on top, so a
     * background switch to mobile data shows nothing.
     */
    private void showWifiDialog() {
        if (wifiDialog == null) {
            wifiDialog = new VideoConfirmDialog(this, R.style.DefaultDialog, new VideoConfirmDialog.VideoConfirmListener() {

                @Override
                public void onCancel() {
                    // Stopping clears the consent, so the next mobile-data check prompts again.
                    videoPlayer.startVideo(false);
                    wifiPromptDismissed = false;
                }

                @Override
                public void onConfirm() {
                    // Continuing starts the video if it is not already playing and records
                    // consent.
                    if (!videoPlayer.isPlaying()) {
                        videoPlayer.startVideo(true);
                    }
                    wifiPromptDismissed = true;
                }

                @Override
                public void onDismissed() {
                    // After dismissal the player gets startVideo(false) 500 ms later on uiHandler.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoPlayer.startVideo(false);
                        }
                    }, 500);

                }
            });

            wifiDialog.setMessage(getString(R.string.text_no_wifi_play));
            wifiDialog.setCancelText(getString(R.string.text_stop_play));
            wifiDialog.setConfirmText(getString(R.string.text_continue_play));
            if (Utils.isActivityTop(this.getClass(), this)) {
                wifiDialog.show();
            }
        } else {
            if (Utils.isActivityTop(this.getClass(), this)) {
                wifiDialog.show();
            }
        }
    }

    /**
     * Called by the player when its play button changes; prompts under the same mobile-data rules
     * as a chapter tap.
     */
    @Override
    public void playBtnShow(boolean isShow) {
        if (SystemUtils.isMobileConnected(this) && !SystemUtils.isWifiConnected(this) && !wifiPromptDismissed
                && isShow && !downloadComplete && (wifiDialog == null || !wifiDialog.isShowing())) {
            showWifiDialog();
        }
    }

    /**
     * Selection from the player's list within the current chapter; position is an index into that
     * chapter's sequence list.
     */
    @Override
    public void changeVideoList(int position) {
        synchronized (this) {
            sequencePosition = position;
            TableChapter chapter = chapters.get(chapterPosition);
            SubChapterBean sequenceBean = chapter.getSequenceList().get(position);
            chapterId = chapter.getStrChapterID();
            sequenceId = sequenceBean.getSubChapterID();
            hasStartedVideo = true;
            if (coursewareFragment != null) {
                coursewareFragment.getAdapter().setSelected(chapterPosition, position);
                coursewareFragment.getAdapter().notifyDataSetChanged();
            }
            // A non-video item is skipped with findNext, which advances from this position;
            // otherwise it plays from the start.
            if (sequenceBean.getVideoQuatity() <= 0) {
                findNext();
            } else {
                videoPlayer.setAutoPlaying(true);
                prepareSubChapter(chapterPosition, sequencePosition, false, true);
            }
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
            // Indexes 0 and 1 of the accelerometer values; sideways means the x pull is larger,
            // e.g. x 9.5 and y 0.3 gives landscape.
            float x = event.values[SensorManager.DATA_X];
            float y = event.values[SensorManager.DATA_Y];
            boolean isLandscape = Math.abs(x) > Math.abs(y);
            landscapeBySensor = isLandscape;
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    /**
     * Downloaded-video mode is locked to landscape; otherwise the user's rotation rules apply. The
     * layout follows the current screen size and the accelerometer feeds landscapeBySensor.
     */
    public void setupOrientation() {
        if (downloadFlag != 900) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        Utils.getScreenMessage(this);

        // A square or tall screen gets the portrait layout; a wide one gets the fullscreen flag
        // and landscape layout.
        if (ConstantUtils.SCREEN_HEIGHT >= ConstantUtils.SCREEN_WIDTH) {
            setPortraitLayout();
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setFullscreenLayout();
            landscape = true;
        }

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Normal delay rate; onDestroy unregisters the listener.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Makes the player, and the cover while visible, fill the screen, hides the action bar and
     * more area, and closes the more popup.
     */
    private void setFullscreenLayout() {
        moreLayout.setVisibility(View.INVISIBLE);
        Utils.getScreenMessage(this);
        actionBarLayout.setVisibility(View.GONE);
        playerLayout.getLayoutParams().height = ConstantUtils.SCREEN_HEIGHT;
        playerLayout.getLayoutParams().width = ConstantUtils.SCREEN_WIDTH;

        videoPlayer.setLandscape();
        playerLayout.invalidate();
        if (courseCoverLayout.getVisibility() == View.VISIBLE) {
            courseCoverLayout.getLayoutParams().height = ConstantUtils.SCREEN_HEIGHT;
            courseCoverLayout.getLayoutParams().width = ConstantUtils.SCREEN_WIDTH;
            courseCoverLayout.invalidate();
        }
        dismissMorePopup();
    }

    /**
     * Sizes the player to a 16:9 strip across the width, e.g. 1080 wide gives 1080*9/16 = 607
     * high, shows the action bar and closes the share popup.
     */
    public void setPortraitLayout() {
        moreLayout.setVisibility(View.VISIBLE);
        Utils.getScreenMessage(this);
        actionBarLayout.setVisibility(View.VISIBLE);
        playerLayout.getLayoutParams().height = (ConstantUtils.SCREEN_WIDTH * 9) / 16;
        playerLayout.getLayoutParams().width = ConstantUtils.SCREEN_WIDTH;

        videoPlayer.setPortrait();
        playerLayout.invalidate();
        if (courseCoverLayout.getVisibility() == View.VISIBLE) {
            courseCoverLayout.getLayoutParams().height = (ConstantUtils.SCREEN_WIDTH * 9) / 16;
            courseCoverLayout.invalidate();
        }
        closeSharePopup();
    }

    private void dismissMorePopup() {
        if (morePopup != null && morePopup.isWindowShowing()) {
            morePopup.dismissWindow();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("TAG", "onConfigurationChanged");
        boolean isSystemRotate = Utils.isSystemRotate(this);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setFullscreenLayout();
            landscape = true;
            // After entering landscape, when system auto-rotate is on and the sensor agrees, the
            // forced orientation from resize is replaced by the user's rules so the device can
            // rotate freely again; not in downloaded-video mode or while a quiz is involved.
            if (isSystemRotate && landscapeBySensor && downloadFlag != 900 && !quitRequested && !quizShowing) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // The fullscreen flag is removed from the window attributes and the no-limits flag
            // cleared so the status bar returns in portrait.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            setPortraitLayout();
            landscape = false;

            // Same release of a forced orientation as above, when the sensor also reads portrait.
            if (isSystemRotate && !landscapeBySensor && downloadFlag != 900 && !quitRequested && !quizShowing) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        // Back first closes a step in a visible quiz, then leaves landscape, and only in portrait
        // leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (quizPlugin.isShowing()) {
                quizPlugin.goBack();
            } else if (landscape) {
                resize();
            } else {
                EventBus.getDefault().post(new MenuItemEvent(new XTMenuItem("", 44), null));
                NCourseDetailNewActivity.this.finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share popup so share flows opened from it can finish.
        if (sharePopup != null) {
            sharePopup.onShareActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Rebuilds both positions from chapterId and sequenceId. An unknown chapter id leaves 0 and 0;
     * a known chapter with an unknown sub-chapter id leaves the sub-chapter at 0.
     */
    private void locateCurrentPosition() {
        chapterPosition = 0;
        sequencePosition = 0;
        int cp = 0;
        for (TableChapter chapter : chapters) {
            if (chapter.getStrChapterID().equals(chapterId)) {
                chapterPosition = cp;
                int sp = 0;
                for (SubChapterBean sequence : chapter.getSequenceList()) {
                    if (sequence.getSubChapterID().equals(sequenceId)) {
                        sequencePosition = sp;
                        break;
                    }
                    sp++;
                }
                break;
            }
            cp++;
        }
    }

    /**
     * Downloads each non-empty EN and ZH track of every child video source.
     */
    private void downloadTraces(List<VerticalsBean> verticalsBeans) {
        for (VerticalsBean verticalsBean : verticalsBeans) {
            for (VerticalsChildrenBean verticalsChildrenBean : verticalsBean.getVerticalsChildrenBeanList()) {
                if (!TextUtils.isEmpty(verticalsChildrenBean.getStrTrackEN())) {
                    VideoUtils.downloadTrace(verticalsChildrenBean.getStrTrackEN());
                }
                if (!TextUtils.isEmpty(verticalsChildrenBean.getStrTrackZH())) {
                    VideoUtils.downloadTrace(verticalsChildrenBean.getStrTrackZH());
                }
            }
        }
    }

    /**
     * Marks the sub-chapter as read once, then starts the player. Any exception in the marking
     * step, such as out-of-range positions or a missing adapter, is swallowed so the video still
     * starts.
     */
    private void startPlayback(boolean autoPlaying) {
        try {
            SubChapterBean sequenceBean = chapters.get(chapterPosition).getSequenceList().get(sequencePosition);
            if (chapterStateMap.get(sequenceBean.getSubChapterID()) == null) {
                TableReadChapter.buildReadChapter(UserUtils.getUid(), courseId, sequenceBean.getSubChapterID()).updateReadChapter();
                chapterStateMap.put(sequenceBean.getSubChapterID(), 1);
            }
            if (coursewareFragment != null) {
                coursewareFragment.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
        }

        videoPlayer.startVideo(autoPlaying);
    }

    private void closeSharePopup() {
        if (sharePopup != null) {
            sharePopup.mShareAction.close();
        }
    }

    /**
     * True only for a non-null list with index in range, e.g. size 3 accepts 0 to 2 and rejects 3
     * and -1.
     */
    private boolean isIndexValid(List list, int index) {
        return list != null && list.size() > index && index >= 0;
    }

    private void checkConnection() {
        SystemUtils.isNetworkAvailable(this);
    }

    private void requestChapterList() {
        HttpHeader header = UserUtils.getAccessTokenHeader();
        ApiManager.getInstance().getChapterListApi().getChapterList(header, courseId, null, chapterListCallback());
    }

    /**
     * Loads the local progress row and builds the sync request. A row without chapter or
     * sub-chapter id sends timestamp "0" with only the course; otherwise the stored position is
     * adopted, unless opened from tips, and sent with the stored sync time.
     */
    private void requestSyncCourse(final boolean showLoading) {
        courseSync = TableCourseSync.getTableCourseSync(UserUtils.getUid(), courseId, true);
        videoPlayer.setCourseType(courseSync.courseType);
        SyncCourseReqBean bean = new SyncCourseReqBean();
        if (TextUtils.isEmpty(courseSync.getChapterID()) || TextUtils.isEmpty(courseSync.getSequenceID())) {
            bean.setStrTimestamp("0");
            bean.setStrCourseID(courseId);
        } else {
            if (!fromLookTips) {
                chapterId = courseSync.chapterID;
                videoId = courseSync.getVideoID();
                sequenceId = courseSync.sequenceID;
                videoTimePoint = courseSync.videoPoint;
                videoPosition = courseSync.videoPosition;
                chapterPosition = courseSync.chapterPosition;
                sequencePosition = courseSync.sequencePosition;
            }
            bean.setStrVideoId(videoId);
            bean.setVersionCode(Utils.getAppVersionCode(this));
            // The stored point is in milliseconds and is sent in seconds.
            bean.setStrCurrentVideoPosition(String.valueOf((int) videoTimePoint / 1000));
            bean.setStrCourseID(courseId);
            bean.setStrChapterID(chapterId);
            bean.setStrSequentialID(sequenceId);
            bean.setStrTimestamp(String.valueOf(courseSync.timeSync));
        }

        // Offline or opened with from_resume, the request is skipped and the local position
        // stands.
        if (!SystemUtils.isNetworkAvailable(this) || fromResume) {
            if (showLoading) {
                checkConnection();
            }
            return;
        }

        HttpHeader header = UserUtils.getAccessTokenHeader();
        CustomProgressDialog notify = showLoading ? CustomProgressDialog.createLoadingDialog(this) : null;

        ApiManager.getInstance().getSyncCourseApi().syncCourse(header, notify, bean, syncCallback(showLoading));
    }

    /**
     * The success path adopts the server's position (unless opened from tips), saves it locally
     * for enrolled users, and relocates positions from the ids once chapters exist.
     */
    private SyncCourseCallback syncCallback(final boolean showLoading) {
        return new SyncCourseCallback() {
            @Override
            public void onSuccess(SyncMoreCourseDataBean syncCourseDataBean, String strJson) {
                saveReqSuccLog(strJson);
                final SyncMoreCourseDataBean bean = syncCourseDataBean;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bean != null && !fromLookTips) {
                            chapterId = bean.getStrChapterID();
                            sequenceId = bean.getStrSequentialID();
                            chapterPosition = bean.getIntChapterPosition();
                            sequencePosition = bean.getIntSequentialPosition();

                            // Both server times are converted to timestamps; the order value uses
                            // the last-enter time.
                            courseSync.setTimeSync(Utils.date2timeStampNotISO8601(bean.getLongLastModify()));
                            courseSync.courseOrder = Utils.date2timeStampNotISO8601(bean.getStrLastEnter());
                        }
                        courseSync.setCouseSync(UserUtils.getUid(), course.getThumbnail(), course.getCourseName(), courseId);
                        if (enrolled && chapters != null) {
                            courseSync.updateCourseSync(false, chapters.size(), chapterId, chapterPosition, sequenceId,
                                    sequencePosition, videoId, videoPosition, videoTimePoint);
                        }
                        if (showLoading) {
                            checkConnection();
                        }
                        if (chapters != null) {
                            locateCurrentPosition();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg, String strJson) {
                super.onFailure(errCode, errMsg, strJson);
                saveReqErrLog(1, errMsg, strJson);
                if (showLoading) {
                    // With a loading dialog in use, failures post message 0 so checkConnection
                    // runs on the main thread.
                    uiHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onNetworkError(int errCode, String errMsg, String strJson) {
                saveReqErrLog(1, errMsg, strJson);
                super.onNetworkError(errCode, errMsg, strJson);
                if (showLoading) {
                    uiHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onServerError(int errCode, String errMsg, String strJson) {
                saveReqErrLog(1, errMsg, strJson);
                super.onServerError(errCode, errMsg, strJson);
                if (showLoading) {
                    uiHandler.sendEmptyMessage(0);
                }
            }
        };
    }

    /**
     * Replaces this course's chapter rows in the database and records the visit on the calling
     * thread, then swaps the list contents on the main thread; the list object stays the same
     * instance.
     */
    public void setChapterDatas(ArrayList<GetCourseChapterListBean> data) {
        new TableChapter().rawDelete("strCourseID=?", new String[]{courseId});
        final List<TableChapter> tempChapters = TableChapter.buildChapterList(data, courseId);
        DBUtils.insertAll(tempChapters);
        visitRecord.saveOne(VisitInfoNew.getChapter(courseId));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chapters.clear();
                chapters.addAll(tempChapters);
                refreshChapterViews();
            }
        });
    }

    private ChapterListCallback chapterListCallback() {
        return new ChapterListCallback() {
            @Override
            public void onSuccess(ArrayList<GetCourseChapterListBean> data, String strJson) {
                saveReqSuccLog(strJson);
                setChapterDatas(data);
            }

            @Override
            public void onFailure(int errCode, String errMsg, String strJson) {
                saveReqErrLog(1, errMsg, strJson);
                // Every chapter-list failure shows the same toast.
                sendErrorToast(getString(R.string.toast_get_chapter_fail));
                super.onFailure(errCode, errMsg, strJson);
            }

            @Override
            public void onNetworkError(int errCode, String errMsg, String strJson) {
                saveReqErrLog(1, errMsg, strJson);
                sendErrorToast(getString(R.string.toast_get_chapter_fail));
                super.onNetworkError(errCode, errMsg, strJson);
            }

            @Override
            public void onServerError(int errCode, String errMsg, String strJson) {
                saveReqErrLog(1, errMsg, strJson);
                sendErrorToast(getString(R.string.toast_get_chapter_fail));
                super.onServerError(errCode, errMsg, strJson);
            }
        };
    }


    /**
     * Cleanup after a failed source request: a play request turns autoplay off; a download request
     * clears the loading mark, adding a map entry when none exists.
     */
    private void updateDownloadState(final boolean isDownload, final String subChapterId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isDownload) {
                    videoPlayer.setAutoPlaying(false);
                } else {
                    DownloadBean isDownloadBean = downloadMap.get(subChapterId);
                    if (isDownloadBean == null) {
                        isDownloadBean = new DownloadBean();
                        downloadMap.put(subChapterId, isDownloadBean);
                    }
                    isDownloadBean.setOnLoading(false);
                    if (coursewareFragment != null) {
                        coursewareFragment.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Acts on loaded video sources. A play request chooses the start point; a download request
     * toggles or queues the download by its status.
     */
    private void handleVerticalsLoaded(int chapterPos, int sequencePos, boolean isDownload, String subChapterId, String subChapterName, ArrayList<VerticalsBean> verticalsBeans, boolean fromStart) {
        if (!isDownload) {
            if (downloadFlag != 900) {
                // fromStart plays from 0 with autoplay.
                if (fromStart) {
                    videoPlayer.setVideosList(verticalsBeans, 0, 0, subChapterName, subChapterId, sequencePos);
                    startPlayback(true);
                } else if (fromLookTips) {
                    videoPlayer.setVideosList(verticalsBeans, (int) videoTimePoint, subChapterName, subChapterId, sequencePos, videoId);
                    startPlayback(true);
                    fromLookTips = false;
                } else {
                    // Otherwise the stored progress row decides: the same sub-chapter resumes at
                    // its stored point and index, any other starts at 0, and the current autoplay
                    // setting is kept.
                    TableCourseSync courseSync = TableCourseSync.getTableCourseSync(UserUtils.getUid(), courseId, true);
                    if (!courseSync.getSequenceID().equals(subChapterId)) {
                        videoPlayer.setVideosList(verticalsBeans, 0, 0, subChapterName, subChapterId, sequencePos);
                    } else {
                        videoPlayer.setVideosList(verticalsBeans, (int) courseSync.videoPoint, courseSync.videoPosition, subChapterName, subChapterId, sequencePos);
                    }
                    startPlayback(videoPlayer.isAutoPlaying());
                }
            } else {
                // Downloaded-video mode always starts at 0 with autoplay.
                videoPlayer.setVideosList(verticalsBeans, 0, 0, subChapterName, subChapterId, sequencePos);
                startPlayback(true);
            }
        } else {
            DownloadBean isDownloadBean = downloadMap.get(subChapterId);
            if (isDownloadBean == null) {
                isDownloadBean = new DownloadBean();
            }
            isDownloadBean.setOnLoading(false);
            // Fills the download bean with this sub-chapter's sources, chapter data, positions and
            // course name before reading its status.
            isDownloadBean.convertData(verticalsBeans, chapters.get(chapterPos),
                    chapters.get(chapterPos).getSequenceList().get(sequencePos),
                    chapterPos, sequencePos, course.getCourseName());
            switch (isDownloadBean.getDownloadStatus()) {
                // A running or queued download is paused, so calling this again acts as a toggle.
                case DOWNLAODING:
                    isDownloadBean.pauseDownload();
                    break;
                case INQUEUQ:
                    isDownloadBean.pauseDownload();
                    break;
                case UNSTART:
                    // An unstarted or paused download is added only when storage space suffices
                    // and the Wi-Fi-only rule permits; subtitle tracks are fetched only for an
                    // unstarted one.
                    if (Utils.checkAvailableSize(this)
                            && Utils.checkOnlyWifi(this, wifiOnly)) {
                        isDownloadBean.addDownload();
                    }
                    downloadTraces(verticalsBeans);
                    break;
                case PAUSE:
                    if (Utils.checkAvailableSize(this)
                            && Utils.checkOnlyWifi(this, wifiOnly)) {
                        isDownloadBean.addDownload();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requests video sources for one sub-chapter; a download request first marks the sub-chapter's
     * map entry as loading.
     */
    private void fetchVerticals(final int chapterPos, final int sequencePos, final boolean isDownload, final boolean fromStart) {
        String chapterId = chapters.get(chapterPos).getStrChapterID();
        final String subChapterId = chapters.get(chapterPos).getSequenceList().get(sequencePos).getSubChapterID();
        final String subChapterName = chapters.get(chapterPos).getSequenceList().get(sequencePos).getName();

        if (isDownload) {
            DownloadBean isDownloadBean = downloadMap.get(subChapterId);
            if (isDownloadBean == null) {
                isDownloadBean = new DownloadBean();
                downloadMap.put(subChapterId, isDownloadBean);
            }
            isDownloadBean.setOnLoading(true);
        }

        HttpHeader header = UserUtils.getAccessTokenHeader();

        ApiManager.getInstance().getVerticalsApi().getVerticals(header, courseId, subChapterId, new VerticalsCallback() {

            @Override
            public void onFailure(int errCode, String errMsg, String strJson) {
                saveReqErrLog(errCode, errMsg, strJson);
                updateDownloadState(isDownload, subChapterId);
                super.onFailure(errCode, errMsg, strJson);
            }

            @Override
            public void onNetworkError(int errCode, String errMsg, String strJson) {
                saveReqErrLog(errCode, errMsg, strJson);
                updateDownloadState(isDownload, subChapterId);
                super.onNetworkError(errCode, errMsg, strJson);
            }

            @Override
            public void onServerError(int errCode, String errMsg, String strJson) {
                saveReqErrLog(errCode, errMsg, strJson);
                updateDownloadState(isDownload, subChapterId);
                super.onServerError(errCode, errMsg, strJson);
            }

            @Override
            public void onSuccess(ArrayList<VerticalsBean> data, String strJson) {
                saveReqSuccLog(strJson);
                final ArrayList<VerticalsBean> verticalsBeans = data;
                // Stored sources for the sub-chapter are replaced and the visit recorded before
                // the results are handled on the main thread.
                verticalVideo.deleteVerticals(courseId, subChapterId);
                DBUtils.insertAll(TableVerticalVideo.buildVerticalList(courseId, subChapterId, data));
                visitRecord.saveOne(VisitInfoNew.getVertical(courseId, subChapterId));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleVerticalsLoaded(chapterPos, sequencePos, isDownload, subChapterId, subChapterName, verticalsBeans, fromStart);
                    }
                });
            }
        });
    }

    /**
     * Uses the stored sources unless none exist or the visit record asks for a refresh, and only
     * fetches when the network is up; offline it always uses the stored list, even an empty one.
     */
    private void prepareSubChapter(final int chapterPos, final int sequencePos, final boolean isDownload, final boolean fromStart) {
        SubChapterBean subChapterBean = chapters.get(chapterPos).getSequenceList().get(sequencePos);
        String subChapterId = subChapterBean.getSubChapterID();
        String subChapterName = subChapterBean.getName();
        ArrayList<VerticalsBean> localVerticals = verticalVideo.getAllVerticalsBeans(courseId, subChapterId);
        VisitInfoBean visitInfoBean = VisitInfoNew.getVertical(courseId, subChapterId);

        if ((localVerticals.size() == 0 || visitInfoBean.needRefresh()) && SystemUtils.isNetworkAvailable(this)) {
            fetchVerticals(chapterPos, sequencePos, isDownload, fromStart);
        } else {
            handleVerticalsLoaded(chapterPos, sequencePos, isDownload, subChapterId, subChapterName, localVerticals, fromStart);
        }
    }

    /**
     * Returns "" when there are no chapters or the current chapter has no sub-chapters.
     */
    private String getCurrentSequenceName() {
        String name = "";
        if (chapters != null && chapters.size() != 0 && chapters.get(chapterPosition) != null
                && chapters.get(chapterPosition).getSequenceList() != null && chapters.get(chapterPosition).getSequenceList().size() != 0) {
            name = chapters.get(chapterPosition).getSequenceList().get(sequencePosition).getName();
        }
        return name;
    }

    /**
     * Builds HTML with the learned minutes in green between white label text, e.g. 12 and 45 show
     * 12/45.
     */
    private void showLearnedTime(int learnedVideoLength, int totalVideoLength) {
        String txt = "<font color='#ffffff'>已观看</> <font color='#1EAA50'>" + learnedVideoLength + "</>" + "<font color='#ffffff'>/" +
                totalVideoLength + "分钟</>";

        LogUtil.d2("learned_video_length：" + learnedVideoLength);
        LogUtil.d2("total_video_length：" + totalVideoLength);
        alreadyWatchText.setText(Html.fromHtml(txt));
    }

    /**
     * Runs once chapters arrive: binds the list, loads download states, locates the current item,
     * selects and expands it, and starts playback or skips ahead as needed.
     */
    private void refreshChapterViews(){
        //Bind data to views
        coursewareFragment.setDataSource(chapters, chapterStateMap, refreshFlag);
        pagerAdapter.notifyDataSetChanged();

        loadDownloadMap();

        //Locate current watching video
        locateCurrentPosition();

        if (isIndexValid(chapters, chapterPosition) && isIndexValid(chapters.get(chapterPosition).getSequenceList(), sequencePosition)) {
            SubChapterBean subChapterBean = chapters.get(chapterPosition).getSequenceList().get(sequencePosition);

            // Ids missing from the sync step are filled from the located sub-chapter.
            if (chapterId == null) {
                chapterId = subChapterBean.getChapterID();
            }

            if (sequenceId == null) {
                sequenceId = subChapterBean.getSubChapterID();
            }

            if (coursewareFragment != null && coursewareFragment.getAdapter() != null) {
                //课件tab首次加载完成，定位并加以opened标记当前章节，并展开
                coursewareFragment.getAdapter().setSelected(chapterPosition, sequencePosition);
                coursewareFragment.getAdapter().notifyDataSetChanged();

                //expand the chapters on first time load
                coursewareFragment.expandList();
            }

            // A non-video current item is skipped with findNext; the return leaves the name text
            // and reminder for a later run.
            if (subChapterBean.getVideoQuatity() <= 0) {
                findNext();
                return;
            } else if (fromLookTips) {
                if (!videoPlayer.isPlaying()) {
                    //Hide cover view
                    courseCoverLayout.setVisibility(View.GONE);
                    coverVisible = false;
                    //start to play video
                    refreshCurrentVideo(false);
                }
            }
        } else {
            //展开chapter
            if (coursewareFragment != null && coursewareFragment.getAdapter() != null) {
                coursewareFragment.getAdapter().notifyDataSetChanged();
                coursewareFragment.expandList();
            }

            // With positions out of range but a valid chapter index, findNext moves to the next
            // playable item.
            if (chapters != null && (chapters.size() > chapterPosition) && chapterPosition >= 0) {
                findNext();
            }
        }

        //Show current sequence name
        chapterNameText.setText(getCurrentSequenceName());

        // Any failure while showing the reminder is ignored so the chapter views stay usable.
        try {
            showRemindDialog();
        } catch (Exception excptions) {
            //Do nothing
        }
    }

    /**
     * Shows the verification reminder once: after it is shown, the progress row is saved with the
     * reminder flag set to 1, which makes shouldShowRemind false afterwards.
     */
    private void showRemindDialog() {
        if (shouldShowRemind() && Utils.isActivityTop(NCourseDetailNewActivity.class, this)) {
            if (remindDialog == null) {
                remindDialog = new CourseRemindDialog(this, R.style.DefaultDialog, course.courseID);
            }

            if (SystemUtils.isTopActivity(this, "com.peldavan.mobile.gui.NCourseDetailActivity")
                    && !remindDialog.isShowing()) {
                remindDialog.show();
                //表示话提醒弹窗已经显示了
                if (courseSync != null) {
                    courseSync.setShowRemindDialog(1);
                    courseSync.insert(true, "unionKey", courseSync.getUnionKey());
                }
            }
            remindDialog.setCanceledOnTouchOutside(true);
        }

    }

    /**
     * Loads the current sub-chapter into the player; fromToast becomes fromStart, so false resumes
     * a saved point. Does nothing while positions are out of range, e.g. before chapters load.
     */
    public void refreshCurrentVideo(boolean fromToast) {
        if (isIndexValid(chapters, chapterPosition) && isIndexValid(chapters.get(chapterPosition).getSequenceList(), sequencePosition)) {
            videoPlayer.setNevagationList(chapters.get(chapterPosition).getSequenceList(), chapters.get(chapterPosition).getStrChapterName(),
                    sequencePosition);
            prepareSubChapter(chapterPosition, sequencePosition, false, fromToast);
            hasStartedVideo = true;
        }
    }

    /**
     * Rebuilds the map from this course's download rows; several rows with the same sequence id go
     * into one bean.
     */
    private void loadDownloadMap() {
        downloadMap.clear();
        TableDownloadBean downloadBean = new TableDownloadBean();
        ArrayList<TableDownloadBean> beans = (ArrayList<TableDownloadBean>) downloadBean.query(null, "course_id" + "= ?", new String[]{courseId}, null, null, null);
        for (TableDownloadBean bean : beans) {
            DownloadBean isDownloadBean = downloadMap.get(bean.sequenceId);
            if (isDownloadBean == null) {
                isDownloadBean = new DownloadBean();
                downloadMap.put(bean.sequenceId, isDownloadBean);
            }
            isDownloadBean.addItem(bean);
        }
    }

    /**
     * Updates the row with the same cc id in place (status and percent) or adds it, creating the
     * sub-chapter's bean when none exists.
     */
    private void mergeDownloadBean(TableDownloadBean bean) {
        DownloadBean beans = downloadMap.get(bean.sequenceId);
        if (beans != null) {
            boolean isContain = false;
            for (int i = 0; i < beans.getTableDownloadList().size(); i++) {
                TableDownloadBean tableDownloadBean = beans.getTableDownloadList().get(i);
                if (bean.ccId.equals(tableDownloadBean.ccId)) {
                    tableDownloadBean.downloadStatus = bean.downloadStatus;
                    tableDownloadBean.percent = bean.percent;
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                beans.addItem(bean);
            }
        } else {
            beans = new DownloadBean();
            downloadMap.put(bean.sequenceId, beans);
            beans.addItem(bean);
        }
    }

    /**
     * Face-check prompt before an exam: confirm sets leavingForExam, opens the camera screen with
     * the exam extras and finishes this screen; cancel only logs.
     */
    private void showFaceVerifyDialog(final SubChapterBean subChapterBean) {
        ConfirmDialog faceVerifyDialog = new ConfirmDialog(NCourseDetailNewActivity.this, R.style.DefaultDialog);
        faceVerifyDialog.setMessage(getResources().getString(R.string.text_camera_hint));
        faceVerifyDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onInput(String content) {

            }


            @Override
            public void onCancel() {
                addClickLog("CANCEL", "ALERT#PHOTO", pageID, pageID, true);
            }

            @Override
            public void onConfirm() {
                leavingForExam = true;
                String logs = "VERIFY#FACE#" + courseId + "#" + subChapterBean.getChapterID() + "#" + subChapterBean.getSubChapterID();
                addClickLog("CONFIRM", "ALERT#PHOTO", pageID, logs, true);
                Intent intent = new Intent(NCourseDetailNewActivity.this, CameraActivity.class);
                intent.putExtra("course_id", courseId);
                intent.putExtra("sequence_name", subChapterBean.getName());
                intent.putExtra("sequence_id", subChapterBean.getSubChapterID());
                intent.putExtra("chapter_id", subChapterBean.getChapterID());
                if (subChapterBean.getVideoQuizQuatity() > 0) {
                    intent.putExtra("is_videoquiz", true);
                }
                startActivity(intent);
                finish();
            }
        });
        faceVerifyDialog.show();
    }


    public void onEventMainThread(ExamUnlockEvent event) {
        verifyPassed = event.isVerifyPassed();
    }

    public void onEventMainThread(DownloadEvent event) {
        if (event.getAction() == DownloadEvent.ALL_CANCEL && coursewareFragment != null && coursewareFragment.getAdapter() != null) {
            coursewareFragment.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Order of checks: an unlocked exam opens at once; a verified flag of "false" (not empty, not
     * "xtAndroidDB") opens it too; offline shows a network toast; otherwise the server decides.
     */
    private void checkVerifyBeforeExam(final SubChapterBean subChapterBean) {
        if (verifyPassed) {
            openExamActivity(subChapterBean);

        } else if (!TextUtils.isEmpty(courseSync.getVerified()) && !courseSync.getVerified().equals("xtAndroidDB")
                && courseSync.getVerified().toLowerCase().equals("false")) {
            openExamActivity(subChapterBean);
        } else if (!SystemUtils.isNetworkAvailable(this)) {
            String msg = getString(R.string.net_error);
            ToastHelper.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else {
            ApiManager.getInstance().getProblemStateApi().getProblemState(UserUtils.getAccessTokenHeader(), CustomProgressDialog.createLoadingDialog(this), courseId, subChapterBean.getChapterID(), subChapterBean.getSubChapterID(), new ProblemStateCallback() {

                @Override
                public void onSuccess(ProblemStateBean data, String strJson) {
                    saveReqSuccLog(strJson);
                    // A server answer requiring verification leads to the face check; a negative
                    // answer and any failure open the exam.
                    if (data.isVerify()) {
                        openProblemsOnUi(subChapterBean);
                    } else {
                        openExamOnUi(subChapterBean);
                    }
                }

                @Override
                public void onFailure(int errCode, String errMsg, String strJson) {
                    saveReqErrLog(1, errMsg, strJson);
                    openExamOnUi(subChapterBean);
                }

                @Override
                public void onNetworkError(int errCode, String errMsg, String strJson) {
                    saveReqErrLog(1, errMsg, strJson);
                    openExamOnUi(subChapterBean);
                }

                @Override
                public void onServerError(int errCode, String errMsg, String strJson) {
                    saveReqErrLog(1, errMsg, strJson);
                    openExamOnUi(subChapterBean);
                }
            });
        }
    }

    private void openExamOnUi(final SubChapterBean subChapterBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openExamActivity(subChapterBean);
            }
        });
    }

    private void openProblemsOnUi(final SubChapterBean subChapterBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFaceVerifyDialog(subChapterBean);
            }
        });
    }

    /**
     * Marks leavingForExam and opens the exam for the sub-chapter, flagging a video quiz when it
     * has one.
     */
    private void openExamActivity(SubChapterBean subChapterBean) {
        leavingForExam = true;
        Intent intent = new Intent(this, ExamDetailActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("sequence_name", subChapterBean.getName());
        intent.putExtra("sequence_id", subChapterBean.getSubChapterID());
        intent.putExtra("chapter_id", subChapterBean.getChapterID());
        if (subChapterBean.getVideoQuizQuatity() > 0) {
            intent.putExtra("is_videoquiz", true);
        }
        startActivity(intent);
    }

    /**
     * A past due date or an applied credential shows a notice first; confirming it continues to
     * checkVerifyBeforeExam.
     */
    private void handleQuizSequence(SubChapterBean subChapterBean) {
        if (Utils.isTimePast(subChapterBean.getStrDueDate(), false)) {
            String tips = getResources().getString(R.string.text_deadline_past);
            showExpiredDialog(subChapterBean, tips, getString(R.string.text_go_on));
        } else if (isCredentialApplied()) {
            String tips = getResources().getString(R.string.text_credential_apply_succ);
            showExpiredDialog(subChapterBean, tips, getString(R.string.text_confirm));
        } else {
            checkVerifyBeforeExam(subChapterBean);
        }
    }

    /**
     * True only for a course of type 1 whose credential application succeeded.
     */
    public boolean isCredentialApplied() {
        return (course != null && course.getCourseType() == 1
                && course.getIsCredentialApplySucc());
    }

    /**
     * True only when the verified flag is non-empty, not "xtAndroidDB" and equals "false" ignoring
     * case.
     */
    public boolean isUnverified() {
        return !(TextUtils.isEmpty(courseSync.getVerified()) || courseSync.getVerified().equals("xtAndroidDB")
                || !courseSync.getVerified().toLowerCase().equals("false"));
    }

    private void showExpiredDialog(final SubChapterBean subChapterBean, String tips, String rightstr) {
        ConfirmDialog faceVerifyDialog = new ConfirmDialog(this, R.style.DefaultDialog);
        faceVerifyDialog.setMessage(tips);
        faceVerifyDialog.setConfirmText(rightstr);
        faceVerifyDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onInput(String content) {

            }

            @Override
            public void onCancel() {
                addClickLog("CANCEL", "ALERT#EXPIRED", pageID, pageID, true);
            }

            @Override
            public void onConfirm() {
                String logs = "PROBLEMS#" + courseId + "#"
                        + subChapterBean.getChapterID() + "#" + subChapterBean.getSubChapterID();
                addClickLog("CONFIRM", "ALERT#EXPIRED", pageID,
                        logs, true);
                checkVerifyBeforeExam(subChapterBean);
            }
        });
        faceVerifyDialog.show();
    }

    /**
     * Submits the progress record stored under courseId#uid, if any; only a result code of 204
     * clears it, so any other result keeps it for the next time.
     */
    private void clearPendingRecord() {
        String key = courseId + "#" + UserUtils.getUid();
        final String record = settings.getString(key, "");
        if (TextUtils.isEmpty(record)) {
            return;
        }
        ApiManager.getInstance().getRecordApi().submitProgress(UserUtils.getAccessTokenHeader(), courseId, record, new CourseProgressCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 204) {
                    settings.putString(courseId + "#" + UserUtils.getUid(), "");
                }
            }
        });
    }

    /**
     * Reacts only to a successful, non-removal sync of this course, with no check already running
     * and the network up.
     */
    public void onEventMainThread(CourseSyncEvent event) {
        if (event.isSuccess() && !event.isRemoved()) {
            if (!courseId.equals(event.getCourseId()) || enrollRequesting || !SystemUtils.isNetworkAvailable(this)) {
                return;
            }
            enrollRequesting = true;
            ApiManager.getInstance().getEnrollApi().checkEnroll(UserUtils.getAccessTokenHeader(), courseId, enrollCallback());
        }
    }

    private EnrollCallback enrollCallback() {
        return new EnrollCallback() {
            @Override
            public void onNetworkError(int errCode, String errMsg, String strJson) {
                saveReqErrLog(1, errMsg, strJson);
                enrollRequesting = false;
            }

            @Override
            public void onServerError(int errCode, String errMsg, String strJson) {
                saveReqErrLog(1, errMsg, strJson);
                enrollRequesting = false;
            }

            @Override
            public void onSuccess(String msg, final GetCourseEnrollDataBean bean) {
                saveReqSuccLog(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Creates a progress row when none is held, keyed uid#courseId, then
                        // stores the verified flag and resets timeMark.
                        enrolled = bean.isEnrolled();
                        if (courseSync == null) {
                            courseSync = TableCourseSync.getTableCourseSync(UserUtils.getUid(), courseId, true);
                            courseSync.setUnionKey(UserUtils.getUid() + "#" + courseId);
                        }
                        courseSync.timeMark = 0;
                        courseSync.setVerified(bean.isVerified());
                        if (morePopup != null) {
                            morePopup.setVerified(bean.isVerified());
                        }
                        // Enrolled users get the row saved by union key; otherwise the local row
                        // is deleted.
                        if (bean.isEnrolled()) {
                            courseSync.setCouseSync(UserUtils.getUid(), course.getThumbnail(), course.getCourseName(), courseId);
                            courseSync.insert(true, "unionKey", courseSync.getUnionKey());
                        } else {
                            courseSync.deleteCourse();
                        }
                        enrollRequesting = false;
                    }
                });
            }

            @Override
            public void onEmptyData(String msg, String errMsg) {
                saveReqSuccLog(msg);
                enrollRequesting = false;
            }

            @Override
            public void onFailure(int errCode, String errMsg, String strJson) {
                saveReqErrLog(1, errMsg, strJson);
                enrollRequesting = false;
            }


        };
    }

    @Override
    public void onErrorOccur(int errorCode, int desc) {

    }

    /**
     * Quiz closed by choosing to continue: clears both flags and resumes the video.
     */
    @Override
    public void onGoVideo() {
        quitRequested = false;
        quizShowing = false;
        videoPlayer.setVideoState(true);
    }

    /**
     * Quit from the quiz: records it and switches to landscape if in portrait, since resize
     * toggles.
     */
    @Override
    public void onGoQuit() {
        quizShowing = false;
        quitRequested = true;
        if (!landscape) {
            resize();
        }

    }

    @Override
    public void onClose() {
        quizShowing = false;
        quitRequested = false;
    }

    /**
     * Only the "skip" and "resumeplay" actions close the quiz and resume the video; other
     * submissions leave it open.
     */
    @Override
    public void onSubmitData(String action, int result, SchemasData schemasData) {
        if (schemasData.getStrValue("action").equals("skip")
                || schemasData.getStrValue("action").equals("resumeplay")) {
            quizPlugin.hide();
            quizShowing = false;
            quitRequested = false;
            //continue to play video
            videoPlayer.setVideoState(true);
        }
    }

    @Override
    public void onPageFinish(int result) {

    }

    @Override
    public void onBlockSchemas(SchemasData schemasData) {

    }

    @Override
    public boolean onHttpSchemas(String action) {
        return false;
    }

    @Override
    public boolean onReceiveTitle(String strcolor, String strTitle) {
        return false;
    }

    @Override
    public boolean isScreenLandscape() {
        return landscape;
    }

    @Override
    public void restoreScreen() {
        resize();
    }

    /**
     * Pauses the video and shows the quiz page with the app's parameters added to its URL;
     * disabled by the show_quiz setting.
     */
    @Override
    public void showVideoQuiz(int pos, GetExerciseBean putExerciseBean) {
        if (showQuizEnabled) {
            // pause videoPlayer play
            videoPlayer.setVideoState(false);
            quizShowing = true;
            String exercise = putExerciseBean.getStrDisplayName();
            String problemURL = UrlParamsHelper.getInstance().appendParams(this, putExerciseBean.getStrProblemUrl());
            quizPlugin.show(exercise, problemURL);
        }
    }

    /**
     * Opens chapter selection for downloading unless the permission check left downloads forbidden
     * or there is no course id.
     */
    @Override
    public void onDownloadClick() {
        if (downloadForbidden) {
            ToastHelper.makeText(this, getResources().getString(R.string.toast_cannot_be_downloaded), Toast.LENGTH_SHORT).show();
        } else {
            if (!Utils.isNullString(courseId)) {
                Intent intent = new Intent(this, SelectDownloadChapterActivity.class);
                intent.putExtra("course_id", courseId);
                intent.putExtra("course_name", course == null ? "" : course.getCourseName());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onShareClick() {
        share(courseDetailLayout);
    }

    /**
     * Opens the certification order page only while needsCertification reports it is needed.
     */
    @Override
    public void onCourseVerifyClick() {
        if (needsCertification()) {
            Intent intent = new Intent(NCourseDetailNewActivity.this, WebViewActivity.class);
            intent.putExtra("startpage", Urls.GET_ORDER_INFORMATION + courseId);
            intent.putExtra("title", getString(R.string.title_verify_result));
            intent.putExtra("pageID", "CERTIFICATE#INTRO");
            intent.putExtra("course_id", courseId);
            intent.putExtra("need_params", true);
            NCourseDetailNewActivity.this.startActivity(intent);
        }
    }

    /**
     * True only for a non-certification course that has not ended, has active verification, is not
     * yet verified, and has not shown the reminder before.
     */
    private boolean shouldShowRemind() {
        boolean isCertCourse = course.courseType == 1;
        boolean isEnd = Utils.isTimePast(course.endTime, false);
        boolean needShowRemind = course.hasVerify == 1 && course.isVerifyActive()
                && !Utils.isVerifyCourse(courseSync.getVerified());
        boolean showRemindDialog = courseSync != null ? (courseSync.getShowRemindDialog() == 1) : false;
        return !isCertCourse && !isEnd && needShowRemind && !showRemindDialog;
    }

    /**
     * Returns true only when the course has verification, the flag is not "true", it is not a type
     * 1 course with an applied credential, and verification is active; that last case also logs a
     * click each time it is reached.
     */
    private boolean needsCertification() {
        boolean needShow = true;

        if (course.isHasVerify()) {
            if (courseSync.getVerified() != null && courseSync.getVerified().toLowerCase().equals("true")) {
                needShow = false;
            } else if (course.courseType == 1 && course.getIsCredentialApplySucc()) {
                needShow = false;
            } else if (course.isVerifyActive()) {
                addClickLog("TOCERTIFICATE#" + courseId, "",
                        pageID, "CERTIFICATE#INTRO", true);
                if (courseSync.getVerified() != null && courseSync.getVerified().toLowerCase().equals("true")) {
                    needShow = false;
                }
            } else {
                needShow = false;
            }
        } else {
            needShow = false;
        }
        return needShow;
    }

}
