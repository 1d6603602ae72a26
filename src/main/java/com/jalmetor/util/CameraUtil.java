package com.jalmetor.util;

import android.content.Context;
import android.hardware.Camera;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class CameraUtil {

	public static boolean hasCamera() {
		return Camera.getNumberOfCameras() > 0;
	}

	public static void hideSoftInput(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(windowToken, 0);
		}
	}
}
