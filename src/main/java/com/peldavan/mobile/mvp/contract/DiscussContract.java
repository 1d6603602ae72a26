package com.peldavan.mobile.mvp.contract;

import com.peldavan.mobile.mvp.mmodel.DiscussEntity;
import com.peldavan.mobile.mvp.mmodel.FilterTxtEntity;
import com.peldavan.mobile.mvp.mmodel.ReplyCommentEntity;

import java.util.List;

/**
 * A course's discussion: the list of threads, voting on them, and publishing a new one; a thread's
 * page with its comments and their replies, commenting, reporting and deleting the thread.
 */
public interface DiscussContract {

    interface View {
        void showDiscuss(List<DiscussEntity.DiscussionDataBean> discussList);
    }

    interface PublishView {
        void onDiscussPublished(DiscussEntity.DiscussionDataBean discussionDataBean);

        void onFilterResult(FilterTxtEntity filterTxtEntity);
    }

    interface DetailView extends View {
        void showComments(ReplyCommentEntity[] comments);

        void onCommentReplied(ReplyCommentEntity replyCommentEntity);

        void onDiscussReported();

        void onDiscussDeleted();
    }

    interface Presenter {
        void getDiscuss(String courseId);

        void upvoteDiscuss(String threadId, String commentId);

        void unvoteDiscuss(String threadId, String commentId);

        void onLoadMore(String courseId);

        void getComments(String threadId);

        void replyComment(String threadId, String parentId, String body);

        void reportDiscuss(String threadId);

        void deleteDiscuss(String threadId);
    }
}
