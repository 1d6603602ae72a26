/*
 * Abstract callback adding one empty success hook that a subclass overrides to get a
 * GetExerciseListBean and the tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.GetExerciseListBean;

/**
 * @ClassName: VerticalProblemListCallback
 */
public abstract class VerticalProblemListCallback extends BaseResult {

    public void onSuccess(GetExerciseListBean bean, String tag) {
    }
}
