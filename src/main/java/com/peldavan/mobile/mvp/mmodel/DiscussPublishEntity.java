/*
 * Wraps a single DiscussEntity.DiscussionDataBean thread under one content field, which stays null
 * until setContent runs.
 */
package com.peldavan.mobile.mvp.mmodel;

public class DiscussPublishEntity {

    private DiscussEntity.DiscussionDataBean content;

    public DiscussEntity.DiscussionDataBean getContent() {
        return content;
    }

    public void setContent(DiscussEntity.DiscussionDataBean content) {
        this.content = content;
    }
}
