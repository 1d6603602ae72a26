package com.jalmetor.NetLib;

import android.app.Activity;

import com.jalmetor.activity.assist.FudaoLauncher;
import com.jalmetor.fudao.FudaoActivity;
import com.jalmetor.util.LogUtil2;
import com.jalmetor.util.ToastUtil;

/**
 * Follows the connection to the tutoring server during a session. A teacher's connection is
 * taken up again when the network comes back (AndroidTeacherReconnect). A student's session can't
 * be resumed: with closeWhenLost the whiteboard closes when the connection is lost.
 */
public class NetworkStateListener {
	private final Activity activity;
	private final boolean closeWhenLost;

	public NetworkStateListener(Activity activity, boolean closeWhenLost) {
		this.activity = activity;
		this.closeWhenLost = closeWhenLost;
	}

	public void onNetworkLost() {
		LogUtil2.warn("connection to the server lost.");
		if (isTeacher()) {
			notice("网络连接中断，正在重新连接...");
		} else {
			notice("网络连接中断，辅导已结束.");
			if (closeWhenLost && activity instanceof FudaoActivity) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((FudaoActivity) activity).closeForcely();
					}
				});
			}
		}
	}

	public void onNetworkRecovered() {
		LogUtil2.info("server reachable again.");
		FudaoNetlib netlib = FudaoNetlib.getInstance();
		if (isTeacher()) {
			netlib.forceTeacherReconnectToFp(netlib.fudaoVerifiedSessionId);
		}
	}

	public void onNetworkConnected() {
		onNetworkRecovered();
	}

	public void onNetworkDisconnected() {
		onNetworkLost();
	}

	private boolean isTeacher() {
		return FudaoNetlib.getInstance().getUserParams().usertype == FudaoLauncher.UserType.TEACHER;
	}

	private void notice(final String text) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showNotice(activity, text);
				}
			});
		}
	}
}
