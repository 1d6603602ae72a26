/*
 * Wraps one page of messages: the total count, a hasMore flag, the current offset used for paged
 * loading, and the MessageDataBean items of that page. It only holds these values; advancing
 * intOffset and deciding when to stop based on hasMore are left to whoever loads the next page.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表
 *
 */
public class MessageListBean implements Serializable{
    
    
    /**
     * The fixed identifier keeps serialized pages readable after compatible field edits.
     */
    private static final long serialVersionUID = 8247687934585632870L;
    
    /**
     * 消息总数
     */
    private int intTotal;
    /**
     * 分页加载消息时需要的字段：是否还有更多消息
     */
    private boolean hasMore;
    /**
     * 分页加载消息时需要的字段：当前偏移量
     */
    private int intOffset;
    /**
     * 消息列表
     */
    private List<MessageDataBean> listMessage;
    public int getIntTotal() {
        return intTotal;
    }
    public void setIntTotal(int intTotal) {
        this.intTotal = intTotal;
    }
    public boolean isHasMore() {
        return hasMore;
    }
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
    public int getIntOffset() {
        return intOffset;
    }
    public void setIntOffset(int intOffset) {
        this.intOffset = intOffset;
    }
    public List<MessageDataBean> getListMessage() {
        return listMessage;
    }
    public void setListMessage(List<MessageDataBean> listMessage) {
        this.listMessage = listMessage;
    }
    @Override
    public String toString() {
        // Prints listMessage through the list's own toString, which for standard List
        // implementations renders each MessageDataBean in its TableMessage format.
        return "MessageListBean [intTotal=" + intTotal + ", hasMore=" + hasMore
                + ", intOffset=" + intOffset + ", listMessage=" + listMessage
                + "]";
    }
    
}
