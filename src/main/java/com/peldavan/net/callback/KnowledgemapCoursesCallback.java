/*
 * Abstract BaseResult callback whose empty success hook receives one
 * GetKnowledgemapCoursesDataBean and a tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.GetKnowledgemapCoursesDataBean;

/**
 * @ClassName: KnowledgemapCoursesCallback
 */
public abstract class KnowledgemapCoursesCallback extends BaseResult {

    public void onSuccess(GetKnowledgemapCoursesDataBean bean, String tag) {
    }
}
