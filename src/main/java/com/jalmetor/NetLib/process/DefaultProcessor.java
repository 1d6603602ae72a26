package com.jalmetor.NetLib.process;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.util.LogUtil2;

/**
 * Takes every package no other processor took, and only logs it.
 */
public class DefaultProcessor implements NetProcessor {

	@Override
	public boolean startProcessing(AiPackage cmd) {
		LogUtil2.debug("unhandled package: " + cmd);
		return true;
	}

	@Override
	public String getProcessorType() {
		return TYPE_DEFAULT;
	}
}
