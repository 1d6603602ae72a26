/*
 * Holds sign-in state as a serializable value object: two day counters, a today flag, a login
 * flag, a point count, and several URL and text fields. Every field has a plain getter and setter
 * with no checks. toString lists all eleven fields and quotes the strings.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class GetSigninStateBean implements Serializable {
    /**
     * The value 1L is set explicitly, so the stream identity stays the same when fields change.
     * Editing this number is what breaks reading copies serialized earlier.
     */
    private static final long serialVersionUID = 1L;
    private String strCommentUrl;
    private int intSignDays;
    private boolean isTodaySign;
    private String strGiftUrl;
    private String strGiftDesc;
    private String strDesc;
    private String strDailyImageUrl;
    private String strDailyShareUrl;
    private boolean isLogin;
    /**
     * intSignDays and intSuccSignDays are separate counters. No code here derives one from the
     * other or keeps one at or below the other.
     */
    private int intSuccSignDays;
    private int intSignPoint;

    public int getIntSuccSignDays() {
        return intSuccSignDays;
    }

    public void setIntSuccSignDays(int intSuccSignDays) {
        this.intSuccSignDays = intSuccSignDays;
    }

    public int getIntSignPoint() {
        return intSignPoint;
    }

    public void setIntSignPoint(int intSignPoint) {
        this.intSignPoint = intSignPoint;
    }

    /**
     * This accessor pair names the JavaBeans property login rather than isLogin. Likewise,
     * isTodaySign and setTodaySign give the property todaySign.
     */
    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getStrDailyShareUrl() {
        return strDailyShareUrl;
    }

    public void setStrDailyShareUrl(String strDailyShareUrl) {
        this.strDailyShareUrl = strDailyShareUrl;
    }

    public String getStrDailyImageUrl() {
        return strDailyImageUrl;
    }

    public void setStrDailyImageUrl(String strDailyImageUrl) {
        this.strDailyImageUrl = strDailyImageUrl;
    }

    public String getStrCommentUrl() {
        return strCommentUrl;
    }

    public String getStrGiftUrl() {
        return strGiftUrl;
    }

    public void setStrGiftUrl(String strGiftUrl) {
        this.strGiftUrl = strGiftUrl;
    }

    public String getStrGiftDesc() {
        return strGiftDesc;
    }

    public void setStrGiftDesc(String strGiftDesc) {
        this.strGiftDesc = strGiftDesc;
    }

    public String getStrDesc() {
        return strDesc;
    }

    public void setStrDesc(String strDesc) {
        this.strDesc = strDesc;
    }

    public void setStrCommentUrl(String strCommentUrl) {
        this.strCommentUrl = strCommentUrl;
    }

    public int getIntSignDays() {
        return intSignDays;
    }

    public void setIntSignDays(int intSignDays) {
        this.intSignDays = intSignDays;
    }

    public boolean isTodaySign() {
        return isTodaySign;
    }

    public void setTodaySign(boolean todaySign) {
        isTodaySign = todaySign;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so an unset URL prints as 'null'. Counters and
        // flags print bare, showing 0 and false when unset.
        return "GetSigninStateBean{" +
                "strCommentUrl='" + strCommentUrl + '\'' +
                ", intSignDays=" + intSignDays +
                ", isTodaySign=" + isTodaySign +
                ", strGiftUrl='" + strGiftUrl + '\'' +
                ", strGiftDesc='" + strGiftDesc + '\'' +
                ", strDesc='" + strDesc + '\'' +
                ", strDailyImageUrl='" + strDailyImageUrl + '\'' +
                ", strDailyShareUrl='" + strDailyShareUrl + '\'' +
                ", isLogin=" + isLogin +
                ", intSuccSignDays=" + intSuccSignDays +
                ", intSignPoint=" + intSignPoint +
                '}';
    }
}
