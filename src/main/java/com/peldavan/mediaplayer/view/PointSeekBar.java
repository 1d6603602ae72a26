package com.peldavan.mediaplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A seek bar over a play list that marks where each video ends and the next begins.
 */
public class PointSeekBar extends SeekBar {

    private final List<Integer> points = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointSeekBar(Context context) {
        this(context, null);
    }

    public PointSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public PointSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
    }

    /**
     * @param lengths the lengths of the list's videos, in the bar's unit; a mark is drawn at the
     *                end of each video but the last
     */
    public void setPoints(List<Integer> lengths) {
        points.clear();
        int sum = 0;
        for (int i = 0; i < lengths.size() - 1; i++) {
            sum += lengths.get(i);
            points.add(sum);
        }
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        if (max <= 0 || points.isEmpty()) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() / 2f;
        float radius = getResources().getDisplayMetrics().density * 2;
        for (int point : points) {
            float x = getPaddingLeft() + width * (float) point / max;
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
