/*
 * Shows one document page as a white view. renderPage fits the page into viewSize, renders it into
 * pageBitmap through the subclass's renderRegion on a background task, collects links with
 * getLinkInfo, and then shows the bitmap in pageImage. A transparent overlay child draws search
 * boxes and link highlights over the page. When the view is laid out larger than the fitted page,
 * renderPatch renders just the visible part at that size into patchImage, which sits above the
 * page image but below the overlay. reset and showLoading cancel both tasks and clear the images
 * before the view is reused for another page.
 */
package com.jalmetor.resource.pdf_reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.aifudao.fudaolib.R;

public abstract class PageView extends ViewGroup {
  private static final int WHITE = 0xFFFFFFFF;
  private static final int LOADING_DELAY_MS = 200;

  private final Context context;
  /**
   * Created on the constructing thread and used only to delay showing the loading bar.
   */
  private final Handler handler = new Handler();
  /**
   * Size of the area the page is fitted into; fixed at construction, and it also bounds the patch
   * region in renderPatch.
   */
  private Point viewSize;
  /**
   * Page size in pixels after fitting into viewSize; falls back to viewSize in reset and
   * showLoading so measuring has a size before the first render.
   */
  protected Point pageSize;
  protected float scale;           // 最优缩放比例
  protected int pageNum;
  /**
   * Target of the full-page render; written by the background task and shown only after the task
   * finishes.
   */
  private Bitmap pageBitmap;
  private ImageView pageImage;
  /**
   * Link rectangles from the last completed render, in the same page units as the size passed to
   * renderPage.
   */
  private LinkInfo linkInfos[];
  /**
   * Called by the background task right after the full-page render; its result replaces linkInfos
   * when the task completes.
   */
  protected abstract LinkInfo[] getLinkInfo();
  private View overlayView;
  private RectF searchBoxes[];
  private ProgressBar loadingBar;
  /**
   * Never changed in this class, so every renderPage drops the old bitmap and allocates a new one.
   */
  private boolean resetOnLoad = true;

  /**
   * View size the current patch was rendered for, or null when there is no patch; onLayout drops
   * the patch once the view size stops matching it.
   */
  private Point patchSize;
  /**
   * Rectangle of the current patch in this view's own coordinates.
   */
  private Rect patchArea;
  private ImageView patchImage;
  /**
   * While true the overlay draws nothing, so old boxes are not shown over a page that is being
   * reset or loaded.
   */
  private boolean hidden;
  private boolean linkHighlighting;
  private BackgroundTask<Void, Void, LinkInfo[]> renderTask;
  private BackgroundTask<PatchInfo, Void, PatchInfo> patchTask;
  private static final int SEARCH_HIGHLIGHT_COLOR = 0x805555FF;    // 搜索结果的高亮颜色
  private static final int LINK_HIGHLIGHT_COLOR = 0x80FFCC88;      // 链接的高亮颜色

  public PageView(Context c, Point viewSize) {
    super(c);
    context = c;
    this.viewSize = viewSize;
    setBackgroundColor(WHITE);
  }

  /**
   * Returns the view to an empty state with page number 0. Both tasks are cancelled so a late
   * result cannot overwrite the cleared images, and any loading bar is removed.
   */
  public void reset() {
    if (renderTask != null) {
      renderTask.cancel(true);
      renderTask = null;
    }
    if (patchTask != null) {
      patchTask.cancel(true);
      patchTask = null;
    }
    hidden = true;
    pageNum = 0;
    patchSize = null;
    patchArea = null;
    if (pageSize == null)
      pageSize = viewSize;
    if (pageImage != null)
      pageImage.setImageBitmap(null);
    if (patchImage != null)
      patchImage.setImageBitmap(null);
    if (loadingBar != null) {
      removeView(loadingBar);
      loadingBar = null;
    }
  }

  /**
   * Same clearing as reset, but keeps the given page number and shows the loading bar at once
   * rather than after a delay.
   */
  public void showLoading(int pageNum) {
    if (renderTask != null) {
      renderTask.cancel(true);
      renderTask = null;
    }
    if (patchTask != null) {
      patchTask.cancel(true);
      patchTask = null;
    }
    hidden = true;
    this.pageNum = pageNum;
    patchSize = null;
    patchArea = null;
    if (pageSize == null)
      pageSize = viewSize;

    if (pageImage != null)
      pageImage.setImageBitmap(null);
    if (patchImage != null)
      patchImage.setImageBitmap(null);
    if (loadingBar == null) {
      loadingBar = new ProgressBar(context);
      loadingBar.setIndeterminate(true);
      loadingBar.setBackgroundResource(R.drawable.loading_box);
      addView(loadingBar);
    }
  }

