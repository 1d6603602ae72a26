package com.peldavan.mobile.mvp.contract;

import com.peldavan.mobile.mvp.mmodel.MyDiscussEntity;

/**
 * The threads the user started, page by page, and voting on them.
 */
public interface MyDiscussContract {

    interface View {
        void showMyDiscuss(MyDiscussEntity myDiscussEntity);
    }

    /**
     * The same as View.
     */
    interface MyDiscussView extends View {
    }

    interface Presenter {
        void getMyDiscuss(int offset);

        void upvoteDiscuss(String threadId, String commentId);

        void unvoteDiscuss(String threadId, String commentId);
    }
}
