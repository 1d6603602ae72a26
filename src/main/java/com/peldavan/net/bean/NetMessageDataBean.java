package com.peldavan.net.bean;

/**
 * The server's reply to a follow or unfollow. Parsed by Gson: field names are the response keys.
 */
public class NetMessageDataBean {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
