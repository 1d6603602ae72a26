/*
 * Checks that toRoundBitmap, given a 200×200 solid blue image, returns a bitmap the size the view
 * was laid out at, 100×60. The centre must stay blue, and the top-left corner must be cut to
 * transparent by the 10-pixel radius. NATIVE graphics mode makes the drawing real, so the pixels
 * can be read back.
 */
package com.peldavan.mobile.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rounded image view, given no image sizes: it takes them from its layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XTRoundAngleImageViewTest {

    @Test
    public void anImageIsRoundedToTheSizeTheViewIsLaidOutAt() {
        XTRoundAngleImageView view = new XTRoundAngleImageView(RuntimeEnvironment.getApplication());
        view.setRadius(10);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 60);
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);

        // Called only after measure and layout, because the output size comes from that layout and
        // not from the image.
        Bitmap rounded = view.toRoundBitmap(image);

        assertEquals(100, rounded.getWidth());
        assertEquals(60, rounded.getHeight());
        assertEquals(Color.BLUE, rounded.getPixel(50, 30));
        // (0,0) lies outside the 10-pixel corner arc, so it must be left transparent.
        assertEquals(Color.TRANSPARENT, rounded.getPixel(0, 0));
    }
}
