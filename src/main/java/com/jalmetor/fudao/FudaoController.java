package com.jalmetor.fudao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.aifudao.fudaolib.R;
import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.DataWrap;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.NetLib.SyncCoDataBuilder;
import com.jalmetor.core.ImageChooser;
import com.jalmetor.draw_plate_core.DrawPlate;
import com.jalmetor.draw_plate_core.PageContainer;
import com.jalmetor.util.BitmapIO;
import com.jalmetor.util.DateFormatUtils;
import com.jalmetor.util.ToastUtil;

/**
 * The whiteboard's tool bar: pens, scrolling, the mode switch, inserting a picture, the page list
 * and closing the session.
 */
public class FudaoController {
	private static final int SCROLL_STEP = 40;
	private static final long SCROLL_REPEAT_MS = 50;

	private final FudaoActivity activity;
	private final DrawPlate drawPlate;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private FudaoNetlib netlib;
	private ImageChooser imageChooser;
	private int scrollDirection = 0;

	public FudaoController(FudaoActivity activity, DrawPlate drawPlate) {
		this.activity = activity;
		this.drawPlate = drawPlate;
	}

	public void setNetlib(FudaoNetlib netlib) {
		this.netlib = netlib;
	}

	/**
	 * The pages come back from their cache files when the plate is laid out; the tool state starts
	 * anew, so there is nothing else to restore.
	 */
	public void restoreState(Bundle savedInstanceState) {
		drawPlate.setPaintColor(Color.BLACK);
	}

	private final Runnable scrollRepeat = new Runnable() {
		@Override
		public void run() {
			if (scrollDirection != 0) {
				drawPlate.scrollContentBy(0, scrollDirection * SCROLL_STEP, false);
				handler.postDelayed(this, SCROLL_REPEAT_MS);
			}
		}
	};

