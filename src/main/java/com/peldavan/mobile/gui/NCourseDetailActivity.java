/*
 * Shows one course: a video player and cover above a pager with three tabs, and plays the
 * sub-chapters of that course. Startup runs readIntentExtras, then the view, tab and screen setup,
 * then initData. initData starts the detail, download-permission and state requests. The detail
 * reply fills course and calls setupCourseCover, which syncs progress with the server. Chapter
 * lists arrive through setChapterDatas or the chapter callback and go to refreshChapterUi.
 * Playback goes through startPlayback, which uses cached or freshly requested verticals, then
 * applyVerticals and VideoPlayer. The fields chapterPosition, sequencePosition, chapterId and
 * sequenceId hold the current place. Clicks, next/previous navigation and sync replies all change
 * it, and onPause writes it back to TableCourseSync and the server.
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
import com.peldavan.mobile.util.PermissionUtil;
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

/**
 * 课件界面
 */
public class NCourseDetailActivity extends BaseActivity implements SensorEventListener, View.OnClickListener,
        BaseVideoPlayer.VideoPauseListener, VideoPlayerListener, CoursewareFragment.ExpListViewListener, QuizPlugin.QuizPluginListener,
        MorePopupWindow.MoreWindowListener, OnFragmentInteractionListener {
    /**
     * Values accepted in the "tab" extra. initData maps course to TAB_COURSEWARE_INDEX, bulletin
     * to TAB_EXAM_INDEX and exam to TAB_DISCUSS_INDEX, and that index becomes the starting page.
     */
    private static final String TAB_COURSE_KEY = "course";
    private static final String TAB_BULLETIN_KEY = "bulletin";
    private static final String TAB_EXAM_KEY = "exam";
    private static final int TIMEOUT_SECONDS = 60;
    /**
     * Page titles in pager order. getCount returns this length, so it must have as many entries as
     * fragmentList, in the same order as the TAB_*_INDEX constants.
     */
    private static final String[] tabTitles = {"课件", "考核", "讨论区"};
    static volatile int loadState = 0;
    /**
     * 课程id
     */
    private String courseId;
    /**
     * 播放的视频id
     */
    private String videoId;

    /**
     * 根据标识判断是显示课程-课件首页/考核首页/讨论首页
     */
    private String tabName;

    /**
     * Shows the name of the current sub-chapter on the cover. refreshChapterUi sets it from
     * getCurrentSequenceName, which gives an empty string until chapters are loaded.
     */
    private TextView courseName;

    /**
     * 数据对象
     */
    private TableCourse course;
    /**
     * Local progress and enrollment record for this user and course. It is reloaded from the
     * database in syncProgress and onResume, and its verified string drives the certification,
     * remind and exam checks.
     */
    private TableCourseSync courseSync;
    /**
     * Records when chapters and verticals were last fetched. startPlayback checks these records
     * through VisitInfoNew.needRefresh to decide whether cached verticals are still usable.
     */
    private TableVisitRecord visitRecord;
    /**
     * Database helper for cached vertical lists. It stays null until setupCourseCover runs, and
     * until then startPlayback does nothing.
     */
    private TableVerticalVideo verticalVideo;
    /**
     * Sub-chapter ids already opened, each mapped to 1. It is loaded in setupCourseCover, and
     * startVideoPlayback adds to it so each sub-chapter is written to TableReadChapter once.
     */
    private HashMap<String, Integer> chapterReadMap;

    /**
     * 保存课程相关数据集合
     */
    private PreferenceHelper settings;

    /**
     * 原始数据：章/子章节/Vertical
     */
    public List<TableChapter> mListChapter;
    /**
     * 下载路径列表
     */
    private HashMap<String, DownloadBean> downloadMap = new HashMap<String, DownloadBean>();
    /**
     * 根据当前网络判断下载权限
     */
    private boolean wifiOnly = true;

    /**
     * Set by onPause. The next onResume then reloads stored progress and rebuilds the player list
     * before clearing it.
     */
    private boolean isPaused = false;

    private FrameLayout coverLayout;

    private LinearLayout actionBarLayout;

    /**
     * Its background and click action depend on the current tab: on the discussion tab it opens a
     * publish screen, otherwise the more popup.
     */
    private TextView moreButton;
    private ImageView coverImage;

    /**
     * Autoplay state saved in onPause and restored in onResume after the video list is rebuilt.
     */
    private boolean changePlayState = false;
    /**
     * Set by onGoQuit and cleared by the other quiz callbacks. While true, onPause and onResume
     * leave playback state alone, and onConfigurationChanged does not release a forced
     * orientation.
     */
    private boolean isQuitTablet = false;
    /**
     * True from showVideoQuiz until the quiz reports back. It has the same pause, resume and
     * orientation effects as isQuitTablet.
     */
    private boolean quizActive = false;

    /**
     * Copy of the show_quiz setting, re-read on every onResume. showVideoQuiz ignores quiz
     * requests while it is false.
     */
    private boolean quizShow = false;
    /**
     * 全屏状态
     */
    private boolean isFullState = false;
    private QuizPlugin quizPlugin;
    /**
     * True when the activity is rebuilt from saved state. It is passed to the quiz plugin through
     * setRestoring.
     */
    private boolean isRestored = false;

    private ImageView quizCloseButton;
    private RelativeLayout playerLayout;

    /**
     * Built in initView. When onNewIntent runs and a player already exists, it is kept rather than
     * rebuilt.
     */
    private VideoPlayer videoPlayer;

    /**
     * 方向传感器
     */
    private SensorManager sensorManager;
    /**
     * True only on the onNewIntent path, so that initView reuses the existing videoPlayer.
     */
    private boolean newIntentluancher = false;

    /**
     * Current chapter id. It pairs with chapterPosition, which is an index into mListChapter.
     * locateCurrentSequence turns the ids back into indices after data changes.
     */
    private String chapterId;
    private int chapterPosition;
    /**
     * Current sub-chapter id. It pairs with sequencePosition, which is an index into the chapter's
     * sequence list.
     */
    private String sequenceId;
    private int sequencePosition;
    /**
     * Playback point handled as milliseconds in this class. readIntentExtras multiplies the
     * seconds extra by 1000, and the sync bodies divide it by 1000.
     */
    private long videoPoint;
    private int videoPosition;
    /**
     * Set whenever a sub-chapter is chosen by a click, by navigation or by playVideo. onPause
     * writes progress only after this is true.
     */
    private boolean special_start = false;
    /**
     * Starts true, so downloads are refused until loadVerifyStatus succeeds and stores the
     * server's flag.
     */
    private boolean downloadForbidden = true;
    private SharePopupWindow sharePopup;
    /**
     * Mobile-data warning dialog. showWifiDialog builds it once and re-shows it afterwards.
     */
    VideoConfirmDialog videoDialog;
    private CourseRemindDialog remindDialog;
    private RelativeLayout courseFrameLayout;

    /**
     * Taken from the "download" extra, defaulting to 0. At 900 the activity locks landscape, skips
     * the progress sync and navigation, and leaves on next or resize.
     */
    private int downloadMode = 0;
    private ImageView guideImage;

    private FrameLayout moreLayout;
    private ImageView action_back;
    private TextView tv_already_watch;
    private LinearLayout ll_start_play;
    private TextView tv_start_play;
    private TabPageIndicator indicator;
    private ViewPager courseViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * These indices must match the order of tabTitles and fragmentList.
     */
    private final int TAB_COURSEWARE_INDEX = 0;//课件
    private final int TAB_EXAM_INDEX = 1;//考试
    private final int TAB_DISCUSS_INDEX = 2;//讨论区
    /**
     * The three page fragments are created once with the activity. The adapter hands out these
     * same instances, and readIntentExtras pushes the course id into them.
     */
    CoursewareFragment coursewareFragment = new CoursewareFragment();//课件
    DiscussFragment discussFragment = new DiscussFragment();//讨论区
    ExamFragment examFragment = new ExamFragment();//考试
    /**
     * Page order is courseware, exam, discussion, matching the index constants.
     */
    Fragment[] fragmentList = {coursewareFragment, examFragment, discussFragment};
    private MorePopupWindow morePopupWindow;
    /**
     * Cleared once playback starts. initView reads it again on onNewIntent, so the cover stays
     * hidden.
     */
    private boolean isShowCoverLayout = true;
    /**
     * Index of the visible tab. It is updated while scrolling and on selection, and the more
     * button reads it to choose its action.
     */
    private int currentIndex = 0;
    /**
     * One flag per page. When a flag is true, instantiateItem swaps in the prebuilt fragment for
     * that page and clears the flag.
     */
    boolean[] isReload = {false, false, false};

    /**
     * Enrollment flag from the enroll response. The sync callback writes local progress only while
     * it is true.
     */
    private boolean enroll = true;
    private boolean fromOuter = false;
    /**
     * When true, syncProgress skips the server request and only ends loading.
     */
    private boolean fromResume = false;
    /**
     * Preview entry. Positions from the extras override stored progress, the guide is hidden,
     * playback starts at once, and applyVerticals clears the flag after the first preview play.
     */
    private boolean fromLookTips = false;
    private boolean isSelfPace = false;
    /**
     * 课程详情Handler
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                finishLoading();
            }
            if (msg.what == 1) {
                finishLoading();
            }
            if (msg.what == 2) {
            }
        }
    };

    /**
     * readIntentExtras must run first because courseId feeds every later step. initView must run
     * before initTabs because the page listener touches moreButton. An invalid intent or a
     * logged-out user sends the menu event and closes the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail_new);
        if (readIntentExtras() && UserUtils.isLogin()) {
            // The saved bundle is only used as a flag for the quiz plugin.
            isRestored = savedInstanceState != null;
            newIntentluancher = false;
            logTrace("create" + isQuitTablet + " " + quizActive + " " + isFullState + " " + quizPlugin);
            initView();
            initTabs();
            initScreen();
            initData();
            // initTabs already set the page, but initData may change currentIndex from the tab
            // extra, so the page is set again here.
            indicator.setCurrentItem(currentIndex);
            initListener();
            checkCourseFree();

            // Registration happens only on the valid path. onDestroy unregisters only when the
            // course id is valid and course is non-null.
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().post(new MenuItemEvent((new XTMenuItem("", 44)), null));
            finish();
        }
    }

    /**
     * Re-reads the Wi-Fi and quiz settings on every resume. After a pause that was not caused by a
     * quiz, it reloads stored progress and rebuilds playback at the saved point.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity = this;

        logTrace("resume" + isQuitTablet + " " + quizActive + " " + isFullState);
        wifiOnly = settings.getBoolean("wifi", true);
        quizShow = settings.getBoolean("show_quiz", true);
        if (!isInvalidCourse()) {
            if (isPaused && !quizActive && !isQuitTablet) {

                courseSync = TableCourseSync.getTableCourseSync(UserUtils.getUid(), courseId, true);
                // A non-zero point captured in onPause takes priority over the stored one.
                if (videoPoint == 0L) {
                    videoPoint = courseSync.getVideoPoint();
                }
                videoPlayer.setCourseType(courseSync.courseType);
                // playVideo(false) rebuilds the list without playing. The autoplay state saved in
                // onPause is then put back, so a video that was playing continues.
                playVideo(false);
                isPaused = false;
                if (videoPlayer != null) {
                    videoPlayer.setAutoPlaying(changePlayState);
                }
                changePlayState = false;

            }
            videoPlayer.baseVideoPlayer.vitamioPlayer.getDuration();

            // If the activity was paused in fullscreen, the landscape layout is applied again
            // because the view sizes may have been reset.
            if (isFullState) {
                setLandscapeLayout();
            }

        }
    }

    /**
     * Reuses the activity for a new course. setIntent comes first so readIntentExtras sees the new
     * extras. The current video is closed before the views and data are set up again. initTabs
     * runs last here, unlike in onCreate.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (readIntentExtras() && UserUtils.isLogin()) {
            newIntentluancher = true;

            if (videoPlayer != null) {
                videoPlayer.onPageClose();
            }

            initView();
            initScreen();
            initData();
            initListener();
            initTabs();
        }
    }

    /**
     * Stores the server's free flag in preferences under the course id as key.
     * onChildClickListener reads it with a default of false. Without a network, nothing is stored.
     */
    private void checkCourseFree() {
        if (SystemUtils.isNetworkAvailable(this)) {
            ApiManager.getInstance().getCourseFreeApi().getCourseIsFree(UserUtils.getAccessTokenHeader(), this.courseId, new CourseChapterFreeCallback() {
                @Override
                public void onSuccess(final boolean isFree, String s, String s1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PreferenceUtils.setPrefBoolean(NCourseDetailActivity.this, courseId, isFree);
                        }
                    });
                }
            });

        }
    }


    /**
     * for tabstrip
     */
    private void initTabs() {
        // The courseware list reports sub-chapter clicks to onChildClickListener.
        coursewareFragment.setOnExpListViewListener(this);
        indicator = (TabPageIndicator) findViewById(R.id.tpi_course_detail);
        courseViewPager = (ViewPager) findViewById(R.id.vp_course_detail_content);
        // A limit equal to the page count keeps all three fragments alive, so swiping never
        // recreates them.
        courseViewPager.setOffscreenPageLimit(fragmentList.length);
        mAdapter = new CoursePagerAdapter(getSupportFragmentManager());
        courseViewPager.setAdapter(mAdapter);
        indicator.setViewPager(courseViewPager);
        indicator.setCurrentItem(currentIndex);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Also updated during a drag, so the more button icon changes before the page
                // settles.
                currentIndex = position;
                if (position == TAB_DISCUSS_INDEX) {
                    moreButton.setBackgroundResource(R.drawable.public_discuss);
                } else {
                    moreButton.setBackgroundResource(R.drawable.ic_course_detail_more);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Fragment adapter
     */
    class CoursePagerAdapter extends FragmentPagerAdapter {
        FragmentManager fm;

        public CoursePagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String fragmentTag = fragment.getTag();
            if (isReload[position % isReload.length]) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                fragment = fragmentList[position % fragmentList.length];
                ft.add(container.getId(), fragment, fragmentTag);
                ft.attach(fragment);
                ft.commit();
                isReload[position % isReload.length] = false;
            }

            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList[position % fragmentList.length];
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

    @Override
    public void initView() {
        courseFrameLayout = (RelativeLayout) findViewById(R.id.frg_course_detail);
        /*视频封面*/
        coverLayout = (FrameLayout) findViewById(R.id.fl_course_cover);
        tv_already_watch = (TextView) coverLayout.findViewById(R.id.tv_already_watch);
        ll_start_play = (LinearLayout) coverLayout.findViewById(R.id.ll_start_play);
        tv_start_play = (TextView) coverLayout.findViewById(R.id.tv_start_play);
        courseName = (TextView) coverLayout.findViewById(R.id.tv_chapter_name);
        coverImage = (ImageView) coverLayout.findViewById(R.id.iv_course_cover);
        guideImage = (ImageView) findViewById(R.id.iv_guide);


        // Restores cover visibility from the flag, so a cover hidden by playback stays hidden
        // after onNewIntent.
        if (isShowCoverLayout == true) {
            coverLayout.setVisibility(View.VISIBLE);
        } else {
            coverLayout.setVisibility(View.GONE);
        }
        moreLayout = (FrameLayout) findViewById(R.id.fl_more);
        moreButton = (TextView) findViewById(R.id.tv_action_more);
        action_back = (ImageView) findViewById(R.id.action_back);
        /*视频播放*/
        playerLayout = (RelativeLayout) findViewById(R.id.activity_course_detail_player);

        if (!newIntentluancher || videoPlayer == null) {
            videoPlayer = new VideoPlayer(this, playerLayout, courseId, downloadMode, true);
        }
        videoPlayer.setOnVideoPauseListener(this);
        videoPlayer.setOnPlayerListener(this);
        actionBarLayout = (LinearLayout) findViewById(R.id.layout_actionbar);
        quizCloseButton = (ImageView) findViewById(R.id.quiz_close);
        // The quiz plugin inflates from the stub and reports back to this activity through
        // QuizPluginListener.
        quizPlugin = new QuizPluginView(this, (ViewStub) findViewById(R.id.quiz_stub), R.id.quiz_fragment, quizCloseButton, this);
        quizPlugin.setRestoring(isRestored);
        quizCloseButton.setSelected(true);
        // The quiz close button starts hidden.
        quizCloseButton.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        visitRecord = new TableVisitRecord();
        settings = new PreferenceHelper(this, "settings");
        // The guide overlay shows until it is tapped once, because the tap stores
        // course_detail_guide. It never shows for preview entries.
        if (!settings.getBoolean("course_detail_guide", false) && !fromLookTips) {
            guideImage.setVisibility(View.VISIBLE);
        } else {
            guideImage.setVisibility(View.GONE);
        }

        isQuitTablet = false;
        quizActive = false;
        // Page identifier used by the click logs in this class.
        pageID = "COURSEWARE#" + courseId;
        // Empty placeholders until the detail reply fills course. courseSync is later replaced
        // from the database.
        course = new TableCourse();
        courseSync = new TableCourseSync();

        /* 根据tabName 显示是课程还是考核*/
        if (!TextUtils.isEmpty(tabName)) {
            if (tabName.equals(TAB_COURSE_KEY)) {
                currentIndex = TAB_COURSEWARE_INDEX;
            } else if (tabName.equals(TAB_BULLETIN_KEY)) {
                currentIndex = TAB_EXAM_INDEX;
            } else if (tabName.equals(TAB_EXAM_KEY)) {
                currentIndex = TAB_DISCUSS_INDEX;
            }
        }
        loadCourseDetail();
        loadVerifyStatus();
        loadCourseState();

    }

    /**
     * Runs on the UI thread after the course detail arrives. It loads the read map, then syncs
     * progress unless downloadMode is 900. It starts enrollment when the user is not yet verified,
     * and loads the cover picture.
     */
    private void setupCourseCover(boolean isSelfPace) {
        this.isSelfPace = isSelfPace;//是否自学

        // finish() does not return, so setup stops here explicitly for a course that has not
        // started.
        if (!Utils.isTimePast(course.getStartTime(), false)) {
            finish();
            return;
        }
        verticalVideo = new TableVerticalVideo();
        // Loaded here so that startVideoPlayback can mark sub-chapters as read.
        chapterReadMap = new TableReadChapter().getChapterStateMap(UserUtils.getUid(), courseId);
        visitRecord = new TableVisitRecord();
        if (downloadMode != 900) {
            syncProgress(true);
        } else {
            finishLoading();
        }

        wifiOnly = settings.getBoolean("wifi", true);
        // Enrollment is requested only when all three hold: the stored verified string is not
        // "true" (ignoring case), course verification is active, and a network is available.
        if ((courseSync.getVerified() == null || !courseSync.getVerified().toLowerCase().equals("true")) &&
                course.isVerifyActive() && SystemUtils.isNetworkAvailable(this)) {
            ApiManager.getInstance().getEnrollApi().enrollCourse(UserUtils.getAccessTokenHeader(), courseId, createEnrollCallback());
        }

        // A failed or cancelled load leaves the default cover. On success, BitmapProcessor returns
        // a Drawable in msg.obj, and the source bitmap is recycled only after the drawable is set.
        ImageLoader.getInstance().loadImage(course.bigThumbnail,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, final Bitmap loadedImage) {
                        if (loadedImage != null) {
                            BitmapProcessor.process(loadedImage, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    Drawable d = (Drawable) msg.obj;
                                    coverImage.setImageDrawable(d);
                                    loadedImage.recycle();
                                }

                            });
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
    }

    /**
     * Returns 0 for null or non-numeric input instead of throwing. For example, "12" gives 12 and
     * "abc" gives 0. Heartbeat fields are parsed with it.
     */
    private int parseIntSafe(String str) {
        int res;
        try {
            res = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
            res = 0;
        }
        return res;
    }

    /**
     * 课程不同状态点击事件监听回调接口
     */
    @Override
    public void onChildClickListener(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
        if (groupPosition <= mListChapter.size()) {
            final TableChapter chapter = mListChapter.get(groupPosition);

            chapterId = chapter.getStrChapterID();
            boolean isFree = PreferenceUtils.getPrefBoolean(NCourseDetailActivity.this, courseId, false);
            if (!isFree) {
                playSubChapter(groupPosition, childPosition, chapter, isFree);
            } else {
                ApiManager.getInstance().getCourseFreeApi().getCourseChapterIsFree(UserUtils.getAccessTokenHeader(), courseId, chapterId, new CourseChapterFreeCallback() {
                    @Override
                    public void onSuccess(final boolean is_free, String s, String s1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playSubChapter(groupPosition, childPosition, chapter, is_free);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, String s, String s1) {
                        playSubChapterLater(groupPosition, childPosition, chapter, false);
                    }

                    @Override
                    public void onAuthError(int i, String s, String s1) {
                        playSubChapterLater(groupPosition, childPosition, chapter, false);
                    }

                    @Override
                    public void onServerError(int i, String s, String s1) {
                        playSubChapterLater(groupPosition, childPosition, chapter, false);
                    }
                });
            }

        }
    }

    /**
     * Network callbacks may run off the UI thread, so this moves the call onto it before touching
     * views.
     */
    private void playSubChapterLater(final int groupPosition, final int childPosition, final TableChapter chapter, final boolean needVerify) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playSubChapter(groupPosition, childPosition, chapter, needVerify);
            }
        });
    }

    /**
     * Picks the action by content, checked in this order: video, then problems, then video quiz,
     * otherwise a toast. A sub-chapter that has both a video and problems therefore plays the
     * video.
     */
    private void playSubChapter(int groupPosition, int childPosition, TableChapter chapter, boolean needVerify) {
        if (needVerify) {
            showVerifyDialog("此章节需申请课程认证后再观看！");
        } else {
            SubChapterBean child = chapter.getSequenceList().get(childPosition);
            int videoQuatity = child.getVideoQuatity();//视频
            if (videoQuatity > 0) {
                sequencePosition = childPosition;
                chapterPosition = groupPosition;
                chapterId = chapter.getStrChapterID();
                sequenceId = child.getSubChapterID();

                special_start = true;
                if (coursewareFragment != null) {
                    coursewareFragment.getAdapter().setSelected(groupPosition, childPosition);
                    coursewareFragment.getAdapter().notifyDataSetChanged();
                }

                // A download status code of 5 counts as downloaded. A downloaded sub-chapter plays
                // without the mobile-data warning.
                String videoSequenceId = mListChapter.get(chapterPosition).getSequenceList().get(sequencePosition).getSubChapterID();
                DownloadBean videoSequenceBean = downloadMap.get(videoSequenceId);
                if (videoSequenceBean != null) {
                    if (5 == videoSequenceBean.getDownloadStatus().getDownloadStatus()) {
                        isDownload = true;
                    } else {
                        isDownload = false;
                    }
                } else {
                    isDownload = false;
                }


                videoPlayer.setNevagationList(mListChapter.get(chapterPosition).getSequenceList(), mListChapter.get(chapterPosition).getStrChapterName(), sequencePosition);
                // The warning shows only when the video is not downloaded, there is no Wi-Fi but
                // mobile data is on, and the user has not already chosen to continue. In that case
                // autoplay is left as it was.
                if (!isDownload && !SystemUtils.isWifiConnected(this) && SystemUtils.isMobileConnected(this) && !isPauseWifi) {
                    if (videoDialog == null || !videoDialog.isShowing())
                        showWifiDialog();
                } else {
                    videoPlayer.setAutoPlaying(true);
                }
                // isPlaying is true here, so applyVerticals takes its last branch and starts the
                // clicked sub-chapter from 0 instead of the stored point.
                startPlayback(chapterPosition, sequencePosition, false, true);
                // Clears any quiz state from the previous video.
                quizPlugin.reset();

                if (coverLayout.isShown()) {
                    coverLayout.setVisibility(View.GONE);
                    isShowCoverLayout = false;
                }
            } else if (child.getProblemQuatity() > 0) {
                handleProblemChapter(child);

            } else if (child.getVideoQuizQuatity() > 0) {
                openExam(child);

            } else {

                ToastHelper.makeText(this, getResources().getString(R.string.toast_not_support_type), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 课程认证审核中的确认对话框
     */
    private void showVerifyDialog(String hint) {
        ConfirmDialog mNehterdialog = new ConfirmDialog(NCourseDetailActivity.this, R.style.DefaultDialog);

        mNehterdialog.setConfirmText("申请认证");
        mNehterdialog.setMessage(hint);
        mNehterdialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onInput(String poststring) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                Intent in = new Intent(NCourseDetailActivity.this, NCourseIntroduceActivity.class);
                in.putExtra("course_id", courseId);
                startActivity(in);
                finish();
            }
        });
        mNehterdialog.show();
    }

    @Override
    public void videoPause(boolean state) {

    }

    @Override
    public void initListener() {

        // The start button hides the cover for good and turns on autoplay. playVideo(false) then
        // resumes from the stored point.
        ll_start_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coverLayout.setVisibility(View.GONE);
                isShowCoverLayout = false;
                videoPlayer.setAutoPlaying(true);
                playVideo(false);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex == TAB_DISCUSS_INDEX) {
                    DiscussPublishActivity.start(NCourseDetailActivity.this, courseId);
                } else {
                    // The popup is built once with the certification need at that moment. The
                    // enroll callback updates it later through setVerified.
                    if (morePopupWindow == null)
                        morePopupWindow = new MorePopupWindow(NCourseDetailActivity.this, moreButton, needsCertification());
                    morePopupWindow.setOnCourseMoreListener(NCourseDetailActivity.this);
                    morePopupWindow.showWindow();
                }
            }
        });

        videoPlayer.setUploadHeartLogSuccInterf(new HeartBeatCallback() {
            @Override
            public void onUploadSuccess(final HeartBeatBean heartBeatBean, String headers) {
                // Toasts only when the bean count parses to non-zero. time_len is divided by 60
                // using integer division, so "300" shows 5 and "90" shows 1.
                if (parseIntSafe(heartBeatBean.getBean_num()) != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The toast variant follows the current orientation.
                            if (isFullState) {
                                WatchTimeToast.makeLandscape(activity, parseIntSafe(heartBeatBean.getTime_len()) / 60, parseIntSafe(heartBeatBean.getBean_num()), Toast.LENGTH_SHORT).show();
                            } else {
                                WatchTimeToast.makePortrait(activity, parseIntSafe(heartBeatBean.getTime_len()) / 60, parseIntSafe(heartBeatBean.getBean_num()), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

            }
        });

        action_back.setOnClickListener(this);

        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored so the guide is not shown again on later visits.
                settings.putBoolean("course_detail_guide", true);
                guideImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the loading dialog and fetches the course. On success it fills course and the verified
     * string, writes the watched text, then continues to setupCourseCover. The network event calls
     * this again while no chapters are loaded.
     */
    private void loadCourseDetail() {
        CustomProgressDialog.createLoadingDialog(this);
        ApiManager.getInstance().getCourseDetailApi().getCourseDetail(UserUtils.getAccessTokenHeader(), courseId, null, new CourseDetailCallback() {
            @Override
            public void onFailure(int i, String s, String tag) {
                saveReqErrLog(1, s, tag);
                super.onFailure(i, s, tag);
            }

            @Override
            public void onAuthError(int i, String s, String tag) {
                saveReqErrLog(1, s, tag);
                super.onAuthError(i, s, tag);
            }

            @Override
            public void onServerError(int i, String s, String tag) {
                saveReqErrLog(1, s, tag);
                super.onServerError(i, s, tag);
            }

            @Override
            public void onSuccess(final GetCourseDetailDataBean courseDetailDataBean, String tag) {
                saveReqSuccLog(tag);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The UI-thread runnable may run after course or courseSync was replaced,
                        // so a missing object is recreated.
                        if (course == null)
                            course = new TableCourse();
                        course.convertEnrollData(courseDetailDataBean);
                        boolean isSelfPace = course.getCourseType() == 1;
                        if (courseSync == null)
                            courseSync = new TableCourseSync();
                        courseSync.setVerified(courseDetailDataBean.isVerified());
                        showWatchedProgress(course.learnedVideoLength, course.totalVideoLength);
                        setupCourseCover(isSelfPace);
                    }
                });


            }
        });


    }

    /**
     * The server's boolean goes straight into downloadForbidden. Any failure leaves the default
     * true.
     */
    private void loadVerifyStatus() {
        ApiManager.getInstance().getDownloadPermissionApi().checkDownloadPermission(UserUtils.getAccessTokenHeader(), courseId, new DownloadPermissionCallback() {
            @Override
            public void onFailure(int i, String s, String tag) {
                saveReqErrLog(1, s, tag);
            }

            @Override
            public void onAuthError(int i, String s, String tag) {
                saveReqErrLog(1, s, tag);
            }

            @Override
            public void onServerError(int i, String s, String tag) {
                saveReqErrLog(1, s, tag);
            }

            @Override
            public void onSuccess(boolean data, String tag) {
                saveReqSuccLog(tag);
                downloadForbidden = data;
            }
        });
    }

    /**
     * Only logs the outcome; the returned state is not used.
     */
    private void loadCourseState() {
        ApiManager.getInstance().getCourseStateApi().getCourseState(UserUtils.getAccessTokenHeader(), courseId, new CourseLogCallback() {
            @Override
            public void onFailure(int i, String s, String tag) {
                saveReqErrLog(1, s, tag);

            }

            @Override
            public void onAuthError(int i, String s, String tag) {
                saveReqErrLog(1, s, tag);
            }

            @Override
            public void onServerError(int i, String s, String tag) {
                saveReqErrLog(1, s, tag);
            }

            @Override
            public void onSuccess(boolean state, String tag) {
                saveReqSuccLog(tag);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == action_back) {
            EventBus.getDefault().post(new MenuItemEvent((new XTMenuItem("", 44)), null));
            finish();
        }
    }

    /**
     * The intent is valid only with a non-empty course_id. The id is pushed into the fragments
     * before they load. Keys are read as written, including chatper_position. A point of "95"
     * seconds becomes 95000.
     */
    private boolean readIntentExtras() {
        boolean valid = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            courseId = extras.getString("course_id");
            coursewareFragment.setCourseId(courseId);
            discussFragment.setCourseId(courseId);
            tabName = extras.getString("tab");
            downloadMode = extras.getInt("download");
            chapterPosition = extras.getInt("chatper_position", 0);
            sequencePosition = extras.getInt("subchapter_position", 0);
            chapterId = extras.getString("chapter_id");
            sequenceId = extras.getString("sequence_id");
            videoId = extras.getString("video_id");
            String timePoint = extras.getString("video_time_point");
            if (!TextUtils.isEmpty(timePoint)) {
                videoPoint = Long.parseLong(timePoint) * 1000L;
            }
            fromResume = extras.getBoolean("from_resume");
            fromLookTips = extras.getBoolean("from_look_tips", false);
            fromOuter = extras.getBoolean("from_outer", false);
            if (!TextUtils.isEmpty(courseId)) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * True when there is no course id or no logged-in user. onResume, onPause and onDestroy then
     * skip course work.
     */
    private boolean isInvalidCourse() {
        return TextUtils.isEmpty(courseId) || !UserUtils.isLogin();
    }

    @Override
    public void back() {
        resize();
    }

    /**
     * 视频控制回调接口
     */
    @Override
    public void findPre() {
        if (downloadMode == 900) {
            return;
        }
        if (mListChapter != null && mListChapter.size() > chapterPosition) {
            // Locks on the activity because the recursion changes both position fields.
            synchronized (this) {

                final List<SubChapterBean> videoSequenceList = mListChapter.get(chapterPosition).getSequenceList();
                sequencePosition = sequencePosition - 1;
                if (sequencePosition < videoSequenceList.size() && sequencePosition >= 0) {
                    int videoQuatity = videoSequenceList.get(sequencePosition).getVideoQuatity();
                    if (videoQuatity <= 0) {
                        findPre();
                    } else {
                        SubChapterBean sequence = videoSequenceList.get(sequencePosition);
                        chapterId = mListChapter.get(chapterPosition).getStrChapterID();
                        sequenceId = sequence.getSubChapterID();
                        special_start = true;
                        if (coursewareFragment != null && coursewareFragment.getAdapter() != null) {
                            coursewareFragment.getAdapter().setSelected(chapterPosition, sequencePosition);
                            coursewareFragment.getAdapter().notifyDataSetChanged();
                        }

                        videoPlayer.setNevagationList(videoSequenceList, mListChapter.get(chapterPosition).getStrChapterName(), sequencePosition);
                        startPlayback(chapterPosition, sequencePosition, false, false);
                    }
                } else {
                    chapterPosition = chapterPosition - 1;
                    if (chapterPosition < mListChapter.size() && chapterPosition >= 0) {
                        List<SubChapterBean> groupList = mListChapter.get(chapterPosition).getSequenceList();
                        sequencePosition = groupList.size();
                        findPre();
                    } else {
                        // Already at the first chapter: the chapter index is restored, the
                        // sub-chapter index becomes 0, and nothing plays.
                        chapterPosition = chapterPosition + 1;
                        sequencePosition = 0;
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void findNext() {
        if (downloadMode == 900) {
            EventBus.getDefault().post(new MenuItemEvent((new XTMenuItem("", 44)), null));
            finish();
            return;
        }
        if (mListChapter != null && mListChapter.size() > chapterPosition) {
            List<SubChapterBean> videoSequenceList = mListChapter.get(chapterPosition).getSequenceList();
            sequencePosition = sequencePosition + 1;
            if (sequencePosition < videoSequenceList.size()) {
                int videoQuatity = videoSequenceList.get(sequencePosition).getVideoQuatity();
                if (videoQuatity <= 0) {
                    findNext();
                } else {
                    SubChapterBean sequence = videoSequenceList.get(sequencePosition);
                    // Here the chapter id comes from the sub-chapter bean, while findPre takes it
                    // from the chapter.
                    chapterId = sequence.getChapterID();
                    sequenceId = sequence.getSubChapterID();
                    special_start = true;
                    if (coursewareFragment.getAdapter() != null && coursewareFragment != null) {
                        coursewareFragment.getAdapter().setSelected(chapterPosition, sequencePosition);
                        coursewareFragment.getAdapter().notifyDataSetChanged();
                    }
                    videoPlayer.setNevagationList(videoSequenceList, mListChapter.get(chapterPosition).getStrChapterName(), sequencePosition);
                    startPlayback(chapterPosition, sequencePosition, false, false);
                }
            } else {
                chapterPosition = chapterPosition + 1;
                if (chapterPosition < mListChapter.size()) {
                    sequencePosition = -1;
                    findNext();
                } else {
                    ToastHelper.makeText(NCourseDetailActivity.this, R.string.toast_play_all_video, Toast.LENGTH_SHORT).show();
                    chapterPosition = chapterPosition - 1;
                    sequencePosition = sequencePosition - 1;
                }
            }
        }
    }

    @Override
    public void start(boolean isX) {


    }

    @Override
    public void resize() {
        if (downloadMode == 900) {
            EventBus.getDefault().post(new MenuItemEvent((new XTMenuItem("", 44)), null));
            finish();
            return;
        }
        if (!isFullState) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isFullState = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFullState = false;
        }
    }

    @Override
    public void updateVideoStatus() {

    }

    @Override
    public void onTouchUIChange(int status) {

    }

    @Override
    public void changeIndex(int groupPosition, int childPosition) {

    }

    /**
     * 分享
     */
    @Override
    public void share(final View view) {
        this.sharePopup = new SharePopupWindow(this, view);
        String detailUrl = Urls.U_SHARE + courseId;
        String preShareContent = getString(R.string.share_pre);
        String shareContent = preShareContent + "《" + course.getCourseName() + "》" + getString(R.string.share_behind);
        String courseImageUrl = course.getThumbnail();
        String courseTitle = course.getCourseName();
        String courseId = course.getCourseID();
        sharePopup.initShareContent(courseId, detailUrl, shareContent, courseImageUrl, courseTitle, true, true);
        sharePopup.setShareType("course");
        sharePopup.show();
    }

    @Override
    public void download() {
        if (chapterPosition < mListChapter.size() && mListChapter.get(chapterPosition).getSequenceList().size() > sequencePosition) {

            SubChapterBean sequence = mListChapter.get(chapterPosition).getSequenceList().get(sequencePosition);

            DownloadBean downloadSequenceBean = downloadMap.get(sequenceId);
            if (downloadSequenceBean == null) {
                ToastHelper.makeText(this, R.string.toast_add_download, Toast.LENGTH_SHORT).show();
                startPlayback(chapterPosition, sequencePosition, true, false);
            } else {
                switch (downloadSequenceBean.getDownloadStatus()) {
                    case DOWNLAODING:
                    case INQUEUQ:
                        ToastHelper.makeText(this, R.string.toast_add_downloaded, Toast.LENGTH_SHORT).show();
                        break;
                    case COMPLETE:
                        ToastHelper.makeText(this, R.string.toast_download_complete, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        ToastHelper.makeText(this, R.string.toast_add_download, Toast.LENGTH_SHORT).show();
                        startPlayback(chapterPosition, sequencePosition, true, false);
                        break;
                }
            }
        }
    }

    /**
     * 网络状态发生变化
     *
     * @param networkStateEvent
     */
    public void onEventMainThread(NetworkStateEvent networkStateEvent) {
        if (!networkStateEvent.isMobile() && !networkStateEvent.isWifi()) {
            Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }
        if (networkStateEvent.isMobile() && videoPlayer.isPlaying() && !isPauseWifi) {
            if (videoDialog == null || !videoDialog.isShowing())
                showWifiDialog();
        }

        if ((null == mListChapter || mListChapter.size() == 0)
                && (networkStateEvent.isMobile() || networkStateEvent.isWifi())) {
            loadCourseDetail();
        }
    }

    /**
     * True after the user chose to continue on mobile data. It suppresses the warning in
     * playSubChapter, playBtnShow and the network event.
     */
    boolean isPauseWifi = false;

    /**
     * Creates the mobile-data warning dialog once and re-shows it later. It is shown only when
     * this activity is on top. Continue plays the video and sets isPauseWifi so the warning is not
     * repeated. Stop loads the video without playing it and clears isPauseWifi.
     */
    private void showWifiDialog() {
        if (videoDialog == null) {
            videoDialog = new VideoConfirmDialog(NCourseDetailActivity.this, R.style.DefaultDialog, new VideoConfirmDialog.VideoConfirmListener() {
                @Override
                public void onCancel() {
                    videoPlayer.startVideo(false);
                    isPauseWifi = false;
                }

                @Override
                public void onConfirm() {
                    if (!videoPlayer.isPlaying()) {
                        videoPlayer.startVideo(true);
                    }

                    isPauseWifi = true;
                }

                @Override
                public void onDismissed() {
                    // Every dismissal posts startVideo(false) 500 ms later through refreshHandler,
                    // whichever button closed the dialog.
                    refreshHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoPlayer.startVideo(false);
                        }
                    }, 500);
                }
            });

            videoDialog.setMessage(getString(R.string.text_no_wifi_play));
            videoDialog.setCancelText(getString(R.string.text_stop_play));
            videoDialog.setConfirmText(getString(R.string.text_continue_play));

            if (Utils.isActivityTop(getClass(), this)) {
                videoDialog.show();
            }
        } else {
            if (Utils.isActivityTop(getClass(), this)) {
                videoDialog.show();
            }
        }
    }

    /**
     * Set by playSubChapter from the download map. A downloaded video does not trigger the
     * mobile-data warning in playBtnShow.
     */
    boolean isDownload = false;

    /**
     * {@inheritDoc}
     *
     * @see VideoPlayerListener#playBtnShow(boolean)
     */
    @Override
    public void playBtnShow(boolean show) {
        if (SystemUtils.isMobileConnected(this) && !SystemUtils.isWifiConnected(this) && !isPauseWifi && show && !isDownload) {
            if (videoDialog == null || !videoDialog.isShowing())
                showWifiDialog();
        }

    }

    @Override
    public void changeVideoList(int itemPosition) {
        synchronized (this) {
            sequencePosition = itemPosition;

            TableChapter chapterBean = mListChapter.get(chapterPosition);
            SubChapterBean sequenceBean = chapterBean.getSequenceList().get(itemPosition);
            chapterId = chapterBean.getStrChapterID();
            sequenceId = sequenceBean.getSubChapterID();
            special_start = true;
            if (coursewareFragment != null) {
                coursewareFragment.getAdapter().setSelected(chapterPosition, itemPosition);
                coursewareFragment.getAdapter().notifyDataSetChanged();
            }
            int videoQuatity = sequenceBean.getVideoQuatity();
            if (videoQuatity <= 0) {
                findNext();
            } else {
                videoPlayer.setAutoPlaying(true);
                startPlayback(chapterPosition, sequencePosition, false, true);
            }
        }
    }

    /**
     * True when the accelerometer's x reading is larger in magnitude than y. For example, x=9.5
     * and y=0.8 count as landscape. onConfigurationChanged uses it to release the lock only when
     * the device is actually turned.
     */
    private boolean isSensorLandscape = false;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (0x01 == sensorEvent.sensor.getType()) {
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            isSensorLandscape = Math.abs(x) > Math.abs(y);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 初始化横竖屏状态
     */
    public void initScreen() {

        if (downloadMode != 900) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        Utils.getScreenMessage(this);
        if (ConstantUtils.SCREEN_HEIGHT < ConstantUtils.SCREEN_WIDTH) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setLandscapeLayout();
            isFullState = true;
        } else {
            setPortranit();
        }
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 隐藏更多按钮和actionbar，播放区域铺满屏幕
     */
    private void setLandscapeLayout() {
        moreLayout.setVisibility(View.INVISIBLE);
        Utils.getScreenMessage(this);
        actionBarLayout.setVisibility(View.GONE);


        playerLayout.getLayoutParams().height = ConstantUtils.SCREEN_HEIGHT;
        playerLayout.getLayoutParams().width = ConstantUtils.SCREEN_WIDTH;
        videoPlayer.setLandscape();
        playerLayout.invalidate();
        if (coverLayout.getVisibility() == View.VISIBLE) {
            coverLayout.getLayoutParams().height = ConstantUtils.SCREEN_HEIGHT;
            coverLayout.getLayoutParams().width = ConstantUtils.SCREEN_WIDTH;
            coverLayout.invalidate();
        }


        dismissMoreWindow();
    }


    public void setPortranit() {
        moreLayout.setVisibility(View.VISIBLE);
        Utils.getScreenMessage(this);
        actionBarLayout.setVisibility(View.VISIBLE);
        // 16:9 height from the width. For example, 1080 * 9 / 16 = 607 after integer division.
        playerLayout.getLayoutParams().height = (ConstantUtils.SCREEN_WIDTH * 9 / 16);
        playerLayout.getLayoutParams().width = (ConstantUtils.SCREEN_WIDTH);
        videoPlayer.setPortrait();
        playerLayout.invalidate();

        if (coverLayout.getVisibility() == View.VISIBLE) {
            coverLayout.getLayoutParams().height = (ConstantUtils.SCREEN_WIDTH * 9 / 16);
            coverLayout.invalidate();
        }

        // The share popup is closed when leaving fullscreen.
        closeSharePopup();
    }

    /**
     * 关闭更多弹窗
     */
    private void dismissMoreWindow() {
        if (morePopupWindow != null && morePopupWindow.isWindowShowing()) {
            morePopupWindow.dismissWindow();
        }
    }


    /**
     * retaintion configutation
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("TAG", "onConfigurationChanged");

        boolean isSystemRotate = Utils.isSystemRotate(this);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setLandscapeLayout();
            isFullState = true;

            if (isSystemRotate && isSensorLandscape && downloadMode != 900 && !isQuitTablet) {//解开锁定
                if (!quizActive)
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            this.setPortranit();
            isFullState = false;

            if (isSystemRotate && !isSensorLandscape && downloadMode != 900 && !isQuitTablet) {
                if (!quizActive)
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes back inside a visible quiz, then leaves fullscreen, and only then closes
        // the activity. The menu key is consumed.
        boolean isBack = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (quizPlugin.isShowing()) {
                    quizPlugin.goBack();
                } else if (isFullState) { //退出全屏
                    resize();
                } else {
                    //finish时传递BACK事件
                    EventBus.getDefault().post(new MenuItemEvent((new XTMenuItem("", 44)), null));
                    finish();
                }
                isBack = true;
                break;
            case KeyEvent.KEYCODE_MENU:
                isBack = true;
                break;
            default:
                isBack = super.onKeyDown(keyCode, event);
                break;
        }
        return isBack;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results come back through onActivityResult and are handed to the share popup.
        if (sharePopup != null) {
            sharePopup.onShareActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * 清除进度同步
     */
    private void clearProgress() {
        String strData = settings.getString(courseId + "#" + UserUtils.getUid(), "");
        if (!TextUtils.isEmpty(strData)) {
            ApiManager.getInstance().getProgressApi().submitProgress(UserUtils.getAccessTokenHeader(), courseId, strData, new CourseProgressCallback() {
                @Override
                public void onResult(int i, String s) {
                    if (i == 204) {
                        settings.putString(courseId + "#" + UserUtils.getUid(), "");
                    }
                }
            });
        }
    }

    @Override
    public void videoFinish() {
    }

    /**
     * 学习进度同步
     */
    private void syncProgress(boolean isProgress) {
        courseSync = TableCourseSync.getTableCourseSync(UserUtils.getUid(), courseId, true);
        videoPlayer.setCourseType(courseSync.courseType);
        SyncCourseReqBean tableCourseSync = new SyncCourseReqBean();
        if (!TextUtils.isEmpty(courseSync.getChapterID()) && !TextUtils.isEmpty(courseSync.getSequenceID())) {
            if (fromLookTips == false) {
                chapterId = courseSync.chapterID;
                videoId = courseSync.getVideoID();
                sequenceId = courseSync.sequenceID;
                videoPoint = courseSync.videoPoint;
                videoPosition = courseSync.videoPosition;
                chapterPosition = courseSync.chapterPosition;
                sequencePosition = courseSync.sequencePosition;
            }
            tableCourseSync.setStrVideoId(videoId);
            tableCourseSync.setVersionCode(Utils.getAppVersionCode(this));
            tableCourseSync.setStrCurrentVideoPosition(String.valueOf((int) videoPoint / 1000));
            tableCourseSync.setStrCourseID(courseId);
            tableCourseSync.setStrChapterID(chapterId);
            tableCourseSync.setStrSequentialID(sequenceId);
            tableCourseSync.setStrTimestamp(String.valueOf(courseSync.timeSync));
        } else {
            tableCourseSync.setStrTimestamp(String.valueOf(0));
            tableCourseSync.setStrCourseID(courseId);
        }

        if (SystemUtils.isNetworkAvailable(this) && !fromResume) {
            HttpHeader header = UserUtils.getAccessTokenHeader();
            if (isProgress) {
                CustomProgressDialog.createLoadingDialog(this);
            }
            ApiManager.getInstance().getSyncApi().syncCourse(header, null, tableCourseSync, createSyncCallback(isProgress));

        } else {
            if (isProgress)
                finishLoading();
        }

    }

    /**
     * 请求返回之后的数据处理
     */
    private SyncCourseCallback createSyncCallback(final boolean isProgress) {
        return new SyncCourseCallback() {

            @Override
            public void onSuccess(final SyncMoreCourseDataBean syncMoreCourseDataBean, String tag) {
                saveReqSuccLog(tag);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (syncMoreCourseDataBean != null && !fromLookTips) {
                            chapterId = syncMoreCourseDataBean.getStrChapterID();
                            sequenceId = syncMoreCourseDataBean.getStrSequentialID();
                            chapterPosition = syncMoreCourseDataBean.getIntChapterPosition();
                            sequencePosition = syncMoreCourseDataBean.getIntSequentialPosition();
                            courseSync.setTimeSync(Utils.date2timeStampNotISO8601(syncMoreCourseDataBean.getLongLastModify()));
                            courseSync.courseOrder = Utils.date2timeStampNotISO8601(syncMoreCourseDataBean.getStrLastEnter());
                        }

                        courseSync.setCouseSync(UserUtils.getUid(), course.getThumbnail(), course.getCourseName(), courseId);
                        // updateCourseSync needs the chapter count, so nothing is written before
                        // chapters arrive.
                        if (enroll && mListChapter != null)
                            courseSync.updateCourseSync(false, mListChapter.size(), chapterId, chapterPosition, sequenceId, sequencePosition, videoId, videoPosition, videoPoint);

                        if (isProgress) {
                            finishLoading();
                        }
                        if (mListChapter != null) {
                            locateCurrentSequence();
                        }
                    }
                });


            }

            @Override
            public void onFailure(int i, String s, String tag) {
                super.onFailure(i, s, tag);
                saveReqErrLog(1, s, tag);
                if (isProgress)
                    refreshHandler.sendEmptyMessage(0);
            }

            @Override
            public void onAuthError(int i, String s, String tag) {
                saveReqErrLog(1, s, tag);
                super.onAuthError(i, s, tag);
                if (isProgress)
                    refreshHandler.sendEmptyMessage(0);
            }

            @Override
            public void onServerError(int i, String s, String tag) {
                saveReqErrLog(1, s, tag);
                super.onServerError(i, s, tag);
                if (isProgress)
                    refreshHandler.sendEmptyMessage(0);
            }
        };
    }

    /**
     * 请求课程章节数据
     */
    private void requestChapters() {
        HttpHeader httpHeader = UserUtils.getAccessTokenHeader();
        ApiManager.getInstance().getChapterApi().getChapterList(httpHeader, courseId, null, createChapterCallback());

    }

    /**
     * 根据章节id和子章节id定位当前播放位置
     */
    private void locateCurrentSequence() {
        int groupIndex = 0;
        int childIndex = 0;
        chapterPosition = 0;
        sequencePosition = 0;
        for (TableChapter item : mListChapter) {
            if (item.getStrChapterID().equals(chapterId)) {
                chapterPosition = groupIndex;
                for (SubChapterBean child : item.getSequenceList()) {
                    if (child.getSubChapterID().equals(sequenceId)) {
                        sequencePosition = childIndex;
                        return;
                    }
                    childIndex++;
                }
                return;
            }
            groupIndex++;
        }
    }

    /**
     * Passes each non-empty English and Chinese subtitle track of every vertical child to
     * VideoUtils.downloadTrace. It is called when a download starts for the first time.
     */
    private void traceDownloadUrls(List<VerticalsBean> list) {
        LogUtil.nd("cdTrace(", "NCourseDetailActivity downloadTrace");
        for (VerticalsBean vBean : list) {
            for (VerticalsChildrenBean vChildBean : vBean.getVerticalsChildrenBeanList()) {
                if (!TextUtils.isEmpty(vChildBean.getStrTrackEN())) {
                    VideoUtils.downloadTrace(vChildBean.getStrTrackEN());
                }
                if (!TextUtils.isEmpty(vChildBean.getStrTrackZH())) {
                    VideoUtils.downloadTrace(vChildBean.getStrTrackZH());
                }
            }
        }
    }

    /**
     * 记录已读并播放视频
     */
    private void startVideoPlayback(boolean isPlay) {
        try {
            SubChapterBean videoSequenceBean = mListChapter.get(chapterPosition).getSequenceList()
                    .get(sequencePosition);
            if (chapterReadMap.get(videoSequenceBean.getSubChapterID()) == null) {
                TableReadChapter.buildReadChapter(UserUtils.getUid(), courseId,
                        videoSequenceBean.getSubChapterID()).updateReadChapter();
                chapterReadMap.put(videoSequenceBean.getSubChapterID(), 1);
            }
            if (coursewareFragment != null)
                coursewareFragment.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {

        }
        videoPlayer.startVideo(isPlay);
    }

    private void closeSharePopup() {
        if (sharePopup != null) {
            sharePopup.mShareAction.close();
        }

    }

    /**
     * True when the list is non-null and index is between 0 and size - 1.
     */
    private boolean isValidIndex(List list, int index) {
        if (list != null && list.size() > index && index >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 完成数据请求
     */
    private void finishLoading() {
    }

    /**
     * Called when a verticals request fails. For playback it turns autoplay off. For a download it
     * clears the loading mark on the sub-chapter's bean, creating the bean if it is missing.
     */
    private void updateDownloadState(final boolean isDownload, final String sequenceId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isDownload) {
                    videoPlayer.setAutoPlaying(false);

                } else {
                    DownloadBean downloadBean = downloadMap.get(sequenceId);
                    if (downloadBean == null) {
                        downloadBean = new DownloadBean();
                        downloadMap.put(sequenceId, downloadBean);
                    }
                    downloadBean.setOnLoading(false);
                    if (coursewareFragment != null)
                        coursewareFragment.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Download path: convertData fills the bean, then the status toggles it. Downloading or queued
     * items are paused. Unstarted or paused items are added when space and the Wi-Fi setting
     * allow. Play paths: preview resumes at the extras point, a plain resume uses the stored point
     * only for the same sequence, and a chosen item starts at 0.
     */
    private void applyVerticals(int groupPosition, int childPosition, boolean isDownloading, String sequenceId, String sequenceName, ArrayList<VerticalsBean> list, boolean isPlaying) {
        if (isDownloading) {
            DownloadBean downloadBean = downloadMap.get(sequenceId);
            if (downloadBean == null) {
                downloadBean = new DownloadBean();
            }
            downloadBean.setOnLoading(false);
            downloadBean.convertData(list, mListChapter.get(groupPosition),
                    mListChapter.get(groupPosition).getSequenceList().get(childPosition),
                    groupPosition, childPosition, course.getCourseName());
            switch (downloadBean.getDownloadStatus()) {
                case DOWNLAODING:
                    downloadBean.pauseDownload();
                    break;
                case INQUEUQ:
                    downloadBean.pauseDownload();
                    break;
                case UNSTART:
                    if (Utils.checkAvailableSize(this) && Utils.checkOnlyWifi(this, wifiOnly))
                        downloadBean.addDownload();
                    traceDownloadUrls(list);
                    break;
                case PAUSE:
                    if (Utils.checkAvailableSize(this) && Utils.checkOnlyWifi(this, wifiOnly))
                        downloadBean.addDownload();
                    break;
                default:
                    break;
            }

        } else if (downloadMode != 900 && !isPlaying) {
            if (fromLookTips) {//课程预览
                videoPlayer.setVideosList(list, (int) videoPoint, sequenceName, sequenceId, childPosition, videoId);
                startVideoPlayback(true);
                fromLookTips = false;
            } else {
                TableCourseSync courseSync = TableCourseSync.getTableCourseSync(UserUtils.getUid(), courseId, true);
                // The stored point applies only to the sub-chapter it was saved for. Any other
                // sub-chapter starts at 0.
                if (!courseSync.getSequenceID().equals(sequenceId)) {
                    videoPlayer.setVideosList(list, 0, 0, sequenceName, sequenceId, childPosition);
                } else {
                    videoPlayer.setVideosList(list, (int) courseSync.videoPoint, courseSync.videoPosition, sequenceName, sequenceId, childPosition);
                }
                startVideoPlayback(videoPlayer.isAutoPlaying());
            }
        } else {

            videoPlayer.setVideosList(list, 0, 0, sequenceName, sequenceId, childPosition);
            startVideoPlayback(true);
        }

    }

    /**
     * Marks a download bean as loading before the request. On success it replaces the cached
     * verticals, records the fetch time and applies them on the UI thread. On failure
     * updateDownloadState undoes the loading state.
     */
    private void requestVerticals(final int groupPosition, final int childPosition, final boolean isDownloading, final boolean isPlaying) {
        mListChapter.get(groupPosition).getStrChapterID();
        SubChapterBean sub = mListChapter.get(groupPosition).getSequenceList().get(childPosition);
        final String sequenceId = sub.getSubChapterID();
        final String sequenceName = sub.getName();
        if (isDownloading) {
            DownloadBean downloadBean = downloadMap.get(sequenceId);
            if (downloadBean == null) {
                downloadBean = new DownloadBean();
                downloadMap.put(sequenceId, downloadBean);
            }
            downloadBean.setOnLoading(true);
        }
        HttpHeader httpHeader = UserUtils.getAccessTokenHeader();
        ApiManager.getInstance().getVerticalsApi().getVerticals(httpHeader, courseId, sequenceId, new VerticalsCallback() {
            @Override
            public void onFailure(int i, String s, String tag) {
                saveReqErrLog(i, s, tag);
                updateDownloadState(isDownloading, sequenceId);
                super.onFailure(i, s, tag);
            }

            @Override
            public void onAuthError(int i, String s, String tag) {
                saveReqErrLog(i, s, tag);
                updateDownloadState(isDownloading, sequenceId);
                super.onAuthError(i, s, tag);
            }

            @Override
            public void onServerError(int i, String s, String tag) {
                saveReqErrLog(i, s, tag);
                updateDownloadState(isDownloading, sequenceId);
                super.onServerError(i, s, tag);
            }

            @Override
            public void onSuccess(final ArrayList<VerticalsBean> list, String tag) {
                saveReqSuccLog(tag);
                // Delete before insert, so the cache holds only the latest list for this
                // sub-chapter.
                verticalVideo.deleteVerticals(courseId, sequenceId);
                DBUtils.insertAll(TableVerticalVideo.buildVerticalList(courseId, sequenceId, list));
                visitRecord.saveOne(VisitInfoNew.getVertical(courseId, sequenceId));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyVerticals(groupPosition, childPosition, isDownloading, sequenceId, sequenceName, list, isPlaying);
                    }
                });
            }
        });
    }


    /**
     * Replaces this course's chapter rows and records the fetch time. The fragment gets the new
     * list and current read map at once on the calling thread, while mListChapter is swapped and
     * the UI refreshed on the UI thread.
     */
    public void setChapterDatas(ArrayList<GetCourseChapterListBean> courseChapterBeens) {
        new TableChapter().rawDelete("strCourseID=?", new String[]{courseId});

        final List<TableChapter> tableChapterList = TableChapter.buildChapterList(courseChapterBeens, courseId);
        DBUtils.insertAll(tableChapterList);
        visitRecord.saveOne(VisitInfoNew.getChapter(courseId));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListChapter = tableChapterList;
                refreshChapterUi();
            }
        });
        coursewareFragment.setDataSource(tableChapterList, chapterReadMap, this.isSelfPace);
    }

    private ChapterListCallback createChapterCallback() {
        // Same storage steps as setChapterDatas, but the existing list is cleared and refilled in
        // place, so anything holding mListChapter sees the new chapters.
        return new ChapterListCallback() {
            @Override
            public void onSuccess(ArrayList<GetCourseChapterListBean> courseChapterListBeen, String tag) {
                saveReqSuccLog(tag);
                new TableChapter().rawDelete("strCourseID=?", new String[]{courseId});
                final List<TableChapter> tableChapterList = TableChapter.buildChapterList(courseChapterListBeen, courseId);
                DBUtils.insertAll(tableChapterList);
                visitRecord.saveOne(VisitInfoNew.getChapter(courseId));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListChapter.clear();
                        mListChapter.addAll(tableChapterList);
                        refreshChapterUi();
                    }
                });
            }

            @Override
            public void onFailure(int i, String s, String tag) {
                saveReqErrLog(1, s, tag);
                sendErrorToast(getString(R.string.toast_get_chapter_fail));
                super.onFailure(i, s, tag);
            }

            @Override
            public void onAuthError(int i, String s, String tag) {
                saveReqErrLog(1, s, tag);
                sendErrorToast(getString(R.string.toast_get_chapter_fail));
                super.onAuthError(i, s, tag);
            }

            @Override
            public void onServerError(int i, String s, String tag) {
                saveReqErrLog(1, s, tag);
                sendErrorToast(getString(R.string.toast_get_chapter_fail));
                super.onServerError(i, s, tag);
            }
        };
    }

    /**
     * Uses cached verticals when the cache is non-empty and not due for refresh, or whenever the
     * network is down, even if the cache is empty. The condition parses as (a && b) || c. Nothing
     * happens before setupCourseCover creates verticalVideo.
     */
    private void startPlayback(int ChapterPosition, final int sequencePosition, boolean isDownloading, boolean isPlaying) {
        SubChapterBean sub = mListChapter.get(ChapterPosition).getSequenceList().get(sequencePosition);
        final String sequenceId = sub.getSubChapterID();
        final String sequenceName = sub.getName();
        if (verticalVideo != null) {
            ArrayList<VerticalsBean> list = verticalVideo.getAllVerticalsBeans(courseId, sequenceId);
            final VisitInfoBean verticalsBean = VisitInfoNew.getVertical(courseId, sequenceId);
            if (list.size() != 0 && !verticalsBean.needRefresh() || !SystemUtils.isNetworkAvailable(this)) {
                applyVerticals(ChapterPosition, sequencePosition, isDownloading, sequenceId, sequenceName, list, isPlaying);
            } else {
                requestVerticals(ChapterPosition, sequencePosition, isDownloading, isPlaying);
            }
        }
    }

    /**
     * Returns an empty string when there are no chapters or the current chapter has no
     * sub-chapters. Otherwise sequencePosition indexes the list directly.
     */
    private String getCurrentSequenceName() {
        if (mListChapter == null || mListChapter.size() == 0 || mListChapter.get(chapterPosition) == null ||
                mListChapter.get(chapterPosition).getSequenceList() == null || mListChapter.get(chapterPosition).getSequenceList().size() == 0) {
            return "";
        } else {
            return mListChapter.get(chapterPosition).getSequenceList().get(sequencePosition).getName();
        }
    }

    /**
     * Values are whole minutes, for example "12/90分钟", with the learned value in green.
     */
    private void showWatchedProgress(int learned_video_length, int total_video_length) {
        String textWatch = "<font color='#ffffff'>已观看</> <font color='#1EAA50'>" + learned_video_length + "</>" +
                "<font color='#ffffff'>/" + total_video_length + "分钟</>";
        LogUtil.d2("learned_video_length：" + learned_video_length);
        LogUtil.d2("total_video_length：" + total_video_length);
        tv_already_watch.setText(Html.fromHtml(textWatch));
    }

    /**
     * 刷新UI界面
     */
    private void refreshChapterUi() {
        loadDownloadMap();

        locateCurrentSequence();
        if (!isValidIndex(mListChapter, chapterPosition) ||
                !isValidIndex(mListChapter.get(chapterPosition).getSequenceList(), sequencePosition)) {

            if (coursewareFragment != null && coursewareFragment.getAdapter() != null) {
                coursewareFragment.getAdapter().notifyDataSetChanged();
                coursewareFragment.expandList();
            }
            // A chapter that exists but has no valid child at this index still lets findNext move
            // on to the following chapters.
            if (mListChapter != null && mListChapter.size() > chapterPosition && chapterPosition >= 0) {
                findNext();
            }

        } else {
            SubChapterBean videoSequenceBean = mListChapter.get(chapterPosition).getSequenceList().get(sequencePosition);
            if (chapterId == null) {
                chapterId = videoSequenceBean.getChapterID();
            }

            if (sequenceId == null)
                sequenceId = videoSequenceBean.getSubChapterID();
            if (coursewareFragment != null && coursewareFragment.getAdapter() != null) {
                coursewareFragment.getAdapter().setSelected(chapterPosition, sequencePosition);
                coursewareFragment.getAdapter().notifyDataSetChanged();
                coursewareFragment.expandList();
            }
            if (videoSequenceBean.getVideoQuatity() <= 0) {
                findNext();
                return;
            }

            if (fromLookTips && !videoPlayer.isPlaying()) {
                coverLayout.setVisibility(View.GONE);
                isShowCoverLayout = false;
                playVideo(false);
            }

        }
        courseName.setText(getCurrentSequenceName());
        try {
            showRemindDialog();
        } catch (Exception e) {

        }
    }

    /**
     * Shown at most once per course: after showing, the record is flagged 1 and saved, and
     * shouldShowRemind rejects it afterwards. Both top-activity checks must pass.
     */
    private void showRemindDialog() {
        if (shouldShowRemind() && Utils.isActivityTop(NCourseDetailActivity.class, this)) {
            if (remindDialog == null) {
                remindDialog = new CourseRemindDialog(this, R.style.DefaultDialog, course.courseID);
            }
            if (SystemUtils.isTopActivity(this, "com.peldavan.mobile.gui.NCourseDetailActivity") && !remindDialog.isShowing()) {
                remindDialog.show();
                if (courseSync != null) {
                    courseSync.setShowRemindDialog(1);
                    courseSync.insert(true, "unionKey", courseSync.getUnionKey());
                }
            }
            remindDialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Does nothing until the indices point at a real sub-chapter. isPlaying decides which
     * applyVerticals branch runs.
     */
    public void playVideo(boolean isPlaying) {
        if (isValidIndex(mListChapter, chapterPosition) && isValidIndex(mListChapter.get(chapterPosition).getSequenceList(), sequencePosition)) {
            videoPlayer.setNevagationList(mListChapter.get(chapterPosition).getSequenceList(), mListChapter.get(chapterPosition).getStrChapterName(), sequencePosition);
            startPlayback(chapterPosition, sequencePosition, false, isPlaying);
            special_start = true;
        }
    }

    /**
     * Groups this course's download rows by sub-chapter id, so one sub-chapter with several rows
     * gets a single bean holding all of them.
     */
    private void loadDownloadMap() {
        downloadMap.clear();
        for (TableDownloadBean item : (ArrayList<TableDownloadBean>) new TableDownloadBean()
                .query(null, "course_id" + "= ?", new String[]{courseId}, null, null, null)) {
            DownloadBean downloadBean = downloadMap.get(item.sequenceId);
            if (downloadBean == null) {
                downloadBean = new DownloadBean();
                downloadMap.put(item.sequenceId, downloadBean);
            }
            downloadBean.addItem(item);
        }
    }

    /**
     * Merges a download update by ccId. A known item gets its status and percent updated, an
     * unknown item is appended, and a new sub-chapter gets a new bean.
     */
    private void updateDownloadItem(TableDownloadBean item) {
        boolean found = false;
        DownloadBean downloadBean = downloadMap.get(item.sequenceId);
        if (downloadBean != null) {
            for (int i = 0; i < downloadBean.getTableDownloadList().size(); i++) {
                TableDownloadBean existing = downloadBean.getTableDownloadList().get(i);
                if (item.ccId.equals(existing.ccId)) {
                    existing.downloadStatus = item.downloadStatus;
                    existing.percent = item.percent;
                    found = true;
                    break;
                }
            }
            if (!found) {
                downloadBean.addItem(item);
            }
            return;
        }
        DownloadBean newBean = new DownloadBean();
        downloadMap.put(item.sequenceId, newBean);
        newBean.addItem(item);
    }

    /**
     * Set in onResume. The heartbeat toasts use it as their context.
     */
    private volatile Activity activity;

    @Override
    public void onPause() {
        super.onPause();
        if (SystemUtils.isNetworkAvailable(this) && videoPlayer.isPlaying()) {
            uploadCourseSync();
        }
        if (!isInvalidCourse()) {
            isPaused = true;
            PlayeringDataBean playeringDataBean = videoPlayer.getPlayeringDataBean();
            videoId = playeringDataBean.getStrVideoID();
            videoPoint = playeringDataBean.getStrVideoPlayeringPosition();
            videoPosition = playeringDataBean.getIntVideoPosition();
            if (downloadMode == 900) {
                TableDownloadBean downloadBean = (TableDownloadBean) new TableDownloadBean().querySingle(null, "cc_id = ? and course_id = ?",
                        new String[]{playeringDataBean.getStrCCID(), courseId}, null, null, null);
                if (downloadBean != null) {
                    downloadBean.isWatch = true;
                    downloadBean.uniqueId = courseId + "#" + downloadBean.ccId;
                    downloadBean.insert(true, "unique_id", downloadBean.uniqueId);
                }
            }
            if (special_start && downloadMode != 900 && course != null && courseSync != null) {
                courseSync.setCourseStatus(this.course.courseStartStatus);
                courseSync.setCouseSync(UserUtils.getUid(), course.getThumbnail(), course.getCourseName(), courseId);
                long value = System.currentTimeMillis();
                courseSync.setTimeSync(value);
                courseSync.courseOrder = value;
                courseSync.updateCourseSync(true, mListChapter.size(), chapterId, chapterPosition, sequenceId, sequencePosition,
                        videoId, videoPosition, videoPoint);

                EventBus.getDefault().post(new MyCourseRefreshEvent("refreshMyCourseOpen"));
                EventBus.getDefault().post(new MyCourseRefreshEvent("refreshMyCourseFinish"));

            }

            if (videoPlayer != null && !quizActive && !isQuitTablet) {
                changePlayState = videoPlayer.isAutoPlaying();
                videoPlayer.setAutoPlaying(false);
            }
        }
    }

    private void logTrace(String file) {
        Log.e("coursedetail", file);
    }

    private void uploadCourseSync() {
        HttpHeader header = UserUtils.getAccessTokenHeader();
        SyncCourseReqBean body = new SyncCourseReqBean();
        body.setStrVideoId(videoPlayer.getPlayeringDataBean().getStrVideoID());
        body.setVersionCode(Utils.getAppVersionCode(this));

        // Prefers the player's live position when it is above 0, otherwise videoPoint, then
        // converts milliseconds to seconds.
        int time = (int) (videoPlayer != null && videoPlayer.getPlayeringDataBean().getStrVideoPlayeringPosition() > 0 ?
                videoPlayer.getPlayeringDataBean().getStrVideoPlayeringPosition() : videoPoint) / 1000;
        body.setStrCurrentVideoPosition(String.valueOf(time));
        body.setStrCourseID(courseId);
        body.setStrChapterID(chapterId);
        body.setStrSequentialID(sequenceId);
        body.setStrTimestamp(String.valueOf(System.currentTimeMillis()));
        ApiManager.getInstance().getSyncApi().syncCourse(header, null, body, createSyncCallback(false));
    }

    /**
     * Setting it true keeps onDestroy from calling clearProgress.
     */
    public void setTargetResume(boolean resumeTarget) {
        this.resumeTarget = resumeTarget;
    }

    @Override
    protected void onDestroy() {
        if (videoDialog != null) {
            if (videoDialog.isShowing()) {
                videoDialog.dismiss();
            }
            videoDialog = null;
        }

        if (remindDialog != null) {
            if (remindDialog.isShowing()) {
                remindDialog.dismiss();
            }
            remindDialog = null;
        }

        logTrace("onDestroy" + isQuitTablet + " " + quizActive + " " + isFullState);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (isInvalidCourse()) {
            super.onDestroy();
        } else {
            if (videoPlayer != null) {
                videoPlayer.onPageClose();
            }
            if (course == null) {
                super.onDestroy();
            } else {
                if (this.courseSync != null && this.courseSync.courseType == 1 && !resumeTarget) {
                    clearProgress();
                }
                EventBus.getDefault().unregister(this);
                super.onDestroy();
            }
        }
    }

    /**
     * Set when opening an exam or the camera, so onDestroy does not call clearProgress.
     */
    private boolean resumeTarget = false;

    /**
     * 收到课程同步事件时请求课程注册信息
     */
    public void onEventMainThread(CourseSyncEvent event) {
        if (event.isSuccess()) {
            if (!event.isFinished()) {
                if (courseId.equals(event.getCourseId())) {
                    if (!enrollRequesting && SystemUtils.isNetworkAvailable(this)) {
                        enrollRequesting = true;
                        ApiManager.getInstance().getEnrollApi().enrollCourse(UserUtils.getAccessTokenHeader(), courseId, createEnrollCallback());
                    }
                }
            }
        }
    }

    private boolean enrollRequesting = false;

    /**
     * Every outcome resets enrollRequesting. Success updates the enroll flag and the verified
     * state, also in the popup. It resets timeMark, creates the record keyed uid#courseId if
     * missing, then saves it when enrolled or deletes it when not.
     */
    private EnrollCallback createEnrollCallback() {
        return new EnrollCallback() {
            @Override
            public void onAuthError(int i, String s, String tag) {
                saveReqErrLog(1, s, tag);
                enrollRequesting = false;
            }

            @Override
            public void onServerError(int i, String s, String tag) {
                saveReqErrLog(1, s, tag);
                enrollRequesting = false;
            }

            @Override
            public void onSuccess(String s, final GetCourseEnrollDataBean data) {
                saveReqSuccLog(s);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        enroll = data.isEnrolled();
                        if (courseSync == null) {
                            courseSync = TableCourseSync.getTableCourseSync(UserUtils.getUid(), courseId, true);
                            courseSync.setUnionKey(UserUtils.getUid() + "#" + courseId);
                        }
                        courseSync.timeMark = 0L;
                        courseSync.setVerified(data.isVerified());
                        if (morePopupWindow != null) {
                            morePopupWindow.setVerified(data.isVerified());
                        }

                        if (data.isEnrolled()) {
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
            public void onEmptyResult(String s, String result) {
                saveReqSuccLog(s);
                enrollRequesting = false;
            }

            @Override
            public void onFailure(int i, String s, String tag) {
                saveReqErrLog(1, s, tag);
                enrollRequesting = false;
            }
        };
    }

    @Override
    public void onGoVideo() {
        isQuitTablet = false;
        quizActive = false;
        videoPlayer.setVideoState(true);
    }

    /**
     * Leaving the quiz switches to landscape when not already there. isQuitTablet then keeps
     * onPause and onResume from changing playback.
     */
    @Override
    public void onGoQuit() {
        quizActive = false;
        isQuitTablet = true;
        if (!isFullState) {
            resize();
        }
    }

    @Override
    public void onClose() {
        quizActive = false;
        isQuitTablet = false;
    }

    @Override
    public boolean onHttpSchemas(String url) {
        return false;
    }

    @Override
    public boolean onReceiveTitle(String url, String title) {
        return false;
    }

    @Override
    public void onSubmitData(String url, int vid, SchemasData data) {
        if (data.getStrValue("action").equals("skip") || data.getStrValue("action").equals("resumeplay")) {
            quizPlugin.hide();
            quizActive = false;
            isQuitTablet = false;
            videoPlayer.setVideoState(true);
        }
    }

    @Override
    public void onErrorOccur(int vid, int errorcode) {

    }

    @Override
    public void onPageFinish(int vid) {

    }

    @Override
    public void onBlockSchemas(SchemasData data) {
    }


    @Override
    public boolean isScreenLandscape() {
        return isFullState;
    }

    @Override
    public void restoreScreen() {
        resize();
    }

    @Override
    public void showVideoQuiz(int question_id, GetExerciseBean exerciseBean) {
        if (quizShow) {
            videoPlayer.setVideoState(false);
            quizActive = true;
            String url = UrlParamsHelper.getInstance().buildUrl(this, exerciseBean.getStrProblemUrl());
            quizPlugin.show(exerciseBean.getStrDisplayName(), url);
        }
    }

    @Override
    public void onDownloadClick() {
        if (downloadForbidden) {
            ToastHelper.makeText(this, getResources().getString(R.string.toast_cannot_be_downloaded), Toast.LENGTH_SHORT).show();
        } else if (!Utils.isNullString(courseId)) {
            Intent intent = new Intent(this, SelectDownloadChapterActivity.class);
            intent.putExtra("course_id", courseId);
            intent.putExtra("course_name", course == null ? "" : course.getCourseName());
            startActivity(intent);
        }
    }

    @Override
    public void onShareClick() {
        share(courseFrameLayout);
    }

    @Override
    public void onCourseVerifyClick() {
        if (needsCertification()) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("startpage", Urls.GET_ORDER_INFORMATION + courseId);
            intent.putExtra("title", getString(R.string.title_verify_result));
            intent.putExtra("pageID", "CERTIFICATE#INTRO");
            intent.putExtra("course_id", courseId);
            intent.putExtra("need_params", true);
            startActivity(intent);
        }
    }



    /**
     * True only for a course that is not self-paced and has not ended, that has active
     * verification the user has not passed, and whose remind dialog was not shown before.
     */
    private boolean shouldShowRemind() {
        boolean selfPace = course.courseType == 1;
        boolean courseEnd = Utils.isTimePast(course.endTime, false);
        boolean credentialKnown = course.hasVerify == 1 && course.isVerifyActive() && !Utils.isVerifyCourse(courseSync.getVerified());
        boolean learnedDialogShown = courseSync != null ? courseSync.getShowRemindDialog() == 1 : false;

        return !selfPace && !courseEnd && credentialKnown && !learnedDialogShown;
    }

    /**
     * Checked in order: already verified, then a self-paced course whose credential application
     * succeeded, then active verification. Only the last case returns true, and it logs the click
     * toward the certificate page.
     */
    private boolean needsCertification() {
        boolean needVerify = false;
        if (course.isHasVerify()) {
            if (courseSync.getVerified() != null && courseSync.getVerified().toLowerCase().equals("true")) {
                needVerify = false;
            } else if (course.courseType == 1 && course.getIsCredentialApplySucc()) {
                needVerify = false;
            } else if (course.isVerifyActive()) {
                needVerify = true;
                addClickLog("TOCERTIFICATE#" + courseId, "", pageID, "CERTIFICATE#INTRO", true);
                if (courseSync.getVerified() != null && courseSync.getVerified().toLowerCase().equals("true")) {
                    needVerify = false;
                }
            }
        }
        return needVerify;
    }

    /**
     * Once the exam is unlocked, checkVerifyThenExam opens exams without the server check.
     */
    public void onEventMainThread(ExamUnlockEvent event) {
        isUnlockExam = event.isUnlocked();
    }

    /**
     * After all downloads are cancelled, the list is redrawn so download marks update.
     */
    public void onEventMainThread(DownloadEvent event) {
        if (event.getAction() == DownloadEvent.ALL_CANCEL) {
            if (coursewareFragment != null && coursewareFragment.getAdapter() != null) {
                coursewareFragment.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private boolean isUnlockExam = false;

    /**
     * 判断是否需要先提交验证
     *
     * @param bean
     */
    private void checkVerifyThenExam(final SubChapterBean bean) {
        if (isUnlockExam) {
            openExam(bean);
        } else {
            if (!TextUtils.isEmpty(courseSync.getVerified())
                    && !courseSync.getVerified().equals("xtAndroidDB")
                    && courseSync.getVerified().toLowerCase().equals("false")
                    ) {
                openExam(bean);
            } else {
                if (!SystemUtils.isNetworkAvailable(NCourseDetailActivity.this)) {
                    ToastHelper.makeText(NCourseDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                HttpHeader httpHeader = UserUtils.getAccessTokenHeader();
                // A loading dialog is created here and passed into the problem-state request.
                ApiManager.getInstance().getProblemStateApi().getProblemState(httpHeader, CustomProgressDialog.createLoadingDialog(NCourseDetailActivity.this), courseId, bean.getChapterID(), bean.getSubChapterID(), new ProblemStateCallback() {
                    @Override
                    public void onSuccess(ProblemStateBean o, String tag) {
                        saveReqSuccLog(tag);
                        if (o.isVerify())
                            showCameraDialogLater(bean);
                        else {
                            openExamLater(bean);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s, String tag) {
                        saveReqErrLog(1, s, tag);
                        openExamLater(bean);
                    }

                    @Override
                    public void onAuthError(int i, String s, String tag) {
                        saveReqErrLog(1, s, tag);
                        openExamLater(bean);
                    }

                    @Override
                    public void onServerError(int i, String s, String tag) {
                        saveReqErrLog(1, s, tag);
                        openExamLater(bean);
                    }
                });
            }
        }
    }

    private void openExamLater(final SubChapterBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openExam(bean);
            }
        });
    }

    private void showCameraDialogLater(final SubChapterBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCameraDialog(bean);
            }
        });
    }

    /**
     * 显示考试详细
     *
     * @param bean
     */
    private void openExam(SubChapterBean bean) {
        resumeTarget = true;
        Intent intent = new Intent(NCourseDetailActivity.this, ExamDetailActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("sequence_name", bean.getName());
        intent.putExtra("sequence_id", bean.getSubChapterID());
        intent.putExtra("chapter_id", bean.getChapterID());

        if (bean.getVideoQuizQuatity() > 0)
            intent.putExtra("is_videoquiz", true);
        startActivity(intent);
    }

    /**
     * A past due date, or a self-paced course whose credential already succeeded, first shows a
     * confirm dialog. Otherwise it goes straight to checkVerifyThenExam.
     */
    private void handleProblemChapter(final SubChapterBean bean) {
        if (Utils.isTimePast(bean.getStrDueDate(), false)) {
            showExpiredDialog(bean, getResources().getString(R.string.text_deadline_past),
                    getString(R.string.text_go_on));
        } else if (checkSelfpaceIsCredentialApplySucc()) {
            showExpiredDialog(bean, getResources().getString(R.string.text_credential_apply_succ),
                    getString(R.string.text_confirm));
        } else {
            checkVerifyThenExam(bean);
        }
    }

    /**
     * True only for a non-null self-paced course (courseType 1) whose credential application
     * succeeded.
     */
    public boolean checkSelfpaceIsCredentialApplySucc() {
        if (course != null && course.getCourseType() == 1 && course.getIsCredentialApplySucc()) {

            return true;
        }
        return false;
    }

    /**
     * Same test as the direct-exam branch of checkVerifyThenExam: verified string "false",
     * ignoring case, and not xtAndroidDB.
     */
    public boolean isNeedPhoto() {
        if (!TextUtils.isEmpty(courseSync.getVerified())
                && !courseSync.getVerified().equals("xtAndroidDB")
                && courseSync.getVerified().toLowerCase().equals("false")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 显示截止提示框
     *
     * @param bean
     */
    private void showExpiredDialog(final SubChapterBean bean, String text, String confirm) {
        ConfirmDialog mNehterdialog = new ConfirmDialog(NCourseDetailActivity.this, R.style.DefaultDialog);
        mNehterdialog.setMessage(text);
        mNehterdialog.setConfirmText(confirm);
        mNehterdialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onInput(String poststring) {
            }

            @Override
            public void onCancel() {
                addClickLog("CANCEL", "ALERT#EXPIRED", pageID, pageID, true);
            }

            @Override
            public void onConfirm() {
                String clickCode = "PROBLEMS#" + courseId + "#" + bean.getChapterID()
                        + "#" + bean.getSubChapterID();
                addClickLog("CONFIRM", "ALERT#EXPIRED", pageID, clickCode, true);
                checkVerifyThenExam(bean);
            }
        });
        mNehterdialog.show();
    }

    /**
     * 显示拍照确认框
     *
     * @param bean
     */
    private void showCameraDialog(final SubChapterBean bean) {
        ConfirmDialog mNehterdialog = new ConfirmDialog(NCourseDetailActivity.this, R.style.DefaultDialog);
        mNehterdialog.setMessage(getResources().getString(R.string.text_camera_hint));
        mNehterdialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onInput(String poststring) {
            }

            @Override
            public void onCancel() {
                addClickLog("CANCEL", "ALERT#PHOTO", pageID, pageID, true);
            }

            @Override
            public void onConfirm() {
                requestPermission(NCourseDetailActivity.this, new String[]{"android.permission.CAMERA"}, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        resumeTarget = true;
                        String clickCode = "VERIFY#FACE#" + courseId + "#" + bean.getChapterID()
                                + "#" + bean.getSubChapterID();
                        addClickLog("CONFIRM", "ALERT#PHOTO", pageID, clickCode, true);
                        Intent intent = new Intent(NCourseDetailActivity.this, CameraActivity.class);
                        intent.putExtra("course_id", courseId);
                        intent.putExtra("sequence_name", bean.getName());
                        intent.putExtra("sequence_id", bean.getSubChapterID());
                        intent.putExtra("chapter_id", bean.getChapterID());

                        if (bean.getVideoQuizQuatity() > 0)
                            intent.putExtra("is_videoquiz", true);
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        });
        mNehterdialog.show();
    }

}
