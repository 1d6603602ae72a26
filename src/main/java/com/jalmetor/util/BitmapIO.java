package com.jalmetor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reading, writing and resizing of the bitmaps the whiteboard keeps.
 */
public class BitmapIO {

	/**
	 * Makes the pixels opaque, as the plate's RGB_565 pages have no alpha.
	 */
	public static void convertPixels(int[] pixels, int width, int height) {
		int count = Math.min(pixels.length, width * height);
		for (int i = 0; i < count; i++) {
			pixels[i] |= 0xFF000000;
		}
	}

	/**
	 * The face cut to a circle of the shorter side.
	 */
	public static Bitmap makeFaceBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap face = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(face);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
				new Rect(0, 0, size, size), paint);
		return face;
	}

	/**
	 * A bitmap that can be drawn on, or null when the file can't be read.
	 */
	public static Bitmap load(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, options);
	}

	public static boolean save(File file, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			LogUtil2.warn("can not save " + file + ": " + e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Bitmap scale(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
	}

	/**
	 * A height of -1 keeps the aspect ratio to the given width.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (height < 0) {
			height = Math.round((float) bitmap.getHeight() * width / bitmap.getWidth());
		}
		return scale(bitmap, width, height);
	}

	/**
	 * Decodes a file in the background, subsampled to fit maxWidth x maxHeight; the result is the
	 * Bitmap, or null.
	 */
	public static class AsyncBitmapTask extends AsyncTask<String, Void, Object> {
		private final int maxWidth;
		private final int maxHeight;

		public AsyncBitmapTask(int maxWidth, int maxHeight) {
			this.maxWidth = maxWidth;
			this.maxHeight = maxHeight;
		}

		@Override
		protected Object doInBackground(String... params) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(params[0], options);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= maxWidth
					|| options.outHeight / (sample * 2) >= maxHeight) {
				sample *= 2;
			}
			if (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeFile(params[0], options);
		}
	}
}
