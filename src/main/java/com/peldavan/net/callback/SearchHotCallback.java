/*
 * Abstract callback whose one empty hook takes a keyword list, without a tag.
 */
package com.peldavan.net.callback;

import java.util.ArrayList;

/**
 * @ClassName: SearchHotCallback
 */
public abstract class SearchHotCallback extends BaseResult {

    public void onSuccess(ArrayList<String> keywords) {
    }
}
