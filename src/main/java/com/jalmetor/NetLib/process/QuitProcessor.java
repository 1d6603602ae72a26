package com.jalmetor.NetLib.process;

import android.content.Context;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.activity.assist.FudaoLauncher;

/**
 * "ToClose:who" before a session exists: the other side gave up the call (TOCLOSE_TYPE_TEACHER or
 * TOCLOSE_TYPE_STUDENT). The connection is dropped and the listener hears a normal quit.
 */
public class QuitProcessor extends AdapterProcessor {

	public QuitProcessor(Context context) {
		super(context);
	}

	@Override
	public boolean startProcessing(AiPackage cmd) {
		if (!AiPackage.PACKAGE_NAME_TOCLOSE.equals(cmd.getPackageName())) {
			return false;
		}
		FudaoNetlib netlib = FudaoNetlib.getInstance();
		if (netlib.getUserParams().usertype != FudaoLauncher.UserType.TEACHER) {
			netlib.disconnectAndClearProcessor();
		}
		toAdapter(new AdapterCall() {
			@Override
			public void call(FudaoLauncher.Listener adapter) {
				adapter.onFinish(context, FudaoLauncher.JalmeTorErrorNo.AIFUDAO_ERROR_NORMAL_QUIT);
			}
		});
		return true;
	}

	@Override
	public String getProcessorType() {
		return AiPackage.PACKAGE_NAME_TOCLOSE;
	}
}
