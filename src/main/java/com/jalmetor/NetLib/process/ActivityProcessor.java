package com.jalmetor.NetLib.process;

import android.content.Context;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.activity.assist.FudaoLauncher;

/**
 * "ToBeActive:sid" relayed to the teacher: the student asks to speak. The listener is told; the
 * teacher answers with SetActive.
 */
public class ActivityProcessor extends AdapterProcessor {

	public ActivityProcessor(Context context) {
		super(context);
	}

	@Override
	public boolean startProcessing(final AiPackage cmd) {
		if (!AiPackage.PACKAGE_NAME_WANTTOBEACTIVE.equals(cmd.getPackageName())) {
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
		return AiPackage.PACKAGE_NAME_WANTTOBEACTIVE;
	}
}
