/*
 * Mutable event payload with deletion and praise state, counts and a list position.
 */
package com.peldavan.mobile.eventbus;

public class MyDiscussRefreshEvent {
    public boolean isDeleted;
    public boolean isPraised;
    public int praiseCount;
    public int commentNum;
    public int position;
}
