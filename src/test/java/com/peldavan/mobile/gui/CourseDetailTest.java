package com.peldavan.mobile.gui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.gui.fragment.WebViewFragment;

import courseserver.CourseServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Learning a course, with the course server's stand-in running and a signed-in user: the course
 * page opened as the course introduction opens it shows the seed course's chapters and sequences
 * (on a screen tall enough for both chapters under the player and the notice).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class CourseDetailTest {

    private static final String CS101 = "course-v1:Northbridge+CS101+2024";
    private static final String CS201 = "course-v1:Northbridge+CS201+2026";
    private static final String ART105 = "course-v1:Northbridge+ART105+2026";

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        CourseServer.startForApp();
    }

    @After
    public void signOut() {
        CourseScreens.logOut();
    }

    @Test
    public void theCoursePageShowsTheCoursesChapters() {
        BaseApplication.accessToken = "token-10001";
        Bundle extras = new Bundle();
        extras.putString("course_id", CS101);
        Intent intent = new Intent().putExtras(extras);
        NCourseDetailActivity page = Robolectric.buildActivity(NCourseDetailActivity.class, intent).setup().get();
        assertNotNull(CourseScreens.waitForText(page, "Getting started"));
        assertNotNull(CourseScreens.waitForText(page, "While and for"));
    }

    /** The older course page, opened as CourseIntroduceActivity opens it (its course stored), lists the chapters too. */
    @Test
    public void theOlderCoursePageListsTheCoursesChapters() {
        BaseApplication.accessToken = "token-10001";
        TableCourse course = new TableCourse();
        course.setCourseID(CS101);
        course.setCourseName("Introduction to Programming");
        course.saveOne();
        Intent intent = new Intent().putExtra("course_id", CS101);
        CourseDetailActivity page = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        assertNotNull(CourseScreens.waitForText(page, "Getting started"));
        assertNotNull(CourseScreens.waitForText(page, "Exercises"));
    }

    /** The header tells the minutes watched up to the place the server keeps, of all the course's video minutes. */
    @Test
    public void theCoursePageHeaderTellsTheMinutesWatched() throws Exception {
        CourseScreens.logIn();
        JsonObject position = new JsonObject(); // kept from the user's last session: 100 s into the second video
        position.addProperty("chapter_id", "cs201-ch2");
        position.addProperty("sequential_id", "cs201-seq2");
        position.addProperty("video_id", "cs201-v2");
        position.addProperty("video_position", "100");
        CourseServer.startForApp().data().getAsJsonObject("user").getAsJsonObject("positions").add(CS201, position);
        NCourseDetailActivity page = Robolectric.buildActivity(NCourseDetailActivity.class,
                new Intent().putExtra("course_id", CS201)).setup().get();
        assertNotNull(CourseScreens.waitForText(page, "已观看 10/19分钟")); // (540 + 100) s of 540 + 610 s
    }

    /**
     * NCourseDetailNewActivity, the course-ware tab's other host (nothing opens it), shows the chapters too.
     * The page keeps the tab's chapters in what the course's detail sets up (prepareCourseData), so the
     * detail comes in before the page is laid out, which is when the tab asks for its chapters.
     */
    @Test
    public void theNewerCoursePageShowsTheCoursesChapters() throws Exception {
        CourseScreens.logIn();
        ActivityController<NCourseDetailNewActivity> controller = Robolectric.buildActivity(NCourseDetailNewActivity.class,
                new Intent().putExtra("course_id", CS101)).create();
        CourseScreens.settle();
        NCourseDetailNewActivity page = controller.start().postCreate(null).resume().visible().get();
        assertNotNull(CourseScreens.waitForText(page, "Getting started"));
        assertNotNull(CourseScreens.waitForText(page, "While and for"));
    }

    /** A course enrolled in on the course introduction, which opens the course page, opens on the older course page too. */
    @Test
    public void theOlderCoursePageOpensACourseEnrolledOnTheIntroduction() throws Exception {
        CourseScreens.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NCourseIntroduceActivity.class)
                .putExtra("course_id", ART105).putExtra("course_name", "");
        final NCourseIntroduceActivity introduction = Robolectric.buildActivity(NCourseIntroduceActivity.class, intent).setup().get();
        CourseScreens.waitForText(introduction, introduction.getString(R.string.course_status_join_course));
        CourseScreens.settle();
        introduction.findViewById(R.id.add_course).performClick();
        CourseScreens.waitUntil(() -> shadowOf(introduction).peekNextStartedActivity() != null);
        NCourseDetailActivity course = Robolectric.buildActivity(NCourseDetailActivity.class,
                shadowOf(introduction).getNextStartedActivity()).setup().get();
        assertNotNull(CourseScreens.waitForText(course, "Contour drawing"));

        TableCourse stored = new TableCourse();
        stored.setCourseID(ART105);
        stored.setCourseName("Drawing from Life");
        stored.saveOne();
        CourseDetailActivity older = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("course_id", ART105)).setup().get();
        assertNotNull(CourseScreens.waitForText(older, "Contour drawing"));
    }

    /**
     * From the exams tab to a graded sequence's exercises: the first page shows its question, the
     * answer posted there sends the page on to the screen's submit link, and back on the course
     * page the exams tab shows the new score.
     */
    @Test
    public void anExerciseShowsItsQuestionAndItsAnswerReachesTheExamsTab() throws Exception {
        BaseApplication.accessToken = "token-10001";
        ActivityController<NCourseDetailActivity> course = Robolectric.buildActivity(NCourseDetailActivity.class,
                new Intent().putExtra("course_id", CS101)).setup();
        CourseScreens.findText(course.get(), "考核").performClick();
        assertNotNull(CourseScreens.waitForText(course.get(), "得分 0 / 30，及格 18"));
        ((ListView) course.get().findViewById(R.id.lv_exam)).performItemClick(null, 0, 0);
        course.pause();

        final ExamDetailActivity exercises = Robolectric.buildActivity(ExamDetailActivity.class,
                shadowOf(course.get()).getNextStartedActivity()).setup().get();
        CourseScreens.waitUntil(() -> problemPage(exercises, 1) != null);
        WebView page = problemPage(exercises, 1);
        assertTrue(CourseScreens.browse(page, null).contains("Which loop checks its condition before each pass?"));
        Matcher next = Pattern.compile("submit://[^']*").matcher(CourseScreens.browse(page, "answer=a"));
        assertTrue(next.find());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, next.group());
        assertTrue(CourseScreens.findText(exercises, "1").isActivated()); // the first problem's tab: answered
        exercises.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(exercises.isFinishing());

        course.resume();
        assertNotNull(CourseScreens.waitForText(course.get(), "得分 10 / 30，及格 18"));
    }

    /** A page whose submit link names success last marks its problem's tab answered too. */
    @Test
    public void aSubmitLinkWithSuccessLastMarksTheProblemAnswered() throws Exception {
        BaseApplication.accessToken = "token-10001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamDetailActivity.class)
                .putExtra("course_id", CS101).putExtra("sequence_name", "Exercises")
                .putExtra("sequence_id", "cs101-seq3").putExtra("chapter_id", "cs101-ch2");
        final ExamDetailActivity exercises = Robolectric.buildActivity(ExamDetailActivity.class, intent).setup().get();
        CourseScreens.waitUntil(() -> problemPage(exercises, 1) != null);
        WebView page = problemPage(exercises, 1);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "submit://?problem=1&correct=true&success=true");
        assertTrue(CourseScreens.findText(exercises, "1").isActivated());
    }

    /** The exercise screen's page that loaded the sequence's problem n, or null. */
    private static WebView problemPage(ExamDetailActivity exercises, int n) {
        for (Fragment fragment : exercises.getSupportFragmentManager().getFragments()) {
            WebView web = fragment instanceof WebViewFragment ? ((WebViewFragment) fragment).getWebView() : null;
            String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
            if (url != null && url.contains("/cs101-seq3/" + n + "?")) {
                return web;
            }
        }
        return null;
    }
}
