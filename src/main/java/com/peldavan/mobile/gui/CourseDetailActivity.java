/*
 * Hosts a course's chapter list next to an embedded video player, keeping playback position,
 * downloads and read marks in step with local tables and the server. onCreate reads the launch
 * extras, builds the views and player, picks the screen orientation, then loads progress and the
 * chapter tree, either syncing with the server first or falling back to the stored course sync
 * row. Chapter data flows from requestChapters or getDataFromDB into the shared chapters list, and
 * handleSequence resolves a sequence's verticals from cache or network before handing them to the
 * player or to a DownloadBean. The position fields (chapterPosition, sequencePosition, chapterId,
 * sequenceId) are shared by navigation, playback and the sync that onPause writes back. Downloads
 * in the 900 mode skip server sync and force landscape.
 */
package com.peldavan.mobile.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mediaplayer.PlayeringDataBean;
import com.peldavan.mediaplayer.VideoPlayerListener;
import com.peldavan.mediaplayer.VideoUtils;
import com.peldavan.mediaplayer.bean.SubChapterBean;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.ChapterListAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.DownloadBean;
import com.peldavan.mobile.bean.VisitInfoBean;
import com.peldavan.mobile.bean.newtable.TableChapter;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.bean.newtable.TableCourseSync;
import com.peldavan.mobile.bean.newtable.TableReadChapter;
import com.peldavan.mobile.bean.newtable.TableVerticalVideo;
import com.peldavan.mobile.bean.newtable.TableVisitRecord;
import com.peldavan.mobile.bean.table.TableDownloadBean;
import com.peldavan.mobile.eventbus.RefreshEvent;
import com.peldavan.mobile.videoplayer.VideoPlayer;
import com.peldavan.mobile.toast.ToastUtils;
import com.peldavan.mobile.gui.dialog.ConfirmDialog;
import com.peldavan.mobile.gui.dialog.LoadingDialog;
import com.peldavan.mobile.online.OnlineUtils;
import com.peldavan.mobile.share.ShareHelper;
import com.peldavan.mobile.util.ConstantUtils;
import com.peldavan.mobile.util.DownloadStatus;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.util.VisitInfoNew;
import com.peldavan.mobile.view.MoreMenuPopup;
import com.peldavan.net.bean.GetProblemBean;
import com.peldavan.net.bean.SyncCourseReqBean;
import com.peldavan.net.bean.VerticalsBean;
import com.peldavan.net.bean.VerticalsChildrenBean;
import com.peldavan.net.api.ApiManager;

import db.utils.TableDataListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import netutils.http.HttpHeader;

import xtcore.utils.SystemUtils;

/**
 * 课程详情页面，主要展示章节列表，包括下载和视频播放各种功能
 */
