/*
 * Event wrapping one DiscussEntity.DiscussionDataBean, set by the constructor but left as a public
 * field that can be reassigned.
 */
package com.peldavan.mobile.eventbus;

import com.peldavan.mobile.mvp.mmodel.DiscussEntity;

public class DiscussPublishEvent {
    public DiscussEntity.DiscussionDataBean discussionDataBean;

    public DiscussPublishEvent(DiscussEntity.DiscussionDataBean discussionDataBean) {
        this.discussionDataBean = discussionDataBean;
    }
}
