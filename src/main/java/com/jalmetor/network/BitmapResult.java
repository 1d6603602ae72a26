package com.jalmetor.network;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * What a request brought back: a bitmap, or the JSON reply.
 */
public class BitmapResult {
	private final Bitmap bitmap;
	private final JSONObject json;

	public BitmapResult(Bitmap bitmap, JSONObject json) {
		this.bitmap = bitmap;
		this.json = json;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public JSONObject getJson() {
		return json;
	}
}
