package com.peldavan.mobile.mvp.contract;

import com.peldavan.mobile.mvp.mmodel.DiscussEntity;
import com.peldavan.mobile.mvp.mmodel.FilterTxtEntity;

import java.util.List;

/**
 * A course's discussion: the list of threads, voting on them, and publishing a new one.
 */
public interface DiscussContract {

    interface View {
        void showDiscuss(List<DiscussEntity.DiscussionDataBean> discussList);
    }

    interface PublishView {
        void onDiscussPublished(DiscussEntity.DiscussionDataBean discussionDataBean);

        void onFilterResult(FilterTxtEntity filterTxtEntity);
    }

    interface Presenter {
        void getDiscuss(String courseId);

        void upvoteDiscuss(String threadId, String commentId);

        void unvoteDiscuss(String threadId, String commentId);

        void onLoadMore(String courseId);
    }
}
