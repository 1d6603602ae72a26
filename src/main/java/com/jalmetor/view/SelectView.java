/*
 * Draws a resizable selection frame over a content view that the subclass supplies. A translucent
 * mask darkens everything outside selectRect, and the frame and four corner handles are drawn with
 * the subclass's paints. A touch-down picks a zone: a corner, the inside or the outside. Later
 * move events then resize from that corner or drag the whole rect, keep the minimum size and the
 * view bounds, and call refresh. A tap outside goes to onOutsideTap.
 */
package com.jalmetor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.aifudao.fudaolib.R;

/**
 * 选择View的基类，有一个蒙版+框+四个点的形状
 *
 */
public abstract class SelectView extends FrameLayout {

	/**
	 * Both paint factories and createContentView are called from the constructor, before any
	 * subclass field initializers have run, so they must not depend on subclass fields.
	 */
	protected abstract Paint createHandlePaint();

	protected abstract Paint createFramePaint();

	/**
	 * 创建显示在选框下方的内容View
	 */
	protected abstract View createContentView();

	/**
	 * Called once after the first measure and after every move event; subclasses can read
	 * selectRect here.
	 */
	protected abstract void refresh();

	private Paint maskPaint;
	private RectF topMask;
	private RectF bottomMask;
	private RectF leftMask;
	private RectF rightMask;

	private Paint handlePaint; // 手柄点的画笔，即四个小角落的点，用来手动调节选择的框
	private Paint frameStrokePaint;
	private View contentView;

	protected final RectF selectRect = new RectF();
	private boolean pendingLayout = true;

	private float lastX;
	private float lastY;

	private int touchZone = TOUCH_NONE;

	/** TOUCH的区域：无 */
	private static final int TOUCH_NONE = 0;

	private static final int TOUCH_TOP_LEFT = 1;
	private static final int TOUCH_TOP_RIGHT = 2;
	private static final int TOUCH_BOTTOM_LEFT = 3;
	private static final int TOUCH_BOTTOM_RIGHT = 4;

	private static final int TOUCH_INSIDE = 5;

	private static final int TOUCH_OUTSIDE = 6;

	/**
	 * 手势和角点的判定距离
	 */
	private final static int TOUCH_SLOP = 30;

	/** 选框最小宽度 */
	private int minWidth = 200;
	
	/** 选框最小高度 */
	private int minHeight = 70;

	/**
	 * 当本类需要使用由外部给出的选框尺寸时，需要在初始化时传入此参数
	 */
	private Rect initialRect;
	
	public SelectView(Context context) {
		this(context, null);
	}

	/**
	 * The Rect is copied because clampInitialRect later modifies it, so the caller's object keeps
	 * its values.
	 */
	public SelectView(Context context, Rect initialRect) {
		super(context);
		if (initialRect != null) 
		{
			this.initialRect = new Rect(initialRect);
		}
		initViews();
	}
	
	/**
	 * 设置选框的最小尺寸
	 * @param minWidth	宽度
	 * @param minHeight	高度
	 */
	protected void setMinSize(int minWidth, int minHeight){
		this.minHeight = minHeight;
		this.minWidth = minWidth;
	}

	private void initViews() {
		contentView = createContentView();
		this.addView(contentView);
		handlePaint = createHandlePaint();
		frameStrokePaint = createFramePaint();
		// FrameLayout skips onDraw unless this is cleared, and the mask and frame are drawn there.
		setWillNotDraw(false);
		
		maskPaint = new Paint();
		maskPaint.setColor(this.getResources().getColor(R.color.dark_gray));
		maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		maskPaint.setStrokeWidth(1);
		maskPaint.setAlpha(120);
		
		topMask = new RectF();
		bottomMask = new RectF();
		leftMask = new RectF();
		rightMask = new RectF();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 初始化框
		if (pendingLayout)
		{
			// Halves and fifths use integer division. A 1000 by 600 view gives a 300,180 to
			// 700,420 rect. In a 300 by 100 view the doubled fifths, 120 and 40, fall below 200
			// and 70, so the rect becomes 90,30 to 290,100.
			float cntX = this.getWidth() / 2;
			float cntY = this.getHeight() / 2;
			float minHt = this.getHeight() / 5;
			float minWd = this.getWidth() / 5;
			
			if (initialRect == null)
			{
				float l, t, r, b;
				// 居中的矩形选框，不小于最小尺寸
				l = cntX - minWd;
				t = cntY - minHt;
				r = (minWd*2<minWidth)?(l+minWidth):(cntX+minWd);
				b = (minHt*2<minHeight)?(t+minHeight):(cntY+minHt);

				selectRect.set(l, t, r, b);
			}
			else
			{
				clampInitialRect();	// 边界保护
				selectRect.set(initialRect);
			}
		}
	}

