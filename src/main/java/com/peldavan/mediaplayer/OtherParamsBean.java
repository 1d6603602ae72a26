/*
 * A serializable holder for a position, an index, a title, a sequence ID, a sequence position and
 * a video ID. Each field is only stored by its setter and returned by its getter, and toString
 * prints all six on one line.
 */
package com.peldavan.mediaplayer;

import java.io.Serializable;

public class OtherParamsBean implements Serializable {

    /**
     * Fixed so that objects serialized earlier still deserialize while the fields stay compatible;
     * changing it makes those objects fail to read back.
     */
    private static final long serialVersionUID = -1875882268356285716L;
    private int intPosition;
    private int intIndex;
    private String strTitle;
    private String strSequendID;

    private int intSequencePos;

    // 视频 ID
    private String strVideoId;

    public String getStrVideoId() {
        return strVideoId;
    }

    public void setStrVideoId(String strVideoId) {
        this.strVideoId = strVideoId;
    }

    public int getIntPosition() {
        return intPosition;
    }

    public void setIntPosition(int intPosition) {
        this.intPosition = intPosition;
    }

    public int getIntIndex() {
        return intIndex;
    }

    public void setIntIndex(int intIndex) {
        this.intIndex = intIndex;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this. strTitle = strTitle;
    }

    public String getStrSequendID() {
        return strSequendID;
    }

    public void setStrSequendID(String strSequendID) {
        this.strSequendID = strSequendID;
    }

    /**
     * These accessors drop the int prefix of their field, so bean-style tools see a property named
     * sequencePos rather than intSequencePos.
     */
    public int getSequencePos() {
        return intSequencePos;
    }

    public void setSequencePos(int intSequencePos) {
        this.intSequencePos = intSequencePos;
    }

    @Override
    public String toString() {
        // Strings are quoted and the ints are bare; a null string prints as 'null'.
        return "OtherParamsBean{" +
                "intPosition=" + intPosition +
                ", intIndex=" + intIndex +
                ", strTitle='" + strTitle + '\'' +
                ", strSequendID='" + strSequendID + '\'' +
                ", intSequencePos=" + intSequencePos +
                ", strVideoId='" + strVideoId + '\'' +
                '}';
    }
}
