/*
 * Checks the course-page rules through the real ApiManager services against a course server
 * started once for the class. Each test sends a request whose callback drops its outcome into the
 * results queue, then calls next(), which pumps the main looper until that outcome arrives.
 * Outcomes differ by type (a chapter list, a Boolean, or a "server <code>" string), so
 * assertEquals can compare them directly.
 */
package com.peldavan.net.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.peldavan.net.bean.GetCourseChapterListBean;
import com.peldavan.net.bean.ProblemStateBean;
import com.peldavan.net.bean.ShowSequentialsBean;
import com.peldavan.net.callback.ChapterListCallback;
import com.peldavan.net.callback.ProblemStateCallback;

import courseserver.CourseServer;

import java.util.ArrayList;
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
 * The rules the course page rests on, through ApiManager against the stand-in: a sequence's kinds
 * (videos, graded exercises) come with the chapters; the exercises of a graded sequence of a course
 * with a certificate ask for the user's photo first, others open at once, and a wrong sequence gets
 * the server's error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseLearningRulesTest {

    private static final String CS101 = "course-v1:Northbridge+CS101+2024";
    private static final String MATH201 = "course-v1:Eastlake+MATH201+2024";

    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty queue.
     * The blocking queue lets next() wait for a result with a timeout.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();

    /**
     * Runs once for the whole class, so both tests share one server and any data either of them
     * changes.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        CourseServer.startForApp();
    }

    @Test
    public void chaptersTellVideoAndGradedExerciseSequencesApart() throws Exception {
        // Only onSuccess is overridden, so a failed request puts nothing in the queue, and the
        // test then fails in next() with "no answer" rather than on an assertion.
        ApiManager.getInstance().getChapterApi().getChapterList(new HttpHeader(), CS101, null, new ChapterListCallback() {
            @Override
            public void onSuccess(ArrayList<GetCourseChapterListBean> chapters, String tag) {
                results.add(chapters);
            }
        });
        @SuppressWarnings("unchecked")
        ArrayList<GetCourseChapterListBean> chapters = (ArrayList<GetCourseChapterListBean>) next();
        // The checks index chapters and sequences by position, so they rely on the order the
        // server returns them in; index 1 is the second chapter.
        assertEquals("Loops", chapters.get(1).getStrDisplayName());
        // Sequence 0 of chapter 0 is expected to hold two videos and no grade. getVideoQuatity and
        // getProblemQuatity are the beans' own spellings.
        ShowSequentialsBean videos = chapters.get(0).getShowSequentialsBean().get(0);
        ShowSequentialsBean exercises = chapters.get(1).getShowSequentialsBean().get(1);
        assertEquals(2, videos.getVideoQuatity());
        assertEquals(false, videos.isGraded());
        assertEquals(3, exercises.getProblemQuatity());
        assertEquals(true, exercises.isGraded());
    }

    @Test
    public void onlyGradedExercisesOfACertificateCourseAskForAPhoto() throws Exception {
        // A true isVerify means the photo step comes first. The third call pairs one course with
        // another course's chapter and sequence, so the server answers through onServerError with
        // code 40405.
        assertEquals(true, problemState(CS101, "cs101-ch2", "cs101-seq3"));
        assertEquals(false, problemState(CS101, "cs101-ch1", "cs101-seq1"));
        assertEquals("server 40405", problemState(MATH201, "cs101-ch2", "cs101-seq3"));
    }

    /**
     * Returns a Boolean on success or "server <code>" on a server error, so one assertEquals
     * covers both outcomes. Other failure callbacks are not overridden and would show up as the
     * "no answer" timeout.
     */
    private Object problemState(String course, String chapter, String sequence) throws InterruptedException {
        ApiManager.getInstance().getProblemStateApi().getProblemState(new HttpHeader(), null, course, chapter, sequence,
                new ProblemStateCallback() {
                    @Override
                    public void onSuccess(ProblemStateBean bean, String tag) {
                        results.add(bean.isVerify());
                    }

                    @Override
                    public void onServerError(int code, String msg, String tag) {
                        results.add("server " + code);
                    }
                });
        return next();
    }

    /**
     * Runs up to 500 rounds: each idles the main looper, which runs any tasks queued on it such as
     * a posted callback, then polls for 10 ms. That gives about five seconds before the
     * AssertionError. Each result is removed as it is returned, so results are consumed in the
     * order they arrived.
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
