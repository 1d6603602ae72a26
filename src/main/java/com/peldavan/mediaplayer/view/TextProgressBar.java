/*
 * Draws the bar as usual, then writes getProgress as a whole percentage of getMax, in white and
 * centred, on top of it at each draw.
 */
package com.peldavan.mediaplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A progress bar that writes its percentage (the buffered share of the video) in its middle.
 */
public class TextProgressBar extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // This is 12 sp, since scaledDensity follows the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        // Integer math truncates: a progress of 37 with max 120 gives 3700 / 120 = 30, so "30%"; a
        // max of 0 shows 0%.
        String text = (max > 0 ? getProgress() * 100 / max : 0) + "%";
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the glyphs' middle sits on the bar's middle.
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, y, paint);
    }
}
