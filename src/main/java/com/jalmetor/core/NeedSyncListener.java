package com.jalmetor.core;

import com.jalmetor.NetLib.NetPackage;

/**
 * Receives what a drawing surface needs to share: packages for the other side, and local events.
 */
public interface NeedSyncListener {
	void onNeedSendToRemote(NetPackage pkg);

	void onNeedSendToLocal(String jsonStr);
}