  /**
   * Starts the full-page render for pageNum. Only the render task is cancelled here; a running
   * patch task is left alone.
   */
  public void renderPage(int pageNum, PointF pageSizePxels) {
    if (renderTask != null) {
      renderTask.cancel(true);
      renderTask = null;
    }
    hidden = false;
    this.pageNum = pageNum;
    if (pageImage == null) {
      pageImage = new FitImageView(context);
      pageImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
      addView(pageImage);
    }
    // Fits the page inside viewSize and keeps its aspect ratio. With viewSize 1080x1920 and a
    // 612x792 page the ratios are 1.765 and 2.424, so scale is 1.765 and the page becomes
    // 1080x1397 pixels.
    scale = Math.min(viewSize.x / pageSizePxels.x, viewSize.y / pageSizePxels.y);
    Point newPageSize = new Point((int) (pageSizePxels.x * scale), (int) (pageSizePxels.y * scale));
    if (resetOnLoad) {
      pageImage.setImageBitmap(null);
      pageBitmap = null;
    }
    pageSize = newPageSize;

    // Reuses the bitmap only when its size already matches; with resetOnLoad true it is always
    // null at this point.
    if (pageBitmap == null || pageBitmap.getWidth() != newPageSize.x
        || pageBitmap.getHeight() != newPageSize.y) {
      pageBitmap = Bitmap.createBitmap(pageSize.x, pageSize.y,
          Bitmap.Config.ARGB_8888);
    }

    // 后台线程来绘制页面，并获取页面的链接
    renderTask = new BackgroundTask<Void, Void, LinkInfo[]>() {
      @Override
      protected LinkInfo[] doInBackground(Void... v) {
        // 调用abstract方法
        PageView.this.renderRegion(pageBitmap, pageSize.x, pageSize.y, 0, 0,
            pageSize.x, pageSize.y);
        return getLinkInfo();
      }

      @Override
      protected void onPreExecute() {
        pageImage.setImageBitmap(null);
        if (loadingBar == null) {
          loadingBar = new ProgressBar(context);
          loadingBar.setIndeterminate(true);
          loadingBar.setBackgroundResource(R.drawable.loading_box);
          addView(loadingBar);
          // 先隐藏进度条，延迟一段时间后再显示
          loadingBar.setVisibility(INVISIBLE);
          // If the render finishes before the delay, onPostExecute has already removed the bar and
          // set loadingBar to null, so the check in run leaves nothing to show.
          handler.postDelayed(new Runnable() {
            public void run() {
              if (loadingBar != null)
                loadingBar.setVisibility(VISIBLE);
            }
          }, LOADING_DELAY_MS);
        }
      }

      @Override
      protected void onPostExecute(LinkInfo[] result) {
        // Removes whichever loading bar is present, including one added earlier by showLoading.
        removeView(loadingBar);
        loadingBar = null;

        pageImage.setImageBitmap(pageBitmap);
        linkInfos = result;
        invalidate();
      }
    };
    renderTask.execute();

    if (overlayView == null) {
      // 用于覆盖在PageView上，画一些附加效果，如搜索结果、高亮链接等
      overlayView = new View(context) {
        @Override
        protected void onDraw(Canvas canvas) {
          super.onDraw(canvas);
          // Converts page units to overlay pixels: scale maps page units to fitted pixels, and
          // getWidth()/pageSize.x adds any zoom. With scale 1.765, width 2160 and pageSize.x 1080,
          // scaleX is 3.53, so a box at left 100 is drawn at x 353. The same factor serves y
          // because fitting keeps the aspect ratio.
          float scaleX = PageView.this.scale * getWidth() / pageSize.x;
          Paint paint = new Paint();

          // 绘制搜索结果框
          if (!hidden && searchBoxes != null) {
            paint.setColor(SEARCH_HIGHLIGHT_COLOR);
            for (RectF searchBox : searchBoxes)
              canvas.drawRect(searchBox.left * scaleX, searchBox.top * scaleX,
                  searchBox.right * scaleX, searchBox.bottom * scaleX, paint);
          }
          // 绘制可点击的链接
          if (!hidden && linkInfos != null && linkHighlighting) {
            paint.setColor(LINK_HIGHLIGHT_COLOR);
            // Each link entry is drawn as a plain RectF rectangle in page units.
            for (RectF link : linkInfos)
              canvas.drawRect(link.left * scaleX, link.top * scaleX,
                  link.right * scaleX, link.bottom * scaleX, paint);
          }
        }
      };
      addView(overlayView);
    }

    // Asks for a new measure and layout so the children are sized for the new page.
    requestLayout();
  }

