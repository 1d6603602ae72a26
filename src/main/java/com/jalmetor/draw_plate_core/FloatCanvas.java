/*
 * Turns single-finger touches into a smoothed stroke path, draws it on top of the page, and hands
 * finished pieces to a Dispatchable that draws them for good. Each touch event goes to a down,
 * move or up handler that grows strokePath, and then flushDirty invalidates the path's on-screen
 * bounds. A piece is cut and dispatched when the finger lifts, and while moving once
 * segmentIntervalMs has passed since the last cut. When a co-edit or sync listener is set, each
 * move also builds a DrawLines snapshot of the latest points and sends it out. When recording is
 * on, raw points of each stroke are kept, and getRecordLines encodes them relative to the bounds
 * drawn so far. The parent must be a DrawPlate, and setPathDispatcher must be called before the
 * first piece is dispatched.
 */
package com.jalmetor.draw_plate_core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.jalmetor.core.NeedSyncListener;
import com.jalmetor.fudao.CoEditListener;
import com.jalmetor.fudao.Dispatchable;
import com.jalmetor.fudao.PackageInterceptor;
import com.jalmetor.fudao.StrokeSyncMessage;

import java.util.ArrayList;

public class FloatCanvas extends View {
    /**
     * Minimum movement in pixels on either axis before a point extends the path, for example
     * (10,10) to (11,11) is ignored but (12,10) counts; also the margin taken off the bounds
     * origin in getRecordLines.
     */
    private final static int PADDING = 2;
    /**
     * How long after the last move hasPendingStroke keeps reporting work in progress.
     */
    private final static long IDLE_TIMEOUT_MS = 1000;
    /**
     * Static, so all instances share the same segment length.
     */
    private static long segmentIntervalMs = 600;
    private Paint paint;
    private Path strokePath = new Path();
    private Path offsetPath = new Path();
    /**
     * Union of stroke bounds in view coordinates, grown only while recording and emptied by
     * getRecordLines.
     */
    private RectF dirtyRect = new RectF();
    private long lastMoveTime;
    private Dispatchable pathDispatcher;
    private CoEditListener dockViewSyncListener;
    private boolean recording;
    private long lastTouchTime = 0;
    /**
     * Points of the stroke in progress while recording; moved into recordedStrokes on touch up.
     */
    private ArrayList<Point> currentPoints = new ArrayList<Point>();
    /**
     * Each entry is one finished stroke: its touch points followed by one marker Point whose x
     * holds the paint color.
     */
    private ArrayList<Point[]> recordedStrokes = new ArrayList<Point[]>();
    private float linesScale;
    private float lastX;
    private float lastY;
    /**
     * Rebuilt on every move while a listener is set; stays null until the first such move, hence
     * the null check in clear().
     */
    private DrawLines currentStroke;
    private Rect invalidRect = new Rect();
    private NeedSyncListener syncCoDataListener;

    public FloatCanvas(Context context) {
        super(context);
        initPaint();
        strokePath.setFillType(Path.FillType.WINDING);
    }

    public void setLinesScale(float factor) {
        this.linesScale = factor;
    }

    /**
     * true to record strokes for getRecordLines().
     * 
     * @param flag
     */
    public void setRecording(boolean flag) {
        this.recording = flag;
    }

    public void clear() {
        currentPoints.clear();
        recordedStrokes.clear();
        strokePath.reset();
        offsetPath.reset();
        if (currentStroke != null) {
            currentStroke.clear();
        }
    }

