/*
 * The middle node of the tree, between a course model and its steps, holding a type code, a label,
 * a sort value and the step list.
 */
package com.peldavan.net.bean.parser;

import java.util.ArrayList;

/**
 * A credential a course model gives, filled by ParserEngine.getCategoryData.
 */
public class CredentialBean {

    /**
     * An int code stored as received; this class gives its values no meaning.
     */
    private int type;
    private String credential;
    private int sort;
    /**
     * Null until set; the setter keeps the caller's list itself, not a copy.
     */
    private ArrayList<CourseProcessBean> processBeenList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public ArrayList<CourseProcessBean> getProcessBeenList() {
        return processBeenList;
    }

    public void setProcessBeenList(ArrayList<CourseProcessBean> processBeenList) {
        this.processBeenList = processBeenList;
    }
}
