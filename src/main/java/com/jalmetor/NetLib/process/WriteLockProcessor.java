/*
 * Switches local writing on or off from SetActive packages of the verified session, running the
 * matching task on the main thread; a flag that matches neither code is ignored and nothing runs.
 */
package com.jalmetor.NetLib.process;

import com.jalmetor.NetLib.AiPackage;

/**
 * "SetActive:sid#flag": 0 lets this side write, 1 stops it.
 */
public class WriteLockProcessor extends SessionProcessor {
	private final Runnable enableTask;
	private final Runnable disableTask;

	public WriteLockProcessor(Runnable enableTask, Runnable disableTask) {
		super(AiPackage.PACKAGE_NAME_SETACTIVE);
		this.enableTask = enableTask;
		this.disableTask = disableTask;
	}

	@Override
	protected void process(String[] fields) {
		if (AiPackage.AFD_CODE_SETACTIVE_NO.equals(fields[0])) {
			runOnMain(enableTask);
		} else if (AiPackage.AFD_CODE_SETACTIVE_YES.equals(fields[0])) {
			runOnMain(disableTask);
		}
	}
}
