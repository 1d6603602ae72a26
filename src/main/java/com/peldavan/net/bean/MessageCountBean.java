/*
 * Holds three message counters (total, unread and read) as plain ints, with accessors and a
 * toString for logging; nothing ties them together, so intTotal is never checked against intUnread
 * plus intRead.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

/**
 * 消息总数
 *
 */
public class MessageCountBean implements Serializable{


    /**
     * The explicit identifier keeps serialized counts readable after compatible edits.
     */
    private static final long serialVersionUID = 3960526801494253730L;
    /**
     * 总消息数
     */
    private int intTotal;
    /**
     * 总未读消息数
     */
    private int intUnread;
    /**
     * 已读消息数
     */
    private int intRead;
    public int getIntTotal() {
        return intTotal;
    }
    public void setIntTotal(int intTotal) {
        this.intTotal = intTotal;
    }
    public int getIntUnread() {
        return intUnread;
    }
    public void setIntUnread(int intUnread) {
        this.intUnread = intUnread;
    }
    public int getIntRead() {
        return intRead;
    }
    public void setIntRead(int intRead) {
        this.intRead = intRead;
    }
    @Override
    public String toString() {
        return "MessageCountBean [intTotal=" + intTotal + ", intUnread="
                + intUnread + ", intRead=" + intRead + "]";
    }
    
}
