/*
 * Drives the login dialogue as a state machine keyed on the received package name. Each answer
 * either sends the next control command or ends the attempt through fail, which drops the
 * connection and posts the error to the listener. The receiver routes all eight login names to the
 * Login group key this processor reports. Session packages store the session id, audio id, start
 * times and desktop size on the shared FudaoNetlib singleton, and onConnected reaches the listener
 * only after SetDesktop. Listener calls are posted to the main thread through the handler.
 */
package com.jalmetor.NetLib.process;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.DeskTopParams;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.NetLib.LocalPacketReceiver;
import com.jalmetor.activity.assist.FudaoLauncher;
import com.jalmetor.activity.assist.FudaoLauncher.JalmeTorErrorNo;
import com.jalmetor.util.DateFormatUtils;
import com.jalmetor.util.LogUtil2;

/**
 * The login dialogue: VersionRes, then the user lines, LoginRes, the request for a teacher (or the
 * teacher opening a class or a question), its answer, and the session (SessionId, SetDesktop).
 */
public class LoginProcessor implements NetProcessor {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public LoginProcessor(Context context) {
		this.context = context;
	}

	@Override
	public boolean startProcessing(AiPackage cmd) {
		String name = cmd.getPackageName();
		String content = cmd.getPackageContent();
		FudaoNetlib netlib = FudaoNetlib.getInstance();
		FudaoNetlib.NetlibParams params = netlib.getUserParams();
		if (AiPackage.PACKAGE_NAME_VERSIONRES.equals(name)) {
			if (AiPackage.AFD_CODE_VERSIONRES_OK.equals(content)) {
				// On a good version, the user name, the password and the device info (user type
				// ordinal, local width and height) are sent back to back, in this order.
				netlib.sendControllCommand(AiPackage.PACKAGE_NAME_USERNAME, params.userName);
				netlib.sendControllCommand(AiPackage.PACKAGE_NAME_PASSWORD, params.password);
				netlib.sendControllCommand(AiPackage.PACKAGE_NAME_DEVICE_INFO,
						String.valueOf(params.usertype.ordinal()), String.valueOf(params.localWidth),
						String.valueOf(params.localHeight));
			} else {
				fail(JalmeTorErrorNo.AIFUDAO_ERROR_CLIENT_VERSION_NOT_SUPPORT);
			}
		} else if (AiPackage.PACKAGE_NAME_LOGINRES.equals(name)) {
			if (AiPackage.AFD_CODE_LOGINRES_OK.equals(content)) {
				onLoggedIn(netlib, params);
			} else if (AiPackage.AFD_CODE_LOGINRES_ONLINE.equals(content)) {
				fail(JalmeTorErrorNo.AIFUDAO_ERROR_LOGIN_FAIL_BECAUSE_TOO_MANY_CONNECTION);
			} else {
				fail(JalmeTorErrorNo.AIFUDAO_ERROR_LOGIN_FAIL_IN_FUDAO_SERVER);
			}
		} else if (AiPackage.PACKAGE_NAME_SETTEACHERACK.equals(name)) {
			// A success needs no action here; only a failure code is mapped to an error.
			if (!AiPackage.AFD_CODE_LOGINRES_OK.equals(content)) {
				fail(getErrNoBySetTeacherAck(content));
			}
		} else if (AiPackage.PACKAGE_NAME_ENTERCLASSACK.equals(name)
				|| AiPackage.PACKAGE_NAME_OPENCOURSERES.equals(name)
				|| AiPackage.PACKAGE_NAME_ANSWER_QUESTION_RES.equals(name)) {
			if (!AiPackage.AFD_CODE_OPEN_COURSE_RES_OK.equals(content)) {
				fail(JalmeTorErrorNo.AIFUDAO_ERROR_OPEN_COURSE_FAIL);
			}
		} else if (AiPackage.PACKAGE_NAME_SESSIONID.equals(name)) {
			String[] fields = content.split(AiPackage.PACKAGE_SDATA_SEPARATOR);
			// The first field is the session id; a second field, if present, is parsed as the
			// audio session id.
			netlib.fudaoVerifiedSessionId = fields[0];
			if (fields.length > 1) {
				netlib.fudaoAudioSid = Integer.parseInt(fields[1]);
			}
			// elapsedRealtime gives a monotonic start time for measuring duration, while the
			// readable stamp uses the wall clock.
			netlib.mSessionStartTime = SystemClock.elapsedRealtime();
			params.readableSessionStartTime = DateFormatUtils.formatDate(
					DateFormatUtils.DateType.CHINESE_DATE_TIME, System.currentTimeMillis());
			// Audio failure is not fatal: the session continues and the listener only hears the
			// error.
			if (!netlib.startAudioConnect()) {
				LogUtil2.warn("audio is not available, the session goes on without it.");
				post(new Runnable() {
					@Override
					public void run() {
						FudaoNetlib fl = FudaoNetlib.getInstance();
						if (fl.libAdpater != null) {
							fl.libAdpater.onError(context, JalmeTorErrorNo.AIFUDAO_ERROR_AUDIO_DEVICE_NOT_AVAILABLE);
						}
					}
				});
			}
		} else if (AiPackage.PACKAGE_NAME_SETDESKTOP.equals(name)) {
			// A SetDesktop for another session is consumed and ignored; it returns true, so it
			// does not reach the Default processor.
			if (!cmd.checkSessionId(netlib.fudaoVerifiedSessionId)) {
				return true;
			}
			String[] fields = cmd.getPackageContent().split(AiPackage.PACKAGE_SDATA_SEPARATOR);
			DeskTopParams desktop = new DeskTopParams();
			desktop.width = Integer.parseInt(fields[0]);
			desktop.height = Integer.parseInt(fields[1]);
			// The desktop is stored before onConnected is posted, so the listener finds the size
			// already set.
			netlib.setDeskTopParams(desktop);
			post(new Runnable() {
				@Override
				public void run() {
					FudaoNetlib fl = FudaoNetlib.getInstance();
					if (fl.libAdpater != null) {
						fl.libAdpater.onConnected();
					}
				}
			});
		} else {
			return false;
		}
		return true;
	}

