/*
 * Handles a connection-closed package by parsing a numeric close type from its content, then, on
 * the Handler's thread, disconnecting the shared FudaoNetlib instance and reporting the close to
 * its library adapter with an error number mapped from that type. If a ProcessCallback is
 * supplied, it replaces the default handling: it receives the type through prepare and is then
 * posted. Otherwise teacher users get teacherRunnable, which reconnects or destroys the netlib
 * once the adapter signals completion, and other users get closeRunnable. closeType is state
 * shared between startProcessing and whichever runnable runs later.
 */
package com.jalmetor.NetLib.process;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;

import com.aifudao.fudaolib.R;
import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.activity.assist.FudaoLauncher;
import com.jalmetor.util.AppCleanup;
import com.jalmetor.util.CloseEvent;

/**
 * 处理连接关闭消息：断开网络库，并把关闭原因通知上层。
 */
public class ClosedProcessor implements NetProcessor {

	/**
	 * Close type codes carried in the package. Codes not listed here map to the unknown error, and
	 * both runnables treat negative codes specially.
	 */
	public static final int NORMAL_QUIT_FOR_ONE_BY_ONE = 0;
	public static final int NORMAL_QUIT_FOR_ClASS = 1;
	public static final int ENFORCE_QUIT = 10;

	public static final int LOGIN_FUDAO_ERROR = 11;

	public static final int REMOTE_APP_CRASH = 101;

	public static final int REMOTE_INTERNET_CRASH_1 = 104;

	public static final int REMOTE_INTERNET_CRASH_2 = 110;

	public static final int REMOTE_INTERNET_CRASH_3 = 32;

	/**
	 * Written by startProcessing and read only when the posted runnable runs, so a second close
	 * package arriving before then changes the value that runnable sees.
	 */
	private int closeType;

	private Context context;

	private AppCleanup dialog;

	private Resources resources;

	private ProcessCallback callback;

