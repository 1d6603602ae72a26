/*
 * Posted after a certificate (verify) order for a course finished; listeners reload the
 * course's enroll and certificate state. A paper purchase also asks the honor list to refresh.
 */
package com.peldavan.mobile.eventbus;

public class CourseSyncEvent {
    private String courseId;
    private String orderId;
    private boolean success;
    private boolean purchasePaper;

    public CourseSyncEvent(String courseId, String orderId, boolean success, boolean purchasePaper) {
        this.courseId = courseId;
        this.orderId = orderId;
        this.success = success;
        this.purchasePaper = purchasePaper;
    }

    public String getCourseId() {
        return courseId;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The sync is finished when the order went through.
     */
    public boolean isFinished() {
        return success;
    }

    /**
     * A bought paper certificate changes the honor list.
     */
    public boolean needRefresh() {
        return purchasePaper;
    }

    /**
     * An order never quits the course.
     */
    public boolean isQuit() {
        return false;
    }

    /**
     * An order never removes the course.
     */
    public boolean isRemoved() {
        return false;
    }
}
