package com.peldavan.net.interf;

import com.peldavan.net.callback.UpgradeCallback;

import netutils.http.HttpHeader;

/**
 * The newest Android release the server offers.
 */
public interface UpgradeApi {

    void checkUpgrade(HttpHeader header, UpgradeCallback listener);
}
