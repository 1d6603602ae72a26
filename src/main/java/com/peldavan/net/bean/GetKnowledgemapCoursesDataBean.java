/*
 * Pairs an int, intTotal, with a list of KnowledgemapCoursesBean items for one result. Nothing
 * keeps the two in step, so intTotal can differ from the list's size and is read as set.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetKnowledgemapCoursesDataBean implements Serializable {

    private static final long serialVersionUID = 3267528499454655213L;

    private int intTotal;
    private ArrayList<KnowledgemapCoursesBean> mKnowledgemapCoursesBean;

    public int getIntTotal() {
        return intTotal;
    }

    public void setIntTotal(int intTotal) {
        this.intTotal = intTotal;
    }

    /**
     * Returns the held list reference, not a copy, or null if it was never set.
     */
    public ArrayList<KnowledgemapCoursesBean> getmKnowledgemapCoursesBean() {
        return mKnowledgemapCoursesBean;
    }

    public void setmKnowledgemapCoursesBean(ArrayList<KnowledgemapCoursesBean> mKnowledgemapCoursesBean) {
        this.mKnowledgemapCoursesBean = mKnowledgemapCoursesBean;
    }

    @Override
    public String toString() {
        return "GetKnowledgemapCoursesDataBean [intTotal=" + intTotal
                + ", mKnowledgemapCoursesBean=" + mKnowledgemapCoursesBean
                + "]";
    }
}
