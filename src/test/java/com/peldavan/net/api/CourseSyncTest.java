/*
 * Reports a learning position through the sync service and checks its effects against a course
 * server started once for the class. The single test runs three requests, each followed by next():
 * the sync, the recent-courses list, and a refused sync. The order matters, because the recent
 * list is read only after the first sync has been stored.
 */
package com.peldavan.net.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.peldavan.net.bean.GetRecentCoursesBean;
import com.peldavan.net.bean.SyncCourseReqBean;
import com.peldavan.net.bean.SyncMoreCourseDataBean;
import com.peldavan.net.callback.RecentCoursesCallback;
import com.peldavan.net.callback.SyncCourseCallback;

import courseserver.CourseServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import netutils.http.HttpHeader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The course sync service through ApiManager against the stand-in: the place reported is kept and
 * puts that course first among the user's recent courses; a place outside the course is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseSyncTest {

    private static final String MATH310 = "course-v1:Eastlake+MATH310+2027";

    /**
     * A new queue per test instance, so nothing left over from another test is read.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        CourseServer.startForApp();
    }

    @Test
    public void aReportedPlaceIsKeptAndPutsItsCourseFirst() throws Exception {
        ApiManager.getInstance().getSyncCourseApi().syncCourse(new HttpHeader(), null,
                place(MATH310, "math310-ch1", "math310-seq1"), sync());
        // The cast holds only when onSuccess answered; a server error would put a String here and
        // fail with ClassCastException. Chapter id "math310-ch1" is expected to come back as
        // chapter position 0.
        SyncMoreCourseDataBean kept = (SyncMoreCourseDataBean) next();
        assertEquals("math310-seq1", kept.getStrSequentialID());
        assertEquals(0, kept.getIntChapterPosition());

        ApiManager.getInstance().getCourseApi().request(new HttpHeader(), new RecentCoursesCallback() {
            @Override
            public void onSuccess(GetRecentCoursesBean bean, String tag) {
                // Only the first entry's id is taken, so the assertion checks which course is
                // first, not the whole list.
                results.add(bean.getGetRecentCoursesDataBeanList().get(0).getStrID());
            }
        });
        assertEquals(MATH310, next());

        // Chapter and sequence ids of another course, sent under this course's id, make the server
        // reject the place with code 40402, which arrives through onServerError.
        ApiManager.getInstance().getSyncCourseApi().syncCourse(new HttpHeader(), null,
                place(MATH310, "cs101-ch1", "cs101-seq1"), sync());
        assertEquals("server 40402", next());
    }

    /**
     * Builds a sync request for the given place with an empty video id, a position of "30" and the
     * current time in milliseconds as the timestamp. Only the course, chapter and sequence vary
     * between calls.
     */
    private static SyncCourseReqBean place(String course, String chapter, String sequence) {
        SyncCourseReqBean bean = new SyncCourseReqBean();
        bean.setStrCourseID(course);
        bean.setStrChapterID(chapter);
        bean.setStrSequentialID(sequence);
        bean.setStrVideoId("");
        bean.setStrCurrentVideoPosition("30");
        bean.setStrTimestamp(String.valueOf(System.currentTimeMillis()));
        return bean;
    }

    /**
     * Each call gives a new callback that queues the bean on success or "server <code>" on a
     * server error, so next() yields either type.
     */
    private SyncCourseCallback sync() {
        return new SyncCourseCallback() {
            @Override
            public void onSuccess(SyncMoreCourseDataBean bean, String tag) {
                results.add(bean);
            }

            @Override
            public void onServerError(int code, String msg, String tag) {
                results.add("server " + code);
            }
        };
    }

    /**
     * Same pumping loop as in the other tests: 500 rounds of idling the main looper and a 10 ms
     * poll, returning the first result queued.
     */
    private Object next() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object result = results.poll(10, TimeUnit.MILLISECONDS);
            if (result != null) {
                return result;
            }
        }
        throw new AssertionError("no answer");
    }
}