  /**
   * Boxes are in page units, and null removes them; only the overlay is redrawn.
   */
  public void setSearchBoxes(RectF searchBoxes[]) {
    this.searchBoxes = searchBoxes;
    if (overlayView != null)
      overlayView.invalidate();
  }

  /**
   * Links are drawn only while this is on, a render has finished, and the view is not hidden.
   */
  public void setLinkHighlighting(boolean f) {
    linkHighlighting = f;
    if (overlayView != null)
      overlayView.invalidate();
  }

  @Override
  protected void onMeasure(int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
    // 每次测量时先根据parentMeasureSpec设置自身控件的大小
    int w;
    switch (MeasureSpec.getMode(parentWidthMeasureSpec)) {
      // 不超过父控件给出的宽度
      case MeasureSpec.AT_MOST:
      // 等于父控件给出的宽度
      case MeasureSpec.EXACTLY:
        w = MeasureSpec.getSize(parentWidthMeasureSpec);
        break;
      // 没有限制尺寸时使用页面宽度
      case MeasureSpec.UNSPECIFIED:
      default:
        // Needs pageSize, which reset, showLoading or renderPage sets first.
        w = pageSize.x;
        break;
    }

    int h;
    switch (MeasureSpec.getMode(parentHeightMeasureSpec)) {
      // 不超过父控件给出的高度
      case MeasureSpec.AT_MOST:
      // 等于父控件给出的高度
      case MeasureSpec.EXACTLY:
        h = MeasureSpec.getSize(parentHeightMeasureSpec);
        break;
      // 没有限制尺寸时使用页面高度
      case MeasureSpec.UNSPECIFIED:
      default:
        h = pageSize.y;
        break;
    }
    setMeasuredDimension(w, h);
    // 进度条最大为视图较短边的一半
    if (loadingBar != null) {
      int limit = Math.min(viewSize.x, viewSize.y) / 2;
      loadingBar.measure(
          MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST),
          MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
    }
  }

  @Override
  protected void onLayout(/*是否改变大小*/boolean changed, /*自身坐标*/int l, int t, int r, int b) {
    // Page image and overlay always fill this view; FIT_CENTER scales the bitmap to that size.
    int wm = r - l;
    int hm = b - t;
    if (pageImage != null)
      pageImage.layout(0, 0, wm, hm);
    if (overlayView != null)
      overlayView.layout(0, 0, wm, hm);
    if (patchSize != null) {
      // A size change, such as a new zoom level, makes the patch stale, so it is discarded until
      // renderPatch runs again.
      if (patchSize.x != wm || patchSize.y != hm) {
        patchSize = null;
        patchArea = null;
        if (patchImage != null)
          patchImage.setImageBitmap(null);
      } else {
        patchImage.layout(patchArea.left, patchArea.top,
            patchArea.right, patchArea.bottom);
      }
    }
    if (loadingBar != null) {
      int lw = loadingBar.getMeasuredWidth();
      int lh = loadingBar.getMeasuredHeight();
      // Centers the loading bar in this view at its measured size.
      loadingBar.layout((wm - lw) / 2, (hm - lh) / 2,
          (wm + lw) / 2, (hm + lh) / 2);
    }
  }

