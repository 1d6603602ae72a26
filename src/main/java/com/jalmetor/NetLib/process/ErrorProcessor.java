/*
 * Turns the first field of an Error package into a JalmeTorErrorNo by ordinal and posts it to the
 * listener's onError on the main thread.
 */
package com.jalmetor.NetLib.process;

import android.content.Context;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.activity.assist.FudaoLauncher;

/**
 * "Error:errNo" from the server, errNo being a JalmeTorErrorNo ordinal: handed to the listener.
 */
public class ErrorProcessor extends AdapterProcessor {
	public static final String PACKAGE_NAME_ERROR = "Error";

	public ErrorProcessor(Context context) {
		super(context);
	}

	@Override
	public boolean startProcessing(AiPackage cmd) {
		if (!PACKAGE_NAME_ERROR.equals(cmd.getPackageName())) {
			return false;
		}
		String code = cmd.getPackageContent().split(AiPackage.PACKAGE_SDATA_SEPARATOR)[0];
		FudaoLauncher.JalmeTorErrorNo[] all = FudaoLauncher.JalmeTorErrorNo.values();
		// A non-numeric code makes parseInt throw NumberFormatException out of this method.
		int index = Integer.parseInt(code);
		// Out-of-range indexes, such as -1 or values().length, map to the unknown error.
		final FudaoLauncher.JalmeTorErrorNo errNo = index >= 0 && index < all.length ? all[index]
				: FudaoLauncher.JalmeTorErrorNo.AIFUDAO_ERROR_UNKNOWN_ERROR;
		toAdapter(new AdapterCall() {
			@Override
			public void call(FudaoLauncher.Listener adapter) {
				adapter.onError(context, errNo);
			}
		});
		return true;
	}

	@Override
	public String getProcessorType() {
		return PACKAGE_NAME_ERROR;
	}
}