@Deprecated
public class CourseDetailActivity extends BaseActivity implements SensorEventListener, VideoPlayerListener,
		ChapterListAdapter.Callback, MoreMenuPopup.Callback {

	private final String TAG = CourseDetailActivity.class.getSimpleName();

	/**
	 * Sub-chapter ids already marked read for this user and course; markChapterRead adds to it so
	 * each sequence is written to TableReadChapter only once per load.
	 */
	private HashMap<String, Boolean> readChapterMap;

	private LinearLayout actionBar;
	private ImageView moreButton;
	private ImageView shareButton;
	private ImageView backButton;
	private ImageView downloadIcon;
	private TextView courseNameView;
	private RelativeLayout playerContainer;
	private ImageView announceButton;
	ExpandableListView chapterListView;
	private View shadowLine;

	/**
	 * Tracks the layout currently shown; the back key and toggleOrientation read it to decide
	 * between rotating and finishing.
	 */
	private boolean landscape = false;
	/**
	 * Set by onSensorChanged whenever the accelerometer sees more gravity on x than on y, meaning
	 * the device is physically held sideways.
	 */
	private boolean sensorLandscape = false;

	String courseId;

	private String trackId = "110-" + courseId;

	String uid;

	/**
	 * Indices into chapters and its sequence list; they may arrive from the launch extras, the
	 * stored sync row or navigation, and are range-checked before each lookup that could overflow.
	 */
	int chapterPosition = 0;
	int sequencePosition = 0;
	int videoPosition = 0;

	// 用于在退出时判定是否保存播放信息
	boolean hasPendingSync = false;

	String chapterId;
	String sequenceId;
	String videoId;

	long videoPoint;

	// Bean 数据
	List<TableChapter> chapters;
	ChapterListAdapter chapterAdapter;
	TableVerticalVideo verticalVideo;
	TableVisitRecord visitRecord;
	TableCourseSync courseSync;
	TableCourse course;
	private TableDataListener<TableDownloadBean> downloadListener;

	/**
	 * Download state grouped per sequence id; one DownloadBean collects every TableDownloadBean
	 * row of that sequence.
	 */
	HashMap<String, DownloadBean> downloadBeans = new HashMap<>();

	/**
	 * Read from the "download" extra; the value 900 switches off server sync, forces landscape and
	 * makes next or toggle finish the screen.
	 */
	int downloadMode = 0;

	MoreMenuPopup moreMenu;
	private ShareHelper shareDialog;

	private SensorManager sensorManager;

	VideoPlayer player;

	/**
	 * Passed to the download content observer so its updates can be delivered through this
	 * handler.
	 */
	private Handler handler = new CourseDetailHandler(this);

	private String refreshMyCourse;

	private boolean pendingFlag = true;

	private String pageId;

	/**
	 * Copied from the "wifi" setting (default true) and passed to Utils.checkOnlyWifi before a
	 * download is added or resumed.
	 */
	boolean wifiOnly = true;
	private String chapterName;
	/**
	 * Set in onPause and left set, so onResume replays the current sequence and initData will not
	 * sync again.
	 */
	boolean paused = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_course_detail);

		// Extras must be read before initView, because the VideoPlayer is built there with
		// courseId and downloadMode.
		Bundle bundle = getIntent().getExtras();
		courseId = bundle.getString("course_id");
		downloadMode = bundle.getInt("download");
		uid = UserUtils.getUid();
		refreshMyCourse = bundle.getString("refreshMyCourse");

		// The key is spelled "chatper_position"; callers must put it under exactly that spelling,
		// otherwise the position defaults to 0.
		chapterPosition = bundle.getInt("chatper_position", 0);
		sequencePosition = bundle.getInt("subchapter_position", 0);
		chapterId = bundle.getString("chapter_id");
		sequenceId = bundle.getString("sequence_id");

		// A missing id becomes an empty string so later string building and table lookups never
		// receive null.
		if (TextUtils.isEmpty(courseId)) {
			courseId = "";
		}

		// initView must run first: setupOrientation resizes playerContainer and calls the player,
		// and initData writes to courseNameView and chapterListView.
		initView();
		setupOrientation();

		initData();

		pageID = "COURSEWARE#" + courseId;

		// Creates downloadListener, which onResume registers after onCreate returns.
		initListener();

		wifiOnly = new com.peldavan.mobile.util.PreferenceHelper(this, "settings").getBoolean("wifi", true);
	}

	@Override
	public void onResume() {
		// Returning from a pause replays the current sequence because the player's state may have
		// been reset while in the background.
		if (paused) {
			playCurrentSequence();
		}
		// Registered here and unregistered in onPause so download updates only reach the list
		// while the screen is visible.
		TableDownloadBean.registerContentObserver("T_DOWNLOAD", downloadListener);
		super.onResume();
	}

	@Override
	public void initView() {
		actionBar = (LinearLayout) findViewById(R.id.linearlyt_course_detail_actionbar);
		moreButton = (ImageView) findViewById(R.id.img_course_detail_actionbar_more);
		shareButton = (ImageView) findViewById(R.id.img_course_detail_actionbar_share);
		backButton = (ImageView) findViewById(R.id.img_course_detail_actionbar_back);
		announceButton = (ImageView) findViewById(R.id.img_course_detail_actionbar_announce);

		// OnlineUtils.getExitButton only records its event now (there are no online parameters to
		// ask), so the more button shows.
		OnlineUtils.getExitButton(this);
		moreButton.setVisibility(View.VISIBLE);

		courseNameView = (TextView) findViewById(R.id.text_detail_chapter_list_course_name);
		chapterListView = (ExpandableListView) findViewById(R.id.explistview_detail);
		playerContainer = (RelativeLayout) findViewById(R.id.activity_course_detail_player);

		// The player is created once per activity and reused for every sequence; setVerticals and
		// setSequences later swap its content.
		player = new VideoPlayer(this, playerContainer, courseId, downloadMode, true);
		player.setOnPlayerListener(this);

		downloadIcon = (ImageView) findViewById(R.id.img_detail_download_icon);
		shadowLine = findViewById(R.id.line_course_detail_shadow);

		moreMenu = new MoreMenuPopup(this, moreButton, this);

	}

	@Override
	@SuppressLint("NewApi")
	public void initData() {

		visitRecord = new TableVisitRecord();
		courseSync = new TableCourseSync();
		verticalVideo = new TableVerticalVideo();
		course = new TableCourse();

		// The course row is read by id and its name, thumbnail and title are reused later by
		// sharing, downloads and onPause.
		course = course.findById(courseId);
		courseNameView.setText(course.getCourseName());

		chapters = new ArrayList<>();

		// Read marks are loaded before the adapter is built so it can flag read sequences on first
		// draw.
		readChapterMap = new TableReadChapter().getReadChapterMap(uid, courseId);

		chapterAdapter = new ChapterListAdapter(this, chapters, readChapterMap);
		chapterAdapter.setCallback(this);
		// Removing the group indicator leaves the adapter in control of how chapter headers look.
		chapterListView.setGroupIndicator(null);
		chapterListView.setAdapter(chapterAdapter);

		// 如果是离线模式，不向服务器同步课程信息
		if (downloadMode != 900) {
			// With a network and a first start, the server sync resolves the position before
			// chapters load; otherwise the stored sync row supplies it.
			if (SystemUtils.isNetworkAvailable(this) && !paused) {

				requestSyncCourse();

			} else {

				// The stored row replaces any positions given in the extras, so after a resume or
				// offline start playback continues from the last saved place.
				courseSync = TableCourseSync.getTableCourseSync(uid, courseId, true);
				chapterPosition = courseSync.getChapterPosition();
				sequencePosition = courseSync.getSequencePosition();
				chapterId = courseSync.getChapterID();
				sequenceId = courseSync.getSequenceID();

				// 不论是否有网络，都需要拉取课程目录
				getDataFromNet();

			}
		} else {

			// In the 900 mode no sync request is made and the positions from the extras are used
			// directly.
			hasPendingSync = true;
			getDataFromNet();

		}

	}

	/**
	 * 设置事件点击监听
	 */
	private void bindClickListeners() {
		shareButton.setOnClickListener(new CourseDetailShareClickListener(this));
		moreButton.setOnClickListener(new CourseDetailMoreClickListener(this));
		backButton.setOnClickListener(new CourseDetailBackClickListener(this));
		announceButton.setOnClickListener(new CourseDetailAnnounceClickListener(this));
	}

	/**
	 * 从服务器获取小节的视频信息
	 */
	private void fetchVerticals(final String courseId, final String sequenceId,
			final int chapterPosition, final int sequencePosition, final String sequenceName,
			final boolean download) {

		// Flags the sequence's DownloadBean as loading before the request, creating and storing
		// one when the sequence has no download rows yet.
		if (download) {

			DownloadBean downloadBean = downloadBeans.get(sequenceId);
			if (downloadBean == null) {
				downloadBean = new DownloadBean();
				downloadBeans.put(sequenceId, downloadBean);
			}

			downloadBean.setOnLoading(true);
		}

		HttpHeader header = UserUtils.getAccessTokenHeader();

		// The callback carries the download flag, ids, positions and name so the response can be
		// handled for the same sequence that was asked for.
		ApiManager.getInstance().getVerticalsApi().getVerticals(header, courseId, sequenceId,
				new CourseDetailVerticalsCallback(this, download, sequenceId, courseId, chapterPosition,
						sequencePosition, sequenceName));

	}


	/**
	 * Central dispatcher for a sequence: it picks between a network fetch of verticals and the
	 * cached ones, then either drives the download state or loads the player.
	 */
	final void handleSequence(final String courseID, final String sequenceID, final int chapterPosition,
			final int sequencePosition, final String sequenceName, boolean download, boolean addDownload) {

		// Cached verticals for the sequence; an empty list with a network present triggers a fetch
		// instead of playing or downloading.
		List<VerticalsBean> verticalsBeans = verticalVideo.getAllVerticalsBeans(courseID, sequenceID);

		VisitInfoBean visitInfo = VisitInfoNew.getVertical(courseID, sequenceID);

		if (verticalsBeans.size() == 0 && SystemUtils.isNetworkAvailable(this)) {
			fetchVerticals(courseID, sequenceID, chapterPosition, sequencePosition, sequenceName, download);
		} else if (SystemUtils.isNetworkAvailable(this) && visitInfo.needRefresh()) {
			fetchVerticals(courseID, sequenceID, chapterPosition, sequencePosition, sequenceName, download);
		} else {

			// Reached with cached data, or offline with whatever the cache holds, possibly
			// nothing.
			if (download) {

				DownloadBean downloadBean = downloadBeans.get(sequenceID);
				if (downloadBean == null) {
					downloadBean = new DownloadBean();
				}

				// Fills the bean from the verticals plus the chapter and sequence at the given
				// positions, so both positions must be valid indices into chapters.
				downloadBean.convertData(verticalsBeans, chapters.get(chapterPosition),
						chapters.get(chapterPosition).getSequenceList().get(sequencePosition), chapterPosition,
						sequencePosition, course.getCourseName());

				// Acts as a toggle: not started or paused starts or resumes the download if space
				// and the Wi-Fi rule allow it, while queued or downloading pauses it.
				switch (downloadBean.getDownloadStatus()) {
				case UNSTART:
					if (Utils.checkAvailableSize(this) && Utils.checkOnlyWifi(this, wifiOnly)) {
						downloadBean.addDownload();
					}

					// Track files are fetched for unstarted downloads even when the space or Wi-Fi
					// check stopped the video download.
					traceVerticals(verticalsBeans);
					break;

				case INQUEUQ:
					downloadBean.pauseDownload();
					break;

				case DOWNLAODING:
					downloadBean.pauseDownload();
					break;

				case PAUSE:
					if (Utils.checkAvailableSize(this) && Utils.checkOnlyWifi(this, wifiOnly)) {
						downloadBean.addDownload();
					}
					break;

				default:
					break;
				}

				// 播放
			} else if (addDownload) {
				player.setVideosList(verticalsBeans, 0, 0, sequenceName, sequenceID, sequencePosition);

				markChapterRead(player.isPlaying());

			} else {
				if (downloadMode == 900) {
					player.setVideosList(verticalsBeans, 0, 0, sequenceName, sequenceID, sequencePosition);
					markChapterRead(true);
				} else {
					// Resume only applies when the stored sync row points at this same sequence;
					// any other sequence starts at point 0 and video 0.
					TableCourseSync courseSync = TableCourseSync.getTableCourseSync(uid, courseId, true);
					if (!courseSync.getSequenceID().equals(sequenceID)) {
						player.setVideosList(verticalsBeans, 0, 0, sequenceName, sequenceID, sequencePosition);
					} else {
						// The stored point is a long narrowed to int, and videoPosition picks
						// which video in the sequence resumes.
						player.setVideosList(verticalsBeans, (int) courseSync.videoPoint, courseSync.videoPosition,
								sequenceName, sequenceID, sequencePosition);
					}
					markChapterRead(player.isPlaying());
				}

			}

		}
	}

	/**
	 * Shortcut to handleSequence: its boolean becomes the download flag, and addDownload is always
	 * false from here.
	 */
	private void openSequence(final String courseID, final String sequenceID, final int chapterPosition,
			final int sequencePosition, final String sequenceName, boolean addDownload) {
		handleSequence(courseID, sequenceID, chapterPosition, sequencePosition, sequenceName, addDownload, false);
	}

	@Override
	public void initListener() {
		// Built here rather than in initView, so onResume's registration relies on onCreate having
		// run initListener.
		downloadListener = new CourseDetailDownloadObserver(this, handler);
		bindClickListeners();
		chapterListView.setOnChildClickListener(new CourseDetailChildClickListener(this));
		chapterListView.setOnGroupClickListener(new CourseDetailGroupClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The home item closes the screen and the numeric item opens the share sheet; the item is
		// always passed on to super afterwards.
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;

		case 1610614272:
			share(chapterListView);
			break;

		default:
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 进入课程时，向服务器同步课程信息，主要是课程进度
	 */
	private void requestSyncCourse() {
		// Reads the stored sync row; this same object is written back in onPause.
		courseSync = TableCourseSync.getTableCourseSync(uid, courseId, true);

		SyncCourseReqBean reqBean = new SyncCourseReqBean();

		// 若有本地记录，则使用
		if (!TextUtils.isEmpty(courseSync.getChapterID()) && !TextUtils.isEmpty(courseSync.getSequenceID())) {
			chapterId = courseSync.chapterID;
			sequenceId = courseSync.sequenceID;
			chapterPosition = courseSync.chapterPosition;
			sequencePosition = courseSync.sequencePosition;
			videoPoint = courseSync.videoPoint;
			videoPosition = courseSync.videoPosition;

			reqBean.setStrCourseID(courseId);
			reqBean.setStrChapterID(chapterId);
			reqBean.setStrSequentialID(sequenceId);
			reqBean.setStrTimestamp(courseSync.timeSync + "");

		} else {

			// Without a stored position the request sends only the course id and timestamp "0".
			reqBean.setStrTimestamp("0");
			reqBean.setStrCourseID(courseId);

		}

		HttpHeader header = UserUtils.getAccessTokenHeader();
		// A loading dialog is shown while the request runs, and CourseDetailSyncCallback receives
		// the result.
		ApiManager.getInstance().getSyncCourseApi().syncCourse(header, LoadingDialog.create(CourseDetailActivity.this),
				reqBean, new CourseDetailSyncCallback(this));
	}

	/**
	 * 当前视频的 ID
	 */
	private String currentVideoId() {
		// Joins the current ids, for example course c1, chapter ch2 and sequence s3 give
		// "130-c1-ch2-s3".
		return buildVideoId(courseId, chapterId, sequenceId);
	}

	/**
	 * 构造视频 ID
	 */
	private String buildVideoId(String courseId, String chapterId, String sequenceId) {
		return "130-" + courseId + "-" + chapterId + "-" + sequenceId;
	}

	/**
	 * 视频信息关键字
	 */
	private String buildVideoInfoKey(String sequenceName) {
		return "video info -" + sequenceName;
	}

	/**
	 * 指定小节的视频信息关键字，索引无效时返回空字符串
	 */
	private String sequenceInfoKey(int chapterIndex, int sequenceIndex) {

		// Either index out of range, e.g. chapterIndex 3 with only 3 chapters, returns an empty
		// string instead of throwing; negative indices are not checked.
		if (chapters != null && chapters.size() > chapterIndex) {

			if (chapters.get(chapterIndex).getSequenceList().size() > sequenceIndex) {
				SubChapterBean sequence = chapters.get(chapterIndex).getSequenceList().get(sequenceIndex);
				return buildVideoInfoKey(sequence.getName());
			} else {
				return "";
			}

		} else {
			return "";
		}

	}

	@Override
	public void onPause() {

		paused = true;

		// The player's current data is copied into the fields before anything else, so the sync
		// below records the exact point where playback stopped.
		VideoPlayer player = this.player;

		PlayeringDataBean data = player.getPlayeringDataBean();
		videoId = data.getStrVideoID();
		videoPoint = data.getStrVideoPlayeringPosition();
		videoPosition = data.getIntVideoPosition();

		// In the 900 mode the matching download row (by cc_id and course) is marked watched and
		// written back keyed on unique_id "courseId#ccId", updating that row instead of adding a
		// copy.
		if (downloadMode == 900) {
			TableDownloadBean query = new TableDownloadBean();
			query = (TableDownloadBean) query.querySingle(null, "cc_id = ? and course_id = ?",
					new String[] { data.getStrCCID(), courseId }, null, null, null);

			if (query != null) {
				query.isWatch = true;
				query.uniqueId = courseId + "#" + query.ccId;
				query.insert(true, "unique_id", query.uniqueId);
			}
		}

        TableDownloadBean.unregisterContentObserver("T_DOWNLOAD", downloadListener);

        // 如果是离线模式，数据不同步
        if (hasPendingSync && downloadMode != 900) {

            courseSync.setCouseSync(uid, course.getThumbnail(), course.getCourseName(), courseId);
            // Stores chapter count, ids, positions, video id, video index and point together so
            // requestSyncCourse can restore them next time.
            courseSync.updateCourseSync(true, chapters.size(), chapterId, chapterPosition, sequenceId,
                    sequencePosition, videoId, videoPosition, videoPoint);

            EventBus.getDefault().post(new RefreshEvent("refreshMyCourseOpen"));
            EventBus.getDefault().post(new RefreshEvent("refreshMyCourseFinish"));
        }


		super.onPause();
	}

	@Override
	protected void onDestroy() {
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	// =====================================================
	// 以下是 Orientation 部分

	/**
	 * 根据 downloadMode 设置 orientation, 如果是播放离线文件， 则只考虑横屏；
	 * 如果是在线点播，考虑竖屏和横屏
	 */

	public void setupOrientation() {
		// Online playback follows the user's rotation setting; the 900 mode is locked to
		// landscape.
		if (downloadMode != 900) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		Utils.getScreenMessage(this);
		// The first layout follows the measured screen: wider than tall goes fullscreen, otherwise
		// the portrait layout is used.
		if (ConstantUtils.SCREEN_HEIGHT < ConstantUtils.SCREEN_WIDTH) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setFullscreenLayout();
			landscape = true;
		} else {
			setPortraitLayout();
		}

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer keeps sensorLandscape current so onConfigurationChanged can tell
		// whether the device matches the new orientation.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

	}

	/**
	 * Hides the action bar and stretches the player to the full measured screen size.
	 */
	private void setFullscreenLayout() {
		Utils.getScreenMessage(this);

		actionBar.setVisibility(View.GONE);
		playerContainer.getLayoutParams().height = ConstantUtils.SCREEN_HEIGHT;
		playerContainer.getLayoutParams().width = ConstantUtils.SCREEN_WIDTH;

		player.setLandscape();
		playerContainer.invalidate();

	}

	/**
	 * Screen layout for portrait
	 */
	public void setPortraitLayout() {
		// Keeps the player at 16:9 below the action bar, e.g. width 1080 gives height 1080 * 9 /
		// 16 = 607 after integer division.
		Utils.getScreenMessage(this);

		actionBar.setVisibility(View.VISIBLE);
		playerContainer.getLayoutParams().height = ConstantUtils.SCREEN_WIDTH * 9 / 16;
		playerContainer.getLayoutParams().width = ConstantUtils.SCREEN_WIDTH;

		player.setPortrait();
		playerContainer.invalidate();

		// The share sheet only belongs to portrait, so it is closed whenever that layout is
		// applied.
		hideShareDialog();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// System auto-rotate must be on before the orientation lock is released below.
		boolean autorotate = Utils.isSystemRotate(this);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setFullscreenLayout();
			landscape = true;
			// After toggleOrientation locks landscape, the request goes back to USER once the
			// device is held sideways, so later rotations follow the device again.
			if (autorotate && sensorLandscape && downloadMode != 900) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			}
		}

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			WindowManager.LayoutParams params = getWindow().getAttributes();
			// Fullscreen is cleared both in the attribute flags and with the no-limits flag so the
			// status bar and action bar come back.
			params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(params);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			setPortraitLayout();
			landscape = false;

			// Mirrors the landscape case: once the device is held upright, the portrait lock from
			// toggleOrientation is released.
			if (autorotate && !sensorLandscape && downloadMode != 900) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
			float[] values = event.values;
			float x = values[0];
			float y = values[1];
			// Compares gravity across the two axes, e.g. x = 9.5 and y = 1.0 gives landscape,
			// while x = 0.8 and y = 9.7 gives portrait.
			sensorLandscape = (Math.abs(x) > Math.abs(y));
		}

	}

	@Override
	public void onPlayerStart() {

	}

	@Override
	public void onOrientationToggle() {
		toggleOrientation();
	}

	@Override
	public void onPreviousSequence() {
		// Steps back one sequence, crossing into earlier chapters and skipping sequences with no
		// videos by calling itself again.
		List<SubChapterBean> sequences = chapters.get(chapterPosition).getSequenceList();

		sequencePosition--;
		if (sequencePosition >= sequences.size() || sequencePosition < 0) {

			// Below index 0 it moves to the previous chapter; sequencePosition is set to that
			// chapter's size so the recursive call decrements it to the last index, e.g. size 3
			// gives 3 then 2.
			chapterPosition--;
			if (chapterPosition >= chapters.size() || chapterPosition < 0) {
				// At the first chapter the step is undone and position 0 is kept, so nothing
				// plays.
				chapterPosition++;
				sequencePosition = 0;

			} else {
				sequencePosition = chapters.get(chapterPosition).getSequenceList().size();
				onPreviousSequence();
			}
		} else {

			if (sequences.get(sequencePosition).getVideoQuatity() <= 0) {
				onPreviousSequence();
			} else {
				SubChapterBean sequenceBean = sequences.get(sequencePosition);

				// 准备保存视频播放和课程信息
				chapterId = chapters.get(chapterPosition).getStrChapterID();
				sequenceId = sequenceBean.getSubChapterID();
				hasPendingSync = true;

				final String sequenceName = sequenceBean.getName();

				chapterAdapter.setSelection(chapterPosition, sequencePosition);
				chapterAdapter.notifyDataSetChanged();

				// The player is given the whole sequence list of the chapter with the new index so
				// it can show where it is within it.
				player.setNevagationList(sequences, chapters.get(chapterPosition).getStrChapterName(), sequencePosition);

				openSequence(courseId, sequenceId, chapterPosition, sequencePosition, sequenceName, false);
			}
		}
	}

	@Override
	public void onNextSequence() {
		// In the 900 mode there is no next sequence to play, so reaching the end closes the
		// screen.
		if (downloadMode == 900) {

			finish();

		} else {

			List<SubChapterBean> sequences = chapters.get(chapterPosition).getSequenceList();

			// Moves forward, calling itself again to skip sequences with no videos.
			sequencePosition++;
			if (sequencePosition < sequences.size()) {

				if (sequences.get(sequencePosition).getVideoQuatity() <= 0) {
					onNextSequence();
				} else {

					SubChapterBean sequenceBean = sequences.get(sequencePosition);

					// 准备保存视频播放和课程信息
					chapterId = sequenceBean.getChapterID();
					sequenceId = sequenceBean.getSubChapterID();
					hasPendingSync = true;

					final String sequenceName = sequenceBean.getName();
					chapterAdapter.setSelection(chapterPosition, sequencePosition);
					chapterAdapter.notifyDataSetChanged();

					player.setNevagationList(sequences, chapters.get(chapterPosition).getStrChapterName(),
							sequencePosition);
					openSequence(courseId, sequenceId, chapterPosition, sequencePosition, sequenceName, false);
				}

			} else {
				// Past the chapter's end, the next chapter starts at -1 so the recursive call
				// increments to index 0; after the last chapter the chapter index is restored and
				// playback stops.
				chapterPosition++;
				if (chapterPosition < chapters.size()) {
					sequencePosition = -1;
					onNextSequence();
				} else {
					chapterPosition--;
				}
			}

		}

	}

	@Override
	public void onPlayerSwitch(boolean openSequence) {


	}

	@Override
	public void share(View view) {
		shareDialog = new ShareHelper(this, view);

		String url = "http://www.courses.example/courses/" + courseId + "/about";
		// Share text wraps the course name in 《》 between two resource strings; the thumbnail and
		// course name give the image and title.
		String content = getString(R.string.share_pre) + "《" + course.getCourseName() + "》"
				+ getString(R.string.share_behind);
		String imageUrl = course.getThumbnail();
		String title = course.getCourseName();

		shareDialog.setShareContent(url, content, imageUrl, title,true,true);
		shareDialog.show();

	}

	private void hideShareDialog() {
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
	}

	@Override
	public void toggleOrientation() {
		// In the 900 mode the toggle closes the screen instead of rotating.
		if (downloadMode == 900) {
			finish();
		} else {
			if (!landscape) {
				// Requests a fixed orientation; onConfigurationChanged may later release it back
				// to USER depending on the sensor.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				landscape = true;
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				landscape = false;
			}
		}
	}

	@Override
	public void playSequenceAt(int position) {

		// The position is an index within the current chapter, the one chapterPosition points to.
		sequencePosition = position;
		TableChapter chapter = chapters.get(chapterPosition);
		SubChapterBean sequence = chapter.getSequenceList().get(sequencePosition);

		// 准备保存视频播放和课程信息

		chapterId = chapter.getStrChapterID();
		sequenceId = sequence.getSubChapterID();
		hasPendingSync = true;

		chapterAdapter.setSelection(chapterPosition, position);
		chapterAdapter.notifyDataSetChanged();

		// A sequence with no videos is passed on to onNextSequence, which advances from this
		// position.
		if (sequence.getVideoQuatity() <= 0) {
			onNextSequence();
		} else {

			// Autoplay is turned on so a tapped sequence starts without a second tap.
			player.setAutoPlaying(true);

			openSequence(courseId, sequenceId, chapterPosition, sequencePosition, sequence.getName(), false);
		}

	}

	@Override
	public void onPlayerIdle() {

	}

	@Override
	public void onPlayerEvent(int what, int extra) {

	}

	@Override
	public void onChapterCollapsed(int chapterIndex) {
		// DO NOTHING
	}

	/**
	 * 请求课程章节目录
	 */
	private void requestChapters() {
		HttpHeader header = UserUtils.getAccessTokenHeader();
		ApiManager.getInstance().getChapterApi().getChapterList(header, courseId,
				LoadingDialog.create(CourseDetailActivity.this), new CourseDetailChaptersCallback(this));
	}

	@Override
	public void getDataFromNet() {
		// Online with a stale chapter visit (and not in the 900 mode), chapters come from the
		// server; otherwise the table is used first and the server is asked only if it holds no
		// chapters.
		if (SystemUtils.isNetworkAvailable(this)) {

			if (VisitInfoNew.getChapter(courseId).needRefresh() && downloadMode != 900) {

				requestChapters();
			} else {

				getDataFromDB();

				if (chapters.size() == 0) {

					if (SystemUtils.isNetworkAvailable(this)) {
						requestChapters();
					}

				}
			}

		} else {
			getDataFromDB();

		}

	}

	@Deprecated
	@Override
	public void getDataFromDB() {
		// Clears and refills the shared chapters list in place, so the adapter keeps pointing at
		// the same list object.
		chapters.clear();

		TableChapter query = new TableChapter();
		TableChapter.ChapterData data = query.getChapterList(courseId);
		chapters.addAll(data.list);
		SubChapterBean sequence = null;

		// Download state is loaded before the selection is drawn so the list shows current
		// download icons.
		loadDownloadBeans();

		chapterAdapter.setDownloadBeans(downloadBeans);

		// Only a valid chapter and sequence position leads to a selection and playback; an
		// out-of-range position leaves the list shown with nothing playing.
		if (chapters.size() > chapterPosition) {

			// sequencePosition 也有可能有问题
			if (chapters.get(chapterPosition).getSequenceList().size() > sequencePosition) {

				sequence = chapters.get(chapterPosition).getSequenceList().get(sequencePosition);

				// Ids from the extras or the sync row win; the ones at the current positions are
				// used only when none were given.
				if (chapterId == null) {
					chapterId = sequence.getChapterID();
				}

				if (sequenceId == null) {
					sequenceId = sequence.getSubChapterID();
				}

				chapterAdapter.setSelection(chapterPosition, sequencePosition);
				chapterAdapter.notifyDataSetChanged();

				expandAllGroups();

				if (sequence.getVideoQuatity() <= 0) {
					onNextSequence();
				} else {
					playCurrentSequence();
				}
			}
		}

	}

	/**
	 * Does the same as getDataFromDB but keeps the current chapters list instead of reloading it
	 * from the table.
	 */
	public void refreshChapters() {
		SubChapterBean sequence = null;

		loadDownloadBeans();

		chapterAdapter.setDownloadBeans(downloadBeans);

		if (chapters.size() > chapterPosition) {

			// sequencePosition 也有可能有问题
			if (chapters.get(chapterPosition).getSequenceList().size() > sequencePosition) {

				sequence = chapters.get(chapterPosition).getSequenceList().get(sequencePosition);

				if (chapterId == null) {
					chapterId = sequence.getChapterID();
				}

				if (sequenceId == null) {
					sequenceId = sequence.getSubChapterID();
				}

				chapterAdapter.setSelection(chapterPosition, sequencePosition);
				chapterAdapter.notifyDataSetChanged();

				expandAllGroups();

				if (sequence.getVideoQuatity() <= 0) {
					onNextSequence();
				} else {
					playCurrentSequence();
				}
			}
		}
	}

	private void expandAllGroups() {

		for (int i = 0; i < chapters.size(); i++) {
			chapterListView.expandGroup(i);
		}
	}

	/**
	 * Each index is checked before use, so a stale or negative position does nothing instead of
	 * throwing; the current sequenceId field is what gets opened.
	 */
	public void playCurrentSequence() {
		if (chapters != null && chapters.size() > chapterPosition && chapterPosition >= 0
				&& chapters.get(chapterPosition).getSequenceList() != null
				&& chapters.get(chapterPosition).getSequenceList().size() > sequencePosition) {

			player.setNevagationList(chapters.get(chapterPosition).getSequenceList(),
					chapters.get(chapterPosition).getStrChapterName(), sequencePosition);

			SubChapterBean sequence = chapters.get(chapterPosition).getSequenceList().get(sequencePosition);

			openSequence(courseId, sequenceId, chapterPosition, sequencePosition, sequence.getName(), false);

			// 准备保存视频播放和课程信息
			hasPendingSync = true;

		}

	}

	public void loadDownloadBeans() {
		// Rebuilds the map from scratch: every download row of the course is grouped under its
		// sequence id.
		downloadBeans.clear();

		HashMap<String, DownloadBean> beans = downloadBeans;
		DownloadBean downloadBean;

		String selection = "course_id" + "= ?";
		String selectionArgs[] = new String[] { courseId };

		ArrayList<TableDownloadBean> allDownloads = (ArrayList<TableDownloadBean>) new TableDownloadBean().query(null,
				selection, selectionArgs, null, null, null);

		for (TableDownloadBean downloadInfo : allDownloads) {
			downloadBean = beans.get(downloadInfo.sequenceId);

			if (downloadBean == null) {
				downloadBean = new DownloadBean();
				beans.put(downloadInfo.sequenceId, downloadBean);
			}

			downloadBean.addItem(downloadInfo);
		}
	}

	/**
	 * Merges one changed download row into the map: a row with the same ccId gets the new status
	 * and percent, otherwise the row is added to its sequence's bean, creating the bean if needed.
	 */
	public void updateDownloadBean(TableDownloadBean downloadBean) {
		DownloadBean vBean = downloadBeans.get(downloadBean.sequenceId);

		// 找出列表中有没有对应的下载信息， 有则更新， 没有则加入
		if (vBean != null) {
			boolean find = false;

			TableDownloadBean dBean;
			for (int i = 0; i < vBean.getTableDownloadList().size(); i++) {
				dBean = vBean.getTableDownloadList().get(i);
				if (downloadBean.ccId.equals(dBean.ccId)) {
					dBean.downloadStatus = downloadBean.downloadStatus;
					dBean.percent = downloadBean.percent;
					find = true;
					break;
				}
			}

			if (!find) {
				vBean.addItem(downloadBean);
			}

		} else {
			// 找不到相应的小节， 需要添加进去
			vBean = new DownloadBean();
			downloadBeans.put(downloadBean.sequenceId, vBean);
			vBean.addItem(downloadBean);
		}
	}

	// 捕获返回键和菜单键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in landscape rotates to portrait instead of leaving; in portrait it closes the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (landscape) {
				toggleOrientation();
				return true;
			} else {
				finish();
			}
		}

		// The menu key is consumed here; every other key, back in portrait included, is still passed to super.
		return keyCode == KeyEvent.KEYCODE_MENU ? true : super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDownloadClick(DownloadBean downloadBean, DownloadStatus status, int chapterPosition,
			int sequencePosition) {

		SubChapterBean sequenceBean = chapters.get(chapterPosition).getSequenceList().get(sequencePosition);

		// Only sequences with at least one video can be downloaded; taps on others are ignored.
		if (sequenceBean.getVideoQuatity() > 0) {
			final String sequenceID = sequenceBean.getSubChapterID();
			final String sequenceName = sequenceBean.getName();

			// Passing true makes handleSequence run the download toggle instead of loading the
			// player.
			openSequence(courseId, sequenceID, chapterPosition, sequencePosition, sequenceName, true);
		}

	}

	@Override
	public void onChapterSelected(int chapterIndex) {
	}

	public void traceVerticals(List<VerticalsBean> beans) {
		for (VerticalsBean verticalsBean : beans) {
			List<VerticalsChildrenBean> verticalsChildrebBeanList = verticalsBean.getVerticalsChildrenBeanList();
			for (VerticalsChildrenBean verticalsChildrenBean : verticalsChildrebBeanList) {
				if (!TextUtils.isEmpty(verticalsChildrenBean.getStrTrackEN())) {
					VideoUtils.downloadTrace(verticalsChildrenBean.getStrTrackEN());
				}
				if (!TextUtils.isEmpty(verticalsChildrenBean.getStrTrackZH())) {
					VideoUtils.downloadTrace(verticalsChildrenBean.getStrTrackZH());
				}
			}
		}
	}

	@Override
	public void onAddDownload() {

		// Uses the current positions, so they must point at a valid sequence when the player asks
		// to download.
		SubChapterBean sequence = chapters.get(chapterPosition).getSequenceList().get(sequencePosition);
		DownloadBean downloadBean = downloadBeans.get(sequenceId);

		if (downloadBean == null) {
			ToastUtils.makeText(this, R.string.toast_add_download, Toast.LENGTH_SHORT).show();
		} else {
			// The toast reflects the status before handleSequence acts on it below.
			switch (downloadBean.getDownloadStatus()) {
			case INQUEUQ:
			case DOWNLAODING:
				ToastUtils.makeText(this, R.string.toast_add_downloaded, Toast.LENGTH_SHORT).show();
				break;

			case COMPLETE:
				ToastUtils.makeText(this, R.string.toast_download_complete, Toast.LENGTH_SHORT).show();
				break;

			default:
				ToastUtils.makeText(this, R.string.toast_add_download, Toast.LENGTH_SHORT).show();
				break;
			}
		}

		// Always ends in the download path of handleSequence for the current sequence.
		openSequence(courseId, sequenceId, chapterPosition, sequencePosition, sequence.getName(), true);
	}

	@Override
	public void onDeleteCourse() {
		// The menu is closed first so only the confirm dialog is shown; removal runs only through
		// its confirm listener.
		moreMenu.dismiss();
		ConfirmDialog dialog = new ConfirmDialog(this, R.style.DefaultDialog);
		dialog.setMessage(getString(R.string.text_confirm_delet_course));
		dialog.setListener(new CourseDetailDeleteConfirmListener(this));
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Results from share targets are forwarded only when a share sheet has been created in
		// this session.
		if (shareDialog != null) {
			this.shareDialog.onActivityResult(this, requestCode, resultCode, data);

		}

	}

	final void requestCourseDetail() {
		final HttpHeader header = UserUtils.getAccessTokenHeader();
		// CourseDetailCourseCallback receives the course fetched by id.
		ApiManager.getInstance().getCourseDetailApi().getCourseDetail(header, courseId, null, new CourseDetailCourseCallback(this));
	}

	// =====================================================
	// 下面为暂时废弃的方法，临时保存

	@Deprecated
	public void saveDownloadState(Bundle output) {
		// Overwrites any other download value with 900 and leaves a stored 900 untouched.
		if (output.getInt("download", 0) != 900) {
			output.putInt("download", 900);
		}
	}

	/**
	 * Records the current sequence as read the first time it is reached, then passes the play
	 * state to the player.
	 */
	private void markChapterRead(boolean read) {
		try {
			SubChapterBean sequence = chapters.get(chapterPosition).getSequenceList().get(sequencePosition);
			// The map lookup makes repeated plays of one sequence skip the table write.
			if (readChapterMap.get(sequence.getSubChapterID()) == null) {
				TableReadChapter.buildReadChapter(uid, courseId, sequence.getSubChapterID()).updateReadChapter();
				readChapterMap.put(sequence.getSubChapterID(), true);
			}

			chapterAdapter.notifyDataSetChanged();
		} catch (Exception e) {

		}
		// Runs outside the try so the player gets the state even when the lookup above throws.
		player.startVideo(read);
	}


	@Override
	public void onProblemLoaded(int chapterIndex, GetProblemBean problemBean) {
		// DO NOTHING
	}

}
