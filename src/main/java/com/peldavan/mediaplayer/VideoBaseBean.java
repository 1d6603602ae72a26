/*
 * A serializable description of one video: its ID, source, display name, length, the two track
 * strings strTrackZH and strTrackEN, and a list of GetExerciseBean quizzes. Apart from plain
 * accessors, the only logic is isContainsQuiz, which finds the first quiz whose position falls
 * inside a millisecond window.
 */
package com.peldavan.mediaplayer;

import com.peldavan.net.bean.GetExerciseBean;

import java.io.Serializable;
import java.util.List;

public class VideoBaseBean implements Serializable {

    private static final long serialVersionUID = 980539493961933418L;
    private String strTrackZH;
    private String strTrackEN;
    private String strSource;
    private String strDisplayName;
    private String strVideoID;
    private int intLength;
    /**
     * Read by isContainsQuiz, so setQuizs must be called with a non-null list before that method
     * is used.
     */
    private List<GetExerciseBean> quizs;

    public List<GetExerciseBean> getQuizs() {
        return quizs;
    }

    public void setQuizs(List<GetExerciseBean> quizs) {
        this.quizs = quizs;
    }

    /**
     * 判断当前范围毫秒内是否存在测验，返回测验下标，不存在返回 -1
     */
    public int isContainsQuiz(long start, long end) {
        // The size is read once, so the list must not change while the scan runs.
        int quizsSize = quizs.size();
        for (int index = 0; index < quizsSize; index++) {
            // The quiz position is scaled by 1000 to compare with the millisecond window; for
            // example, position 30 becomes 30000, and the window 29500 to 30500 contains it, so
            // that index is returned.
            long inPoint = quizs.get(index).getPosition() * 1000;
            // Negative positions are skipped. Both bounds are inclusive, and the scan runs in list
            // order, so when several quizzes fall in the window the lowest index wins.
            if (inPoint >= 0) {
                if (start <= inPoint && end >= inPoint) {
                    return index;
                } else {
                    continue;
                }
            } else {
                continue;
            }
        }
        return -1;
    }

    public String getStrSource() {
        return strSource;
    }

    public void setStrSource(String strSource) {
        this.strSource = strSource;
    }

    public String getStrTrackZH() {
        return strTrackZH;
    }

    public void setStrTrackZH(String strTrackZH) {
        this.strTrackZH = strTrackZH;
    }

    public String getStrTrackEN() {
        return strTrackEN;
    }

    public void setStrTrackEN(String strTrackEN) {
        this.strTrackEN = strTrackEN;
    }

    public String getStrDisplayName() {
        return strDisplayName;
    }

    public void setStrDisplayName(String strDisplayName) {
        this.strDisplayName = strDisplayName;
    }

    public int getIntLength() {
        return intLength;
    }

    public void setIntLength(int intLength) {
        this.intLength = intLength;
    }

    public String getStrVideoID() {
        return strVideoID;
    }

    public void setStrVideoID(String strVideoID) {
        this.strVideoID = strVideoID;
    }

    @Override
    public String toString() {
        // The quiz list is left out of this text.
        return "VideoBaseBean [strSource=" + strSource + ", strTrackZH=" + strTrackZH + ", strTrackEN=" + strTrackEN
                + ", strDisplayName=" + strDisplayName + ", intLength=" + intLength + ", strVideoID=" + strVideoID
                + "]";
    }
}
