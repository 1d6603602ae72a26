/*
 * Holds four values set one at a time by a parser. No setter touches another field, so, for
 * example, enrolled can be true while verified stays false.
 */
package com.peldavan.net.bean;

/**
 * Whether the user is enrolled in a course, filled by ParserEngine.parserGetCourseEnroll.
 */
public class GetCourseEnrollDataBean {

    /**
     * All three booleans default to false, so a bean whose setters were never called reads as not
     * enrolled, not verified and not applied.
     */
    private boolean enrolled;
    private boolean verified;
    private boolean credentialApplySuccess;
    /**
     * Null until set. It is kept as free text, with no check against a fixed set of modes.
     */
    private String strEnrollMode;

    public boolean isEnrolled() {
        return enrolled;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isCredentialApplySuccess() {
        return credentialApplySuccess;
    }

    public void setCredentialApplySuccess(boolean credentialApplySuccess) {
        this.credentialApplySuccess = credentialApplySuccess;
    }

    public String getStrEnrollMode() {
        return strEnrollMode;
    }

    public void setStrEnrollMode(String strEnrollMode) {
        this.strEnrollMode = strEnrollMode;
    }
}
