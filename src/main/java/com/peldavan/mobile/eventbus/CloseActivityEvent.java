/*
 * Posted when an exam screen closes, for screens that close along with it.
 */
package com.peldavan.mobile.eventbus;

public class CloseActivityEvent {
}
