/*
 * Checks how TakePhoto handles the camera's result. The test writes a JPEG of a known size, then
 * builds TakePhoto with the activity, that file and a callback that records the file it gets.
 * onActivityResult with the take-photo code either rewrites the file at the out size and calls
 * back, or on cancel leaves the callback uncalled. Native graphics mode makes the encoding and
 * decoding real, so the decoded sizes mean something.
 */
package com.peldavan.mobile.tackphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** The verification photo comes back from the camera shrunk to the size the form asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePhotoTest {

    /**
     * One-slot holder the callbacks write the delivered file into. Each test gets a new instance,
     * so it starts as null, which the cancel test relies on.
     */
    private File[] taken = new File[1];

    @Test
    public void aTakenPhotoIsShrunkToTheOutSizeKeepingItsShape() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = photo(activity, 800, 600);
        TakePhoto takePhoto = new TakePhoto(activity, f -> taken[0] = f, file);
        // An out size of 200 by 200 with an 800 by 600 photo: width limits, the scale is 200/800 =
        // 0.25, so the result is 200 by 150 and keeps its 4:3 shape.
        takePhoto.setOutWidth(200);
        takePhoto.setOutHeight(200);

        takePhoto.onActivityResult(TakePhoto.REQUEST_TAKE_PHOTO, Activity.RESULT_OK, null);

        // The callback gets the same File object, rewritten in place.
        assertSame(file, taken[0]);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decoding only the bounds gives the rewritten JPEG's size without loading its pixels.
        bounds.inJustDecodeBounds = true;
        byte[] jpeg = java.nio.file.Files.readAllBytes(file.toPath());
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
        assertEquals(200, bounds.outWidth);
        assertEquals(150, bounds.outHeight);
    }

    @Test
    public void aCancelledCameraGivesNoPhoto() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TakePhoto takePhoto = new TakePhoto(activity, f -> taken[0] = f, photo(activity, 80, 60));

        // RESULT_CANCELED must not call back, so taken stays null.
        takePhoto.onActivityResult(TakePhoto.REQUEST_TAKE_PHOTO, Activity.RESULT_CANCELED, null);

        assertNull(taken[0]);
    }

    /**
     * Writes a solid blue JPEG of width by height, at quality 90, to photo.jpg in the cache
     * directory, replacing any earlier one.
     */
    private static File photo(Activity activity, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(activity.getCacheDir(), "photo.jpg");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        FileOutputStream out = new FileOutputStream(file);
        out.write(jpeg.toByteArray());
        out.close();
        return file;
    }
}
