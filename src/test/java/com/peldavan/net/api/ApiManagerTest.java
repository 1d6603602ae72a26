/*
 * Drives the app's API services through ApiManager against the server that
 * CourseServer.startForApp() runs, and checks what reaches each callback. Every callback pushes
 * its outcome onto the shared results queue: a bean, a status string, a boolean, or a tagged code
 * such as "exception 700". next() takes one item at a time while pumping the main looper, so each
 * request must be followed by one next() before the following call, or replies pair up with the
 * wrong request. The error tests check that a failure lands on one callback method and that
 * nothing else is queued.
 */
package com.peldavan.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peldavan.net.bean.CourseRemindBean;
import com.peldavan.net.bean.CourseWithCategoryBean;
import com.peldavan.net.bean.NetMessageDataBean;
import com.peldavan.net.bean.OrgCourseDataBean;
import com.peldavan.net.bean.SettingBean;
import com.peldavan.net.bean.StaffDetailCourseListBean;
import com.peldavan.net.bean.StaffDetailDataBean;
import com.peldavan.net.callback.AppSettingCallback;
import com.peldavan.net.callback.CourseChapterFreeCallback;
import com.peldavan.net.callback.OrgListener;
import com.peldavan.net.callback.RemindCallback;
import com.peldavan.net.callback.StaffCallback;
import com.peldavan.net.interf.impl.GetRemindImpl;

