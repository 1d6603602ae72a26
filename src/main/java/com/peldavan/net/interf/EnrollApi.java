package com.peldavan.net.interf;

import com.peldavan.net.callback.EnrollCallback;

import netutils.http.HttpHeader;

/**
 * A course's enrolment for the user: enrolling, asking whether the user is enrolled (and in the
 * verified mode, and whether a credential was applied for) and leaving the course. The asking
 * call stands under the names its callers use.
 */
public interface EnrollApi {

    /** Enrols the user in the course. */
    void enroll(HttpHeader header, LoadingDialogable loader, String courseId, EnrollCallback listener);

    /** Whether the user is enrolled in the course. */
    void queryEnroll(HttpHeader header, String courseId, EnrollCallback listener);

    /** Same as queryEnroll, with a loading state. */
    void syncEnroll(HttpHeader header, LoadingDialogable loader, String courseId, EnrollCallback listener);

    /** Same as queryEnroll. */
    void fetch(HttpHeader header, String courseId, EnrollCallback listener);

    /** Same as queryEnroll. */
    void checkEnroll(HttpHeader header, String courseId, EnrollCallback listener);

    /** Same as queryEnroll. */
    void enrollCourse(HttpHeader header, String courseId, EnrollCallback listener);

    /** Leaves the course, giving the reason, a phone number to be reached at and the kind ("refund"). */
    void unenrollCourse(HttpHeader header, LoadingDialogable loader, String courseId, String reason, String phone,
                        String type, EnrollCallback listener);
}
