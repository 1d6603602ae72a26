/*
 * Event payload holding only a list position, set directly by publishers.
 */
package com.peldavan.mobile.eventbus;

public class DiscussDeleteEvent {
    public int position;
}
