/*
 * Holds one home page category as an id, a name, an image value and a sort position, with no
 * checks.
 */
package com.peldavan.net.bean;

/**
 * A category on the home page, filled by ParserEngine.parserHomeCategoryData.
 */
public class HomeCategoryBean {

    /**
     * Reads 0 until setcId is called.
     */
    private int cId;
    private String cName;
    private String cImageUrl;
    /**
     * Stored only; the bean does not sort anything. Categories whose order was never set all read
     * 0 and therefore tie.
     */
    private int order;

    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcImageUrl() {
        return cImageUrl;
    }

    public void setcImageUrl(String cImageUrl) {
        this.cImageUrl = cImageUrl;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
