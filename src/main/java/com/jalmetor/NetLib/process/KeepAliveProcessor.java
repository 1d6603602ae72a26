/*
 * Consumes SyncConnAck packages by logging them at verbose level; other names return false and
 * fall through to the Default processor.
 */
package com.jalmetor.NetLib.process;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.util.LogUtil2;

/**
 * The server's answer to the sender's keep-alive (SyncConn): "SyncConnAck".
 */
public class KeepAliveProcessor implements NetProcessor {

	@Override
	public boolean startProcessing(AiPackage cmd) {
		if (!AiPackage.PACKAGE_NAME_SYNC_CONNECTIONACK.equals(cmd.getPackageName())) {
			return false;
		}
		LogUtil2.verbose("connection confirmed by the server.");
		return true;
	}

	@Override
	public String getProcessorType() {
		return AiPackage.PACKAGE_NAME_SYNC_CONNECTIONACK;
	}
}
