/*
 * Shows a course's introduction page: title, type tag, dates, effort, intro text, optional intro
 * video, chapter outline, FAQ, teachers and, for self-paced courses, a knowledge grid, plus
 * buttons to enroll, open the courseware, apply for verification, collect and share. Startup reads
 * the course, collect flag and enroll record from local tables first, then network callbacks
 * refresh them, write the results back and redraw on the UI thread. Much shared state
 * (courseStatus, courseSync, isCollectedCache, hasCredentialApplied, isVerified) is written by
 * both network callbacks and UI code, and updateActionButton and updateVerifyButton must run after
 * each change. Accelerometer readings and configuration changes switch the video between a 16:9
 * portrait box and fullscreen landscape; EventBus events cover login, network, sync, exit and
 * email binding.
 */
package com.peldavan.mobile.gui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mediaplayer.VideoPlayerListener;
import com.peldavan.mobile.R;
import com.peldavan.mobile.account.BindAccountHelper;
import com.peldavan.mobile.adapter.KnowledgeAdapter;
import com.peldavan.mobile.adapter.ChapterAdapter2;
import com.peldavan.mobile.adapter.FaqAdapter;
import com.peldavan.mobile.adapter.TeacherAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.VisitInfoBean;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.bean.newtable.TableCourseCollect;
import com.peldavan.mobile.bean.newtable.TableCourseSync;
import com.peldavan.mobile.bean.newtable.TableTeacher;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.bean.newtable.TableVisitRecord;
import com.peldavan.mobile.eventbus.EmailBindEvent;
import com.peldavan.mobile.eventbus.ExitEvent;
import com.peldavan.mobile.eventbus.CourseSyncEvent;
import com.peldavan.mobile.eventbus.LoginEvent;
import com.peldavan.mobile.eventbus.NetworkStateEvent;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.gui.dialog.EmailBindDialog;
import com.peldavan.mobile.gui.dialog.VideoConfirmDialog;
import com.peldavan.mobile.share.SharePopupWindow;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.util.ConstantUtils;
import com.peldavan.mobile.util.CourseStatus;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.util.VisitInfoNew;
import com.peldavan.mobile.util.UrlParamsHelper;
import com.peldavan.mobile.videoplayer.VideoPlayer;
import com.peldavan.mobile.view.CustomLinearLayoutManager;
import com.peldavan.mobile.view.CustomListView;
import com.peldavan.mobile.view.CustomScrollView;
import com.peldavan.mobile.view.DrawableCenterTextView;
import com.peldavan.mobile.view.MyGridView;
import com.peldavan.net.callback.KnowledgeListCallback;
import com.peldavan.net.callback.CourseLogCallback;
import com.peldavan.net.callback.CollectCallback;
import com.peldavan.net.callback.CourseDetailCallback;
import com.peldavan.net.callback.EnrollCallback;
import com.peldavan.net.bean.CourseQasBean;
import com.peldavan.net.bean.FragmentHotDataBean;
import com.peldavan.net.bean.GetCourseDetailDataBean;
import com.peldavan.net.bean.GetCourseEnrollDataBean;
import com.peldavan.net.bean.GetExerciseBean;
import com.peldavan.net.config.Urls;
import com.peldavan.net.api.ApiManager;

import db.utils.DBUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import log.engine.LogBean;

import xtcore.utils.LogUtil;
import xtcore.utils.SystemUtils;

