package com.jalmetor.NetLib.process;

import android.content.Context;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.activity.assist.FudaoLauncher;

/**
 * Answers to a reconnect (ReconnectAck, AndroidTeacherReconnectAck): on success the listener hears
 * that the connection is back, else the net library is dropped and it hears an error.
 */
public class ReconnectProcessor extends AdapterProcessor {

	public ReconnectProcessor(Context context) {
		super(context);
	}

	@Override
	public boolean startProcessing(AiPackage cmd) {
		String name = cmd.getPackageName();
		if (!AiPackage.PACKAGE_NAME_RECONNECTACK.equals(name)
				&& !AiPackage.PACKAGE_NAME_ANDROID_TEACHER_RECONNECT_ACK.equals(name)) {
			return false;
		}
		if (AiPackage.AFD_CODE_RECONNECTACK_OK.equals(cmd.getPackageContent())) {
			toAdapter(new AdapterCall() {
				@Override
				public void call(FudaoLauncher.Listener adapter) {
					adapter.onConnected();
				}
			});
		} else {
			FudaoNetlib.getInstance().disconnectAndClearProcessor();
			toAdapter(new AdapterCall() {
				@Override
				public void call(FudaoLauncher.Listener adapter) {
					adapter.onError(context, FudaoLauncher.JalmeTorErrorNo.AIFUDAO_ERROR_UNKNOWN_ERROR);
				}
			});
		}
		return true;
	}

	@Override
	public String getProcessorType() {
		return AiPackage.PACKAGE_NAME_RECONNECTACK;
	}
}