	private void onLoggedIn(FudaoNetlib netlib, FudaoNetlib.NetlibParams params) {
		// A teacher opens a class or a question; otherwise the teacher's online state is broadcast
		// locally. A student instead asks the server for a teacher with SetTeacher.
		if (params.usertype == FudaoLauncher.UserType.TEACHER) {
			if (params.fudaoType == FudaoLauncher.FUDAO_TYPE_CLASS) {
				netlib.sendControllCommand(AiPackage.PACKAGE_NAME_OPENCOURSE, params.classId,
						String.valueOf(params.classTimes));
			} else if (params.fudaoType == FudaoLauncher.FUDAO_TYPE_QUESTION) {
				netlib.sendControllCommand(AiPackage.PACKAGE_NAME_ANSWER_QUESTION, params.questionId,
						params.picUrl);
			} else {
				Intent intent = new Intent(FudaoLauncher.CHANGE_TEACHER_STATE_ACTION);
				intent.putExtra(FudaoLauncher.CHANGE_TEACHER_STATE_KEY_STATE,
						FudaoLauncher.LoginState.ONLINE.ordinal());
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		} else {
			// SetTeacher carries seven fields: teacher id, tutoring type, relation type, free
			// flag, question id, picture url and class id.
			netlib.sendControllCommand(AiPackage.PACKAGE_NAME_SETTEACHER, params.teacherId,
					String.valueOf(params.fudaoType), String.valueOf(params.relationType),
					params.isfree ? AiPackage.AFD_CODE_FREE_FLAG_1 : AiPackage.AFD_CODE_FREE_FLAG_0,
					params.questionId, params.picUrl, params.classId);
		}
	}

	/**
	 * Maps a SetTeacherAck code to an error; any unknown code gives AIFUDAO_ERROR_FORBIDDEN.
	 */
	static JalmeTorErrorNo getErrNoBySetTeacherAck(String code) {
		if (AiPackage.AFD_CODE_SETTEACHERACK_NOTAVAILABLE.equals(code)) {
			return JalmeTorErrorNo.AIFUDAO_ERROR_TEACHER_NOT_AVAILABLE;
		} else if (AiPackage.AFD_CODE_SETTEACHERACK_REFUSE.equals(code)) {
			return JalmeTorErrorNo.AIFUDAO_ERROR_TEACHER_REFUSE_BECAUSE_BUSY;
		} else if (AiPackage.AFD_CODE_SETTEACHERACK_NO_ENOUGH_MONEY.equals(code)) {
			return JalmeTorErrorNo.AIFUDAO_ERROR_FORBIDDEN_BECAUSE_NO_ENOUGH_MONEY;
		} else if (AiPackage.AFD_CODE_SETTEACHERACK_NO_ENOUGH_BEAN.equals(code)) {
			return JalmeTorErrorNo.AIFUDAO_ERROR_FORBIDDEN_BECAUSE_NO_ENOUGH_DOUDOU;
		} else if (AiPackage.AFD_CODE_SETTEACHERACK_TEA_DISABLE.equals(code)) {
			return JalmeTorErrorNo.AIFUDAO_ERROR_FORBIDDEN_TEACHER;
		}
		return JalmeTorErrorNo.AIFUDAO_ERROR_FORBIDDEN;
	}

	/**
	 * The connection is dropped and the adapter hears why.
	 */
	private void fail(final JalmeTorErrorNo errNo) {
		// Disconnects at once on the calling thread; only the listener call waits for the main
		// thread.
		FudaoNetlib.getInstance().disconnectAndClearProcessor();
		post(new Runnable() {
			@Override
			public void run() {
				FudaoNetlib fl = FudaoNetlib.getInstance();
				if (fl.libAdpater != null) {
					fl.libAdpater.onError(context, errNo);
				}
			}
		});
	}

	private void post(Runnable r) {
		handler.post(r);
	}

	@Override
	public String getProcessorType() {
		return LocalPacketReceiver.LOGIN_GROUP;
	}
}