    /**
     * The first entry is the bounds as "left#top#right#bottom", followed by one encoded string per
     * recorded stroke. Each stroke's points are shifted so that (left - PADDING, top - PADDING)
     * becomes the origin. For example, with bounds left 100 and top 50, dx is 98 and dy is 48, so
     * (110,60) becomes (12,12). dirtyRect and recordedStrokes are both emptied, so each call
     * returns only strokes recorded since the previous call.
     */
    public ArrayList<String> getRecordLines() {
        ArrayList<String> lines = new ArrayList<String>(); // 这里取拼装的单笔划数据
        Rect bounds = new Rect();
        dirtyRect.roundOut(bounds);
        dirtyRect.setEmpty();
        int dx = bounds.left - PADDING;
        int dy = bounds.top - PADDING;
        lines.add(bounds.left + "#" + bounds.top + "#" + bounds.right + "#" + bounds.bottom);
        // 从dirtyRect偏移
        for (int i = 0; i < recordedStrokes.size(); i++) {
            Point[] p = recordedStrokes.get(i);
            // The last element is the color marker added in handleTouchUp, not a touch point, so
            // it is left out of t.
            int color = p[p.length - 1].x;
            Point[] t = new Point[p.length - 1];
            System.arraycopy(p, 0, t, 0, p.length - 1);
            for (int j = 0; j < t.length; j++) {
                // arraycopy copies references, so this moves the same Point objects held in p.
                t[j].offset(-dx, -dy);
            }
            long timeStamp = System.currentTimeMillis();
            String strStroke = StrokeSyncMessage.encode(timeStamp, color, t);
            lines.add(strStroke);
        }
        recordedStrokes.clear();
        return lines;
    }

