package com.peldavan.net.callback;

import com.peldavan.net.bean.GetCourseEnrollDataBean;

/**
 * @ClassName: EnrollCallback
 */
public abstract class EnrollCallback extends BaseResult {

    /** Hands on to onSuccess, the name call sites override. */
    public void onEnrollDataSuccess(String tag, GetCourseEnrollDataBean bean) {
        onSuccess(tag, bean);
    }

    /** Hands on to onQuerySuccess, the name call sites override. */
    public void onSuccess(String tag, GetCourseEnrollDataBean bean) {
        onQuerySuccess(tag, bean);
    }

    public void onQuerySuccess(String tag, GetCourseEnrollDataBean bean) {
    }

    /** Hands on to onEmptyResult, the name call sites override. */
    public void onSuccess(String tag, String result) {
        onEmptyResult(tag, result);
    }

    /** Hands on to onEmptyData, the name call sites override. */
    public void onEmptyResult(String tag, String result) {
        onEmptyData(tag, result);
    }

    /** Hands on to onNoData, the name call sites override. */
    public void onEmptyData(String tag, String result) {
        onNoData(tag, result);
    }

    /** Hands on to getSuccData, the name call sites override. */
    public void onNoData(String tag, String result) {
        getSuccData(tag, result);
    }

    public void getSuccData(String tag, String result) {
    }

    /** Hands on to onError, the name call sites override. */
    public void onEnrollError(int code, String msg, String tag, boolean credentialApplied) {
        onError(code, msg, tag, credentialApplied);
    }

    /** Hands on to onCredentialApplyResult, the name call sites override. */
    public void onError(int code, String msg, String tag, boolean credentialApplied) {
        onCredentialApplyResult(code, msg, tag, credentialApplied);
    }

    public void onCredentialApplyResult(int code, String msg, String tag, boolean credentialApplied) {
    }

    /**
     * Every error arrives here (see BaseResult) and goes on to this callback's own error method for it.
     */
    @Override
    public void onError(int code, String msg, String tag) {
        if (isHttpFailure(code)) {
            onFailure(code, msg, tag);
            getExceptionData(code, msg, tag);
        } else if (isParserError(code)) {
            onException(code, msg, tag);
            onAuthError(code, msg, tag);
            onNetworkError(code, msg, tag);
            getParserErrData(code, msg, tag);
        } else {
            onServerError(code, msg, tag);
            getErrData(code, msg, tag);
        }
    }

    /** Reached when the HTTP call failed. */
    public void onFailure(int code, String msg, String tag) {
    }

    /** Reached when the reply could not be parsed. */
    public void onException(int code, String msg, String tag) {
    }

    /** Reached when the reply could not be parsed. */
    public void onAuthError(int code, String msg, String tag) {
    }

    /** Reached when the server answered with an error reply. */
    public void onServerError(int code, String msg, String tag) {
    }

    /** Reached when the reply could not be parsed. */
    public void onNetworkError(int code, String msg, String tag) {
    }

    /** Reached when the server answered with an error reply (UnEnrollCourseActivity shows its message). */
    public void getErrData(int code, String msg, String tag) {
    }

    /** Reached when the reply could not be parsed. */
    public void getParserErrData(int code, String msg, String tag) {
    }

    /** Reached when the HTTP call failed. */
    public void getExceptionData(int code, String msg, String tag) {
    }
}
