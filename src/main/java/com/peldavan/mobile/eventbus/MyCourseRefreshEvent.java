/*
 * Asks the my-course lists to reload; the action names which list.
 */
package com.peldavan.mobile.eventbus;

public class MyCourseRefreshEvent {
    private String action;

    public MyCourseRefreshEvent(String action) {
        this.action = action;
    }
}
