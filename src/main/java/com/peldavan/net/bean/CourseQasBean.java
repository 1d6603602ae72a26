/*
 * Serializable question-and-answer pair of two strings with plain accessors and no checks; both
 * stay null until set.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class CourseQasBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String strAnswer;
    private String strQuestion;

    public String getStrAnswer() {
        return strAnswer;
    }

    public void setStrAnswer(String strAnswer) {
        this.strAnswer = strAnswer;
    }

    public String getStrQuestion() {
        return strQuestion;
    }

    public void setStrQuestion(String strQuestion) {
        this.strQuestion = strQuestion;
    }

    @Override
    public String toString() {
        // Prints the answer before the question, in declaration order.
        return "CourseQas [strAnswer=" + strAnswer + ", strQuestion="
                + strQuestion + "]";
    }

}
