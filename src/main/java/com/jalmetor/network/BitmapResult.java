package com.jalmetor.network;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * What a request brought back: a bitmap, or the JSON reply and its result code.
 */
public class BitmapResult {
	private final int requestCode;
	private final int resultCode;
	private final Bitmap bitmap;
	private final JSONObject json;

	public BitmapResult(int requestCode, int resultCode, Bitmap bitmap, JSONObject json) {
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.bitmap = bitmap;
		this.json = json;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public JSONObject getJson() {
		return json;
	}
}
