/*
 * Event carrying an int action code; ALL_CANCEL is the only named code.
 */
package com.peldavan.mobile.eventbus;

public class DownloadEvent {
    public static final int ALL_CANCEL = 100;
    private int action;

    public DownloadEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
