/*
 * Loads a course's discussion threads ten at a time, votes on comments, and fetches, posts,
 * reports and deletes on a single thread. Each method builds a parameter map with ajax=1 and
 * passes it with the ids to a call on mRestService. It then hands that request and a
 * RequestSubscriber to addSubscribe, whose onNext mostly forwards the response to mView.
 * getDiscuss and onLoadMore share the page counter, and loadedPage records the last page that
 * actually arrived. The thread-page methods cast mView to DiscussContract.DetailView, so the
 * attached view must implement that interface.
 */
package com.peldavan.mobile.mvp.mpresenter;

import com.peldavan.mobile.mvp.contract.DiscussContract;
import com.peldavan.mobile.mvp.mmodel.DiscussEntity;
import com.peldavan.mobile.mvp.mmodel.DiscussVoteEntity;
import com.peldavan.mobile.mvp.mmodel.ReplyCommentEntity;
import com.peldavan.mobile.thirdframe.subscriber.RequestSubscriber;

import java.util.HashMap;
import java.util.Map;

import xtcore.utils.LogUtil;

/**
 * Description: 课程讨论
 */

public class DiscussPresenter extends BasePresenter<DiscussContract.View> implements DiscussContract.Presenter {

    /**
     * Page number that getDiscuss sends, starting at 1; onLoadMore overwrites it from loadedPage
     * before each further load.
     */
    public int page = 1;

    /** Last page whose discussions arrived; 0 until one has. */
    private int loadedPage = 0;

    String TAG = "DiscussPresenter";


    /**
     * Asks for one page of ten discussions of the course, sorted by date with the newest first,
     * using the current value of page.
     */
    @Override
    public void getDiscuss(String courseId) {
        Map<String,Object> params = new HashMap<>();


        LogUtil.d(TAG,"" + page);
        // Captured now because page may change before the response arrives; if page 3 is sent and
        // page is later set to 4, loadedPage still becomes 3.
        final int requestPage = page;
        params.put("ajax",1);
        params.put("course_id",courseId);
        params.put("page",page);
        params.put("per_page",10);

        params.put("sort_key","date");
        params.put("sort_order","desc");


        addSubscribe(mRestService.getDiscussion(courseId, params), new RequestSubscriber<DiscussEntity>(true) {
            @Override
            public void onNext(DiscussEntity discussEntity) {
                // Set only on success: after page 2 arrives the next load asks for 3, and if page
                // 3 then fails, loadedPage stays 2.
                loadedPage = requestPage;
                showDiscussion(discussEntity);
            }

            public void showDiscussion(DiscussEntity discussEntity) {
                // Only the discussion_data part of the response reaches the view.
                mView.showDiscuss(discussEntity.getDiscussion_data());
            }
        });
    }

    /**
     * Sends an upvote on commentId in threadId; the response goes to onUpvoted, and the view is
     * not called.
     */
    @Override
    public void upvoteDiscuss(String threadId, String commentId) {
        Map<String,Object> params = new HashMap<>();
        params.put("ajax",1);

        addSubscribe(mRestService.upvoteDiscussion(threadId, commentId, params), new RequestSubscriber<DiscussVoteEntity>(false) {
            @Override
            public void onNext(DiscussVoteEntity discussVoteEntity) {
                onUpvoted(discussVoteEntity);
            }

            public void onUpvoted(DiscussVoteEntity discussVoteEntity) {

            }
        });
    }

    /**
     * Withdraws the vote on commentId in threadId, with the same ajax-only parameters as
     * upvoteDiscuss.
     */
    @Override
    public void unvoteDiscuss(String threadId, String commentId) {
        Map<String,Object> params = new HashMap<>();
        params.put("ajax",1);

        addSubscribe(mRestService.unvoteDiscussion(threadId, commentId, params), new RequestSubscriber<DiscussVoteEntity>(false) {
            @Override
            public void onNext(DiscussVoteEntity discussVoteEntity) {
                onUnvoted(discussVoteEntity);
            }

            public void onUnvoted(DiscussVoteEntity discussVoteEntity) {

            }
        });
    }

    /** The thread's page asks for these; its answers go to the page (DiscussContract.DetailView). */
    @Override
    public void getComments(String threadId) {
        Map<String,Object> params = new HashMap<>();
        params.put("ajax",1);

        // The cast runs when the response arrives, so a view that does not implement DetailView
        // throws ClassCastException there.
        addSubscribe(mRestService.getComments(threadId, params), new RequestSubscriber<ReplyCommentEntity[]>(true) {
            @Override
            public void onNext(ReplyCommentEntity[] comments) {
                ((DiscussContract.DetailView) mView).showComments(comments);
            }
        });
    }

    /** A null parentId comments on the thread; a comment's id replies to that comment. */
    @Override
    public void replyComment(String threadId, String parentId, String body) {
        Map<String,Object> params = new HashMap<>();
        params.put("ajax",1);
        params.put("body",body);
        // Leaving parent_id out makes the request a top-level comment, so only ajax and body are
        // sent.
        if (parentId != null) {
            params.put("parent_id",parentId);
        }

        addSubscribe(mRestService.replyComment(threadId, params), new RequestSubscriber<ReplyCommentEntity>(true) {
            @Override
            public void onNext(ReplyCommentEntity replyCommentEntity) {
                ((DiscussContract.DetailView) mView).onCommentReplied(replyCommentEntity);
            }
        });
    }

    @Override
    public void reportDiscuss(String threadId) {
        Map<String,Object> params = new HashMap<>();
        params.put("ajax",1);

        // The response body is not read; its arrival alone triggers onDiscussReported.
        addSubscribe(mRestService.reportDiscussion(threadId, params), new RequestSubscriber<DiscussVoteEntity>(true) {
            @Override
            public void onNext(DiscussVoteEntity discussVoteEntity) {
                ((DiscussContract.DetailView) mView).onDiscussReported();
            }
        });
    }

    @Override
    public void deleteDiscuss(String threadId) {
        Map<String,Object> params = new HashMap<>();
        params.put("ajax",1);

        // Only the arrival of a response matters here; the view is told through onDiscussDeleted.
        addSubscribe(mRestService.deleteDiscussion(threadId, params), new RequestSubscriber<DiscussVoteEntity>(true) {
            @Override
            public void onNext(DiscussVoteEntity discussVoteEntity) {
                ((DiscussContract.DetailView) mView).onDiscussDeleted();
            }
        });
    }

    @Override
    public void onLoadMore(String courseid) {
        // The counter is set to the page after the last one that arrived, so a failed load is asked for again.
        page = loadedPage + 1;
        getDiscuss(courseid);
    }
}
