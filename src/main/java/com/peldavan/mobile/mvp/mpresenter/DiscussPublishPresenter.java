/*
 * Sends a discussion's text to the server's filter and, as a separate call, posts a new thread to
 * a course; each answer goes to the view if it is still attached. Nothing here links the two
 * calls, so the view must call publishDiscussion itself after reading onFilterResult, and the code
 * does not enforce that order.
 */
package com.peldavan.mobile.mvp.mpresenter;

import com.peldavan.mobile.mvp.contract.DiscussContract;
import com.peldavan.mobile.mvp.mmodel.DiscussPublishEntity;
import com.peldavan.mobile.mvp.mmodel.FilterTxtEntity;
import com.peldavan.mobile.thirdframe.subscriber.RequestSubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * Publishing a discussion thread: the text is checked by the server's filter first
 * (onFilterResult), then published (onDiscussPublished).
 */
public class DiscussPublishPresenter extends BasePresenter<DiscussContract.PublishView> {

    public void checkText(String text) {
        Map<String, Object> params = new HashMap<>();
        // Only the text given here is sent, under "content"; a title is checked only if the caller
        // includes it in this text.
        params.put("content", text);
        addSubscribe(mRestService.checkText(params), new RequestSubscriber<FilterTxtEntity>(true) {
            @Override
            public void onNext(FilterTxtEntity filterTxtEntity) {
                if (mView != null) {
                    mView.onFilterResult(filterTxtEntity);
                }
            }
        });
    }

    public void publishDiscussion(String courseId, String title, String body) {
        Map<String, Object> params = new HashMap<>();
        // ajax 1 and thread_type "discussion" go with every post; only title and body change
        // between calls.
        params.put("ajax", 1);
        params.put("thread_type", "discussion");
        params.put("title", title);
        params.put("body", body);
        addSubscribe(mRestService.publishDiscussion(courseId, params), new RequestSubscriber<DiscussPublishEntity>(true) {
            @Override
            public void onNext(DiscussPublishEntity discussPublishEntity) {
                if (mView != null) {
                    // Only the entity's content reaches the view, not the whole response.
                    mView.onDiscussPublished(discussPublishEntity.getContent());
                }
            }
        });
    }
}
