/*
 * Drives the all-courses and specialization services through ApiManager and checks which course
 * ids come back, and in what order. Each request's callback puts the reply bean in the results
 * queue, and next() pumps the main looper until that bean arrives. ids() flattens course beans to
 * their id strings so whole lists can be compared with assertEquals. The server is restarted once
 * for the class.
 */
package com.peldavan.net.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.peldavan.net.bean.GetAllCoursesBean;
import com.peldavan.net.bean.GetAllCoursesDataBean;
import com.peldavan.net.bean.GetAllCoursesRequestBean;
import com.peldavan.net.bean.GetSpecializationDataBean;
import com.peldavan.net.callback.AllCoursesCallback;
import com.peldavan.net.callback.SpecializationCallback;

import courseserver.CourseServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
 * The all-courses and specialization services end to end, as SpecializationCourseListActivity and
 * SelfPacedActivity call them, against the course server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgrammeServicesTest {

    private static final String CS101 = "course-v1:Northbridge+CS101+2024";
    private static final String CS201 = "course-v1:Northbridge+CS201+2026";

    /**
     * A new queue per test instance, so each test reads only its own replies.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        CourseServer.startForApp();
    }

    /** A category's courses (the specialization list), then only its self-paced ones (SelfPacedActivity). */
    @Test
    public void allCoursesOfACategoryAndCourseType() {
        // Course type -1 returns both of category 1's courses, while 1 keeps only the self-paced
        // one. Comparing lists also fixes the order the server returns them in.
        assertEquals(Arrays.asList(CS101, CS201), allCourses(1, -1));
        assertEquals(Arrays.asList(CS101), allCourses(1, 1));
        // Category 3 with course type 1 is expected to yield exactly one course.
        assertEquals(Arrays.asList("course-v1:Eastlake+LIT110+2024"), allCourses(3, 1));
    }

    /** Without an id the hot specialization comes: the one whose courses are enrolled in most. */
    @Test
    public void hotSpecializationWithItsCourses() {
        // Passing id 0 is what selects the hot specialization here. The test expects id 31 with
        // its two courses in this order.
        ApiManager.getInstance().getSpecializationApi().getSpecializationData(new HttpHeader(), 0, null,
                new SpecializationCallback() {
                    @Override
                    public void onSuccess(GetSpecializationDataBean bean, String tag) {
                        results.add(bean);
                    }
                });
        GetSpecializationDataBean bean = next();
        assertEquals(31, bean.getIntID());
        assertEquals("Programming from the ground up", bean.getStrTitle());
        assertEquals(Arrays.asList(CS101, CS201), ids(bean.getListCourses()));
    }

    // ---------------------------------------------------------------- helpers

    private List<String> allCourses(int categoryId, int courseType) {
        // A limit of 1000 is far above the course counts these tests expect, so no page boundary
        // cuts the list. The category goes in as a one-element string list; for example, 1 becomes
        // "1".
        GetAllCoursesRequestBean bean = new GetAllCoursesRequestBean();
        bean.setIntLimit(1000);
        bean.setIntCourseType(courseType);
        bean.setCategoriesList(new ArrayList<String>(Arrays.asList("" + categoryId)));
        ApiManager.getInstance().getAllCoursesApi().getAllCourses(new HttpHeader(), null, bean,
                new AllCoursesCallback() {
                    @Override
                    public void onSuccess(GetAllCoursesBean bean, String tag) {
                        results.add(bean);
                    }
                });
        // T is inferred from the assignment. A reply with no data list becomes an empty list, so a
        // category without courses compares equal to an empty list instead of throwing.
        GetAllCoursesBean reply = next();
        return reply.getGetAllCoursesDataBean() == null ? new ArrayList<String>()
                : ids(reply.getGetAllCoursesDataBean());
    }

    /**
     * Copies ids in list order, so assertions check order as well as members.
     */
    private static List<String> ids(List<GetAllCoursesDataBean> courses) {
        List<String> ids = new ArrayList<String>();
        for (GetAllCoursesDataBean course : courses) {
            ids.add(course.getStrCoursesID());
        }
        return ids;
    }

    /** The next result a callback gave, waiting for it while the main looper runs. */
    @SuppressWarnings("unchecked")
    private <T> T next() {
        // Up to 1000 rounds of idling the main looper, which runs tasks queued there such as
        // posted callbacks, each followed by a 10 ms poll; that is the 10 s in the message. The
        // unchecked cast means a wrong expected type fails with ClassCastException at the caller.
        try {
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Object result = results.poll(10, TimeUnit.MILLISECONDS);
                if (result != null) {
                    return (T) result;
                }
            }
        } catch (InterruptedException e) {
            // An interrupt becomes an AssertionError, so the helpers can call next() without
            // declaring InterruptedException.
            throw new AssertionError(e);
        }
        throw new AssertionError("no callback within 10 s");
    }
}
