package com.jalmetor.util;

import android.content.Context;

/**
 * What a finished session leaves behind: the drawn pages cached on the card.
 */
public class AppCleanup {
	private final Context context;

	public AppCleanup(Context context) {
		this.context = context;
	}

	public static void cleanup() {
		FileCacheUtil.clearDrawCache();
	}
}
