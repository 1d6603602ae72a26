/*
 * Stands in for Umeng's update SDK (com.umeng.update.UmengUpdateAgent), which the registry does
 * not serve. There is no update service here: update checks nothing and offers no update.
 */
package com.umeng.update;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class UmengUpdateAgent {

    public static void update(Context context) {
        UMConfigure.log("update check: no update service here");
    }
}
