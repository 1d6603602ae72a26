package com.peldavan.mobile.analytics;

import android.app.Activity;

import com.peldavan.mobile.base.BaseActivity;

import log.engine.LogBean;

/**
 * Writes the click log of a view that is not an activity's own (an adapter's item, say) under a
 * page's id, as the activity's own click logs are written.
 */
public class EventLogger {

    public static LogBean logEvent(Activity activity, String page, String blockID, String elementID,
                                   String from, String to, boolean save) {
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).addClickLogWithPage(page, blockID, elementID, from, to, save);
        }
        LogBean bean = new LogBean();
        bean.setPageID(page);
        bean.setStrEventType("onClick");
        bean.setStrFrom(from);
        bean.setStrTo(to);
        bean.setStrElementID(blockID);
        bean.setStrBlockID(elementID);
        if (save) {
            bean.save(bean);
        }
        return bean;
    }
}
