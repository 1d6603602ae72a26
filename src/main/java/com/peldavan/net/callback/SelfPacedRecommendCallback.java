/*
 * Abstract callback adding one empty success hook that a subclass overrides to get a
 * GetSelfPacedRecommendBean and the tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.GetSelfPacedRecommendBean;

/**
 * @ClassName: SelfPacedRecommendCallback
 */
public abstract class SelfPacedRecommendCallback extends BaseResult {

    public void onSuccess(GetSelfPacedRecommendBean bean, String tag) {
    }
}
