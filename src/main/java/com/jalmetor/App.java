package com.jalmetor;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Process-wide state of the tutoring module.
 */
public class App {
	/**
	 * Where the module's native libraries lie.
	 */
	public static String dataDir;

	/**
	 * True when no screen of this process is in the foreground.
	 */
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null
				: am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.processName.equals(context.getPackageName())) {
				return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
