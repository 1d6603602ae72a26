/*
 * The top node of the filter tree: an organisation with an id, a name, a sort value and its
 * categories, which in turn hold course models.
 */
package com.peldavan.net.bean.parser;

import java.util.ArrayList;

/**
 * An organisation of the course filter tree, filled by ParserEngine.getCategoryData.
 */
public class OrgBean {

    private int orgId;
    private String orgName;
    /**
     * Stored as given, and nothing here orders organisations by it.
     */
    private int sort;
    /**
     * Null until set, and held by reference to the caller's list.
     */
    private ArrayList<OrgCategoryBean> orgCategory;

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public ArrayList<OrgCategoryBean> getOrgCategory() {
        return orgCategory;
    }

    public void setOrgCategory(ArrayList<OrgCategoryBean> orgCategory) {
        this.orgCategory = orgCategory;
    }
}
