/*
 * Groups the exercises of one place in a course, identified by course, sequence, chapter and
 * vertical ids plus a display name, with the entries held in listProblem. The ids are independent
 * strings set one by one. Nothing here checks that they belong together or that the list matches
 * them.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.List;

public class GetExerciseListBean implements Serializable {
    private static final long serialVersionUID = 4861957934418899205L;
    private String strCourseID;
    private String strSequenceID;
    private String strChapterID;
    private String strVerticalID;
    private String strDisplayName;
    /**
     * This field is typed as List rather than ArrayList, so any List implementation can be stored.
     * The setter keeps the caller's reference, and the getter returns that same reference, which
     * is null until it is set.
     */
    private List<GetExerciseBean> listProblem;

    public String getStrChapterID() {
        return strChapterID;
    }

    public void setStrChapterID(String strChapterID) {
        this.strChapterID = strChapterID;
    }


    public String getStrCourseID() {
        return strCourseID;
    }

    public void setStrCourseID(String strCourseID) {
        this.strCourseID = strCourseID;
    }

    public String getStrSequenceID() {
        return strSequenceID;
    }

    public void setStrSequenceID(String strSequenceID) {
        this.strSequenceID = strSequenceID;
    }

    public String getStrVerticalID() {
        return strVerticalID;
    }

    public void setStrVerticalID(String strVerticalID) {
        this.strVerticalID = strVerticalID;
    }

    public List<GetExerciseBean> getListProblem() {
        return listProblem;
    }

    public void setListProblem(List<GetExerciseBean> listProblem) {
        this.listProblem = listProblem;
    }

    public String getStrDisplayName() {
        return strDisplayName;
    }

    public void setStrDisplayName(String strDisplayName) {
        this.strDisplayName = strDisplayName;
    }

}