	/**
	 * 边界保护
	 */
	private void clampInitialRect() {
		// Only pulls left and top up to at least 1 and right and bottom down to the view size; the
		// minimum size is not applied here.
		initialRect.left = initialRect.left > 0 ? initialRect.left : 1;
		initialRect.top = initialRect.top > 0 ? initialRect.top : 1;
		initialRect.right = initialRect.right > this.getWidth() ? this
				.getWidth() : initialRect.right;
		initialRect.bottom = initialRect.bottom > this.getHeight() ? this
				.getHeight() : initialRect.bottom;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pendingLayout) {
			if (contentView != null) {
				contentView.layout(contentView.getLeft(), contentView.getTop(),
						contentView.getRight(), contentView.getBottom());
			}
			refresh();
			pendingLayout = false;
		}
	}
	
	/**
	 * 刷新蒙版
	 */
	private void updateMasks(RectF rect, float width, float height) {
		// The top and bottom bands span the full width; the side bands fill only the rows from
		// rect.top+1 to rect.bottom-1 between them.
		topMask.left = 0;
		topMask.top = 0;
		topMask.right = width;
		topMask.bottom = rect.top;
		
		bottomMask.left = 0;
		bottomMask.top = rect.bottom;
		bottomMask.right = width;
		bottomMask.bottom = height;
		
		leftMask.left = 0;
		leftMask.top = rect.top+1;
		leftMask.right = rect.left;
		leftMask.bottom = rect.bottom-1;
		
		rightMask.left = rect.right;
		rightMask.top = rect.top+1;
		rightMask.right = width;
		rightMask.bottom = rect.bottom-1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		updateMasks(selectRect, this.getWidth(), this.getHeight());
		//蒙层
		canvas.drawRect(topMask, maskPaint);
		canvas.drawRect(bottomMask, maskPaint);
		canvas.drawRect(leftMask, maskPaint);
		canvas.drawRect(rightMask, maskPaint);
		//框线
		canvas.drawRect(selectRect, frameStrokePaint);
		// 四个点
		canvas.drawRect(selectRect.left - 5, selectRect.top - 5, 
				selectRect.left + 5, selectRect.top + 5,
				handlePaint);
		// Like the top-left one, each handle is a 10 by 10 px square centred on a corner.
		canvas.drawRect(selectRect.right - 5, selectRect.top - 5,
				selectRect.right + 5, selectRect.top + 5,
				handlePaint);
		canvas.drawRect(selectRect.left - 5, selectRect.bottom - 5,
				selectRect.left + 5, selectRect.bottom + 5,
				handlePaint);
		canvas.drawRect(selectRect.right - 5, selectRect.bottom - 5,
				selectRect.right + 5, selectRect.bottom + 5,
				handlePaint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Corners are tested before the inside, in the order shown, so a touch within 30 px of
			// a corner resizes even when it lands inside the rect; if two corners are that close,
			// the first match wins.
			if (isNear(x, y, selectRect.left, selectRect.top,
					TOUCH_SLOP)) {
				touchZone = TOUCH_TOP_LEFT;
			} else if (isNear(x, y, selectRect.right,
					selectRect.top, TOUCH_SLOP)) {
				touchZone = TOUCH_TOP_RIGHT;
			} else if (isNear(x, y, selectRect.left,
					selectRect.bottom, TOUCH_SLOP)) {
				touchZone = TOUCH_BOTTOM_LEFT;
			} else if (isNear(x, y, selectRect.right,
					selectRect.bottom, TOUCH_SLOP)) {
				touchZone = TOUCH_BOTTOM_RIGHT;
			} else if (selectRect.contains(x, y)) {
				touchZone = TOUCH_INSIDE;
			} else {
				touchZone = TOUCH_OUTSIDE;
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			switch (touchZone) {
			case TOUCH_OUTSIDE:
				// onOutsideTap runs on release whenever the touch began outside the rect, however
				// far the finger moved.
				onOutsideTap();
				break;

			default:
				break;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			switch (touchZone) {
			case TOUCH_TOP_LEFT:
				resizeLeftTop(x, y);
				break;
			case TOUCH_TOP_RIGHT:
				resizeRightTop(x, y);
				break;
			case TOUCH_BOTTOM_LEFT:
				resizeLeftBottom(x, y);
				break;
			case TOUCH_BOTTOM_RIGHT:
				resizeRightBottom(x, y);
				break;
			case TOUCH_INSIDE:
				moveSelection(x, y);
				break;
			default:
				break;
			}
			// Runs on every move, even in the outside zone; lastX and lastY give the next drag
			// step.
			refresh();
			lastX = x;
			lastY = y;
			break;
		default:
			break;
		}

		invalidate();
		return true;

	}

	/**
	 * 当TOUCH事件发生在选择区之外时，引发此事件
	 */
	protected abstract void onOutsideTap();

	private void moveSelection(float x, float y) {
		// A rect already below the minimum in either direction, as after clipping at an edge,
		// snaps back to the minimum size against the edge it touches instead of moving. Example:
		// with width 1000 and minWidth 200, a 750 to 990 rect dragged 50 right is clipped to 800
		// to 1000. A further 20 gives 820 to 1000, which is 180 wide, so the next move sets 799 to
		// 1000.
		if (Math.abs(selectRect.left - selectRect.right) < minWidth
				|| Math.abs(selectRect.top - selectRect.bottom) < minHeight) {
			if (selectRect.left <= 0) {
				selectRect.left = 1;
				selectRect.right = minWidth + 1;
			}
			if (selectRect.top <= 0) {
				selectRect.top = 1;
				selectRect.bottom = minHeight + 1;
			}
			if (selectRect.right >= this.getWidth()) {
				selectRect.right = this.getWidth();
				selectRect.left = this.getWidth() - minWidth - 1;
			}
			if (selectRect.bottom >= this.getHeight()) {
				selectRect.bottom = this.getHeight();
				selectRect.top = this.getHeight() - minHeight - 1;
			}
		} else {
			selectRect.offset(x - lastX, y - lastY);
			selectRect.intersect(0, 0, getWidth(), getHeight());
		}
	}

	private void resizeLeftTop(float x, float y) {
		if (x <= 0) {
			x = 1;
		}
		if (y <= 0) {
			y = 1;
		}
		// An edge moves only if the size stays strictly above the minimum. Otherwise it stays put,
		// so with right at 500 and minWidth 200, a touch at x 310 leaves left unchanged rather
		// than setting it to 300.
		if (selectRect.right - x > minWidth) {
			selectRect.left = x;
		}
		if (selectRect.bottom - y > minHeight) {
			selectRect.top = y;
		}
	}

	private void resizeRightTop(float x, float y) {
		if (x > this.getWidth()) {
			x = this.getWidth();
		}
		if (y <= 0) {
			y = 1;
		}
		if (x - selectRect.left > minWidth) {
			selectRect.right = x;
		}
		if (selectRect.bottom - y > minHeight) {
			selectRect.top = y;
		}

	}

	private void resizeLeftBottom(float x, float y) {
		if (x <= 0) {
			x = 1;
		}
		if (y > this.getHeight()) {
			y = this.getHeight();
		}
		if (selectRect.right - x > minWidth) {
			selectRect.left = x;
		}
		if (y - selectRect.top > minHeight) {
			selectRect.bottom = y;
		}
	}

	private void resizeRightBottom(float x, float y) {

		if (x > this.getWidth()) {
			x = this.getWidth();
		}
		if (y > this.getHeight()) {
			y = this.getHeight();
		}

		if (x - selectRect.left > minWidth) {
			selectRect.right = x;
		}
		if (y - selectRect.top > minHeight) {
			selectRect.bottom = y;
		}
	}

	private boolean isNear(float touchX, float touchY, float x, float y,
			float slop) {
		return touchX > x - slop && touchX < x + slop && touchY > y - slop
				&& touchY < y + slop;
	}
}
