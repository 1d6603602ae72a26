package com.peldavan.mobile.thirdframe;

import com.peldavan.mobile.mvp.mmodel.DiscussEntity;
import com.peldavan.mobile.mvp.mmodel.DiscussVoteEntity;
import com.peldavan.mobile.mvp.mmodel.MyCommentEntity;
import com.peldavan.mobile.mvp.mmodel.MyDiscussEntity;

import java.util.Map;

import rx.Observable;

/**
 * The discussion requests of the presenters; each answer arrives through the Observable.
 */
public interface RestService {

    Observable<DiscussEntity> getDiscussion(String courseId, Map<String, Object> params);

    Observable<DiscussVoteEntity> upvoteDiscussion(String threadId, String commentId, Map<String, Object> params);

    Observable<DiscussVoteEntity> unvoteDiscussion(String threadId, String commentId, Map<String, Object> params);

    Observable<MyCommentEntity> getMyComment(Map<String, Object> params);

    Observable<MyDiscussEntity> getMyDiscuss(Map<String, Object> params);
}
