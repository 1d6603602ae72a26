/*
 * Abstract callback adding one empty success hook that a subclass overrides to get a
 * GetUnEnrollPatternBean and the tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.GetUnEnrollPatternBean;

/**
 * @ClassName: UnEnrollPatternCallback
 */
public abstract class UnEnrollPatternCallback extends BaseResult {

    public void onSuccess(GetUnEnrollPatternBean bean, String tag) {
    }
}
