package com.peldavan.net.callback;

/**
 * @ClassName: NetCallback
 * The user's verification status (ParserEngine.parserUserVerifyStatus hands it on as a
 * UserVerifyStatusCallback), with the errors brought on to the screens' own error methods.
 */
public abstract class NetCallback extends UserVerifyStatusCallback {

    /**
     * Every error arrives here (see BaseResult) and goes on to this callback's own error method for it.
     */
    @Override
    public void onError(int code, String msg, String tag) {
        if (isHttpFailure(code)) {
            onFailure(code, msg, tag);
        } else if (isParserError(code)) {
            onNetError(code, msg, tag);
        } else {
            onServerError(code, msg, tag);
        }
    }

    /** Reached when the HTTP call failed. */
    public void onFailure(int code, String msg, String tag) {
    }

    /** Reached when the reply could not be parsed. */
    public void onNetError(int code, String msg, String tag) {
    }

    /** Reached when the server answered with an error reply. */
    public void onServerError(int code, String msg, String tag) {
    }
}
