package com.peldavan.mobile.gui;

import static com.peldavan.mobile.gui.CourseScreens.findText;
import static com.peldavan.mobile.gui.CourseScreens.idle;
import static com.peldavan.mobile.gui.CourseScreens.logOut;
import static com.peldavan.mobile.gui.CourseScreens.settle;
import static com.peldavan.mobile.gui.CourseScreens.waitForText;
import static com.peldavan.mobile.gui.CourseScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peldavan.base.AsyncRequest;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.interfaces.DrawerMenuImpl;
import com.peldavan.net.bean.StaffDataBean;

import courseserver.CourseServer;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The search, category, organisation, teacher and followed-course screens, driven as a person
 * would with the course server's stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFocusScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        CourseServer.startForApp();
    }

    @Test
    public void searchShowsTheCoursesHoldingAWordAndNothingForAnother() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
        type(search, "program");
        assertNotNull(waitForText(search, "Introduction to Programming"));
        assertNotNull(waitForText(search, "Data Structures"));
        assertNull(findText(search, "Linear Algebra"));

        type(search, "zebra");
        for (int i = 0; i < 20; i++) {
            idle();
        }
        assertNotNull(findText(search, search.getString(R.string.text_search_result)));
        ListView results = (ListView) search.findViewById(R.id.linearlyt_search_result);
        assertEquals(0, results.getAdapter().getCount() - results.getFooterViewsCount());
    }

    @Test
    public void popularCoursesAreTheHotCoursesTheDiscoverPageFetched() {
        logOut(); // the home's drawer reads the logged-in user's stored row, which this test has none of
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(waitForText(home, home.getString(R.string.title_hot_courses)));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertNotNull(waitForText(search, "Data Structures"));
        assertNotNull(findText(search, "Introduction to Programming"));
    }

    /** The hot keywords are the categories' names: one finds its category's courses. */
    @Test
    public void aHotKeywordFindsItsCategorysCourses() {
        SearchWithTagNewActivity search = Robolectric.buildActivity(SearchWithTagNewActivity.class).setup().get();
        waitForText(search, "Mathematics").performClick();
        assertNotNull(waitForText(search, "Linear Algebra"));
        assertNotNull(findText(search, "Probability"));
        assertNull(findText(search, "Introduction to Programming"));
    }

    @Test
    public void aCategoryNarrowsTheCourseList() {
        CategoryListActivity all = Robolectric.buildActivity(CategoryListActivity.class, category(false)).setup().get();
        assertNotNull(waitForText(all, "Introduction to Programming"));

        CategoryListActivity maths = Robolectric.buildActivity(CategoryListActivity.class, category(true)).setup().get();
        assertNotNull(waitForText(maths, "Probability"));
        assertNotNull(findText(maths, "Linear Algebra"));
        assertNull(findText(maths, "Introduction to Programming"));
    }

    /** A page of the category list's courses that fails to come is asked for again at the next scroll to its foot. */
    @Test
    public void aFailedPageOfTheCategoryListComesAtTheNextScroll() throws Exception {
        CourseServer.startForApp().stop();
        try {
            addCourses(12); // 18 courses in all: a page of 10 and one of 8
            CategoryListActivity page = Robolectric.buildActivity(CategoryListActivity.class, category(false)).setup().get();
            final ListView list = (ListView) page.findViewById(R.id.listv_cat_list);
            waitUntil(() -> list.getCount() == 11); // the first page and the footer
            settle();

            CourseServer.startForApp().stop();
            scrollToTheFoot(page, list);
            settle();
            assertNull(findText(page, page.getString(R.string.text_search_loading_more)));
            CourseServer.startForApp();
            addCourses(12);
            scrollToTheFoot(page, list);
            settle();
            assertEquals(19, list.getCount());
        } finally {
            CourseServer.startForApp().stop(); // the next test gets the seed's data again
            CourseServer.startForApp();
        }
    }

    /** An organisation found in the search opens its page, whose category filter lists that category's courses. */
    @Test
    public void anOrganisationsPageFiltersItsCoursesByCategory() throws Exception {
        SearchCollegesActivity search = Robolectric.buildActivity(SearchCollegesActivity.class).setup().get();
        ((View) waitForText(search, "Northbridge University").getParent().getParent()).performClick();
        OrgCourseListActivity page = Robolectric.buildActivity(OrgCourseListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        assertNotNull(waitForText(page, "Drawing from Life"));
        assertNotNull(findText(page, "Introduction to Programming"));
        settle(); // the organisation's own answer, which holds its categories, comes apart from its courses
        page.findViewById(R.id.tv_org_follow).performClick();
        settle(); // the follow's answer reloads the organisation, and with it its categories
        assertEquals("121", ((TextView) page.findViewById(R.id.tv_follow_num)).getText().toString());

        page.findViewById(R.id.cbSelectCategory).performClick();
        assertNotNull(waitForText(page, "Computer Science"));
        waitForText(page, "Arts").performClick();
        for (int i = 0; i < 500 && findText(page, "Introduction to Programming") != null; i++) {
            idle();
        }
        assertNull(findText(page, "Introduction to Programming"));
        assertNull(findText(page, "Data Structures"));
        assertNotNull(waitForText(page, "Drawing from Life"));
    }

    /** Scrolling about at the foot of an organisation's courses asks once for each next page, and no further. */
    @Test
    public void scrollingAtTheFootOfAnOrganisationsCoursesAsksOnceForEachPage() throws Exception {
        CourseServer.startForApp().stop();
        try {
            addCourses(12); // Northbridge then has 15: a page of 10 and one of 5
            OrgCourseListActivity page = Robolectric.buildActivity(OrgCourseListActivity.class,
                    new Intent().putExtra("org_id", 1).putExtra("org_name", "Northbridge University")).setup().get();
            final RecyclerView list = (RecyclerView) page.findViewById(R.id.org_course_list);
            waitUntil(() -> list.getAdapter().getItemCount() == 12); // the head, the first page and the footer
            settle();
            long sent = requestsSent();
            for (int flick = 0; flick < 3; flick++) {
                for (int i = 0; i < 5; i++) { // each answer comes only after all five scrolls
                    findText(page, ""); // lays the page out, as a frame would
                    list.scrollBy(0, 100000);
                    list.scrollBy(0, -10);
                }
                settle();
            }
            assertEquals(17, list.getAdapter().getItemCount());
            assertEquals(2, requestsSent() - sent); // page 2, and page 3 which is empty
        } finally {
            CourseServer.startForApp().stop(); // the next test gets the seed's data again
            CourseServer.startForApp();
        }
    }

    /** A category whose courses the server fails to send stops the page's spinner. */
    @Test
    public void aFailedCategoryOnAnOrganisationsPageStopsTheSpinner() throws Exception {
        OrgCourseListActivity page = Robolectric.buildActivity(OrgCourseListActivity.class,
                new Intent().putExtra("org_id", 1).putExtra("org_name", "Northbridge University")).setup().get();
        assertNotNull(waitForText(page, "Drawing from Life"));
        settle(); // the organisation's answer holds the categories
        CourseServer.startForApp().stop();
        try {
            page.findViewById(R.id.cbSelectCategory).performClick();
            waitForText(page, "Arts").performClick();
            settle();
            assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.swipe_layout)).isRefreshing());
        } finally {
            CourseServer.startForApp();
        }
    }

    @Test
    public void followThenUnfollowATeacher() throws Exception {
        StaffDataBean.StaffsBean staff = new StaffDataBean.StaffsBean();
        staff.setStaff_id(3);
        staff.setName("Mei Sato");
        Intent intent = new Intent().putExtra("staff_bean", staff);
        StaffCourseListActivity page = Robolectric.buildActivity(StaffCourseListActivity.class, intent).setup().get();
        JsonArray followed = CourseServer.startForApp().data().getAsJsonObject("user").getAsJsonArray("followed_staffs");
        TextView follow = (TextView) page.findViewById(R.id.tv_staff_follow);
        assertNotNull(waitForText(page, "Mei Sato"));

        follow.performClick();
        assertNotNull(waitForText(page, "已关注"));
        assertEquals(1, followed.size());
        settle(); // the page reloads the teacher after a follow; its answer is let in before the unfollow
        follow.performClick();
        assertNotNull(waitForText(page, "关注"));
        assertEquals(0, followed.size());
    }

    @Test
    public void aTeacherUnfollowedOnItsPageLeavesTheFollowedList() throws Exception {
        JsonArray followed = CourseServer.startForApp().data().getAsJsonObject("user").getAsJsonArray("followed_staffs");
        followed.add(3);
        ActivityController<MyFocuseActivity> controller = Robolectric.buildActivity(MyFocuseActivity.class, new Intent()).setup();
        MyFocuseActivity focus = controller.get();
        ((View) waitForText(focus, "老师").getParent()).performClick();
        ((View) waitForText(focus, "Mei Sato").getParent().getParent()).performClick();
        Intent teacher = shadowOf(focus).getNextStartedActivity();
        controller.pause().stop();

        StaffCourseListActivity page = Robolectric.buildActivity(StaffCourseListActivity.class, teacher).setup().get();
        TextView follow = waitForText(page, "已关注");
        settle();
        follow.performClick();
        assertNotNull(waitForText(page, "关注"));
        assertEquals(0, followed.size());

        controller.restart().resume();
        for (int i = 0; i < 500 && findText(focus, "Mei Sato") != null; i++) {
            idle();
        }
        assertNull(findText(focus, "Mei Sato"));
    }

    @Test
    public void theFollowedCoursesListDropsADeletedCourse() throws Exception {
        JsonArray collected = new JsonArray();
        collected.add("course-v1:Northbridge+CS101+2024");
        collected.add("course-v1:Eastlake+LIT110+2024");
        CourseServer.startForApp().data().getAsJsonObject("user").add("collected", collected);
        BaseApplication.accessToken = "token-10001";
        BaseApplication.setUid("10001");

        FocusCourseActivity focus = Robolectric.buildActivity(FocusCourseActivity.class).setup().get();
        TextView poetry = waitForText(focus, "Reading Modern Poetry");
        assertNotNull(poetry);
        assertNotNull(findText(focus, "Introduction to Programming"));

        focus.onOptionsItemSelected(new RoboMenuItem(DrawerMenuImpl.CODE_EDIT));
        idle();
        View row = (View) waitForText(focus, "Introduction to Programming").getParent().getParent();
        ((CheckBox) row.findViewById(R.id.chx_focus_course_select)).performClick();
        focus.findViewById(R.id.bt_focus_confirm_del).performClick();

        for (int i = 0; i < 500 && findText(focus, "Introduction to Programming") != null; i++) {
            idle();
        }
        assertNull(findText(focus, "Introduction to Programming"));
        assertNotNull(findText(focus, "Reading Modern Poetry"));
        assertEquals(1, collected.size());
    }

    // ---------------------------------------------------------------- helpers

    private static Intent category(boolean fromHome) {
        return new Intent().putExtra("category_id", 2).putExtra("category_title", "Mathematics")
                .putExtra("from_home_category", fromHome);
    }

    /** Shows the list's last row and stops there, as a fling to the foot does. */
    private static void scrollToTheFoot(CategoryListActivity page, ListView list) {
        list.setSelection(list.getCount() - 1);
        findText(page, ""); // lays the page out, as a frame would
        page.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Adds courses to Northbridge University (organisation 1), copies of its first. */
    private static void addCourses(int count) throws Exception {
        JsonArray courses = CourseServer.startForApp().data().getAsJsonArray("courses");
        JsonObject first = courses.get(0).getAsJsonObject();
        for (int i = 1; i <= count; i++) {
            JsonObject course = first.deepCopy();
            course.addProperty("id", "course-v1:Northbridge+EX" + i + "+2024");
            course.addProperty("title", "Extra Course " + i);
            courses.add(course);
        }
    }

    /** How many requests the app has sent through AsyncRequest so far. */
    private static long requestsSent() throws Exception {
        Field field = AsyncRequest.class.getDeclaredField("executor");
        field.setAccessible(true);
        return ((ThreadPoolExecutor) field.get(null)).getTaskCount();
    }

    /** Types a word into the search bar and presses its search button. */
    private static void type(Activity activity, String word) {
        ((EditText) activity.findViewById(R.id.edt_menu_search)).setText(word);
        activity.findViewById(R.id.imgbt_menu_search).performClick();
    }
}
