/*
 * TextView that centres its text together with its left drawable by shifting the canvas before the
 * normal draw.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the left drawable, at index 0, is measured; any other compound drawables are
        // ignored.
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            float textWidth = this.getPaint().measureText(getText().toString());
            if (drawableLeft != null) {
                int drawablePadding = getCompoundDrawablePadding();
                float drawableWidth = drawableLeft.getIntrinsicWidth();
                // For a 300px view with text 100, drawable 24 and padding 8, the body is 132 and
                // the shift is (300-132)/2 = 84.
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                canvas.translate((this.getWidth() - bodyWidth) / 2, 0);
            } else {
                // Without a left drawable only the text is centred; text wider than the view gives
                // a negative shift.
                canvas.translate((this.getWidth() - textWidth) / 2, 0);
            }
        }
        // Drawn after the translate so the text and drawable land in the shifted position.
        super.onDraw(canvas);
    }
}
