package com.peldavan.net.callback;

import java.util.ArrayList;

/**
 * @ClassName: KeywordsCallback
 */
public abstract class KeywordsCallback extends BaseResult {

    public void onSuccess(ArrayList<String> keywords) {
    }
}
