/*
 * Deprecated Serializable record of one coupon: an integer par value and int IDs; string order,
 * course and creator IDs, type and description; two boolean flags; and three times kept as text.
 * All access goes through plain getters and setters, and toString dumps the fields for logs. The
 * @Deprecated mark makes each use draw a compiler warning.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

/**
 * @Description 课程优惠券
 */

@Deprecated
public class CouponDataBean implements Serializable {

    private static final long serialVersionUID = -5330506350752410184L;
    /**
     * Plain int with no range check; 0 until set.
     */
    private int intPar;  //折扣
    /**
     * Holder and coupon IDs are ints, while order, course and creator IDs are strings; a missing
     * int ID reads as 0 and a missing string one as null.
     */
    private int intHolderID;
    private int intID;
    private String strDescription;
    private String strOrderID;
    private String strType;
    /**
     * Only the field carries the is prefix in its name; isUsed() and setUsed(...) read and write
     * it, and it is false by default.
     */
    private boolean isUsed;
    /**
     * This field, strUsedAt and strExpires hold times as unparsed strings, so any ordering or
     * expiry check has to parse them first.
     */
    private String strActiveAt;
    private String strUsedAt;
    /**
     * Read with isActived() and written with setActived(...); false until set, and independent of
     * isUsed.
     */
    private boolean isActived;
    private String strCourseID;
    private String strCreatedByID;
    private String strExpires;

    public int getIntPar() {
        return intPar;
    }

    public void setIntPar(int intPar) {
        this.intPar = intPar;
    }

    public int getIntHolderID() {
        return intHolderID;
    }

    public void setIntHolderID(int intHolderID) {
        this.intHolderID = intHolderID;
    }

    public int getIntID() {
        return intID;
    }

    public void setIntID(int intID) {
        this.intID = intID;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public String getStrOrderID() {
        return strOrderID;
    }

    public void setStrOrderID(String strOrderID) {
        this.strOrderID = strOrderID;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void setUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }

    public String getStrActiveAt() {
        return strActiveAt;
    }

    public void setStrActiveAt(String strActiveAt) {
        this.strActiveAt = strActiveAt;
    }

    public String getStrUsedAt() {
        return strUsedAt;
    }

    public void setStrUsedAt(String strUsedAt) {
        this.strUsedAt = strUsedAt;
    }

    public boolean isActived() {
        return isActived;
    }

    public void setActived(boolean isActived) {
        this.isActived = isActived;
    }

    public String getStrCourseID() {
        return strCourseID;
    }

    public void setStrCourseID(String strCourseID) {
        this.strCourseID = strCourseID;
    }

    public String getStrCreatedByID() {
        return strCreatedByID;
    }

    public void setStrCreatedByID(String strCreatedByID) {
        this.strCreatedByID = strCreatedByID;
    }

    public String getStrExpires() {
        return strExpires;
    }

    public void setStrExpires(String strExpires) {
        this.strExpires = strExpires;
    }

    @Override
    public String toString() {
        // Covers all thirteen fields.
        return "CouponDataBean [intPar = " + intPar + ", intHolderID = "
                + intHolderID + ", intID = " + intID + ", strDescription = "
                + strDescription + ", strOderID = " + strOrderID + ", srtType = "
                + strType + ", isUsed = " + isUsed + ", strActiveAt = "
                + strActiveAt + ", strUsedAt = " + strUsedAt
                + ", isActived = " + isActived + ", strCourseID = " + strCourseID
                + ", strCreatedByID = " + strCreatedByID
                + ", strExpires = " + strExpires
                + "]";
    }


}
