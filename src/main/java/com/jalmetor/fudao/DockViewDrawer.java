/*
 * Displays a bitmap of one image area and lets the user draw strokes on it. While a finger moves,
 * the stroke grows as a smoothed path in view coordinates. Each MOVE also becomes a DrawLines in
 * global image coordinates, which goes to the sync listener and, as a StrokeSyncMessage, to the
 * NeedSyncListener. On ACTION_UP the path is drawn into the bitmap and cleared. Remote strokes and
 * data arrive in global coordinates and are shifted by the dock area's left and top before being
 * drawn into the same bitmap. setDockBitmap must run first, because it creates the canvas and
 * stores the dock area that every other path uses.
 */
package com.jalmetor.fudao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.jalmetor.NetLib.DataWrap;
import com.jalmetor.core.NeedSyncListener;
import com.jalmetor.draw_plate_core.DataDrawer;
import com.jalmetor.draw_plate_core.DrawLines;
import com.jalmetor.draw_plate_core.PageContainer;

public class DockViewDrawer extends View implements CoEditListener {

    /**
     * Local stroke in view coordinates; onDraw paints it over the bitmap until finishStroke draws
     * it into the bitmap and resets it.
     */
    private Path strokePath;  //笔迹路径
    /**
     * End of the last accepted point; extendStroke uses it as the curve's control point and
     * recordStroke uses it as the first point it sends.
     */
    private float lastX;
    private float lastY;
    private RectF strokeBounds = new RectF();
    /**
     * Reused for each remote stroke and reset after it is drawn.
     */
    private Path remotePath = new Path();
    /**
     * Draws into bitmap; it is created in setDockBitmap, which must run before any stroke ends or
     * remote sync arrives.
     */
    private Canvas canvas;
    private Paint localPaint;//画笔
    private Bitmap bitmap;
    private Rect dirtyRect = new Rect();
    private Paint borderPaint = new Paint();
    /**
     * Image area shown here, as passed to setDockBitmap; its left and top convert points between
     * view and global coordinates.
     */
    private Rect dockArea;
    /**
     * A point is skipped only when it is closer than 2 px on both axes: from (10, 10), the point
     * (11, 11.5) is skipped, but (12, 10) is kept.
     */
    private static final float MIN_MOVE_DISTANCE = 2f;
    private CoEditListener syncListener;
    /**
     * When true, touches are consumed but draw nothing.
     */
    private boolean locked = false;

    public DockViewDrawer(Context context) {
        super(context);
        initPaths();
    }

    public void releaseBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    public void setLocalPaintToDockView(Paint localPaint) {
        this.localPaint = localPaint;
    }

    private void initPaths() {
        strokePath = new Path();
        borderPaint.setColor(Color.BLACK);
    }

    public void setScale(float newScale) {
        scale = newScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked == false) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startStroke(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:

                    // recordStroke must come first: it takes the old lastX/lastY as point 0 and
                    // feeds the historical points into the path before the current point is added.
                    recordStroke(event, x, y);
                    extendStroke(x, y);
                    if (syncListener != null) {
                        syncListener.syncCoDrawLines(currentStroke);
                    }

                    if (mNeedSyncCoDataListener != null) {
                        // The scale is set only on the copy sent to the network listener.
                        currentStroke.setLinesScale(scale);
                        StrokeSyncMessage msg = new StrokeSyncMessage(currentStroke);
                        mNeedSyncCoDataListener.onNeedSendToRemote(msg);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    finishStroke(x, y);
                    break;
            }

            // Only the stroke's rounded-out bounds are sent and invalidated, not the whole view.
            strokePath.computeBounds(strokeBounds, true);
            strokeBounds.roundOut(dirtyRect);
            PackageInterceptor.getInstance().sendRect(dirtyRect, 2);
            invalidate(dirtyRect);
        }
        // Always returns true, so the view keeps receiving the gesture even while locked.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Nothing, not even the border, is drawn until a bitmap exists that has not been recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0f, 0f, localPaint);
            canvas.drawPath(strokePath, localPaint);

            // Lines drawn at width-1 and height-1 put the right and bottom edges on the last pixel
            // inside the view.
            canvas.drawLine(0, 0, getWidth() - 1, 0, borderPaint);
            canvas.drawLine(0, 0, 0, getHeight() - 1, borderPaint);

            canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1, borderPaint);
            canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, borderPaint);
        }
    }

    /**
     * 开始笔迹
     *
     * @param x 新笔迹起点x
     * @param y 新笔迹起点y
     */
    public void startStroke(float x, float y) {
        strokePath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * 延长笔迹
     *
     * @param x 笔迹延长点x
     * @param y 笔迹延长点y
     */
    public void extendStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= MIN_MOVE_DISTANCE || dy >= MIN_MOVE_DISTANCE) {
            // Each segment curves toward the midpoint, with the previous point as control: from
            // (0, 0) to (10, 4) it is quadTo(0, 0, 5, 2).
            strokePath.quadTo(lastX, lastY, (x + lastX) / 2,
                    (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    /**
     * 完成笔迹
     */
    public void finishStroke(float x, float y) {
        strokePath.lineTo(x, y);
        // The finished stroke goes into the bitmap before the path is cleared, so it stays visible
        // after the reset.
        drawStrokeToCanvas();
        strokePath.reset();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    private void drawStrokeToCanvas() {
        canvas.drawPath(strokePath, localPaint);
    }

    @Override
    public void syncCoData(DataWrap data, Rect srcRect, Rect dstRect) {
        // 还原为DockView中的坐标系.
        Rect dataRect = new Rect(dstRect);
        // Working on a copy leaves the caller's rect unchanged: with dockArea at (100, 200),
        // dstRect (150, 250, 180, 300) becomes (50, 50, 80, 100).
        dataRect.offset(-dockArea.left, -dockArea.top);
        DataDrawer drawer = new DataDrawer();
        drawer.draw(canvas, data, srcRect, dataRect);
        invalidate();
    }

    @Override
    public void syncCoDrawLines(DrawLines path) {
        if (path != null && path.getPointCount() >= 2) {
            // PageContainer.mRemotePaint is a shared static paint; its colour stays set to this
            // path's colour after the call.
            PageContainer.mRemotePaint.setColor(path.getColor());
            Point[] points = path.getPoints();
            // Remote points are in global coordinates, so subtracting the dock area's left and top
            // places them in this view.
            remotePath.moveTo(points[0].x - dockArea.left, points[0].y - dockArea.top);
            for (int i = 1; i < points.length; i++) {
                float x = points[i].x - dockArea.left;
                float y = points[i].y - dockArea.top;
                remotePath.lineTo(x, y);
            }
            canvas.drawPath(remotePath, PageContainer.mRemotePaint);
            remotePath.reset();
            invalidate();
        }
    }

    /**
     * 创建bitmap
     *
     * @param pixels
     * @param area
     */
    public void setDockBitmap(int[] pixels, Rect area) {  //建立bitmap，canvas
        // A bitmap is created only when none exists, so its size comes from the area passed at
        // that time; RGB_565 stores no alpha.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.RGB_565);//产生图像并且关联到画布
        }

        if (canvas == null) {
            canvas = new Canvas(bitmap);
        }

        // setPixels fills the whole bitmap row by row, so pixels must hold at least width times
        // height values.
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // keep area info.
        dockArea = area;
    }

    // 全局图像坐标系
    private DrawLines currentStroke;
    /**
     * Set by setScale and attached only to strokes sent to the NeedSyncListener.
     */
    private float scale;

    /**
     * @param event current point motion event
     * @param x
     * @param y
     */
    private void recordStroke(MotionEvent event, float x, float y) {
        // A new DrawLines is built for every MOVE and covers only that event's points.
        currentStroke = new DrawLines();
        currentStroke.setColor(localPaint.getColor());
        currentStroke.setTimestamp(System.currentTimeMillis());
        // Slot 0 holds the previous point, the last slot the current point, and the slots between
        // the historical samples: 3 historical samples give 5 points.
        Point[] points = new Point[event.getHistorySize() + 2];

        // Adding the dock area's left and top converts view coordinates to global ones, truncated
        // to int.
        points[0] = new Point((int) lastX + dockArea.left, (int) lastY + dockArea.top);
        points[event.getHistorySize() + 1] = new Point((int) x + dockArea.left, (int) y + dockArea.top);
        for (int i = 0; i < event.getHistorySize(); i++) {
            float histX = event.getHistoricalX(0, i);
            float histY = event.getHistoricalY(0, i);
            // Every sample is stored in points even when extendStroke drops it from the local path
            // for being too close.
            extendStroke(histX, histY); //将绘制好的小笔迹保存
            points[i + 1] = new Point((int) histX + dockArea.left, (int) histY + dockArea.top);
        }

        currentStroke.setPoints(points);
    }

    public void setSyncListener(CoEditListener syncListener) {
        this.syncListener = syncListener;
    }

    public Rect getDockAreaWithOffset() {
        // Returns the Rect object passed to setDockBitmap, not a copy, and null before that call.
        return dockArea;
    }

    private NeedSyncListener mNeedSyncCoDataListener;

    public void setOnNeedSyncCoDataListener(NeedSyncListener l) {
        mNeedSyncCoDataListener = l;
    }

    public NeedSyncListener getOnNeedSyncCoDataListener() {
        return mNeedSyncCoDataListener;
    }

}
