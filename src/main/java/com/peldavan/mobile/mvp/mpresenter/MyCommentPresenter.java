/*
 * Fetches the user's own comments in batches of ten by offset and sends upvotes and unvotes on
 * comments. Each request goes through addSubscribe with a RequestSubscriber. A batch reaches
 * mView.showMyComment only if a view is attached when it arrives, while vote responses go to
 * handlers that leave the view untouched.
 */
package com.peldavan.mobile.mvp.mpresenter;

import com.peldavan.mobile.mvp.contract.MyCommentContract;
import com.peldavan.mobile.mvp.mmodel.DiscussVoteEntity;
import com.peldavan.mobile.mvp.mmodel.MyCommentEntity;
import com.peldavan.mobile.thirdframe.subscriber.RequestSubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:我的评论
 */

public class MyCommentPresenter extends BasePresenter<MyCommentContract.View> implements MyCommentContract.Presenter {

    public int page = 1;

    String TAG = "MyDiscussPresenter";

    /**
     * offset is sent unchanged and limit is fixed at 10, so the caller moves forward by passing 0,
     * 10, 20 and so on.
     */
    @Override
    public void getMyComment(int offset) {
        Map<String,Object> params = new HashMap<>();


        params.put("offset",offset);
        params.put("limit",10);

        addSubscribe(mRestService.getMyComment(params), new RequestSubscriber<MyCommentEntity>(false) {
            @Override
            public void onNext(MyCommentEntity discussEntity) {
                onMyCommentLoaded(discussEntity);
            }

            public void onMyCommentLoaded(MyCommentEntity myCommentEntity) {
                // Skips the update when mView is null by the time the response arrives, instead of
                // throwing NullPointerException.
                if (mView != null) {
                    mView.showMyComment(myCommentEntity);
                }
            }
        });
    }



    /**
     * Posts an upvote on commentId in threadId with only ajax=1 as a parameter.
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
     * Withdraws that vote with the same single parameter.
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
}
