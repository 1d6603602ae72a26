/*
 * Plays a course video, or a list of videos treated as one timeline, in either a Vitamio VideoView
 * or the platform VideoView, and drives the overlay controls around it. The seek bar spans the
 * summed lengths of all list entries, and toLocalPosition and toGlobalPosition convert between
 * that timeline and the position inside the current entry, switching entries when a seek crosses
 * into another. startVideo hands the current entry's source to VideoUtils.convertCCID, which
 * reports back through eventHandler; the URL message sets the video URI, starts or pauses playback
 * according to the auto-play box, and keeps an UPDATE_PROGRESS loop refreshing time, captions,
 * quizzes and the half-played log. A repeating timer and the player callbacks send heartbeat
 * requests that share one page id and sequence counter per video. Callers are expected to set data
 * with a setDataSource overload before calling startVideo.
 */
package com.peldavan.mediaplayer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.ListPopupWindow;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.peldavan.mediaplayer.bean.HeartBeatBean;
import com.peldavan.mediaplayer.bean.SubChapterBean;
import com.peldavan.mediaplayer.listener.HeartBeatCallback;
import com.peldavan.mediaplayer.view.MediaToast;
import com.peldavan.mediaplayer.view.PointSeekBar;
import com.peldavan.mediaplayer.view.TextProgressBar;

import config.bean.ConfigBean;

import io.vov.vitamio.MediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import netutils.httpclient.core.ParameterList;

import org.json.JSONException;
import org.json.JSONObject;

import xtcore.utils.LogUtil;
import xtcore.utils.PreferenceUtils;
import xtcore.utils.SystemUtils;

/**
 * Acts as its own click, touch, gesture, log-source and control callback, so one instance owns all
 * player state. eventHandler is created when the instance is built and is bound to that thread's
 * Looper, so construction and every UI call are expected on the main thread.
 */
