/*
 * Declares only success; errors fall to BaseResult's empty onError unless a caller overrides it.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.GetChapterSequenceListBean;

import java.util.ArrayList;

/**
 * @ClassName: ChapterSequenceCallback
 */
public abstract class ChapterSequenceCallback extends BaseResult {

    public void onSuccess(ArrayList<GetChapterSequenceListBean> sequences, String tag) {
    }
}
