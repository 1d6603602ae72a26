package com.jalmetor.fudao.audio;

import com.jalmetor.AifudaoAudioObject;
import com.jalmetor.util.LogUtil2;

/**
 * The whiteboard's hold on the native audio service: it says at start whether audio is there,
 * and stops the playing at the end.
 */
public class AudioManager2 {
	private static AudioManager2 instance;

	public static synchronized AudioManager2 getInstance() {
		if (instance == null) {
			instance = new AudioManager2();
		}
		return instance;
	}

	public void start() {
		if (!AifudaoAudioObject.isReady) {
			LogUtil2.warn("audio service is not available; the session has no voice.");
		}
	}

	public void stop() {
		if (AifudaoAudioObject.isReady) {
			AifudaoAudioObject.getInstance().stop();
		}
	}
}
