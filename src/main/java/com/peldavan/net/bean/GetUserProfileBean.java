/*
 * Holds a user profile as a serializable value object. It has identity, contact, personal and
 * verification fields, a points counter and a nested GetSigninStateBean. Every field has a plain
 * getter and setter with no checks or conversion. toString prints every field except signinBean,
 * so the nested sign-in state never appears in that output.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class GetUserProfileBean implements Serializable {
    /**
     * This value is fixed explicitly and must stay unchanged for profiles serialized earlier to
     * read back. Adding fields keeps the class compatible.
     */
    private static final long serialVersionUID = 1549685357056789570L;
    private String strUserName;
    private String strPhoneNum;
    private String strUID;
    private String strMailingAddress;
    private String strUniqueCode;
    /**
     * A plain int with no range check. When unset it reads as 0, so a caller cannot tell a missing
     * year from a stored 0.
     */
    private int intYearOfBirth;
    private String strGoals;
    private String strName;
    private String strGender;
    private String strLevelOfEducation;
    private String strAvatar;
    private String strBindPassword;
    private String strEmail;
    /**
     * Both verification fields are kept as raw strings. Nothing here parses strVerifyData or
     * limits strVerificationStatus to a fixed set of values.
     */
    private String strVerificationStatus;
    private String strVerifyData;
    /**
     * Defaults to 0 and changes only through setIntXtDouPoints. Nothing here relates it to the
     * nested bean's intSignPoint.
     */
    private int intXtDouPoints;
    /**
     * Because GetSigninStateBean is also Serializable, serializing a profile writes this nested
     * bean as well. It is held by reference, so the getter returns the same instance the setter
     * received, or null if it was never set.
     */
    private GetSigninStateBean signinBean;

    public GetSigninStateBean getSigninBean() {
        return signinBean;
    }

    public void setSigninBean(GetSigninStateBean signinBean) {
        this.signinBean = signinBean;
    }

    public int getIntXtDouPoints() {
        return intXtDouPoints;
    }

    public void setIntXtDouPoints(int intXtDouPoints) {
        this.intXtDouPoints = intXtDouPoints;
    }

    public String getStrVerifyData() {
        return strVerifyData;
    }

    public void setStrVerifyData(String strVerifyData) {
        this.strVerifyData = strVerifyData;
    }

    public String getStrVerificationStatus() {
        return strVerificationStatus;
    }

    public void setStrVerificationStatus(String strVerificationStatus) {
        this.strVerificationStatus = strVerificationStatus;
    }

    public String getStrUserName() {
        return strUserName;
    }

    public void setStrUserName(String strUserName) {
        this.strUserName = strUserName;
    }

    public String getStrPhoneNum() {
        return strPhoneNum;
    }

    public void setStrPhoneNum(String strPhoneNum) {
        this.strPhoneNum = strPhoneNum;
    }

    public String getStrUID() {
        return strUID;
    }

    public void setStrUID(String strUID) {
        this.strUID = strUID;
    }

    public String getStrMailingAddress() {
        return strMailingAddress;
    }

    public void setStrMailingAddress(String strMailingAddress) {
        this.strMailingAddress = strMailingAddress;
    }

    public String getStrUniqueCode() {
        return strUniqueCode;
    }

    public void setStrUniqueCode(String strUniqueCode) {
        this.strUniqueCode = strUniqueCode;
    }

    public int getIntYearOfBirth() {
        return intYearOfBirth;
    }

    public void setIntYearOfBirth(int intYearOfBirth) {
        this.intYearOfBirth = intYearOfBirth;
    }

    public String getStrGoals() {
        return strGoals;
    }

    public void setStrGoals(String strGoals) {
        this.strGoals = strGoals;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrGender() {
        return strGender;
    }

    public void setStrGender(String strGender) {
        this.strGender = strGender;
    }

    public String getStrLevelOfEducation() {
        return strLevelOfEducation;
    }

    public void setStrLevelOfEducation(String strLevelOfEducation) {
        this.strLevelOfEducation = strLevelOfEducation;
    }

    public String getStrAvatar() {
        return strAvatar;
    }

    public void setStrAvatar(String strAvatar) {
        this.strAvatar = strAvatar;
    }

    public String getStrBindPassword() {
        return strBindPassword;
    }

    public void setStrBindPassword(String strBindPassword) {
        this.strBindPassword = strBindPassword;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
    }

    @Override
    public String toString() {
        // Strings are quoted and numbers are not, so unset strings print as 'null' and an unset
        // year prints as intYearOfBirth=0. For example, a bean with only strUserName set to u1
        // begins GetUserProfileBean{strUserName='u1', strPhoneNum='null'.
        return "GetUserProfileBean{" +
                "strUserName='" + strUserName + '\'' +
                ", strPhoneNum='" + strPhoneNum + '\'' +
                ", strUID='" + strUID + '\'' +
                ", strMailingAddress='" + strMailingAddress + '\'' +
                ", strUniqueCode='" + strUniqueCode + '\'' +
                ", intYearOfBirth=" + intYearOfBirth +
                ", strGoals='" + strGoals + '\'' +
                ", strName='" + strName + '\'' +
                ", strGender='" + strGender + '\'' +
                ", strLevelOfEducation='" + strLevelOfEducation + '\'' +
                ", strAvatar='" + strAvatar + '\'' +
                ", strBindPassword='" + strBindPassword + '\'' +
                ", strEmail='" + strEmail + '\'' +
                ", strVerificationStatus='" + strVerificationStatus + '\'' +
                ", strVerifyData='" + strVerifyData + '\'' +
                ", intXtDouPoints=" + intXtDouPoints +
                '}';
    }
}
