/*
 * A circular progress indicator. onDraw strokes a full rim circle, then a clockwise arc from the
 * top whose sweep equals the stored progress, then a small status sign built in a reused Path.
 * setProgress and setProgressStatus only store values, plus the sign colour, and invalidate, so
 * each draw reflects the latest pair. All three paints share one 2dp stroke width, which also
 * serves as the inset that keeps the stroke inside the view.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.peldavan.mobile.R;

/**
 * 下载进度圆环：灰色底环上画出已下载的弧，中间的符号表示下载状态。
 * Progress is in degrees (0 to 360). Status codes are those of DownloadStatus.getDownloadStatus():
 * 3 downloading or queued (pause bars), 2 paused and 0 not started (down arrow), 1 loading (no
 * sign), -1 error (a cross) and 5 complete (a tick).
 */
public class ProgressWheel extends View {

    public static final int STATUS_ERROR = -1;
    public static final int STATUS_UNSTART = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_COMPLETE = 5;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint signPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Path path = new Path();
    private int progress;
    private int status = STATUS_UNSTART;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two density-independent pixels: on a density 3 screen the stroke is 6 px.
        float stroke = getResources().getDisplayMetrics().density * 2;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(stroke);
        rimPaint.setColor(ContextCompat.getColor(context, R.color.progress_wheel_rim));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(stroke);
        barPaint.setColor(ContextCompat.getColor(context, R.color.progress_wheel_bar));
        signPaint.setStyle(Paint.Style.STROKE);
        signPaint.setStrokeWidth(stroke);
        signPaint.setStrokeCap(Paint.Cap.ROUND);
        signPaint.setColor(ContextCompat.getColor(context, R.color.progress_wheel_bar));
    }

    public void setProgress(int progress) {
        // Clamped to a full turn, e.g. 400 becomes 360 and -5 becomes 0, so the arc never sweeps
        // past a circle.
        this.progress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    public void setProgressStatus(int status) {
        this.status = status;
        if (status == STATUS_ERROR) {
            signPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_wheel_error));
        } else {
            // Non-error states reuse the bar colour so the sign matches the arc.
            signPaint.setColor(barPaint.getColor());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = rimPaint.getStrokeWidth();
        // The smaller side is used so the wheel stays circular, anchored at the top-left of a
        // non-square view.
        float size = Math.min(getWidth(), getHeight());
        // Inset by a full stroke width because a stroke is centred on its path; e.g. size 48 and
        // stroke 4 give bounds from 4 to 44.
        bounds.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Start angle -90 puts zero at twelve o'clock, and the sweep is in degrees, so progress 90
        // fills a quarter.
        canvas.drawArc(bounds, -90, progress, false, barPaint);

        float c = size / 2f;
        // Signs span a third of the size: with size 48, c is 24 and r is 8, so each sign fits
        // between 16 and 32.
        float r = size / 6f;
        path.reset();
        switch (status) {
            case STATUS_DOWNLOADING:
                // Two vertical bars, r apart, form a pause sign.
                path.moveTo(c - r / 2, c - r);
                path.lineTo(c - r / 2, c + r);
                path.moveTo(c + r / 2, c - r);
                path.lineTo(c + r / 2, c + r);
                break;
            case STATUS_PAUSE:
            case STATUS_UNSTART:
                // A vertical stem plus a V that meets at its foot forms a down arrow.
                path.moveTo(c, c - r);
                path.lineTo(c, c + r);
                path.moveTo(c - r, c);
                path.lineTo(c, c + r);
                path.lineTo(c + r, c);
                break;
            case STATUS_ERROR:
                path.moveTo(c - r, c - r);
                path.lineTo(c + r, c + r);
                path.moveTo(c + r, c - r);
                path.lineTo(c - r, c + r);
                break;
            case STATUS_COMPLETE:
                path.moveTo(c - r, c);
                // Tick: a short stroke down to a point left of centre, then a long stroke up to
                // the right.
                path.lineTo(c - r / 3, c + r * 2 / 3);
                path.lineTo(c + r, c - r * 2 / 3);
                break;
            // Loading and any other code leave the path empty, so only the rings are drawn.
            default:
                break;
        }
        canvas.drawPath(path, signPaint);
    }
}
