package com.peldavan.mobile.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Signs a verification code request: the MD5 (hex) of the phone number followed by the device's
 * UUID, so the server can tell the request came from this install.
 */
public class EncryptUtils {

    public static String getSign(String phone, String uuid) {
        return DigestUtils.md5Hex((phone == null ? "" : phone) + (uuid == null ? "" : uuid));
    }
}
