package com.jalmetor.NetLib;

import java.io.UnsupportedEncodingException;

/**
 * Asks the other side to show the same resource (a PDF): "AFDCODSyncResource:sid#url".
 */
public class ResourceRequestPkg extends NetPackage {
	private final String url;
	private String head = "";

	public ResourceRequestPkg(String url) {
		this.url = url;
	}

	@Override
	public void buildHeader() {
		head = header(AiPackage.PACKAGE_TYPE_CODATA, AiPackage.PACKAGE_NAME_SYNCRESOURCE);
	}

	@Override
	public byte[] wrapToByteArray() throws UnsupportedEncodingException {
		return line(head + joinFields(FudaoNetlib.getInstance().fudaoVerifiedSessionId, url));
	}
}
