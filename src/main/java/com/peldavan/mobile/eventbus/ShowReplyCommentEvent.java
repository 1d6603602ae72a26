/*
 * Event bundling a user name, comment id and a View, all set by the constructor but public and
 * reassignable.
 */
package com.peldavan.mobile.eventbus;

import android.view.View;

public class ShowReplyCommentEvent {
    public String userName;
    public String commentId;
    public View view;

    public ShowReplyCommentEvent(String userName, String commentId, View view) {
        this.userName = userName;
        this.commentId = commentId;
        this.view = view;
    }
}