public class BaseVideoPlayer implements View.OnClickListener, View.OnTouchListener,
		GestureController.ActionUpListener, GestureController.SeekListener, VideoLogSource, VideoPlayerControl {
	private static final String TAG = "BaseVideoPlayer";
	/**
	 * Player mode for downloaded content: the chapter, download, fullscreen and landscape controls
	 * are hidden, prev and next are collapsed to zero width, and MSG_VIDEO_BAD shows the
	 * local-video message instead of the online one.
	 */
	public static final int DOWNLOADEDADAPTER = 900;

	/**
	 * Set from OtherParamsBean in applyParams and handed back unchanged by getLogSequenceId.
	 */
	protected String sequenceId = "";

	private Activity activity;
	private RelativeLayout container;

	/**
	 * Fixed at construction; it decides which of vitamioPlayer and videoView is created, so only
	 * the matching field is non-null and nearly every playback call branches on it.
	 */
	private boolean useVitamio;
	public io.vov.vitamio.widget.VideoView vitamioPlayer;
	private RelativeLayout videoLayout;

	private VideoView videoView;
	/**
	 * Captured in the platform onPrepared callback and used by reset and onCompletion; stays null
	 * until the first prepare.
	 */
	private android.media.MediaPlayer androidMediaPlayer = null;

	private ImageView backButton, chaptersButton, fullscreenButton;

	private TextView titleView;
	private View separator;
	private Spinner qualitySpinner, playRateSpinner, trackSpinner;
	private OptionAdapter qualityAdapter, playRateAdapter, trackAdapter;
	private ChapterPopup chapterPopup;
	private RelativeLayout topLayout;

	private ImageView prevButton, nextButton;
	private ImageView shareButton, downloadButton;
	private PointSeekBar seekBar;
	private TextView currentTimeView;
	private TextView totalTimeView;
	private LinearLayout seekBarLayout;
	private RelativeLayout bottomLayout;
	private ImageView landscapeButton;

	private RelativeLayout centerLayout;
	private TextView centerText;
	private ImageView centerImage;
	private ProgressBar centerProgress;
	private TextProgressBar centerBufferBar, smallBufferBar;

	private GestureController gestureController;

	/**
	 * Captured in the Vitamio onPrepared callback; the play-rate spinner and reset work through
	 * it, so before the first prepare a rate change only updates playRate.
	 */
	private MediaPlayer vitamioMediaPlayer = null;

	private TextView errorHint;

	/**
	 * True only while onSeekTo applies a gesture offset, so the seek bar's progress callback and
	 * updateProgressUi do not overwrite seekPosition mid-seek.
	 */
	boolean isSeeking = false;
	/**
	 * True while a finger drags the seek bar; the UPDATE_PROGRESS loop skips its work and stops
	 * re-posting until the drag ends.
	 */
	private boolean isTouching;

	private boolean isLandscape = false;
	/**
	 * Message codes handled by eventHandler; INFO_VITAMIO_START_PLAYING and CC_JSON_GOT both carry
	 * the URL string to play in msg.obj.
	 */
	private static final int UPDATE_PROGRESS = 106;
	private static final int INFO_VITAMIO_START_PLAYING = 107;

	private static final int UPDATE_LAYOUT = 104;
	private static final int TRACK_ZH_LOADED = 108;
	private static final int TRACK_EN_LOADED = 109;
	private static final int QUALITY_ERROR = 113;
	private static final int REFRESH_BUFFER = 111;
	private static final int CC_JSON_GOT = 117;

	/**
	 * Used as the "what" passed to VideoUtils.downloadTrace; eventHandler answers both by handing
	 * msg.obj to handleTraceLoaded.
	 */
	private static final int TRACK_ZH_LOAD_ERROR = 114;
	private static final int TRACK_EN_LOAD_ERROR = 115;
	private static final int SOCKET_ERROR = 118;

	private TextView captionView;
	/**
	 * currentTrack always points at one of the two caches, chosen by the track spinner or by
	 * handleTraceLoaded when the selected language finishes loading.
	 */
	private SubtitleTrack currentTrack, enTrackCache, zhTrackCache;
	/**
	 * Set when track spinner position 2 is chosen; captions are then hidden even if a track is
	 * loaded.
	 */
	private boolean trackClosed = false;
	private boolean highQuality = false;
	/**
	 * Either 10 or 20, matching quality spinner position 0 or 1 and the code getQualityCode
	 * returns; the spinner listener restarts the video only when this value changes.
	 */
	private int qualityValue = 10;

	/**
	 * Integer rates from resources in hundredths; playRate is the chosen entry divided by 100, so
	 * an entry of 150 plays at 1.5x.
	 */
	private int[] playRates;
	private float playRate = 1.0f;
	/**
	 * seekPosition is on the whole-list timeline in ms and is what the seek bar shows;
	 * playPosition is the ms offset inside the current entry and is what the player seeks to.
	 */
	private long seekPosition = 0;
	private long playPosition = 0;
	/**
	 * Maximum gap in ms between two taps for isDoubleTap to pair them.
	 */
	private long doubleTapInterval = 500;
	private MotionEvent prevTouchEvent;
	private MotionEvent lastTouchEvent;
	private String courseId = "";
	/**
	 * Compared with DOWNLOADEDADAPTER to decide which controls exist and which bad-video toast is
	 * shown; left at 0 by the deprecated constructor.
	 */
	private int playerMode = 0;
	private static final int MSG_VIDEO_BAD = 120;

	/**
	 * Cleared whenever a new URL is set so the half-played log fires once per loaded URL.
	 */
	private boolean hasReportedHalf = false;

	/**
	 * sequenceIndex restarts at 1 when the heartbeat code sees a new video and rises by one on
	 * every heartbeat or event after that.
	 */
	private int sequenceIndex = 1;// 序列
	private String currentVideoId = "";// 当前视频ID
	private String pageId = "";// 1.页面id
	private String platform = "android";// 2.平台
	private String heartBeatType = "5";// 3.日志类型
	private String eventType = "heartbeat";// 4.事件类型
	/**
	 * firstPlayPos, totalPlayPos, platform, heartBeatType and logPlatform are sent with every
	 * heartbeat and are not reassigned in this class.
	 */
	private String firstPlayPos = "0";// 5.首次播放位置
	private String totalPlayPos = "0";// 6.总播放位置
	private String logPlatform = "plat";// 7.客户端类型
	/**
	 * Set when rendering starts or buffering ends, cleared by setDataSource and at the start of a
	 * seek-bar drag; the timer heartbeat only fires while it is true.
	 */
	private boolean hasStarted = false;
	private int lastInfoCode = 0;

	/**
	 * Receives the auto-play box's new checked state each time that box changes.
	 */
	public interface VideoPauseListener {
		public void videoPause(boolean isPause);
	}

	private VideoPauseListener videoPauseListener;
	/**
	 * Repeating timer started in the constructor and stopped in release; each tick may send a
	 * heartbeat.
	 */
	private xtcore.utils.IntervalTimer connectivityHelper;

	/**
	 * 播放列表（可变大小，播放列表可能为一个视频、多个视频或课程下的全部章节，以课程为单位播放）
	 */
	private List<VideoBaseBean> videoList = new ArrayList<VideoBaseBean>();

	/**
	 * 播放列表总时长
	 */
	private long totalDuration = -1;

	/**
	 * 播放列表中当前播放的视频的索引(从0开始)
	 */
	private int currentIndex = 0;

	/**
	 * 播放器准备完成标志
	 */

	private boolean isPrepared = false;

	/**
	 * 播放器初始化
	 * 
	 * @param activity
	 * @param container
	 * @param useVitamio
	 * @param courseId
	 */

	public BaseVideoPlayer(Activity activity, RelativeLayout container, String courseId, int playerMode, boolean useVitamio) {
		// The timer is started before any view exists, and its ticks read autoPlayCheck, which is
		// only assigned later by initBottomViews.
		connectivityHelper = createConnectivityHelper(activity);
		connectivityHelper.start();

		this.activity = activity;
		this.container = container;
		this.courseId = courseId;
		this.playerMode = playerMode;
		this.useVitamio = useVitamio;

		// The order matters: initTopViews reads qualityValue before initSpinnerAdapters,
		// bindClickListeners needs errorHint from initCenterViews, and setPortrait uses
		// gestureController and the buffer bars created there.
		initVideoViews();
		initTopViews();
		initBottomViews();
		initCenterViews();

		bindClickListeners();
		initQualityLog();
		setPortrait();

		// Listener setup runs last because both paths end in initControlListeners, which hooks the
		// check boxes, seek bar and spinners found above.
		if (useVitamio)
			initVitamioListeners();
		else
			initAndroidPlayerListeners();
	}

	/**
	 * 播放器初始化
	 * 
	 * @param activity
	 * @param container
	 * @param useVitamio
	 * @param courseId
	 */

	@Deprecated
	public BaseVideoPlayer(Activity activity, RelativeLayout container, String courseId, boolean useVitamio) {
		// Same setup as the main constructor, except playerMode stays 0, so the downloaded-content
		// layout is never applied.
		connectivityHelper = createConnectivityHelper(activity);
		connectivityHelper.start();

		this.activity = activity;
		this.container = container;
		this.courseId = courseId;
		this.useVitamio = useVitamio;

		initVideoViews();
		initTopViews();
		initBottomViews();
		initCenterViews();

		bindClickListeners();
		initQualityLog();
		setPortrait();

		if (useVitamio)
			initVitamioListeners();
		else
			initAndroidPlayerListeners();
	}

	/**
	 * Also passed to VideoUtils so its error logs go through the same callback.
	 */
	private VideoLogCallback logListener;

	/**
	 * 日志回调
	 * 
	 * @param listener
	 */
	public void setVideoLogInterf(VideoLogCallback listener) {
		// Every log call in this class checks for null first, so leaving this unset simply
		// disables logging.
		logListener = listener;
		VideoUtils.setVideoLogInterf(listener);
	}

	/**
	 * The player itself implements VideoLogSource, so log consumers read positions, track and
	 * quality straight from this instance.
	 */
	public VideoLogSource getVideoLogListener() {
		return this;
	}

	@Override
	public String getCDN() {
		// Always empty here; the CDN reported with heartbeats comes from currentCdn instead.
		return "";
	}

	/**
	 * Builds the repeating timer; each tick goes through resumeAutoPlay, which decides whether a
	 * heartbeat is due.
	 */
	private xtcore.utils.IntervalTimer createConnectivityHelper(final Activity activity) {
		xtcore.utils.IntervalTimer helper = new xtcore.utils.IntervalTimer();
		helper.setListener(new xtcore.utils.IntervalTimer.Listener() {

			@Override
			public void onTick() {
				resumeAutoPlay(activity);
			}
		});
		return helper;
	}

	private void resumeAutoPlay(Activity activity) {
		// A heartbeat goes out only while the auto-play box is checked, playback has started since
		// the last data change or seek drag, and the network is available.
		if (isAutoPlaying() && hasStarted && SystemUtils.isNetworkAvailable(activity)) {
			sendHeartBeat();
		}
	}

	/**
	 * Sends one periodic heartbeat for the current video. It first decides from a fresh
	 * PlayeringDataBean whether the video changed; on a change it makes a new pageId from the
	 * video id plus a hash of a random int and restarts the sequence at 1, otherwise it bumps the
	 * sequence. For example, with currentVideoId "" and the current id "v1", the first call sets
	 * currentVideoId to "v1", pageId to "v1_" plus a hash, and sq to 1; the next call for the same
	 * video sends sq 2.
	 */
	@SuppressWarnings("static-access")
	private void sendHeartBeat() {
		PlayeringDataBean playeringDataBean = getPlayeringDataBean();

		// While currentVideoId is "intro_video", a change is detected once the current video is
		// no longer the intro video.
		if ("intro_video".equals(currentVideoId)
				? !playeringDataBean.getStrVideoID().equals(playeringDataBean.getStrCCID())
				: !currentVideoId.equals(playeringDataBean.getStrVideoID())) {
			currentVideoId = playeringDataBean.getStrVideoID();

			// When the video id equals the entry's source string, the video is logged under the
			// fixed id "intro_video" instead.
			if (playeringDataBean.getStrVideoID().equals(playeringDataBean.getStrCCID())) {
				currentVideoId = "intro_video";
			}

			Random random = new Random();
			int nextInt = random.nextInt(Integer.MAX_VALUE);
			pageId = currentVideoId + "_" + SystemUtils.hash(String.valueOf(nextInt));

			sequenceIndex = 1;
		} else {
			sequenceIndex++;
		}

		// Position is sent in seconds with a fraction: 83500 ms becomes "83.5".
		String current_position = String.valueOf((playeringDataBean.getStrVideoPlayeringPosition()) / 1000.0);// 7.当前位置
		String speed_playback = String.valueOf(getLogPlaybackRate());// 8.播放速度
		String timeStamp = String.valueOf(System.currentTimeMillis());// 9.请求时间戳
		String userId = ConfigBean.getInstance().getStrUID();// 10.用户ID
		String ccId = playeringDataBean.getStrCCID();// 12.视频资源ID
		// For the intro the whole totalDuration is used, truncated to whole seconds (90500 ms
		// gives "90"); otherwise the length of the list entry at the snapshot's index, which is 0
		// when that index is out of range.
		String durationSeconds = "intro_video".equals(currentVideoId) ? String.valueOf(totalDuration / 1000)
				: String.valueOf(getCurrentVideoTotalLength(playeringDataBean.getIntVideoPosition()) / 1000);// 14.视频资料总时长
		String sequenceNumber = String.valueOf(sequenceIndex);// 19.序列号（每次发送加一）

		// Short keys form the query of the heartbeat request; the Chinese trailing notes number
		// each field.
		ParameterList paramsList = netutils.http.HttpManager.getInstance().newParams();
		paramsList.add(new ParameterList.StringParameter("i", heartBeatType));// 3.日志类型
		paramsList.add(new ParameterList.StringParameter("et", eventType));// 4.事件类型
		paramsList.add(new ParameterList.StringParameter("p", platform));// 2.平台
		paramsList.add(new ParameterList.StringParameter("cp", current_position));// 7.当前位置
		paramsList.add(new ParameterList.StringParameter("fp", firstPlayPos));// 5.首次播放位置
		paramsList.add(new ParameterList.StringParameter("tp", totalPlayPos));// 6.总播放位置
		paramsList.add(new ParameterList.StringParameter("sp", speed_playback));// 8.播放速度
		paramsList.add(new ParameterList.StringParameter("ts", timeStamp));// 9.请求时间戳
		paramsList.add(new ParameterList.StringParameter("u", userId));// 10.用户ID
		paramsList.add(new ParameterList.StringParameter("c", courseId));// 11.课程ID
		paramsList.add(new ParameterList.StringParameter("v", currentVideoId));// 13.视频id
		paramsList.add(new ParameterList.StringParameter("cc", ccId));// 12.视频资源ID
		paramsList.add(new ParameterList.StringParameter("d", durationSeconds));// 14.视频资料总时长
		paramsList.add(new ParameterList.StringParameter("pg", pageId));
		paramsList.add(new ParameterList.StringParameter("sq", sequenceNumber));// 19.序列号（每次发送加一）
		paramsList.add(new ParameterList.StringParameter("lob", logPlatform));// 18.日志对象平台
		// The CDN field is derived from currentCdn, which the URL message in eventHandler updates.
		paramsList.add(new ParameterList.StringParameter("n", PlayerUtils.getCDNServer(currentCdn)));

		// The host comes from the system property "host.heartbeat", with a fixed fallback. The
		// response is used only when a heartbeat listener is set, the body is non-empty and
		// parseHeartBeat finds a non-empty bean_num.
		netutils.http.HttpManager.getInstance().request(System.getProperty("host.heartbeat", "http://log.courseplayer.example") + "/heartbeat?m=1", paramsList,
				new netutils.engine.ResponseCallback() {

					@Override
					public void onResponse(int status, String data, String headers) {
						if (heartBeatListener != null && !TextUtils.isEmpty(data)) {
							HeartBeatBean heartBeatBean = parseHeartBeat(data);

							if (heartBeatBean != null && !TextUtils.isEmpty(heartBeatBean.getBean_num())) {
								heartBeatListener.onUploadSuccess(heartBeatBean, headers);
							}
						}

					}
				});

	}

	/**
	 * Same request as sendHeartBeat but with the event type given by the caller, such as "error",
	 * "waiting" or "ratechange". It shares currentVideoId, pageId and sequenceIndex with the
	 * periodic heartbeat, so events and timer ticks count up in one sequence per video.
	 */
	@SuppressWarnings("static-access")
	private void sendHeartBeatEvent(String eventTypeStr) {
		PlayeringDataBean playeringDataBean = getPlayeringDataBean();

		if ("intro_video".equals(currentVideoId)
				? !playeringDataBean.getStrVideoID().equals(playeringDataBean.getStrCCID())
				: !currentVideoId.equals(playeringDataBean.getStrVideoID())) {
			currentVideoId = playeringDataBean.getStrVideoID();

			if (playeringDataBean.getStrVideoID().equals(playeringDataBean.getStrCCID())) {
				currentVideoId = "intro_video";
			}

			Random random = new Random();
			int nextInt = random.nextInt(Integer.MAX_VALUE);
			pageId = currentVideoId + "_" + SystemUtils.hash(String.valueOf(nextInt));

			sequenceIndex = 1;
		} else {
			sequenceIndex++;
		}

		String current_position = String.valueOf((playeringDataBean.getStrVideoPlayeringPosition()) / 1000.0);// 7.当前位置
		String speed_playback = String.valueOf(getLogPlaybackRate());// 8.播放速度
		String timeStamp = String.valueOf(System.currentTimeMillis());// 9.请求时间戳
		String userId = ConfigBean.getInstance().getStrUID();// 10.用户ID
		String ccId = playeringDataBean.getStrCCID();// 12.视频资源ID
		String durationSeconds = "intro_video".equals(currentVideoId) ? String.valueOf(totalDuration / 1000)
				: String.valueOf(getCurrentVideoTotalLength(playeringDataBean.getIntVideoPosition()) / 1000);// 14.视频资料总时长
		String sequenceNumber = String.valueOf(sequenceIndex);// 19.序列号（每次发送加一）

		ParameterList paramsList = netutils.http.HttpManager.getInstance().newParams();
		paramsList.add(new ParameterList.StringParameter("i", heartBeatType));// 3.日志类型
		paramsList.add(new ParameterList.StringParameter("et", eventTypeStr));// 4.事件类型
		paramsList.add(new ParameterList.StringParameter("p", platform));// 2.平台
		paramsList.add(new ParameterList.StringParameter("cp", current_position));// 7.当前位置
		paramsList.add(new ParameterList.StringParameter("fp", firstPlayPos));// 5.首次播放位置
		paramsList.add(new ParameterList.StringParameter("tp", totalPlayPos));// 6.总播放位置
		paramsList.add(new ParameterList.StringParameter("sp", speed_playback));// 8.播放速度
		paramsList.add(new ParameterList.StringParameter("ts", timeStamp));// 9.请求时间戳
		paramsList.add(new ParameterList.StringParameter("u", userId));// 10.用户ID
		paramsList.add(new ParameterList.StringParameter("c", courseId));// 11.课程ID
		paramsList.add(new ParameterList.StringParameter("v", currentVideoId));// 13.视频id
		paramsList.add(new ParameterList.StringParameter("cc", ccId));// 12.视频资源ID
		paramsList.add(new ParameterList.StringParameter("d", durationSeconds));// 14.视频资料总时长
		paramsList.add(new ParameterList.StringParameter("pg", pageId));
		paramsList.add(new ParameterList.StringParameter("sq", sequenceNumber));// 19.序列号（每次发送加一）
		paramsList.add(new ParameterList.StringParameter("lob", logPlatform));// 18.日志对象平台
		paramsList.add(new ParameterList.StringParameter("n", PlayerUtils.getCDNServer(currentCdn)));

		// Debug log of the event type before the request goes out.
		LogUtil.nd("cdHeartBeat", "--updateVideoLogDataNet--event_type:" + eventTypeStr + " paramsList:"
				+ paramsList.getHeaderParams().toArray());

		netutils.http.HttpManager.getInstance().request(System.getProperty("host.heartbeat", "http://log.courseplayer.example") + "/heartbeat?m=1", paramsList,
				new netutils.engine.ResponseCallback() {

					@Override
					public void onResponse(int status, String data, String headers) {
						if (heartBeatListener != null && !TextUtils.isEmpty(data)) {
							HeartBeatBean heartBeatBean = parseHeartBeat(data);

							if (heartBeatBean != null && !TextUtils.isEmpty(heartBeatBean.getBean_num())) {
								heartBeatListener.onUploadSuccess(heartBeatBean, headers);
							}
						}

					}
				});

	}

	/**
	 * Reads the "data" object of the response into a HeartBeatBean. Returns null when the body is
	 * not valid JSON or has no "data" object; missing keys become empty strings through optString,
	 * which the callers' bean_num check then filters out.
	 */
	private HeartBeatBean parseHeartBeat(String data) {
		HeartBeatBean heartBeatBean = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(data);
			JSONObject optJSONObject = jsonObject.optJSONObject("data");
			if (optJSONObject != null) {
				heartBeatBean = new HeartBeatBean();
				heartBeatBean.setTip(optJSONObject.optString("tip"));
				heartBeatBean.setBean_num(optJSONObject.optString("bean_num"));
				heartBeatBean.setTime_len(optJSONObject.optString("time_len"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return heartBeatBean;
	}

	/**
	 * Receives parsed heartbeat responses from both heartbeat methods.
	 */
	private HeartBeatCallback heartBeatListener;

	/**
	 * 心跳回调
	 * 
	 * @param listener
	 */
	public void setUploadHeartLogSuccInterf(HeartBeatCallback listener) {
		heartBeatListener = listener;
	}

	/**
	 * 初始化android媒体播放器监听
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initAndroidPlayerListeners() {

		// The info listener is only attached on API 17 and later, the level from which VideoView
		// offers setOnInfoListener, so older devices get no buffering or rendering callbacks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			videoView.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
					if (703 == what) {
						lastInfoCode = 703;
					}

					if (what == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {// 3
						hasStarted = true;
					}
					// At buffering start playback is paused only when auto-play is on, the
					// progress loop is kicked and the retry hint hidden; at buffering end playback
					// resumes under the same condition.
					if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {// 701
																						// 数据缓冲开始
						if (autoPlayCheck.isChecked()) {
							videoView.pause();
						}
						eventHandler.sendEmptyMessage(UPDATE_PROGRESS);
						errorHint.setVisibility(View.GONE);
					} else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {// 702
																							// 数据缓冲结束
						hasStarted = true;
						if (autoPlayCheck.isChecked()) {
							videoView.start();
							eventHandler.sendEmptyMessage(UPDATE_PROGRESS);
						}
					}

					return true;
				}
			});
		}

		// Shows the retry hint, reports the error through the log listener and VideoUtils, resets
		// the player and sends an "error" heartbeat. Returning true marks the error as handled, so
		// the completion listener is not called for it.
		videoView.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				errorHint.setVisibility(View.VISIBLE);
				String toast = PlayerUtils.getErrorToast(activity,
						activity.getString(R.string.videoplayer_error_hint_log));

				if (logListener != null) {
					logListener.onPlayError(toast);
				}
				mp.reset();

				VideoUtils.postVideoErrorLog(activity, getLogCurrentUrl(), courseId, getQualityCode(), currentCdn,
						VideoUtils.getPlayerErrorType(what, extra),
						VideoUtils.getPlayerErrorMessage(false, what, extra));

				sendHeartBeatEvent("error");
				return true;
			}
		});
		// Sends a "loadeddata" event and a heartbeat, then moves to the next list entry at
		// position 0 if one exists. videoFinish is called either way, and the captured player is
		// reset afterwards.
		videoView.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(android.media.MediaPlayer arg0) {
				sendHeartBeatEvent("loadeddata");
				sendHeartBeat();

				if (logListener != null) {
					logListener.onPlayComplete();
				}

				if (currentIndex < videoList.size() - 1) {
					currentIndex++;
					playPosition = 0;
					startVideo(autoPlayCheck.isChecked());
				}

				if (playerListener != null) {
					playerListener.videoFinish();

				}
				if (androidMediaPlayer != null) {
					androidMediaPlayer.reset();
				}
			}
		});
		// Keeps the prepared player, seeks to the saved playPosition to resume or honour a list
		// jump, and fills totalDuration and the seek bar only when no list length set it. For
		// example, after setDataSource(String) on a fresh player totalDuration is still -1, so a
		// 60000 ms clip sets the seek bar max to 60000.
		videoView.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				videoView.setBackgroundResource(0);

				androidMediaPlayer = mp;

				// playPosition 0 means start from the beginning, so no seek is issued.
				if (playPosition > 0) {
					androidMediaPlayer.seekTo((int) playPosition);
				}
				isPrepared = true;
				int duration = mp.getDuration();
				if (totalDuration <= 0) {
					totalDuration = duration;
					seekBar.setMax(duration);
					totalTimeView.setText(VideoUtils.getFormatTime(duration));
				}
				if (autoPlayCheck.isChecked()) {
					if (logListener != null) {
						logListener.onPlayStart();
					}
				}
				if (autoPlayCheck.isChecked()) {
					videoView.start();
				}
				eventHandler.sendEmptyMessage(UPDATE_PROGRESS);

				if (playerListener != null) {
				}
			}
		});

		initControlListeners();
	}

	/**
	 * 初始化播放器视频界面
	 */
	private void initVideoViews() {
		// Creates the chosen video view centred in the video layout, full height with its natural
		// width.
		videoLayout = (RelativeLayout) container.findViewById(R.id.layout_videoplayer_videolayout);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		if (useVitamio) {
			vitamioPlayer = new io.vov.vitamio.widget.VideoView(activity);
			videoLayout.addView(vitamioPlayer, lp);
		} else {
			videoView = new VideoView(activity);
			videoLayout.setBackgroundResource(R.color.black);
			videoLayout.addView(videoView, lp);
		}
	}

	/**
	 * 初始化顶部相关视图
	 */
	private void initTopViews() {
		// Finds the top-bar views and restores the stored quality choice; qualityValue has to be
		// set here because initSpinnerAdapters reads it right after.
		topLayout = (RelativeLayout) container.findViewById(R.id.layout_videoplayer_toplayout);// 顶部相对布局
		backButton = (ImageView) container.findViewById(R.id.layout_videoplayer_back);// 顶部返回按钮
		chaptersButton = (ImageView) container.findViewById(R.id.layout_videoplayer_chapters);// 顶部分章按钮
		titleView = (TextView) container.findViewById(R.id.layout_videoplayer_title);// 顶部标题
		qualitySpinner = (Spinner) container.findViewById(R.id.layout_videoplayer_quality);
		separator = container.findViewById(R.id.layout_videoplayer_seperator2);

		// The boolean preference "quality" selects spinner position 1 and value 20 when true,
		// position 0 and value 10 otherwise.
		highQuality = PreferenceUtils.getPrefBoolean(activity, "quality", false);
		if (highQuality) {
			qualitySpinner.setSelection(1);
			qualityValue = 20;
		} else {
			qualitySpinner.setSelection(0);
			qualityValue = 10;
		}
		playRateSpinner = (Spinner) container.findViewById(R.id.layout_videoplayer_playrate);
		trackSpinner = (Spinner) container.findViewById(R.id.layout_videoplayer_track);
		setPopupOffsets();
		initSpinnerAdapters();

		chapterPopup = new ChapterPopup(activity, chaptersButton);

		// Downloaded content has no chapter navigation, so its button is hidden.
		if (playerMode == DOWNLOADEDADAPTER)
			chaptersButton.setVisibility(View.INVISIBLE);

		// With the platform player the option spinners, the chapters button and both separators
		// are hidden.
		if (!useVitamio) {
			trackSpinner.setVisibility(View.INVISIBLE);
			qualitySpinner.setVisibility(View.INVISIBLE);
			playRateSpinner.setVisibility(View.INVISIBLE);
			chaptersButton.setVisibility(View.INVISIBLE);
			View seperator1 = container.findViewById(R.id.layout_videoplayer_seperator1);
			separator.setVisibility(View.INVISIBLE);
			seperator1.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * 初始化底部相关视图
	 * 
	 */
	private void initBottomViews() {
		// Finds the bottom-bar views and creates the two subtitle caches, which must exist before
		// startVideo marks them unloaded.
		bottomLayout = (RelativeLayout) container.findViewById(R.id.layout_videoplayer_bottomlayout);// 底部布局

		prevButton = (ImageView) container.findViewById(R.id.layout_videoplayer_prev);// 上一个视频按钮
		nextButton = (ImageView) container.findViewById(R.id.layout_videoplayer_next);// 下一个视频按钮
		fullscreenButton = (ImageView) container.findViewById(R.id.layout_videoplayer_fullscreen);// 全屏、返回按钮
		seekBar = (PointSeekBar) container.findViewById(R.id.layout_videoplayer_seekbar);
		autoPlayCheck = (CheckBox) container.findViewById(R.id.layout_videoplayer_switch);
		shareButton = (ImageView) container.findViewById(R.id.layout_videoplayer_share);
		downloadButton = (ImageView) container.findViewById(R.id.layout_videoplayer_download);
		totalTimeView = (TextView) container.findViewById(R.id.layout_videoplayer_total);
		currentTimeView = (TextView) container.findViewById(R.id.layout_videoplayer_current);
		separatorText = (TextView) container.findViewById(R.id.layout_videoplayer_text_seperator);
		seekBarLayout = (LinearLayout) container.findViewById(R.id.layout_videoplayer_seekbarlayout);
		landscapeButton = (ImageView) container.findViewById(R.id.layout_videoplayer_landscreen);
		playPauseCheck = (CheckBox) container.findViewById(R.id.video_play_or_pause_controller);
		captionView = (TextView) container.findViewById(R.id.layout_videoplayer_caption);
		enTrackCache = new SubtitleTrack();
		zhTrackCache = new SubtitleTrack();

		// In downloaded mode prev and next keep their slot in the RelativeLayout but get zero
		// width through collapseViewWidth.
		if (playerMode == DOWNLOADEDADAPTER) {
			downloadButton.setVisibility(View.INVISIBLE);
			fullscreenButton.setVisibility(View.INVISIBLE);
			landscapeButton.setVisibility(View.INVISIBLE);
			collapseViewWidth(nextButton);
			collapseViewWidth(prevButton);
		}

		if (!useVitamio) {
			downloadButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化中心浮层相关视图
	 */
	private void initCenterViews() {
		// Finds the centre overlay views and wires the GestureController, which adjusts volume
		// through the AudioManager and reports taps and seeks back through setOnActionUp and
		// onSeekTo.
		centerLayout = (RelativeLayout) container.findViewById(R.id.layout_videoplayer_centerlayout);
		centerProgress = (ProgressBar) container.findViewById(R.id.layout_videoplayer_centerprogress);
		centerImage = (ImageView) container.findViewById(R.id.layout_videoplayer_centerimg);
		centerText = (TextView) container.findViewById(R.id.layout_videoplayer_centertv);
		centerBufferBar = (TextProgressBar) container.findViewById(R.id.layout_videoplayer_center_bufferprg);
		smallBufferBar = (TextProgressBar) container.findViewById(R.id.layout_videoplayer_center_bufferprg_small);
		centerBufferBar.setVisibility(View.GONE);
		smallBufferBar.setVisibility(View.GONE);
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		gestureController = new GestureController(activity, audioManager, centerLayout);
		gestureController.setOnActionUpListener(this);
		gestureController.setOnSeekBarListener(this);
		centerLayout.setVisibility(View.GONE);

		errorHint = (TextView) container.findViewById(R.id.layout_videoplayer_error_hint);
		// Builds the retry text from HTML; clicks on it reach onClick, which restarts the current
		// video.
		errorHint.setText(Html.fromHtml("<p>&gt;_&lt;加载失败，请<font color=\"purple\"><u>点击重试</u></font></p>"));
		errorHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		errorHint.setVisibility(View.GONE);
	}

	/**
	 * Switches the centre overlay between the gesture icon, progress and text on one side and the
	 * centre buffer bar on the other.
	 */
	private void setBufferingVisible(boolean visible) {
		if (visible) {
			centerImage.setVisibility(View.GONE);
			centerProgress.setVisibility(View.GONE);
			centerText.setVisibility(View.GONE);
			centerBufferBar.setVisibility(View.VISIBLE);
		} else {
			centerImage.setVisibility(View.VISIBLE);
			centerProgress.setVisibility(View.VISIBLE);
			centerText.setVisibility(View.VISIBLE);
			centerBufferBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化各种Spinner的Adapter
	 */
	private void initSpinnerAdapters() {
		// Builds the three option adapters from resources and selects the saved play rate; the
		// play-rate adapter highlights position 1 until restorePlayRate picks the stored one.
		playRates = activity.getResources().getIntArray(R.array.video_playrate_value);
		playRateAdapter = new OptionAdapter(activity, activity.getResources()
				.getStringArray(R.array.video_playrate),
				R.id.text1);
		playRateAdapter.setSelectedPosition(1);
		qualityAdapter = new OptionAdapter(activity, activity.getResources()
				.getStringArray(R.array.video_quality),
				R.id.text1);
		if (qualityValue == 10) {
			qualityAdapter.setSelectedPosition(0);
		} else {
			qualityAdapter.setSelectedPosition(1);
		}

		trackAdapter = new OptionAdapter(activity, activity.getResources()
				.getStringArray(R.array.video_track),
				R.id.text1);
		playRateSpinner.setAdapter(playRateAdapter);
		qualitySpinner.setAdapter(qualityAdapter);
		// The selection is applied again now that the adapter is attached, since the selection
		// made in initTopViews came before any adapter existed.
		qualitySpinner.setSelection(qualityValue == 10 ? 0 : 1);
		trackSpinner.setAdapter(trackAdapter);
		restorePlayRate();
	}

	private CheckBox autoPlayCheck, playPauseCheck;
	private TextView separatorText;

	@Override
	public boolean isAutoPlaying() {
		return autoPlayCheck.isChecked();
	}

	@Override
	public void setAutoPlaying(boolean isChecked) {
		autoPlayCheck.setChecked(isChecked);
		playPauseCheck.setChecked(isChecked);
	}

	/**
	 * 恢复播放速度
	 */
	private void restorePlayRate() {
		// Looks up the stored rate among the resource values and selects it, falling back to index
		// 1 when none matches. Stored rates are always written as playRates[i] / 100f, so the
		// exact float comparison matches; for example a stored 1.5 finds the entry 150. The
		// matched or fallback rate is written back so the preference always holds a listed value.
		playRate = PreferenceUtils.getPrefFloat(activity, "play_rate", 1f);
		int index = 1;
		for (int i = 0; i < playRates.length; i++) {
			if (playRate == (playRates[i] / 100f)) {
				index = i;
				break;
			}
		}
		playRate = playRates[index] / 100f;
		PreferenceUtils.setPrefFloat(activity, "play_rate", playRate);
		playRateSpinner.setSelection(index);
	}

	/**
	 * 底部控件点击事件绑定
	 */
	private void bindClickListeners() {
		// All buttons and the retry hint route to onClick; the container gets the touch listener
		// that feeds gestures and double taps.
		landscapeButton.setOnClickListener(this);
		fullscreenButton.setOnClickListener(this);
		chaptersButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		container.setOnTouchListener(this);
		errorHint.setOnClickListener(this);
	}

	/**
	 * Legacy list setter: selects position 0 and clears the popup title, and attaches no item
	 * click listener.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	@Deprecated
	public void setNevagationList(List list) {
		chapterPopup.adapter.setList(list, 0);
		chapterPopup.adapter.notifyDataSetChanged();
		chapterPopup.titleView.setText("");
	}

	/**
	 * Fills the chapter popup and selects the entry with the given id; a tap on a chapter is
	 * logged and passed to changeVideoList, but only when a player listener is set.
	 */
	public void setNevagationList(final List<SubChapterBean> chapters, String name, int id) {
		chapterPopup.adapter.setList(chapters, id);
		chapterPopup.adapter.notifyDataSetChanged();
		chapterPopup.titleView.setText(name);

		chapterPopup.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (playerListener != null) {
					if (logListener != null) {
						logListener.onChapterItemClick(position, chapters);
					}
					playerListener.changeVideoList(position);
				}
			}
		});
	}

	/**
	 * 横屏模式
	 */
	@Override
	public void setLandscape() {
		// The Vitamio view is rescaled only after prepare, once the video has an aspect ratio.
		if (useVitamio && vitamioPlayer != null && isPrepared) {
			vitamioPlayer.setVideoLayout(io.vov.vitamio.widget.VideoView.VIDEO_LAYOUT_SCALE,
					vitamioPlayer.getVideoAspectRatio());
		}

		playPauseCheck.setVisibility(View.GONE);

		landscapeButton.setVisibility(View.GONE);
		// In landscape the seek bar sits 47dp above the bottom bar on a translucent background and
		// stays hidden until a tap shows it.
		seekBarLayout.setPadding(0, 0, 0, PlayerUtils.dip2px(activity, 47));
		seekBarLayout.setBackgroundResource(R.drawable.videoplayer_alpha_background);
		seekBarLayout.setVisibility(View.GONE);
		isLandscape = true;
		gestureController.setLandscape(true);
		// A visible small buffer bar is swapped for the centre one so buffering stays visible
		// after rotation.
		if (smallBufferBar.getVisibility() == View.VISIBLE) {
			centerBufferBar.setVisibility(View.VISIBLE);
			smallBufferBar.setVisibility(View.GONE);
		}
		errorHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	}

	/**
	 * 竖屏模式
	 */
	@Override
	public void setPortrait() {
		// Portrait layout hides the top and bottom bars, shows the play/pause box and landscape
		// button, moves a visible centre buffer bar to the small one and closes the chapter popup.
		if (useVitamio && vitamioPlayer != null && isPrepared) {
			vitamioPlayer.setVideoLayout(io.vov.vitamio.widget.VideoView.VIDEO_LAYOUT_SCALE,
					vitamioPlayer.getVideoAspectRatio());
		}
		playPauseCheck.setVisibility(View.VISIBLE);
		landscapeButton.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.GONE);
		topLayout.setVisibility(View.GONE);
		seekBarLayout.setPadding(0, 0, 0, 0);
		seekBarLayout.setBackgroundResource(R.drawable.videoplayer_bottom_layout_background);
		isLandscape = false;
		gestureController.setLandscape(false);
		if (centerBufferBar.getVisibility() == View.VISIBLE) {
			centerBufferBar.setVisibility(View.GONE);
			smallBufferBar.setVisibility(View.VISIBLE);
		}
		errorHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// The null check matters because this runs from the constructor as well, though
		// initTopViews has already created the popup by then.
		if (chapterPopup != null) {
			chapterPopup.dismiss();
		}
	}

	private VideoPlayerListener playerListener;

	public void setOnPlayerListener(VideoPlayerListener listener) {
		playerListener = listener;
	}

	/**
	 * Dispatches by view id; fullscreen, landscape and back all call resize, so switching
	 * orientation is left to the player listener. Download, share, next and previous do nothing
	 * without a player listener, and the retry hint restarts the current entry.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.layout_videoplayer_fullscreen || id == R.id.layout_videoplayer_landscreen) {
			if (logListener != null)
				logListener.onFullscreenClick();
			if (playerListener != null) {
				playerListener.resize();
			}
		} else if (id == R.id.layout_videoplayer_back) {
			if (logListener != null) {
				logListener.onBackClick();
			}
			if (playerListener != null) {
				playerListener.resize();
			}
		} else if (id == R.id.layout_videoplayer_chapters) {
			if (logListener != null)
				logListener.onChaptersClick();
			chapterPopup.show();
		} else if (id == R.id.layout_videoplayer_download) {
			if (playerListener != null) {
				if (logListener != null)
					logListener.onDownloadClick();
				playerListener.download();
			}
		} else if (id == R.id.layout_videoplayer_share) {
			if (playerListener != null) {
				if (logListener != null)
					logListener.onShareClick();
				playerListener.share(container);
			}
		} else if (id == R.id.layout_videoplayer_next) {
			if (playerListener != null) {
				if (logListener != null)
					logListener.onNextClick();
				playerListener.findNext();
			}
		} else if (id == R.id.layout_videoplayer_prev) {
			if (playerListener != null) {
				if (logListener != null)
					logListener.onPrevClick();
				playerListener.findPre();
			}
		} else if (id == R.id.layout_videoplayer_error_hint) {
			if (logListener != null) {
				logListener.onRetryClick();
			}
			errorHint.setVisibility(View.GONE);
			startVideo(autoPlayCheck.isChecked());
		}
	}

	private Chronometer chronometer;

	private void startChronometer() {
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
	}

	/**
	 * 快进、快退
	 */
	@Override
	public void onSeekTo(int offset) {
		// Turns a gesture offset into a timeline jump of totalDuration * offset / 4000 ms; with a
		// 600000 ms list an offset of 20 moves 3000 ms forward. Jumps of at most 1 ms are ignored.
		// The target is clamped to 0 through totalDuration and converted to a local position,
		// which may switch entries.
		long curOffset = (totalDuration * offset) / 4000;
		if (Math.abs(curOffset) > 1) {
			isSeeking = true;
			centerLayout.setVisibility(View.VISIBLE);
			if (centerBufferBar.getVisibility() == View.VISIBLE)
				centerBufferBar.setVisibility(View.GONE);
			if (curOffset > 0) {
				centerImage.setImageResource(R.drawable.ic_videoplayer_forward);
			} else {
				centerImage.setImageResource(R.drawable.ic_videoplayer_back);
			}
			centerProgress.setVisibility(View.INVISIBLE);
			// The progress loop is stopped during the seek so it cannot overwrite the new
			// position; it is restarted at the end.
			eventHandler.removeMessages(UPDATE_PROGRESS);
			seekPosition += curOffset;
			seekPosition = seekPosition < 0 ? 0 : ((seekPosition > totalDuration) ? totalDuration : seekPosition);
			playPosition = toLocalPosition(seekPosition);
			if (useVitamio) {
				vitamioPlayer.seekTo(playPosition);
			} else {
				videoView.seekTo((int) playPosition);
			}
			seekBar.setProgress((int) seekPosition);
			centerText.setText(VideoUtils.getFormatTime(seekPosition) + "/" + VideoUtils.getFormatTime(totalDuration));
			centerImage.setVisibility(View.VISIBLE);
			centerText.setVisibility(View.VISIBLE);
			eventHandler.sendEmptyMessage(UPDATE_PROGRESS);
			isSeeking = false;

		}
	}

	/**
	 * A tap hides the controls when the seek bar is visible; otherwise it shows them and schedules
	 * UPDATE_LAYOUT to hide them after 2500 ms, replacing any hide already pending.
	 */
	@Override
	public void setOnActionUp() {
		if (logListener != null) {
			logListener.onScreenTap();
		}
		if (seekBarLayout.getVisibility() == View.VISIBLE) {
			setLayoutVisible(View.GONE);
			if (playerListener != null) {
				playerListener.onTouchUIChange(View.GONE);
			}
		} else {
			setLayoutVisible(View.VISIBLE);
			if (playerListener != null) {
				playerListener.onTouchUIChange(View.VISIBLE);
			}
			eventHandler.removeMessages(UPDATE_LAYOUT);
			eventHandler.sendEmptyMessageDelayed(UPDATE_LAYOUT, 2500);
		}
	}

	/**
	 * In landscape all three bars change together, and when hiding with Vitamio any open spinner
	 * dropdown is closed through dismissSpinnerPopup; in portrait only the seek bar changes and
	 * the chapter popup is closed in both cases.
	 */
	@Override
	public void setLayoutVisible(int visibility) {
		if (this.isLandscape) {
			bottomLayout.setVisibility(visibility);
			topLayout.setVisibility(visibility);
			if (useVitamio && visibility == View.GONE) {
				dismissSpinnerPopup(qualitySpinner);
				dismissSpinnerPopup(playRateSpinner);
				dismissSpinnerPopup(trackSpinner);
			}
			seekBarLayout.setVisibility(visibility);
		} else {
			seekBarLayout.setVisibility(visibility);
			chapterPopup.dismiss();

		}
	}

	/**
	 * Set to the URL string of the last URL message and sent with heartbeats and error logs.
	 */
	private String currentCdn = "";

	public void download() {

	}

	/**
	 * 初始化Vitamio媒体播放器监听
	 */
	private void initVitamioListeners() {
		// Cancels any pending URL message, shows the retry hint, logs the error and posts
		// VITAMIO_ERROR so the "error" heartbeat goes out from the handler.
		vitamioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				LogUtil.nd("cdHeartBeat", "--setOnErrorListener--what:" + what + " extra:" + extra);
				eventHandler.removeMessages(INFO_VITAMIO_START_PLAYING);
				errorHint.setVisibility(View.VISIBLE);
				String toast = PlayerUtils.getErrorToast(activity,
						activity.getString(R.string.videoplayer_error_hint_log));

				if (logListener != null) {
					logListener.onPlayError(toast);
				}
				VideoUtils.postVideoErrorLog(activity, getLogCurrentUrl(), courseId, getQualityCode(), currentCdn,
						VideoUtils.getPlayerErrorType(what, extra),
						VideoUtils.getPlayerErrorMessage(true, what, extra));
				eventHandler.sendEmptyMessage(VITAMIO_ERROR);
				return true;
			}
		});
		// After a heartbeat the next list entry starts at position 0; at the end of the list the
		// listener is asked for the next item instead, and videoFinish is called in both cases.
		vitamioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				LogUtil.nd("cdHeartBeat", "--setOnCompletionListener--");
				sendHeartBeat();
				if (logListener != null) {
					logListener.onPlayComplete();
				}

				if (currentIndex < videoList.size() - 1) {
					currentIndex++;
					playPosition = 0;
					startVideo(autoPlayCheck.isChecked());
				} else {
					if (playerListener != null) {
						playerListener.findNext();
					}
				}
				if (playerListener != null) {

					playerListener.videoFinish();
				}
			}
		});
		// Info codes 700 and 200 send "stalled", and 700 also lowers Vitamio's video quality; 704
		// sends "loadstart"; 901 refreshes both buffer bars.
		vitamioPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				LogUtil.nd("cdHeartBeat", "--setOnInfoListener--what:" + what + " extra:" + extra);
				if (what == 700) {
					mp.setVideoQuality(MediaPlayer.VIDEOQUALITY_LOW);
					eventHandler.sendEmptyMessage(VITAMIO_QUALITY_START);
				}
				if (what == 704) {
					eventHandler.sendEmptyMessage(VITAMIO_RENDERING_START);
				}

				// Buffering start pauses and shows the buffer bar for the current orientation.
				// Buffering end hides it, marks playback started and brings the player in line
				// with the auto-play box, pausing it if unchecked and starting it if checked.
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					mp.pause();
					showBufferProgress(true);
					errorHint.setVisibility(View.GONE);
					eventHandler.sendEmptyMessage(VITAMIO_BUFFERING_START);
				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					eventHandler.sendEmptyMessage(VITAMIO_BUFFERING_END);
					eventHandler.sendEmptyMessage(UPDATE_PROGRESS);
					showBufferProgress(false);
					hasStarted = true;
					if (vitamioPlayer.isPlaying() && !autoPlayCheck.isChecked()) {
						vitamioPlayer.pause();
					}
					if (!vitamioPlayer.isPlaying() && autoPlayCheck.isChecked()) {
						vitamioPlayer.start();
					}
				} else if (what == 901) {
					centerBufferBar.setProgress(vitamioPlayer.getBufferPercentage());
					smallBufferBar.setProgress(vitamioPlayer.getBufferPercentage());
				} else if (what == 200) {
					eventHandler.sendEmptyMessage(VITAMIO_QUALITY_START);
				}
				return true;
			}
		});

		vitamioPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer arg0, int percent) {
				centerBufferBar.setProgress(vitamioPlayer.getBufferPercentage());
				smallBufferBar.setProgress(vitamioPlayer.getBufferPercentage());
			}
		});

		// Applies playRate before seeking to the saved position. Playback itself is started or
		// paused by the URL message that set the URI.
		vitamioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				eventHandler.removeMessages(INFO_VITAMIO_START_PLAYING);
				vitamioMediaPlayer = mp;
				mp.setPlaybackSpeed(playRate);// 调整播放倍速
				if (playPosition > 0) {
					vitamioMediaPlayer.seekTo(playPosition);
				}

				isPrepared = true;
				long duration = mp.getDuration();
				if (totalDuration <= 0) {
					totalDuration = duration;
					seekBar.setMax((int) duration);
					totalTimeView.setText(VideoUtils.getFormatTime(duration));
				}
				if (autoPlayCheck.isChecked()) {
					if (logListener != null) {
						logListener.onPlayStart();
					}
				}
			}
		});

		// Updates playRate and the live player. The first selection callback only arms
		// hasRateSelected; later ones are logged and saved to the "play_rate" preference. The
		// "ratechange" heartbeat is sent on every callback, the first included.
		playRateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				playRate = playRates[position] / 100f;
				if (vitamioMediaPlayer != null) {
					vitamioMediaPlayer.setPlaybackSpeed(playRate);
				}

				// 如果是用户自己变更的变速，则发送变速请求。如果是系统变更，不发送
				if (hasRateSelected) {
					if (logListener != null) {
						logListener.onPlayRateChanged();
					}
					PreferenceUtils.setPrefFloat(activity, "play_rate", playRate);
				} else {
					hasRateSelected = true;
				}
				playRateAdapter.setSelectedPosition(position);

				// 发送心跳事件
				sendHeartBeatEvent("ratechange");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		initControlListeners();
	}

	/**
	 * Message codes posted for heartbeat events; handleMessage maps each one to a single event
	 * type.
	 */
	private static final int VITAMIO_QUALITY_START = 700;
	private static final int VITAMIO_BUFFERING_START = 701;
	private static final int VITAMIO_BUFFERING_END = 702;
	private static final int VITAMIO_ERROR = 703;
	private static final int VITAMIO_RENDERING_START = 704;
	private static final int HEARTBEAT_RATE_CHANGE = 800;
	/**
	 * Each spinner fires once when its selection is first applied; these flags swallow that call
	 * so only later choices are logged.
	 */
	private boolean hasTrackSelected = false;
	private boolean hasRateSelected = false;
	private boolean hasQualitySelected = false;
	/**
	 * Used by the two check-box listeners, which set each other, so only the box the user touched
	 * logs its change.
	 */
	private boolean isUserSwitching = false;
	private boolean isUserTogglingPlay = false;
	/**
	 * Position and video id captured at touch down, so a gesture seek can be logged with where it
	 * started.
	 */
	private double touchDownPosition = 0.0f;
	private boolean hasTouchMoved = false;
	private String touchDownVideoId = "";

	/**
	 * VIDEOVIEW 和VITAMIO初始化相同
	 */
	private void initControlListeners() {
		// Notifies the pause listener, asks the player listener to show the play button when
		// checked, starts or pauses the active player and mirrors the state to playPauseCheck.
		// setChecked only calls listeners when the state actually changes, so mirroring between
		// the two boxes stops after one round.
		autoPlayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (videoPauseListener != null) {
					videoPauseListener.videoPause(isChecked);
				}
				if (playerListener != null && isChecked) {
					playerListener.playBtnShow(autoPlayCheck.isChecked());
				}
				// If the change came from playPauseCheck its listener already logged it; otherwise
				// this box logs and sets isUserSwitching.
				if (isUserTogglingPlay) {
					isUserSwitching = false;
				} else {
					isUserSwitching = true;
					if (logListener != null) {
						logListener.onAutoPlayChanged(isChecked);
					}
				}
				if (isChecked) {
					if (useVitamio) {
						vitamioPlayer.start();
					} else {
						videoView.start();
					}
				} else {
					if (useVitamio) {
						vitamioPlayer.pause();
					} else {
						videoView.pause();
					}
				}
				playPauseCheck.setChecked(isChecked);
			}

		});

		playPauseCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// For example, a tap on this box with isUserSwitching false logs
				// onPlayPauseChanged and sets isUserTogglingPlay; the mirrored change on
				// autoPlayCheck then sees that flag and does not log.
				if (isUserSwitching) {
					isUserTogglingPlay = false;
				} else {
					isUserTogglingPlay = true;
					if (logListener != null) {
						logListener.onPlayPauseChanged(isChecked);
					}
				}
				if (isChecked) {
					if (useVitamio) {
						vitamioPlayer.start();
					} else {
						videoView.start();
					}
				} else {
					if (useVitamio) {
						vitamioPlayer.pause();
					} else {
						videoView.pause();
					}
				}
				autoPlayCheck.setChecked(isChecked);
			}

		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			private int prevIndex = 0;

			// Tracks the dragged position into seekPosition, except during a gesture seek.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (!isSeeking) {
					seekPosition = progress;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				prevIndex = currentIndex;
				isTouching = true;
				hasStarted = false;
				eventHandler.removeMessages(UPDATE_PROGRESS);
				eventHandler.removeMessages(UPDATE_LAYOUT);
				if (logListener != null) {
					logListener.onSeekStart(getLogCurrentVideoID());
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// On release the timeline position becomes a local one, which may start another
				// entry, then the player seeks, the controls hide at once and the progress loop
				// restarts.
				isTouching = false;
				playPosition = toLocalPosition(seekPosition);

				if (useVitamio) {
					vitamioPlayer.seekTo(playPosition);
				} else {
					videoView.seekTo((int) playPosition);
				}

				eventHandler.removeMessages(UPDATE_LAYOUT);
				eventHandler.sendEmptyMessage(UPDATE_LAYOUT);
				eventHandler.sendEmptyMessage(UPDATE_PROGRESS);

				if (logListener != null) {
					logListener.onSeekEnd(getLogCurrentVideoID(), playPosition);
				}

			}
		});

		trackSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					currentTrack = zhTrackCache;
					trackClosed = false;
				}
				if (position == 1) {
					currentTrack = enTrackCache;
					trackClosed = false;
				}
				if (position == 2) {
					trackClosed = true;
				}

				if (hasTrackSelected) {
					if (logListener != null) {
						logListener.onTrackChanged();
					}
				} else {
					hasTrackSelected = true;
				}
				trackAdapter.setSelectedPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		qualitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					if (qualityValue != 10) {
						startVideo(autoPlayCheck.isChecked());
					}
					qualityValue = 10;
				} else {
					if (qualityValue != 20) {
						startVideo(autoPlayCheck.isChecked());
					}
					qualityValue = 20;
				}

				if (hasQualitySelected) {
					if (logListener != null) {
						logListener.onQualityChanged();
					}
				} else {
					hasQualitySelected = true;
				}
				qualityAdapter.setSelectedPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * 检测是否为双击操作
	 * 
	 * @param event1
	 * @param event2
	 * @return
	 */
	private boolean isDoubleTap(MotionEvent event1, MotionEvent event2) {
		// Two taps pair when they are at most doubleTapInterval ms apart and less than 100 px
		// apart. For example, taps 300 ms apart with 60 px horizontal and 70 px vertical distance
		// give 3600 + 4900 = 8500, under 10000, so they count as a double tap.
		if (event2.getEventTime() - event1.getEventTime() <= doubleTapInterval) {
			int diffx = (int) event1.getX() - (int) event2.getX();
			int diffy = (int) event1.getY() - (int) event2.getY();
			if ((diffx * diffx + diffy * diffy) < 100 * 100) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Handles touches on the container: down records the log start point, up logs a finished
	 * gesture seek and checks for a double tap, and every event is then offered to the gesture
	 * detector.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == container) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Log.i("touch_down", System.currentTimeMillis() + " ");
				touchDownPosition = getLogVideoCurrentPosition();
				touchDownVideoId = getLogCurrentVideoID();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Log.i("touch_up", System.currentTimeMillis() + " ");
				if (this.hasTouchMoved) {
					if (logListener != null) {
						logListener.onGestureSeek(touchDownPosition, getLogVideoCurrentPosition(), touchDownVideoId,
								getLogCurrentVideoID());
					}
					this.hasTouchMoved = false;
				}
				// MotionEvent.obtain copies the event, because the system recycles the original
				// after dispatch.
				lastTouchEvent = MotionEvent.obtain(event);
				if (prevTouchEvent != null && lastTouchEvent != null && isDoubleTap(prevTouchEvent, lastTouchEvent)) {
					// A double tap toggles auto-play and clears prevTouchEvent, so neither tap
					// can pair with the next one.
					autoPlayCheck.toggle();
					prevTouchEvent = null;
					return true;
				}
				prevTouchEvent = lastTouchEvent;
			}
			// Any gesture the detector consumes marks the touch as moved and pushes REFRESH_BUFFER
			// one second out, so the centre overlay hides one second after the last gesture event.
			if (gestureController.getGestureDetector().onTouchEvent(event)) {
				this.hasTouchMoved = true;
				eventHandler.removeMessages(REFRESH_BUFFER);
				eventHandler.sendEmptyMessageDelayed(REFRESH_BUFFER, 1000);
				return true;
			}
		}
		return false;
	}

	/**
	 * 转换全局播放时间为播放器内部播放时间，必要时切换当前视频
	 * 
	 * @param globalPosition
	 * @return
	 */
	private long toLocalPosition(long globalPosition) {
		// Walks the cumulative entry lengths to the first entry whose end is at or past the
		// position, starts that entry if it is not current, and returns the offset inside it. With
		// lengths 60 s and 90 s, 75000 ms falls in entry 1 at 15000 ms; exactly 60000 ms stays at
		// the end of entry 0. An empty list or a position beyond the total sets the index to 0 and
		// returns the input unchanged.
		if (videoList != null && videoList.size() > 0) {
			long position = globalPosition;
			int globalAccumPos = 0;

			for (int i = 0; i < videoList.size(); ++i) {
				int videoLen = videoList.get(i).getIntLength() * 1000;
				globalAccumPos += videoLen;
				if (globalAccumPos >= position) {
					if (currentIndex != i) {// 跳转的视频不是当前播放视频，则更换视频
						currentIndex = i;
						startVideo(autoPlayCheck.isChecked());
					}
					return position - (globalAccumPos - videoLen);
				}
			}
		}

		currentIndex = 0;
		return globalPosition;
	}

	/**
	 * 转换播放器内部播放时间为全局播放时间
	 * 
	 * @param localPosition
	 * @return
	 */
	private long toGlobalPosition(long localPosition) {
		// Adds the lengths of all entries before the current one; with a first entry of 60 s,
		// index 1 at 15000 ms gives 75000 ms.
		long globalPosition = localPosition;

		for (int i = 0; i < currentIndex; ++i) {
			if (videoList.size() > i)
				globalPosition += videoList.get(i).getIntLength() * 1000;
		}
		return globalPosition;
	}

	/**
	 * 实时更新播放时间
	 */
	private void updatePlaybackProgress() {
		// While nothing is playing only the time text is refreshed from seekPosition. Otherwise
		// playPosition is read from the player; with Vitamio the old and new positions are checked
		// for a quiz in between, which is shown with the controls hidden.
		if (useVitamio && !vitamioPlayer.isPlaying() || !useVitamio && !videoView.isPlaying()) {
			currentTimeView.setText(VideoUtils.getFormatTime(seekPosition));
		} else {
			double duration = 0.0f;
			if (useVitamio) {
				long prevPlayPosition = playPosition;
				playPosition = vitamioPlayer.getCurrentPosition();
				if (playerListener != null && videoList != null && currentIndex >= 0 && videoList.size() > currentIndex) {
					int quizId = videoList.get(currentIndex).isContainsQuiz(prevPlayPosition, playPosition);
					if (quizId >= 0 && videoList.get(currentIndex).getQuizs().size() > quizId) {
						playerListener.showVideoQuiz(quizId,
								videoList.get(currentIndex).getQuizs().get(quizId));
						if (chapterPopup != null) {
							chapterPopup.dismiss();
						}
						setLayoutVisible(View.GONE);
					}
				}

				duration = vitamioPlayer.getDuration();
			} else {
				playPosition = videoView.getCurrentPosition();
				centerBufferBar.setProgress(videoView.getBufferPercentage());
				smallBufferBar.setProgress(videoView.getBufferPercentage());
				duration = videoView.getDuration();
			}
			// The half-played log is sent once per loaded URL.
			if (!hasReportedHalf && duration > 0 && (double) playPosition / duration > 0.5) {
				hasReportedHalf = true;
				if (logListener != null && this.videoList != null && this.videoList.size() > currentIndex) {
					logListener.onHalfPlayed(this.courseId, this.videoList.get(currentIndex).getStrVideoID());// 播放器播放一半时上报日志
				}
			}
			updateProgressUi();
		}
	}

	/**
	 * Derives the timeline position from the local one unless a gesture seek is running, then
	 * updates the time text, the seek bar and the caption for the current local position.
	 */
	private void updateProgressUi() {
		if (!isSeeking) {
			seekPosition = toGlobalPosition(playPosition);
		}
		currentTimeView.setText(VideoUtils.getFormatTime(seekPosition));
		seekBar.setProgress((int) seekPosition);

		// A caption is shown only when the selected track has loaded, captions are not closed and
		// the track has text at this position.
		if (currentTrack != null && currentTrack.isLoaded() && !trackClosed) {
			if (TextUtils.isEmpty(currentTrack.getCaption(playPosition))) {
				captionView.setVisibility(View.GONE);
			} else {
				captionView.setVisibility(View.VISIBLE);
				captionView.setText(Html.fromHtml(currentTrack.getCaption(playPosition)));
			}
		} else {
			captionView.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts loading the current entry. An empty list shows a network-error toast and stops; an
	 * index outside the list falls back to index 0 at position 0. The source is handed to
	 * VideoUtils.convertCCID with the quality code, and its result reaches eventHandler.
	 */
	@Override
	public void startVideo(boolean isStartPlay) {

		if (videoList == null || videoList.size() <= 0 || (videoList.size() <= currentIndex || currentIndex < 0)) {
			if (videoList == null || videoList.size() <= 0) {
				LogUtil.nd("cd", "BaseVideoPlayer--startVideo()--");
				MediaToast.makeText(activity, R.string.net_error, 0).show();
				return;
			} else {
				currentIndex = 0;
				playPosition = 0;
			}
		}

		VideoUtils.convertCCID(activity, playerMode == DOWNLOADEDADAPTER, videoList.get(currentIndex)
				.getStrSource(), eventHandler, getQualityCode(), courseId, PlayerUtils.getDefaultHttpHeader(activity));

		String trackEn = videoList.get(currentIndex).getStrTrackEN();
		String trackZh = videoList.get(currentIndex).getStrTrackZH();

		// Both caches are marked unloaded first so the previous video's captions disappear until
		// the new tracks arrive. A track URL that is empty or the literal "null" disables its
		// spinner item and is not downloaded.
		zhTrackCache.setLoaded(false);
		enTrackCache.setLoaded(false);
		if (!TextUtils.isEmpty(trackEn) && !trackEn.equals("null")) {
			trackAdapter.setItemDisabled(TRACKEN_ADAPTER, false);
			VideoUtils.downloadTrace(trackEn, eventHandler, TRACK_EN_LOAD_ERROR);
		} else {
			trackAdapter.setItemDisabled(TRACKEN_ADAPTER, true);
		}

		if (!TextUtils.isEmpty(trackZh) && !trackZh.equals("null")) {
			trackAdapter.setItemDisabled(TRACKZH_ADAPTER, false);
			VideoUtils.downloadTrace(trackZh, eventHandler, TRACK_ZH_LOAD_ERROR);
		} else {
			trackAdapter.setItemDisabled(TRACKZH_ADAPTER, true);
		}

		// Setting the boxes last fires their listeners only if the state changes, which starts or
		// pauses the player and may log.
		autoPlayCheck.setChecked(isStartPlay);
		playPauseCheck.setChecked(isStartPlay);
	}

	@Override
	public void setVideoState(boolean isPlay) {
		// With Vitamio only the view has to exist; with the platform view a non-empty list is also
		// needed. The boxes are updated even when the player call is skipped.
		if (useVitamio ? vitamioPlayer != null
				: (videoView != null && videoList != null && videoList.size() > 0)) {
			if (isPlay) {
				if (useVitamio) {
					vitamioPlayer.start();
				} else {
					videoView.start();
				}
			} else {
				if (useVitamio) {
					vitamioPlayer.pause();
				} else {
					videoView.pause();
				}
			}
			if (logListener != null) {
				logListener.onVideoStateChanged(isPlay);
			}
		}
		autoPlayCheck.setChecked(isPlay);
		playPauseCheck.setChecked(isPlay);
	}

	/**
	 * Positions of the Chinese and English items in the track spinner, used to enable or disable
	 * them.
	 */
	private static final int TRACKZH_ADAPTER = 0;
	private static final int TRACKEN_ADAPTER = 1;

	@Override
	public void startVideo(boolean isStartPlay, int currentIndex, int currentPlayPosition) {
		this.currentIndex = currentIndex;
		this.playPosition = currentPlayPosition;
		this.seekBar.setProgress((int) toGlobalPosition(currentPlayPosition));

		startVideo(isStartPlay);
	}

	/**
	 * Position 1 gives 20; any other position, including -1 when nothing is selected, gives 10.
	 */
	private int getQualityCode() {
		return qualitySpinner.getSelectedItemPosition() == 1 ? 20 : 10;
	}

	/**
	 * 根据视频缓冲状态及横竖屏切换缓冲进度条
	 * 
	 * @param visible
	 */
	private void showBufferProgress(boolean visible) {
		// Hiding clears both bars; showing picks the centre bar in landscape and the small one in
		// portrait and fills it with the active player's buffer percentage.
		if (!visible) {
			centerBufferBar.setVisibility(View.GONE);
			smallBufferBar.setVisibility(View.GONE);
		} else {
			if (isLandscape) {
				centerBufferBar.setVisibility(View.VISIBLE);
				smallBufferBar.setVisibility(View.GONE);
			} else {
				centerBufferBar.setVisibility(View.GONE);
				smallBufferBar.setVisibility(View.VISIBLE);
			}
			if (useVitamio) {
				centerBufferBar.setProgress(vitamioPlayer.getBufferPercentage());
				smallBufferBar.setProgress(vitamioPlayer.getBufferPercentage());
			} else {
				centerBufferBar.setProgress(videoView.getBufferPercentage());
				smallBufferBar.setProgress(videoView.getBufferPercentage());
			}
		}
	}

	/**
	 * 字幕下载完成后加载字幕
	 * 
	 * @param url
	 *            字幕URL地址
	 */

	private void handleTraceLoaded(String url, int type) {

		// The message type picks the cache, and the downloaded URL is checked with
		// VideoUtils.checkValid against the current entry's track URL before it is loaded. A
		// loaded track becomes current only if its language is selected in the spinner. ret stays
		// false when neither check passes and is reported through onTrackLoaded.
		boolean ret = false;
		if (type == TRACK_EN_LOAD_ERROR && VideoUtils.checkValid(videoList.get(currentIndex).getStrTrackEN(), url)) {
			ret = enTrackCache.load(VideoUtils.getTraceParentPath(url), VideoUtils.getTraceFileName(url));

			if (trackSpinner.getSelectedItemPosition() == 1) {
				currentTrack = enTrackCache;
			}
		}
		if (type == TRACK_ZH_LOAD_ERROR && VideoUtils.checkValid(videoList.get(currentIndex).getStrTrackZH(), url)) {
			ret = zhTrackCache.load(VideoUtils.getTraceParentPath(url), VideoUtils.getTraceFileName(url));

			if (trackSpinner.getSelectedItemPosition() == 0) {
				currentTrack = zhTrackCache;
			}
		}

		notifyTraceState(ret);
	}

	private void notifyTraceState(boolean trackOk) {
		if (logListener != null) {
			logListener.onTrackLoaded(trackOk);
		}
	}

	/**
	 * 初始化不同清晰度发送到日志的字段的名称集合。
	 */
	private void initQualityLog() {
		// Must run before getLogVideoQuality, which indexes into this array.
		qualityLogNames = activity.getResources().getStringArray(R.array.video_quality_log);
	}

	private String[] qualityLogNames;

	/**
	 * 根据当前视频清晰度返回发送日志所用参数
	 * 
	 * @return
	 */
	@Override
	public String getLogVideoQuality() {
		// Only a position above 0 that fits the array returns a named entry; position 0, -1 or an
		// out-of-range index all give "quality10".
		int position = qualitySpinner.getSelectedItemPosition();
		if (position != -1 && position > 0 && position < qualityLogNames.length) {
			return qualityLogNames[position];
		} else
			return "quality10";
	}

	/**
	 * 获取播放列表视视频总时长
	 * 
	 * @return
	 */
	@Override
	public long getLogVideoLength() {
		// Seconds from the seek bar maximum; when that is under 1000 ms, and so truncates to 0,
		// totalDuration is used instead.
		long ret = seekBar.getMax() / 1000;

		return ret == 0 ? totalDuration / 1000 : ret;
	}

	/**
	 * 转换全局播放时间为指定视频时间
	 * 
	 * @return
	 */
	private long toLocalPositionInt(int globalPosition) {
		// Like toLocalPosition, but it does not switch entries and adjusts by the current index.
		// For an entry after the current one it adds the length of the entry before it when that
		// is entry 1 or later; for an entry before the current one it returns 0. With lengths 60,
		// 90 and 30 s, current index 0 and 160000 ms, it finds entry 2 at 10000 and adds 90000,
		// giving 100000.
		long position;
		int globalAccumPos;
		if (videoList != null && videoList.size() > 0) {
			globalAccumPos = 0;
			for (int i = 0; i < videoList.size(); ++i) {
				int videoLen = videoList.get(i).getIntLength() * 1000;
				globalAccumPos += videoLen;
				if (globalAccumPos >= globalPosition) {
					position = globalPosition - (globalAccumPos - videoLen);
					if (currentIndex < i)// 如果是跳转则将当前条目时间加入
					{
						if (i - 1 > 0 && i - 1 < videoList.size()) {
							position += videoList.get(i - 1).getIntLength() * 1000;
						}
					}
					if (currentIndex > i) {
						position = 0;
					}
					return position;
				}
			}
		} else {
			globalAccumPos = 0;
		}

		// 播放最后一条视频时（即播放完毕），globalPosition为视频总长度
		// 返回视频最后一条的时长
		if (globalAccumPos > 0 && videoList != null && videoList.size() > 1 && globalAccumPos < globalPosition) {
			position = globalPosition - (globalAccumPos - videoList.get(videoList.size() - 1).getIntLength() * 1000);
		} else {
			position = globalPosition;
		}

		return position;
	}

	/**
	 * 获取播放列表当前视频时间
	 * 
	 * @return
	 */
	@Override
	public double getLogVideoCurrentPosition() {
		// Reads the seek bar rather than the player, so it reflects a drag or gesture seek in
		// progress; the result is in seconds.
		return toLocalPositionInt(seekBar.getProgress()) / 1000.0;
	}

	/**
	 * 获取当前视频总时长
	 * 
	 * @param position
	 * @return
	 */
	public long getCurrentVideoTotalLength(int position) {
		// Returns 0 for an empty list or an index past its end.
		long ret = 0;
		if (videoList != null && videoList.size() > 0 && position < videoList.size()) {
			ret = videoList.get(position).getIntLength() * 1000;
		}
		return ret;
	}

	/**
	 * 获取下标
	 * 
	 * @param progress
	 * @param oldIndex
	 * @return
	 */
	public int getLogVideoIndex(long progress, int oldIndex) {
		// Returns the index of the entry containing the progress, or oldIndex when the list is
		// empty or the progress lies beyond the total length.
		int index = oldIndex;
		if (videoList != null && videoList.size() > 0) {

			int globalAccumPos = 0;
			for (int i = 0; i < videoList.size(); ++i) {
				int videoLen = videoList.get(i).getIntLength() * 1000;
				globalAccumPos += videoLen;
				if (globalAccumPos >= progress) {// 跳转的时间在i视频范围内
					if (oldIndex != i) {// 如果当前位置视频下标和之前视频下标不同
						index = i;
					}
					break;
				}
			}

		}

		return index;
	}

	/**
	 * 获取播放倍速
	 * 
	 * @return
	 */
	@Override
	public float getLogPlaybackRate() {
		return playRate;
	}

	/**
	 * 获取当前视频Url
	 * 
	 * @return
	 */
	@Override
	public String getLogCurrentUrl() {
		// Returns an empty string when the current index is outside the list.
		return videoList != null && videoList.size() > currentIndex ? videoList.get(currentIndex).getStrSource() : "";
	}

	/**
	 * 获取当前视频ID
	 * 
	 * @return
	 */
	@Override
	public String getLogCurrentVideoID() {
		return videoList != null && videoList.size() > currentIndex ? videoList.get(currentIndex).getStrVideoID() : "";
	}

	/**
	 * 获取当前字幕
	 * 
	 * @return
	 */
	@Override
	public String getLogCurrentTrack() {
		// A language is reported only once its track has loaded; otherwise the result is an empty
		// string, and position 2 gives "close".
		int position = trackSpinner.getSelectedItemPosition();

		if (position == 0) {
			return zhTrackCache == null ? "" : zhTrackCache.isLoaded() ? "zh" : "";
		} else if (position == 1) {
			return enTrackCache == null ? "" : enTrackCache.isLoaded() ? "en" : "";
		} else if (position == 2) {
			return "close";
		}
		return "";
	}

	/**
	 * 获取当前课件所有字幕，以/分割
	 * 
	 * @return
	 */
	@Override
	public String getLogAllTrack() {
		// Lists the tracks the current entry offers: both give "zh/en", only English gives "/en",
		// none gives "".
		String ret = "";
		if (videoList != null && videoList.size() > currentIndex) {
			String trackZH = videoList.get(currentIndex).getStrTrackZH();
			if (!TextUtils.isEmpty(trackZH) && !trackZH.equals("null")) {
				ret += "zh";
			}
			String trackEN = videoList.get(currentIndex).getStrTrackEN();
			if (!TextUtils.isEmpty(trackEN) && !trackEN.equals("null")) {
				ret += "/en";
			}
		}
		return ret;
	}

	/**
	 * 获取序列ID
	 * 
	 * @return
	 */
	@Override
	public String getLogSequenceId() {
		return sequenceId;
	}

	/**
	 * 销毁播放器
	 */
	@Override
	public void release() {
		// Stopping the timer ends periodic heartbeats and removing UPDATE_PROGRESS ends the
		// progress loop before playback stops.
		connectivityHelper.stop();
		if (eventHandler != null) {
			eventHandler.removeMessages(UPDATE_PROGRESS);
		}

		if (useVitamio) {
			vitamioPlayer.resume();
			if (vitamioPlayer != null) {
				vitamioPlayer.stopPlayback();
			}
		} else {
			if (videoView != null) {
				videoView.stopPlayback();
			}
		}
	}

	/**
	 * Snapshot of index, video id, player position and source used by the heartbeat code; the
	 * source is filled only when the index is inside the list.
	 */
	public PlayeringDataBean getPlayeringDataBean() {
		PlayeringDataBean bean = new PlayeringDataBean();
		bean.setIntVideoPosition(currentIndex);
		bean.setStrVideoID(getLogCurrentVideoID());

		if (useVitamio) {
			bean.setStrVideoPlayeringTime(vitamioPlayer.getCurrentPosition());
		} else {
			bean.setStrVideoPlayeringTime(videoView.getCurrentPosition());
		}

		if (videoList != null && currentIndex >= 0 && currentIndex < videoList.size()) {
			bean.setStrCCID(videoList.get(currentIndex).getStrSource());
		}
		return bean;
	}

	/**
	 * Applies only to the platform view; the Vitamio view is sized through setVideoLayout.
	 */
	public void setFixSize(int w, int h) {
		if (!useVitamio) {
			videoView.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
			videoView.getHolder().setFixedSize(w, h);
		}
	}

	/**
	 * 设置播放数据源，章节导航直接跳到某个章节播放时使用 列表（多个视频）播放
	 * 
	 * @param videos
	 * @param lastPlayerPosition
	 */
	@Override
	public void setDataSource(List<VideoBaseBean> videos, OtherParamsBean lastPlayerPosition) {
		// Logs a stop if the active player is playing with auto-play on, then applies the saved
		// parameters and loads the list, whose matching video id may override the index taken from
		// the parameters.
		hasStarted = false;
		if (autoPlayCheck.isChecked() && useVitamio && vitamioPlayer.isPlaying() && logListener != null) {
			logListener.onPlayStop();
		}
		if (autoPlayCheck.isChecked() && !useVitamio && videoView.isPlaying() && logListener != null) {
			logListener.onPlayStop();
		}

		applyParams(lastPlayerPosition);
		loadVideoList(videos, lastPlayerPosition.getStrVideoId());
	}

	/**
	 * The saved index is used only when no video id is given, because loadVideoList locates the
	 * entry by id otherwise. The saved position, sequence id, title and chapter selection are
	 * applied in every case.
	 */
	private void applyParams(OtherParamsBean lastPlayerPosition) {
		if (TextUtils.isEmpty(lastPlayerPosition.getStrVideoId())) {
			currentIndex = lastPlayerPosition.getIntIndex();
		}
		playPosition = lastPlayerPosition.getIntPosition();
		sequenceId = lastPlayerPosition.getStrSequendID();

		titleView.setText(lastPlayerPosition.getStrTitle());
		chapterPopup.adapter.setPosition(lastPlayerPosition.getSequencePos());
		chapterPopup.adapter.notifyDataSetChanged();
	}

	/**
	 * 设置播放数据源，每次调用，清除原来的播放列表； 列表（多个视频）播放
	 * 
	 * @param videos
	 */
	@Override
	public void setDataSource(List<VideoBaseBean> videos) {
		// With no video id loadVideoList sets the index back to 0 whenever videos is non-null.
		loadVideoList(videos, "");
	}

	/**
	 * Pauses, replaces the list, recomputes totalDuration and the seek bar points, and shows the
	 * saved playPosition on the timeline. The id search runs only for a non-empty id and more than
	 * one entry; if the id is not found the index ends equal to the list size, which startVideo
	 * later treats as out of range and restarts at index 0, position 0. A null list leaves the
	 * list empty and the index unchanged.
	 */
	private void loadVideoList(List<VideoBaseBean> videos, String videoId) {
		if (useVitamio) {
			if (vitamioPlayer != null) {
				vitamioPlayer.pause();
			}
		} else {
			if (videoView != null) {
				videoView.pause();
			}
		}

		videoList.clear();
		totalDuration = 0;
		int curIndex = 0;
		List<Integer> points = new ArrayList<Integer>();
		if (videos != null) {

			for (int i = 0; i < videos.size(); ++i) {
				if (!TextUtils.isEmpty(videoId) && videos.size() > 1) {
					if (videoId.equals(videos.get(i).getStrVideoID())) {
						break;
					} else {
						curIndex++;
					}
				}
			}
			for (int i = 0; i < videos.size(); ++i) {
				videoList.add(videos.get(i));
				totalDuration += videos.get(i).getIntLength() * 1000;
				points.add(videos.get(i).getIntLength() * 1000);
			}
			currentIndex = curIndex;
		}

		seekBar.setPoints(points);
		seekBar.setMax((int) totalDuration);
		totalTimeView.setText(VideoUtils.getFormatTime(totalDuration));

		seekBar.setProgress((int) toGlobalPosition(playPosition));
	}

	/**
	 * 设置播放数据源，章节导航直接跳到某个章节播放时使用 单个视频播放
	 * 
	 * @param loadedVideo
	 * @param lastPlayerPosition
	 */
	@Override
	public void setDataSource(VideoBaseBean loadedVideo, OtherParamsBean lastPlayerPosition) {
		// Applies the saved parameters before loading, so the saved playPosition is what the seek
		// bar shows.
		applyParams(lastPlayerPosition);
		loadSingleVideo(loadedVideo);
	}

	/**
	 * 设置播放数据源，每次调用，清除原来的播放列表； 单个视频播放
	 * 
	 * @param loadedVideo
	 */
	private void loadSingleVideo(VideoBaseBean loadedVideo) {
		// Replaces the list with this one video; a null argument is ignored and leaves everything
		// as it was.
		if (loadedVideo != null) {
			if (useVitamio) {
				if (vitamioPlayer != null) {
					vitamioPlayer.pause();
				}
			} else {
				if (videoView != null) {
					videoView.pause();
				}
			}

			videoList.clear();
			videoList.add(loadedVideo);
			currentIndex = 0;
			// totalDuration is then overwritten with the length in milliseconds, like the total
			// in loadVideoList.
			if (loadedVideo.getIntLength() <= 0) {
				totalDuration = 0;
			}
			totalDuration = loadedVideo.getIntLength() * 1000;

			List<Integer> points = new ArrayList<Integer>();
			points.add((int) totalDuration);

			seekBar.setPoints(points);
			seekBar.setMax((int) totalDuration);
			totalTimeView.setText(VideoUtils.getFormatTime(totalDuration));
			seekBar.setProgress((int) toGlobalPosition(playPosition));

		}
	}

	/**
	 * 设置播放数据源（播放单个线上视频，播放列表用第一个接口） 设置播放数据源，每次调用，会清除原来的播放列表
	 * 单个视频播放
	 * 
	 * @param videoUrl
	 */
	@Override
	public void setDataSource(String videoUrl) {
		// Only swaps the list for a bean holding the URL; totalDuration, the seek bar and the
		// index keep their old values, and an empty URL changes nothing.
		if (!TextUtils.isEmpty(videoUrl)) {
			videoList.clear();
			VideoBaseBean videoBaseBean = new VideoBaseBean();
			videoBaseBean.setStrSource(videoUrl);

			videoList.add(videoBaseBean);
		}
	}

	/**
	 * 设置播放数据源，每次调用，清除原来的播放列表； 单个视频播放
	 * 
	 * @param loadedVideo
	 */
	@Override
	public void setDataSource(VideoBaseBean loadedVideo) {
		loadSingleVideo(loadedVideo);
	}

	/**
	 * 视频是否正在播放中
	 * 
	 * @return true 正在播放中;
	 */
	@Override
	public boolean isPlaying() {
		// Asks whichever view is active.
		return useVitamio ? vitamioPlayer.isPlaying() : videoView.isPlaying();
	}

	/**
	 * 暂停播放
	 */
	@Override
	public void pause() {
		if (useVitamio) {
			vitamioPlayer.pause();
		} else {
			videoView.pause();
		}
	}

	public void setOnVideoPauseListener(VideoPauseListener listener) {

		videoPauseListener = listener;
	}

	/**
	 * Closes a Spinner's open dropdown by reading its private "mPopup" field through reflection;
	 * any failure, such as a missing field or a popup of another type, is printed and ignored.
	 */
	private void dismissSpinnerPopup(Spinner sp) {
		try {
			Field field = sp.getClass().getDeclaredField("mPopup");
			field.setAccessible(true);
			ListPopupWindow popup = (ListPopupWindow) field.get(sp);
			if (popup != null) {
				popup.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bound to the constructing thread's Looper, so every case runs on that thread; player
	 * callbacks, VideoUtils and the player's own methods report back through these messages.
	 */
	private Handler eventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_LAYOUT:
				// The auto-hide is skipped while the chapter popup is open.
				if (!chapterPopup.isShowing()) {
					setLayoutVisible(View.GONE);
					if (playerListener != null) {
						playerListener.onTouchUIChange(View.GONE);
					}
				}
				break;
			case UPDATE_PROGRESS:
				// The message re-posts itself with no delay, so progress refreshes continuously
				// while playing; removing first keeps at most one copy queued. During a seek-bar
				// drag the loop ends until onStopTrackingTouch posts it again.
				if (!isTouching) {// 检测是否拖动
					updatePlaybackProgress();

					removeMessages(UPDATE_PROGRESS);
					sendEmptyMessage(UPDATE_PROGRESS);
				}
				break;
			// Both messages set a new URL: the CDN field and half-played flag are reset, the URI
			// is set on the active view, isPrepared is cleared until the next prepare, and the
			// player starts or pauses according to the auto-play box.
			case INFO_VITAMIO_START_PLAYING:
			case CC_JSON_GOT:
				currentCdn = msg.obj.toString();
				if (msg.what == INFO_VITAMIO_START_PLAYING && logListener != null) {
					logListener.onVideoUrlGot(msg.obj.toString());
				}
				errorHint.setVisibility(View.GONE);
				hasReportedHalf = false;
				if (useVitamio) {
					LogUtil.d(TAG, "msg.obj.toString()：" + msg.obj.toString());
					try {
						vitamioPlayer.setVideoURI(Uri.parse(msg.obj.toString()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					videoView.setVideoURI(Uri.parse(msg.obj.toString()));

				}
				isPrepared = false;
				if (logListener != null) {
					logListener.onVideoUriSet();
				}
				if (autoPlayCheck.isChecked()) {
					if (useVitamio) {
						vitamioPlayer.start();
					} else {
						videoView.start();
					}
					sendEmptyMessage(UPDATE_PROGRESS);
				} else {

					if (useVitamio) {
						vitamioPlayer.pause();
					} else {
						videoView.pause();
					}
				}
				break;
			case TRACK_ZH_LOADED:
				if (msg.obj.toString().equals(videoList.get(currentIndex).getStrTrackZH())
						&& trackSpinner.getSelectedItemPosition() == 0) {
				}
				break;
			case TRACK_EN_LOADED:
				if (msg.obj.toString().equals(videoList.get(currentIndex).getStrTrackEN())
						&& trackSpinner.getSelectedItemPosition() == 1) {
				}
				break;
			// Runs one second after the last gesture; it hides the centre overlay and, if Vitamio
			// is still buffering, shows the buffer bar in its place.
			case REFRESH_BUFFER:
				centerLayout.setVisibility(View.GONE);
				if (useVitamio && vitamioPlayer.isBuffering()) {
					centerImage.setVisibility(View.GONE);
					centerProgress.setVisibility(View.GONE);
					centerText.setVisibility(View.GONE);
					showBufferProgress(true);
				}
				break;
			// Shows the retry hint and logs a "url_error" with the message text, or an empty
			// string when there is none.
			case QUALITY_ERROR:
				errorHint.setVisibility(View.VISIBLE);
				VideoUtils.postVideoErrorLog(activity, getLogCurrentUrl(), courseId, getQualityCode(), "", "url_error",
						msg.obj == null ? "" : msg.obj.toString());
				break;
			// Both track messages are logged with the URL and then loaded through
			// handleTraceLoaded with the matching type.
			case TRACK_ZH_LOAD_ERROR:
				if (logListener != null) {
					logListener.onTrackZhLoaded(msg.obj.toString());
				}

				handleTraceLoaded(msg.obj.toString(), TRACK_ZH_LOAD_ERROR);
				break;
			case TRACK_EN_LOAD_ERROR:
				if (logListener != null) {
					logListener.onTrackEnLoaded(msg.obj.toString());
				}

				handleTraceLoaded(msg.obj.toString(), TRACK_EN_LOAD_ERROR);
				break;
			case SOCKET_ERROR:
				if (logListener != null) {
					logListener.onSocketError(msg.obj.toString());
				}
				break;
			case MSG_VIDEO_BAD:
				if (playerMode == DOWNLOADEDADAPTER) {
					MediaToast.makeText(activity, R.string.local_video_bad_stop, 0).show();
				} else {
					MediaToast.makeText(activity, R.string.local_video_bad_online, 0).show();
				}
				break;
			// Each of these cases sends one heartbeat event named after the player state it
			// reports.
			case VITAMIO_QUALITY_START:
				sendHeartBeatEvent("stalled");
				break;
			case VITAMIO_BUFFERING_START:
				sendHeartBeatEvent("waiting");
				break;
			case VITAMIO_BUFFERING_END:
				sendHeartBeatEvent("loadeddata");
				break;
			case VITAMIO_ERROR:
				sendHeartBeatEvent("error");
				break;
			case VITAMIO_RENDERING_START:
				sendHeartBeatEvent("loadstart");
				break;
			case HEARTBEAT_RATE_CHANGE:
				sendHeartBeatEvent("ratechang");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void reset() {
		if (eventHandler != null) {
			eventHandler.removeMessages(INFO_VITAMIO_START_PLAYING);
			eventHandler.removeMessages(UPDATE_PROGRESS);

		}
		if (useVitamio) {
			if (vitamioMediaPlayer != null) {
				vitamioMediaPlayer.reset();
			}
		} else {
			if (androidMediaPlayer != null) {
				androidMediaPlayer.reset();
			}
		}
	}

	/**
	 * Keeps the view in the layout but with zero width, so views aligned to it stay in place;
	 * params that are not RelativeLayout params cause a printed, ignored exception.
	 */
	private void collapseViewWidth(final View v) {
		try {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();

			params.width = 0;
			v.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs a stop only if playback was meant to be running.
	 */
	public void onPageClose() {

		if (logListener != null && autoPlayCheck.isChecked()) {
			logListener.onPlayStop();
		}
	}

	/**
	 * Moves each spinner dropdown 40dp down, only on API levels above 19.
	 */
	private void setPopupOffsets() {
		if (Build.VERSION.SDK_INT > 19) {
			if (qualitySpinner != null) {
				qualitySpinner.setDropDownVerticalOffset(PlayerUtils.dip2px(activity, 40));
			}
			if (playRateSpinner != null) {
				playRateSpinner.setDropDownVerticalOffset(PlayerUtils.dip2px(activity, 40));
			}
			if (trackSpinner != null) {
				trackSpinner.setDropDownVerticalOffset(PlayerUtils.dip2px(activity, 40));
			}
		}
	}

	/**
	 * Shows or hides the quality spinner together with its separator; nothing happens if either
	 * view was not found.
	 */
	public void showQuality(boolean isShow) {
		if (qualitySpinner != null && separator != null) {
			if (isShow) {
				qualitySpinner.setVisibility(View.VISIBLE);
				separator.setVisibility(View.VISIBLE);
			} else {
				qualitySpinner.setVisibility(View.GONE);
				separator.setVisibility(View.GONE);
			}
		}
	}
}
