package com.jalmetor.NetLib.process;

import android.content.Context;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.activity.assist.FudaoLauncher;

/**
 * "SetStudent:student#fudaoType#..." to a teacher: a student asks for a session. The student is
 * kept in the params and the listener is told; it answers with SetStudentAck (0 accept, 1 refuse).
 */
public class WhiteboardProcessor extends AdapterProcessor {

	public WhiteboardProcessor(Context context) {
		super(context);
	}

	@Override
	public boolean startProcessing(final AiPackage cmd) {
		if (!AiPackage.PACKAGE_NAME_SETSTUDENT.equals(cmd.getPackageName())) {
			return false;
		}
		FudaoNetlib.getInstance().getUserParams().studentid =
				cmd.getPackageContent().split(AiPackage.PACKAGE_SDATA_SEPARATOR)[0];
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
		return AiPackage.PACKAGE_NAME_SETSTUDENT;
	}
}
