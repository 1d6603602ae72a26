/*
 * Shows a course's introduction page. It has a header with a thumbnail or intro video player,
 * title, enrollment count, start date and effort, teacher rows, a collapsible chapter list, FAQ
 * rows and a footer button styled by the course's enrollment status. onCreate binds views and
 * reads cached course and teacher rows from local tables, then starts network requests when the
 * visit info says the data needs a refresh; a GetCourseDetailDataBean event merges new data and
 * re-runs fillCourseDetail. fillCourseDetail builds a CourseStatus and refreshes enrollment, and
 * the CourseStatusEvent that follows restyles the footer. Scrolling past a 16:9 header height
 * makes the action bar opaque, and landscape orientation switches the video player to fullscreen.
 */
package com.peldavan.mobile.gui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mediaplayer.VideoPlayerListener;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.ChapterAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.VisitInfoBean;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.bean.newtable.TableCourseCollect;
import com.peldavan.mobile.bean.newtable.TableCourseSync;
import com.peldavan.mobile.bean.newtable.TableTeacher;
import com.peldavan.mobile.bean.newtable.TableVisitRecord;
import com.peldavan.mobile.toast.ToastUtils;
import com.peldavan.mobile.videoplayer.VideoPlayer;
import com.peldavan.mobile.eventbus.CourseStatusEvent;
import com.peldavan.mobile.eventbus.LoginStatusEvent;
import com.peldavan.mobile.gui.dialog.LoadingDialog;
import com.peldavan.mobile.interfaces.ActionBarCallback;
import com.peldavan.mobile.interfaces.CourseViewCallback;
import com.peldavan.mobile.interfaces.DataLoadCallback;
import com.peldavan.mobile.share.ShareHelper;
import com.peldavan.mobile.util.ConstantUtils;
import com.peldavan.mobile.util.CourseStatus;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.mobile.util.NetUtils;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.util.VisitInfoNew;
import com.peldavan.mobile.view.CustomScrollView;
import com.peldavan.mobile.view.DrawableCenterTextView;
import com.peldavan.mobile.view.XTCircleImageView;
import com.peldavan.net.bean.CourseChapterBean;
import com.peldavan.net.bean.CourseQasBean;
import com.peldavan.net.bean.GetCourseDetailDataBean;
import com.peldavan.net.bean.GetProblemBean;
import com.peldavan.net.api.ApiManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import netutils.http.HttpHeader;
import xtcore.utils.SystemUtils;

/**
 * 课程介绍
 */
