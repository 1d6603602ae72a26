package com.jalmetor.NetLib.process;

import android.os.Handler;
import android.os.Looper;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.FudaoNetlib;

/**
 * Base of the whiteboard processors: takes one package name, drops packages of another session,
 * and runs the resulting work on the main thread.
 */
abstract class SessionProcessor implements NetProcessor {
	private final String packageName;
	private final Handler handler = new Handler(Looper.getMainLooper());

	SessionProcessor(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public boolean startProcessing(AiPackage cmd) {
		if (!packageName.equals(cmd.getPackageName())) {
			return false;
		}
		if (cmd.checkSessionId(FudaoNetlib.getInstance().fudaoVerifiedSessionId)) {
			process(cmd.getPackageContent().split(AiPackage.PACKAGE_SDATA_SEPARATOR, -1));
		}
		return true;
	}

	/**
	 * @param fields the content after the session id, split on "#"
	 */
	protected abstract void process(String[] fields);

	protected void runOnMain(Runnable task) {
		handler.post(task);
	}

	@Override
	public String getProcessorType() {
		return packageName;
	}
}
