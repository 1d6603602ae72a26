/*
 * Carries a CourseStatus code to the course page footer.
 */
package com.peldavan.mobile.eventbus;

public class CourseStatusEvent {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