	/**
	 * Default path for non-teacher users. It clears the processors before notifying the adapter,
	 * and its completion callback takes no further action.
	 */
	private Runnable closeRunnable = new Runnable() {
		@Override
		public void run() {
			dialog = new AppCleanup(context);
			FudaoNetlib instance = FudaoNetlib.getInstance();
			String cause = resources.getString(R.string.close_fudao_title);

			instance.disconnectAndClearProcessor();

			// Codes 104, 110 and 32 select the teacher-network message, 101 selects the
			// teacher-software message, and every other code selects the generic network message.
			switch (closeType) {
			case ClosedProcessor.REMOTE_INTERNET_CRASH_1:
			case ClosedProcessor.REMOTE_INTERNET_CRASH_2:
			case ClosedProcessor.REMOTE_INTERNET_CRASH_3:
				cause = resources.getString(R.string.close_fudao_for_teacher_network);
				break;
			case ClosedProcessor.REMOTE_APP_CRASH:
				cause = resources.getString(R.string.close_fudao_for_teacher_soft);
				break;
			default:
				cause = resources.getString(R.string.close_fudao_for_network);
				break;
			}

			// 负值关闭类型按对方软件异常处理
			if (closeType < 0) {
				cause = resources.getString(R.string.close_fudao_for_teacher_soft);
			}

			// The adapter receives the close type mapped through getJalmeTorErrNoByCloseType,
			// e.g. 104 becomes AIFUDAO_ERROR_REMOTE_INTERNET_CRASH_1.
			instance.libAdpater.onFudaoClosed(context, instance.fudaoVerifiedSessionId,
					ClosedProcessor.getJalmeTorErrNoByCloseType(closeType), new CloseEvent() {
						@Override
						public void onComplete() {
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onCancel() {
							super.onCancel();
						}
					});
		}
	};

	/**
	 * Maps only the listed codes to named errors. For example, 10 maps to the force-quit error,
	 * while 11 (LOGIN_FUDAO_ERROR), negative codes and any other value map to the unknown error.
	 */
	public static FudaoLauncher.JalmeTorErrorNo getJalmeTorErrNoByCloseType(int closeType) {
		FudaoLauncher.JalmeTorErrorNo callStateEventErrNo;
		switch (closeType) {
		case NORMAL_QUIT_FOR_ONE_BY_ONE:
			callStateEventErrNo = FudaoLauncher.JalmeTorErrorNo.AIFUDAO_ERROR_NORMAL_QUIT;
			break;
		case NORMAL_QUIT_FOR_ClASS:
			callStateEventErrNo = FudaoLauncher.JalmeTorErrorNo.AIFUDAO_ERROR_NORMAL_QUIT_FROM_CLASS;
			break;
		case ENFORCE_QUIT:
			callStateEventErrNo = FudaoLauncher.JalmeTorErrorNo.AIFUDAO_ERROR_FORCE_QUIT_BECAUSE_TOO_MANY_CONNECTION;
			break;
		case REMOTE_APP_CRASH:
			callStateEventErrNo = FudaoLauncher.JalmeTorErrorNo.AIFUDAO_ERROR_REMOTE_APP_CRASH;
			break;
		case REMOTE_INTERNET_CRASH_1:
			callStateEventErrNo = FudaoLauncher.JalmeTorErrorNo.AIFUDAO_ERROR_REMOTE_INTERNET_CRASH_1;
			break;
		case REMOTE_INTERNET_CRASH_2:
			callStateEventErrNo = FudaoLauncher.JalmeTorErrorNo.AIFUDAO_ERROR_REMOTE_INTERNET_CRASH_2;
			break;
		case REMOTE_INTERNET_CRASH_3:
			callStateEventErrNo = FudaoLauncher.JalmeTorErrorNo.AIFUDAO_ERROR_REMOTE_INTERNET_CRASH_3;
			break;
		default:
			callStateEventErrNo = FudaoLauncher.JalmeTorErrorNo.AIFUDAO_ERROR_UNKNOWN_ERROR;
			break;
		}
		return callStateEventErrNo;
	}

	/**
	 * Teacher path. It changes the teacher state while disconnecting, then sends exactly one
	 * adapter notification. Its onComplete either reconnects or destroys the netlib.
	 */
	private Runnable teacherRunnable = new Runnable() {
		@Override
		public void run() {
			FudaoNetlib instance = FudaoNetlib.getInstance();

			instance.disconnectAndChangeTeacherState(context);

			// For example, 104 makes needsReconnect true, so the reconnect happens after
			// completion. With 10, needsReconnect is false and isServerDisconnected is true, so
			// the netlib is destroyed.
			if (needsReconnect()) {
				instance.libAdpater.onFudaoClosed(context, instance.fudaoVerifiedSessionId,
						ClosedProcessor.getJalmeTorErrNoByCloseType(closeType), new CloseEvent() {
							@Override
							public void onComplete() {
								FudaoNetlib.getInstance().reconnect();
							}

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onCancel() {
								super.onCancel();
							}
						});
			} else if (isServerDisconnected()) {
				instance.libAdpater.onFudaoClosed(context, instance.fudaoVerifiedSessionId,
						ClosedProcessor.getJalmeTorErrNoByCloseType(closeType), new CloseEvent() {
							@Override
							public void onComplete() {
								FudaoNetlib.getInstance().destroyNetlib();
							}

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onCancel() {
								super.onCancel();
							}
						});
			} else {
				instance.libAdpater.onFudaoClosed(context, instance.fudaoVerifiedSessionId,
						ClosedProcessor.getJalmeTorErrNoByCloseType(closeType), new CloseEvent() {
							@Override
							public void onComplete() {
								FudaoNetlib.getInstance().destroyNetlib();
							}

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onCancel() {
								super.onCancel();
							}
						});
			}
		}

		// Decides through whether a message string is empty. It is true for 104, 110, 32, 101, 0
		// and every negative code, as long as those string resources are non-empty. It is false
		// for codes such as 1, 10 and 11, which fall to the empty string.
		private boolean needsReconnect() {
			String cause = resources.getString(R.string.close_fudao_title);

			switch (closeType) {
			case ClosedProcessor.REMOTE_INTERNET_CRASH_1:
			case ClosedProcessor.REMOTE_INTERNET_CRASH_2:
			case ClosedProcessor.REMOTE_INTERNET_CRASH_3:
				cause = resources.getString(R.string.close_fudao_for_student_network);
				break;

			case ClosedProcessor.REMOTE_APP_CRASH:
				cause = resources.getString(R.string.close_fudao_for_student_soft);
				break;

			default:
				// 负值关闭类型按学生端软件异常处理
				if (closeType < 0) {
					cause = resources.getString(R.string.close_fudao_for_student_soft);
				} else if (closeType == NORMAL_QUIT_FOR_ONE_BY_ONE) {
					cause = resources.getString(R.string.close_fudao_for_cancel);
				} else {
					cause = "";
				}
				break;
			}
			return !TextUtils.isEmpty(cause);
		    }

		// 服务器断开连接
		private boolean isServerDisconnected() {
			String cause = resources.getString(R.string.server_disconnected_title);
			if (ENFORCE_QUIT == closeType) {
				cause = resources.getString(R.string.server_disconnected_for_another_login);
			} else {
				if (LOGIN_FUDAO_ERROR == closeType) {
					cause = resources.getString(R.string.server_disconnected);
				} else {
					cause = "";
				}
			}
			return !TextUtils.isEmpty(cause);
		}

		private void noop() {
			return;
		}
	};

	/**
	 * A Handler built without a Looper binds to the constructing thread's Looper. The processor
	 * must therefore be built on such a thread, and every posted runnable runs there.
	 */
	private Handler handler = new Handler();




	/**
	 * With no callback, startProcessing falls back to the built-in runnables. The Resources cached
	 * here are what those runnables read their messages from.
	 */
	public ClosedProcessor(Context context) {

		this.context = context;
		callback = null;
		this.resources = context.getResources();
	}

	/**
	 * The given callback is used for every close type and user type in place of the built-in
	 * runnables.
	 */
	public ClosedProcessor(Context context, ProcessCallback callback) {

		this.context = context;
		this.callback = callback;
	}

	/**
	 * 解析关闭类型，并交给回调或默认的关闭处理。
	 * 
	 * @return 始终返回 true
	 */
	@Override
	public boolean startProcessing(AiPackage cmd) {

		// The content is expected to look like "closed#104", which parses to 104. A missing '#'
		// throws ArrayIndexOutOfBoundsException, and a non-numeric second field throws
		// NumberFormatException.
		String[] splits = cmd.getPackageContent().split("#");
		closeType = Integer.parseInt(splits[1]);
		
		FudaoNetlib instance = FudaoNetlib.getInstance();
		// Both branches treat a callback the same way. User type only chooses between the two
		// default runnables.
		if(instance.getUserParams().usertype == FudaoLauncher.UserType.TEACHER){
			if (null != callback) {
				callback.prepare(closeType);
				handler.post(callback);
			} else {
				handler.post(teacherRunnable);
			}
		}else{
		
		if (null != callback) {
			callback.prepare(closeType);
			handler.post(callback);
		} else {
			handler.post(closeRunnable);
		}
		}
		return true;
	}

	

	@Override
	public String getProcessorType() {

		return "Closed";
	}

	/**
	 * prepare is called with the close type just before the callback is posted, so run can act on
	 * that type.
	 */
	public interface ProcessCallback extends Runnable {

		public void prepare(int closeType);
	}
}
