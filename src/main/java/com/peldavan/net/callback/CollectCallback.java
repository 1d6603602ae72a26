package com.peldavan.net.callback;

/**
 * @ClassName: CollectCallback
 */
public abstract class CollectCallback extends BaseResult {

    /** Hands on to onQuerySuccess, the name call sites override. */
    public void onSuccess(String status, String tag) {
        onQuerySuccess(status, tag);
    }

    public void onQuerySuccess(String status, String tag) {
    }

    public void onSuccess(String tag) {
    }

    /**
     * Every error arrives here (see BaseResult) and goes on to this callback's own error method for it.
     */
    @Override
    public void onError(int code, String msg, String tag) {
        if (isHttpFailure(code)) {
            onFailure(code, msg, tag);
        } else if (isParserError(code)) {
            onException(code, msg, tag);
        } else {
            onFailure(code, msg, tag);
        }
    }

    /** Reached when the HTTP call failed or the server returned an error. */
    public void onFailure(int code, String msg, String tag) {
    }

    /** Reached when the reply could not be parsed. */
    public void onException(int code, String msg, String tag) {
    }
}
