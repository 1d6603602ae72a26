package com.jalmetor.NetLib.process;

import android.content.Context;

import com.jalmetor.NetLib.AiPackage;

/**
 * "StopAudioRes:sid#code": with code 0 the recording has stopped.
 */
public class StopRecordingProcessor extends StartRecordingProcessor {

	public StopRecordingProcessor(Context context, Runnable task) {
		super(AiPackage.PACKAGE_NAME_STOPAUDIO_RES, task);
	}
}
