/*
 * Mutable event payload with praise state, praise and comment counts, and a list position.
 */
package com.peldavan.mobile.eventbus;

public class DiscussDetailPraiseEvent {
    public boolean isPraised;
    public int praiseCount;
    public int commentNum;
    public int position;
}
