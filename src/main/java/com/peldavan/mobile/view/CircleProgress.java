/*
 * Custom view that draws a filled pie wedge centred in its bounds, sized from the smaller side,
 * whose sweep follows a progress value up to 100.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {

    private int width;
    private int height;
    private Paint paint = new Paint();
    private int radius;
    private int progress = 70;

    private int color = Color.parseColor("#96000000");
    private float sizeRatio = 0.4f;
    private int startAngle = 270;


    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        width = getWidth();
        height = getHeight();

        int size = height > width ? width : height;
        // For a 200x100 view: size is 100, radius is 100*0.4/2 = 20, and the bounds below become
        // (80,30)-(120,70).
        radius = (int) (size * sizeRatio / 2);
        paint.setAntiAlias(true);
        arcBounds.set( (width - radius * 2) / 2.0f, (height - radius * 2) / 2.0f,
                (width - radius * 2) / 2.0f + radius * 2, (height - radius * 2) / 2.0f + radius * 2);
        paint.setColor(color);
        // The sweep is (progress-100)*3.6 degrees, never positive for accepted values. Progress 70
        // gives -108, drawn counterclockwise from startAngle 270, the top, covering the remaining
        // 30%; 100 draws nothing. useCenter true makes the arc a pie slice.
        canvas.drawArc(arcBounds, startAngle, (progress - 100) * 3.6f, true, paint);
        super.onDraw(canvas);
    }

    RectF arcBounds = new RectF();


    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds: 10dp at density 1.55 gives 16.0, then
        // 16.
        return (int) ((float) dp * density + 0.5D);
    }


    public void setValue(int progress) {
        // Values above 100 are ignored and cause no redraw.
        if (progress <= 100) {
            this.progress = progress;
            invalidate();
        }
    }


    /**
     * These setters do not invalidate, so changes appear at the next draw; returning this allows
     * chaining.
     */
    public CircleProgress setColor(int color) {
        this.color = color;
        return this;
    }

    public CircleProgress setSizeRatio(float sizeRatio) {
        this.sizeRatio = sizeRatio;
        return this;
    }

    public CircleProgress setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        return this;
    }
}
