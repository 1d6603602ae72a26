/*
 * Tests MyCommentPresenter against a hand-written RestService. Its getMyComment records the params
 * it gets and returns whatever Observable the test put in answer; every other endpoint throws, so
 * calling any of them fails the test. The view lambda records each entity and the thread it
 * arrived on. @Config swaps in the plain android Application, so the app's own application class
 * does not start. waitFor sleeps and idles the main looper in turn, because the view's updates are
 * expected to run there.
 */
package com.peldavan.mobile.mvp.mpresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.peldavan.mobile.mvp.contract.MyCommentContract;
import com.peldavan.mobile.mvp.mmodel.CoursewareEntity;
import com.peldavan.mobile.mvp.mmodel.CourseEntity;
import com.peldavan.mobile.mvp.mmodel.DiscussEntity;
import com.peldavan.mobile.mvp.mmodel.DiscussPublishEntity;
import com.peldavan.mobile.mvp.mmodel.FilterTxtEntity;
import com.peldavan.mobile.mvp.mmodel.NoticeEntity;
import com.peldavan.mobile.mvp.mmodel.DiscussVoteEntity;
import com.peldavan.mobile.mvp.mmodel.MyCommentEntity;
import com.peldavan.mobile.mvp.mmodel.MyDiscussEntity;
import com.peldavan.mobile.mvp.mmodel.MyMessageEntity;
import com.peldavan.mobile.mvp.mmodel.ReplyCommentEntity;
import com.peldavan.mobile.thirdframe.RestService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The user's comments page: the presenter's request answers on the main thread to the view it
 * is attached to, and an answer that arrives after the page is gone reaches nobody.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyCommentPresenterTest {

    /**
     * One params map per getMyComment call, in call order.
     */
    private final List<Map<String, Object>> asked = new ArrayList<>();
    private final List<MyCommentEntity> shown = new ArrayList<>();
    private final List<Thread> shownOn = new ArrayList<>();
    /**
     * Read when the presenter calls getMyComment, not when the presenter is built, so it must be
     * set before that call.
     */
    private Observable<MyCommentEntity> answer;

    /**
     * Adds to the two lists in step, so shown.get(i) arrived on shownOn.get(i).
     */
    private final MyCommentContract.View view = entity -> {
        shown.add(entity);
        shownOn.add(Thread.currentThread());
    };

    @Test
    public void aPageOfCommentsReachesTheViewOnTheMainThread() throws Exception {
        MyCommentEntity page = new MyCommentEntity();
        // just emits the page once and completes, so the view should receive exactly this object.
        answer = Observable.just(page);
        MyCommentPresenter presenter = presenter();
        presenter.attach(view);

        // Example: 20 is passed through as the offset, and the page size is fixed at 10, as the
        // asserts below check.
        presenter.getMyComment(20);

        waitFor(() -> !shown.isEmpty());
        assertEquals(page, shown.get(0));
        assertEquals(Looper.getMainLooper().getThread(), shownOn.get(0));
        assertEquals(20, asked.get(0).get("offset"));
        assertEquals(10, asked.get(0).get("limit"));
    }

    @Test
    public void anAnswerAfterThePageIsGoneReachesNobody() throws Exception {
        // A PublishSubject delivers only to subscribers present when onNext runs.
        PublishSubject<MyCommentEntity> late = PublishSubject.create();
        answer = late;
        MyCommentPresenter presenter = presenter();
        presenter.attach(view);
        presenter.getMyComment(0);
        // Waits until the presenter has subscribed; otherwise the onNext below would reach no
        // subscriber anyway, and the test would pass without testing dettach.
        waitFor(late::hasObservers);

        presenter.dettach();
        late.onNext(new MyCommentEntity());

        // The pause and the looper idle give any delivery started on another thread time to be
        // posted to, and run on, the main thread before the check.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.isEmpty());
    }

    private MyCommentPresenter presenter() {
        MyCommentPresenter presenter = new MyCommentPresenter();
        // Assigned straight into the field, which this test can reach from the same package, so no
        // network client is built.
        presenter.mRestService = new RestService() {
            @Override
            public Observable<MyCommentEntity> getMyComment(Map<String, Object> params) {
                asked.add(params);
                return answer;
            }

            @Override
            public Observable<DiscussEntity> getDiscussion(String courseId, Map<String, Object> params) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<DiscussVoteEntity> upvoteDiscussion(String threadId, String commentId, Map<String, Object> params) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<DiscussVoteEntity> unvoteDiscussion(String threadId, String commentId, Map<String, Object> params) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<MyDiscussEntity> getMyDiscuss(Map<String, Object> params) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<CourseEntity> searchCourses(Map<String, Object> params) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<DiscussPublishEntity> publishDiscussion(String courseId, Map<String, Object> params) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<FilterTxtEntity> checkText(Map<String, Object> params) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<CoursewareEntity> getCourseware(String courseId) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<NoticeEntity> getNotice(String courseId) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<MyMessageEntity> getMyMessages(Map<String, Object> params) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<ReplyCommentEntity[]> getComments(String threadId, Map<String, Object> params) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<ReplyCommentEntity> replyComment(String threadId, Map<String, Object> params) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<DiscussVoteEntity> reportDiscussion(String threadId, Map<String, Object> params) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<DiscussVoteEntity> deleteDiscussion(String threadId, Map<String, Object> params) {
                throw new UnsupportedOperationException();
            }
        };
        return presenter;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 10 ms, about two seconds; the assert that follows fails the test
        // if the condition never became true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
