package com.jalmetor.fudao;

import android.graphics.Rect;

import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.NetLib.NetPackage;
import com.jalmetor.util.LogUtil2;

/**
 * Sits between the drawing surfaces and the network. A package is held back while the session has
 * no verified id, since the other side drops packages without it. Changed areas are only logged.
 */
public class PackageInterceptor {
	private static PackageInterceptor instance;

	public static synchronized PackageInterceptor getInstance() {
		if (instance == null) {
			instance = new PackageInterceptor();
		}
		return instance;
	}

	/**
	 * @return true when the package is held back and must not be sent
	 */
	public boolean intercept(NetPackage pkg, FudaoNetlib netlib) {
		return netlib == null || netlib.fudaoVerifiedSessionId == null;
	}

	public void intercept(Rect dirty, int source) {
		LogUtil2.verbose("changed area " + dirty + " from " + source);
	}

	public void sendRect(Rect dirty, int source) {
		intercept(dirty, source);
	}
}
