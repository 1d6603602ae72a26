/*
 * Fetches the discussions the user started, ten per request by offset, and sends upvotes and
 * unvotes. Requests are registered with addSubscribe. A loaded batch goes to mView.showMyDiscuss
 * only while mView is non-null, and vote responses end in handlers that do not touch the view.
 */
package com.peldavan.mobile.mvp.mpresenter;

import com.peldavan.mobile.mvp.contract.MyDiscussContract;
import com.peldavan.mobile.mvp.mmodel.DiscussVoteEntity;
import com.peldavan.mobile.mvp.mmodel.MyDiscussEntity;
import com.peldavan.mobile.thirdframe.subscriber.RequestSubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:我的讨论
 */

public class MyDiscussPresenter extends BasePresenter<MyDiscussContract.View> implements MyDiscussContract.Presenter {

    public int page = 1;

    String TAG = "MyDiscussPresenter";

    /**
     * The caller supplies the offset itself, e.g. 20 for the third batch, because the limit stays
     * at 10.
     */
    @Override
    public void getMyDiscuss(int offset) {
        Map<String,Object> params = new HashMap<>();


        params.put("offset",offset);
        params.put("limit",10);
        addSubscribe(mRestService.getMyDiscuss(params), new RequestSubscriber<MyDiscussEntity>(false) {
            @Override
            public void onNext(MyDiscussEntity discussEntity) {
                onMyDiscussLoaded(discussEntity);
            }

            public void onMyDiscussLoaded(MyDiscussEntity discussEntity) {
                // Guards against the response arriving after mView has become null.
                if (mView != null) {
                    mView.showMyDiscuss(discussEntity);
                }
            }
        });
    }



    /**
     * Upvotes commentId in threadId; the request carries just ajax=1.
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
     * Undoes the upvote using the same parameters.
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
