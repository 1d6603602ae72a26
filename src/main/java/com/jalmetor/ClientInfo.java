package com.jalmetor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Facts about this device and app that the server and the viewers need.
 */
public class ClientInfo {
	private final Context context;

	public ClientInfo(Context context) {
		this.context = context;
	}

	public int getAppVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public int getOsVersion() {
		return Build.VERSION.SDK_INT;
	}

	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
