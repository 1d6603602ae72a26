package com.peldavan.net.callback;

import netutils.httpclient.core.HttpRequestException;

/**
 * What every request callback shares. All three error outcomes reach onError(code, msg, tag):
 * ParserEngine.parserErrData hands on the server's error reply {"error_code", "error"}, the Impls
 * hand on a reply they could not parse (607 for a ParserException, 700 for the rest), and
 * RequestEngine sends a call that got no reply down the same path with the HttpRequestException
 * code. Each callback brings the outcome on to its own error methods.
 */
public abstract class BaseResult {

    public void onError(int code, String msg, String tag) {
    }

    /** The HTTP call got no reply: RequestEngine reports the HttpRequestException code. */
    protected static boolean isHttpFailure(int code) {
        return code == HttpRequestException.TIME_OUT_EXCEPTION || code == HttpRequestException.OTHER_EXCEPTION;
    }

    /** The reply could not be parsed: the Impls report 607 or 700. */
    protected static boolean isParserError(int code) {
        return code == 607 || code == 700;
    }
}
