/*
 * Checks the table beans against the store that AppInitializer opens before each test and
 * DBUtils.dbClose closes after it. Each test writes through one bean and reads back through new
 * instances, so what is checked comes from the store rather than from the object that wrote it.
 * The cases cover upsert by a key column, flag-only deletion, a join between the course and
 * collection tables, and deleting every row. They also cover updates of a few fields that keep the
 * other columns, and change notices delivered through a Handler on the main looper.
 */
package db.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.peldavan.mediaplayer.bean.TableDownloadBean;
import com.peldavan.mobile.bean.CourseBean;
import com.peldavan.mobile.bean.CourseFocusBean;
import com.peldavan.mobile.bean.newtable.TableBound3Oauth;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.bean.newtable.TableCourseCollect;
import com.peldavan.mobile.bean.newtable.TableReadChapter;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.bean.table.TableCategoryBean;
import com.peldavan.mobile.bean.table.TableCourseCollectBean;

import base.CustomApplication;
import config.bean.AppInitializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The object store through the app's table beans: upserts, queries, joins, deleting all rows and
 * change notices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDbBeanTest {

    @Before
    public void setUp() {
        // The static context is assigned before init runs, so anything that reads it during init
        // finds the Robolectric application.
        CustomApplication.context = RuntimeEnvironment.getApplication();
        AppInitializer.init(RuntimeEnvironment.getApplication(), "test");
    }

    @After
    public void tearDown() {
        // The store is closed after every test, so the next test's init opens it again.
        DBUtils.dbClose();
    }

    @Test
    public void readChapterUpsertKeepsOneRowPerKeyAndQueriesBack() {
        TableReadChapter table = new TableReadChapter();
        // Writing the same user, course and chapter twice must still report success and keep one
        // row.
        assertTrue(table.updateReadChapter("u1", "c1", "ch1"));
        assertTrue(table.updateReadChapter("u1", "c1", "ch1"));
        // A different chapter for the same user and course adds a second row, and u2's write adds
        // a third.
        assertTrue(table.updateReadChapter("u1", "c1", "ch2"));
        assertTrue(table.updateReadChapter("u2", "c1", "ch3"));

        // The map is keyed by chapter id for u1 in c1, giving ch1 and ch2, with ch1 mapped to 1.
        HashMap<String, Integer> read = new TableReadChapter().getChapterStateMap("u1", "c1");
        assertEquals(2, read.size());
        assertEquals(Integer.valueOf(1), read.get("ch1"));
        // With null for every argument, the query reads all rows, giving 3 rather than 4 because
        // the repeated ch1 write updated in place.
        assertEquals(3, new TableReadChapter().query(null, null, null, null, null, null).size());
    }

    /** TableCategoryBean names the collected courses' table too, and has no columns of its own. */
    @Test
    public void aBeanGetsItsColumnsInATableAnotherBeanMadeFirst() {
        // This query runs first, and an empty result is expected from the table that the category
        // bean opens.
        assertEquals(0, new TableCategoryBean().query(null, null, null, null, null, null).size());
        CourseBean course = new CourseBean();
        course.setStrID("c1");
        // The save must succeed in that same table, which now has to gain the collect bean's
        // columns.
        assertTrue(new TableCourseCollectBean().save("u1", course));
        assertTrue(new TableCourseCollectBean().isCollected("u1", "c1"));
    }

    /** Removing a collected course only flags its row. */
    @Test
    public void aCollectedCourseFlaggedAsDeletedIsNoLongerCollected() {
        CourseBean course = new CourseBean();
        course.setStrID("c1");
        // The same CourseBean is reused with a new id, so u1 ends up with two saved rows, c1 and
        // c2.
        new TableCourseCollectBean().save("u1", course);
        course.setStrID("c2");
        new TableCourseCollectBean().save("u1", course);
        // Passing true flags c1, and isCollected and findByUid then both leave flagged rows out,
        // so only c2 is returned.
        assertTrue(new TableCourseCollectBean().updateOne("u1", "c1", true));

        assertFalse(new TableCourseCollectBean().isCollected("u1", "c1"));
        List<CourseBean> collected = new TableCourseCollectBean().findByUid("u1");
        assertEquals(1, collected.size());
        assertEquals("c2", collected.get(0).getStrID());
    }

    @Test
    public void joinSplicesItsArgumentsAndReturnsTheUsersCourses() {
        TableCourse course = new TableCourse();
        course.courseID = "cs101";
        course.courseName = "Algorithms";
        course.setUnionKey();
        TableCourse other = new TableCourse();
        other.courseID = "ma201";
        other.courseName = "Calculus";
        other.setUnionKey();
        List<TableCourse> courses = new ArrayList<TableCourse>();
        Collections.addAll(courses, course, other);
        // insertAll keys on the course id column and returns the count written, which is 2 when
        // inserting.
        assertEquals(2, DBUtils.insertAll(courses, TableCourse.COLUMN_COURSE_ID));
        // a second write of the same courses updates them in place
        course.courseName = "Algorithms II";
        // The same two ids match existing rows, so the count is again 2 and the changed name
        // replaces the old one.
        assertEquals(2, DBUtils.insertAll(courses, TableCourse.COLUMN_COURSE_ID));
        // Two rows rather than four show that the second insertAll matched by course id.
        assertEquals(2, new TableCourse().query(null, null, null, null, null, null).size());

        // User 42 collects cs101 and user 7 collects ma201, so the lookup for 42 must return
        // exactly one course.
        assertTrue(new TableCourseCollect().saveOne("42", "cs101"));
        assertTrue(new TableCourseCollect().saveOne("7", "ma201"));

        ArrayList<CourseFocusBean> collected = new TableCourseCollect().getCourseByUserID("42");
        assertEquals(1, collected.size());
        assertEquals("cs101", collected.get(0).getCourseID());
        // The name comes from the joined course row, so it shows the second write's "Algorithms
        // II".
        assertEquals("Algorithms II", collected.get(0).getCourseName());
    }

    @Test
    public void userDeleteAllWithAnEmptySelectionClearsTheTable() {
        for (String uid : new String[] { "u1", "u2" }) {
            TableUser user = new TableUser();
            user.setUserID(uid);
            user.setUnionKey();
            // insert with true and the union key column writes the row keyed on unionKey, which
            // setUnionKey filled from the user id.
            assertTrue(user.insert(true, TableUser.COLUMN_UNION_KEY, user.unionKey));
        }
        // deleteAll returns the number of rows removed, here both users.
        assertEquals(2, new TableUser().deleteAll());
        // The query passes an empty selection with no arguments, and the cleared table gives 0
        // rows.
        assertEquals(0, new TableUser().query(null, "", new String[] {}, null, null, null).size());
    }

    /** A write of a few fields (a changed phone, an unbound account) leaves the stored row's other columns. */
    @Test
    public void aWriteOfAFewFieldsKeepsTheStoredRowsOthers() {
        TableUser user = new TableUser();
        user.setUserID("u1");
        user.setUnionKey();
        user.setUserName("linwei");
        user.setTimestamp(42L);
        // The user name and timestamp 42 are stored here and must survive the phone update below.
        assertTrue(user.insert(true, TableUser.COLUMN_UNION_KEY, user.unionKey));
        // The return value is the number of rows changed, which is 1 for u1.
        assertEquals(1, new TableUser().updatePhoneNumber("u1", "13800000002"));
        TableUser stored = new TableUser().getUser("u1");
        assertEquals("13800000002", stored.getPhoneNumber());
        assertEquals("linwei", stored.getUserName());
        assertEquals(42L, stored.getTimestamp());

        TableBound3Oauth qq = new TableBound3Oauth();
        qq.setUserID("u1");
        qq.setPlatform("qq");
        qq.setUnionKey();
        qq.setName("Lin on QQ");
        qq.setBound(true);
        // The row is stored bound and with a display name, keyed by union key.
        assertTrue(qq.insert(true, TableBound3Oauth.COLUMN_UNION_KEY, qq.getUnionKey()));
        // unBound changes one row, and the read back shows bound false while the name stays.
        assertEquals(1, new TableBound3Oauth().unBound("u1", "qq"));
        TableBound3Oauth unbound = new TableBound3Oauth().getOne("u1", "qq");
        assertFalse(unbound.isBound());
        assertEquals("Lin on QQ", unbound.getName());
    }

    @Test
    public void downloadRowChangesReachTheListenerThroughItsHandler() {
        final List<Integer> types = new ArrayList<Integer>();
        final List<Object> rows = new ArrayList<Object>();
        TableDataListener<TableDownloadBean> listener =
                new TableDataListener<TableDownloadBean>(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onDataChanged(int type, TableDownloadBean obj) {
                        types.add(type);
                        rows.add(obj);
                    }
                };
        // Registration is by table name, so every change to TableDownloadBean rows reaches this
        // listener.
        TableDownloadBean.registerContentObserver(TableDownloadBean.TABLE_NAME, listener);

        TableDownloadBean bean = new TableDownloadBean();
        bean.ccId = "cc1";
        // The first write with this ccId inserts, and the second, after percent changes, updates
        // the same row, giving notice types 1 then 3.
        bean.insert(true, TableDownloadBean.CC_ID, bean.ccId);
        bean.percent = 50;
        bean.insert(true, TableDownloadBean.CC_ID, bean.ccId);
        // Nothing has arrived yet because the notices wait in the main looper's queue until it is
        // idled.
        assertTrue(types.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, types.size());
        assertEquals(Integer.valueOf(1), types.get(0));
        assertEquals(Integer.valueOf(3), types.get(1));
        // The update notice carries the very bean object that was written, not a copy read back
        // from the store.
        assertSame(bean, rows.get(1));

        TableDownloadBean.unregisterContentObserver(TableDownloadBean.TABLE_NAME, listener);
        bean.delete();
        shadowOf(Looper.getMainLooper()).idle();
        // After unregistering, the delete delivers nothing to this listener, so the count stays at
        // 2.
        assertEquals(2, types.size());
        // The delete still removes the row with no observer registered.
        assertEquals(0, new TableDownloadBean().query(null, null, null, null, null, null).size());
    }
}
