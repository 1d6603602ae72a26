package netutils.engine;

import xtcore.utils.LogUtil;

/**
 * Outcome of a request sent by the request engine: onSuccess for status 200-399, onFailure for
 * any other status or when no response came. The tag identifies the request.
 */
public abstract class NetReqCallBack {

    public abstract void onSuccess(int httpCode, String body, String tag);

    /** Logs the failure; overriders call it after their own handling. */
    public void onFailure(int httpCode, String body, String tag) {
        LogUtil.nd("request " + tag + " failed (" + httpCode + "): " + body);
    }
}
