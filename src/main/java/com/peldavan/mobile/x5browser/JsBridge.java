package com.peldavan.mobile.x5browser;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The object a web page reaches as "mobile" (WebView.addJavascriptInterface) in the screen that
 * shows it. The app's pages talk to it through schema links (SchemasData),
 * so the bridge holds only the screen it belongs to.
 */
public class JsBridge {

    private final Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends the page to a new address (the same page with new parameters after a login): the
     * screen that hosts the page loads it as it loads an http link the page opens.
     */
    @JavascriptInterface
    public void sendUrl(final String url) {
        if (!(activity instanceof OnFragmentInteractionListener)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((OnFragmentInteractionListener) activity).onHttpSchemas(url);
            }
        });
    }
}
