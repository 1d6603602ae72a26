/*
 * Pairs an account name with a bound flag; the two are stored independently.
 */
package com.peldavan.net.bean;

/**
 * Whether an outside account is bound, filled by ParserEngine.parserGetOauthAccountStatusData.
 */
public class OauthAccountStatusDataBean {

    private String strName;
    /**
     * Defaults to false, so an unset status reads as unbound.
     */
    private boolean boolIsBind;

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public boolean isBoolIsBind() {
        return boolIsBind;
    }

    public void setBoolIsBind(boolean boolIsBind) {
        this.boolIsBind = boolIsBind;
    }
}
