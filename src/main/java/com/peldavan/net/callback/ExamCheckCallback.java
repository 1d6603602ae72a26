/*
 * Abstract BaseResult callback; its empty success hook takes a passed flag and a tag.
 */
package com.peldavan.net.callback;

/**
 * @ClassName: ExamCheckCallback
 */
public abstract class ExamCheckCallback extends BaseResult {

    public void onSuccess(boolean passed, String tag) {
    }
}
