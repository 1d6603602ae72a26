/*
 * Accepts only StudentStatus packages and posts their name and raw content to the listener on the
 * main thread; any other name returns false, so the receiver passes it to the Default processor.
 */
package com.jalmetor.NetLib.process;

import android.content.Context;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.activity.assist.FudaoLauncher;

/**
 * "StudentStatus:sid#..." in a class: handed to the listener as a message.
 */
public class ClassStateProcessor extends AdapterProcessor {

	public ClassStateProcessor(Context context) {
		super(context);
	}

	@Override
	public boolean startProcessing(final AiPackage cmd) {
		if (!AiPackage.PACKAGE_NAME_STUDENTSTATUS.equals(cmd.getPackageName())) {
			return false;
		}
		toAdapter(new AdapterCall() {
			@Override
			public void call(FudaoLauncher.Listener adapter) {
				adapter.onMessage(cmd.getPackageName(), cmd.getPackageContent());
			}
		});
		return true;
	}

	@Override
	public String getProcessorType() {
		return AiPackage.PACKAGE_NAME_STUDENTSTATUS;
	}
}