    public void redraw() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            handleTouchDown(event);
            break;
        case MotionEvent.ACTION_MOVE:
            handleTouchMove(event);
            break;
        case MotionEvent.ACTION_UP:
            handleTouchUp(event);
            break;
        default:
            break;
        }
        // Runs after every action, including ones ignored by the switch.
        flushDirty();
        // Claiming the event keeps later MOVE and UP events coming to this view.
        return true;
    }

    private void handleTouchDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (recording) {
            currentPoints.add(new Point((int) x, (int) y));
        }
        startStroke(x, y);
    }

    private void handleTouchMove(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        if (recording) {
            currentPoints.add(new Point((int) x, (int) y));
        }
        lastTouchTime = System.currentTimeMillis();
        if (syncCoDataListener != null || dockViewSyncListener != null) {
            // Historical samples pass through extendStroke here, before the current point, so the
            // path stays in time order.
            initStrokeWithHistory(event, x, y);
        }
        extendStroke(x, y);
        if (dockViewSyncListener != null) {
            dockViewSyncListener.syncCoDrawLines(currentStroke);
        }
        if (syncCoDataListener != null) {
            // currentStroke is non-null here because initStrokeWithHistory has just run for the
            // same condition.
            currentStroke.setLinesScale(linesScale);
            StrokeSyncMessage message = new StrokeSyncMessage(currentStroke);
            syncCoDataListener.onNeedSendToRemote(message);
        }
    }

    private void handleTouchUp(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (recording) {
            currentPoints.add(new Point((int) x, (int) y));
            // Marker entry holding the color as an int in x, with y set to 0.
            currentPoints.add(new Point(paint.getColor(), 0));
            Point[] strokePoints = new Point[currentPoints.size()];
            currentPoints.toArray(strokePoints);
            currentPoints.clear();
            recordedStrokes.add(strokePoints);
        }
        // Ends the stroke with a straight line to the lift point and dispatches what remains,
        // which empties strokePath.
        lineAndDispatch(x, y);
    }

    private void flushDirty() {// 触发重绘，调度，区域拦截几个操作在此进行
        // After a dispatch, strokePath has been rewound, so nothing is invalidated here because
        // the dispatcher redraws that area itself.
        if (strokePath.isEmpty())
            return;
        RectF targetBounds = new RectF();
        strokePath.computeBounds(targetBounds, true);
        if (recording) {
            dirtyRect.union(targetBounds);
        }
        targetBounds.roundOut(invalidRect);
        PackageInterceptor.getInstance().intercept(invalidRect, 3); // 区域拦截
        invalidate(invalidRect);
    }

    private void addLineTo(float x, float y) {
        strokePath.lineTo(x, y);
    }

    public void startStroke(float x, float y) {
        lastMoveTime = System.currentTimeMillis();
        strokePath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * Points closer than PADDING are dropped without moving lastX or lastY, so slow drags
     * accumulate until they pass the threshold.
     */
    public void extendStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        boolean bFarenough = false;
        if (dx >= PADDING || dy >= PADDING) {
            bFarenough = true;
        }
        long t = System.currentTimeMillis();
        if (bFarenough) {
            smoothTo(x, y);
        }
        // After more than segmentIntervalMs (600 ms by default) the current piece ends with a line
        // to (x,y) and is dispatched. A new subpath then starts at the same point, so the drawn
        // stroke continues without a gap.
        if (t - lastMoveTime > segmentIntervalMs && bFarenough) {
            lineAndDispatch(x, y);
            strokePath.moveTo(x, y);
            lastMoveTime = System.currentTimeMillis();
        }
    }

    private void lineAndDispatch(float x, float y) {
        addLineTo(x, y);
        dispatchStroke();
    }

    private void smoothTo(float x, float y) {
        // Uses the previous point as the control point and the midpoint as the end, so the curve
        // trails the finger by half a step until lineAndDispatch adds the final line.
        strokePath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
        lastX = x;
        lastY = y;
    }

    private void dispatchStroke() {
        // Writes a copy shifted by the parent's scroll offset into offsetPath, for page
        // coordinates, while strokePath stays in view coordinates; the rewind then empties it for
        // the next piece.
        strokePath.offset(0, getOffset(), offsetPath);
        pathDispatcher.dispatchPath(offsetPath, paint, 0);
        strokePath.rewind();
    }

    private void initStrokeWithHistory(MotionEvent event, float x, float y) {
        currentStroke = new DrawLines();
        currentStroke.setColor(paint.getColor());
        currentStroke.setTimestamp(System.currentTimeMillis());
        // Holds the last point, each historical sample, then the current point, all with y shifted
        // by the scroll offset; a history size of 3 gives 5 entries.
        Point[] strokePoints = new Point[event.getHistorySize() + 2];
        // Captured before the loop, because extendStroke below moves lastX and lastY.
        strokePoints[0] = new Point((int) lastX, (int) (lastY + getOffset()));
        strokePoints[event.getHistorySize() + 1] = new Point((int) x, (int) (getOffset() + y));
        for (int historyIndex = 0; historyIndex < event.getHistorySize(); ++historyIndex) {
            float historicalX = event.getHistoricalX(0, historyIndex);
            float historicalY = event.getHistoricalY(0, historyIndex);
            extendStroke(historicalX, historicalY);
            strokePoints[historyIndex + 1] = new Point((int) historicalX, (int) historicalY + getOffset());
        }
        currentStroke.setPoints(strokePoints);
    }

    private int getOffset() {
        // Throws ClassCastException unless the parent is a DrawPlate.
        return ((DrawPlate) getParent()).getPageScrollY();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(strokePath, paint);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public Paint getLocalPaint() {
        return paint;
    }

    public void setPathDispatcher(Dispatchable pathDispatcher) {
        this.pathDispatcher = pathDispatcher;
    }

    public void setDockViewSyncListener(CoEditListener listener) {
        dockViewSyncListener = listener;
    }

    public CoEditListener getDockViewSyncListener() {
        return dockViewSyncListener;
    }

    public void setOnNeedSyncCoData(NeedSyncListener listener) {
        this.syncCoDataListener = listener;
    }

    public NeedSyncListener getOnNeedSyncCoData() {
        return syncCoDataListener;
    }

    /**
     * Dispatches any piece not yet handed off and restarts the path at the last accepted point, so
     * drawing can resume from there.
     */
    public void commitStroke() {
        if (!strokePath.isEmpty()) {
            dispatchStroke();
            startStroke(lastX, lastY);
        }
    }

    public void onSecondPointerDown() {
        commitStroke();
    }

    public void onSecondPointerUp(float x, float y) {
        // Starts a fresh subpath at the given point; the piece before the second pointer was
        // already committed by onSecondPointerDown.
        startStroke(x, y);
    }

    /**
     * return true if has pending stroke to dispatch.
     * 
     * @return
     */
    public boolean hasPendingStroke() {
        // For example, 400 ms after the last move this is true even with an empty path; after 1000
        // ms it depends only on the path.
        return !strokePath.isEmpty() || System.currentTimeMillis() - lastTouchTime < IDLE_TIMEOUT_MS;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setShadowLayer(2.0f, 1.0f, 1.0f, Color.GRAY);
        paint.setStrokeWidth(3);
    }
}