import courseserver.CourseServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import netutils.http.HttpHeader;
import netutils.httpclient.core.HttpRequestException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The request pipeline end to end, as the screens call it: ApiManager's services, their Impls,
 * RequestEngine, the HTTP client and ParserEngine, against the course server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiManagerTest {

    /**
     * Course ids expected in the server's data; the assertions below rely on CS101 being paid with
     * a free chapter "cs101-ch1", and on staff 1 teaching it.
     */
    private static final String CS101 = "course-v1:Northbridge+CS101+2024";
    private static final String MATH201 = "course-v1:Eastlake+MATH201+2024";

    /**
     * Shared by every callback and drained by next(); a blocking queue lets next() wait with a
     * timeout while callbacks add to it from whatever thread delivers them.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        // This second start leaves the server running for every test in the class.
        CourseServer.startForApp();
    }

    @Test
    public void settingsAreStoredAndReadBack() {
        // The value "0" should read back as "off" and "1" as "on", so the test checks both the
        // stored value and how it is reported.
        ApiManager.getInstance().getSettingApi().postAppSetting(header(), null, null, "wifi_download", "0", setting());
        // The type of posted comes from the assignment, because next() is generic and its cast
        // unchecked.
        SettingBean posted = next();
        assertEquals("success", posted.getMessage());
        ApiManager.getInstance().getSettingApi().getAppSetting(header(), null, null, "wifi_download", setting());
        // An explicit type argument is needed here because the result goes straight into a call,
        // where Java cannot infer T.
        assertEquals("off", this.<SettingBean>next().getSwitchX());
        ApiManager.getInstance().getSettingApi().postAppSetting(header(), null, null, "wifi_download", "1", setting());
        // Drains the post's reply so the next next() gets the read and not this reply.
        next();
        ApiManager.getInstance().getSettingApi().getAppSetting(header(), null, null, "wifi_download", setting());
        assertEquals("on", this.<SettingBean>next().getSwitchX());
    }

    @Test
    public void remindersSwitchOffAndOn() {
        // Changes go through remindService() and status reads through getRemindApi(), so the test
        // exercises both accessors.
        ApiManager.getInstance().remindService().getRemind(header(), null, null, GetRemindImpl.TYPE_CLOSE_COURSEREMIND, remind());
        // A switch change reports through onChangeSuccess, queued as "changed"; a status read
        // reports the status string itself.
        assertEquals("changed", next());
        ApiManager.getInstance().getRemindApi().getRemind(header(), null, null, GetRemindImpl.TYPE_REMINDSWITCH, remind());
        assertEquals("off", next());
        ApiManager.getInstance().remindService().getRemind(header(), null, null, GetRemindImpl.TYPE_OPEN_COURSEREMIND, remind());
        assertEquals("changed", next());
        ApiManager.getInstance().getRemindApi().getRemind(header(), null, null, GetRemindImpl.TYPE_REMINDSWITCH, remind());
        assertEquals("on", next());
    }

    @Test
    public void oneCoursesRemindersOpenAndClose() {
        // The per-course variants take the course id as an extra argument.
        ApiManager.getInstance().remindService().getRemind(header(), null, null, GetRemindImpl.TYPE_ITEM_OPEN_COURSEREMIND, MATH201, remind());
        assertEquals("changed", next());
        ApiManager.getInstance().remindService().getRemind(header(), null, null, GetRemindImpl.TYPE_COURSEREMIND, remind());
        // TYPE_COURSEREMIND returns the course list with a reminded flag for each course, which
        // reminded() searches.
        assertTrue(reminded(this.<CourseRemindBean>next(), MATH201));
        ApiManager.getInstance().remindService().getRemind(header(), null, null, GetRemindImpl.TYPE_ITEM_CLOSE_COURSEREMIND, MATH201, remind());
        assertEquals("changed", next());
        ApiManager.getInstance().remindService().getRemind(header(), null, null, GetRemindImpl.TYPE_COURSEREMIND, remind());
        assertFalse(reminded(this.<CourseRemindBean>next(), MATH201));
    }

    @Test
    public void freeCheckTellsAPaidCourseFromItsFreeChapter() {
        ApiManager.getInstance().getFreeCheckApi().getCourseIsFree(header(), CS101, free());
        // assertEquals compares against the boxed Boolean that the callback queued.
        assertEquals(false, next());
        ApiManager.getInstance().getCourseFreeApi().getCourseChapterIsFree(header(), CS101, "cs101-ch1", free());
        assertEquals(true, next());
    }

    @Test
    public void orgPageAndItsCoursesOfOneCategory() {
        // The org id is a String here, while the follow calls take it as an int.
        ApiManager.getInstance().getOrgApi().getOrgCourseData(header(), null, null, "2", org());
        OrgCourseDataBean page = next();
        assertEquals("Eastlake College", page.getName());
        assertEquals(2, page.getCategories().size());
        ApiManager.getInstance().getOrgApi().getCourseWithCategoryData(header(), null, null, 1, 10, "2", "Literature", org());
        CourseWithCategoryBean courses = next();
        // Exactly one course of org 2 falls in the Literature category, and its title is checked.
        assertEquals(1, courses.getTotal());
        assertEquals("Reading Modern Poetry", courses.getCourses().get(0).getTitle());
    }

    @Test
    public void staffPageAndCourses() {
        ApiManager.getInstance().getStaffApi().getStaffDataWithId(header(), null, null, 3, staff());
        assertEquals("Mei Sato", this.<StaffDetailDataBean>next().getName());
        ApiManager.getInstance().getStaffApi().getStaffCoursesDataWithId(header(), null, null, 1, 10, 1, staff());
        StaffDetailCourseListBean courses = next();
        assertEquals(1, courses.getTotal());
        assertEquals(CS101, courses.getCourses().get(0).getCourse_id());
    }

    @Test
    public void followsAreRecorded() {
        ApiManager.getInstance().getOrgApi().getOrgCourseData(header(), null, null, "1", org());
        // Read before following, so the count check is relative and holds whatever earlier tests
        // did to org 1.
        int followers = this.<OrgCourseDataBean>next().getFavor_count();
        ApiManager.getInstance().getOrgApi().postOrgFollowWithOrgId(header(), null, null, 1, org());
        assertEquals("Followed", this.<NetMessageDataBean>next().getMessage());
        ApiManager.getInstance().getOrgApi().getOrgCourseData(header(), null, null, "1", org());
        OrgCourseDataBean followed = next();
        assertTrue(followed.isHas_favored());
        // One follow must add exactly one to favor_count.
        assertEquals(followers + 1, followed.getFavor_count());
        ApiManager.getInstance().getOrgApi().deleteOrgFollowWithOrgId(header(), null, null, 1, org());
        // Unfollowing puts org 1 back for later tests; its reply is only drained.
        next();

        // The staff follow is checked through has_favored alone, before and after the unfollow.
        ApiManager.getInstance().getStaffApi().postStaffFollowWithStaffId(header(), null, null, 2, staff());
        next();
        ApiManager.getInstance().getStaffApi().getStaffDataWithId(header(), null, null, 2, staff());
        assertTrue(this.<StaffDetailDataBean>next().isHas_favored());
        ApiManager.getInstance().getStaffApi().deleteStaffFollowWithStaffId(header(), null, null, 2, staff());
        next();
        ApiManager.getInstance().getStaffApi().getStaffDataWithId(header(), null, null, 2, staff());
        assertFalse(this.<StaffDetailDataBean>next().isHas_favored());
    }

    /** The error reply of an unknown id reaches the name NCourseDetailActivity overrides. */
    @Test
    public void errorReplyReachesOnServerError() {
        // The server does not know this id, and its error reply, code 40401, must arrive at
        // onServerError.
        ApiManager.getInstance().getCourseFreeApi().getCourseIsFree(header(), "course-v1:None+X0+2024",
                new CourseChapterFreeCallback() {
                    // Each method queues a distinct tag, so the assertion shows which path the
                    // error took.
                    @Override
                    public void onFailure(int code, String msg, String tag) {
                        results.add("failure");
                    }

                    @Override
                    public void onAuthError(int code, String msg, String tag) {
                        results.add("auth");
                    }

                    @Override
                    public void onServerError(int code, String msg, String tag) {
                        results.add("server " + code);
                    }
                });
        assertEquals("server 40401", next());
        // Nothing else was queued, so the error was reported once and through one method only.
        assertTrue(results.isEmpty());
    }

    /** A teacher's page the app can't read (a count that isn't a number) reaches getExceptionData. */
    @Test
    public void parseFailureReachesGetExceptionData() throws Exception {
        // favor_count set to a string that is not a number is what keeps this reply from being
        // read into StaffDetailDataBean.
        JsonObject teacher = new JsonObject();
        teacher.addProperty("id", 99);
        teacher.addProperty("name", "Unreadable");
        teacher.addProperty("favor_count", "many");
        // Adds the teacher directly to the running server's data, so the request for id 99 finds
        // it.
        JsonArray teachers = CourseServer.startForApp().data().getAsJsonArray("teachers");
        teachers.add(teacher);
        try {
            ApiManager.getInstance().getStaffApi().getStaffDataWithId(header(), null, null, 99, staff());
            // The unreadable reply must arrive at getExceptionData with code 700, and nowhere
            // else.
            assertEquals("exception 700", next());
            assertTrue(results.isEmpty());
        } finally {
            // Removed in finally so later tests that read the teacher list never see it, even if
            // an assertion failed.
            teachers.remove(teacher);
        }
    }

    @Test
    public void failedConnectionReachesOnFailure() throws Exception {
        // With the server stopped the connection fails, and that must reach onFailure with
        // HttpRequestException.OTHER_EXCEPTION.
        CourseServer.startForApp().stop();
        try {
            ApiManager.getInstance().getSettingApi().getAppSetting(header(), null, null, "hd_video", setting());
            assertEquals("failure " + HttpRequestException.OTHER_EXCEPTION, next());
            assertTrue(results.isEmpty());
        } finally {
            // Restarted even when an assertion fails, because the later tests need the server.
            CourseServer.startForApp();
        }
    }

    // ---------------------------------------------------------------- helpers

    private static HttpHeader header() {
        // A new, empty header for each request.
        return new HttpHeader();
    }

    /** The next result a callback gave, waiting for it while the main looper runs. */
    @SuppressWarnings("unchecked")
    private <T> T next() {
        try {
            // 1000 rounds of a 10 ms poll give the 10-second limit; each round first idles the
            // main looper so that callbacks posted to it can run.
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Object result = results.poll(10, TimeUnit.MILLISECONDS);
                if (result != null) {
                    // After a result arrives, wait 50 ms and idle again so that a second callback
                    // from the same request also reaches the queue; the isEmpty checks in the
                    // error tests depend on this.
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                    return (T) result;
                }
            }
        } catch (InterruptedException e) {
            // An interruption fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
        throw new AssertionError("no callback within 10 s");
    }

    /**
     * Collects the ids of courses flagged as reminded and checks whether courseId is among them; a
     * course missing from the list counts as not reminded.
     */
    private static boolean reminded(CourseRemindBean bean, String courseId) {
        List<String> reminded = new ArrayList<String>();
        for (CourseRemindBean.CoursesBean course : bean.getCourses()) {
            if (course.isIs_reminded()) {
                reminded.add(course.getCourse_id());
            }
        }
        return reminded.contains(courseId);
    }

    /** Like SettingActivity's: failure, error and exception. */
    private AppSettingCallback setting() {
        // Success queues the bean itself; failure and exception queue their codes with distinct
        // prefixes.
        return new AppSettingCallback() {
            @Override
            public void onSuccess(SettingBean bean, String tag) {
                results.add(bean);
            }

            @Override
            public void onFailure(int code, String msg, String tag) {
                results.add("failure " + code);
            }

            @Override
            public void onException(int code, String msg, String tag) {
                results.add("exception " + code);
            }
        };
    }

    /**
     * Two onSuccess overloads: a status string for switch reads and a bean for the course list.
     */
    private RemindCallback remind() {
        return new RemindCallback() {
            @Override
            public void onSuccess(String status, String tag) {
                results.add(status);
            }

            @Override
            public void onSuccess(CourseRemindBean bean, String tag) {
                results.add(bean);
            }

            @Override
            public void onChangeSuccess() {
                results.add("changed");
            }

            @Override
            public void onError(int code, String msg, String tag) {
                // The "error" prefix differs from "failure", so a reply that takes the wrong path
                // shows in the assertion.
                results.add("error " + code);
            }
        };
    }

    /**
     * isFree is boxed to a Boolean when it goes into the queue.
     */
    private CourseChapterFreeCallback free() {
        return new CourseChapterFreeCallback() {
            @Override
            public void onSuccess(boolean isFree, String msg, String tag) {
                results.add(isFree);
            }

            @Override
            public void onError(int code, String msg, String tag) {
                results.add("error " + code);
            }
        };
    }

    /** Like OrgCourseListActivity's: getSuccData for each reply, get*Data for the errors. */
    private OrgListener org() {
        // Each of the three success overloads queues its bean; getErrData is tagged "failure" and
        // getParserErrData "error", so every path can be told apart.
        return new OrgListener() {
            @Override
            public void getSuccData(CourseWithCategoryBean bean, String tag) {
                results.add(bean);
            }

            @Override
            public void getSuccData(OrgCourseDataBean bean, String tag) {
                results.add(bean);
            }

            @Override
            public void getSuccData(NetMessageDataBean bean, String tag) {
                results.add(bean);
            }

            @Override
            public void getErrData(int code, String msg, String tag) {
                results.add("failure " + code);
            }

            @Override
            public void getParserErrData(int code, String msg, String tag) {
                results.add("error " + code);
            }

            @Override
            public void getExceptionData(int code, String msg, String tag) {
                results.add("exception " + code);
            }
        };
    }

    /** Like StaffCourseListActivity's. */
    private StaffCallback staff() {
        // Uses the same tags as org(), so staff and org errors read the same way in assertions.
        return new StaffCallback() {
            @Override
            public void getSuccData(StaffDetailCourseListBean bean, String tag) {
                results.add(bean);
            }

            @Override
            public void getSuccData(StaffDetailDataBean bean, String tag) {
                results.add(bean);
            }

            @Override
            public void getSuccData(NetMessageDataBean bean, String tag) {
                results.add(bean);
            }

            @Override
            public void getErrData(int code, String msg, String tag) {
                results.add("failure " + code);
            }

            @Override
            public void getParserErrData(int code, String msg, String tag) {
                results.add("error " + code);
            }

            @Override
            public void getExceptionData(int code, String msg, String tag) {
                results.add("exception " + code);
            }
        };
    }
}
