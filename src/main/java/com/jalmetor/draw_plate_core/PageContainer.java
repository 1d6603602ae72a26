/*
 * Hosts a vertical strip of drawing pages as a ViewGroup that keeps a small window of Page
 * children alive (visiblePageCount of them, at most three) and scrolls its own content to move
 * through them. Each page sits at (page number - 1) × pageHeight. Scrolling near the window's edge
 * loads one page at that end and saves and removes the page at the other end through PageLoader. A
 * jump of a page or more saves every page and rebuilds the window around the target. Strokes and
 * images from dispatchPath and dispatchData go to the pages that cover them, in page-local
 * coordinates; anything outside the window is cached by page number until that page collects it,
 * once. All touch input is consumed here and turned into velocity-scaled scrolling.
 */
package com.jalmetor.draw_plate_core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import com.jalmetor.App;
import com.jalmetor.NetLib.DataWrap;
import com.jalmetor.fudao.CoEditListener;
import com.jalmetor.fudao.Dispatchable;
import com.jalmetor.util.FileCacheUtil;
import com.jalmetor.util.LogUtil2;
import com.jalmetor.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PageContainer extends ViewGroup implements Dispatchable, CoEditListener {

	private int pageHeight = 700;
	private boolean autoScrollEnabled = true;
	private RectF tmpRect = new RectF();
	/**
	 * Cached strokes that fell outside the page window, keyed first by 1-based page number and
	 * then by paint color, so strokes of one color on one page build up into a single Path.
	 */
	private SparseArray<SparseArray<PathHolder>> pathHolders = new SparseArray<SparseArray<PathHolder>>();
	/**
	 * Cached images that fell outside the page window, keyed by 1-based page number; an image
	 * spanning two pages is stored under both.
	 */
	private SparseArray<ArrayList<DispatchDataHodler>> dataHolders = new SparseArray<ArrayList<DispatchDataHodler>>();

	/**
	 * Both counts are static, so every PageContainer instance reads and writes the same values.
	 */
	private static int visiblePageCount;
	private static int totalPage;
	private int maxPageCount;
	/**
	 * Lowest y reached by any dispatched stroke or image, in container coordinates; it only grows
	 * until resetAllPage sets it back to 0.
	 */
	private int validateContentBottom = 0;

	/**
	 * Set by dispatchPath to the page that wholly contains the last stroke; currentPageIsLoading
	 * needs it to be non-null.
	 */
	public Page currentDrawPage;
	private VelocityTracker velocityTracker = VelocityTracker.obtain();
	private boolean shouldScroll = true;
	private Path tempPath, linesPath;
	/**
	 * Static, and recolored by syncCoDrawLines before each remote stroke, so the color left on it
	 * is always that of the last remote stroke.
	 */
	public static Paint mRemotePaint;
	static String cacheDir;
	/**
	 * Timestamp of the last DataWrap seen by dispatchData; images sharing a timestamp are merged
	 * into one lastImageRect.
	 */
	private long lastDataWrapId = -1;
	private PageLoader pageLoader;
	private Rect lastImageRect;

	public Rect getLastImageRect() {
		// 先处理最后一张图片在不在可视区
		if (lastImageRect != null) {
			// The image counts as visible when either its top or its bottom edge lies strictly
			// inside the viewport, or when it covers the whole viewport.
			boolean visible = lastImageRect.bottom < getVisibleBottom()
					&& lastImageRect.bottom > getVisibleTop()
					|| lastImageRect.top < getVisibleBottom()
					&& lastImageRect.top > getVisibleTop()
					|| lastImageRect.top <= getVisibleTop()
					&& lastImageRect.bottom >= getVisibleBottom();
			if (visible) {
				return lastImageRect;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Returns the page that fills more than half the viewport at its top edge or its bottom edge,
	 * or null if none does. Example: height 1000 (middle 500), scrollY 400, pages at 0-700 and
	 * 700-1400: the first shows only 300 px, but the second reaches the bottom edge 1400 and shows
	 * 700 px, so it is returned.
	 */
	private Page getShowingPage() {
		int top = getScrollY();
		int bottom = top + getHeight();
		int middle = getHeight() / 2;
		for (int i = 0; i < getChildCount(); i++) {
			Page v = (Page) getChildAt(i);
			if (v.getTop() <= top && v.getBottom() > top) {
				if (v.getBottom() - top > middle) {
					return v;
				}
			} else if (v.getTop() < bottom && v.getBottom() >= bottom) {
				if (bottom - v.getTop() > middle) {
					return v;
				}
			}
		}
		return null;
	}

	public void resetAllPage() {
		// Drops the on-disk draw cache and every page, then recreates the first visiblePageCount
		// pages from the top, each laid out at (i × pageHeight) and numbered from 1.
		FileCacheUtil.clearDrawCache();
		removeAllViews();
		validateContentBottom = 0;
		// This is reset to the visible page count, as setMaxPageCount does, so documents shorter
		// than three pages keep their real count.
		totalPage = visiblePageCount;
		for (int i = 0; i < visiblePageCount; i++) {
			Page page = new Page(getContext());
			page.layout(0, pageHeight * i, getWidth(), pageHeight * (i + 1));
			page.setPageNum(i + 1);
			addView(page);
			page.operateContent(1);
		}
		scrollTo(0, 0);
	}

	/**
	 * The document's end in container pixels; with maxPageCount 0 this is 0.
	 */
	public int getBottomBoundary() {
		return maxPageCount * pageHeight;
	}

	public void setMaxPageCount(int maxPageCount) {
		this.maxPageCount = maxPageCount;

		// Only 1 or 2 pages shrink the window; 0, negative values and anything of 3 or more all
		// give a window of three pages.
		if (this.maxPageCount < 3 && this.maxPageCount > 0) {
			visiblePageCount = this.maxPageCount;
			totalPage = this.maxPageCount;
		} else {
			visiblePageCount = 3;
			totalPage = 3;
		}
	}

	public Bitmap getDirtyArea() {
		// Only a one-page document has a dirty area to hand out; any other page count gives null.
		if (maxPageCount == 1) {
			Page p = (Page) getChildAt(0);
			return p.getDirtyArea();
		}
		return null;
	}

	public void clearPageContent() {
		for (int i = 0; i < visiblePageCount; i++) {
			Page page = (Page) getChildAt(i);
			page.clearPageContent();
		}
	}

	public PageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PageContainer(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public PageContainer(Context context, int maxPageCount) {
		super(context);
		setMaxPageCount(maxPageCount);
		initPaint();
		initCacheDir();
		initPages();

	}

	private void initPaint() {
		mRemotePaint = new Paint();
		mRemotePaint.setAntiAlias(true);
		mRemotePaint.setDither(true);
		mRemotePaint.setColor(Color.BLACK);
		mRemotePaint.setStyle(Paint.Style.STROKE);
		mRemotePaint.setStrokeJoin(Paint.Join.ROUND);
		mRemotePaint.setStrokeCap(Paint.Cap.ROUND);
		mRemotePaint.setShadowLayer(2, 1, 1, Color.GRAY);
		mRemotePaint.setStrokeWidth(3);
	}

	private void initCacheDir() {
		// Cache files are grouped under a folder named for the current day; on either failure a
		// toast is shown and the static cacheDir keeps its previous value, which is null if it was
		// never set.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String date = df.format(new Date(System.currentTimeMillis()));
		try {
			cacheDir = FileCacheUtil.makeDirFromDrawCacheRoot(date);
		} catch (FileCacheUtil.ExternalStorageNotAbleException e) {
			ToastUtil.show(getContext(), "SD卡无效或已拔出，将影响辅导体验，请装好SD卡后重新开始辅导");
			e.printStackTrace();
		} catch (FileCacheUtil.MakeDirException e) {
			ToastUtil.show(getContext(), "无法创建文件夹");
			e.printStackTrace();
		}
	}

	private void initPages() {
		setDrawingCacheEnabled(false);
		// Pages are only numbered here; their positions come from onLayout, which computes each
		// top from the page number.
		for (int i = 0; i < visiblePageCount; i++) {
			Page page = new Page(getContext());
			page.setPageNum(i + 1);
			addView(page);
		}
		tempPath = new Path();
		linesPath = new Path();
		pageLoader = PageLoader.getInstance();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// While the app is in the background the layout pass is skipped entirely, so page
		// positions stay as they were.
		if (App.isBackground(getContext())) {
			LogUtil2.info("on page container layout, but i am in background, so exit.");
			return;
		}

		if (changed) {
			LogUtil2.info("on page container layout (size changed)>>>>>>>>>>>>>");
			int childcount = getChildCount();

			for (int i = 0; i < childcount; i++) {
				Page page = (Page) getChildAt(i);
				page.setId(i);
				// Example: with pageHeight 700, page 3 is placed at top 1400, bottom 2100.
				int top = (page.getPageNum() - 1) * pageHeight;
				page.layout(0, top, page.getMeasuredWidth(), top + pageHeight);

				LogUtil2.info("Layout page_" + page.getPageNum() + " to top:"
						+ top + "");
				page.operateContent(1);

			}
		}
	}

	/**
	 * Unlike onLayout, this repositions every page even when the size has not changed, then asks
	 * for a new layout pass.
	 */
	public void layoutChilds() {
		int childcount = getChildCount();

		for (int i = 0; i < childcount; i++) {
			Page page = (Page) getChildAt(i);
			page.setId(i);
			int top = (page.getPageNum() - 1) * pageHeight;
			LogUtil2.info("top:::>>> " + top + " num:::>>>> " + page.getPageNum());

			page.layout(0, top, page.getMeasuredWidth(), top + pageHeight);
			page.operateContent(1);
		}

		requestLayout();

	}

	/**
	 * Minimum top over all children, i.e. the upper edge of the loaded window; at least one child
	 * must exist, because child 0 is read unconditionally.
	 */
	public int getValidateTop() {
		int top = getChildAt(0).getTop();
		for (int i = 1; i < getChildCount(); i++) {
			int t = getChildAt(i).getTop();
			if (top > t) {
				top = t;
			}
		}
		return top;
	}

	/**
	 * Maximum bottom over all children, the lower edge of the loaded window; it needs at least one
	 * child, like getValidateTop.
	 */
	public int getValidateBottom() {
		int bottom = getChildAt(0).getBottom();
		for (int i = 1; i < getChildCount(); i++) {
			int b = getChildAt(i).getBottom();
			if (bottom < b) {
				bottom = b;
			}
		}
		return bottom;
	}

	private int getVisibleTop() {
		return getScrollY();
	}

	private int getVisibleBottom() {
		return getScrollY() + getHeight();
	}

	public int getValidateContentBottom() {
		return validateContentBottom;
	}

	public int getPageHeight() {
		return pageHeight;
	}

	public void setPageHeight(int pageHeight) {
		this.pageHeight = pageHeight;
	}

	public SparseArray<PathHolder> getDispatchPathHodlers(Page page) {
		// The cached strokes are removed as they are returned, so each page receives them once; a
		// page with nothing cached gets null.
		SparseArray<PathHolder> list = pathHolders.get(page.getPageNum());
		pathHolders.remove(page.getPageNum());
		return list;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int childcount = getChildCount();

		for (int i = 0; i < childcount; i++) {
			Page page = (Page) getChildAt(i);
			// Each page is measured with the container's own specs, while onLayout gives it
			// pageHeight as its height.
			page.measure(widthMeasureSpec, heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// handleTouchEvent returns true for every action, so super.dispatchTouchEvent is not
		// reached and child pages get no touch events through here.
		if (handleTouchEvent(ev)) {
			return true;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The tracker is released here and obtained again on the next attach.
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		PageLoader.releaseInstance();
	}

	private boolean handleTouchEvent(MotionEvent ev) {

		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			velocityTracker.addMovement(ev);
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up (y decreasing) gives a positive dy and scrolls the content
			// toward later pages.
			int dy = (int) (lastTouchY - y);
			velocityTracker.addMovement(ev);
			dy = computeScrollDistance(velocityTracker, dy);
			lastTouchY = y;
			scrollPageBy(0, dy, false);
			break;
		case MotionEvent.ACTION_UP:
			// The tracker is cleared on every ACTION_UP so the next gesture starts fresh.
			velocityTracker.clear();
			break;
		}

		return true;
	}

	private float lastTouchY;

	public void setLastScrollY(float y) {
		lastTouchY = y;
	}

	public boolean currentPageIsLoading() {
		return currentDrawPage.isLoading();
	}

	public void setShouldScroll(boolean shouldScroll) {
		this.shouldScroll = shouldScroll;
	}

	public void localIsDrawing(boolean istrue) {
		autoScrollEnabled = istrue;
	}

	@Override
	public boolean dispatchPath(Path drawPath, Paint paint, int mode) {

		// tmpRect is a shared field that dispatchPath overwrites on each call.
		drawPath.computeBounds(tmpRect, true);

		// 尺寸调整

		if (tmpRect.bottom > validateContentBottom) {
			validateContentBottom = (int) tmpRect.bottom;
		}

		// 存储操作
		if (!checkAndCachePath(tmpRect, drawPath, paint)) {
			// 分发操作
			for (int index = 0; index < getChildCount(); index++) {
				Page child = (Page) getChildAt(index);
				drawPath.offset(0, -child.getTop(), tempPath);
				// The first child that strictly contains the stroke receives it and ends the loop.
				// Each child checked before it also receives the stroke, and if any child refuses
				// it the stroke is cached by page number.
				if (tmpRect.bottom < child.getBottom()
						&& tmpRect.top > child.getTop()) {
					currentDrawPage = child;
					if (!child.dispatchPath(tempPath, paint, mode)) {
						cachePath(tmpRect, drawPath, paint);
					}
					break;
				}

				if (!child.dispatchPath(tempPath, paint, mode)) {
					cachePath(tmpRect, drawPath, paint);
				}

			}

			// 自动翻页
			if (mode == 1 && shouldScroll) {
				autoScrollIfNeeded(tmpRect);
			}

			return true;
		} else {
			return true;
		}

	}

	/**
	 * Velocity is in pixels per second. Above 1200 the step is tripled; above 700 it is multiplied
	 * by 1.7. Example: dy 10 at 900 px/s becomes 17.
	 */
	private int computeScrollDistance(VelocityTracker vt, int dy) {
		vt.computeCurrentVelocity(1000);
		float v = Math.abs(vt.getYVelocity());

		if (v > 1200) {
			dy = dy * 3;
		} else if (v > 700) {
			dy = (int) (dy * 1.7);
		}
		return dy;
	}

	private void autoScrollIfNeeded(RectF rect) {

		// A stroke whose bounds collapse to a single point never triggers auto-scroll.
		boolean dispatchToRemote = rect.left == rect.right
				&& rect.top == rect.bottom ? false : true;

		// Example: height 1000 and scrollY 0; a stroke ending at y 950 passes the 900 line, so the
		// view scrolls down by 200.
		if (autoScrollEnabled && dispatchToRemote
				&& rect.bottom > getScrollY() + getHeight() * 0.9) {
			int h = (int) (getHeight() * 0.2);
			scrollPageBy(0, h, false);
		}
	}

	private boolean checkAndCachePath(RectF rect, Path path, Paint paint) {

		// Both bounds must lie strictly inside the loaded window for the stroke to be dispatched;
		// otherwise it is only cached.
		if (rect.top > getValidateTop() && rect.bottom < getValidateBottom()) {
			return false;
		} else {
			cachePath(rect, path, paint);
			return true;
		}
	}

	private void cachePath(RectF rect, Path path, Paint paint) {
		// store the path
		Rect r = new Rect();
		rect.roundOut(r);
		// Integer division maps y to a 1-based page. Example: pageHeight 700, bounds 650 to 760
		// give pages 1 and 2, so the stroke is cached under both.
		int index1 = r.top / pageHeight + 1;
		int index2 = r.bottom / pageHeight + 1;
		for (int i = index1; i <= index2; i++) {
			if (pathHolders.get(i) != null) {

				SparseArray<PathHolder> list_ = pathHolders.get(i);
				if (list_.get(paint.getColor()) != null) {
					list_.get(paint.getColor()).getPath().addPath(path);
				} else {
					// The paint is copied only for the first stroke of a color on that page; later
					// strokes of that color reuse it.
					list_.put(paint.getColor(), new PathHolder(new Path(path),
							new Paint(paint)));
				}

			} else {
				SparseArray<PathHolder> list = new SparseArray<PathHolder>();
				list.put(paint.getColor(), new PathHolder(new Path(path),
						new Paint(paint)));
				pathHolders.put(i, list);
			}

		}

	}

	/**
	 * Pairs an accumulated path with the paint it is to be drawn with.
	 */
	class PathHolder {
		Paint paint;
		Path path;

		public PathHolder(Path path, Paint paint) {
			this.paint = paint;
			this.path = path;
		}

		public Path getPath() {
			return path;
		}

		public Paint getPaint() {
			return paint;
		}

	}

	public static int getTotalPage() {
		return totalPage;
	}

	@Override
	public void syncCoData(DataWrap data, Rect src, Rect dest) {
		dispatchData(data, src, dest, 1);
	}

	@Override
	public void syncCoDrawLines(DrawLines drawLines) {
		// A remote line with fewer than two points is ignored; linesPath is reused and reset after
		// each dispatch.
		if (drawLines != null && drawLines.getPointCount() >= 2) {
			mRemotePaint.setColor(drawLines.getColor());
			drawLines.fillPath(linesPath);
			dispatchPath(linesPath, mRemotePaint, 1);
			linesPath.reset();
		}
	}

	@Override
	public boolean dispatchData(DataWrap dataWrap, Rect srcRect, Rect destRect,
			int mode) {
		// 尺寸调整
		if (destRect.bottom > validateContentBottom) {
			validateContentBottom = destRect.bottom;
		}

		// Pieces carrying the same timestamp as the previous one grow lastImageRect by union; a
		// new timestamp starts a new rectangle.
		if (lastImageRect != null && lastDataWrapId == dataWrap.getTimestamp()) {
			lastImageRect.union(destRect);
		} else {
			lastImageRect = new Rect(destRect);
			lastDataWrapId = dataWrap.getTimestamp();
		}

		if (!checkAndCacheData(dataWrap, srcRect, destRect)) {
			// 分发操作
			Rect tmp = new Rect();
			for (int index = 0; index < getChildCount(); index++) {
				Page child = (Page) getChildAt(index);

				tmp.set(destRect);
				tmp.offset(0, -child.getTop());
				// An image wholly inside one child, edges inclusive, goes only to that child and
				// ends the call.
				if (destRect.bottom <= child.getBottom()
						&& destRect.top >= child.getTop()) {
					if (!child.dispatchData(dataWrap, srcRect, tmp, mode)) {
						cacheData(dataWrap, srcRect, new Rect(destRect));
					}
					return true;
				}

				Rect check = destRect;

				// Otherwise every child the image overlaps receives it, in that child's
				// coordinates in tmp.
				if (check.intersects(child.getLeft(), child.getTop(),
						child.getRight(), child.getBottom())) {
					if (!child.dispatchData(dataWrap, srcRect, tmp, mode)) {
						cacheData(dataWrap, srcRect, new Rect(destRect));
					}
				}

			}

			return true;
		} else {
			return true;
		}

	}

	public ArrayList<DispatchDataHodler> getDisPatchDataHolders(Page page) {
		int num = page.getPageNum();
		ArrayList<DispatchDataHodler> list = dataHolders.get(num);
		dataHolders.remove(num);
		return list;
	}

	private boolean checkAndCacheData(DataWrap data, Rect srcRect, Rect destRect) {
		// The top edge may touch the window top, but the bottom must lie strictly above the window
		// bottom.
		if (destRect.top >= getValidateTop()
				&& destRect.bottom < getValidateBottom()) {
			return false;
		} else {
			cacheData(data, srcRect, destRect);
			return true;
		}
	}

	private void cacheData(DataWrap data, Rect srcRect, Rect destRect) {
		// store the data
		int index1 = destRect.top / pageHeight + 1;
		int index2 = destRect.bottom / pageHeight + 1;
		if (index2 - index1 + 1 >= 3) {
			ToastUtil.showMessage(getContext(), "您发送的图片太长了.");
			return;
		}
		for (int i = index1; i <= index2; i++) {
			if (dataHolders.get(i) != null) {
				dataHolders.get(i).add(
						new DispatchDataHodler(data, srcRect, new Rect(
								destRect)));
			} else {
				ArrayList<DispatchDataHodler> list = new ArrayList<PageContainer.DispatchDataHodler>();
				list.add(new DispatchDataHodler(data, srcRect, new Rect(
						destRect)));
				dataHolders.put(i, list);
			}

		}
	}

	/**
	 * One cached image: srcRect is stored as passed, while callers pass a new copy of destRect.
	 */
	class DispatchDataHodler {
		public DataWrap data;
		public Rect src;
		public Rect dest;

		public DispatchDataHodler(DataWrap dataWrap, Rect srcRect, Rect destRect) {
			this.data = dataWrap;
			this.src = srcRect;
			this.dest = destRect;
		}

		/**
		 * Releases the DataWrap and drops both rectangles; clearDataHolders calls it on every
		 * cached entry.
		 */
		public void recycle() {
			if (data != null) {
				data.recycle();
				data = null;
			}
			src = null;
			dest = null;
		}
	}

	// 位移到目标页
	public void pageTo(int pageNum, boolean animate) {
		// The target top is pageNum × pageHeight.
		int destTop = pageNum * pageHeight;
		scrollPageTo(destTop, animate);
	}

	public void scrollPageTo(int destY, boolean animate) {
		int by = destY - getScrollY();
		// Moves of less than one page scroll in place; larger ones rebuild the whole window.
		if (Math.abs(by) < pageHeight) {
			scrollPagesBy(0, by);
		} else {
			rebuildPages(destY, animate);
		}
	}

	public void scrollPageBy(int dx, int dy, boolean animate) {
		if (Math.abs(dy) < pageHeight) {
			scrollPagesBy(0, dy);
		} else {
			rebuildPages(getScrollY() + dy, animate);
		}
	}

	/**
	 * With animate set, pages go through operateContent; otherwise PageLoader saves and loads
	 * their content.
	 */
	private void rebuildPages(int destY, boolean animate) {
		// 1.save page1,page2,page3
		for (int i = 0; i < getChildCount(); i++) {
			Page p = (Page) getChildAt(i);
			if (animate) {
				p.operateContent(0);
			} else {
				pageLoader.savePage(p);
			}
		}

		// 2.create page1, page2,page3
		removeAllViews();
		// Example: pageHeight 700, destY 3500 gives index 6, so pages 5, 6 and 7 are created at
		// tops 2800, 3500 and 4200 and the view scrolls to 3500.
		int destPageIndex = destY / pageHeight + 1;
		totalPage = destPageIndex > totalPage ? destPageIndex : totalPage;
		int i = 0;
		// 如果是第一页，则先创建第一页，第二页
		if (destPageIndex < 3) {
			destPageIndex = 2;
		} else if (destPageIndex == maxPageCount) {
			// 如果是最后一页，则先创建最后两页
			destPageIndex--;
		}

		for (i = 0; i < visiblePageCount; i++) {
			Page newPage = new Page(getContext());
			newPage.layout(0, pageHeight * (destPageIndex + i - 2), getWidth(),
					pageHeight * (destPageIndex + i - 1));
			newPage.setPageNum(destPageIndex + i - 1);
			addView(newPage);
			if (animate) {
				newPage.operateContent(1);
			} else {
				pageLoader.loadPage(newPage);
			}
		}
		scrollTo(0, destY);
	}

	private void scrollPagesBy(int dx, int dy) {
		int scrollY = getScrollY();
		// Scrolling above the first page is clamped to 0.
		if (scrollY + dy < 0) {
			dy = -scrollY;
		}
		// The document's end is page height × maxPageCount; with maxPageCount 0 this is 0 and the
		// end check is skipped.
		int currentPageBottom = getChildAt(0).getHeight() * maxPageCount;// 当前最后一页的页底
		if (maxPageCount > 0 && currentPageBottom <= getValidateBottom()
				&& dy > 0) {
			// Example: end 3500, scrollY 2600, height 800: at most 100 more pixels are allowed, so
			// the viewport stops at the document's end.
			int scrollYAfterScroll = currentPageBottom - scrollY - getHeight();// 负值意味着已经下拉到底
			if (dy > scrollYAfterScroll) {
				dy = scrollYAfterScroll;
			}
		}
		if (dy == 0) {
			return;
		}

		scrollBy(dx, dy);

		int sY = getScrollY();

		LogUtil2.debug("Scrolling by dy:" + dy + ", ValidBottom:"
				+ getValidateBottom() + ", ValidTop:" + getValidateTop()
				+ ", sY:" + sY);

		// Once less than 150 px of loaded pages remains past the viewport edge, one page is
		// swapped in at that end; the tail grows only if the document is unbounded or the window
		// has not reached its end.
		if (getValidateBottom() - sY - getHeight() < 150) {
			if (currentPageBottom == 0 || currentPageBottom > getValidateBottom()) {
				addPageToTail();
			}
		} else if (getValidateTop() > 0
				&& sY - getValidateTop() < 150) {
			addPageToHead();
		}
	}

	private void addPageToHead() {
		// The new page is placed directly above the window and numbered one below the current
		// head.
		Page newPage = new Page(getContext());
		newPage.layout(0, getValidateTop() - pageHeight, getWidth(),
				getValidateTop());
		newPage.setPageNum(getChildAtHead().getPageNum() - 1);
		pageLoader.loadPage(newPage);
		// The tail is saved before it is removed, so the window keeps the same page count after
		// the swap.
		pageLoader.savePage(getChildAtTail());
		addView(newPage, 0);
		LogUtil2.info("add to head ====================");
		removeViewAt(getChildCount() - 1);

	}

	private void addPageToTail() {
		Page newPage = new Page(getContext());
		newPage.layout(0, getValidateBottom(), getWidth(), getValidateBottom()
				+ pageHeight);
		newPage.setPageNum(getChildAtTail().getPageNum() + 1);
		pageLoader.loadPage(newPage);
		pageLoader.savePage(getChildAtHead());
		addView(newPage);
		// totalPage grows only when the new tail is exactly one past the previous total.
		if (getChildAtTail().getPageNum() == totalPage + 1) {
			totalPage++;
			invalidateCorners();
		}
		LogUtil2.info("add to end ----------------");
		removeViewAt(0);
	}

	private Page getChildAtHead() {
		return (Page) getChildAt(0);

	}

	private Page getChildAtTail() {
		return (Page) getChildAt(getChildCount() - 1);
	}

	/**
	 * Redraws a 52 by 20 pixel strip at each page's bottom-right corner.
	 */
	private void invalidateCorners() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			v.invalidate(v.getWidth() - 52, v.getHeight() - 20, v.getWidth(),
					v.getHeight());
		}
	}

	public boolean isInValidateArea(Rect r) {
		// Both comparisons are strict, so a rectangle touching the window's edge counts as
		// outside.
		return r.bottom < getValidateBottom() && r.top > getValidateTop();
	}

	public boolean isInVisibleArea(Rect r) {
		return r.bottom < getVisibleBottom() && r.top > getVisibleTop();
	}

	/**
	 * The caches are emptied first, then each page is recycled.
	 */
	public void recyclePages() {
		clearPathHolders();
		clearDataHolders();
		for (int i = 0; i < getChildCount(); i++) {
			Page p = (Page) getChildAt(i);
			p.recyclePage();
		}
	}

	public void saveCurrentPage() {
		for (int i = 0; i < getChildCount(); i++) {
			((Page) getChildAt(i)).operateContent(2);
		}
	}

	/**
	 * Reports false while any page is still loading.
	 */
	public boolean isContentReady() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			Page p = (Page) getChildAt(i);
			if (p.isLoading()) {
				return false;
			}
		}

		return true;
	}

	private void clearPathHolders() {
		if (pathHolders != null) {
			LogUtil2.info("clear holder!!!!!!!!!!!!!!!!");
			int l = pathHolders.size();
			for (int i = 0; i < l; i++) {
				SparseArray<PathHolder> holders = pathHolders.valueAt(i);
				if (holders != null) {
					// Only the inner per-color arrays are emptied; their page-number keys stay in
					// pathHolders.
					holders.clear();
				}
			}
		}
	}

	private void clearDataHolders() {
		if (dataHolders != null) {
			LogUtil2.info("clear data holder!!!!!!!!!!!!!!!!");
			int l = dataHolders.size();

			for (int i = 0; i < l; i++) {
				ArrayList<DispatchDataHodler> holders = dataHolders.valueAt(i);
				if (holders != null) {
					int l2 = holders.size();
					for (int j = 0; j < l2; j++) {
						DispatchDataHodler h = holders.get(j);
						if (h != null) {
							// Each cached DataWrap is recycled before the list is cleared.
							h.recycle();
						}
					}
					holders.clear();
				}
			}
		}
	}

}
