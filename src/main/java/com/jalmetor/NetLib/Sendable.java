/*
 * Contract for packets that build a header and then serialize to bytes in US-ASCII.
 */
package com.jalmetor.NetLib;

import java.io.UnsupportedEncodingException;

public interface Sendable {
    static final String CHARSET_NAME = "US-ASCII";
    void buildHeader();
    byte[] wrapToByteArray() throws UnsupportedEncodingException;
}
