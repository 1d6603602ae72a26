/*
 * When a recording response of the verified session reports success, this runs the given task on
 * the main thread; any other code is ignored.
 */
package com.jalmetor.NetLib.process;

import android.content.Context;

import com.jalmetor.NetLib.AiPackage;

/**
 * "StartAudioRes:sid#code": with code 0 the recording has started.
 */
public class StartRecordingProcessor extends SessionProcessor {
	private final Runnable task;

	public StartRecordingProcessor(Context context, Runnable task) {
		this(AiPackage.PACKAGE_NAME_STARTAUDIO_RES, task);
	}

	/**
	 * Package-private so StopRecordingProcessor can reuse the same success check under its own
	 * package name.
	 */
	StartRecordingProcessor(String packageName, Runnable task) {
		super(packageName);
		this.task = task;
	}

	@Override
	protected void process(String[] fields) {
		if (AiPackage.AFD_CODE_SWITCH_AUDIO_SUCCESS.equals(fields[0])) {
			runOnMain(task);
		}
	}
}
