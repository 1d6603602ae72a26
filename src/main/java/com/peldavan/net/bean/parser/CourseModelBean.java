/*
 * One node of the category tree: an id, a name, a sort value and the credential nodes beneath it,
 * all set through setters.
 */
package com.peldavan.net.bean.parser;

import java.util.ArrayList;

/**
 * A course model of a category, filled by ParserEngine.getCategoryData.
 */
public class CourseModelBean {

    private int modelId;
    private String modelName;
    /**
     * Stored as given, and the bean does not order credentialBeenList by it.
     */
    private int sort;
    /**
     * Null until set; the setter keeps the list passed in, so later changes to that list show
     * here.
     */
    private ArrayList<CredentialBean> credentialBeenList;

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public ArrayList<CredentialBean> getCredentialBeenList() {
        return credentialBeenList;
    }

    public void setCredentialBeenList(ArrayList<CredentialBean> credentialBeenList) {
        this.credentialBeenList = credentialBeenList;
    }
}
