/*
 * Holds a chapter's id, its display name, a list of ShowSequentialsBean entries and a separate
 * sequence JSON string, all through plain accessors. The list and the JSON string are independent
 * fields, so setting one neither fills nor updates the other.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCourseChapterListBean implements Serializable {
    private static final long serialVersionUID = -8354522684078044600L;
    /**
     * This field is public, so callers can read or write it directly as well as through the
     * accessors.
     */
    public String strID;
    private String strDisplayName;
    private ArrayList<ShowSequentialsBean> showSequentialsBean;
	private String strSequenceJson;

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

    public ArrayList<ShowSequentialsBean> getShowSequentialsBean() {
        return showSequentialsBean;
    }

    public void setShowSequentialsBean(ArrayList<ShowSequentialsBean> showSequentialsBean) {
        this.showSequentialsBean = showSequentialsBean;
    }

    public void setSequenceJson(String sequenceJson) {
        this.strSequenceJson = sequenceJson;
    }

    public String getSequenceJson() {
        return strSequenceJson;
    }
    /**
     * Prints the id, the name and the list, but not the sequence JSON string; fields that were
     * never set print as null.
     */
    @Override
    public String toString() {
        return "GetCourseChapterListBean [strID=" + strID
                + ", strDisplayName=" + strDisplayName
                + ", showSequentialsBean=" + showSequentialsBean + "]";
    }
}
