package com.jalmetor.draw_plate_core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.jalmetor.NetLib.DataWrap;

/**
 * Draws one DataWrap into a rect of a canvas. JPEG bytes and local bitmaps are drawn whole;
 * pixel arrays are rows of the source rect's width.
 */
public class DataDrawer {

	public void draw(Canvas canvas, DataWrap data, Rect src, Rect dest) {
		if (canvas == null || data == null) {
			return;
		}
		Bitmap bitmap = null;
		boolean own = true;
		switch (data.getDataType()) {
		case JPG_IMAGE:
			byte[] bytes = data.getByteData();
			if (bytes != null) {
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
			break;
		case BITMAP_IMAGE:
			int[] pixels = data.getIntData();
			if (pixels != null && src.width() > 0 && src.height() > 0
					&& pixels.length >= src.width() * src.height()) {
				bitmap = Bitmap.createBitmap(pixels, src.width(), src.height(), Bitmap.Config.RGB_565);
			}
			break;
		case LOCAL_BITMAP:
			bitmap = data.getBitmap();
			own = false;
			break;
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, null, dest, null);
			if (own) {
				bitmap.recycle();
			}
		}
	}
}
