package com.peldavan.mediaplayer;

/**
 * Where the player stands: which video of the list (index, id and source) and the position in it
 * in milliseconds.
 */
public class PlayeringDataBean {

    private String strVideoID;
    private String strCCID;
    private int intVideoPosition;
    private long strVideoPlayeringPosition;

    public String getStrVideoID() {
        return strVideoID;
    }

    public void setStrVideoID(String strVideoID) {
        this.strVideoID = strVideoID;
    }

    public String getStrCCID() {
        return strCCID;
    }

    public void setStrCCID(String strCCID) {
        this.strCCID = strCCID;
    }

    public int getIntVideoPosition() {
        return intVideoPosition;
    }

    public void setIntVideoPosition(int intVideoPosition) {
        this.intVideoPosition = intVideoPosition;
    }

    public long getStrVideoPlayeringPosition() {
        return strVideoPlayeringPosition;
    }

    public void setStrVideoPlayeringTime(long strVideoPlayeringPosition) {
        this.strVideoPlayeringPosition = strVideoPlayeringPosition;
    }
}
