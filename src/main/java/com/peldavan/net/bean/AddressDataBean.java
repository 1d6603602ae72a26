/*
 * Holds one postal address as plain fields, each with a getter and a setter. Nothing is derived,
 * checked or formatted, so each getter returns exactly what its setter last stored.
 */
package com.peldavan.net.bean;

/**
 * The user's postal address, filled by ParserEngine.parserUserAddress.
 */
public class AddressDataBean {

    /**
     * Because it is an int, it reads 0 until setIntID is called, and nothing in the bean records
     * whether it was ever set.
     */
    private int intID;
    /**
     * Every String field starts as null and stays null unless its setter is called. The setters
     * accept null or empty text without any check.
     */
    private String strReceiver;
    private String strMobile;
    /**
     * Kept apart from strMobile, so setting one never fills in or changes the other.
     */
    private String strFixline;
    /**
     * Country, province, city and area are separate fields and are never joined with strAddress
     * here, so a caller that shows a full address must combine them itself.
     */
    private String strCountry;
    private String strProvince;
    private String strCity;
    private String strArea;
    private String strAddress;

    public int getIntID() {
        return intID;
    }

    public void setIntID(int intID) {
        this.intID = intID;
    }

    public String getStrReceiver() {
        return strReceiver;
    }

    public void setStrReceiver(String strReceiver) {
        this.strReceiver = strReceiver;
    }

    public String getStrMobile() {
        return strMobile;
    }

    public void setStrMobile(String strMobile) {
        this.strMobile = strMobile;
    }

    public String getStrFixline() {
        return strFixline;
    }

    public void setStrFixline(String strFixline) {
        this.strFixline = strFixline;
    }

    public String getStrCountry() {
        return strCountry;
    }

    public void setStrCountry(String strCountry) {
        this.strCountry = strCountry;
    }

    public String getStrProvince() {
        return strProvince;
    }

    public void setStrProvince(String strProvince) {
        this.strProvince = strProvince;
    }

    public String getStrCity() {
        return strCity;
    }

    public void setStrCity(String strCity) {
        this.strCity = strCity;
    }

    public String getStrArea() {
        return strArea;
    }

    public void setStrArea(String strArea) {
        this.strArea = strArea;
    }

    public String getStrAddress() {
        return strAddress;
    }

    public void setStrAddress(String strAddress) {
        this.strAddress = strAddress;
    }
}
