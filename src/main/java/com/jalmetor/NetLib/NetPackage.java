package com.jalmetor.NetLib;

import java.io.UnsupportedEncodingException;

/**
 * One outgoing package. The sender calls buildHeader once and then wrapToByteArray, which gives
 * the whole line: "AFD" + type + name + ":" + fields joined by "#" + "\n".
 */
public abstract class NetPackage implements Sendable {

	/**
	 * Joins the fields with "#"; no fields give the NULL content.
	 */
	protected static String joinFields(String... fields) {
		if (fields == null || fields.length == 0) {
			return AiPackage.PACKAGE_NULL_CONTENT;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				sb.append(AiPackage.PACKAGE_SDATA_SEPARATOR);
			}
			sb.append(fields[i] == null ? AiPackage.PACKAGE_NULL_CONTENT : fields[i]);
		}
		return sb.toString();
	}

	protected static String header(String type, String name) {
		return AiPackage.PACKAGE_START + type + name + AiPackage.PACKAGE_CONTENT_START;
	}

	protected static byte[] line(String text) throws UnsupportedEncodingException {
		return (text + AiPackage.PACKAGE_END).getBytes(CHARSET_NAME);
	}
}
