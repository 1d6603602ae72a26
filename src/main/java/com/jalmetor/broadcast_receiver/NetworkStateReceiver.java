/*
 * Turns connectivity broadcasts into onConnected and onDisconnected callbacks for subclasses,
 * without repeats. Each broadcast first passes shouldNotify. The active network is then compared
 * with the recorded state and network type. A repeated connect on the same type is dropped. A
 * change of type while connected is reported as a disconnect followed by a connect. Repeated
 * disconnects are reported only once.
 */
package com.jalmetor.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkStateReceiver extends BroadcastReceiver {
	private static final int STATE_DISCONNECTED = 0x1;
	private static final int STATE_CONNECTED = 0x0;
	
	/** 新接收到的网络状态 */
	private volatile int connectionState = -1;
	/** 上一个网络类型 */
	private volatile int lastNetworkType = -1;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!shouldNotify(context)) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			if (connectionState == STATE_CONNECTED) {
				// 已连接且网络类型未变时忽略；类型变化时先按断开处理
				if (lastNetworkType == netInfo.getType()) {
					return;
				}
				onDisconnected(context);
			}
			onConnected(context);
			connectionState = STATE_CONNECTED;
			lastNetworkType = netInfo.getType();
		} else {
			// 已通知过断开，则不再通知
			if (connectionState != STATE_DISCONNECTED) {
				onDisconnected(context);
				connectionState = STATE_DISCONNECTED;
				lastNetworkType = -1;
			}
		}
	}
	/**
	 * 是否应通知判断，接收到广播的时候，优先判断通知。={@code true:可以通知回调,false:忽略}
	 */
	protected abstract boolean shouldNotify(Context context);
	
	/**
	 * 网络连接可用下的回调
	 */
	protected abstract void onConnected(Context context);
	/**
	 * 网络断开下的回调
	 */
	protected abstract void onDisconnected(Context context);
}
