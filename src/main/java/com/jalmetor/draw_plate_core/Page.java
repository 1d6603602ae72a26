/*
 * Represents one page of a drawing board, backed by an off-screen bitmap that received paths and
 * data blocks are drawn into, while the view itself just shows that bitmap. operateContent drives
 * its life cycle. Refresh loads the page file or makes a blank bitmap, replays what the parent
 * PageContainer holds for this page, and then clears the loading flag. Save writes the bitmap and
 * a scaled thumbnail if anything was drawn, and close saves and then frees the bitmap. While
 * loading, onDraw shows the cached thumbnail or a placeholder instead. dirtyRect collects the
 * areas drawn by paths for getDirtyArea. The parent must be a PageContainer.
 */
package com.jalmetor.draw_plate_core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.View;

import com.aifudao.fudaolib.R;
import com.jalmetor.NetLib.DataWrap;
import com.jalmetor.fudao.ContentOperatorable;
import com.jalmetor.fudao.Dispatchable;
import com.jalmetor.fudao.PackageInterceptor;
import com.jalmetor.util.BitmapIO;
import com.jalmetor.util.FileCacheUtil;
import com.jalmetor.util.LogUtil2;
import com.jalmetor.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class Page extends View implements ContentOperatorable, Dispatchable {
    /**
     * Read from resources and used to fill new pages and to erase cut or cleared areas.
     */
    private int backgroundColor;
    private Bitmap content;
    private Canvas contentCanvas;
    /**
     * Set by every draw into content and cleared only by reset and clearPageContent; saving
     * happens only while it is true.
     */
    private boolean modified = false;
    private Paint paint;
    /**
     * True from construction or refresh until applyContainerData finishes; onDraw uses it to pick
     * between the thumbnail and the live bitmap.
     */
    private boolean loading = true;
    /**
     * Sized from the view once, on first use; later size changes do not update it.
     */
    private Rect destRect;
    private int pageNum;
    /**
     * Bounds, in content coordinates, of the paths drawn since the last clear; dispatchData does
     * not grow it.
     */
    private Rect dirtyRect = new Rect();
    /**
     * Thumbnail scale, so a 1000x2000 page gives a 300x600 thumbnail.
     */
    public static final float FACTOR = 0.3f;
    /**
     * Static: the widest view width seen by any Page, which every new blank bitmap uses.
     */
    private static int maxContentWidth = 0;

    /**
     * Only resets the flags; the bitmap and canvas are left as they are.
     */
    public void reset() {
        modified = false;
        loading = true;
    }

    public Page(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        modified = false;
        loading = true;
        backgroundColor = getResources().getColor(R.color.fudao_background);
        setDrawingCacheEnabled(false);
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(Color.GRAY);
        paint.setTextSize(17);
        paint.setAntiAlias(true);
    }

    public void copyContentPixels(int[] pixels, int offset, int stride, int x, int y, int width, int height) {
        // Needs content to be loaded; a null or recycled bitmap fails here.
        content.getPixels(pixels, offset, stride, x, y, width, height);
    }

    /**
     * Copies the area out, then paints it over with the background. It does not change modified or
     * dirtyRect, and postInvalidate lets it be called off the UI thread.
     */
    public void cutContentPixels(int[] pixels, int offset, int stride, int x, int y, int width, int height) {
        content.getPixels(pixels, offset, stride, x, y, width, height);
        Paint paint = new Paint();
        paint.setColor(backgroundColor);
        Rect r = new Rect(x, y, x + width, y + height);
        contentCanvas.drawRect(r, paint);
        postInvalidate(r.left, r.top, r.right, r.bottom);
    }

    @Override
    public synchronized void operateContent(int operationId) {
        switch (operationId) {
        case 0: // close
            saveAndRecycle();
            break;
        case 1: // refresh
            loadContent();
            break;
        case 2: // save
            saveIfModified();
            break;
        default:
            break;
        }
    }

    public void clearPageContent() {
        // Keeps the bitmap and only repaints it, so the page stays drawable.
        if (contentCanvas != null) {
            contentCanvas.drawColor(backgroundColor);
        }
        dirtyRect.setEmpty();
        modified = false;
    }

    /**
     * Frees the bitmap without saving; afterwards dispatchPath and dispatchData return false until
     * the next refresh.
     */
    public void recyclePage() {
        if (content != null && !content.isRecycled()) {
            content.recycle();
            content = null;
            contentCanvas = null;
        }
    }

    public Bitmap getDirtyArea() {
        // Returns a new bitmap cut from content, or null when no path has been drawn since the
        // last clear.
        return dirtyRect.isEmpty() ? null : Bitmap.createBitmap(content, dirtyRect.left, dirtyRect.top, dirtyRect.width(), dirtyRect.height());
    }

    @Override
    public boolean dispatchPath(Path p, Paint paint, int invalidateMode) {
        boolean handled = true;
        // No canvas means the page is not loaded or was freed, so nothing is drawn and false is
        // returned.
        if (contentCanvas == null) {
            handled = false;
        } else {
            modified = true;
            RectF bounds = new RectF();
            p.computeBounds(bounds, true);
            Rect rect = new Rect();
            bounds.roundOut(rect);
            dirtyRect.union(rect);
            contentCanvas.drawPath(p, paint);
            // The caller's path is consumed: it is emptied once drawn.
            p.reset();
            PackageInterceptor.getInstance().intercept(rect, 3);
            // Mode 0 invalidates on the calling thread, mode 1 posts the invalidation, and any
            // other value skips it.
            if (invalidateMode == 0) {
                invalidate(rect);
            } else if (invalidateMode == 1) {
                postInvalidate(rect.left, rect.top, rect.right, rect.bottom);
            }
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loading) {
            drawCachedOrLoading(canvas);
        } else {
            drawContent(canvas);
        }
        drawPageNumber(canvas);
    }

    private void drawContent(Canvas canvas) {
        if (content != null && !content.isRecycled()) {
            canvas.drawBitmap(content, 0, 0, null);
        }
    }

    private void drawPageNumber(Canvas canvas) {
        String pageTip = pageNum + "/" + PageContainer.getTotalPage();
        // The "page/total" text sits 52 px from the right and 20 px from the bottom edge, and a
        // line marks the bottom edge as a page divider.
        canvas.drawText(pageTip, getWidth() - 52, getHeight() - 20, paint);
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
    }

    private void drawCachedOrLoading(Canvas canvas) {
        // Decodes the thumbnail from disk on each draw while loading, and falls back to the
        // placeholder when there is none.
        Bitmap thumbnail = loadFromCache();
        if (thumbnail != null) {
            if (destRect == null) {
                destRect = new Rect(0, 0, getWidth(), getHeight());
            }
            canvas.drawBitmap(thumbnail, null, destRect, null);
        } else {
            // draw loading background.
            canvas.drawColor(backgroundColor);
            String loadingMsg = "加载中...";
            canvas.drawText(loadingMsg, getWidth() / 2 - 10, getHeight() / 2 - 5, paint);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    private boolean saveIfModified() {
        if (modified && content != null) {
            saveContentToFile();
            saveThumbnail();
            return true;
        } else {
            return false;
        }
    }

    private synchronized void saveAndRecycle() {
        boolean saved = saveIfModified();
        // Frees the bitmap only when something was written; an unmodified page keeps its bitmap.
        if (saved && !content.isRecycled()) {
            content.recycle();
            content = null;
            contentCanvas = null;
        }
    }

    private void saveContentToFile() {
        String path = getPageFilePath();
        if (path != null) {
            BitmapIO.save(new File(path), content);
        }
    }

    private void saveThumbnail() {
        String cacheDir = getThumbnailDir();
        if (cacheDir == null) {
            post(new Runnable() {
                public void run() {
                    String warn = "缓存文件异常，请检查SD卡是否已连接电脑";
                    ToastUtil.show(getContext(), warn);
                }
            });
            return;
        }
        // One thumbnail per page number, replaced on every save.
        File toFile = new File(cacheDir + File.separator + String.valueOf(getPageNum()));
        if (toFile.exists()) {
            toFile.delete();
        }
        int w = (int) (content.getWidth() * FACTOR);
        int h = (int) (content.getHeight() * FACTOR);
        Bitmap thumbnail = BitmapIO.scale(content, w, h);
        BitmapIO.save(toFile, thumbnail);
        thumbnail.recycle();
    }

    private Bitmap loadFromCache() {
        Bitmap thumbnail = null;
        String cacheRoot = getThumbnailDir();
        File fromFile = null;
        if (cacheRoot != null) {
            fromFile = new File(cacheRoot + File.separator + pageNum);
            if (fromFile.length() == -1) {
                return null;
            }
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            thumbnail = BitmapFactory.decodeFile(fromFile.getAbsolutePath());
        }
        return thumbnail;
    }

    private synchronized void loadContent() {
        // Set first so that any draw during the load shows the thumbnail instead of a half-built
        // bitmap.
        loading = true;
        content = null;

        boolean needRepaint = true;
        if (maxContentWidth < getWidth()) {
        	maxContentWidth = getWidth();
        }

        String path = getPageFilePath();
        if (path != null) {
            File pageFile = new File(path);
            if (pageFile.exists()) {
                content = BitmapIO.load(path);
                
                if (null == content) {
                	LogUtil2.debug("something wrong when load png file.");
                } else {
                	LogUtil2.debug("***** Load Content: " + content.getWidth() + ", " + content.getHeight() + ", page_" + getPageNum());
                }
            }

            // A blank bitmap is made when there is no page file or it could not be decoded; it is
            // as wide as the widest page seen and as tall as this view.
            needRepaint = (null == content);
            if (needRepaint) {
                content = Bitmap.createBitmap(maxContentWidth, getHeight(), Bitmap.Config.RGB_565);
                if (null != content) {
                	LogUtil2.debug("***** Create Content: " + content.getWidth() + ", " + content.getHeight() + ", page_" + getPageNum());
                } else {
                	LogUtil2.debug("***** [FATAL ERROR] Cannot create new page bitmap for page_" + getPageNum());
                }
            }
            // If no cache directory is set, this block is skipped, so content stays null and
            // loading stays true.
            contentCanvas = new Canvas(content);
            if (needRepaint) {
                contentCanvas.drawColor(backgroundColor);
            }
            applyContainerData();
        }
    }

    private void applyContainerData() {
        PageContainer pageContainer = getContainer();
        if (pageContainer == null) {
            loading = false;
            postInvalidate();
            return;
        }
        // Paths are stored in container coordinates and shifted in place by -getTop() into page
        // coordinates; a page at top 2000 moves a point at y 2050 to 50.
        SparseArray<PageContainer.PathHolder> lines = pageContainer.getDispatchPathHodlers(this);
        if (lines != null && lines.size() > 0) {
            int count = lines.size();
            for (int i = 0; i < count; i++) {// dispatch paths
                PageContainer.PathHolder holder = lines.valueAt(i);
                Path path = holder.getPath();
                path.offset(0, -getTop()); // 得到相对坐标偏移
                contentCanvas.drawPath(path, holder.getPaint());
                modified = true;
            }
        }
        ArrayList<PageContainer.DispatchDataHodler> disPatchDataHolders = pageContainer.getDisPatchDataHolders(this);
        // Each data holder is removed after drawing, so it is replayed only once, while the path
        // holders are left in the container.
        if (disPatchDataHolders != null && disPatchDataHolders.size() > 0) {
            DataDrawer draw = new DataDrawer();// dispatch data.
            for (int i = 0; i < disPatchDataHolders.size(); i++) {
                PageContainer.DispatchDataHodler holder = disPatchDataHolders.get(i);
                holder.dest.offset(0, -getTop());
                DataWrap rawData = holder.data;
                draw.draw(contentCanvas, rawData, holder.src, holder.dest);
                disPatchDataHolders.remove(i);
                // the next holder has shifted into index i
                i--;
            }
        }
        loading = false;
        postInvalidate();
    }

    private String getPageFilePath() {
        String childPage = null;
        // Returns null when the container has no cache directory; mkdir creates only the last
        // level of that directory.
        if (PageContainer.cacheDir == null) {
            return null;
        } else {
            File cacheDir = new File(PageContainer.cacheDir);
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            childPage = PageContainer.cacheDir + "/page_" + getPageNum();
        }
        return childPage;
    }

    /**
     * Returns null if the draw cache directory cannot be obtained; if the thumbnail folder cannot
     * be made, this only logs and still returns its path.
     */
    private String getThumbnailDir() {
        File drawCacheDirRoot = null;
        try {
            String rootPath = FileCacheUtil.getDrawCacheDir();
            drawCacheDirRoot = new File(rootPath);
        } catch (FileCacheUtil.ExternalStorageNotAbleException e) {
            e.printStackTrace();
            return null;
        } catch (FileCacheUtil.MakeDirException e) {
            e.printStackTrace();
            return null;
        }

        String thumbnailDir = drawCacheDirRoot + File.separator + "thumbnail";
        File toDir = new File(thumbnailDir);
        if (!toDir.exists()) {
            if (!toDir.mkdir()) {
                LogUtil2.debug("can't make rootdir.");
                try {
                    throw new Exception("can not make dir.");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return toDir.getAbsolutePath();
    }

    public Bitmap getContent() {
        return content;
    }

    @Override
    public boolean dispatchData(DataWrap rawData, Rect src, Rect dest, int invalidateMode) {
        boolean handled = true;
        if (contentCanvas == null) {
            handled = false;
        } else {
            modified = true;
            DataDrawer dataDrawer = new DataDrawer();
            dataDrawer.draw(contentCanvas, rawData, src, dest);
            if (invalidateMode == 0) {
                invalidate(dest);
            } else if (invalidateMode == 1) {
                postInvalidate(dest.left, dest.top, dest.right, dest.bottom);
            }
        }
        return handled;
    }

    private PageContainer getContainer() {
        // Throws ClassCastException unless the parent is a PageContainer, and returns null when
        // the page has no parent.
        return (PageContainer) getParent();
    }


}
