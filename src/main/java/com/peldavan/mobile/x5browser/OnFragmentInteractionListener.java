/*
 * Callbacks a web page host uses to report submitted data, intercepted scheme links, http links,
 * page titles, errors and page completion to its listener.
 */
package com.peldavan.mobile.x5browser;

public interface OnFragmentInteractionListener {
    int ERROR_NET = 5000;
    String KEY_MAIL = "mail";

    void onSubmitData(String json, int type, SchemasData data);

    void onBlockSchemas(SchemasData data);

    boolean onHttpSchemas(String url);

    boolean onReceiveTitle(String title, String url);

    void onErrorOccur(int type, int errorCode);

    void onPageFinish(int type);
}