@Deprecated
public class CourseIntroduceActivity extends BaseActivity implements
		SensorEventListener, VideoPlayerListener, CourseViewCallback,
		ActionBarCallback, DataLoadCallback, CustomScrollView.OnScrollChangedListener {

	private final String TAG = CourseIntroduceActivity.class.getSimpleName();

	/**
	 * Taken from the "course_id" intent extra in initView, and only when that extra is non-empty;
	 * otherwise it keeps its default of null.
	 */
	String courseId;

	String courseName;

	/**
	 * Set from UserUtils.getUid in initView; a login event replaces it with an empty string when
	 * no uid is available.
	 */
	String uid;

	private final int initialMode = 2;

	/**
	 * The action bar style currently shown; onScroll compares against it so the bar is restyled
	 * only when the scroll position crosses scrollThreshold, not on every scroll event.
	 */
	private boolean actionBarTransparent = true;

	/**
	 * Mirrors the local collect table for this user and course; it is re-read before every toggle
	 * and decides which collect icon is drawn.
	 */
	boolean collected = false;

	boolean loggedIn = false;

	/**
	 * Height of a 16:9 header at full screen width, computed in initActionBarViews; it stays 0
	 * until then.
	 */
	private int scrollThreshold = 0;

	// 视频播放

	VideoPlayer videoPlayer;
	
	// 图片异步加载器

	ImageLoader imageLoader = ImageLoader.getInstance();


	// 标志课程介绍中的模块是否展开，默认为合起状态

	boolean chaptersExpanded = false;


	boolean resumed = false;


	/**
	 * Parallel to chapterSequentials: the title at index i belongs to the sequential list at index
	 * i. Both lists are handed to the adapter once and later cleared and refilled in place, so
	 * they must never be reassigned.
	 */
	private List<String> chapterTitles;

	private List<List<String>> chapterSequentials;

	private ChapterAdapter chapterAdapter;

	/**
	 * Local table helpers created in initView; course is replaced by the database lookup and may
	 * become null when no cached row exists.
	 */
	TableCourseCollect courseCollect;

	TableCourse course;

	TableCourseSync courseSync;

	TableVisitRecord visitRecord;

	/**
	 * Null until fillCourseDetail first runs, which is why onStatusClicked and the login event
	 * handler check it before use.
	 */
	CourseStatus courseStatus;

	/**
	 * Visit records for the course detail and teacher requests; their needRefresh result decides
	 * whether getDataFromNet fetches or renders cached data.
	 */
	VisitInfoBean courseDetailVisit;

	VisitInfoBean teacherVisit;

	private TableTeacher teacherTable;



	/**
	 * Teacher rows for this course; replaced wholesale by the database query and rendered by
	 * fillTeacherList.
	 */
	ArrayList<TableTeacher> teachers;

	// Dialog

	private LoadingDialog loadingDialog;

	//视频层容器
	RelativeLayout playerContainer;


	// Views

	private LinearLayout timeLayout;

	private LinearLayout nameLayout;

	private ImageView thumbnailView;

	private VideoView videoView;

	private TextView titleView, memberView, dateView, hourView, introView,
			evaluateView, expandView;

	private LinearLayout teacherContainer, faqContainer, faqTitle;

	private ExpandableListView expandableList;

	private TextView introVideoView;
	private View openVideoView;

	LinearLayout footerWrap;

	private DrawableCenterTextView footerStatus;

	private LinearLayout chapterTitleView;

	private HorizontalScrollView teacherScroll;

	private View headerLine2, headerLine1;

	private CustomScrollView scrollView;

	private LinearLayout actionBarLayout;

	private LinearLayout footerLayout;

	private ImageView shareImage, collectImage, backImage;

	private TextView actionBarTitle;

	private View actionBarLine;


	private SensorManager sensorManager;

	/**
	 * fullscreen tracks the landscape player mode; autoRotateLandscape is updated by the
	 * accelerometer and records whether the device is currently held sideways.
	 */
	private boolean fullscreen = false, autoRotateLandscape = false;




	/**
	 * 收藏课程
	 */
	final void toggleCollect() {
		// Re-reads the collect flag from the local table so the choice between cancel and add
		// follows stored state rather than a stale field.
		collected = courseCollect.isCollected(uid, courseId);
		HttpHeader headers = UserUtils.getAccessTokenHeader();
		if (collected) { // 取消收藏
			loadingDialog = LoadingDialog.show(CourseIntroduceActivity.this,
					getResources().getString(
							R.string.toast_cancel_from_course_collect), true);
			// The loading dialog is passed along with the request so the request side can handle
			// it once the call completes.
			ApiManager.getInstance().collectApi().cancelCollect(headers, loadingDialog,courseId, new CancelCollectCallback(this));
		} else { // 添加收藏
			loadingDialog = LoadingDialog.show(CourseIntroduceActivity.this,
					getResources().getString(
							R.string.toast_add_to_course_collect), true);
			ApiManager.getInstance().collectApi().addCollect(headers, loadingDialog, courseId, new AddCollectCallback(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initView reads the intent and creates the table helpers and header
		// views that initActionBarViews and initData use, initData may already call
		// fillCourseDetail, and initListener and initOrientation need every view to be bound.
		setContentView(R.layout.activity_course_introduce);
		EventBus.getDefault().register(this);
		initView();
		initActionBarViews();
		initData();
		initListener();
		initOrientation();
	}

	private void fetchCourseIntro() {
		// Fetches the teacher list for this course with the default header, which needs no access
		// token.
		ApiManager.getInstance().teacherApi().getTeachers(UserUtils.getDefaultHttpHeader(), courseId, new CourseDetailCallback(this));
	}

	private void fetchCourseDetail() {
		// Shows a blocking loading dialog and passes it to the course detail request.
		loadingDialog = LoadingDialog.show(CourseIntroduceActivity.this);
		ApiManager.getInstance().courseDetailApi().getCourseDetail(UserUtils.getDefaultHttpHeader(), courseId, loadingDialog, new CourseDetailLoadCallback(this));
	}

	@Override
	public void getDataFromNet() {
		// Renders cached data first so the page has content while any network request is running.
		getDataFromDB();

		boolean isNetAvailable = SystemUtils.isNetworkAvailable(CourseIntroduceActivity.this);
		// Fetches only when the network is up and the teacher visit record asks for a refresh;
		// otherwise renders whatever teachers the database returned.
		if (isNetAvailable && teacherVisit.needRefresh()) {
			fetchCourseIntro();
		} else {
			updateTeacherSection();
		}

		if (isNetAvailable && courseDetailVisit.needRefresh()) {
			fetchCourseDetail();
		} else {
			// Offline or fresh enough: renders the cached course if one exists. getDataFromDB
			// already rendered it, so here the detail is filled a second time.
			if (course != null) {
				fillCourseDetail();
			}

		}

	}

	@Override
	public void getDataFromDB() {
		// Replaces the empty list set in initData with the rows stored for this course id.
		teachers = (ArrayList<TableTeacher>) teacherTable.queryTeacherList(courseId);
		// The lookup result replaces the helper instance, so course is null when this course has
		// no cached row, and later code checks for that.
		course = course.findById(courseId);
		if (course != null) {
			fillCourseDetail();
		}

	}

	@Override
	public void initView() {
		loggedIn = UserUtils.isLogin();
		Bundle extras = getIntent().getExtras();

		// The launching intent must carry extras; an empty value leaves the current field
		// unchanged.
		String intentCourseId = extras.getString("course_id");
		String intentCourseName = extras.getString("course_name");

		if (!TextUtils.isEmpty(intentCourseId)) {
			courseId = intentCourseId;
		}

		if (!TextUtils.isEmpty(intentCourseName)) {
			courseName = intentCourseName;
		}
		pageID = "COURSE#" + courseId;

		uid = UserUtils.getUid();

		teacherTable = new TableTeacher();

		course = new TableCourse();

		visitRecord = new TableVisitRecord();

		courseCollect = new TableCourseCollect();

		courseSync = new TableCourseSync();

		// collected is read here, before initActionBarViews draws the collect icon, and read again
		// in initData.
		collected = courseCollect.isCollected(uid, courseId);

		courseDetailVisit = VisitInfoNew.getCourseDetail(courseId, courseName);
		teacherVisit = VisitInfoNew.getTeacher(courseId, courseName);

		expandableList = (ExpandableListView) findViewById(R.id.explstv_course_intro);
		// Removes the default group arrow and dividers so the adapter's row layouts alone define
		// the look.
		expandableList.setGroupIndicator(null);
		expandableList.setDivider(null);

		footerWrap = (LinearLayout) findViewById(R.id.linearlyt_course_intro_footer_wrap);
		footerStatus = (DrawableCenterTextView) findViewById(R.id.text_course_intro_footer_status);
		// The footer stays unclickable until updateFooterStatus receives an actionable status.
		footerStatus.setClickable(false);

		scrollView = (CustomScrollView) findViewById(R.id.activity_course_introduce_scrollview);

		scrollView.setOnScrollChangedListener(this);
		// Header views, including the video player, are built after courseId is known because the
		// player is created with it.
		initHeaderViews();

		initFooterViews();

	}



	@Override
	public void onResume() {
		if (resumed) { // 不是第一次启动状态
			resumed = false;
		}
		resumed = true;
		super.onResume();
	}

	@Override
	public void initData() {
		// A missing uid means no user is logged in, so the course is treated as not collected
		// without querying.
		if (TextUtils.isEmpty(uid)) {
			collected = false;
		} else {
			collected = courseCollect.isCollected(uid, courseId);
		}


		chapterSequentials = new ArrayList<List<String>>();
		chapterTitles = new ArrayList<String>();

		// The adapter keeps references to these two lists, and fillChapters later changes their
		// contents in place.
		chapterAdapter = new ChapterAdapter(CourseIntroduceActivity.this,
								chapterTitles, chapterSequentials);		

		expandableList.setAdapter(chapterAdapter);

		// Shows the name of the placeholder course object; fillCourseDetail overwrites it once
		// real data is available.
		actionBarTitle.setText(course.getCourseName());
		
		// The empty list keeps teachers non-null until getDataFromDB replaces it.
		teachers = new ArrayList<TableTeacher>();
		getDataFromNet();


	}

	public void fetchCollectStatus() {
		// Asks the server whether the current user has collected this course, using the
		// access-token header.
		ApiManager.getInstance().collectApi().queryCollect(UserUtils.getAccessTokenHeader(), courseId, new CollectStatusCallback(this));

	}

	/**
	 * 刷新报名状态
	 */
	public void refreshEnrollStatus() {
		courseSync = new TableCourseSync();
		// Builds a hash of course id and uid and passes it to syncCourseProgress.
		String timemark = courseId + "#" + uid;
		long cur = timemark.hashCode();

		// A stored sync row for this user and course counts as enrolled; without one, a fresh row
		// is built with timeMark 0.
		courseSync = TableCourseSync.getTableCourseSync(uid, courseId, false);
		if (courseSync != null) {
			courseStatus.setEnrollStatus(true);
		} else {
			courseSync = new TableCourseSync();
			courseSync.initData(course, uid);
			// A timeMark of 0 makes the elapsed time below equal to the current epoch
			// milliseconds, so a logged-in user with network always syncs.
			courseSync.timeMark = 0;
			courseStatus.setEnrollStatus(false);
		}
		CourseStatusEvent statusEvent = new CourseStatusEvent();
		statusEvent.setStatus(courseStatus.getCourseStatus());
		// Syncs at most once per 60000 ms. For example, a row synced 30 seconds ago gives 30000,
		// which is below the limit, so the status event is posted right away without a request.
		if ((System.currentTimeMillis() - (courseSync.timeMark)) >= 60000
				&& loggedIn) { // 已登录, 并且距离上次同步时间达到60秒
			int type = NetUtils.getAPNType(CourseIntroduceActivity.this);
			if (type != NetUtils.TYPE_NONE) {
				syncCourseProgress(cur);
			} else {
				// Offline: the user is warned and the locally derived status is still posted so
				// the footer is updated.
				ToastUtils.makeText(CourseIntroduceActivity.this, R.string.network_weak,
							Toast.LENGTH_SHORT).show();
				EventBus.getDefault().post(statusEvent);
			}
		} else {
			EventBus.getDefault().post(statusEvent);
		}
	}

	private void syncCourseProgress(long cur) {
		// Shows a loading dialog and sends the enrollment sync request with the user's access
		// token.
		loadingDialog = LoadingDialog.show(CourseIntroduceActivity.this);
		ApiManager.getInstance().enrollApi().syncEnroll(UserUtils.getAccessTokenHeader(), loadingDialog, courseId, new EnrollSyncCallback(this));

	}

	public void onStatusClicked() {
		if (courseStatus == null)
			return;

		// GO_TO_COURSE opens the course and AD_JOIN enrolls; all other statuses do nothing here.
		switch (courseStatus.getCourseStatus()) {
			case CourseStatus.GO_TO_COURSE:
				// Forwards the extras this activity was launched with, overwriting course_id with
				// the current value.
				Intent intent = new Intent(CourseIntroduceActivity.this, CourseDetailActivity.class);
				Bundle bundle = getIntent().getExtras();
				bundle.putString("course_id", courseId);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case CourseStatus.AD_JOIN:
				int type = NetUtils.getAPNType(CourseIntroduceActivity.this);
				if (type != NetUtils.TYPE_NONE) {
					submitCourse();
				} else {
					ToastUtils.makeText(CourseIntroduceActivity.this, R.string.network_weak,
							Toast.LENGTH_SHORT).show();
				}
				break;
		}

	}

	private void submitCourse() {
		// The false argument to LoadingDialog.show differs from the true used for collect
		// requests.
		loadingDialog = LoadingDialog.show(CourseIntroduceActivity.this, getString(R.string.text_submit_course), false);
		ApiManager.getInstance().enrollApi().enroll(UserUtils.getAccessTokenHeader(), loadingDialog, courseId, new SubmitCourseCallback(this));
	}

	/**
	 * 刷新章节列表并展开所有分组
	 */
	private void expandAllGroups() {
		// Notifies first so getGroupCount reflects the refilled lists before groups are expanded.
		chapterAdapter.notifyDataSetChanged();

		int groupCount = chapterAdapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			// Every group is expanded so each chapter's sequential entries are always listed below
			// its title.
			expandableList.expandGroup(i);
		}
	}

	private void setChapters(List<CourseChapterBean> chapters) {
		// Passes the full size so fillChapters copies every chapter.
		fillChapters(chapters, chapters.size());
	}
	
	private void fillChapters(List<CourseChapterBean> chapters, int length) {
		// Both lists are cleared together so they stay index-aligned. The loop stops at the
		// smaller of the list size and length; for example, five chapters with length 2 produce
		// two groups.
		chapterSequentials.clear();
		chapterTitles.clear();
		for (int i = 0; i < chapters.size() && i < length; i++) {
			CourseChapterBean courseChapter = chapters.get(i);
			chapterTitles.add(courseChapter.getStrChapterTitle());
			List<String> sequentials = new ArrayList<String>();
			// Copies each sequential string into a new list so the adapter does not hold the
			// bean's own list.
			for (int j = 0; j < courseChapter.getSequentialsList().size(); j++) {
				sequentials.add(courseChapter.getSequentialsList().get(j));
			}

			chapterSequentials.add(sequentials);
		}

	}

	/**
	 * 更新章节列表
	 */
	final void updateChapterSection() {
		// With no course or no chapters, both the chapter header and the expand toggle are hidden
		// and the adapter keeps its previous contents.
		if (course == null || course.getChapterList() == null
				|| course.getChapterList().size() == 0) {
			expandView.setVisibility(View.GONE);
			chapterTitleView.setVisibility(View.GONE);
			return;
		} else {
			chapterTitleView.setVisibility(View.VISIBLE);
		}
		// With one chapter, collapsing would change nothing, so the toggle is hidden.
		if (course.getChapterList().size() < 2) {
			expandView.setVisibility(View.GONE);
		} else {
			expandView.setVisibility(View.VISIBLE);
		}
		chapterTitles.clear();
		chapterSequentials.clear();

		// The flag is the mode to show on this call and is flipped at the end, so each call
		// alternates. fillCourseDetail resets it to false, so the first render shows min(2, size)
		// chapters, e.g. two of five, and the next call shows all five.
		if (chaptersExpanded) {
			setChapters(course.getChapterList());
			expandView.setText(getResources().getString(
					R.string.text_slidedown));

		} else {
			int length = Math.min(2, course.getChapterList().size());
			fillChapters(course.getChapterList(), length);
			expandView.setText(getResources().getString(R.string.text_slideup));

		}
		expandAllGroups();
		chaptersExpanded = !chaptersExpanded;
	}

	private void fillTeacherList() {
		// Old rows are removed first so repeated calls do not stack duplicate teacher rows.
		teacherContainer.removeAllViews();
		if (teachers == null || teachers.size() <= 0) {
			teacherContainer.setVisibility(View.GONE);
			return;
		}
		teacherContainer.setVisibility(View.VISIBLE);
		for (int i = 0; i < teachers.size(); i++) {
			TableTeacher t = teachers.get(i);
			View v = LayoutInflater.from(this).inflate(R.layout.item_course_intro_teacher, null);
			TextView tName = (TextView) v.findViewById(R.id.text_item_course_intro_teacher_name);
			tName.setText(t.getStrName());

			TextView org = (TextView) v.findViewById(R.id.text_item_course_intro_teacher_org);
			// The organisation line joins position and company with a single space.
			org.setText(t.getStrPosition() + " "
					+ t.getStrCompany());

			View lineView = v.findViewById(R.id.view_item_course_intro_teacher_line);

			// The divider is hidden only under the last teacher row.
			if (i == teachers.size() - 1) {
				lineView.setVisibility(View.GONE);
			} else {
				lineView.setVisibility(View.VISIBLE);
			}

			XTCircleImageView teacherIcon = (XTCircleImageView) v.findViewById(R.id.img_item_course_intro_teacher_icon);

			// The image loader fetches the avatar by URL asynchronously into the circular view.
			imageLoader.displayImage(t.getStrAvatar(), teacherIcon);

			teacherContainer.addView(v);

		}
	}

	@Override
	public void initListener() {

		bindActionBarClicks();

		// Listener objects receive this activity so they can call back into its methods.
		expandableList.setOnGroupClickListener(new GroupClickListener(this));
		expandableList.setOnItemClickListener(new ItemClickListener(this));
		expandView.setOnClickListener(new ExpandClickListener(this));

		footerStatus.setOnClickListener(new FooterClickListener(this));

		introVideoView.setOnClickListener(new IntroClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from EventBus and the accelerometer so neither keeps delivering to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	private void updateFooterStatus(int status) {
		// The label comes from courseStatus's own status, while the styling follows the status
		// argument carried by the event.
		footerStatus.setText(courseStatus.getStatusText(
						CourseIntroduceActivity.this, courseStatus.getCourseStatus(),
						false));

		// AD_JOIN and GO_TO_COURSE are actionable and drawn as outlined purple buttons; START_SOON,
		// START_SOMEDAY, AD_NOT_START and AD_CLOSE are gray and not clickable.
		switch (status) {
			case CourseStatus.AD_JOIN:
				// setCompoundDrawables draws only drawables whose bounds are set, so
				// getDrawableWithBounds supplies them.
				footerStatus.setCompoundDrawables(
						getDrawableWithBounds(R.drawable.ic_add_purple), null, null, null);
				footerStatus.setTextColor(
						getResources().getColor(R.color.text_purple));
				footerStatus.setBackgroundResource(
						R.drawable.bg_outline_round_angle_purple);
				footerStatus.setClickable(true);
				break;
			case CourseStatus.GO_TO_COURSE:
				footerStatus.setCompoundDrawables(
						getDrawableWithBounds(R.drawable.ic_arrow_right_purple), null, null, null);
				footerStatus.setTextColor(
						getResources().getColor(R.color.text_purple));
				footerStatus.setBackgroundResource(
						R.drawable.bg_outline_round_angle_purple);
				footerStatus.setClickable(true);
				break;
			case CourseStatus.START_SOON:
				footerStatus.setCompoundDrawables(
						getDrawableWithBounds(R.drawable.ic_ok_gray), null, null, null);
				footerStatus.setTextColor(getResources().getColor(
						R.color.text_gray_3));
				// A color value of 0 clears the outlined background of the actionable states.
				footerStatus.setBackgroundColor(0); // transparent
				footerStatus.setClickable(false);
				break;
			case CourseStatus.START_SOMEDAY:
				footerStatus.setCompoundDrawables(
						getDrawableWithBounds(R.drawable.ic_ok_gray), null, null, null);
				footerStatus.setTextColor(getResources().getColor(R.color.text_gray_3));
				footerStatus.setBackgroundColor(0); // transparent
				footerStatus.setClickable(false);
				break;
			case CourseStatus.AD_NOT_START:
				footerStatus.setCompoundDrawables(null, null, null, null);
				footerStatus.setTextColor(getResources().getColor(R.color.text_gray_3));
				footerStatus.setBackgroundColor(0); // transparent
				footerStatus.setClickable(false);
				break;
			case CourseStatus.AD_CLOSE:
				footerStatus.setCompoundDrawables(null, null, null, null);
				footerStatus.setTextColor(getResources().getColor(R.color.text_gray_3));
				footerStatus.setBackgroundColor(0); // transparent
				footerStatus.setClickable(false);
				break;
		}			
		
	}

	@Override
	public void updateActionBar(boolean transparent) {
		// The opaque style is applied only when the video player container is hidden; while the
		// player is shown, the bar stays transparent whatever is passed in.
		if (!transparent && playerContainer.getVisibility() != View.VISIBLE) {
			// Scrolled
			if (!transparent) { // 顶部不透明样式
				actionBarLayout.setBackgroundResource(R.drawable.bg_actionbar_white);
				actionBarLine.setVisibility(View.VISIBLE);
				backImage.setImageResource(R.drawable.xml_ic_back_gray);
				shareImage.setImageResource(R.drawable.xml_ic_share_gray);
				// The collected icon is shared by both styles; only the uncollected icon has a
				// gray opaque variant and a white transparent variant.
				if (collected) {
					collectImage.setImageResource(R.drawable.xml_ic_already_collect);
				} else {
					collectImage.setImageResource(R.drawable.ic_collect_gray);
				}

				actionBarTitle.setVisibility(View.VISIBLE);
			}
		} else {
			// Sticky, 顶部透明样式
			actionBarLayout.setBackgroundResource(R.drawable.bg_actionbar_transparent);
			actionBarLine.setVisibility(View.GONE);
			backImage.setImageResource(R.drawable.xml_ic_back);
			shareImage.setImageResource(R.drawable.xml_ic_share);
			if (collected) {
				collectImage.setImageResource(R.drawable.xml_ic_already_collect);
			} else {
				collectImage.setImageResource(R.drawable.ic_collect);
			}

			// INVISIBLE rather than GONE keeps the title's space, so the bar's layout does not
			// shift between styles.
			actionBarTitle.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void bindActionBarClicks() {
		backImage.setOnClickListener(new BackClickListener(this));
		collectImage.setOnClickListener(new CollectClickListener(this));
		shareImage.setOnClickListener(new ShareClickListener(this));

	}

	@Override
	public void initFooterViews() {
		footerLayout = (LinearLayout) findViewById(R.id.activity_course_introduce_footer);
		// All footer-area views are looked up inside the footer layout, so their ids resolve only
		// there.
		evaluateView = (TextView) footerLayout.findViewById(R.id.text_course_intro_evaluate);
		expandView = (TextView) footerLayout.findViewById(
				R.id.text_course_intro_expand);
		faqContainer = (LinearLayout) footerLayout.findViewById(
				R.id.linearlyt_course_intro_faq);
		faqTitle = (LinearLayout) footerLayout.findViewById(
				R.id.linearlyt_course_intro_faq_title);
	}
	
	@Override
	public void initHeaderViews() {
		LinearLayout header = (LinearLayout) findViewById(R.id.activity_course_introduce_header);
		timeLayout = (LinearLayout) header.findViewById(R.id.layout_course_intro_time);
		nameLayout = (LinearLayout) header.findViewById(R.id.layout_course_intro_name);
		thumbnailView = (ImageView) header.findViewById(R.id.videov_course_detail);
		Utils.getScreenMessage(this);
		// Sizes the thumbnail to full screen width at a 16:9 ratio, e.g. 1080 wide gives 1080 * 9
		// / 16 = 607 pixels high after integer division.
		thumbnailView.setLayoutParams(new RelativeLayout.LayoutParams
				(ConstantUtils.SCREEN_WIDTH, ConstantUtils.SCREEN_WIDTH * 9 / 16));


		titleView = (TextView) header.findViewById(R.id.text_course_intro_title);
		chapterTitleView = (LinearLayout) header.findViewById(R.id.linearlyt_course_intro_chapter_title);
		memberView = (TextView) header.findViewById(R.id.text_course_intro_member);
		dateView = (TextView) header.findViewById(R.id.text_course_intro_date);
		hourView = (TextView) header.findViewById(R.id.text_course_intro_hour);
		introView = (TextView) header.findViewById(R.id.text_course_intro_intro);
		teacherContainer = (LinearLayout) header.findViewById(R.id.linearlyt_course_intro_teacher);
		teacherScroll = (HorizontalScrollView) header.findViewById(R.id.hscroll_course_intro_teacher);

		headerLine2 = header.findViewById(R.id.view_course_intro_line2);
		headerLine1 = header.findViewById(R.id.view_course_intro_line1);

		 // The player container is looked up on the whole activity, not inside the header.
		 playerContainer = (RelativeLayout) findViewById(R.id.activity_course_introduce_player);
		introVideoView = (TextView) header.findViewById(R.id.tv_header_course_intro_openvideo);
		openVideoView = header.findViewById(R.id.header_course_intro_openvideo_view);

		// The player is bound to this container and course id, and reports its events back through
		// the VideoPlayerListener methods below.
		videoPlayer = new VideoPlayer(this, playerContainer, courseId, false);
		
		videoPlayer.setOnPlayerListener(this);
		
		// The player stays hidden at first; the thumbnail is what the header shows until the intro
		// video is opened.
		playerContainer.setVisibility(View.GONE);	//	初始不可见	
		
	}

	private void fillFaqList(List<CourseQasBean> qa) {
		// A null or empty list hides both the FAQ title and its container and leaves any earlier
		// rows in place while hidden.
		if (qa == null || qa.size() == 0) {
			faqContainer.setVisibility(View.GONE);
			faqTitle.setVisibility(View.GONE);
			return;
		}
		faqContainer.setVisibility(View.VISIBLE);
		faqTitle.setVisibility(View.VISIBLE);
		faqContainer.removeAllViews();

		for (int i = 0; i < qa.size(); i++) {
			CourseQasBean fl = qa.get(i);
			View v = LayoutInflater.from(CourseIntroduceActivity.this).inflate(R.layout.item_course_intr_faq, null);
			TextView qView = (TextView) v.findViewById(R.id.text_item_course_intro_faq_question);
			qView.setText(fl.getStrQuestion());

			TextView aView = (TextView) v.findViewById(R.id.text_item_course_intro_faq_answer);
			aView.setText(fl.getStrAnswer());

			// As with teachers, only the last question loses its divider line.
			if (i == qa.size() - 1) {
				v.findViewById(R.id.view_item_course_intro_faq_line).setVisibility(View.GONE);
			} else {
				v.findViewById(R.id.view_item_course_intro_faq_line).setVisibility(View.VISIBLE);
			}

			faqContainer.addView(v);

		}
	}

	@Override
	public void initActionBarViews() {
		shareImage = (ImageView) findViewById(R.id.img_course_intro_actionbar_share);
		collectImage = (ImageView) findViewById(R.id.img_course_intro_actionbar_collect);
		backImage = (ImageView) findViewById(R.id.img_course_intro_actionbar_back);
		actionBarLayout = (LinearLayout) findViewById(R.id.linearlyt_course_intro_actionbar);
		actionBarLine = findViewById(R.id.view_course_intro_actionbar_line);
		actionBarTitle = (TextView) findViewById(R.id.text_course_intro_actionbar_title);
		// Uses loggedIn and collected, which initView set earlier, and actionBarTransparent as it
		// stood before being set to true just below.
		updateCollectIcon();
		actionBarTransparent = true;
		updateActionBar(actionBarTransparent);
		Utils.getScreenMessage(this);

		// Threshold
		scrollThreshold = ConstantUtils.SCREEN_WIDTH * 9 / 16;
	}

	/**
	 * 更新收藏图标
	 */
	public void updateCollectIcon() {
		// Logged-out users never see the icon, but its image is still set so it looks right when a
		// login event shows it again.
		if (loggedIn) {
			collectImage.setVisibility(View.VISIBLE);
			if (collected) {
				collectImage.setImageResource(R.drawable.xml_ic_already_collect);
			} else {
				if (actionBarTransparent) {
					collectImage.setImageResource(R.drawable.ic_collect);
				} else {
					collectImage.setImageResource(R.drawable.ic_collect_gray);
				}
			}
		} else {
			collectImage.setVisibility(View.GONE);
			if (actionBarTransparent) {
				collectImage.setImageResource(R.drawable.ic_collect);
			} else {
				collectImage.setImageResource(R.drawable.ic_collect_gray);
			}

		}

	}

	// Event handlers

	public void onEventMainThread(CourseStatusEvent event) {
		// EventBus calls this on the main thread, so the footer views can be changed directly.
		updateFooterStatus(event.getStatus());
	}

	final void fillCourseDetail() {
		// Concatenating with an empty string turns the enrollment count into text.
		memberView.setText("" + course.getEnrollNum());
		titleView.setText(course.getCourseName());
		introView.setText(course.getAbout());
		
		// The literal string "null" is treated like a missing start time, and the page shows the
		// "course in future" text.
		if (course.getStartTime() == null || course.getStartTime().equals("null")) {
			dateView.setText(getResources().getString(R.string.text_course_future));
		} else {
			dateView.setText(Utils.datetime2date(course.getStartTime()));
		}
		
		hourView.setText(course.getEffort());
		
		// An empty effort value hides the hour view instead of showing a blank field.
		if (TextUtils.isEmpty(course.getEffort())) {
			hourView.setVisibility(View.GONE);
		} else {
			hourView.setVisibility(View.VISIBLE);
		}

		actionBarTitle.setText(course.getCourseName());

		String thumbnailUrl = null;
		String bigThumbnail = course.getBigThumbnail();

		// The big thumbnail is used unless it is empty or one of the placeholder strings "null" or
		// "xtAndroidDB", in which case the normal thumbnail is used.
		if (TextUtils.isEmpty(bigThumbnail)
				|| "null".equals(bigThumbnail) || "xtAndroidDB".equals(bigThumbnail)) {
			thumbnailUrl = course.getThumbnail();
		} else {
			thumbnailUrl = bigThumbnail;
		}

		imageLoader.displayImage(thumbnailUrl, thumbnailView, ImageOptionsProvider.getInstance().getDisplayOptions());
		
		// Reset so that updateChapterSection below shows the collapsed two-chapter view.
		chaptersExpanded = false;
		if (!TextUtils.isEmpty(course.getIntroVideo())) {
			introVideoView.setVisibility(View.VISIBLE);
			openVideoView.setVisibility(View.VISIBLE);
			// With an intro video, the open-video controls appear and the player receives the
			// video, caption and course name; without one, the thumbnail is shown and the player
			// hidden.
			videoPlayer.setVideo(course.getIntroVideo(), course.getVideoCaption(), course.getCourseName());
		} else {
			playerContainer.setVisibility(View.GONE);
			introVideoView.setVisibility(View.GONE);
			openVideoView.setVisibility(View.GONE);
			thumbnailView.setVisibility(View.VISIBLE);
		}

		// A new status object is built from the course's dates and owner on every render, then
		// given the login state before enrollment is refreshed.
		courseStatus = new CourseStatus(course.getStartTime(),
				course.getEndTime(), course.getEnrollStart(),
				course.getEnrollEnd(), course.getOwner());
		courseStatus.setLoginStatus(loggedIn);
		refreshEnrollStatus();
		int networkAPN = NetUtils.getAPNType(this);
		if (networkAPN != NetUtils.TYPE_NONE) {
			// Asks the server for the collect flag only when a network is available; otherwise a
			// weak-network toast is shown.
			fetchCollectStatus();
		} else {
			ToastUtils.makeText(CourseIntroduceActivity.this,
					R.string.network_weak, Toast.LENGTH_SHORT).show();
		}
			updateChapterSection();
			fillFaqList(course.getQuestionList());
	}

	final void updateTeacherSection() {
		// The teacher scroll area and its divider are shown only when at least one teacher exists.
		if (teachers != null && teachers.size() > 0) {
			teacherScroll.setVisibility(View.VISIBLE);
			headerLine2.setVisibility(View.VISIBLE);
			fillTeacherList();
		} else {
			teacherScroll.setVisibility(View.GONE);
			headerLine2.setVisibility(View.GONE);
		}		
	}
	
	// 课程信息请求响应

	public void onEventMainThread(GetCourseDetailDataBean courseDetailDataEvent) {
		if (courseDetailDataEvent != null) {
			// Creates a course object when none was cached, then merges the response into it and
			// re-renders the whole page.
			if (course == null) {
				course = new TableCourse();
			}
			course.convertData(courseDetailDataEvent);
			fillCourseDetail();
		}
	}


	public void onEventMainThread(LoginStatusEvent event) {
		// Re-reads login state and uid, using an empty string when the uid is null so later string
		// keys are never built from null.
		loggedIn = UserUtils.isLogin();
		if (UserUtils.getUid() != null) {
			uid = UserUtils.getUid();
		} else {
			uid = "";
		}

		// Before fillCourseDetail has run there is no status to update, so only the collect icon
		// is refreshed.
		if (courseStatus != null) {
			courseStatus.setLoginStatus(loggedIn);
			refreshEnrollStatus();
		}

		updateCollectIcon();

	}

	ShareHelper shareHelper;

	@Override
	public void share(View view) {
		// A new helper is created for each share, and onActivityResult forwards results to the
		// latest one.
		shareHelper = new ShareHelper(this, view);
		// 设置课程分享地址，分享标题，分享内容
		String shareUrl = "http://www.mooc.example/courses/"+ courseId +"/about";
		// The title puts the course name in 《》 brackets between two string resources.
		String shareTitle = getString(R.string.share_pre)
				+ "《" + course.getCourseName() + "》" + getString(R.string.share_behind);
		String shareImgUrl = course.getThumbnail();
		String shareContent = course.getCourseName();

		shareHelper.setShareContent(shareUrl, shareTitle, shareImgUrl, shareContent, true, true);
		shareHelper.show();
	}

	/**
	 * 关闭Dialog
	 */
	private void dismissShareDialog() {
		// Dismissed only when a helper exists and its dialog is showing; exitFullscreen calls this
		// after rotating back.
		if (shareHelper != null && shareHelper.isShowing()) {
			shareHelper.dismiss();
		}
	}

	@Override
	public void onPlayerReady() {
		
	}

	@Override
	public void onPlayerStart() {
		
	}

	@Override
	public void onPlayerPaused() {
		videoPlayer.startVideo(false, 0, 0);
	}

	@Override
	public void onPlayerStop() {
		
	}

	@Override
	public void onPlayerCompleted() {
				
	}

	@Override
	public void onPlayerProgress(int position) {
		
	}

	@Override
	public void onPlayerBuffer(int percent) {
		
	}

	@Override
	public void onPlayerStateChanged(boolean playbackState) {
		
	}

	@Override
	public void onFullscreenToggle() {
		// Only requests the new orientation; the layout switch itself happens in
		// onConfigurationChanged when the new configuration arrives.
		toggleOrientation();
	}

	@Override
	public void onPlayerSeek(int from, int to) {
		
	}

	public void onPlayerReleased() {
		
	}

	@Override
	public void toggleOrientation() {
		// Flips between forced landscape and forced portrait and records the new mode at once,
		// before the rotation has happened.
		if (!fullscreen) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			fullscreen = true;
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			fullscreen = false;
		}
	}

	@Override
	public void onScroll(ScrollView v, int l, int t, int oldl, int oldt) {
		if (course != null && !TextUtils.isEmpty(course.getIntroVideo())) {
		}
		// The old scroll offset is compared with the threshold. For example, with a threshold of
		// 607, oldt 700 turns the bar opaque once, and the flag stops repeat calls until the
		// offset drops back below 607.
		if (oldt > scrollThreshold && actionBarTransparent) { // 超出Threshold
			// 切换成非透明样式
			actionBarTransparent = false;
			updateActionBar(actionBarTransparent);
		}

		if (oldt < scrollThreshold && !actionBarTransparent) { // 不足Threshold
			// 切换成透明样式
			actionBarTransparent = true;
			updateActionBar(actionBarTransparent);
		}
	}

	/**
	 * 横竖屏初始化
	 */
	public void initOrientation() {
		Utils.getScreenMessage(this);
		// A screen wider than tall at creation means the activity started in landscape, so it
		// opens directly in fullscreen player mode.
		if (ConstantUtils.SCREEN_HEIGHT < ConstantUtils.SCREEN_WIDTH) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			enterFullscreen();
			fullscreen = true;
		} else {
			exitFullscreen();
		}

		// The listener uses normal delay, which is enough to track how the device is being held.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is registered here only, and onDestroy unregisters it.
		sensorManager.registerListener(this, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	private void enterFullscreen() {
		Utils.getScreenMessage(this);
		actionBarLayout.setVisibility(View.GONE);	
		// The player container takes the full screen size and the player is told the same fixed
		// size.
		playerContainer.getLayoutParams().height = ConstantUtils.SCREEN_HEIGHT;		
		playerContainer.getLayoutParams().width = ConstantUtils.SCREEN_WIDTH;	
		videoPlayer.setFixSize(playerContainer.getLayoutParams().width, playerContainer.getLayoutParams().height);
		videoPlayer.setLandscape();
		playerContainer.invalidate();
		
		// Hiding the footer also installs the fullscreen touch listener on the scroll view.
		setFooterVisibility(View.GONE);
	}

	public void exitFullscreen() {
		actionBarLayout.setVisibility(View.VISIBLE);	
		Display display = getWindowManager().getDefaultDisplay();
		// Writes the current display size back into the shared ConstantUtils values before sizing
		// the player.
		ConstantUtils.SCREEN_HEIGHT = display.getHeight();
		ConstantUtils.SCREEN_WIDTH = display.getWidth();
		// Portrait player height is the 16:9 height of the width, e.g. 720 wide gives 405.
		playerContainer.getLayoutParams().height = ConstantUtils.SCREEN_WIDTH * 9 / 16;		
		playerContainer.getLayoutParams().width = ConstantUtils.SCREEN_WIDTH;	
		videoPlayer.setFixSize(playerContainer.getLayoutParams().width, playerContainer.getLayoutParams().height);
		videoPlayer.setPortrait();
		playerContainer.invalidate();
		
		setFooterVisibility(View.VISIBLE);

		dismissShareDialog();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reads once whether system auto-rotate is on; only then is orientation handed back to the
		// user after a rotation.
		boolean isSystemRotate = Utils.isSystemRotate(this);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// 通知Activity控制界面元素
			enterFullscreen();
			fullscreen = true;
			if (isSystemRotate) {

				// After landscape is reached while the device is held sideways, the lock is
				// released so later rotations follow the sensor again.
				if (autoRotateLandscape) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

				}
			}
		}

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			// Clears the fullscreen flag from the window attributes before restoring the portrait
			// layout.
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(512);
			exitFullscreen();
			fullscreen = false;
			if (isSystemRotate) {
				// In portrait, the lock is released only if the device is no longer held sideways,
				// so releasing it does not rotate straight back to landscape.
				if (!autoRotateLandscape) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				}
			}
		}

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
			// True when the x-axis acceleration outweighs the y-axis, i.e. gravity runs along the
			// screen's width. For example, x 9.5 and y 1.0 give true.
			autoRotateLandscape = Math.abs(event.values[SensorManager.DATA_X]) > Math
					.abs(event.values[1]);
		}

	}

	public void setFooterVisibility(int visibility) {
		footerWrap.setVisibility(visibility);		
		// A new touch listener is created with the visibility value, so the scroll view's touch
		// handling changes with fullscreen mode.
		scrollView.setOnTouchListener(new FullscreenTouchListener(
				CourseIntroduceActivity.this, visibility));

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// In fullscreen with the player visible, every touch goes straight to the player container
		// and skips the rest of the layout.
		if (fullscreen && playerContainer.getVisibility() == View.VISIBLE)
			{
			return playerContainer.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back in fullscreen only rotates back to portrait and consumes the key; otherwise the
			// activity finishes.
			if (fullscreen) {
				toggleOrientation();
				return true;
			}
			this.finish();
		}

		boolean isMenuPressed = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			isMenuPressed = true;

		}

		// The menu key is always consumed; other keys go to the default handling.
		return isMenuPressed
				|| super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so a share flow started from this page can complete.
		if (shareHelper != null) {
			shareHelper.onActivityResult(CourseIntroduceActivity.this, requestCode, resultCode, data);
		}

	}

	@Override
	public void onProblemSelected(int problemIndex, GetProblemBean getProblemBean) {

	}

	private Drawable getDrawableWithBounds(int id) {
		Drawable drawable = getResources().getDrawable(id);
		// Bounds are set to the drawable's minimum size because setCompoundDrawables draws nothing
		// for drawables without bounds.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}

	@Override
	public void onPause() {
		// Playback is paused before the activity leaves the foreground.
		if (videoPlayer.isPlaying()) {
			videoPlayer.setVideoState(false);
		}
		super.onPause();
	}

}
