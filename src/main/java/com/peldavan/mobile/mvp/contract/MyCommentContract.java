package com.peldavan.mobile.mvp.contract;

import com.peldavan.mobile.mvp.mmodel.MyCommentEntity;

/**
 * The threads the user commented on, page by page, and voting on them.
 */
public interface MyCommentContract {

    interface View {
        void showMyComment(MyCommentEntity myCommentEntity);
    }

    interface Presenter {
        void getMyComment(int offset);

        void upvoteDiscuss(String threadId, String commentId);

        void unvoteDiscuss(String threadId, String commentId);
    }
}
