package com.peldavan.net.bean;

/**
 * A page (offset, limit) of the filtered course list; each filter is an id, 0 for any: the course
 * mode (modelId), the category, the organisation (ogrId) and the process (whether the course is
 * yet to start, running or over).
 */
public class CategoryFilterReqBean {

    private int limit;
    private int offset;
    private int modelId;
    private int categoryId;
    private int ogrId;
    private int processId;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getOgrId() {
        return ogrId;
    }

    public void setOgrId(int ogrId) {
        this.ogrId = ogrId;
    }

    public int getProcessId() {
        return processId;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }
}
