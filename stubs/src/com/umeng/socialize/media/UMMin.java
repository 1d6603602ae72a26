/*
 * Stands in for the Umeng share SDK's UMMin (com.umeng.socialize.media): a WeChat mini-program
 * card to share, with the web page URL for WeChat versions that cannot open it.
 */
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    private String userName;
    private String path;

    public UMMin(String webPageUrl) {
        super(webPageUrl);
    }

    /** The mini-program's original id. */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** The page of the mini-program to open. */
    public void setPath(String path) {
        this.path = path;
    }
}
