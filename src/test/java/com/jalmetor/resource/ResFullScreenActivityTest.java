/*
 * Writes a 60 by 40 solid blue PNG into the app's cache directory and starts ResFullScreenActivity
 * with the file's type and absolute path as extras. It then waits up to ten seconds for the
 * viewer's first child to become an ImageView, running the main looper and sleeping 20 ms between
 * checks, and checks that the bitmap it shows is blue at the centre.
 */
package com.jalmetor.resource;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aifudao.fudaolib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full-screen viewer shows a picture resource from its file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResFullScreenActivityTest {

	@Test
	public void showsAPictureFile() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "res.png");
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		// Every pixel is filled, so any pixel sampled later, such as the centre (30, 20) of 60 by
		// 40, should be blue.
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// Closed before the activity starts, so the whole file is on disk when the viewer reads
		// it.
		out.close();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResFullScreenActivity.class)
				.putExtra(ResFullScreenActivity.DATUM_TYPE, "png")
				.putExtra(ResFullScreenActivity.DATUM_FILE_NAME, file.getAbsolutePath());
		ResFullScreenActivity activity = Robolectric.buildActivity(ResFullScreenActivity.class, intent)
				.setup().get();
		// The viewer is the first child of full_container; its own first child is checked below.
		ViewGroup viewer = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.full_container)).getChildAt(0);
		long end = System.currentTimeMillis() + 10000;
		while (!(viewer.getChildAt(0) instanceof ImageView) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// idle only runs what is already queued, so the sleep gives work running off the main
			// thread time to post its result.
			Thread.sleep(20);
		}
		assertTrue("the picture view replaces the spinner", viewer.getChildAt(0) instanceof ImageView);
		Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.getChildAt(0)).getDrawable()).getBitmap();
		// Real pixel values come from the native graphics mode set on the class.
		assertEquals(Color.BLUE, shown.getPixel(30, 20));
	}
}
