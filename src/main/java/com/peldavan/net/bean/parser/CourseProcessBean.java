/*
 * The leaf of the category tree: a step with an id, a name and a sort value, each kept as set.
 */
package com.peldavan.net.bean.parser;

/**
 * A step of a credential, filled by ParserEngine.getCategoryData.
 */
public class CourseProcessBean {

    private int pid;
    private String pName;
    /**
     * Sort key for ordering steps, though nothing here applies it.
     */
    private int sort;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
