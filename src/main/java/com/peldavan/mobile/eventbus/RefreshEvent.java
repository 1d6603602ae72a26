/*
 * Asks a list to reload; the action names which list.
 */
package com.peldavan.mobile.eventbus;

public class RefreshEvent {
    private String action;

    public RefreshEvent(String action) {
        this.action = action;
    }
}
