package com.jalmetor.core;

import com.jalmetor.network.BitmapResult;

/**
 * The answer of a BpServer request; it comes on the thread that ran the request.
 */
public interface BitmapCallback {
	void onSuccess(BitmapResult result);

	void onFailure(BitmapResult result);
}
