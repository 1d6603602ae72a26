package com.peldavan.net.callback;

import com.peldavan.net.bean.HonorDataBean;

import java.util.ArrayList;

/**
 * @ClassName: HonorListCallback
 */
public abstract class HonorListCallback extends BaseResult {

    public void onSuccess(int total, ArrayList<HonorDataBean> honors, String tag) {
    }

    /**
     * Every error arrives here (see BaseResult) and goes on to this callback's own error method for it.
     */
    @Override
    public void onError(int code, String msg, String tag) {
        if (isHttpFailure(code)) {
            onFailure(code, msg, tag);
        } else {
            onServerError(code, msg, tag);
        }
    }

    /** Reached when the HTTP call failed. */
    public void onFailure(int code, String msg, String tag) {
    }

    /** Reached when the server answered with an error reply. */
    public void onServerError(int code, String msg, String tag) {
    }
}
