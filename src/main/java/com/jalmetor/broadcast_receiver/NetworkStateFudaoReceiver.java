/*
 * Filters connectivity broadcasts for a tutoring session and forwards them to the network listener
 * held by the FudaoNetlib singleton. Each instance drops the first broadcast it sees. After that,
 * events pass only when the receiving context is a FudaoActivity or the user is a teacher. A
 * disconnect puts the library into detect mode and disconnects it. A further disconnect that
 * arrives while detect mode is already on only sets a flag that swallows the next connect.
 */
package com.jalmetor.broadcast_receiver;

import android.content.Context;

import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.NetLib.NetworkStateListener;
import com.jalmetor.activity.assist.FudaoLauncher;
import com.jalmetor.fudao.FudaoActivity;

public class NetworkStateFudaoReceiver extends NetworkStateReceiver {
	/** 忽略第一次收到的广播 */
	private boolean skipFirstCheck = true;
	/** 检测模式下收到断开通知后，忽略下一次连接通知 */
	private boolean ignoreNextConnect = false;
	
	@Override
	protected boolean shouldNotify(Context context) {
		if (skipFirstCheck) {
			skipFirstCheck = false;
			return false;
		} else if (isFudaoActivity(context)) {
			return true;
		} else if (FudaoNetlib.getInstance().userParams.usertype == FudaoLauncher.UserType.TEACHER) {
			return true;
		}
		return false;
	}

	@Override
	protected void onConnected(Context context) {
		// The swallowed connect leaves detect mode on and the listener is not told. The flag is
		// cleared, so the connect after it is handled normally.
		if (ignoreNextConnect) {
			ignoreNextConnect = false;
			return;
		}
		FudaoNetlib fudaoNetlib = FudaoNetlib.getInstance();
		fudaoNetlib.setDetectMode(false);
		NetworkStateListener fudaoNetworkStateListener = fudaoNetlib.getNetworkStateListener();
		if (fudaoNetworkStateListener != null) {
			fudaoNetworkStateListener.onNetworkConnected();
		}
	}

	@Override
	protected void onDisconnected(Context context) {
		FudaoNetlib fudaoNetlib = FudaoNetlib.getInstance();
		// 已处于检测模式时，只标记忽略下一次连接通知
		if (fudaoNetlib.isInDetectMode()) {
			ignoreNextConnect = true;
			return;
		}
		fudaoNetlib.setDetectMode(true);
		fudaoNetlib.disconnect();
		NetworkStateListener fudaoNetworkStateListener = fudaoNetlib.getNetworkStateListener();
		if (fudaoNetworkStateListener != null) {
			fudaoNetworkStateListener.onNetworkDisconnected();
		}
	}
	
	private boolean isFudaoActivity(Context context) {
		if (context instanceof FudaoActivity) {
			return true;
		}
		return false;
	}
}
