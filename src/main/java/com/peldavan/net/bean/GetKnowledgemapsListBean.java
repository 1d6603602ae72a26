/*
 * Pairs an int, intTotal, with a list of KnowledgemapsBean items. The two are set independently
 * and never checked against each other, so intTotal need not equal the list's size.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetKnowledgemapsListBean implements Serializable {

    private static final long serialVersionUID = 3631011789842070803L;

    private int                        intTotal;
    private ArrayList<KnowledgemapsBean> knowledgemapsBeanList;

    public int getIntTotal() {
        return intTotal;
    }

    public void setIntTotal(int intTotal) {
        this.intTotal = intTotal;
    }

    /**
     * Gives back the same list object the setter stored, so changes made through it affect this
     * bean; returns null if never set.
     */
    public ArrayList<KnowledgemapsBean> getKnowledgemapsBeanList() {
        return knowledgemapsBeanList;
    }

    public void setKnowledgemapsBeanList(ArrayList<KnowledgemapsBean> knowledgemapsBeanList) {
        this.knowledgemapsBeanList = knowledgemapsBeanList;
    }

    @Override
    public String toString() {
        return "GetKnowledgemapsListBean [intTotal=" + intTotal
                + ", knowledgemapsBeanList=" + knowledgemapsBeanList
                + "]";
    }
}
