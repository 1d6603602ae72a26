/*
 * The network type after a connectivity change: wifi, mobile, or neither (not connected).
 */
package com.peldavan.mobile.eventbus;

public class NetworkStateEvent {
    private boolean wifi;
    private boolean mobile;

    public NetworkStateEvent(boolean wifi, boolean mobile) {
        this.wifi = wifi;
        this.mobile = mobile;
    }

    public boolean isWifi() {
        return wifi;
    }

    public boolean isMobile() {
        return mobile;
    }

    public boolean isConnected() {
        return wifi || mobile;
    }
}
