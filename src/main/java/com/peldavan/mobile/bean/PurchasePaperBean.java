/*
 * Holds the paper certificate choice made at purchase: an English name, a Chinese name and an int
 * purchase type.
 */
package com.peldavan.mobile.bean;

import java.io.Serializable;

/**
 * 在购买的时候选择的纸质证书JavaBean
 */
public class PurchasePaperBean implements Serializable{

    /**
     * A fixed serialVersionUID lets serialized copies still load after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 7697868421627230941L;

    public String getStrENName() {
        return strENName;
    }

    public void setStrENName(String strENName) {
        this.strENName = strENName;
    }

    public String getStrCNName() {
        return strCNName;
    }

    public void setStrCNName(String strCNName) {
        this.strCNName = strCNName;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    private String strENName;
    private String strCNName;
    private int purchaseType;
}
