/*
 * Exercises search, category filtering, teacher following and collected-course deletion through
 * ApiManager against a course server restarted once for the class. Every helper follows one
 * pattern: send a request whose callback adds its outcome to the results queue, then call next()
 * to pump the main looper and take that outcome. Bean lists are usually mapped to ids so they
 * compare in order. All four tests share one server; only the follow and collect tests change
 * data, and each touches a different list.
 */
package com.peldavan.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.peldavan.net.bean.CategoryFilterReqBean;
import com.peldavan.net.bean.CoursesListBean;
import com.peldavan.net.bean.FocusStaffsDataBean;
import com.peldavan.net.bean.GetAllCoursesDataBean;
import com.peldavan.net.bean.GetSearchResultRequestBean;
import com.peldavan.net.bean.NetMessageDataBean;
import com.peldavan.net.callback.CategoryFilterCoursesCallback;
import com.peldavan.net.callback.CollectCallback;
import com.peldavan.net.callback.CourseCollectListCallback;
import com.peldavan.net.callback.FocusListCallback;
import com.peldavan.net.callback.ResultCallback;
import com.peldavan.net.callback.SearchResultCallback;
import com.peldavan.net.callback.StaffCallback;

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
 * The services of the search, category, followed-items and teacher screens end to end, as those
 * screens call them, against the course server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchAndFocusServicesTest {

    private static final String CS101 = "course-v1:Northbridge+CS101+2024";
    private static final String CS201 = "course-v1:Northbridge+CS201+2026";
    private static final String LIT110 = "course-v1:Eastlake+LIT110+2024";

    /**
     * A new queue per test instance, so one test's leftover results are never read by another.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        CourseServer.startForApp();
    }

    /** Like SearchActivity's search: a word finds the courses that hold it; another finds none. */
    @Test
    public void searchFindsTheCoursesHoldingAWord() {
        // The keyword "Program" is expected to match two courses, in this order. A word found in
        // no course gives an empty list, not an error.
        assertEquals(Arrays.asList(CS101, CS201), search("Program"));
        assertEquals(new ArrayList<String>(), search("zebra"));
    }

    /** Like CategoryListActivity's filter: a category narrows the list, 0 leaves every course. */
    @Test
    public void categoryFilterNarrowsTheList() {
        // Category 0 applies no filter, so all six courses come back. This holds only because
        // filter() asks for up to 10.
        assertEquals(6, filter(0).size());
        // Category 2 is expected to hold exactly these two courses, in this order.
        assertEquals(Arrays.asList("course-v1:Eastlake+MATH201+2024", "course-v1:Eastlake+MATH310+2027"), filter(2));
    }

    /** Following a teacher puts them in the followed teachers (MyFocuseActivity's tab); unfollowing takes them out. */
    @Test
    public void followThenUnfollowATeacher() {
        // Follows staff id 3; the reply is a message bean whose text is checked. The followed list
        // is then fetched separately to confirm the change was stored.
        ApiManager.getInstance().getStaffApi().postStaffFollowWithStaffId(header(), null, null, 3, staff());
        assertEquals("Followed", this.<NetMessageDataBean>next().getMessage());
        assertEquals(Arrays.asList(3), followedStaffs());
        // Unfollows the same staff id. The empty list afterwards shows the follow above was the
        // only one.
        ApiManager.getInstance().getStaffApi().deleteStaffFollowWithStaffId(header(), null, null, 3, staff());
        assertEquals("Unfollowed", this.<NetMessageDataBean>next().getMessage());
        assertEquals(new ArrayList<Integer>(), followedStaffs());
    }

    /** FocusCourseActivity's delete: the collected courses' list drops the deleted one; deleting it again fails. */
    @Test
    public void collectedListDropsADeletedCourse() {
        // Waits for each add's answer before sending the next, so the two adds reach the server in
        // a known sequence.
        for (String id : new String[]{CS101, LIT110}) {
            ApiManager.getInstance().collectApi().addCollect(header(), null, id, new CollectCallback() {
                @Override
                public void onSuccess(String tag) {
                    results.add("collected");
                }
            });
            assertEquals("collected", next());
        }
        assertEquals(Arrays.asList(CS101, LIT110), collected());
        // Deletion takes a list of ids. After the first delete, only LIT110 remains collected.
        ApiManager.getInstance().courseCollectApi().deleteCollect(header(), null, Arrays.asList(CS101), deleted());
        assertEquals("deleted", next());
        assertEquals(Arrays.asList(LIT110), collected());
        // Deleting a course that is no longer collected goes to onError, here with code 40407.
        ApiManager.getInstance().courseCollectApi().deleteCollect(header(), null, Arrays.asList(CS101), deleted());
        assertEquals("error 40407", next());
    }

    // ---------------------------------------------------------------- helpers

    private List<String> search(String word) {
        // The limit of 10 caps the reply. The total passed to the callback is ignored; only the
        // returned beans are mapped to ids.
        GetSearchResultRequestBean bean = new GetSearchResultRequestBean();
        bean.setStrKeyword(word);
        bean.setIntLimit(10);
        ApiManager.getInstance().getSearchRequest().getSearchResult(header(), bean, null, new SearchResultCallback() {
            @Override
            public void onSearchResult(int total, ArrayList<CoursesListBean> courses, String tag) {
                results.add(courses);
            }
        });
        List<String> ids = new ArrayList<String>();
        // The explicit type argument is needed because a for-each header gives the compiler
        // nothing to infer T from.
        for (CoursesListBean course : this.<List<CoursesListBean>>next()) {
            ids.add(course.getStrCourseID());
        }
        return ids;
    }

    private List<String> filter(int categoryId) {
        CategoryFilterReqBean bean = new CategoryFilterReqBean();
        // The limit of 10 caps the filtered page, and the callback's total is not used.
        bean.setLimit(10);
        bean.setCategoryId(categoryId);
        ApiManager.getInstance().getCategoryFilterEngine().getFilteredCourses(header(), null, bean, new CategoryFilterCoursesCallback() {
            @Override
            public void onCoursesLoaded(int total, ArrayList<GetAllCoursesDataBean> courses, String tag) {
                results.add(courses);
            }
        });
        List<String> ids = new ArrayList<String>();
        for (GetAllCoursesDataBean course : this.<List<GetAllCoursesDataBean>>next()) {
            ids.add(course.getStrCoursesID());
        }
        return ids;
    }

    private List<Integer> followedStaffs() {
        ApiManager.getInstance().getFocusApi().getFocusStaffs(header(), null, new FocusListCallback() {
            @Override
            public void onFocusStaffsSuccess(FocusStaffsDataBean bean, String tag) {
                results.add(bean);
            }
        });
        List<Integer> ids = new ArrayList<Integer>();
        // The explicit type argument lets getStaffs() be called on next()'s result. Ids are kept
        // in reply order.
        for (FocusStaffsDataBean.StaffsBean staff : this.<FocusStaffsDataBean>next().getStaffs()) {
            ids.add(staff.getStaff_id());
        }
        return ids;
    }

    private List<String> collected() {
        // Only the returned beans are used; the total given to the callback is ignored.
        ApiManager.getInstance().courseCollectListApi().getCollectList(header(), null, false, 0, 1000,
                new CourseCollectListCallback() {
                    @Override
                    public void onSuccess(int total, ArrayList<CoursesListBean> courses, String tag) {
                        results.add(courses);
                    }
                });
        List<String> ids = new ArrayList<String>();
        for (CoursesListBean course : this.<List<CoursesListBean>>next()) {
            ids.add(course.getStrCourseID());
        }
        return ids;
    }

    /**
     * Maps delete outcomes to "deleted" or "error <code>", so a refused delete can be asserted by
     * its code.
     */
    private ResultCallback deleted() {
        return new ResultCallback() {
            @Override
            public void onSuccess(String tag) {
                results.add("deleted");
            }

            @Override
            public void onError(int code, String msg, String tag) {
                results.add("error " + code);
            }
        };
    }

    /**
     * Follow and unfollow share this callback shape. It queues the message bean so the test can
     * read its text.
     */
    private StaffCallback staff() {
        return new StaffCallback() {
            @Override
            public void getSuccData(NetMessageDataBean bean, String tag) {
                results.add(bean);
            }
        };
    }

    /**
     * A new, empty header for each request; none of these requests set anything on it.
     */
    private static HttpHeader header() {
        return new HttpHeader();
    }

    /** The next result a callback gave, waiting for it while the main looper runs. */
    @SuppressWarnings("unchecked")
    private <T> T next() {
        // Up to 1000 rounds of idling the main looper and a 10 ms poll, which gives the 10 s in
        // the message. The unchecked cast moves a type mismatch to the caller as a
        // ClassCastException.
        try {
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Object result = results.poll(10, TimeUnit.MILLISECONDS);
                if (result != null) {
                    return (T) result;
                }
            }
        } catch (InterruptedException e) {
            // Turns an interrupt into an AssertionError so the helpers need not declare
            // InterruptedException.
            throw new AssertionError(e);
        }
        throw new AssertionError("no callback within 10 s");
    }
}
