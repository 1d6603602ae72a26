package com.peldavan.net.callback;

import com.peldavan.net.bean.OauthAccountStatusDataBean;

import java.util.HashMap;

/**
 * @ClassName: OauthAccountStatusCallback
 */
public abstract class OauthAccountStatusCallback extends BaseResult {

    public void onSuccess(boolean canUnbind, HashMap<String, OauthAccountStatusDataBean> accounts) {
    }
}
