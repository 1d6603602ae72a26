package com.peldavan.net.callback;

import com.peldavan.net.bean.parser.OrgBean;

import java.util.ArrayList;

/**
 * @ClassName: CategoryCallback
 */
public abstract class CategoryCallback extends BaseResult {

    /** Hands on to onOrgListLoaded, the name call sites override. */
    public void onSuccess(ArrayList<OrgBean> orgs, int version, boolean isOK, String tag) {
        onOrgListLoaded(orgs, version, isOK, tag);
    }

    public void onOrgListLoaded(ArrayList<OrgBean> orgs, int version, boolean isOK, String tag) {
    }

    /**
     * Every error arrives here (see BaseResult) and goes on to this callback's own error method for it.
     */
    @Override
    public void onError(int code, String msg, String tag) {
        if (isHttpFailure(code)) {
            onFailure(code, msg, tag);
        } else if (isParserError(code)) {
            onException(code, msg, tag);
        } else {
            onFailure(code, msg, tag);
        }
    }

    /** Reached when the HTTP call failed or the server replied with an error. */
    public void onFailure(int code, String msg, String tag) {
    }

    /** Reached when the reply could not be parsed. */
    public void onException(int code, String msg, String tag) {
    }
}
