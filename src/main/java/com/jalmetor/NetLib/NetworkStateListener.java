package com.jalmetor.NetLib;

import android.app.Activity;

import com.jalmetor.util.LogUtil2;
import com.jalmetor.util.ToastUtil;

/**
 * Tells the user about the connection to the tutoring server and reconnects once the network is
 * back.
 */
public class NetworkStateListener {
	private final Activity activity;
	private final boolean reconnect;

	public NetworkStateListener(Activity activity, boolean reconnect) {
		this.activity = activity;
		this.reconnect = reconnect;
	}

	public void onNetworkLost() {
		LogUtil2.warn("network lost.");
		notice("网络连接中断，正在重新连接...");
	}

	public void onNetworkRecovered() {
		LogUtil2.info("network recovered.");
		if (reconnect) {
			FudaoNetlib.getInstance().reconnect();
		}
	}

	public void onNetworkConnected() {
		LogUtil2.info("network connected.");
		if (reconnect) {
			FudaoNetlib.getInstance().reconnect();
		}
	}

	public void onNetworkDisconnected() {
		LogUtil2.warn("network disconnected.");
		notice("网络已断开.");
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
