/*
 * The second level of the filter tree, between an organisation and its course models, with each
 * field set through its setter.
 */
package com.peldavan.net.bean.parser;

import java.util.ArrayList;

/**
 * A category of an organisation, filled by ParserEngine.getCategoryData.
 */
public class OrgCategoryBean {

    private int cId;
    private String cName;
    /**
     * Sort value stored as given and never applied here.
     */
    private int sort;
    /**
     * Null until set; the setter stores the list reference, so the category shares it with the
     * caller.
     */
    private ArrayList<CourseModelBean> modelBeanList;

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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public ArrayList<CourseModelBean> getModelBeanList() {
        return modelBeanList;
    }

    public void setModelBeanList(ArrayList<CourseModelBean> modelBeanList) {
        this.modelBeanList = modelBeanList;
    }
}
