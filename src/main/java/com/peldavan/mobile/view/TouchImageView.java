/*
 * Feeds every touch to a ScaleGestureDetector, which multiplies a shared scale and Matrix, and
 * handles single-finger drags itself by translating the same Matrix. The view starts in
 * FIT_CENTER. The first zoom past 1 copies the fitted matrix and switches to MATRIX, and
 * applyMatrix switches back when the scale returns to 1. Every matrix change goes through
 * applyMatrix, which bounds the translation before setting it on the view.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放（1 到 4 倍），放大后单指拖动。
 * At scale 1 the picture fits the view and the touch is left to the parent (a pager can swipe).
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped between 1 and 4: at scale 3 a gesture factor of 2 gives target 4, so the
                // factor actually applied is 4/3.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                // The matrix must be copied from the fitted layout before the first postScale, or
                // scaling would start from whatever the field held.
                if (scale == 1f && target > 1f) {
                    startMatrix();
                }
                scale = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags pan only when zoomed and not during a pinch, so the pinch's focus movement
                // is not also applied as a pan.
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    applyMatrix();
                }
                // Updated even when not panning, so the next move measures from this point.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the last point is taken from a remaining finger so the next
                // move does not jump: index 1 if the first finger lifted, otherwise index 0.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(keep), event.getY(keep));
                break;
            default:
                break;
        }
        // While zoomed, the parent may not intercept, so drags pan the picture instead of swiping
        // the parent.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        return true;
    }

    /**
     * Takes over from FIT_CENTER with the matrix it would have used.
     */
    private void startMatrix() {
        // getImageMatrix holds the FIT_CENTER transform worked out at layout.
        matrix.set(getImageMatrix());
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Back to the fitted picture once zoomed all the way out; otherwise keeps the picture from
     * leaving a gap at an edge it covers.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (scale <= 1f || d == null) {
            scale = 1f;
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        float[] v = new float[9];
        matrix.getValues(v);
        // Displayed size of the picture at the current matrix scale.
        float w = d.getIntrinsicWidth() * v[Matrix.MSCALE_X];
        float h = d.getIntrinsicHeight() * v[Matrix.MSCALE_Y];
        v[Matrix.MTRANS_X] = clamp(v[Matrix.MTRANS_X], w, getWidth());
        v[Matrix.MTRANS_Y] = clamp(v[Matrix.MTRANS_Y], h, getHeight());
        matrix.setValues(v);
        setImageMatrix(matrix);
    }

    private static float clamp(float trans, float content, float view) {
        // A picture smaller than the view on that axis is centred: content 300 in view 500 gives
        // offset 100.
        if (content <= view) {
            return (view - content) / 2f;
        }
        // Otherwise the offset stays between view - content and 0; e.g. content 800 in view 500
        // keeps it in [-300, 0], so no gap shows at either edge.
        return Math.max(view - content, Math.min(0, trans));
    }
}
