/*
 * Holds one course teacher as plain String fields with no checks and nothing derived.
 */
package com.peldavan.net.bean;

/**
 * A teacher of a course, filled by ParserEngine.parserCourseTeachersData.
 */
public class GetCourseTeachersBean {

    /**
     * A String id that is null until set, so comparisons need equals and a null check.
     */
    private String strID;
    private String strName;
    private String strAbout;
    /**
     * Stored exactly as given, with no check of its form. The getter and setter follow this
     * field's spelling, so a rename must change both of them and every caller.
     */
    private String strAvartar;
    private String strCompany;
    private String strDepartment;
    private String strPosition;
    /**
     * Free text that is not limited to a fixed set of roles.
     */
    private String strRole;
    /**
     * Held apart from strCompany and strDepartment; none of the three is filled in from another.
     */
    private String strORG;

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrAbout() {
        return strAbout;
    }

    public void setStrAbout(String strAbout) {
        this.strAbout = strAbout;
    }

    public String getStrAvartar() {
        return strAvartar;
    }

    public void setStrAvartar(String strAvartar) {
        this.strAvartar = strAvartar;
    }

    public String getStrCompany() {
        return strCompany;
    }

    public void setStrCompany(String strCompany) {
        this.strCompany = strCompany;
    }

    public String getStrDepartment() {
        return strDepartment;
    }

    public void setStrDepartment(String strDepartment) {
        this.strDepartment = strDepartment;
    }

    public String getStrPosition() {
        return strPosition;
    }

    public void setStrPosition(String strPosition) {
        this.strPosition = strPosition;
    }

    public String getStrRole() {
        return strRole;
    }

    public void setStrRole(String strRole) {
        this.strRole = strRole;
    }

    public String getStrORG() {
        return strORG;
    }

    public void setStrORG(String strORG) {
        this.strORG = strORG;
    }
}
