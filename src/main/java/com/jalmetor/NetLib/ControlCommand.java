package com.jalmetor.NetLib;

import java.io.UnsupportedEncodingException;

/**
 * A control line: "AFDCTR" + action + ":" + args joined by "#", or NULL when there are none.
 */
public class ControlCommand extends NetPackage {
	private final String action;
	private final String[] args;
	private String head = "";

	public ControlCommand(String action, String... args) {
		this.action = action;
		this.args = args;
	}

	@Override
	public void buildHeader() {
		head = header(AiPackage.PACKAGE_TYPE_CONTROL, action);
	}

	@Override
	public byte[] wrapToByteArray() throws UnsupportedEncodingException {
		return line(head + joinFields(args));
	}
}
