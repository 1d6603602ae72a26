package com.peldavan.mobile.thirdframe;

import com.peldavan.mobile.mvp.mmodel.CoursewareEntity;
import com.peldavan.mobile.mvp.mmodel.DiscussEntity;
import com.peldavan.mobile.mvp.mmodel.DiscussPublishEntity;
import com.peldavan.mobile.mvp.mmodel.FilterTxtEntity;
import com.peldavan.mobile.mvp.mmodel.NoticeEntity;
import com.peldavan.mobile.mvp.mmodel.DiscussVoteEntity;
import com.peldavan.mobile.mvp.mmodel.MyCommentEntity;
import com.peldavan.mobile.mvp.mmodel.MyDiscussEntity;
import com.peldavan.mobile.mvp.mmodel.MyMessageEntity;
import com.peldavan.mobile.mvp.mmodel.ReplyCommentEntity;

import java.util.Map;

import com.peldavan.mobile.mvp.mmodel.CourseEntity;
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

    Observable<CourseEntity> searchCourses(Map<String, Object> params);

    /** A new thread in a course's discussion (title, body, thread_type). */
    Observable<DiscussPublishEntity> publishDiscussion(String courseId, Map<String, Object> params);

    /** The server's text filter (content): action 0 lets the text pass. */
    Observable<FilterTxtEntity> checkText(Map<String, Object> params);

    /** A course's chapters and sequences for the courseware tab. */
    Observable<CoursewareEntity> getCourseware(String courseId);

    /** A course's notices. */
    Observable<NoticeEntity> getNotice(String courseId);

    /** A page (type current or history, offset, limit) of the user's like and reply messages. */
    Observable<MyMessageEntity> getMyMessages(Map<String, Object> params);

    /** A thread's comments and the replies to them (a reply's parent_id is its comment), oldest first. */
    Observable<ReplyCommentEntity[]> getComments(String threadId, Map<String, Object> params);

    /** A comment on a thread (body), or with parent_id a reply to one of its comments. */
    Observable<ReplyCommentEntity> replyComment(String threadId, Map<String, Object> params);

    /** Reports a thread (its abuse flag). */
    Observable<DiscussVoteEntity> reportDiscussion(String threadId, Map<String, Object> params);

    /** Deletes the user's own thread. */
    Observable<DiscussVoteEntity> deleteDiscussion(String threadId, Map<String, Object> params);
}
