/*
 * Stacks a paged content view (PageContainer) and a drawing overlay (FloatCanvas) in one
 * FrameLayout. It routes touches between them and applies lines and images synced from a peer. In
 * scroll mode, or with more than one finger, touches go to the pages. While a selection is open
 * they go to a FloatSelectView. Otherwise they go to the canvas, after strokes that leave the view
 * are clamped and split. A synced stroke scrolls the pages when it is off-screen and moves a pen
 * icon to its last point. A background thread hides the icon after syncing has been idle for more
 * than three seconds.
 */
package com.jalmetor.draw_plate_core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aifudao.fudaolib.R;
import com.jalmetor.NetLib.DataWrap;
import com.jalmetor.core.NeedSyncListener;
import com.jalmetor.fudao.CoEditListener;
import com.jalmetor.fudao.DockView;
import com.jalmetor.fudao.FloatSelectView;
import com.jalmetor.util.LogUtil2;
import com.jalmetor.util.ToastUtil;

import java.util.ArrayList;

/**
 * 绘版：由分页容器{@link PageContainer}和画布{@link FloatCanvas}叠加组成，并处理选区和同步线条。
 * @see #setDockViewSyncListener(DockView)
 */
public class DrawPlate extends FrameLayout implements FloatSelectView.SelectListener, CoEditListener {
	public static final int MODE_ONLINEFUDAO = 0x1;
	public static final int MODE_LOCALEDIT = 0x2;

	// 绘版宽度相对原图宽度的缩放比例
	private float scale = 1.0f;
	// 绘版已经有了（自身或者辅导）线条组。
	private boolean plateDirty = false;
	// 是否为滚动模式
	private boolean scrollMode = false;

	// 选区视图
	private FloatSelectView selectView;
	private PageContainer pageContainer;
	private FloatCanvas floatCanvas;
	private int pageMode;
	private LongPressHandler longPressHandler;
	private FloatSelectView.SelectListener selectListener;
	private ImageView penView;
	private boolean lineModeEnabled;
	// 最后一次同步线条的时间，超时后隐藏画笔图标
	private long lastDrawTime;
	/**
	 * Started from initPenView. onAttachedToWindow replaces it only after stopThread has cleared
	 * its running flag.
	 */
	private IdleCheckThread idleCheckThread = new IdleCheckThread();
	// 是否允许书写
	private boolean canWrite = true;
	// 触摸越界时记录的边界坐标，-1 表示未越界
	private float edgeY = -1;
	private float edgeX = -1;
	// 同步的线条不在可见区域时是否自动滚动
	private boolean shouldScroll = true;

	/**
	 * Created with no looper argument, so it posts to the looper of the thread on which DrawPlate
	 * is first loaded.
	 */
	static Handler uiHandler = new Handler();
	private Runnable hidePenRunnable = new Runnable() {
		@Override
		public void run() {
			// Posted by IdleCheckThread through uiHandler. The pen fades out over 300 ms and is
			// left invisible.
			Animation animFadeout = AnimationUtils.loadAnimation(
					getContext(), R.anim.alpha_out);
			animFadeout.setDuration(300);
			penView.startAnimation(animFadeout);
			penView.setVisibility(View.INVISIBLE);
		}
	};

	public DrawPlate(Context context, AttributeSet attrs) {
		// Order matters. readAttributes sets pageMode and lineModeEnabled, which initChildViews
		// uses. The pen is added last, so it sits above the canvas.
		super(context, attrs);
		readAttributes(attrs);
		initChildViews();
		initPenView();
	}
	
	public boolean isPlateDirty() {
		return plateDirty;
	}
	
	public Rect getLastImageRect() {
		Rect rect = pageContainer.getLastImageRect();
		if (rect == null) {
			return null;
		} else {
			// Returns a copy, so callers can't change the container's own rect.
			return new Rect(rect);
		}
	}

	public int getPageHeight() {
		return pageContainer.getPageHeight();
	}
	
	public void setPageHeight(int h) {
		pageContainer.setPageHeight(h);
	}
	
	public void saveCurrentPages() {
		pageContainer.saveCurrentPage();
	}
	
