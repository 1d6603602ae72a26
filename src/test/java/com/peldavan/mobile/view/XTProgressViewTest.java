package com.peldavan.mobile.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The progress bar of a course card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XTProgressViewTest {

    @Test
    public void theThumbStaysWithinTheBar() {
        // No radius given (0, as in the course cards), and one larger than the bar.
        for (int radius : new int[] {0, 30}) {
            XTProgressView bar = new XTProgressView(RuntimeEnvironment.getApplication());
            bar.setRadius(radius);
            bar.setValues(10, 0, 5);
            bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
            bar.layout(0, 0, 200, 20);

            // Drawn into a taller picture, 20 pixels down, so what spills over the bar shows above it.
            Bitmap picture = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            canvas.translate(0, 20);
            bar.draw(canvas);

            assertEquals(Color.RED, picture.getPixel(100, 30));
            assertEquals("radius " + radius, Color.TRANSPARENT, picture.getPixel(100, 12));
        }
    }
}
