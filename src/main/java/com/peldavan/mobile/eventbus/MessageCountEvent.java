/*
 * The unread message count of the user with the given uid.
 */
package com.peldavan.mobile.eventbus;

public class MessageCountEvent {
    private String uid;
    private int count;

    public MessageCountEvent(String uid, int count) {
        this.uid = uid;
        this.count = count;
    }

    public String getUid() {
        return uid;
    }

    public int getCount() {
        return count;
    }
}