public class NCourseIntroduceActivity
        extends BaseActivity
        implements View.OnClickListener, SensorEventListener, VideoPlayerListener, CustomScrollView.OnScrollChangedListener
{
    /**
     * Callback the knowledge grid adapter uses to report a tapped item; obj carries the row's
     * data, which showKnowledge casts to FragmentHotDataBean.
     */
    public interface ItemClickListener
    {
        public void onItemClick(int position, Object obj);
    }

    /**
     * Number of chapters shown while the outline is collapsed; with fewer chapters than this,
     * refreshChapters hides the expand button.
     */
    private final int chapterPreviewCount = 2;

    private TextView titleView;
    private DrawableCenterTextView addCourseButton;
    private DrawableCenterTextView goVerifyButton;
    private TextView enrollMemberView;
    private TextView startDateView;
    private TextView effortView;
    private TextView introView;
    private TextView chapterExpandButton;
    private TextView openVideoButton;
    private TextView courseTypeView;

    private RelativeLayout playerLayout;
    private ImageView videoThumbnail;
    private View videoLayerView;
    private TextView introToggle;
    private RelativeLayout chapterLayout;
    private RelativeLayout faqLayout;
    private ViewStub klStub;
    private MyGridView knowledgeGrid;
    private ExpandableListView chaptersList;
    private View introLine;
    private RecyclerView teachersView;
    private TextView chapterTitle;
    private View chapterTitleLine;
    private CustomListView faqList;
    private TextView faqTitle;
    private View faqLine;
    private LinearLayout addCourseLayout;

    private ImageView shareButton;
    private ImageView backButton;
    private ImageView followButton;
    private LinearLayout actionBar2;
    private TextView actionBarTitle;
    private View actionBarLine;
    private CustomScrollView scrollView;

    private ChapterAdapter2 chapterAdapter;
    private TeacherAdapter teacherAdapter;
    private FaqAdapter faqAdapter;
    private List<TableTeacher> teachers;
    private List<CourseQasBean> questions;

    private TableUser user;
    private BindAccountHelper bindHelper;
    private EmailBindDialog userInfoDialog;

    private VideoPlayer videoPlayer;

    VideoConfirmDialog videoDialog;

    private SharePopupWindow sharePopup;

    private String userId;
    private String courseName;
    private String courseId;

    private TableCourse course;
    private TableTeacher teacherTemplate;
    private VisitInfoBean visitInfo;
    private TableCourseSync courseSync;
    private TableCourseCollect courseCollect;
    private CourseStatus courseStatus;

    /**
     * Written from the enroll query callback, which may run off the UI thread, and read on the UI
     * thread when the course detail arrives to decide whether to hide the add-course button;
     * volatile makes the latest write visible there.
     */
    private volatile boolean isVerified = false;
    /**
     * Whether the chapter outline shows all chapters or only the first chapterPreviewCount;
     * flipped by toggleChapterList and passed to the adapter on every refresh.
     */
    private boolean isChapterExpanded = false;

    private CustomProgressDialog loadingDialog;

    /**
     * Action codes passed to createCollectCallback to say which collect request a response belongs
     * to: query the state, cancel a collect or add one.
     */
    private final int ACTION_QUERY = 0;
    private final int ACTION_CANCEL = -1;
    private final int ACTION_ADD = 1;

    /**
     * Local copy of whether the current user has collected this course; it picks the follow icon
     * and decides whether toggleCollect sends an add or a cancel.
     */
    private boolean isCollectedCache = false;
    /**
     * Tracks whether the top bar is drawn transparent over the video area; onScroll flips it and
     * updateCollectIcon reads it to choose the matching icon colour.
     */
    private boolean isTopBarTransparent = true;

    private VisitInfoBean visitInfoCache;
    private TableVisitRecord visitRecord;

    /**
     * Height of the 16:9 video box in pixels, computed in setupOrientation; onScroll compares
     * scroll offsets against it.
     */
    private int videoHeight = 0;

    /**
     * Guard so requestCourseSummary sends its report at most once for this activity instance; it
     * is set to true and never cleared.
     */
    private boolean isLogRequested = false;

    /**
     * True when the page was reloaded through onNewIntent; initView then keeps the existing
     * VideoPlayer instead of creating a new one.
     */
    private boolean isRestarting;

    private volatile Activity foregroundActivity;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The activity is set up only when the extras carry a non-empty course_id; otherwise it
        // finishes without initialising views or registering for EventBus.
        super.onCreate(savedInstanceState);

        pageID = "COURSE#" + courseId;

        // Setup container view
        setContentView(R.layout.activity_course_introduce_new);

        // get data
        Bundle bundle = getIntent().getExtras();

        // get data from bundle
        if (bundle == null)
        {
            finish();
        }
        else if (TextUtils.isEmpty(bundle.getString("course_id")))
        {
            finish();
        }
        else
        {
            courseId = bundle.getString("course_id");
            LogUtil.d("mCourseId--------------------" + courseId);

            if (!TextUtils.isEmpty(bundle.getString("course_name")))
            {
                courseName = bundle.getString("course_name");
            }
            else
            {
                courseName = "";
            }

            // Order matters: initView finds the views that initData fills, initListener needs
            // those views, setupOrientation resizes the player created in initView, and EventBus
            // registration comes last so no event reaches a half-built page.
            isRestarting = false;

            initView();
            initData();
            initListener();
            setupOrientation();
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        // Reuses this instance for another course: takes the new id and name, marks a restart so
        // the existing video player is kept, and replaces the stored intent so later reads of
        // getIntent, such as openCourseware, see the new extras. EventBus stays registered from
        // onCreate, so it is not registered again.
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();

        if (bundle != null && !TextUtils.isEmpty(bundle.getString("course_id")))
        {
            courseId = bundle.getString("course_id");

            if (!TextUtils.isEmpty(bundle.getString("course_name")))
            {
                courseName = bundle.getString("course_name");
            }
            else
            {
                courseName = "";
            }

            isRestarting = true;

            setIntent(intent);

            if (videoPlayer != null)
            {

            }

            initView();
            initData();
            initListener();
            setupOrientation();
        }
    }

    @Override
    public void initView()
    {
        // userId is read again on each init because the user may have logged in or out since the
        // previous load; pageID is rebuilt from the current courseId.
        userId = UserUtils.getUid();
        pageID = "COURSE#" + courseId;

        // Title
        titleView = (TextView) findViewById(R.id.course_title);
        courseTypeView = (TextView) findViewById(R.id.tvCourseType);

        introToggle = (TextView) findViewById(R.id.tvIntroExpand);
        introToggle.setText("");

        chapterLayout = (RelativeLayout) findViewById(R.id.chapter_layout);

        faqLayout = (RelativeLayout) findViewById(R.id.rlFAQ);

        // A ViewStub leaves the view tree once inflated, so it is only looked up while the
        // knowledge grid has not been inflated yet.
        if (knowledgeGrid == null) {
            klStub = (ViewStub) findViewById(R.id.viewStubKL);
            klStub.setLayoutResource(R.layout.item_kl_course_introduce);
        }

        // On a restart through onNewIntent, course still holds the previously loaded course, so a
        // self-paced one (type 1) starts loading its knowledge items before the new detail
        // arrives.
        if (course != null && course.getCourseType() == 1) {
            loadKnowledge(courseId);
        }

        // 加入课程人数
        enrollMemberView = (TextView) findViewById(R.id.enroll_member);
        startDateView = (TextView) findViewById(R.id.start_date);
        effortView = (TextView) findViewById(R.id.effort);
        introView = (TextView) findViewById(R.id.text_intro);
        chapterExpandButton = (TextView) findViewById(R.id.chapter_expand);
        chapterExpandButton.setText(R.string.text_slideup);

        // Video player
        playerLayout = (RelativeLayout) findViewById(R.id.player_layout);

        // Refreshes ConstantUtils.SCREEN_WIDTH and SCREEN_HEIGHT before they size the thumbnail.
        Utils.getScreenMessage(this);

        // video's thumbnail
        videoThumbnail = (ImageView) findViewById(R.id.video_detail);
        // Sizes the thumbnail to the screen width at a 16:9 ratio with integer division; for
        // example a width of 1080 gives a height of 1080 * 9 / 16 = 607.
        videoThumbnail.setLayoutParams(new RelativeLayout.LayoutParams(ConstantUtils.SCREEN_WIDTH, (ConstantUtils.SCREEN_WIDTH * 9 / 16)));

        openVideoButton = (TextView) findViewById(R.id.openvideo);
        videoLayerView = findViewById(R.id.video_layer_view);
        // Video player
        if (!isRestarting || videoPlayer == null)
        {
            videoPlayer = new VideoPlayer(this, playerLayout, courseId, false);
        }
        videoPlayer.setOnPlayerListener(this);

        teachersView = (RecyclerView) findViewById(R.id.teachers);
        introLine = findViewById(R.id.view_course_intro_line2);
        chaptersList = (ExpandableListView) findViewById(R.id.course_chapters);
        chaptersList.setGroupIndicator(null);
        chaptersList.setDivider(null);
        chapterTitle = (TextView) findViewById(R.id.chapter_title);
        chapterTitleLine = findViewById(R.id.chapter_title_line);
        addCourseLayout = (LinearLayout) findViewById(R.id.layout_addcourse);
        addCourseButton = (DrawableCenterTextView) findViewById(R.id.add_course);
        goVerifyButton = (DrawableCenterTextView) findViewById(R.id.go_verify);
        faqList = (CustomListView) findViewById(R.id.faqs);
        faqTitle = (TextView) findViewById(R.id.faq_title);
        faqLine = findViewById(R.id.faq_line);
        shareButton = (ImageView) findViewById(R.id.actionbar_share);
        backButton = (ImageView) findViewById(R.id.actionbar_back);
        followButton = (ImageView) findViewById(R.id.actionbar_follow);

        // top action bar
        actionBar2 = (LinearLayout) findViewById(R.id.actionbar);
        actionBarTitle = (TextView) findViewById(R.id.actionbar_title);
        actionBarLine = findViewById(R.id.view_course_intro_actionbar_line);

        scrollView = (CustomScrollView) findViewById(R.id.activity_course_introduce_scrollview);

        // One loading dialog is created up front and handed to BindAccountHelper in
        // needsContactInfo.
        loadingDialog = CustomProgressDialog.createLoadingDialog(this, getString(R.string.text_submit_course), false);
    }

    /**
     * Fetches knowledge items for a self-paced course with the arguments 0 and 6; the error
     * callbacks only defer to the base class, so on failure the grid is simply not shown.
     */
    private void loadKnowledge(String courseId) {
        ApiManager.getInstance().getKnowledgeService().getCourseKnowledge(UserUtils.getDefaultHttpHeader(), courseId, 0, 6, new KnowledgeListCallback() {

            @Override
            public void onError(int code, String message, String body) {
                super.onError(code, message, body);
            }

            @Override
            public void onFailure(int code, String message, String body) {
                super.onFailure(code, message, body);
            }

            @Override
            public void onException(int code, String message, String body) {
                super.onException(code, message, body);
            }

            @Override
            public void onSuccess(final ArrayList<FragmentHotDataBean> fragments, String headers) {
                // An empty result leaves the ViewStub uninflated, so nothing for the knowledge
                // section appears on the page.
                if(fragments.size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread because the callback may not; the stub is
                            // inflated only on the first non-empty result, and later results reuse
                            // the same grid. Any exception is only printed, leaving the rest of
                            // the page working.
                            try {
                                if (knowledgeGrid == null) {
                                    klStub.inflate();
                                    knowledgeGrid = (MyGridView)findViewById(R.id.gvKL);
                                }
                                showKnowledge(fragments);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initData()
    {
        // Loads the cached state first so the page can draw before the network answers;
        // getDataFromNet is called last because its callbacks need the adapters and views set up
        // here.
        teacherTemplate = new TableTeacher();

        // Prepare CourseStatus object
        courseStatus = new CourseStatus();
        // courseStatus is created here, so updateCourseStatus later only updates its fields
        // instead of constructing it.
        courseStatus.setLoginStatus(UserUtils.isLogin());

        // Get course based on courseId
        course = new TableCourse();
        // Reads the course from the local table by id; the result may be null on a first visit,
        // which is why later code checks course for null.
        course = course.findById(courseId);

        // prepare report data
        visitRecord = new TableVisitRecord();

        courseCollect = new TableCourseCollect();

        // check collect status
        isCollectedCache = courseCollect.isCollected(userId, courseId);

        // get courseSync to check enroll status
        courseSync = TableCourseSync.getTableCourseSync(userId, courseId, false);

        // create new visitInfo
        visitInfo = VisitInfoNew.getCourseDetail(courseId, courseName);

        // The chapter adapter starts with no data; refreshChapters supplies the chapters once the
        // course detail is known.
        chapterAdapter = new ChapterAdapter2(this, null);
        chaptersList.setAdapter(chapterAdapter);

        // fill title views
        titleView.setText(courseName);
        actionBarTitle.setText(courseName);

        // setup teachers list
        teacherAdapter = new TeacherAdapter(this);
        teachersView.setAdapter(teacherAdapter);
        teachersView.setLayoutManager(new CustomLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // setup FAQ list
        questions = new ArrayList<CourseQasBean>();
        faqAdapter = new FaqAdapter(this, questions);
        faqList.setAdapter(faqAdapter);

        // The player stays hidden until playVideo shows it; until then the thumbnail fills the
        // video area.
        playerLayout.setVisibility(View.GONE);

        // load icons
        updateCollectIcon();

        getDataFromNet();
    }

    /**
     * Builds a fresh adapter for each result; a tap opens KnowledgeActivity with the item id and a
     * URL made of the item's web address, then ?fragId=<id>&, then the shared URL parameters, so
     * the page receives both the item and the usual request parameters.
     */
    private void showKnowledge(ArrayList<FragmentHotDataBean> list) {
        KnowledgeAdapter knowledgeAdapter = new KnowledgeAdapter(NCourseIntroduceActivity.this);
        knowledgeAdapter.setData(list);
        knowledgeAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object obj) {
                FragmentHotDataBean bean = (FragmentHotDataBean) obj;
                Intent intent = new Intent();
                intent.setClass(NCourseIntroduceActivity.this, KnowledgeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("knowledge_id", bean.getStrID());
                bundle.putString("knowledge_url",
                        bean.getStrWebAddress() + "?fragId=" + bean.getStrID() + "&"
                                + UrlParamsHelper.getInstance().buildParams(NCourseIntroduceActivity.this));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        knowledgeGrid.setAdapter(knowledgeAdapter);
    }

    @Override
    public void getDataFromNet()
    {
        // Without a network nothing is requested and only a toast appears; the page keeps showing
        // whatever initData read from local tables.
        if (SystemUtils.isNetworkAvailable(this))
        {
            // check login status
            if (UserUtils.isLogin())
            {
                // Collect and enroll state are per user, so they are only queried when logged in;
                // the course detail is public and is always loaded.
                loadCollectState();
                loadEnrollState();
            }

            loadCourseDetail();
        }
        else
        {
            ToastHelper.makeText(this, R.string.network_weak, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the course summary report once per activity instance; success and failure are only
     * logged through saveReqSuccLog and saveReqErrLog.
     */
    private void requestCourseSummary()
    {
        if (!isLogRequested)
        {
            isLogRequested = true;

            ApiManager.getInstance().getCourseSummaryService().report(UserUtils.getAccessTokenHeader(), courseId, new CourseLogCallback()
            {
                @Override
                public void onError(int statusCode, String data, String headers) {
                    saveReqErrLog(1, data, headers);
                }

                @Override
                public void onFailure(int statusCode, String data, String headers) {
                    saveReqErrLog(1, data, headers);
                }

                @Override
                public void onException(int statusCode, String data, String headers) {
                    saveReqErrLog(1, data, headers);
                }

                @Override
                public void onSuccess(boolean success, String headers)
                {
                    saveReqSuccLog(headers);
                }
            });
        }
    }

    @Override
    public void initListener()
    {
        introToggle.setOnClickListener(this);

        // Consuming group clicks stops the user from collapsing chapters; every group is expanded
        // explicitly after each data change instead.
        chaptersList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3)
            {
                return true;
            }
        });
        chapterExpandButton.setOnClickListener(this);
        openVideoButton.setOnClickListener(this);
        addCourseButton.setOnClickListener(this);
        goVerifyButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        scrollView.setOnScrollChangedListener(this);
    }

    /**
     * Fills every course section from the course field, which must be non-null here, so it is only
     * called after the detail has been converted into course. needReport is not read in the body.
     */
    private void fillCourseView(boolean needReport)
    {
        // toLowerCase throws if getOwner returns null, so the owner must be non-null; only the
        // empty owner is tested below.
        String school = course.getOwner().toLowerCase();

        courseTypeView.setVisibility(View.VISIBLE);

        // Course type tags
        enrollMemberView.setText("" + course.getEnrollNum());
        // The type tag takes the first case that matches: a course with verification shows the
        // verify tag even if it is also self-paced (type 1); otherwise type 1 hides the tag, an
        // empty owner shows the edx_course tag, and any other owner hides it.
        if (course.isHasVerify())
        {
            // 证书课程
            courseTypeView.setText(R.string.verify_course);
            courseTypeView.setBackgroundResource(R.drawable.ic_course_type_verify);
        }
        else if (course.getCourseType() == 1)
        {
            // 自主课程
            courseTypeView.setVisibility(View.GONE);
        }
        else if ("".equals(school))
        {
            // 旧edX课程
            courseTypeView.setBackgroundResource(R.drawable.ic_course_type_edx);
            courseTypeView.setText(R.string.edx_course);
        }
        else
        {
            // 其他课程
            courseTypeView.setVisibility(View.GONE);
        }

        // 加入课程人数
        if (course.getEnrollNum() == 0)
        {
            enrollMemberView.setVisibility(View.INVISIBLE);
        }
        else
        {
            enrollMemberView.setVisibility(View.VISIBLE);
        }

        titleView.setText(course.getCourseName());
        actionBarTitle.setText(course.getCourseName());

        introView.setText(course.getAbout());
        // Collapsed intro shows exactly four lines; toggleIntro switches between this and an
        // effectively unlimited line count.
        introView.setLines(4);

        // Course start date

        if (course.getCourseType() == 1)
        {
            startDateView.setText(getResources().getString(R.string.course_open_forever));
        }
        else if (Utils.isNullString(course.getStartTime()))
        {
            if ("".equals(course.getOwner()))
            {
                startDateView.setText(getResources().getString(R.string.text_course_open));
            }
            else
            {
                startDateView.setText(getResources().getString(R.string.text_course_future));
            }
        }
        else
        {
            startDateView.setText(Utils.datetime2date(course.getStartTime()));
        }

        // Course efforts
        if (course.getCourseType() == 1)
            effortView.setText(getResources().getString(R.string.title_selfpaced));
        else
        {
            effortView.setText(course.getEffort());

            // 如果课程无 effort 不显示
            if (TextUtils.isEmpty(course.getEffort()))
            {
                effortView.setVisibility(View.GONE);
            }
            else
            {
                effortView.setVisibility(View.VISIBLE);
            }

        }

        // load video's thumbnails
        String imageUrl = course.getBigThumbnail();
        // Falls back to the small thumbnail when the big one is empty or holds the literal text
        // "null" or "xtAndroidDB", which are treated here as no image.
        if (TextUtils.isEmpty(imageUrl) || "null".equals(imageUrl) || "xtAndroidDB".equals(imageUrl))
        {
            imageUrl = course.getThumbnail();
        }

        ImageLoader.getInstance().displayImage(imageUrl, videoThumbnail, ImageOptionsProvider.getInstance().getDisplayOptions());

        // setup video player
        if (!TextUtils.isEmpty(course.getIntroVideo()))
        {
            openVideoButton.setVisibility(View.VISIBLE);
            videoLayerView.setVisibility(View.VISIBLE);
            videoPlayer.setVideo(course.getIntroVideo(), course.getVideoCaption(), course.getCourseName());
        }
        else
        {
            playerLayout.setVisibility(View.GONE);
            openVideoButton.setVisibility(View.GONE);
            videoLayerView.setVisibility(View.GONE);
            videoThumbnail.setVisibility(View.VISIBLE);
        }

        // Status must be rebuilt from the new course times before the two buttons are redrawn,
        // since both read courseStatus.getCourseStatus().
        updateCourseStatus();
        updateActionButton(courseStatus.getCourseStatus());
        updateVerifyButton(courseStatus.getCourseStatus(), hasCredentialApplied);

        // setup chapter list and questions
        refreshChapters();
        refreshFaqs();

        // fill teachers info
        refreshTeachers();

        // Self-paced courses (type 1) also load the knowledge grid each time the detail is filled
        // in.
        if (course != null && course.getCourseType() == 1) {
            loadKnowledge(courseId);
        }
    }

    @Override
    public void onPause()
    {
        // Leaving the page sets the video state to false only if it is currently playing.
        if (videoPlayer != null && videoPlayer.isPlaying())
        {
            videoPlayer.setVideoState(false);
        }
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Dismisses the network confirmation dialog, releases the player and stops the
        // accelerometer listener registered in setupOrientation, then leaves EventBus so no event
        // reaches the destroyed page.
        if (videoDialog != null)
        {
            if (videoDialog.isShowing())
            {
                videoDialog.dismiss();
            }
            videoDialog = null;
        }

        if (videoPlayer != null)
        {
            videoPlayer.release();
        }

        if (sensorManager != null)
        {
            sensorManager.unregisterListener(this);
        }

        EventBus.getDefault().unregister(this);
    }

    private void refreshChapters()
    {
        // Chapters section is shown only for a non-empty chapter list; a null course or list hides
        // the section, title, line and expand button alike.
        if (course != null && course.getChapterList() != null && course.getChapterList().size() != 0)
        {
            chapterLayout.setVisibility(View.VISIBLE);
            chapterTitle.setVisibility(View.VISIBLE);
            chapterTitleLine.setVisibility(View.VISIBLE);

            // The expand button is hidden when the list is shorter than the preview count; for
            // example one chapter hides it while two or more show it.
            if (course.getChapterList().size() < chapterPreviewCount)
            {
                chapterExpandButton.setVisibility(View.GONE);
            }
            else
            {
                chapterExpandButton.setVisibility(View.VISIBLE);
            }

            chapterAdapter.setChapters(isChapterExpanded, chapterPreviewCount, course.getChapterList());
            chapterAdapter.notifyDataSetChanged();

            // Each group is expanded after every refresh, because group clicks are consumed and
            // the adapter may have rebuilt its groups.
            for (int i = 0; i < chapterAdapter.getGroupCount(); i++)
            {
                chaptersList.expandGroup(i);
            }
        }
        else
        {
            chapterLayout.setVisibility(View.GONE);
            chapterExpandButton.setVisibility(View.GONE);
            chapterTitle.setVisibility(View.GONE);
            chapterTitleLine.setVisibility(View.GONE);
        }
    }

    private void refreshFaqs()
    {
        // FAQ section is shown only when the course has a non-empty question list; otherwise the
        // layout, title and line are hidden together.
        if (course != null && course.getQuestionList() != null && course.getQuestionList().size() != 0)
        {
            faqLayout.setVisibility(View.VISIBLE);
            faqTitle.setVisibility(View.VISIBLE);
            faqLine.setVisibility(View.VISIBLE);

            faqAdapter.setData(course.getQuestionList());
            faqAdapter.notifyDataSetChanged();
        }
        else
        {
            faqLayout.setVisibility(View.GONE);
            faqTitle.setVisibility(View.GONE);
            faqLine.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the teachers list straight to the adapter; only an empty list hides the teacher row,
     * while a null list (detail not yet loaded) takes the visible branch.
     */
    private void refreshTeachers()
    {
        teacherAdapter.setData(teachers);
        teacherAdapter.notifyDataSetChanged();

        if (teachers != null && teachers.size() == 0)
        {
            introLine.setVisibility(View.INVISIBLE);
            teachersView.setVisibility(View.GONE);
        }
        else
        {
            introLine.setVisibility(View.VISIBLE);
            teachersView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the course's time window and owner into courseStatus and sets enroll status from
     * whether a local enroll record exists; course must be non-null here.
     */
    private void updateCourseStatus()
    {
        if (courseStatus == null)
        {
            courseStatus = new CourseStatus(course.getStartTime(), course.getEndTime(), course.getEnrollStart(), course.getEnrollEnd(), course.getOwner());
        }
        else
        {
            courseStatus.setAdEndTime(course.getEnrollEnd());
            courseStatus.setAdStartTime(course.getEnrollStart());
            courseStatus.setEndTime(course.getEndTime());
            courseStatus.setStartTime(course.getStartTime());
            courseStatus.setOwner(course.getOwner());
        }

        courseStatus.setLoginStatus(UserUtils.isLogin());

        if (courseSync == null)
        {
            courseStatus.setEnrollStatus(false);
        }
        else
        {
            courseStatus.setEnrollStatus(true);
        }
    }

    /**
     * Shows the verify button with the given label and background; callers set the enabled state
     * separately.
     */
    private void setVerifyButton(int stringId, int idDrawable)
    {
        goVerifyButton.setVisibility(View.VISIBLE);
        goVerifyButton.setText(stringId);
        goVerifyButton.setBackgroundResource(idDrawable);
    }

    /**
     * Decides the verify button only for courses with verification; for others it is hidden.
     * Status -1 and -2 hide it, status 1 offers verification unless a self-paced course already
     * has an applied credential, status 0, 3 and 5 offer it unless already verified or already
     * applied, and any other status leaves the button as it was.
     */
    private void updateVerifyButton(int status, boolean hasCredentialApplied)
    {
        boolean isEnrollActive = false;
        boolean isVerifyCourse = false;
        boolean isVerifyActive = false;

        if (course != null)
        {
            isEnrollActive = course.getCourseType() == 1;
            isVerifyActive = course.isVerifyActive();
            isVerifyCourse = course.isHasVerify();
        }

        if (!isVerifyCourse)
        {
            goVerifyButton.setVisibility(View.GONE);
        }
        else
        {
            // This local isVerified, taken from the stored enroll record's text compared
            // case-insensitively to "true", hides the field of the same name, so the enroll query
            // must have been stored for it to be current.
            boolean isVerified = false;
            if (courseSync != null)
            {
                isVerified = courseSync.getVerified() != null && "true".equals(courseSync.getVerified().toLowerCase());
            }
            switch (status)
            {
                case -1:
                case -2:
                    goVerifyButton.setVisibility(View.GONE);
                    break;
                case 1:
                    // 可报名
                    if (isVerifyCourse && !isEnrollActive)
                    {
                        setVerifyPending(isVerifyActive);
                    }
                    // 自主课程，尚未提交证书申请
                    else if (isVerifyCourse && isEnrollActive && !hasCredentialApplied)
                    {
                        setVerifyPending(isVerifyActive);
                    }
                    else
                    {
                        goVerifyButton.setVisibility(View.GONE);
                    }
                    break;
                case 0:
                case 3:
                case 5:
                    if (isVerified || !isVerifyCourse)
                    {
                        goVerifyButton.setVisibility(View.GONE);
                    }
                    else
                    {
                        // A self-paced verify course with an applied credential needs no button,
                        // so it is hidden and the method returns early.
                        if (isVerifyCourse && isEnrollActive && hasCredentialApplied)
                        {
                            goVerifyButton.setVisibility(View.GONE);
                            return;
                        }

                        goVerifyButton.setVisibility(View.VISIBLE);

                        // When verification is not active the button still shows but is disabled
                        // with the gray later text, so the user sees that verification will open.
                        if (isVerifyActive)
                        {
                            goVerifyButton.setEnabled(true);
                            setVerifyButton(R.string.go_verify_course, R.drawable.new_bg_purple);
                        }
                        else
                        {
                            goVerifyButton.setEnabled(false);
                            setVerifyButton(R.string.verify_later, R.drawable.btn_background_gray);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the button offering to add verification, enabled only while verification is active,
     * otherwise disabled with the gray later text.
     */
    private void setVerifyPending(boolean isVerifyActive)
    {
        goVerifyButton.setVisibility(View.VISIBLE);

        if (isVerifyActive)
        {
            setVerifyButton(R.string.add_verify_course, R.drawable.new_bg_purple);
            goVerifyButton.setEnabled(true);
        }
        else
        {
            setVerifyButton(R.string.verify_later, R.drawable.btn_background_gray);
            goVerifyButton.setEnabled(false);
        }
    }

    /**
     * Redraws the add-course button for a status: text comes from courseStatus, and the compound
     * drawables are cleared so the loading animation set by submitEnroll disappears. Clickable
     * states get the purple framed look; closed, not-yet-open and starting states are gray and not
     * clickable.
     */
    private void updateActionButton(int status)
    {
        boolean isVerified = false;
        if (courseSync != null && courseSync.getVerified() != null)
        {
            isVerified = "true".equals(courseSync.getVerified().toLowerCase());
        }

        addCourseButton.setText(courseStatus.getStatusText(this, courseStatus.getCourseStatus(), isVerified));
        addCourseButton.setCompoundDrawables(null, null, null, null);

        switch (status)
        {
            case CourseStatus.AD_NOT_START:
                // Before enrollment opens, a course with an empty owner is still clickable with
                // its text cleared, since onClick sends such courses to their origin web page.
                if ("".equals(course.getOwner()))
                {
                    addCourseButton.setTextColor(getResources().getColor(R.color.text_purple));
                    addCourseButton.setBackgroundResource(R.drawable.new_bg_rect);
                    addCourseButton.setClickable(true);
                    addCourseButton.setText("");
                }
                else
                {
                    addCourseButton.setTextColor(getResources().getColor(R.color.text_gray_3));
                    addCourseButton.setBackgroundColor(Color.TRANSPARENT);
                    addCourseButton.setClickable(false);
                }
                break;
            case CourseStatus.AD_CLOSE:
                addCourseButton.setTextColor(getResources().getColor(R.color.text_gray_3));
                addCourseButton.setBackgroundColor(Color.TRANSPARENT);
                addCourseButton.setClickable(false);
                break;
            case CourseStatus.GO_TO_COURSE:
                addCourseButton.setTextColor(getResources().getColor(R.color.text_purple));
                addCourseButton.setBackgroundResource(R.drawable.new_bg_rect);
                addCourseButton.setClickable(true);
                break;
            case CourseStatus.START_SOON:
            case CourseStatus.START_SOMEDAY:
                addCourseButton.setTextColor(getResources().getColor(R.color.text_gray_3));
                addCourseButton.setBackgroundColor(Color.TRANSPARENT);
                addCourseButton.setClickable(false);
                break;
            case CourseStatus.AD_JOIN:
                addCourseButton.setTextColor(getResources().getColor(R.color.text_purple));
                addCourseButton.setBackgroundResource(R.drawable.new_bg_rect);
                addCourseButton.setClickable(true);
                break;
            default:
                break;
        }
    }

    /**
     * The transparent style is used while requested or whenever the video player is showing, so
     * the bar stays transparent over a playing video even after scrolling. The collected icon is
     * the same in both styles; only the uncollected icon changes colour.
     */
    private void updateActionBar(boolean useTransparent)
    {
        if (useTransparent || playerLayout.getVisibility() == View.VISIBLE)
        {
            actionBar2.setBackgroundResource(R.drawable.bg_actionbar_transparent);
            actionBarLine.setVisibility(View.GONE);
            actionBarTitle.setVisibility(View.INVISIBLE);
            backButton.setImageResource(R.drawable.icon_back);
            shareButton.setImageResource(R.drawable.xml_ic_share);

            if (isCollectedCache)
            {
                followButton.setImageResource(R.drawable.xml_ic_already_collect);
            }
            else
            {
                followButton.setImageResource(R.drawable.ic_collect);
            }
        }
        else
        {
            actionBar2.setBackgroundResource(R.drawable.bg_actionbar_white);
            actionBarLine.setVisibility(View.VISIBLE);
            actionBarTitle.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.drawable.xml_ic_back_gray);
            shareButton.setImageResource(R.drawable.xml_ic_share_gray);

            if (isCollectedCache)
            {
                followButton.setImageResource(R.drawable.xml_ic_already_collect);
            }
            else
            {
                followButton.setImageResource(R.drawable.ic_collect_gray);
            }
        }
    }

    /**
     * Follow is hidden when logged out, but its icon is still set to match the bar, so it is right
     * as soon as a login makes it visible.
     */
    private void updateCollectIcon()
    {
        if (UserUtils.isLogin())
        {
            followButton.setVisibility(View.VISIBLE);
            if (isCollectedCache)
            {
                followButton.setImageResource(R.drawable.xml_ic_already_collect);
            }
            else
            {
                if (isTopBarTransparent)
                {
                    followButton.setImageResource(R.drawable.ic_collect);
                }
                else
                {
                    followButton.setImageResource(R.drawable.ic_collect_gray);
                }
            }
        }
        else
        {
            followButton.setVisibility(View.GONE);
            if (isTopBarTransparent)
            {
                followButton.setImageResource(R.drawable.ic_collect);
            }
            else
            {
                followButton.setImageResource(R.drawable.ic_collect_gray);
            }
        }
    }

    /**
     * Warns when the network drops entirely; when playback continues on a non-Wi-Fi connection,
     * asks for confirmation unless the user already confirmed on this page or the dialog is
     * already open.
     */
    public void onEventMainThread(final NetworkStateEvent networkStateEvent) {
        if (!networkStateEvent.isConnected() && !networkStateEvent.isWifi()) {
            Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }

        if (!networkStateEvent.isWifi() && networkStateEvent.isConnected() && videoPlayer.isPlaying() && (!isDialogDismissed) && (videoDialog == null || !videoDialog.isShowing())) {
            showVideoDialog(false);
        }
    }

    /**
     * Records whether the open confirmation dialog came from pressing play (true) or from playback
     * switching to a mobile network (false); playBtnShow will not raise a new dialog while it is
     * true.
     */
    boolean isVdPending = false;
    /**
     * The dialog is built once and reused; later calls only reshow it when hidden.
     */
    private void showVideoDialog(final boolean pending) {
        isVdPending = pending;

        if (videoDialog == null) {
            videoDialog = new VideoConfirmDialog(NCourseIntroduceActivity.this, R.style.DefaultDialog, new VideoConfirmDialog.VideoConfirmListener()
            {
                @Override
                public void onConfirm()
                {
                    // Confirming from the play button starts playback through playVideo;
                    // confirming during playback only restarts it if it stopped. isDialogDismissed
                    // then suppresses further prompts from network events and playBtnShow.
                    if(pending) {
                        playVideo();
                    }else {
                        if(!videoPlayer.isPlaying()){
                            videoPlayer.startVideo(true);
                        }
                    }

                    isDialogDismissed = true;
                }

                @Override
                public void onCancel()
                {
                    // Cancelling calls startVideo(false) and clears isDialogDismissed, so a later
                    // switch to a mobile network prompts again.
                    videoPlayer.startVideo(false);
                    isDialogDismissed = false;
                }

                @Override
                public void onDismissed() {
                    // Calls startVideo(false) half a second after the dialog closes, through the
                    // activity's Handler.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoPlayer.startVideo(false);
                        }
                    }, 500);
                }
            });
            videoDialog.setTitleText("");
            videoDialog.setMessage("");
            videoDialog.setConfirmText("");

            videoDialog.show();
        } else if (!videoDialog.isShowing()) {
            videoDialog.show();
        }
    }

    /**
     * After login, refreshes everything that depends on the user: collect state from the local
     * table, the stored user id, the follow icon, enroll status, and the course detail when
     * online.
     */
    public void onEventMainThread(LoginEvent event)
    {
        if (UserUtils.isLogin())
        {
            isCollectedCache = courseCollect.isCollected(UserUtils.getUid(), courseId);
            if (courseStatus != null)
            {
                courseStatus.setLoginStatus(true);
            }
            this.userId = UserUtils.getUid();
            updateCollectIcon();
            refreshEnrollStatus(true);

            if (SystemUtils.isNetworkAvailable(NCourseIntroduceActivity.this))
            {
                loadCourseDetail();
            }
        }
        else
        {
            if (courseStatus != null)
            {
                courseStatus.setLoginStatus(false);
            }
        }
    }

    /**
     * Besides showing or hiding the add-course bar, sets a touch listener on the scroll view that
     * swallows every touch while the bar is GONE (fullscreen), so the page cannot scroll under the
     * video.
     */
    public void setAddCourseVisibility(final int visible)
    {
        addCourseLayout.setVisibility(visible);

        scrollView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (visible == View.GONE)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
        });
    }

    ///////////////////////// ORIENTATION /////////////////////////
    private boolean isFullscreen = false;
    /**
     * Latest accelerometer reading of whether the device is held sideways; onConfigurationChanged
     * uses it to decide when to hand rotation back to the user.
     */
    private boolean isSensorLandscape = false;
    private SensorManager sensorManager;

    /**
     * Computes the 16:9 video height, enters fullscreen at once if the screen is already wider
     * than tall, and starts listening to the accelerometer; onDestroy unregisters that listener.
     */
    public void setupOrientation()
    {
        Utils.getScreenMessage(this);

        videoHeight = ConstantUtils.SCREEN_WIDTH * 9 / 16;

        if (ConstantUtils.SCREEN_HEIGHT < ConstantUtils.SCREEN_WIDTH)
        {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            enterFullscreen();
            isFullscreen = true;
        }
        else
        {
            exitFullscreen();
        }

        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Gives the player the whole screen, hides the action bar, and through setAddCourseVisibility
     * also blocks page scrolling.
     */
    private void enterFullscreen()
    {
        Utils.getScreenMessage(this);

        actionBar2.setVisibility(View.GONE);
        playerLayout.getLayoutParams().height = ConstantUtils.SCREEN_HEIGHT;
        playerLayout.getLayoutParams().width = ConstantUtils.SCREEN_WIDTH;

        videoPlayer.setFixSize(playerLayout.getLayoutParams().width, playerLayout.getLayoutParams().height);
        videoPlayer.setLandscape();
        playerLayout.invalidate();

        setAddCourseVisibility(View.GONE);
    }

    /**
     * Returns the player to a screen-width 16:9 box, restores the action bar and scrolling, and
     * closes any open share popup.
     */
    public void exitFullscreen()
    {
        actionBar2.setVisibility(View.VISIBLE);

        Utils.getScreenMessage(this);

        playerLayout.getLayoutParams().height = ConstantUtils.SCREEN_WIDTH * 9 / 16;
        playerLayout.getLayoutParams().width = ConstantUtils.SCREEN_WIDTH;

        videoPlayer.setFixSize(playerLayout.getLayoutParams().width, playerLayout.getLayoutParams().height);
        videoPlayer.setPortrait();
        playerLayout.invalidate();

        setAddCourseVisibility(View.VISIBLE);

        closeSharePopup();
    }

    /**
     * Reacts to the actual orientation: landscape goes fullscreen and portrait clears the
     * fullscreen window flag and shrinks the player. When system auto-rotate is on and the sensor
     * agrees with the new orientation, the requested orientation goes back to
     * SCREEN_ORIENTATION_USER so a forced landscape or portrait from resize stops being locked.
     */
    @Override
    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);
        boolean isSystemRotate = Utils.isSystemRotate(NCourseIntroduceActivity.this);
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            enterFullscreen();
            isFullscreen = true;

            if (isSystemRotate && isSensorLandscape)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(512);
            exitFullscreen();
            isFullscreen = false;

            if (isSystemRotate && !isSensorLandscape)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Treats the device as landscape when sideways gravity outweighs vertical; for example x =
        // 9.5 and y = 1.0 gives landscape, while x = 1.0 and y = 9.5 gives portrait.
        if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType())
        {
            float xValue = event.values[0];
            float yValue = event.values[1];

            if (Math.abs(xValue) > Math.abs(yValue))
            {
                isSensorLandscape = true;
            }
            else
            {
                isSensorLandscape = false;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    /**
     * In fullscreen with the player shown, every touch goes straight to the player layout, so
     * nothing else on the page receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (isFullscreen && playerLayout.getVisibility() == View.VISIBLE)
        {
            return this.playerLayout.dispatchTouchEvent(event);
        }
        else
        {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back in fullscreen returns to portrait through resize and consumes the key; otherwise
        // the activity finishes and the key still reaches the base handler. The menu key is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // if in fullscreen
            if (isFullscreen)
            {
                resize();
                return true;
            }
            // else, exit activity
            else
            {

                finish();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When the video ends the player is told startVideo(false, 0, 0).
     */
    @Override
    public void videoFinish()
    {
        videoPlayer.startVideo(false, 0, 0);
    }

    @Override
    public void back()
    {
        resize();
    }

    @Override
    public void findPre()
    {

    }

    @Override
    public void findNext()
    {

    }

    @Override
    public void start(boolean isLandscape)
    {

    }

    /**
     * Requests the opposite orientation and flips isFullscreen at once; onConfigurationChanged
     * then sets it again from the real orientation and resizes the player.
     */
    @Override
    public void resize()
    {
        if (!isFullscreen)
        {
            NCourseIntroduceActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isFullscreen = true;
        }
        else
        {
            NCourseIntroduceActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFullscreen = false;
        }
    }

    @Override
    public void updateVideoStatus()
    {

    }

    @Override
    public void onTouchUIChange(int status)
    {

    }

    @Override
    public void changeIndex(int groupPosition, int childPosition)
    {

    }

    /**
     * Opens a share popup anchored on the given view with a URL built from Urls.U_SHARE plus the
     * course id, a text wrapping the course name, the small thumbnail and the title; course must
     * already be loaded.
     */
    @Override
    public void share(View view)
    {
        sharePopup = new SharePopupWindow(NCourseIntroduceActivity.this, view);
        sharePopup.setShareType("course");
        String coursewareUrl = Urls.U_SHARE + courseId;
        String shareText = getString(R.string.share_pre)
                + course.getCourseName()
                + getString(R.string.share_behind);
        String bigThumbnail = course.getThumbnail();
        String shareTitle = course.getCourseName();
        String unionKey = course.getUnionKey();
        sharePopup.initShareContent(unionKey, coursewareUrl, shareText, bigThumbnail, shareTitle, true, true);
        sharePopup.show();
    }

    @Override
    public void download()
    {

    }

    /**
     * Created when the activity is constructed, on the main thread, so its delayed tasks run on
     * the UI thread.
     */
    Handler handler = new Handler();

    /**
     * The player reports its play button; on a mobile connection without Wi-Fi, with no
     * confirmation given yet, no play-button dialog pending and none showing, the confirmation
     * dialog is raised.
     */
    @Override
    public void playBtnShow(boolean isShow)
    {
        if (!SystemUtils.isWifiConnected(NCourseIntroduceActivity.this) && SystemUtils.isMobileConnected(NCourseIntroduceActivity.this) && (!isDialogDismissed) && isShow && !isVdPending && (videoDialog == null || !videoDialog.isShowing())) {
            showVideoDialog(false);
        }
    }

    @Override
    public void changeVideoList(int index)
    {

    }

    private void closeSharePopup()
    {
        if (sharePopup != null)
        {
            sharePopup.mShareAction.close();
        }
    }

    /**
     * Switches the top bar when the previous offset crosses the video height; for example with
     * videoHeight 607, an oldY of 700 turns the bar white and 500 turns it transparent again. An
     * offset exactly equal to the height changes nothing.
     */
    @Override
    public void onScroll(ScrollView scrollView, int x, int currentY, int oldX, int oldY)
    {
        if (oldY > videoHeight && isTopBarTransparent)
        {
            isTopBarTransparent = false;
            updateActionBar(isTopBarTransparent);
        }
        if (oldY < videoHeight && !isTopBarTransparent)
        {
            isTopBarTransparent = true;
            updateActionBar(isTopBarTransparent);
        }
    }

    /**
     * Share results coming back from other apps are forwarded to the popup that started the share,
     * if one was opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (sharePopup != null)
        {
            sharePopup.onShareActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Sends a cancel when the cached state says collected and an add otherwise; a progress dialog
     * is shown during the request and failures toast because showErrorMsg is true.
     */
    private void toggleCollect()
    {
        if (isCollectedCache)
        {
            CustomProgressDialog dialog = CustomProgressDialog.createLoadingDialog(this, getResources()
                    .getString(R.string.toast_cancel_from_course_collect), true);
            ApiManager.getInstance().getCollectService()
                    .cancelCollect(UserUtils.getAccessTokenHeader(), dialog, courseId, createCollectCallback(true, ACTION_CANCEL));
        }
        else
        {
            CustomProgressDialog dialog = CustomProgressDialog.createLoadingDialog(this, getResources()
                    .getString(R.string.toast_add_to_course_collect), true);
            ApiManager.getInstance().getCollectService()
                    .addCollect(UserUtils.getAccessTokenHeader(), dialog, courseId, createCollectCallback(true, ACTION_ADD));
        }
    }

    private void loadCollectState()
    {
        ApiManager.getInstance().getCollectService()
                .queryCollect(UserUtils.getAccessTokenHeader(), courseId, createCollectCallback(false, ACTION_QUERY));
    }

    /**
     * One callback type serves query, add and cancel; action tells which. The local collect table
     * is updated to match the server, and the follow icon is only redrawn, on the UI thread, when
     * the cached state actually changes.
     */
    private CollectCallback createCollectCallback(final boolean showErrorMsg, final int action)
    {
        return new CollectCallback()
        {
            @Override
            public void onQuerySuccess(String response, String headers)
            {
                saveReqSuccLog(headers);

                // resulting collect state
                boolean changed;
                // For a query an empty response counts as collected and is saved locally; any
                // other response counts as not collected and the local row is deleted. For example
                // "" sets changed to true.
                if (action == ACTION_QUERY)
                {
                    if (response.equals(""))
                    {
                        courseCollect.saveOne(userId, courseId);
                        changed = true;
                    }
                    else
                    {
                        courseCollect.deleteOne(userId, courseId);
                        changed = false;
                    }
                }
                else
                {
                    changed = false;

                }

                if (action == ACTION_CANCEL)
                {
                    courseCollect.deleteOne(userId, courseId);
                    changed = false;
                }

                if (action == ACTION_ADD)
                {
                    courseCollect.saveOne(userId, courseId);
                    changed = true;
                }

                // Skipping the redraw when nothing changed avoids a needless UI-thread post for
                // every query.
                if (isCollectedCache != changed)
                {
                    isCollectedCache = changed;
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            updateCollectIcon();
                        }
                    });
                }
            }

            // A plain success carries no state, so the result follows from the action alone: add
            // means collected, cancel or query means not collected; only add and cancel touch the
            // local table.
            @Override
            public void onSuccess(String headers)
            {
                saveReqSuccLog(headers);

                // resulting collect state
                boolean changed = false;
                if (action == ACTION_CANCEL)
                {
                    courseCollect.deleteOne(userId, courseId);
                }

                if (action == ACTION_ADD)
                {
                    courseCollect.saveOne(userId, courseId);
                    changed = true;
                }
                else
                {
                    changed = false;
                }

                if (isCollectedCache != changed)
                {
                    isCollectedCache = changed;
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            updateCollectIcon();
                        }
                    });
                }

            }

            @Override
            public void onError(int statusCode, String data, String headers)
            {
                saveReqErrLog(1, data, headers);
                super.onError(statusCode, data, headers);
                // Error toasts are shown only for user-started add or cancel; the silent query on
                // page load only logs.
                if (showErrorMsg && action == ACTION_CANCEL)
                {
                    sendErrorToast(getString(R.string.toast_cancel_collect_fail));
                }
                if (showErrorMsg && action == ACTION_ADD)
                {
                    sendErrorToast(getString(R.string.toast_add_collect_fail));
                }
            }

            @Override
            public void onFailure(int statusCode, String data, String headers)
            {
                saveReqErrLog(1, data, headers);
                super.onFailure(statusCode, data, headers);
                if (showErrorMsg && action == ACTION_CANCEL)
                {
                    sendErrorToast(getString(R.string.toast_cancel_collect_fail));
                }
                if (showErrorMsg && action == ACTION_ADD)
                {
                    sendErrorToast(getString(R.string.toast_add_collect_fail));
                }
            }

            @Override
            public void onException(int statusCode, String data, String headers)
            {
                saveReqErrLog(1, data, headers);
                super.onException(statusCode, data, headers);
                if (showErrorMsg && action == ACTION_CANCEL)
                {
                    sendErrorToast(getString(R.string.toast_cancel_collect_fail));
                }
                if (showErrorMsg && action == ACTION_ADD)
                {
                    sendErrorToast(getString(R.string.toast_add_collect_fail));
                }
            }
        };
    }

    /**
     * Re-reads the local enroll record and redraws both buttons. The server is then queried when
     * isOnPage is false regardless of network, or when isOnPage is true only if a network is
     * available.
     */
    private void refreshEnrollStatus(boolean isOnPage)
    {
        courseSync = TableCourseSync.getTableCourseSync(userId, courseId, false);
        if (courseSync != null)
        {
            courseStatus.setEnrollStatus(true);
        }
        else
        {
            courseStatus.setEnrollStatus(false);
        }

        updateActionButton(courseStatus.getCourseStatus());
        updateVerifyButton(courseStatus.getCourseStatus(), hasCredentialApplied);

        if (!isOnPage || SystemUtils.isNetworkAvailable(this))
        {
            loadEnrollState();
        }
    }

    /**
     * Whether a credential has been applied for; set from enroll query results and credential
     * callbacks and passed into updateVerifyButton.
     */
    boolean hasCredentialApplied = false;

    /**
     * Status query for the enroll record; the second argument of true makes its callback store the
     * credential state and send the course summary report.
     */
    private void loadEnrollState()
    {
        ApiManager.getInstance().getEnrollService()
                .queryEnroll(UserUtils.getAccessTokenHeader(), courseId, createEnrollCallback(false, true));
    }

    /**
     * Blocks a second enroll request while one is running; the enroll callbacks clear it when they
     * finish.
     */
    private boolean isSubmitting = false;

    /**
     * Starts enrollment: shows a spinning drawable and the submitting label on the add button,
     * then posts the enroll request. updateActionButton later clears the drawable when the result
     * arrives.
     */
    private void submitEnroll()
    {
        if (!isSubmitting && course != null)
        {
            isSubmitting = true;

            AnimationDrawable drawable = getAnimationDrawable(R.drawable.ic_submit_loading_xml);
            addCourseButton.setCompoundDrawables(drawable, null, null, null);
            drawable.start();
            addCourseButton.setText(R.string.submiting);

            ApiManager.getInstance().getEnrollService()
                    .enroll(UserUtils.getAccessTokenHeader(), null, courseId, createEnrollCallback(true, false));
        }
    }

    /**
     * isRegister is true for the enroll request and false for status queries; isVerifyCourse is
     * true only for queries from loadEnrollState. Callbacks may run off the UI thread, so each
     * view change is posted with runOnUiThread.
     */
    private EnrollCallback createEnrollCallback(final boolean isRegister, final boolean isVerifyCourse)
    {
        return new EnrollCallback()
        {
            @Override
            public void onCredentialApplyResult(int statusCode, String data, String headers, final boolean res)
            {
                super.onCredentialApplyResult(statusCode, data, headers, res);

                // Only status queries store the credential result: a missing local record or
                // course is created with the user#course union key first, then both record the
                // result and the buttons are redrawn with enroll status set to false.
                if (isVerifyCourse)
                {
                    if (courseSync == null)
                    {
                        courseSync = TableCourseSync.getTableCourseSync(userId, courseId, true);
                        courseSync.setUnionKey(userId + "#" + courseId);
                    }
                    if (course == null)
                    {
                        course = new TableCourse();
                        course.setUnionKey(userId + "#" + courseId);
                    }
                    course.setIsCredentialApplySucc(res);
                    courseSync.setIsCredentialApplySucc(res);

                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            courseStatus.setEnrollStatus(false);
                            updateActionButton(courseStatus.getCourseStatus());

                            hasCredentialApplied = res;
                            updateVerifyButton(courseStatus.getCourseStatus(), res);
                        }
                    });
                }

            }

            @Override
            public void onFailure(int statusCode, String data, String headers)
            {
                saveReqErrLog(1, data, headers);
                super.onFailure(statusCode, data, headers);
                // A failed enroll request restores the buttons to the current status and toasts; a
                // failed status query only logs.
                if (isRegister)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            updateActionButton(courseStatus.getCourseStatus());
                            updateVerifyButton(courseStatus.getCourseStatus(), hasCredentialApplied);
                        }
                    });

                    sendErrorToast(getString(R.string.text_submit_course_fail));
                }
                isSubmitting = false;
            }

            @Override
            public void onException(int statusCode, String data, String headers)
            {
                saveReqErrLog(1, data, headers);
                super.onException(statusCode, data, headers);
                if (isRegister)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            updateActionButton(courseStatus.getCourseStatus());
                            updateVerifyButton(courseStatus.getCourseStatus(), hasCredentialApplied);
                        }
                    });
                    sendErrorToast(getString(R.string.text_submit_course_fail));
                }
                isSubmitting = false;
            }

            // Stores the server's enroll state locally: creates the record if needed, stamps sync
            // time and order only for a fresh enrollment, saves verified and credential flags,
            // then inserts by union key before redrawing on the UI thread.
            @Override
            public void onQuerySuccess(String data, GetCourseEnrollDataBean response)
            {
                saveReqSuccLog(data);
                if (courseSync == null)
                {
                    courseSync = TableCourseSync.getTableCourseSync(userId, courseId, true);
                    courseSync.setUnionKey(userId + "#" + courseId);
                }
                // For a new enrollment the sync time becomes now, the mark is reset to 0 and the
                // order equals the new sync time; for a query all three keep their stored values.
                courseSync.timeSync = isRegister ? System.currentTimeMillis() : courseSync.timeSync;
                courseSync.timeMark = isRegister ? 0L : courseSync.timeMark;
                courseSync.courseOrder = isRegister ? courseSync.timeSync : courseSync.courseOrder;
                courseSync.setVerified(String.valueOf(response.isVerified()));

                isVerified = response.isVerified();
                if (isVerifyCourse)
                {
                    courseSync.isCredentialApplySucc = response.isCredentialApplySuccess();
                    hasCredentialApplied = response.isCredentialApplySuccess();
                }

                if (course == null)
                {
                    course = new TableCourse();
                    course.setUnionKey(userId + "#" + courseId);
                }
                courseSync.convert(course, userId);
                courseSync.insert(true, "unionKey", courseSync.getUnionKey());

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateCourseStatus();
                        courseStatus.setEnrollStatus(true);

                        if (isVerifyCourse)
                        {
                            requestCourseSummary();
                        }

                        updateActionButton(courseStatus.getCourseStatus());
                        updateVerifyButton(courseStatus.getCourseStatus(), hasCredentialApplied);
                        isSubmitting = false;

                        // After a fresh enrollment that leaves the course open, the courseware is
                        // opened right away.
                        if (!isVerifyCourse && courseStatus.getCourseStatus() == CourseStatus.GO_TO_COURSE)
                        {
                            openCourseware();
                        }
                    }
                });

            }

            // Same local bookkeeping as a query result but without verified or credential data;
            // enroll status is set before posting so the redraw sees it.
            @Override
            public void onSuccess(String data, String headers)
            {
                saveReqSuccLog(data);
                if (courseSync == null)
                {
                    courseSync = TableCourseSync.getTableCourseSync(userId, courseId, true);
                    courseSync.setUnionKey(userId + "#" + courseId);

                    courseSync.setTimeSync(System.currentTimeMillis());
                }
                courseSync.timeSync = isRegister ? System.currentTimeMillis() : courseSync.timeSync;
                courseSync.timeMark = isRegister ? 0L : courseSync.timeMark;
                courseSync.courseOrder = isRegister ? courseSync.timeSync : courseSync.courseOrder;

                // course is passed to convert here without a null check, unlike in onQuerySuccess.
                courseSync.convert(course, userId);
                courseSync.insert(true, "unionKey", courseSync.getUnionKey());

                courseStatus.setEnrollStatus(true);

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (isVerifyCourse)
                        {
                            requestCourseSummary();
                        }

                        updateActionButton(courseStatus.getCourseStatus());
                        updateVerifyButton(courseStatus.getCourseStatus(), hasCredentialApplied);
                        isSubmitting = false;
                    }
                });
            }

            @Override
            public void onError(int statusCode, String data, String headers)
            {
                saveReqErrLog(1, data, headers);
                // A status query failing with code 30002 deletes the local enroll record and
                // redraws the page as not enrolled; other query errors only log.
                if (statusCode == 30002 && !isRegister)
                {
                    if (courseSync != null)
                    {
                        courseSync.setUnionKey(userId + "#" + courseId);
                        courseSync.deleteCourse();
                        courseSync = null;
                    }

                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            courseStatus.setEnrollStatus(false);
                            updateActionButton(courseStatus.getCourseStatus());
                            updateVerifyButton(courseStatus.getCourseStatus(), hasCredentialApplied);
                        }
                    });

                }
                // An enroll request that fails restores the buttons and toasts.
                if (isRegister)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            updateActionButton(courseStatus.getCourseStatus());
                            updateVerifyButton(courseStatus.getCourseStatus(), hasCredentialApplied);
                        }
                    });
                    sendErrorToast(getString(R.string.text_submit_course_fail));
                }
                isSubmitting = false;
            }
        };
    }

    /**
     * Fetches the course detail with a loading dialog; errors are only logged, so the page keeps
     * its locally cached content.
     */
    private void loadCourseDetail()
    {
        CustomProgressDialog dialog = CustomProgressDialog.createLoadingDialog(NCourseIntroduceActivity.this);
        ApiManager.getInstance().getCourseDetailService()
                .getCourseDetail(UserUtils.getDefaultHttpHeader(), courseId, dialog, new CourseDetailCallback()
                {
                    @Override
                    public void onError(int statusCode, String data, String headers)
                    {
                        saveReqErrLog(1, data, headers);
                        super.onError(statusCode, data, headers);
                    }

                    @Override
                    public void onFailure(int statusCode, String data, String headers)
                    {
                        saveReqErrLog(1, data, headers);
                        super.onFailure(statusCode, data, headers);
                    }

                    @Override
                    public void onException(int statusCode, String data, String headers)
                    {
                        saveReqErrLog(1, data, headers);
                        super.onException(statusCode, data, headers);
                    }

                    @Override
                    public void onSuccess(final GetCourseDetailDataBean response, String headers)
                    {
                        saveReqSuccLog(headers);
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Hides the add button for a paid-only course with a verify mode
                                // when the user is not verified and Utils.isTimePast reports the
                                // enrollment start as past; otherwise it stays visible.
                                if ((response.isPaidOnly()) && (!isVerified) && (response.isHasVerifyMode()) && (Utils.isTimePast(response.getStrEnrollmentStartTime(), true)))
                                {
                                    addCourseButton.setVisibility(View.GONE);
                                }
                                else
                                {
                                    addCourseButton.setVisibility(View.VISIBLE);
                                }

                                if (course == null)
                                {
                                    course = new TableCourse();
                                }
                                // Keeps the credential flag from enroll callbacks, since
                                // convertData would otherwise overwrite it with whatever the
                                // detail response holds.
                                course.convertData(response);
                                course.isCredentialApplySucc = hasCredentialApplied;

                                // teacher info
                                teachers = TableTeacher.buildDataList(response.getTeachersList(), courseId);
                                // Starts at 1 so that a course without teachers still counts as
                                // stored and the visit record can be saved.
                                long teatherSaveResult = 1;
                                if (teachers.size() > 0)
                                {
                                    teatherSaveResult = DBUtils.insertAll(teachers, "unionKey");
                                }

                                // save visit record once course and teachers are stored
                                if (course.saveOne() && teatherSaveResult > 0)
                                {
                                    if (visitInfo == null)
                                    {
                                        visitInfo = VisitInfoNew.getCourseDetail(response.getStrID(), response.getStrName());
                                    }

                                    visitRecord.saveOne(visitInfo);
                                }
                                fillCourseView(true);
                                if (UserUtils.isLogin())
                                {
                                    // Logged-in users get a fresh enroll query right after the
                                    // detail, with isOnPage false so it is sent without another
                                    // network check.
                                    refreshEnrollStatus(false);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set to its
     * minimum size.
     */
    private Drawable getScaledDrawable(int drawableID)
    {
        Drawable drawable = getResources().getDrawable(drawableID);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * Same bounds setup for an animation; the cast requires the resource to be an animation-list.
     */
    private AnimationDrawable getAnimationDrawable(int drawableID)
    {
        AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(drawableID);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }


    /**
     * Set when the user confirms playback on a mobile network; while true, network events and
     * playBtnShow stop asking again.
     */
    boolean isDialogDismissed = false;
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.actionbar_back:
                addClickLog("onClick", null, null, true);
                // Releases the player before finishing so playback stops at once; onDestroy
                // releases it again.
                if (videoPlayer != null)
                {
                    videoPlayer.release();
                }

                finish();
                break;
            case R.id.actionbar_follow:

                onFollowClicked();
                break;

            // share
            case R.id.actionbar_share:
                addClickLog("onClick", null, null, true);
                share(addCourseLayout);
                break;

            case R.id.tvIntroExpand:
                toggleIntro();
                break;

            // expand or collapse course outline
            case R.id.chapter_expand:
                toggleChapterList();
                break;

            // open verify course info
            case R.id.go_verify:
                openVerifyPage();
                break;

            // play intro video, asking first on mobile network
            case R.id.openvideo:
                // On a mobile connection without Wi-Fi, playback waits for the confirmation dialog
                // (pending = true); otherwise it starts at once.
                if (!SystemUtils.isWifiConnected(NCourseIntroduceActivity.this) && SystemUtils.isMobileConnected(NCourseIntroduceActivity.this)) {
                    if (videoDialog == null || !videoDialog.isShowing()) {
                        showVideoDialog(true);
                    }
                } else {
                    playVideo();
                }
                break;

            case R.id.add_course:
                if (course != null)
                {
                    // A course with an empty owner whose origin URL contains "http" opens that
                    // page in WebViewActivity without extra parameters; any other course goes
                    // through the join flow.
                    if ("".equals(course.getOwner()) && course.getOriginUrl().contains("http"))
                    {
                        Intent intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("startpage", course.getOriginUrl());
                        intent.putExtra("title", course.getCourseName());
                        intent.putExtra("need_params", false);
                        startActivity(intent);
                    }
                    else
                    {
                        onJoinCourse();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Collecting needs the network because the server holds the state; offline the user only gets
     * a toast.
     */
    private void onFollowClicked()
    {
        addClickLog("onClick", null, null, true);

        if (SystemUtils.isNetworkAvailable(this))
        {
            toggleCollect();
        }
        else
        {
            ToastHelper.makeText(this, R.string.network_weak, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * play course video
     */
    private void playVideo()
    {
        // Unlocks rotation only when there is an intro video to watch, otherwise keeps portrait;
        // course must be loaded.
        if (!TextUtils.isEmpty(course.getIntroVideo()))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (videoPlayer != null)
        {
            playerLayout.setVisibility(View.VISIBLE);
            videoPlayer.startVideo(true);
        }
    }

    /**
     * expand or collapse course outline
     */
    private void toggleChapterList()
    {
        // Flips between preview and full outline, rebuilds the adapter and re-expands every group,
        // because consumed group clicks leave no other way to expand them.
        isChapterExpanded = !isChapterExpanded;

        if (course != null)
        {
            chapterAdapter.setChapters(isChapterExpanded, chapterPreviewCount, course.getChapterList());
            chapterAdapter.notifyDataSetChanged();
        }

        if (isChapterExpanded)
        {
            chapterExpandButton.setText(R.string.text_slidedown);
        }
        else
        {
            chapterExpandButton.setText(R.string.text_slideup);
        }

        for (int i = 0; i < chapterAdapter.getGroupCount(); i++)
        {
            chaptersList.expandGroup(i);
        }
    }

    /**
     * Intro text starts collapsed to the four lines set by fillCourseView.
     */
    boolean isIntroCollapsed = true;

    private void toggleIntro()
    {
        // Expanding sets 1000 maximum lines, which in practice shows the whole intro; collapsing
        // goes back to exactly four lines. The text is set again each time from the course.
        if (isIntroCollapsed)
        {
            if (course != null)
            {
                introView.setText(course.getAbout());
            }
            isIntroCollapsed = false;
            introToggle.setText("");

            introView.setMaxLines(1000);
        }
        else
        {
            isIntroCollapsed = true;
            if (course != null)
            {
                introView.setText(course.getAbout());
            }

            introView.setLines(4);
            introToggle.setText("");
        }
    }

    /**
     * go to login, open the courseware or enroll
     */
    private void onJoinCourse()
    {
        // Logged-out users are sent to login; after login the LoginEvent handler refreshes this
        // page. For logged-in users the status decides: an open course goes to the courseware, an
        // open enrollment is logged and submitted when online and contact info is present, and any
        // other status does nothing.
        if (!UserUtils.isLogin())
        {
            //Back to Login
            addClickLog("onClick", pageID, "LOGIN", true);
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
        else if (courseStatus != null)
        {
            switch (courseStatus.getCourseStatus())
            {
                case CourseStatus.GO_TO_COURSE:
                    openCourseware();
                    break;

                case CourseStatus.AD_JOIN:
                    LogBean logBean = addClickLog("onClick", null, null, false);
                    logBean.setStrBlockID("ACTION");
                    logBean.setStrElementID("TOJION#" + courseId);
                    logBean.save(logBean);

                    if (SystemUtils.isNetworkAvailable(NCourseIntroduceActivity.this))
                    {
                        // When contact info is missing, needsContactInfo opens the bind dialog and
                        // enrollment waits for an EmailBindEvent or TableUser event to call
                        // submitEnroll.
                        if (!needsContactInfo())
                        {
                            submitEnroll();
                        }
                    }
                    else
                    {
                        ToastHelper.makeText(this, R.string.network_weak, Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Logs the action, then starts the course detail activity with this page's extras and the
     * current course id.
     */
    private void openCourseware()
    {
        LogBean logBean = addClickLog("onClick", pageID, "TOCOURSEWARE#" + courseId, false);
        logBean.setStrBlockID("ACTION");
        logBean.setStrElementID("COURSEWARE");
        logBean.save(logBean);

        Intent intent = new Intent(this, NCourseDetailActivity.class);
        // getIntent reflects the latest onNewIntent, and its extras are non-null because onCreate
        // and onNewIntent only proceed with a course_id present.
        Bundle bundle = getIntent().getExtras();
        bundle.putString("course_id", courseId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Logs the action and opens the order information page for this course in WebViewActivity with
     * parameters appended.
     */
    private void openVerifyPage()
    {
        String target = Urls.GET_ORDER_INFORMATION + courseId;

        LogBean log = addClickLog("onClick", pageID, target, false);
        log.setStrBlockID("ACTION");
        log.setStrElementID("");
        log.save(log);

        Intent intent = new Intent(NCourseIntroduceActivity.this, WebViewActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("pageID", "");
        intent.putExtra("startpage", Urls.GET_ORDER_INFORMATION + courseId);
        intent.putExtra("title", getString(R.string.title_verify_result));

        intent.putExtra("need_params", true);
        startActivity(intent);
    }

    /**
     * A successful, non-quit sync of this same course triggers a fresh enroll query when online,
     * so the buttons follow changes made elsewhere.
     */
    public void onEventMainThread(CourseSyncEvent event) {
        if (event.isSuccess() && !event.isQuit() && courseId.equals(event.getCourseId())) {
            if (SystemUtils.isNetworkAvailable(this)) {
                loadEnrollState();
            }
        }
    }

    public void onEventMainThread(ExitEvent event) {
        if (event.isExit()) {
            finish();
        }
    }

    @Override
    public void showVideoQuiz(int index, GetExerciseBean bean) {

    }

    /**
     * Once an email has been bound, it is stored on the cached user and the pending enrollment is
     * submitted.
     */
    public void onEventMainThread(EmailBindEvent event) {
        if (!TextUtils.isEmpty(event.getEmail()) && event.isSuccess()) {
            if (user != null) {
                user.setEmail(event.getEmail());
            }
            submitEnroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // While stopped, TableUser events only record the user and neither show a dialog nor
        // submit.
        isStopped = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        foregroundActivity = this;
        isStopped = false;
    }

    /**
     * Receives the user record: with no email, shows or refreshes the bind dialog; with an email,
     * submits enrollment. Both happen only while the page is not stopped.
     */
    public void onEventMainThread(TableUser user) {
        this.user = user;
        if(!isStopped) {
            if (user != null && Utils.isNullString(user.getEmail())) {
                if (userInfoDialog == null) {
                    userInfoDialog = new EmailBindDialog(NCourseIntroduceActivity.this, user);
                } else {
                    userInfoDialog.setUser(user);
                    userInfoDialog.refresh();
                }
                userInfoDialog.show();
            } else {
                submitEnroll();
            }
        }
    }

    private boolean isStopped;

    /**
     * Returns true, after opening the bind dialog, when a logged-in user has neither email nor
     * phone; the user is read from the local table the first time. Logged-out users or users
     * without a local record return false.
     */
    private boolean needsContactInfo() {
        if (UserUtils.isLogin()) {
            if (user == null) {
                user = (TableUser) new TableUser().querySingle(null, "userID = ?", new String[]{UserUtils.getUid()}, null, null, null);
            }
            if (user != null) {
                if (Utils.isNullString(user.getEmail()) && Utils.isNullString(user.getPhoneNumber())) {
                    if (bindHelper == null) {
                        bindHelper = new BindAccountHelper(NCourseIntroduceActivity.this);
                    }
                    bindHelper.showBindDialog(loadingDialog);
                    return true;
                }
            }
        }
        return false;
    }

}
