package com.peldavan.net.callback;

import com.peldavan.net.bean.OauthAccountStatusDataBean;

import java.util.HashMap;

/**
 * @ClassName: OauthAccountStatusCallback
 */
public abstract class OauthAccountStatusCallback extends BaseResult {

    /** Hands on to onResult, the name some call sites override. */
    public void onSuccess(boolean canUnbind, HashMap<String, OauthAccountStatusDataBean> accounts) {
        onResult(canUnbind, accounts);
    }

    public void onResult(boolean canUnbind, HashMap<String, OauthAccountStatusDataBean> accounts) {
    }
}
