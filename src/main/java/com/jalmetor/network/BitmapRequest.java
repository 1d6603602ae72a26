/*
 * Fetches a picture's bytes, reads only their size, picks a power-of-two sample size and decodes
 * at that size, then hands a BitmapResult to the request's callback on the thread running this. A
 * failed fetch leaves the bitmap null, so the callback gets onFailure.
 */
package com.jalmetor.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalmetor.core.BitmapCallback;
import com.jalmetor.util.LogUtil2;

import java.io.IOException;

/**
 * A request for a picture, decoded to fit outWidth x outHeight when they are set.
 */
public class BitmapRequest implements Runnable {
	private final Request request;
	private final boolean blockMode;

	public BitmapRequest(Request request, boolean blockMode) {
		this.request = request;
		this.blockMode = blockMode;
	}

	@Override
	public void run() {
		BitmapCallback callback = request.getRequestHandler();
		Bitmap bitmap = null;
		try {
			byte[] data = request.fetch(null);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the width and height are read here; no pixels are allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			// Halving goes on while either set target still fits after one more halving. Example:
			// 1000 wide, target 300, gives sample 2 (500 wide), since 250 would fall below 300.
			while ((request.getOutWidth() > 0 && options.outWidth / (sample * 2) >= request.getOutWidth())
					|| (request.getOutHeight() > 0 && options.outHeight / (sample * 2) >= request.getOutHeight())) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			LogUtil2.warn("picture request failed: " + e);
		}
		if (callback == null) {
			return;
		}
		BitmapResult result = new BitmapResult(bitmap, null);
		if (bitmap != null) {
			callback.onSuccess(result);
		} else {
			callback.onFailure(result);
		}
	}
}