	/**
	 * Keeps scrolling while the up or down button is held.
	 */
	public View.OnTouchListener getScrollTouchListener() {
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					scrollDirection = v.getId() == R.id.scrollupimageButton ? -1 : 1;
					handler.postDelayed(scrollRepeat, 400);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					scrollDirection = 0;
					handler.removeCallbacks(scrollRepeat);
					break;
				}
				return false;
			}
		};
	}

	public void onScrollUpClick(View v) {
		drawPlate.scrollContentBy(0, -drawPlate.getHeight() / 2, true);
	}

	public void onScrollDownClick(View v) {
		drawPlate.scrollContentBy(0, drawPlate.getHeight() / 2, true);
	}

	public void onInfoClick(View v) {
		ToastUtil.showNotice(activity, getEvaluateInfo());
	}

	public void onImageSelectClick(View v) {
		imageChooser = new ImageChooser(activity);
		imageChooser.setAtFudaoChoose(true);
		imageChooser.choose(ImageChooser.FROM_ALBUM);
	}

	/**
	 * Lists the pages; picking one scrolls there.
	 */
	public void onMiniatureClick(View v) {
		int total = PageContainer.getTotalPage();
		String[] pages = new String[total];
		for (int i = 0; i < total; i++) {
			pages[i] = "第" + (i + 1) + "页";
		}
		new AlertDialog.Builder(activity).setItems(pages, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				drawPlate.pageTo(which, true);
			}
		}).show();
	}

	public void onBlackPaintClick(View v) {
		choosePen(Color.BLACK);
	}

	public void onRedPaintClick(View v) {
		choosePen(Color.RED);
	}

	public void onGreenPaintClick(View v) {
		choosePen(Color.GREEN);
	}

	public void onBluePaintClick(View v) {
		choosePen(Color.BLUE);
	}

	/**
	 * Picking a pen leaves the scroll mode.
	 */
	private void choosePen(int color) {
		drawPlate.setPaintColor(color);
		if (drawPlate.currentIsScrollMode()) {
			drawPlate.changeMode();
		}
	}

	/**
	 * The mode button is shown selected while the plate scrolls instead of drawing.
	 */
	public void refreshModeView(View modeView) {
		if (modeView != null) {
			modeView.setSelected(drawPlate.currentIsScrollMode());
		}
	}

	public void changeMode(View modeView) {
		drawPlate.changeMode();
		refreshModeView(modeView);
	}

	public void onCloseForcelyClick() {
		confirm("确定要结束本次辅导吗？", new Runnable() {
			@Override
			public void run() {
				closeForcely();
			}
		});
	}

	public void onTeacherCloseClick() {
		confirm("确定要结束解答吗？", new Runnable() {
			@Override
			public void run() {
				closeAsTeacher();
			}
		});
	}

	private void confirm(String message, final Runnable action) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						action.run();
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Ends the session: tells the server, drops the connection and asks for the evaluation unless
	 * the session needs none. Only the first call does anything.
	 */
	public void closeForcely() {
		if (!leaveSession()) {
			return;
		}
		if (netlib.getUserParams().noNeedToEvalute) {
			activity.finish();
		} else {
			activity.popEvaluateWindow();
		}
	}

	/**
	 * The teacher's end of a question whiteboard: the PDF being drawn is finished first, so the
	 * answer is complete, and no evaluation follows.
	 */
	public void closeAsTeacher() {
		activity.waitForDrawPdfFinish();
		if (leaveSession()) {
			activity.finish();
		}
	}

	private boolean leaveSession() {
		if (activity.isClosing) {
			return false;
		}
		activity.isClosing = true;
		String sid = netlib.fudaoVerifiedSessionId;
		if (sid == null) {
			netlib.sendControllCommand(AiPackage.PACKAGE_NAME_TOCLOSE);
		} else {
			netlib.sendControllCommand(AiPackage.PACKAGE_NAME_TOCLOSE, sid);
		}
		// The sender gets a moment to write the close line before the socket goes.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				FudaoNetlib.getInstance().disconnectAndClearProcessor();
			}
		}, 300);
		return true;
	}

	/**
	 * The question picture goes at the top of the first page, scaled to the plate's width.
	 */
	public void setQuestionBitmap(final Bitmap bitmap) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				int width = Math.min(drawPlate.getWidth(), bitmap.getWidth());
				Bitmap scaled = BitmapIO.scaleBitmap(bitmap, width, -1);
				drawPlate.insertImageNoOffset(new Rect(0, 0, scaled.getWidth(), scaled.getHeight()),
						new DataWrap(scaled));
			}
		});
	}

	/**
	 * What the evaluation shows: how long the session took.
	 */
	public String getEvaluateInfo() {
		long start = netlib.mSessionStartTime;
		long duration = start == 0 ? 0 : SystemClock.elapsedRealtime() - start;
		return "本次辅导时长: " + DateFormatUtils.formatDuration(duration);
	}

	/**
	 * A picked picture is inserted on the next empty page and sent to the other side.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!ImageChooser.isChooseAction(requestCode) || resultCode != Activity.RESULT_OK
				|| imageChooser == null) {
			return;
		}
		String path = imageChooser.getPathFromResult(requestCode, data);
		Bitmap picked = path == null ? null : BitmapIO.load(path);
		if (picked == null) {
			ToastUtil.showMessage(activity, "无法读取该图片.");
			return;
		}
		int width = Math.min(drawPlate.getWidth(), picked.getWidth());
		Bitmap bitmap = BitmapIO.scaleBitmap(picked, width, -1);
		float scale = activity.getXScale();
		int remoteY = (int) (drawPlate.getInsertImageYPosition() / scale);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		activity.onNeedSendToRemote(new SyncCoDataBuilder(bitmap, scale, remoteY).build());
		DataWrap wrap = new DataWrap(bitmap);
		wrap.setTimestamp(SystemClock.elapsedRealtime());
		drawPlate.insertImage(rect, wrap, false);
	}

	public void release() {
		scrollDirection = 0;
		handler.removeCallbacks(scrollRepeat);
		drawPlate.onDestroy();
	}
}
