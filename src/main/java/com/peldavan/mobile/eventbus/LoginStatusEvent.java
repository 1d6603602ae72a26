/*
 * Carries a login status code to the screens that refresh their login state.
 */
package com.peldavan.mobile.eventbus;

public class LoginStatusEvent {
    private int status;

    public LoginStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
