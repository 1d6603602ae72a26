/*
 * Stands in for the Umeng share SDK's WeChat callback activity
 * (com.umeng.socialize.weixin.view.WXCallbackActivity). No share or sign-in through WeChat is
 * made here, so no result comes to it: it closes as soon as it is opened.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
