/*
 * Holds one chapter's id, its display name and its list of SequentialsBean entries as a
 * serializable value object. Callers fill it through the setters and read it back through the
 * getters, with no checks or copying in between. Each field stays null until its setter is called.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetChapterSequenceListBean implements Serializable {
    /**
     * Java serialization loads stored instances only while this value stays the same; changing it
     * makes older data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4860794519149267441L;
    private String strID;
    private String strDisplayName;
    private ArrayList<SequentialsBean> sequentialsBeanList;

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

    public ArrayList<SequentialsBean> getSequentialsBeanList() {
        return sequentialsBeanList;
    }

    public void setSequentialsBeanList(ArrayList<SequentialsBean> sequentialsBeanList) {
        this.sequentialsBeanList = sequentialsBeanList;
    }

    @Override
    public String toString() {
        return "GetChapterSequenceListBean [strID=" + strID + ", strDisplayName=" + strDisplayName + ", sequentialsBeanList=" + sequentialsBeanList + "]";
    }
}
