package com.peldavan.net.callback;

/**
 * @ClassName: CourseProgressCallback
 */
public abstract class CourseProgressCallback extends BaseResult {

    /** Hands on to onResult, the name call sites override. */
    public void onSuccess(int progress, String tag) {
        onResult(progress, tag);
    }

    public void onResult(int progress, String tag) {
    }
}