	/**
	 * 按宽度计算绘版的缩放比例，并据此调整分页高度、重新布局分页和设置线条缩放比例。
	 * 
	 * @param w 原图宽度
	 * @param h 原图高度
	 * @return 缩放比例
	 */
	public float calculationScaleAndLayoutPlate(int w, int h) {
		// Fits the source width to the container. For example, a 720 px container and a 1440x2000
		// image give scale 0.5 and page height 1000. A zero result, such as from a container not
		// yet laid out with width 0, falls back to 1.0.
		scale = (float) this.getPageContainer().getWidth() / (float) w;
		if (scale <= 0) {
			scale = 1.0f;
		}
		setPageHeight((int) (h * scale));
		getPageContainer().layoutChilds();
		floatCanvas.setLinesScale(scale);
		return scale;
	}
	
	public int[] getPixels(Rect selectedArea, boolean pixelCutMode) {
		Rect _dr = new Rect(selectedArea);

		// A selection outside the valid area returns null with a toast.
		if (!pageContainer.isInValidateArea(_dr)) {
			ToastUtil.showMessage(getContext(), "您所选择的区域不在有效范围内.");
			return null;
		}

		// Output is row-major, width times height ints, filled page by page from the top.
		int[] ds = new int[_dr.width() * _dr.height()];
		// 看和第几页有交集，和这个页面做交集计算,发现有交集的复制图片像素
		int offset = 0;
		for (int i = 0; i < pageContainer.getChildCount(); i++) {
			Page page = (Page) pageContainer.getChildAt(i);
			// 与选区有交集的页
			if (!(page.getTop() > _dr.bottom || page.getBottom() < _dr.top)) {
				// Takes the rest of the selection or the rows down to this page's bottom,
				// whichever is less. For example, with a page spanning 0..1000 and a selection at
				// top 900 with height 300, this page gives 100 rows. The top then moves to 1000,
				// and the next page gives the remaining 200.
				int currentHeight = Math.min(_dr.height(), page.getHeight() - _dr.top + page.getTop());
				// Both calls write into ds at offset, using the selection width as row stride. Cut
				// mode calls cutContentPixels instead of copyContentPixels.
				if (pixelCutMode) {
					page.cutContentPixels(ds, offset, _dr.width(), _dr.left,
							_dr.top - page.getTop(), _dr.width(), currentHeight);
				} else {
					page.copyContentPixels(ds, offset, _dr.width(), _dr.left,
							_dr.top - page.getTop(), _dr.width(), currentHeight);
				}
				offset += _dr.width() * currentHeight;
				_dr.top += currentHeight;
			}
		}
		return ds;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A thread that is still running is kept as it is. A stopped one cannot be restarted, so a
		// new one is made.
		if (!idleCheckThread.running) {
			idleCheckThread = new IdleCheckThread();
			idleCheckThread.start();
		}
	}

