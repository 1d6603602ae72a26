/*
 * Serializable chapter entry: a title plus an ArrayList of strings, both set and returned as they
 * are.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseChapterBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String strChapterTitle;
    /**
     * Declared as the concrete ArrayList type, so callers must pass an ArrayList rather than any
     * List; the getter returns this same instance, so edits made through it change the bean.
     */
    private ArrayList<String> sequentialsList;

    public String getStrChapterTitle() {
        return strChapterTitle;
    }

    public void setStrChapterTitle(String strChapterTitle) {
        this.strChapterTitle = strChapterTitle;
    }

    public ArrayList<String> getSequentialsList() {
        return sequentialsList;
    }

    public void setSequentialsList(ArrayList<String> sequentialsList) {
        this.sequentialsList = sequentialsList;
    }

    @Override
    public String toString() {
        return "CourseChapter [strChapterTitle=" + strChapterTitle
                + ", sequentialsList=" + sequentialsList + "]";
    }

}
