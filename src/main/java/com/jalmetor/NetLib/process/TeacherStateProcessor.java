/*
 * Forwards teacher status pushes from the server as local broadcasts carrying the teacher id and
 * the integer state; unlike the session processors it does no session check and runs on the
 * calling thread.
 */
package com.jalmetor.NetLib.process;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.activity.assist.FudaoLauncher;

/**
 * "TeacherStatus:teacherId#state" from the server: broadcast locally as changeState with the
 * LoginState ordinal.
 */
public class TeacherStateProcessor implements NetProcessor {
	private final Context context;

	public TeacherStateProcessor(Context context) {
		this.context = context;
	}

	@Override
	public boolean startProcessing(AiPackage cmd) {
		if (!AiPackage.PACKAGE_NAME_PUSH_TEACHER_STATUS.equals(cmd.getPackageName())) {
			return false;
		}
		// Split without a limit, so trailing empty fields are dropped; a missing or non-numeric
		// state field throws below before anything is broadcast.
		String[] fields = cmd.getPackageContent().split(AiPackage.PACKAGE_SDATA_SEPARATOR);
		Intent intent = new Intent(FudaoLauncher.CHANGE_TEACHER_STATE_ACTION);
		intent.putExtra("teacherId", fields[0]);
		intent.putExtra(FudaoLauncher.CHANGE_TEACHER_STATE_KEY_STATE, Integer.parseInt(fields[1]));
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		return true;
	}

	@Override
	public String getProcessorType() {
		return AiPackage.PACKAGE_NAME_PUSH_TEACHER_STATUS;
	}
}