	/**
	 * 停止空闲检测线程
	 */
	@Override
	protected void onDetachedFromWindow() {
		// stopThread also interrupts the sleep, so the loop can end without waiting out its
		// current three seconds.
		idleCheckThread.stopThread();
		super.onDetachedFromWindow();
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.DrawPlate);
		// Reads by styleable index. pageMode defaults to 0 and lineModeEnabled to false.
		pageMode = a.getInt(0, 0);
		lineModeEnabled = a.getBoolean(2, false);
		a.getInt(3, 1);
		a.recycle();
	}
	
	private void initPenView() {
		// 画笔指示图标
		penView = new ImageView(getContext());
		penView.setImageResource(R.drawable.pen);
		addView(penView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// ImageView.setAlpha(int) takes 0 to 255, so 150 is about 59% opaque.
		penView.setAlpha(150);
		penView.setVisibility(View.INVISIBLE);
		// The idle thread starts here, is stopped in onDetachedFromWindow and restarted in onAttachedToWindow.
		idleCheckThread.start();
	}
	
	private void initChildViews() {
		pageContainer = new PageContainer(getContext(), pageMode);
		floatCanvas = new FloatCanvas(getContext());
		// The canvas hands its paths to the page container. Line recording is on only when the
		// lineModeEnabled attribute is true.
		floatCanvas.setPathDispatcher(pageContainer);
		floatCanvas.setRecording(lineModeEnabled);
		// Pages are added first and the canvas after them, so the canvas draws above page content.
		addView(pageContainer, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(floatCanvas, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	public ArrayList<String> getRecordLines() {
		return floatCanvas.getRecordLines();
	}
	
	public Bitmap getDirtyAreaForOnePage() {
		return pageContainer.getDirtyArea();
	}
	
	public void clearContentForOnePage() {
		// Clears the dirty flag, then redraws the canvas and clears the current page's content.
		plateDirty = false;
		floatCanvas.redraw();
		pageContainer.clearPageContent();
	}
	
	/**
	 * 获取当前画布的画笔
	 * 
	 * @return 画布的画笔
	 */
	public Paint getLocalPaint() {
		return floatCanvas.getLocalPaint();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs only when the layout changed. Pages get the full width and their measured height,
		// and the canvas covers the whole plate.
		if (changed) {
			pageContainer.layout(0, 0, getWidth(),
					pageContainer.getMeasuredHeight());
			floatCanvas.layout(0, 0, getWidth(), getHeight());// 画布大小
		}
	}

	// 扩展操作，模式切换
	public boolean currentIsScrollMode() {
		return scrollMode;
	}

	public void changeMode() {
		scrollMode = !scrollMode;
	}
	
	public void setLongPressHandler(LongPressHandler handler) {
		longPressHandler = handler;
	}

	public void onResetAllPage() {
		if (pageContainer != null) {
			pageContainer.resetAllPage();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Scroll mode skips long-press, multi-touch and drawing handling entirely.
		if (scrollMode) {
			return pageContainer.dispatchTouchEvent(event);
		}
		// Stays true for events dropped when writing is off or at an edge, so those events are
		// still consumed.
		boolean retValue = true;
		/* 长按处理 */
		checkLongPress(event);
		// Long-press and multi-touch bookkeeping run for every event before it is routed.
		handleMultiTouch(event);
		if (isDockViewSelectOpened()) {
			/* 划动选取区的处理 */
			retValue = selectView.dispatchTouchEvent(event);
		} else {
			if (event.getPointerCount() > 1) {
				// 接收两个点以上直接将操作交给PageContainer
				retValue = pageContainer.dispatchTouchEvent(event);
			} else {
				if (canWrite) {
					// When a stroke returns inside, shouldDrawAtEdge may turn the event into
					// ACTION_DOWN. When it leaves, clampToEdge turns it into ACTION_UP. Together
					// they split a stroke that crosses the border into separate strokes.
					if (shouldDrawAtEdge(event)) {
						// 允许在画区绘图：位置纠正
						clampToEdge(event);
						plateDirty = true;
						// Tells the pages that local drawing is in progress on every event except
						// the final up.
						boolean _v = (event.getAction() == MotionEvent.ACTION_UP) ? false : true;
						pageContainer.localIsDrawing(_v);
						retValue = floatCanvas.dispatchTouchEvent(event);
					}
				}
			}
		}
		return retValue;
	}
	
	private void checkLongPress(MotionEvent event) {
		if (longPressHandler != null) {
			// Any event cancels a pending long press. Only a single-finger down posts a new one,
			// 500 ms later.
			removeCallbacks(longPressHandler);
			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& event.getPointerCount() == 1) {
				postLongPress(event.getX(), event.getY());
			}
		}
	}

	private void postLongPress(float x, float y) {
		longPressHandler.setPosition(x, y);
		postDelayed(longPressHandler, 500L);
	}
	
	/** 多点触控执行的操作动作 */
	private void handleMultiTouch(MotionEvent event) {
		int etPtrIndex = event.getActionIndex();
		if (etPtrIndex == 1
				&& event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			// 第二个手指按下：记录滚动起点并通知画布
			pageContainer.setLastScrollY(event.getY());
			floatCanvas.onSecondPointerDown();
		} else if (etPtrIndex < 2) {
			if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
				// 抬起一个手指：把剩下手指的位置交给画布
				floatCanvas.onSecondPointerUp(event.getX(1 - etPtrIndex),
						event.getY(1 - etPtrIndex));
			}
		}
	}
	
	/**
	 * 触摸点越界时，把坐标限制在边界内并改为抬起事件
	 * 	@param event
	 */
	private void clampToEdge(MotionEvent event) {
		float touchX = event.getX();
		float touchY = event.getY();

		int _x = getWidth();
		int _y = getHeight();

		// 记录越界时的边界位置
		if (touchX <= 0) {
			touchX = 1;
			edgeX = 1;
		} else if (touchX >= _x) {
			touchX = _x - 1;
			edgeX = touchX;
		}
		if (touchY <= 0) {
			touchY = 1;
			edgeY = 1;
		} else if (touchY >= _y) {
			touchY = _y - 1;
			edgeY = touchY;
		}

		// Once either edge value is set, the event becomes ACTION_UP at the clamped point, ending
		// the stroke on the border.
		if (edgeX != -1 || edgeY != -1) {
			// 纠正坐标后，再传入
			event.setLocation(touchX, touchY);
			event.setAction(MotionEvent.ACTION_UP);
		}

	}

	/**
	 * 越界后判断当前事件是否可以继续绘制：<br>
	 * 抬笔时复位标记并返回false；回到范围内时复位标记，把事件改为按下事件并返回true。
	 */
	private boolean shouldDrawAtEdge(MotionEvent event) {
		float touchX = event.getX();
		float touchY = event.getY();
		int cw = getWidth() - 1;// 最大值，宽
		int ch = getHeight() - 1;// 高
		boolean ret = true;
		// A set edge value means an earlier event left the view. edgeX can only be -1, 1 or width
		// - 1, and edgeY only -1, 1 or height - 1.
		if (edgeX == 1 || edgeX == cw || edgeY == 1 || edgeY == ch) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// 只要抬笔，就可以复位
				edgeX = -1;
				edgeY = -1;
				ret = false;
			} else {
				// 确定当前的触摸点
				if (edgeX == 1 && touchX > 0) {
					touchX = 1;
				} else if (edgeX == cw && touchX < getWidth()) {
					touchX = cw;
				} else {
					if (edgeX == 1 || edgeX == cw)
						return false;
				}

				if (edgeY == 1 && touchY > 0) {
					touchY = 1;
				} else if (edgeY == ch && touchY < getHeight()) {
					touchY = ch;
				} else {
					if (edgeY == 1 || edgeY == ch)
						return false;
				}

				// 点位重置
				edgeX = -1;
				edgeY = -1;
				// Rewritten to ACTION_DOWN so the canvas starts a new stroke.
				event.setAction(MotionEvent.ACTION_DOWN);
				event.setLocation(touchX, touchY);
				ret = true;
			}
		}

		return ret;
	}
	
	// 设置是否允许书写
	public void setCanWrite(boolean imagePlateSate) {
		canWrite = imagePlateSate;
	}

	public void startDockViewSelecting() {
		selectView = new FloatSelectView(getContext());
		// Laid out by hand to the plate's current size and added on top of everything. While it
		// exists, dispatchTouchEvent sends every event to it.
		selectView.layout(0, 0, getWidth(), getHeight());
		selectView.setSelectListener(this);
		addView(selectView);
	}
	
	public void addViewForSelect(View view) {
		view.layout(0, 0, getWidth(), getHeight());
		addView(view);
	}

	public boolean isDockViewSelectOpened() {
		return selectView == null ? false : true;
	}

	public void closeSelectView() {
		removeView(selectView);
		selectView = null;
	}

	@Override
	public void onSelectComplete(Rect dockViewSelectedArea, int[] ds,
			boolean isLiveMode) {
		if (dockViewSelectedArea != null) {
			// 该模式下选区需加上当前的滚动偏移
			if (isLiveMode) {
				// Adds the page scroll offset, so the rect is measured from the top of the content
				// rather than from the visible window.
				dockViewSelectedArea.offset(0, this.getPageScrollY());
			}

			// The select view is removed before scrolling and reading pixels. selectListener must
			// have been set, since it is called unconditionally.
			closeSelectView();
			if (!pageContainer.isInVisibleArea(dockViewSelectedArea))
				pageContainer.scrollPageTo(computeScrollTarget(dockViewSelectedArea.top),
						true);

			int[] selectedIntData = getPixels(dockViewSelectedArea, false);
			selectListener.onSelectComplete(dockViewSelectedArea,
					selectedIntData, isLiveMode);
		}
	}
	
	private int computeScrollTarget(int targetTop) {
		int pageH = pageContainer.getPageHeight();
		// Targets within the first page scroll to 0. Deeper targets end up half a page below the
		// top, e.g. page height 1000 and top 2500 give 2000.
		return (targetTop < pageH) ? 0 : (targetTop - pageH / 2);
	}

	@Override
	public void onSelectCancel() {
		closeSelectView();
	}

	public void setFloatSelectListener(FloatSelectView.SelectListener listener) {
		selectListener = listener;
	}

	public void setDockViewSyncListener(DockView dockViewSyncListener) {
		floatCanvas.setDockViewSyncListener(dockViewSyncListener);
	}

	public int getPageScrollY() {
		return pageContainer.getScrollY();
	}

	// <CoEditListener> 收到同步数据，绘版标记为已修改。
	@Override
	public void syncCoData(DataWrap dw, Rect srcRect, Rect targetRect) {
		// Data syncs always scroll off-screen targets into view. Line syncs below do so only when
		// shouldScroll is on.
		plateDirty = true;
		if (!pageContainer.isInVisibleArea(targetRect))
			pageContainer.scrollPageTo(computeScrollTarget(targetRect.top), true);
		pageContainer.syncCoData(dw, srcRect, targetRect);
	}
	
	// 模式切换，是否自动跳转。
	public void shouldScrollPage(boolean s) {
		shouldScroll = s;
	}

	@Override
	public void syncCoDrawLines(DrawLines dl) {
		plateDirty = true;
		Rect r = dl.getBounds();
		if (!pageContainer.isInVisibleArea(r)
				&& shouldScroll) {
			pageContainer.scrollPageTo(computeScrollTarget(r.top), false);
		}
		// The flag is also passed to the pages before the lines are applied.
		pageContainer.setShouldScroll(shouldScroll);
		pageContainer.syncCoDrawLines(dl);

		showPenAt(dl);
	}
	
	private void showPenAt(DrawLines dl) {
		// IdleCheckThread compares against this timestamp to decide when to hide the pen.
		lastDrawTime = System.currentTimeMillis();
		// While the current page is loading, the pen is hidden. Otherwise its bottom-left corner
		// is placed at the stroke's last point, with y converted from content to screen by
		// subtracting the scroll.
		if (pageContainer.currentDrawPage != null
				&& pageContainer.currentDrawPage.isLoading()) {
			penView.setVisibility(View.INVISIBLE);
		} else {
			Point[] ps = dl.getPoints();
			Point lastPoint = ps[ps.length - 1];
			lastPoint.y -= pageContainer.getScrollY();
			penView.layout(lastPoint.x, lastPoint.y - penView.getHeight(),
					lastPoint.x + penView.getWidth(), lastPoint.y);
			penView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 把图片数据和位置传递给pagecontainer，插入到下一个空白页
	 * @param r 讲图画在的位置
	 * @param dw 画的图片
	 * @param isAsynced true:调用线程可能不是UI线程，false：调用线程为UI线程
	 */
	public void insertImage(final Rect r, final DataWrap dw, boolean isAsynced) {
		// Moves the rect to the top of the page after the last content. With isAsynced, the scroll
		// and dispatch are posted through pageContainer.post so they run on the UI thread.
		r.offset(0, getInsertImageYPosition());
		if (isAsynced) {
			pageContainer.post(new Runnable() {
				@Override
				public void run() {
					pageContainer.scrollPageTo(getInsertImageYPosition(), true);
					pageContainer.dispatchData(dw, r, r, 0);
					LogUtil2.info("******* Insert image in a ui interface thread.");
				}
			});
		} else {
			pageContainer.scrollPageTo(getInsertImageYPosition(), true);
			pageContainer.dispatchData(dw, r, r, 0);
		}
	}
	
	public void insertImageNoOffset(Rect r, DataWrap dw) {
		pageContainer.dispatchData(dw, r, r, 0);
	}
	
	public void insertImageForScroll(Rect selectedOrigianlRect, DataWrap dw,
			int scrollToYPos, int insertImageType) {
		pageContainer.scrollPageTo(scrollToYPos, true);
		pageContainer.dispatchData(dw, selectedOrigianlRect,
				selectedOrigianlRect, insertImageType);
	}
	
	public void insertImageToPage(Rect selectedOriginalRect, DataWrap imageData,
			int targetPageIndex) {
		// Pages sit at multiples of the page height; for example, index 2 with height 1000 shifts
		// the rect by 2000. If the rect falls outside the valid range, the pages first scroll to
		// the end of that page.
		int yposOfPage = pageContainer.getPageHeight() * targetPageIndex;
		selectedOriginalRect.offset(0, yposOfPage);
		if (selectedOriginalRect.top < pageContainer.getValidateTop()
				|| selectedOriginalRect.bottom > pageContainer.getValidateBottom())
			pageContainer.scrollPageTo(yposOfPage + pageContainer.getPageHeight(),
					true);
		pageContainer.dispatchData(imageData, selectedOriginalRect,
				selectedOriginalRect, 0);
	}
	
	public void setOnNeedSyncCoData(NeedSyncListener needSyncCoDataListener) {
		floatCanvas.setOnNeedSyncCoData(needSyncCoDataListener);
	}

	// 当前显示页的画笔设定
	public void setPaintColor(int c) {
		floatCanvas.setPaintColor(c);
	}
	
	public void scrollContentBy(int x, int y, boolean is_plate) {
		pageContainer.scrollPageBy(x, y, is_plate);
	}

	public void scrollContentTo(int destY, boolean isPlate) {
		pageContainer.scrollPageTo(destY, isPlate);
	}

	public void pageTo(int position, boolean changePtScale) {
		pageContainer.pageTo(position, changePtScale);
	}
	
	public PageContainer getPageContainer() {
		return pageContainer;
	}

	public boolean isContentReady() {
		return pageContainer.isContentReady();
	}
	
	// 辅助操作，获得当前位置的最下面的内容在那页，向其下一页插入
	public int getInsertImageYPosition() {
		int validateContentBottom = pageContainer
				.getValidateContentBottom();
		// Values below 0 or above 102400 are treated as no content.
		if (validateContentBottom < 0 || validateContentBottom > 1024 * 100)
			validateContentBottom = 0;
		int insertToOriganlY = 0;
		// 不0的时候是插入下一页，为0的话是保持0；
		if (validateContentBottom != 0) {
			int eachHeight = pageContainer.getPageHeight();
			insertToOriganlY = eachHeight
					* (validateContentBottom / eachHeight + 1);
		}

		return insertToOriganlY;
	}
	
	public void onDestroy() {
		// Does not stop the idle thread; onDetachedFromWindow does that.
		floatCanvas.clear();
		pageContainer.recyclePages();
	}

	// 每3秒检查一次，线条同步停止超过3秒后隐藏画笔图标
	private class IdleCheckThread extends Thread {
		/**
		 * The draw time already acted on, so the pen is hidden once per idle spell rather than
		 * every three seconds.
		 */
		private long lastSeenTime;
		private boolean running = true;

		@Override
		public void run() {
			while (running) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Both times start at 0, so nothing is posted before the first sync. With the 3 s
				// sleep, the pen disappears between 3 and 6 seconds after the last sync.
				if (lastSeenTime != lastDrawTime
						&& System.currentTimeMillis() - lastDrawTime > 3000) {
					lastSeenTime = lastDrawTime;
					uiHandler.post(hidePenRunnable);
				}
			}
		}

		public void stopThread() {
			running = false;
			interrupt();
		}
	}
}