  /**
   * Returns ARGB pixels of area, given in the parent's coordinates and first clipped to this
   * view's bounds, row by row with a stride of area.width(). When the page image is shown at a
   * size other than the bitmap's, the visible region is re-rendered into a temporary bitmap that
   * is recycled afterwards; otherwise the pixels come straight from pageBitmap.
   */
  public int[] getPixels(Rect area) {
    area.intersect(getLeft(), getTop(), getRight(), getBottom());
    Bitmap bm;
    if (pageImage.getWidth() != pageBitmap.getWidth()) {
      Point newPatchViewSize = new Point(getWidth(), getHeight());
      Rect newPatchArea = new Rect(0, 0, viewSize.x, viewSize.y);
      newPatchArea.offset(-getLeft(), -getTop());
      bm = Bitmap.createBitmap(newPatchArea.width(), newPatchArea.height(),
          Bitmap.Config.ARGB_8888);
      // Runs renderRegion on the calling thread, not in a task.
      renderRegion(bm, newPatchViewSize.x, newPatchViewSize.y,
          newPatchArea.left, newPatchArea.top, newPatchArea.width(),
          newPatchArea.height());
    } else {
      bm = pageBitmap;
      // Moves area into this view's coordinates, which match pageBitmap's when the sizes agree.
      area.offset(-getLeft(), -getTop());
    }
    int pv[] = new int[area.width() * area.height()];
    bm.getPixels(pv, 0, area.width(), area.left, area.top, area.width(),
        area.height());
    if (bm != pageBitmap)
      bm.recycle();
    return pv;
  }

  /**
   * Renders a sharper image of the visible part of a zoomed page. It does nothing when the view is
   * at its fitted size, when no part of it lies inside the 0,0 to viewSize window, or when the
   * same region at the same size is already shown.
   */
  public void renderPatch() {
    Rect area = new Rect(getLeft(), getTop(), getRight(), getBottom());
    if (area.width() != pageSize.x || area.height() != pageSize.y) {
      Point patchViewSize = new Point(area.width(), area.height());
      // Visible window in the parent's coordinates, clipped to the view and then moved into the
      // view's own coordinates. A 2160x2794 view placed at (-500,-300) with viewSize 1080x1920
      // gives (0,0,1080,1920) and then (500,300,1580,2220).
      Rect patchArea = new Rect(0, 0, viewSize.x, viewSize.y);
      if (patchArea.intersect(area)) {
        patchArea.offset(-area.left, -area.top);
        if (patchArea.equals(this.patchArea)
            && patchViewSize.equals(this.patchSize))
          return;

        if (patchTask != null) {
          patchTask.cancel(true);
          patchTask = null;
        }
        if (patchImage == null) {
          patchImage = new FitImageView(context);
          patchImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
          addView(patchImage);
          // Keeps the overlay above the new patch; overlayView exists only after renderPage, so
          // renderPage must run before the first renderPatch.
          overlayView.bringToFront();
        }
        // Allocated on the calling thread and handed to the task inside PatchInfo with its size
        // and area, so the task does not read fields that a later call may change.
        Bitmap bm = Bitmap.createBitmap(patchArea.width(), patchArea.height(),
            Bitmap.Config.ARGB_8888);
        patchTask = new BackgroundTask<PatchInfo, Void, PatchInfo>() {
          @Override
          protected PatchInfo doInBackground(PatchInfo... v) {
            PageView.this.renderRegion(v[0].bm, v[0].patchViewSize.x,
                v[0].patchViewSize.y, v[0].patchArea.left, v[0].patchArea.top,
                v[0].patchArea.width(), v[0].patchArea.height());
            return v[0];
          }

          @Override
          protected void onPostExecute(PatchInfo result) {
            // Fields change only when the render completes, so onLayout and the skip test see the
            // patch that is actually shown.
            patchSize = result.patchViewSize;
            PageView.this.patchArea = result.patchArea;
            patchImage.setImageBitmap(result.bm);
            patchImage.layout(PageView.this.patchArea.left, PageView.this.patchArea.top,
                PageView.this.patchArea.right, PageView.this.patchArea.bottom);
            invalidate();
          }
        };
        patchTask.execute(new PatchInfo(bm, patchViewSize, patchArea));
      }
    }
  }

  /**
   * Drops any patch and cancels its render, leaving only the full-page image in view.
   */
  public void clearPatch() {
    if (patchTask != null) {
      patchTask.cancel(true);
      patchTask = null;
    }
    patchSize = null;
    patchArea = null;
    if (patchImage != null)
      patchImage.setImageBitmap(null);
  }

  // 获取页号
  public int getPageNum() {
    return pageNum;
  }

  /**
   * Always reports opaque; the constructor gives the view a white background.
   */
  public boolean isOpaque() {
    return true;
  }

  /**
   * Draws into bitmap the part of the page starting at areaX, areaY and sized areaWidth by
   * areaHeight, as the page looks when scaled to viewWidth by viewHeight. It is called from the
   * render and patch tasks and directly from getPixels.
   */
  protected abstract void renderRegion(Bitmap bitmap, int viewWidth,
      int viewHeight, int areaX, int areaY, int areaWidth, int areaHeight);

}
