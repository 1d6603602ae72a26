/*
 * Describes one exercise entry by id, display name, a done count, a problem URL, a quiz flag and a
 * position. All of these are set and read through plain accessors with no checks.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class GetExerciseBean implements Serializable {
    private static final long serialVersionUID = -6277921918046756498L;
    private String strID;
    private String strDisplayName;
    /**
     * This int count defaults to 0, and nothing here limits its range.
     */
    private int intProblemDone;
    private String strProblemUrl;
    /**
     * The accessors are isQuiz and setQuiz, so the JavaBeans property name is quiz.
     */
    private boolean isQuiz;
    /**
     * The position is stored as given; nothing here keeps it unique or within the bounds of any
     * list.
     */
    private int position;

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrDisplayName() {
        return strDisplayName;
    }

    public void setStrDisplayName(String strDisplayName) {
        this.strDisplayName = strDisplayName;
    }

    public int getIntProblemDone() {
        return intProblemDone;
    }

    public void setIntProblemDone(int intProblemDone) {
        this.intProblemDone = intProblemDone;
    }

    public String getStrProblemUrl() {
        return strProblemUrl;
    }

    public void setStrProblemUrl(String strProblemUrl) {
        this.strProblemUrl = strProblemUrl;
    }

	public boolean isQuiz() {
		return isQuiz;
	}

	public void setQuiz(boolean isQuiz) {
		this.isQuiz = isQuiz;
	}

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
