/*
 * Stands in for the Umeng share SDK's Weibo callback activity
 * (com.umeng.socialize.media.WBShareCallBackActivity). No Weibo SDK is here to send it results,
 * so it closes as soon as it is opened.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
