/*
 * Holds one knowledge map as three Strings, each null until its setter is called.
 */
package com.peldavan.net.bean;

/**
 * A knowledge map, filled by ParserEngine.parserKnowledgemapsListData.
 */
public class KnowledgemapsBean {

    /**
     * A String id, compared with equals.
     */
    private String strID;
    private String strName;
    private String strIntroduction;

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

    public String getStrIntroduction() {
        return strIntroduction;
    }

    public void setStrIntroduction(String strIntroduction) {
        this.strIntroduction = strIntroduction;
    }
}
