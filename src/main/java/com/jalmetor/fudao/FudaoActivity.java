/*
 * Hosts a live tutoring session on a shared drawing board. It exits at once unless a FudaoNetlib
 * instance exists; otherwise it builds the DrawPlate and a FudaoController. When the window first
 * gains focus, it computes globalScale, the ratio between remote and local coordinates, and
 * registers the processors that turn incoming packages into the Runnable tasks declared here.
 * Those tasks apply remote sync data, lines, gestures, rotations, PDFs, write locks and recording
 * state to the plate and to an optional DockView. Local edits go back out through
 * onNeedSendToRemote: coordinates are divided by globalScale before sending and multiplied by it
 * on receipt. The speakForbidden flag gates inserting, dock selection and the dock drawer, and
 * onDestroy undoes what onCreate set up.
 */
package com.jalmetor.fudao;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aifudao.fudaolib.R;
import com.jalmetor.NetLib.DataWrap;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.NetLib.NetPackage;
import com.jalmetor.NetLib.NetworkStateListener;
import com.jalmetor.NetLib.ResourceRequestPkg;
import com.jalmetor.NetLib.SyncCoData;
import com.jalmetor.NetLib.SyncCoDataBuilder;
import com.jalmetor.NetLib.SyncRotatePkg;
import com.jalmetor.NetLib.process.ActivityProcessor;
import com.jalmetor.NetLib.process.ClosedProcessor;
import com.jalmetor.NetLib.process.DefaultProcessor;
import com.jalmetor.NetLib.process.DrawLinesProcessor;
import com.jalmetor.NetLib.process.GestureProcessor;
import com.jalmetor.NetLib.process.PdfProcessor;
import com.jalmetor.NetLib.process.RotatePkgProcessor;
import com.jalmetor.NetLib.process.RotateProcessor;
import com.jalmetor.NetLib.process.StartRecordingProcessor;
import com.jalmetor.NetLib.process.StopRecordingProcessor;
import com.jalmetor.NetLib.process.SyncCoDataProcessor;
import com.jalmetor.NetLib.process.WriteLockProcessor;
import com.jalmetor.activity.BaseActivity;
import com.jalmetor.activity.assist.FudaoLauncher;
import com.jalmetor.broadcast_receiver.NetworkStateFudaoReceiver;
import com.jalmetor.core.BitmapCallback;
import com.jalmetor.core.NeedSyncListener;
import com.jalmetor.draw_plate_core.DrawLines;
import com.jalmetor.draw_plate_core.DrawPlate;
import com.jalmetor.fudao.audio.AudioManager2;
import com.jalmetor.network.BitmapResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.resource.ResourceFormat;
import com.jalmetor.resource.ResourceInsertTask;
import com.jalmetor.resource.ResourceItem;
import com.jalmetor.resource.ResourceListDialog;
import com.jalmetor.util.AppCleanup;
import com.jalmetor.util.BitmapIO;
import com.jalmetor.util.FileCacheUtil;
import com.jalmetor.util.LogUtil2;
import com.jalmetor.util.ToastUtil;
import com.jalmetor.view.EvaluateView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FudaoActivity extends BaseActivity implements NeedSyncListener,
		FloatSelectView.SelectListener {
	/**
	 * Values for updateActiveState: INACTIVE shows a clickable request-to-speak icon, WAITING
	 * shows a non-clickable pending icon, and HIDDEN takes the icon out of the layout.
	 */
	private static final int STATE_INACTIVE = 1;
	private static final int STATE_WAITING = 2;
	private static final int STATE_HIDDEN = 3;

	/**
	 * Intent extra keys read by readScreenSize; a missing extra comes back as -1.
	 */
	public static final String KEY_LOCAL_WIDTH = "lw";
	public static final String KEY_MAX_WIDTH = "mw";
	public static final String KEY_MAX_HEIGHT = "mh";
	/**
	 * Written as true on every save, so onCreate can tell a recreation from a first launch.
	 */
	private static final String KEY_IS_RESTART = "isRestart";

	private Context context;

	private RelativeLayout rootLayout;
	private LinearLayout toolsBarLayout;
	private DrawPlate drawPlate;
	private FudaoController controller;
	private DockView dockView;
	private PdfDrawTask pdfTask;
	/**
	 * Zero means the scale has not been computed yet; onWindowFocusChanged tests for zero so its
	 * one-time setup runs only on the first focus.
	 */
	private float globalScale = 0;
	private NetworkStateFudaoReceiver networkStateReceiver;
	private ProgressDialog loadingDialog;
	private int screenWidth;
	private int screenHeight;
	private ImageView faceImage;
	private ImageSelectView imageSelectView;
	private View changeModeView;
	private ResourceListDialog resourceDialog;
	private ImageButton micButton;
	private Chronometer recordingTimer;

	/**
	 * Set only by disableWriting and enableWriting. While true, it blocks image insertion and dock
	 * selection and hides the dock drawer.
	 */
	private boolean speakForbidden = false;
	private ImageView activeStateImage;

	private FudaoNetlib netlib = null;
	/**
	 * When true, onWindowFocusChanged skips reloading the avatar, the question picture and the
	 * headset hint.
	 */
	private boolean restarted = false;
	public boolean isClosing = false;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Pages are saved together with the flag, so a recreated activity keeps its drawing;
		// onCreate clears the draw cache only when the flag is absent.
		super.onSaveInstanceState(outState);
		outState.putBoolean(KEY_IS_RESTART, true);
		drawPlate.saveCurrentPages();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 如果已经没有live对象了，就退出
		if (!FudaoNetlib.hasInstance()) {
			this.finish();
			return;
		}
		// 如果是已启动的，现在为重新启动，则恢复之前的状态
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean(KEY_IS_RESTART)) {
			restarted = true;
		} else {
			// Only a fresh start clears the drawing cache; a restart keeps it so the pages saved
			// in onSaveInstanceState survive.
			restarted = false;
			// 清理缓存
			FileCacheUtil.clearDrawCache();
		}
		context = this;
		// 读取屏幕参数

		readScreenSize();
		// 保持屏幕一直开启
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.fudao_layout);
		rootLayout = (RelativeLayout) findViewById(R.id.fudao);
		toolsBarLayout = (LinearLayout) findViewById(R.id.fudaoToolsBarLayout);
		drawPlate = (DrawPlate) findViewById(R.id.aifudaodrawer);
		// The plate reports local edits back through onNeedSendToRemote and onNeedSendToLocal on
		// this activity.
		drawPlate.setOnNeedSyncCoData(this);
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// 设置广播的优先级
		filter.setPriority(50);
		// Registered here and unregistered in onDestroy, which must stay paired with this call.
		networkStateReceiver = new NetworkStateFudaoReceiver();
		registerReceiver(networkStateReceiver, filter);
		controller = new FudaoController(this, drawPlate);
		netlib = FudaoNetlib.getInstance();
		netlib.setNetworkStateListener(new NetworkStateListener(this, true));
		// The controller shares the process-wide netlib; the small sync interval set next is
		// switched back to large in onDestroy.
		controller.setNetlib(netlib);
		// 同步间隔调小
		netlib.setAsyncIntervalToSmall();
		// 恢复之前保存的状态
		if (savedInstanceState != null) {
			// The controller is restored only after setNetlib, so it already has its network
			// handle.
			controller.restoreState(savedInstanceState);
		}
		// Audio started here is stopped in onDestroy, as is the wifi lock acquired below.
		AudioManager2.getInstance().start();
		// 初始化按钮
		initButtons();
		// 初始化申请发言按钮
		initActiveButton();
		// 不让wifi休眠
		acquireWifiLock();
	}

	/**
	 * Finds the toolbar buttons and hides those the current role and user parameters do not allow.
	 * Clicks go to the two shared listeners; the scroll buttons also get the controller's touch
	 * listener for continuous scrolling.
	 */
	private void initButtons() {
		final ImageButton upButton = (ImageButton) findViewById(R.id.scrollupimageButton);
		final ImageButton downButton = (ImageButton) findViewById(R.id.scrolldownimageButton);
		final ImageButton insertButton = (ImageButton) findViewById(R.id.insertimageButton);
		final ImageButton blackPaintButton = (ImageButton) findViewById(R.id.blackpaintButton);
		final ImageButton redPaintButton = (ImageButton) findViewById(R.id.redpaintButton);
		final ImageButton greenPaintButton = (ImageButton) findViewById(R.id.greenpaintButton);
		final ImageButton bluePaintButton = (ImageButton) findViewById(R.id.bluepaintButton);
		final ImageButton selectButton = (ImageButton) findViewById(R.id.selectButton);
		final ImageButton infoButton = (ImageButton) findViewById(R.id.infoButton);
		final ImageButton closeForcelyButton = (ImageButton) findViewById(R.id.closeforcelyButton);
		micButton = (ImageButton) findViewById(R.id.micSwitchButton);
		recordingTimer = (Chronometer) findViewById(R.id.recordingTime);

		infoButton.setVisibility(View.GONE);
		// The mic tag must hold a Boolean before the first click, because onSwitchMic casts it;
		// false means not recording.
		if (isTeacherMode()) {
			micButton.setTag(false);
		} else { // 学生端没有重制按钮
			((Button) findViewById(R.id.resetAllPageButton))
					.setVisibility(View.GONE);
			micButton.setVisibility(View.GONE);
			recordingTimer.setVisibility(View.GONE);
		}

		// 获取资料按钮
		ImageButton datumButton = (ImageButton) findViewById(R.id.datumButton);
		FudaoNetlib instance = FudaoNetlib.getInstance();
		// Students see the resource button only when the teacher-function flag is on for them.
		if (instance.userParams.usertype == FudaoLauncher.UserType.STUDENT
				&& !instance.getUserParams().doesOpenTeacherFunctionForStudent) {
			datumButton.setVisibility(View.GONE);
		}
		// 隐藏插入小图片按钮
		if (instance.getUserParams().doesDisableImageSelectorFeature) {
			insertButton.setVisibility(View.GONE);
		}
		// 学生端隐藏旋转按钮
		if (netlib.getUserParams().usertype == FudaoLauncher.UserType.STUDENT) {
			findViewById(R.id.rotateImageButton).setVisibility(View.GONE);
		}

		// 为按钮注册监听器
		insertButton.setOnClickListener(toolClickListener);
		blackPaintButton.setOnClickListener(paintClickListener);
		redPaintButton.setOnClickListener(paintClickListener);
		greenPaintButton.setOnClickListener(paintClickListener);
		bluePaintButton.setOnClickListener(paintClickListener);
		upButton.setOnClickListener(toolClickListener);
		downButton.setOnClickListener(toolClickListener);
		selectButton.setOnClickListener(toolClickListener);
		infoButton.setOnClickListener(toolClickListener);
		closeForcelyButton.setOnClickListener(toolClickListener);
		// 连续滚动
		upButton.setOnTouchListener(controller.getScrollTouchListener());
		downButton.setOnTouchListener(controller.getScrollTouchListener());
	}

	/**
	 * Clicking the request icon switches it to waiting and sends ToBeActive. After 60 seconds it
	 * falls back to inactive, and so becomes clickable again, if writing is still forbidden by
	 * then.
	 */
	private void initActiveButton() {
		this.setWantActiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateActiveState(STATE_WAITING);
				// The one-shot timer cancels itself inside run so its thread ends. The UI change
				// is posted to rootLayout because a TimerTask does not run on the UI thread.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() { // 时钟
					@Override
					public void run() {
						timer.cancel();
						if (rootLayout != null) {
							rootLayout.post(new Runnable() { // 转为ui线程
										@Override
										public void run() {
											if (speakForbidden)
												updateActiveState(STATE_INACTIVE);
										}
									});
						}
					}
				}, 60 * 1000);
				// The session id is added to the command only when one is known.
				String sessionID = netlib.fudaoVerifiedSessionId;
				if (sessionID == null) {
					netlib.sendControllCommand("ToBeActive");
				} else {
					netlib.sendControllCommand("ToBeActive", sessionID);
				}
			}
		});
	}

	/**
	 * True only for fudaoType 2 with a teacher user. Every other combination is treated as
	 * student-like, which for example hides the reset and mic controls.
	 */
	private boolean isTeacherMode() {
		FudaoNetlib.NetlibParams param = netlib.getUserParams();
		int fudaoType = param.fudaoType;
		final FudaoLauncher.UserType userType = param.usertype;
		return fudaoType == 2
				&& userType == FudaoLauncher.UserType.TEACHER;
	}

	/**
	 * True only for fudaoType 0, a student user and a non-empty picture URL.
	 */
	private boolean hasStudentPic() {
		FudaoNetlib.NetlibParams param = netlib.getUserParams();
		int fudaoType = param.fudaoType;
		String pictureUrl = param.picUrl;
		final FudaoLauncher.UserType userType = param.usertype;
		return fudaoType == 0 && userType == FudaoLauncher.UserType.STUDENT
				&& !TextUtils.isEmpty(pictureUrl);
	}

	/**
	 * 教师模式需要加载,老师/学生端的图片
	 */
	private void loadTeacherPic() {
		// Shows a non-cancelable spinner in teacher mode or when a student picture exists, then
		// always requests param.picUrl. Both callbacks dismiss the spinner if one is set, and a
		// non-null bitmap on success goes to the controller.
		if (isTeacherMode()) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(false);
			loadingDialog.setMessage("正在加载学生问题，请稍候...");
			loadingDialog.show();
		} else if (hasStudentPic()) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(false);
			loadingDialog.setMessage("正在加载问题，请稍候...");
			loadingDialog.show();
		}
		FudaoNetlib.NetlibParams param = netlib.getUserParams();
		BpServer server = new BpServer(
				new BitmapCallback() {
					@Override
					public void onSuccess(BitmapResult bitmapResult) {
						if (loadingDialog != null)
							loadingDialog.dismiss();
						Bitmap bitmap = bitmapResult.getBitmap();
						if (bitmap != null) {
							controller.setQuestionBitmap(bitmap);
						}
					}

					@Override
					public void onFailure(final BitmapResult bitmapResult) {
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}
				}, "");
		server.loadBitmap(param.picUrl);
	}

	/**
	 * 自己屏幕匹配长宽度
	 */
	private void readScreenSize() {
		// -1 marks a missing extra. Only lw and mw are checked, and lw is read only for that
		// check; the stored width and height are the max values.
		final int lw = getIntent().getIntExtra(KEY_LOCAL_WIDTH, -1);
		final int mw = getIntent().getIntExtra(KEY_MAX_WIDTH, -1);
		final int mh = getIntent().getIntExtra(KEY_MAX_HEIGHT, -1);
		if (lw == -1 || mw == -1) {
			ToastUtil.showNotice(this, "无法取得屏幕参数.");
		}
		screenWidth = mw;
		screenHeight = mh;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs once, on the first focus, when the plate has its size. The processors are
		// registered after the scale exists because the sync and rotate processors receive
		// globalScale by value when they are constructed.
		if (globalScale == 0 && hasFocus) {
			globalScale = drawPlate.calculationScaleAndLayoutPlate(
					screenWidth, screenHeight);
			// Registration happens on restarts too; only the loads and the toast below are
			// skipped.
			registerReceiveProcessors();
			if (!restarted) {
				loadTeacherAvatar();
				loadTeacherPic();
				ToastUtil.showIconMessage(this, R.drawable.headset_48,
						"戴上耳机，辅导效果会更好！", Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * Requests the teacher's face image from the URL built by libAdpater; faceCallback shows the
	 * result.
	 */
	private void loadTeacherAvatar() {
		FudaoNetlib.NetlibParams param = netlib.getUserParams();
		if (param != null) {
			String userid = param.teacherId;
			BpServer server = new BpServer(faceCallback, "");
			server.loadBitmap(netlib.libAdpater
					.getFaceUrl(userid));
		}
	}

	/**
	 * Failures are ignored. On success the bitmap is reshaped by BitmapIO.makeFaceBitmap, and the
	 * view work is posted so it runs on the UI thread whatever thread the callback uses.
	 */
	private BitmapCallback faceCallback = new BitmapCallback() {

		@Override
		public void onFailure(BitmapResult result) {
		}

		@Override
		public void onSuccess(BitmapResult result) {
			Bitmap bitmap = result.getBitmap();
			if (bitmap != null) {
				final Bitmap faceBitmap = BitmapIO.makeFaceBitmap(bitmap);
				if (rootLayout != null) {
					rootLayout.post(new Runnable() {
						@Override
						public void run() {
							showFaceBitmap(faceBitmap);
						}
					});
				}
			}
		}
	};

	/**
	 * Adds the face image at the top-right with 60 px margins, animates it in over 450 ms and
	 * schedules its removal after 25 seconds.
	 */
	public void showFaceBitmap(Bitmap bitmap) {
		faceImage = new ImageView(this);
		faceImage.setImageBitmap(bitmap);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, turning the alignment rule on.
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		params.rightMargin = 60;
		params.topMargin = 60;
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.face_in);
		rootLayout.addView(faceImage, params);
		anim.setDuration(450);
		faceImage.startAnimation(anim);
		// rootLayout is checked because the delayed runnable can fire 25 seconds later.
		rootLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (rootLayout != null)
					hideFaceBitmap();
			}
		}, 25000);
	}

	/**
	 * The out-animation starts and the view is removed in the same step.
	 */
	private void hideFaceBitmap() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.face_out);
		anim.setDuration(200);
		faceImage.startAnimation(anim);
		rootLayout.removeView(faceImage);
	}

	/**
	 * 工具按钮点击监听器
	 */
	View.OnClickListener toolClickListener = new View.OnClickListener() {
		// Dispatches on the clicked view's id; ids that match no branch do nothing.
		@Override
		public void onClick(View v) {
			final int id = v.getId();
			if (R.id.scrolldownimageButton == id) {
				controller.onScrollDownClick(v);
			} else if (R.id.scrollupimageButton == id) {
				controller.onScrollUpClick(v);
			} else if (R.id.infoButton == id) {
				controller.onInfoClick(v);
			} else if (R.id.closeforcelyButton == id) {
				onCloseRequest();
			} else if (R.id.selectButton == id) {
				onDockViewClick();
			} else if (R.id.insertimageButton == id) {
				// Image insertion is refused with a hint while writing is forbidden.
				if (speakForbidden) {
					ToastUtil.showMessage(FudaoActivity.this,
							"您不能发言，如果想发言请点击小麦克风向老师申请.");
				} else {
					controller.onImageSelectClick(v);
				}
			}
		}
	};

	/**
	 * 画笔颜色按钮点击监听器
	 */
	View.OnClickListener paintClickListener = new View.OnClickListener() {
		// Each colour button maps to its controller method; the mode view is refreshed after any
		// of them.
		@Override
		public void onClick(View v) {
			final int id = v.getId();
			if (R.id.blackpaintButton == id) {
				controller.onBlackPaintClick(v);
			} else if (R.id.redpaintButton == id) {
				controller.onRedPaintClick(v);
			} else if (R.id.greenpaintButton == id) {
				controller.onGreenPaintClick(v);
			} else if (R.id.bluepaintButton == id) {
				controller.onBluePaintClick(v);
			}
			// changeModeView holds the last view passed to onChangeModeClick and is null before
			// the first such click.
			controller.refreshModeView(changeModeView);
		}
	};

	/**
	 * Receives close notices from ClosedProcessor and acts as the ReadyCallback for reporting the
	 * close.
	 */
	private class CloseHandler implements ClosedProcessor.ProcessCallback,
			FudaoLauncher.ReadyCallback {
		/**
		 * Holds the value given to prepare; run reads it to pick the error number.
		 */
		private int closeType;

		@Override
		public void prepare(int closeType) {
			this.closeType = closeType;
		}

		@Override
		public void run() {
			// Cancels any PDF drawing first and drops the reference, so onDestroy does not cancel
			// it a second time.
			if (pdfTask != null) {
				pdfTask.cancel();
				pdfTask = null;
			}
			if (101 == closeType
					|| (104 == closeType || 110 == closeType || 32 == closeType)) {
			}
			// This handler is passed as the callback, so onAccept, which closes the controller
			// forcibly, runs when the report is accepted; timeout and reject leave the session
			// open.
			FudaoNetlib instance = FudaoNetlib.getInstance();
			instance.libAdpater.reportClose(
					context, instance.fudaoVerifiedSessionId,
					ClosedProcessor.getJalmeTorErrNoByCloseType(closeType),
					this);
		}

		@Override
		public void onAccept() {
			controller.closeForcely();
		}

		@Override
		public void onTimeout() {
		}

		@Override
		public void onReject() {
		}
	}

	/**
	 * 重置全部页面内容。
	 * 
	 * @param view
	 */
	public void onResetAllPage(View view) {
		// After confirmation, the remote is told to reset, local pages are cleared, the question
		// picture is reloaded, the recording time goes back to zero and audio is stopped.
		new AlertDialog.Builder(this).setMessage("确定清空全部，重新制作吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						netlib.sendControllCommand("ResetAnswer");
						drawPlate.onResetAllPage();
						loadTeacherPic();
						// Zeroing recordedElapsed makes the next startRecordingTask count from
						// 00:00 instead of resuming.
						recordedElapsed = 0;
						recordingTimer.setBase(SystemClock.elapsedRealtime());
						netlib.sendControllCommand("StopAudio",
								netlib.fudaoVerifiedSessionId);
					}
				}).setNegativeButton("取消", null).show();
	}

	public void onMiniatureClick(View view) {
		controller.onMiniatureClick(view);
	}

	public void onRotateImageClick(View view) {
		// The last image's rect is moved from page to screen coordinates by subtracting the scroll
		// offset. A null rect is passed through unchanged to the overlay.
		Rect rect = drawPlate.getLastImageRect();
		if (rect != null)
			rect.offset(0, -drawPlate.getPageScrollY());
		// While imageSelectView is set, dispatchTouchEvent sends every touch to it.
		imageSelectView = new ImageSelectView(this, rect);
		imageSelectView.layout(drawPlate.getLeft(), 0,
				drawPlate.getWidth() + drawPlate.getLeft(), drawPlate.getHeight());
		imageSelectView.setRotateListener(rotateListener);
		drawPlate.addView(imageSelectView);
	}

	public void onSwitchMic(View view) {
		// The tag flips only when startRecordingTask or stopRecordingTask runs; the recording
		// processors are given those tasks. Clicking here only sends the request.
		if ((Boolean)micButton.getTag()) { // 关闭麦克风
			netlib.sendControllCommand("StopAudio", netlib.fudaoVerifiedSessionId);
		} else { // 打开麦克风
			netlib.sendControllCommand("StartAudio", netlib.fudaoVerifiedSessionId);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 将事件传递到矩形选择类
		boolean flag;
		// With the overlay open, the rest of the window gets no touches.
		if (imageSelectView != null) {
			// The overlay is laid out starting at the plate's left edge, so x is shifted by that
			// amount to make it plate-relative.
			ev.offsetLocation(-drawPlate.getLeft(), 0.0f);
			flag = imageSelectView.dispatchTouchEvent(ev);
		} else {
			flag = super.dispatchTouchEvent(ev);
		}
		return flag;
	}

	/**
	 * Used both by the local overlay (type 0) and by RotateTask for remote rotations (type 1).
	 * Only type 0 converts screen to page coordinates and sends the rotation on.
	 */
	private ImageSelectView.RotateListener rotateListener = new ImageSelectView.RotateListener() {
		@Override
		public void onRotateCancel() {
			drawPlate.removeView(imageSelectView);
			imageSelectView = null;
		}

		@Override
		public void onRotate(Rect rect, SyncRotatePkg.RotateDegree degree, int x, int y,
				int onRotateType) {
			// A null rect, as the overlay can be given when there is no last image, ends the
			// rotation silently.
			if (rect == null) {
				return;
			}
			if (onRotateType == 0) { // 一般的插入
				// For local input the rect and y move from screen to page coordinates by adding
				// the scroll; remote packages already carry page coordinates.
				rect.offset(0, drawPlate.getPageScrollY());
				y += drawPlate.getPageScrollY();
			}
			// The overlay is removed before pixels are read, so it is not part of the captured
			// region.
			if (imageSelectView != null) {
				drawPlate.removeView(imageSelectView);
				imageSelectView = null;
			}
			final int []bitmap = drawPlate.getPixels(rect, true);
			Matrix matrix = new Matrix();
			matrix.setRotate(degree.getDegree());
			// The captured pixels become an RGB_565 bitmap of the rect's size. It is then redrawn
			// rotated with filtering, which swaps width and height for quarter turns, e.g. 200x100
			// becomes 100x200.
			final Bitmap b = Bitmap.createBitmap(bitmap, rect.width(), rect.height(),
					Bitmap.Config.RGB_565);
			Bitmap newBitmap =  Bitmap.createBitmap(b, 0, 0, rect.width(), rect.height(),
					 matrix, true);
			b.recycle();
			int []pixels = new int[newBitmap.getWidth() * newBitmap.getHeight()];
			newBitmap.getPixels(pixels, 0, newBitmap.getWidth(), 0, 0, newBitmap.getWidth(), newBitmap.getHeight());
			DataWrap wrap = new DataWrap(pixels);
			newBitmap.recycle();
			RectF rete = new RectF();
			matrix.mapRect(rete, new RectF(rect));
			
			// 计算图片四个点
			Rect rctNewRect = new Rect((int) rete.left, (int) rete.top, (int) rete.right, (int) rete.bottom);
			// The inserted area takes the rotated bitmap's size, anchored at the original top-left
			// corner. Example: rect (10,20,210,120) turned 90 degrees gives (10,20,110,220).
			rctNewRect = new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight());
			rctNewRect.offset(rect.left, rect.top);
			// The rect top also serves as the scroll target for the insertion.
			drawPlate.insertImageForScroll(rctNewRect, wrap, rctNewRect.top, onRotateType);
			if (onRotateType == 0) {
				// 传递到远程端
				rect.left /= globalScale;
				// Compound division by a float truncates back to int, e.g. 301 / 1.5 = 200.67 is
				// stored as 200; RotateTask multiplies by globalScale on the receiving side.
				rect.right /= globalScale;
				rect.top /= globalScale;
				rect.bottom /= globalScale;
				x /= globalScale;
				y /= globalScale;
				SyncRotatePkg pkg = new SyncRotatePkg();
				pkg.setRect(rect);
				pkg.setRotateDegree(degree.ordinal());
				pkg.setPosition(x, y);
				netlib.send(pkg);
			}
		}
	};

	/**
	 * Keeps the view so paintClickListener can refresh it later.
	 */
	public void onChangeModeClick(View v) {
		changeModeView = v;
		controller.changeMode(v);
	}

	/**
	 * The dialog is created on first use and reused afterwards. A picked item is parsed from its
	 * JSON, inserted, and the dialog is closed.
	 */
	public void onDatumClick(View view) {
		if (resourceDialog == null) {
			resourceDialog = new ResourceListDialog(this);
			resourceDialog
					.setListItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Adapter adapter = parent.getAdapter();
							JSONObject object = (JSONObject) adapter
									.getItem(position);
							insertResource(parseResource(object));
							resourceDialog.close();
						}
					});
			resourceDialog.setAutoRefresh(true);
		}
		resourceDialog.open();
	}

	/**
	 * Image resources get only the region-select button; any other format also gets a button that
	 * inserts the whole file as a PDF.
	 */
	private void insertResource(ResourceItem resItem) {
		ResourceInsertTask insertTask = new ResourceInsertTask(this, resItem);
		ImageView selectButton = createResourceButton(insertTask);
		if (ResourceFormat.isImageRes(resItem.getResExt())) {
			insertTask.setButtons(new View[] { selectButton });
		} else {
			ImageView pdfButton = createPdfButton(insertTask, resItem.getUrl());
			insertTask.setButtonPair(selectButton, pdfButton);
		}
		insertTask.open();
	}

	/**
	 * The button opens a FloatSelectView over the resource content for choosing a region.
	 */
	private ImageView createResourceButton(
			final ResourceInsertTask insertTask) {
		ImageView selectButton = new ImageView(this);
		selectButton.setImageResource(R.drawable.button_selectcontent);
		selectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				insertTask.showSelectView(createSelectView(insertTask));
			}
		});
		return selectButton;
	}

	/**
	 * Draws the file locally and sends a ResourceRequestPkg with the same URL so the remote side
	 * loads it too. The task is kept in pdfTask so close and destroy can cancel it.
	 */
	private ImageView createPdfButton(final ResourceInsertTask insertTask,
			final String fileUrl) {
		ImageView pdfButton = new ImageView(this);
		pdfButton.setImageResource(R.drawable.button_insertallpdf);
		pdfButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pdfTask = new PdfDrawTask(FudaoActivity.this, fileUrl,
						drawPlate, globalScale);
				pdfTask.start();
				ResourceRequestPkg requestPkg = new ResourceRequestPkg(
						fileUrl);
				netlib.send(requestPkg);
				insertTask.close();
			}
		});
		return pdfButton;
	}

	private View createSelectView(final ResourceInsertTask insertTask) {
		final FloatSelectView selectView = new FloatSelectView(this);
		selectView.layout(0, 0, insertTask.getContentWidth(), insertTask.getContentHeight());
		selectView.setSelectListener(new FloatSelectView.SelectListener() {
			@Override
			public void onSelectComplete(Rect rect, int[] pixels,
					boolean syncRect) {
				// Insert position in remote units, e.g. 900 local pixels at scale 1.5 gives 600.
				int remoteDrawPlateY = (int) (drawPlate
						.getInsertImageYPosition() / globalScale);
				pixels = insertTask.cropPixels(rect, pixels);
				// An empty crop inserts nothing, but the insert task is still closed below.
				if (pixels.length != 0) {
					BitmapIO.convertPixels(pixels, rect.width(), rect.height());
					// The pixel array now starts at the crop's corner, so the rect is moved to the
					// origin before insertion.
					rect.offsetTo(0, 0);
					DataWrap dataWrap = new DataWrap(pixels);
					dataWrap.setTimestamp(SystemClock.elapsedRealtime());
					// The copy supplies the bitmap's width and height independently of the rect
					// object handed to insertImage.
					Rect rctMyRect = new Rect(rect);
					drawPlate.insertImage(rect, dataWrap, false);
					Bitmap bitmap = Bitmap.createBitmap(pixels,
							rctMyRect.width(), rctMyRect.height(),
							Bitmap.Config.RGB_565);// 比较耗时
					// The bitmap exists only to build the sync package and is recycled right
					// after.
					SyncCoData syncCoData = new SyncCoDataBuilder(bitmap,
							globalScale, remoteDrawPlateY).build();
					bitmap.recycle();
					// Routed through onNeedSendToRemote so PackageInterceptor can handle the
					// package.
					onNeedSendToRemote(syncCoData);
				}
				// Runs whether or not anything was inserted.
				insertTask.close();
			}

			@Override
			public void onSelectCancel() {
				insertTask.removeSelectView(selectView);
			}
		});
		return selectView;
	}

	/**
	 * 构造资源对象
	 * 
	 * @param object
	 * @return
	 */
	private ResourceItem parseResource(JSONObject object) {
		// If a key is missing, the JSONException stops at that key. For example, a missing title
		// leaves the url set but the extension unset, and the item is still returned.
		ResourceItem resourceItem = new ResourceItem();
		try {
			resourceItem.setUrl(object.getString("url"));
			resourceItem.setTitle(object.getString("title"));
			resourceItem.setResExt(ResourceFormat.getResExt(object
					.getString("file_ext")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resourceItem;
	}

	/**
	 * 跟屏按钮监听事件。
	 */
	public void onDockViewClick() {
		// Only one dock area can exist at a time, and none is allowed while writing is forbidden.
		// A second click during selection cancels it.
		if (speakForbidden) {
			ToastUtil.showMessage(this, "您不能发言，如果想发言请点击小麦克风向老师申请.");
		} else {
			if (dockView != null) {
				ToastUtil.showNotice(this, "当前已存在一个跟屏区域.");
			} else {
				if (drawPlate.isDockViewSelectOpened()) { // 取消选择
					drawPlate.closeSelectView();
				} else {
					ToastUtil.showNotice(this, "请选择跟屏区域");
					drawPlate.startDockViewSelecting();
					// This activity receives the chosen area in onSelectComplete.
					drawPlate.setFloatSelectListener(this);
				}
			}
		}
	}

	/**
	 * Null pixels end here without creating a dock. Otherwise the DockView is placed right of the
	 * toolbar and wired both ways with the plate: it gets the plate's paint, size and page
	 * container, and the plate forwards sync to it.
	 */
	@Override
	public void onSelectComplete(Rect rctMyRect, int[] pixels, boolean syncRect) {
		if (pixels == null) {
			return;
		}
		// The dock area starts where the toolbar ends, at its left position plus its width.
		dockView = new DockView(this, this.getWindow().getDecorView(),
				toolsBarLayout.getWidth() + toolsBarLayout.getLeft());
		dockView.setLocalPaint(drawPlate.getLocalPaint());
		dockView.setNeedSyncCoDataListener(this);

		dockView.setPlateSize(drawPlate.getWidth(), drawPlate.getHeight());
		dockView.setDrawerSyncListener(drawPlate.getPageContainer());
		dockView.setContent(pixels, rctMyRect);
		// 给全剧变量赋值
		dockView.setGlobalScale(globalScale);
		// 关闭窗口时
		dockView.setOnDockViewOperateListener(new DockView.CloseClickListener() {
			@Override
			public void onCloseClick() {
				// Clearing the field lets a new area be chosen and makes isDockViewOpen return
				// false.
				dockView = null;
			}
		});
		drawPlate.setDockViewSyncListener(dockView);
		// Only when syncRect is true is the area sent, after truncating division into remote
		// units, e.g. left 450 at scale 1.5 becomes 300.
		if (syncRect) {
			// 将跟屏区域的坐标传送到远程
			Rect rectToRemote = new Rect(rctMyRect);
			rectToRemote.left /= globalScale;
			rectToRemote.right /= globalScale;
			rectToRemote.top /= globalScale;
			rectToRemote.bottom /= globalScale;
			dockView.sendRectToRemote(rectToRemote);
		}
		// 控制禁言操作
		dockView.setDrawerHidden(speakForbidden);
	}

	public boolean isDockViewOpen() {
		return (dockView != null);
	}

	public float getXScale() {
		return globalScale;
	}

	/**
	 * Delegates to pdfTask.waitForFinish and does nothing when no PDF task has been started.
	 */
	public void waitForDrawPdfFinish() {
		if (pdfTask != null) {
			pdfTask.waitForFinish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		controller.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 注册各种类型的Processor
	 */
	private void registerReceiveProcessors() {
		// Clearing first keeps processors from piling up if this runs again. Each processor pairs
		// with a task from this class, and the two sync processors each get their own
		// SyncCoDataTask.
		netlib.clearReceiveProcessor();
		netlib.registerReceiveProcessor(new ActivityProcessor(this));
		netlib.registerReceiveProcessor(new DefaultProcessor());
		netlib.registerReceiveProcessor(new ClosedProcessor(this,
				new CloseHandler()));
		netlib.registerReceiveProcessor(new WriteLockProcessor(
				enableWritingTask, disableWritingTask));
		// globalScale is copied at construction, which is why registration waits for the first
		// window focus.
		netlib.registerReceiveProcessor(new SyncCoDataProcessor(
				new SyncCoDataTask(), globalScale));
		netlib.registerReceiveProcessor(new RotatePkgProcessor(
				new SyncCoDataTask(), globalScale));
		netlib.registerReceiveProcessor(new GestureProcessor(
				new DockGestureTask()));
		netlib.registerReceiveProcessor(new DrawLinesProcessor(
				new DrawLinesTask(), this));
		netlib.registerReceiveProcessor(new PdfProcessor(new PdfLoadTask(),
				this));
		netlib.registerReceiveProcessor(new RotateProcessor(new RotateTask()));
		netlib.registerReceiveProcessor(new StartRecordingProcessor(this, startRecordingTask));
		netlib.registerReceiveProcessor(new StopRecordingProcessor(this, stopRecordingTask));
	}

	/**
	 * Task of PdfLoad
	 */
	public class PdfLoadTask implements Runnable {
		/**
		 * Set by PdfProcessor before run; run does nothing while the path is null.
		 */
		private String pdfPath;

		public void setPdfPath(String pdfPath) {
			this.pdfPath = pdfPath;
		}

		@Override
		public void run() {
			// Starts a PdfDrawTask at the current scale and replaces the pdfTask reference.
			if (pdfPath != null && drawPlate != null) {
				pdfTask = new PdfDrawTask(FudaoActivity.this, pdfPath,
						drawPlate, globalScale);
				pdfTask.start();
			}
		}
	}

	/**
	 * DockGestureTask
	 */
	public class DockGestureTask implements Runnable {
		/**
		 * Gestures arrive as marker rects with left and top 0, bottom 1 and right 1, 2 or 3. Any
		 * other rect is a dock area chosen remotely.
		 */
		Rect gestureRect;
		int[] gesturePixels;

		public void setGesture(Rect rect, int[] pixels) {
			gestureRect = rect;
			gesturePixels = pixels;
		}

		@Override
		public void run() {
			// Marker rects mean nothing when no dock exists and are dropped.
			if (dockView == null
					&& (isRectOneGesture(gestureRect)
							|| isRectThreeGesture(gestureRect) || isRectTwoGesture(gestureRect))) {
				return;
			}
			if (drawPlate != null) {
				// With no dock, the remote area is scaled to local coordinates and selected on the
				// plate without syncing back.
				if (dockView == null) {
					LogUtil2.log("!!!!!!!dock view == null");
					// 准备跟屏区域, 并不需要执行远程操作
					scaleRect(gestureRect); // 在屏幕上的放大
					// 这里需要同步操作，等到远程的被初始化
					while (!drawPlate.isContentReady()) { // 比较耗时
						// Polls every 100 ms until the plate content is ready; an interrupt only
						// restores the flag, and polling continues.
						try {
							Thread.sleep(100);
						} catch (final InterruptedException ex) {
							Thread.currentThread().interrupt();
						}
					}
					drawPlate.setFloatSelectListener(FudaoActivity.this);
					// Null pixels and false leave the pixel capture to the plate and keep the area
					// from being sent back.
					drawPlate.onSelectComplete(gestureRect, null, false);
				} else if (isRectOneGesture(gestureRect)) {// 取消跟屏
					// Marker 1 closes the dock: it applies operation 0, frees the bitmap and
					// clears the field. Markers 3 and 2 pass their numbers to applyOperate.
					dockView.applyOperate(dockView, 0);
					dockView.releaseBitmap();
					dockView = null;
				} else if (isRectThreeGesture(gestureRect)) {
					dockView.applyOperate(dockView, 3);
				} else if (isRectTwoGesture(gestureRect)) {
					dockView.applyOperate(dockView, 2);
				}
			}
		}
	}

	/**
	 * Applies remotely drawn lines to the dock, if one is open, and to the plate.
	 */
	public class DrawLinesTask implements Runnable {
		private DrawLines drawLines;

		public void setDrawLines(DrawLines drawLines) { // 保存画线
			this.drawLines = drawLines;
		}

		@Override
		public void run() {
			if (drawPlate != null) {
				if (isDockViewOpen()) {// 当前正在跟屏
					dockView.syncCoDrawLines(drawLines);
					Rect rect = drawLines.getBounds();
					boolean ret = dockView.intersectsDockArea(rect);
					// The page follows the lines only when their bounds fall outside the dock
					// area, so drawing inside the dock does not scroll the page.
					drawPlate.shouldScrollPage(!ret);
				} else { // 当前没有跟屏
					drawPlate.shouldScrollPage(true);
				}
				drawPlate.syncCoDrawLines(drawLines);
				// Cleared after use so a repeated run does not redraw the same lines.
				drawLines = null;
			}
		}
	}

	/**
	 * Converts a remote package to local units: the rect goes through scaleRect and the position
	 * is multiplied and truncated, e.g. (200,400) at 1.5 becomes (300,600).
	 */
	private void applyRotatePkg(SyncRotatePkg rotatePkg) {
		scaleRect(rotatePkg.getRect());
		rotatePkg.setPosition((int) (rotatePkg.getX() * globalScale),
				(int) (rotatePkg.getY() * globalScale));
	}

	/**
	 * @param rect
	 */
	private void scaleRect(Rect rect) {
		// 将Rect映射到当前机器
		rect.left *= globalScale;
		// left, right and top truncate through compound assignment, while bottom is rounded. The
		// result is then clamped: left and top at least 1, right at most the plate width. Example
		// at scale 1.5 with a 1200-wide plate: (0,10,801,401) becomes (1,15,1200,602).
		rect.right *= globalScale;
		rect.top *= globalScale;
		rect.bottom = Math.round(rect.bottom * globalScale);

		rect.left = rect.left <= 0 ? 1 : rect.left;
		rect.top = rect.top <= 0 ? 1 : rect.top;

		if (drawPlate != null)
			rect.right = rect.right > drawPlate.getWidth() ? drawPlate
					.getWidth() : rect.right;
	}

	/**
	 * 这是个点
	 * 
	 * @param rect
	 * @return
	 */
	private boolean isRectOneGesture(Rect rect) {
		// Tested on the raw remote rect, before any scaling, which DockGestureTask relies on.
		return rect.left == 0 && rect.top == 0 && rect.bottom == 1
				&& rect.right == 1;
	}

	/**
	 * 这是个三角形
	 * 
	 * @param rect
	 * @return
	 */
	private boolean isRectThreeGesture(Rect rect) {
		return rect.left == 0 && rect.top == 0 && rect.bottom == 1
				&& rect.right == 3;
	}

	/**
	 * 这是个正方形
	 * 
	 * @param rect
	 * @return
	 */
	private boolean isRectTwoGesture(Rect rect) {
		return rect.left == 0 && rect.top == 0 && rect.bottom == 1
				&& rect.right == 2;
	}

	/**
	 * Both OK and cancel land here. The activity finishes first, then the rating is submitted with
	 * the time since session start.
	 */
	private EvaluateView.EvaluateCallback evaluateListener = new EvaluateView.EvaluateCallback() {
		@Override
		public void onEvaluated(boolean friendly, int clearness,
				String unswered_problem, int beansnum) {
			finish(); // 评分表直接返回
			// 提交评价信息
			final long startTime = netlib.mSessionStartTime;
			// Duration is the current elapsedRealtime minus the netlib's session start time.
			long duration = SystemClock.elapsedRealtime() - startTime;
			netlib.libAdpater.submitEvaluation(
					netlib.fudaoVerifiedSessionId, startTime,
					duration, friendly, clearness, unswered_problem, beansnum);
		}
	};

	public void popEvaluateWindow() {
		final int fudaoType = netlib.getUserParams().fudaoType;
		final int relationType = netlib.getUserParams().relationType;
		String teacherId = netlib.getUserParams().teacherId;
		// Defaults to the charge variant. ForceEvaluate applies to fudaoType 1, 2, 3, 5, 6 or 7,
		// to a supported teacher, or to fudaoType 0 with a non-zero relationType; e.g. fudaoType 4
		// with an unsupported teacher keeps the default.
		EvaluateView.EvaluateType evaluateType = EvaluateView.EvaluateType.ForceChargeEvaluate;
		if (fudaoType == 2
				|| fudaoType == 5
				|| fudaoType == 7
				|| fudaoType == 6
				|| fudaoType == 3
				|| fudaoType == 1
				|| FudaoLauncher.isSupportTeacher(teacherId)) {
			evaluateType = EvaluateView.EvaluateType.ForceEvaluate;
		} else if (fudaoType == 0
				&& relationType != 0) {
			evaluateType = EvaluateView.EvaluateType.ForceEvaluate;
		}
		EvaluateView evaluate = new EvaluateView(this, null, evaluateType);
		evaluate.setOnDialogCancelListener(evaluateListener);
		evaluate.setOnDialogOkListener(evaluateListener);
		evaluate.showDialog(controller.getEvaluateInfo());
	}

	/**
	 * Applies a rotation received from the remote side.
	 */
	public class RotateTask implements Runnable {
		private SyncRotatePkg rotatePkg;
		
		public void setRotatePkg(SyncRotatePkg pkg) {
			rotatePkg = pkg;
		}

		@Override
		public void run() {
			// Scales the package to local units, scrolls so the rect's top is visible, then runs
			// the shared listener with type 1, which skips the scroll adjustment and re-sending.
			applyRotatePkg(rotatePkg);
			final int top = rotatePkg.getRect().top;
			drawPlate.scrollContentTo(top, true);
			if (rotateListener != null)
				rotateListener.onRotate(
						rotatePkg.getRect(),
						rotatePkg.getRotateDegree(),
						rotatePkg.getX(), rotatePkg.getY(), 1);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is consumed and goes through the same close request as the close button instead of
		// finishing directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 退出
			onCloseRequest();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	/**
	 * Teacher mode closes via closeAsTeacher; any other mode via closeForcely.
	 */
	private void switchControllerMode() {
		if (isTeacherMode()) {
			controller.closeAsTeacher();
		} else {
			controller.closeForcely();
		}
	}

	/**
	 * 处理关闭请求。
	 */
	private void onCloseRequest() {
		// Teachers and other users get different close flows from the controller.
		if (isTeacherMode()) { // 老师端
			controller.onTeacherCloseClick();
		} else {
			controller.onCloseForcelyClick();
		}
	}

	/**
	 * 强制关闭直播。
	 */
	public void closeForcely() {
		controller.closeForcely();
	}

	/**
	 * Given to WriteLockProcessor together with disableWritingTask in registerReceiveProcessors.
	 */
	private EnableWritingTask enableWritingTask = new EnableWritingTask();

	class EnableWritingTask implements Runnable {
		@Override
		public void run() {
			enableWriting();
		}
	}

	private DisableWritingTask disableWritingTask = new DisableWritingTask();

	class DisableWritingTask implements Runnable {
		@Override
		public void run() {
			disableWriting();
		}
	}

	/**
	 * Time already recorded, in milliseconds, so the chronometer resumes where it stopped instead
	 * of restarting at zero.
	 */
	private long recordedElapsed = 0;

	private Runnable startRecordingTask = new Runnable() {
		@Override
		public void run() {
			findViewById(R.id.recordingPrompt).setVisibility(View.VISIBLE);
			micButton.setTag(true); // 录音中
			// Backdating the base by the recorded time makes the display continue, e.g. a stop at
			// 30 s resumes showing 00:30.
			recordingTimer.setBase(SystemClock.elapsedRealtime() - recordedElapsed);
			recordingTimer.start();
			micButton.setImageResource(R.drawable.fudao_record_stop);
		}
	};
	
	private Runnable stopRecordingTask = new Runnable() {
		@Override
		public void run() {
			findViewById(R.id.recordingPrompt).setVisibility(View.GONE);
			micButton.setTag(false);
			recordingTimer.stop();
			// Elapsed time is the current time minus the base; it is read back on the next start.
			recordedElapsed = SystemClock.elapsedRealtime() - recordingTimer.getBase();
			micButton.setImageResource(R.drawable.fudao_record);
		}
	};
			
	
	@Override
	protected void onDestroy() {
		// controller is still null when onCreate returned early, so there is nothing else to undo.
		if (controller == null) {
			super.onDestroy();
			return;
		}
		// The dock bitmap is freed before the controller is released.
		if (dockView != null) {
			dockView.releaseBitmap();
			dockView = null;
		}
		AudioManager2.getInstance().stop();
		controller.release();
		controller = null;
		// pdfTask is cancelled here unless CloseHandler already cancelled it and set it to null.
		if (pdfTask != null) {
			pdfTask.cancel();
			pdfTask = null;
		}
		releaseWifiLock();
		// 端点后又恢复直播间隔
		netlib.setAsyncIntervalToLarge();
		// The netlib instance itself lives on; only this activity's reference is dropped.
		netlib = null;
		unregisterReceiver(networkStateReceiver);
		networkStateReceiver = null;
		AppCleanup.cleanup();
		super.onDestroy();
	}

	@Override
	public void onNeedSendToRemote(NetPackage obj) {
		// Packages the interceptor handles are not sent.
		if (!PackageInterceptor.getInstance().intercept(obj, netlib)) {
			netlib.send(obj);
		}
	}

	@Override
	public void onNeedSendToLocal(String jsonStr) {
		netlib.receiveLocalPackage(jsonStr);
	}

	/**
	 * 禁用书写。
	 */
	private void disableWriting() {
		// Guarded on drawPlate. It sets the forbid flag, hides the dock drawer, blocks writing on
		// the plate and shows the clickable request icon.
		if (drawPlate != null) {
			speakForbidden = true;
			if (dockView != null)
				dockView.setDrawerHidden(speakForbidden);
			drawPlate.setCanWrite(false);
			updateActiveState(STATE_INACTIVE);
		}
	}

	/**
	 * 启用书写。
	 */
	private void enableWriting() {
		if (drawPlate != null) {
			// Reverses disableWriting and removes the request icon.
			speakForbidden = false;
			if (dockView != null)
				dockView.setDrawerHidden(speakForbidden);
			drawPlate.setCanWrite(true);
			updateActiveState(STATE_HIDDEN);
		}
	}

	/**
	 * True means the icon is not currently in rootLayout. updateActiveState adds it and sets this
	 * to false; STATE_HIDDEN removes it and sets it back to true.
	 */
	private boolean activeViewAdded = true;

	/**
	 * 更新申请发言按钮的状态
	 * 
	 * @param toState
	 */
	private void updateActiveState(int toState) {
		// The icon is added first if absent, even for STATE_HIDDEN, which then removes it again;
		// either way the flag ends up matching the layout.
		if (activeViewAdded) {
			// A 60x60 px icon at the bottom-left with 80 px margins.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(60, 60);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			params.leftMargin = 80;
			params.bottomMargin = 80;
			rootLayout.addView(activeStateImage, params);
			activeViewAdded = false;
		}
		if (toState == STATE_INACTIVE) {
			activeStateImage.setImageResource(R.drawable.not_active);
			activeStateImage.setClickable(true);
		} else if (toState == STATE_WAITING) {
			activeStateImage.setImageResource(R.drawable.to_be_active);
			activeStateImage.setClickable(false);
		} else if (toState == STATE_HIDDEN) {
			if (activeStateImage != null) {
				rootLayout.removeView(activeStateImage);
				activeViewAdded = true;
			}
		}
	}

	/**
	 * Creates the icon on first use. initActiveButton calls this from onCreate, before the
	 * processors exist, so the icon is present when write-lock events arrive.
	 */
	private void setWantActiveListener(View.OnClickListener listener) {
		if (activeStateImage == null) {
			activeStateImage = new ImageView(this);
		}
		if (activeStateImage != null) {
			activeStateImage.setOnClickListener(listener);
		}
	}

	/**
	 * SyncCoDataTask
	 */
	public class SyncCoDataTask implements Runnable {

		/**
		 * Set by a processor through setSyncData before run. The dock, if open, gets the data
		 * first and the plate always gets it.
		 */
		DataWrap syncData; // data与rect一一对应
		Rect visibleRect;
		Rect dockRect;

		public void setSyncData(DataWrap syncData, Rect visibleRect,
				Rect dockRect) {
			this.syncData = syncData;
			this.visibleRect = visibleRect;
			this.dockRect = dockRect;
		}

		@Override
		public void run() {
			if (drawPlate != null) {
				if (isDockViewOpen()) {// 当前正在跟屏
					dockView.syncCoData(syncData, dockRect, visibleRect);
				}
				drawPlate.syncCoData(syncData, dockRect, visibleRect);
			}
		}
	}

	/**
	 * A reference-counted lock acquired in onCreate and released in onDestroy; the field is nulled
	 * so the next acquire creates a fresh lock.
	 */
	WifiManager.WifiLock wifiLock;

	private void acquireWifiLock() {
		if (wifiLock == null) {
			WifiManager mgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			wifiLock = mgr.createWifiLock("aifudao wifi lock");
			wifiLock.setReferenceCounted(true);
		}
		wifiLock.acquire();
	}

	private void releaseWifiLock() {
		if (wifiLock != null) {
			wifiLock.release();
			wifiLock = null;
		}
	}

	/**
	 * No state changes on cancel; the dock is created only when selection completes.
	 */
	@Override
	public void onSelectCancel() {

	}

}
