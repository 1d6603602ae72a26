/*
 * Tests NCourseIntroduceActivity, plus the older CourseIntroduceActivity in one test, against a
 * freshly started CourseServer. Tests edit the server's JSON data in place before or while a page
 * loads it. setUp also deletes the local ART105 sync row and the CS101 collection row, so
 * enrolment and collection start from the not-done state. Most tests open the page through open(),
 * which waits for the title and then for settle(). That keeps late replies from the page's own
 * loading from overwriting what a later click changes. Assertions check the views, toasts, started
 * intents, the server's user record and the local tables.
 */
package com.peldavan.mobile.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.ChapterAdapter2;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.bean.newtable.TableCourseCollect;
import com.peldavan.mobile.bean.newtable.TableCourseSync;
import com.peldavan.mobile.gui.dialog.VideoConfirmDialog;
import com.peldavan.net.bean.FragmentHotDataBean;

import courseserver.CourseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The course introduction (NCourseIntroduceActivity) with the course server's stand-in: a seed
 * course's chapters, enrolling, a refused enrolment, collecting and uncollecting.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseIntroductionTest {

    /**
     * Seed course ids as the tests expect them. CS101 has two chapters, ART105 is a course the
     * seeded user can enrol in, and LIT110 offers a certificate while open for enrolment.
     */
    private static final String CS101 = "course-v1:Northbridge+CS101+2024";
    private static final String ART105 = "course-v1:Northbridge+ART105+2026";
    private static final String LIT110 = "course-v1:Eastlake+LIT110+2024";

    /**
     * Started afresh in setUp and stopped in tearDown. Tests change its data() JSON in place to
     * shape what the pages load, and read it to see what a request did.
     */
    private CourseServer server;

    @Before
    public void setUp() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        server = CourseServer.startForApp();
        // Clears any local ART105 enrolment row and CS101 collection row, so the enrol and collect
        // tests begin not enrolled and not collected.
        new TableCourseSync().deleteCourseSync(CourseScreens.UID, ART105);
        new TableCourseCollect().deleteOne(CourseScreens.UID, CS101);
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that never logged in, so the static token and uid
        // never carry into the next test.
        CourseScreens.logOut();
        server.stop();
    }

    /**
     * Builds the page for courseId with an empty course_name, so a non-empty title means the
     * details reply has been shown. It then waits for settle before returning, so the caller's
     * clicks act on a page that has finished loading.
     */
    private NCourseIntroduceActivity open(String courseId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NCourseIntroduceActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("course_name", "");
        final NCourseIntroduceActivity page = Robolectric.buildActivity(NCourseIntroduceActivity.class, intent).setup().get();
        final TextView title = (TextView) page.findViewById(R.id.course_title);
        CourseScreens.waitUntil(() -> title.getText().length() > 0);
        CourseScreens.settle(); // the enrolment state comes apart from the title
        return page;
    }

    /**
     * The enrol button. Its text shows the state: join, submitting or go to course.
     */
    private static TextView addButton(NCourseIntroduceActivity page) {
        return (TextView) page.findViewById(R.id.add_course);
    }

    @Test
    public void aSeedCourseOpenedFromItsListShowsItsTitleAndChapters() throws Exception {
        // Category 1 with its title, passed in the extras CategoryListActivity reads.
        Intent category = new Intent().putExtra("category_id", 1).putExtra("category_title", "Computer Science");
        final CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class, category).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.listv_cat_list);
        // The adapter's count includes footer views, so rows have arrived only when the count
        // exceeds the footer count.
        CourseScreens.waitUntil(() -> rows.getAdapter().getCount() > rows.getFooterViewsCount());
        int row = 0;
        // Scans rows until CS101's id matches. If CS101 is never listed, getItem runs past the end
        // and the test fails there.
        while (!CS101.equals(((TableCourse) rows.getAdapter().getItem(row)).getCourseID())) {
            row++;
        }
        // Clicks the row by position, passing the position as the id too. The started intent is
        // then checked and reused to build the page.
        rows.performItemClick(null, row, row);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(NCourseIntroduceActivity.class.getName(), opened.getComponent().getClassName());

        final NCourseIntroduceActivity page = Robolectric.buildActivity(NCourseIntroduceActivity.class, opened).setup().get();
        CourseScreens.waitUntil(() -> ((TextView) page.findViewById(R.id.course_title)).getText().length() > 0);

        assertEquals("Introduction to Programming", ((TextView) page.findViewById(R.id.course_title)).getText().toString());
        ChapterAdapter2 chapters = (ChapterAdapter2) ((ExpandableListView) page.findViewById(R.id.course_chapters))
                .getExpandableListAdapter();
        // CS101's seed has two chapters. getChild(0, 0) and getChild(1, 1) are sequence names
        // under the first and second chapter.
        assertEquals(2, chapters.getGroupCount());
        assertEquals("Getting started", chapters.getGroup(0).getStrChapterTitle());
        assertEquals("Your first program", chapters.getChild(0, 0));
        assertEquals("Exercises", chapters.getChild(1, 1));
    }

    /** Each chapter shows with its sequences; "show all chapters" adds those past the first two. */
    @Test
    public void theChaptersShowWithTheirSequencesAndAllOfThemOnRequest() throws Exception {
        // Appends a third chapter, "Functions", with one sequence to CS101 in the server data
        // before the page loads, so the page has more chapters than it shows at first.
        for (com.google.gson.JsonElement course : server.data().getAsJsonArray("courses")) {
            if (CS101.equals(course.getAsJsonObject().get("id").getAsString())) {
                course.getAsJsonObject().getAsJsonArray("chapters").add(JsonParser.parseString("{\"id\": \"cs101-ch3\", "
                        + "\"name\": \"Functions\", \"free\": false, \"sequences\": [{\"id\": \"cs101-seq4\", "
                        + "\"name\": \"Defining a function\", \"videos\": []}]}"));
            }
        }
        NCourseIntroduceActivity page = open(CS101);
        assertNotNull(CourseScreens.findText(page, "Your first program"));
        assertNotNull(CourseScreens.findText(page, "Exercises"));
        // With three chapters, only the first two are shown until the slide-up text is clicked.
        assertNull(CourseScreens.findText(page, "Functions"));

        // The slide-up text shows every chapter with its sequences and is replaced by the
        // slide-down text.
        CourseScreens.findText(page, page.getString(R.string.text_slideup)).performClick();
        assertNotNull(CourseScreens.findText(page, "Functions"));
        assertNotNull(CourseScreens.findText(page, "Defining a function"));
        assertNotNull(CourseScreens.findText(page, page.getString(R.string.text_slidedown)));
    }

    /** On mobile data the introduction's video asks first: the warning's continue plays it. */
    @Test
    public void onMobileDataTheWarningsContinuePlaysTheIntroduction() throws Exception {
        // Gives CS101 an intro video id, so the page has a video for the openvideo control to
        // play.
        for (com.google.gson.JsonElement course : server.data().getAsJsonArray("courses")) {
            if (CS101.equals(course.getAsJsonObject().get("id").getAsString())) {
                course.getAsJsonObject().addProperty("intro_video", "CC0000000001");
            }
        }
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected mobile connection. The page then asks before
        // playing.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        NCourseIntroduceActivity page = open(CS101);

        page.findViewById(R.id.openvideo).performClick();
        // The first click only shows VideoConfirmDialog. Its OK button shows the player and checks
        // the play/pause box, meaning playing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_video_ok).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.player_layout).getVisibility());
        assertTrue(((CheckBox) page.findViewById(R.id.video_play_or_pause_controller)).isChecked());
    }

    /** The page, shown another self-paced course after one with knowledge points, shows that course's points instead. */
    @Test
    public void anotherCourseOpenedOnThePageAfterOneWithKnowledgePointsShowsItsOwn() throws Exception {
        // Gives CS101 and ART105 one knowledge point each, titled "Points of " followed by the
        // course id, so the grid's first title tells which course it shows.
        for (com.google.gson.JsonElement course : server.data().getAsJsonArray("courses")) {
            String id = course.getAsJsonObject().get("id").getAsString();
            if (CS101.equals(id) || ART105.equals(id)) {
                course.getAsJsonObject().add("fragments", JsonParser.parseString("[{\"id\": \"" + id + "-kp1\", "
                        + "\"title\": \"Points of " + id + "\", \"web_address\": \"http://localhost/fragment\"}]"));
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NCourseIntroduceActivity.class);
        intent.putExtra("course_id", CS101);
        intent.putExtra("course_name", "");
        // Keeps the controller so the same activity instance can be sent a new intent later.
        ActivityController<NCourseIntroduceActivity> controller = Robolectric.buildActivity(NCourseIntroduceActivity.class, intent).setup();
        final NCourseIntroduceActivity page = controller.get();
        // The knowledge-point grid is looked up by id until it exists. settle then lets the CS101
        // replies finish.
        CourseScreens.waitUntil(() -> page.findViewById(R.id.gvKL) != null);
        CourseScreens.settle();
        assertEquals("Points of " + CS101, knowledgeShown(page));

        // newIntent delivers ART105 to the page already showing CS101. The wait passes only once
        // the grid's first item has changed to ART105's point instead of keeping CS101's.
        controller.newIntent(new Intent(intent).putExtra("course_id", ART105));
        CourseScreens.waitUntil(() -> ("Points of " + ART105).equals(knowledgeShown(page)));
        CourseScreens.settle();
        assertEquals("Points of " + ART105, knowledgeShown(page));
    }

    /**
     * Title of the grid's first item. It throws if the grid or its adapter is missing, or if the
     * grid has no items.
     */
    private static String knowledgeShown(NCourseIntroduceActivity page) {
        GridView grid = (GridView) page.findViewById(R.id.gvKL);
        return ((FragmentHotDataBean) grid.getAdapter().getItem(0)).getStrTitle();
    }

    @Test
    public void enrollingMakesTheCourseEnrolledAndOpensItsCourseware() throws Exception {
        // Logs in so the enrol request carries the seeded user's token.
        CourseScreens.logIn();
        final NCourseIntroduceActivity page = open(ART105);
        // ART105 starts unenrolled, so the button offers to join.
        assertEquals(page.getString(R.string.course_status_join_course), addButton(page).getText().toString());

        addButton(page).performClick();
        // Waits until the enrol reply makes the page start NCourseDetailActivity for ART105.
        CourseScreens.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent courseware = shadowOf(page).getNextStartedActivity();
        assertEquals(NCourseDetailActivity.class.getName(), courseware.getComponent().getClassName());
        assertEquals(ART105, courseware.getStringExtra("course_id"));
        // After enrolling, the button reads go to course, the server lists ART105 as enrolled and
        // a local sync row exists.
        assertEquals(page.getString(R.string.course_status_go_to_course), addButton(page).getText().toString());
        assertTrue(server.data().getAsJsonObject("user").getAsJsonArray("enrolled").contains(new JsonPrimitive(ART105)));
        assertTrue(TableCourseSync.getTableCourseSync(CourseScreens.UID, ART105, false) != null);
    }

    @Test
    public void anEnrolmentTheServerRefusesShowsTheFailure() throws Exception {
        CourseScreens.logIn();
        // The page opens while enrolment is open, so it shows the join button before the server
        // data changes below.
        final NCourseIntroduceActivity page = open(ART105);
        // the course's enrolment closes while the page is open: the server refuses with 30003
        for (com.google.gson.JsonElement course : server.data().getAsJsonArray("courses")) {
            if (ART105.equals(course.getAsJsonObject().get("id").getAsString())) {
                // Pushing the course's start far ahead makes the server refuse the enrol request
                // that follows. The already loaded page keeps its join button.
                course.getAsJsonObject().addProperty("start", "2099-01-01");
            }
        }

        addButton(page).performClick();
        // The button switches to the submitting text at once, before any reply.
        assertEquals(page.getString(R.string.submiting), addButton(page).getText().toString());
        CourseScreens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // settle lets the rest of the refusal's handling run before the button is checked.
        CourseScreens.settle();

        // A refusal shows the failure toast, starts no activity and leaves ART105 out of the
        // server's enrolled list.
        assertEquals(page.getString(R.string.text_submit_course_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(server.data().getAsJsonObject("user").getAsJsonArray("enrolled").contains(new JsonPrimitive(ART105)));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        // the button offers enrolling again, without the submitting text and spinner
        assertEquals(page.getString(R.string.course_status_join_course), addButton(page).getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable, and null there means the spinner
        // was removed.
        assertNull(addButton(page).getCompoundDrawables()[0]);
    }

    /** A paid course open for enrolment offers its certificate: the button opens the course's credential page. */
    @Test
    public void theCertificateButtonOfACourseOpenForEnrolmentOpensItsCredentialPage() throws Exception {
        LoginActivityTest.logIn("linwei", "river2024"); // the page is the account's whose token the server gave
        NCourseIntroduceActivity page = open(LIT110);
        // A course open for enrolment shows the add_verify_course text, not the go_verify_course
        // text used for CS201. findText finds it only if it is shown after a full layout.
        TextView verify = CourseScreens.findText(page, page.getString(R.string.add_verify_course));
        assertTrue(verify.isEnabled());

        verify.performClick();
        // The click starts WebViewActivity, and building that activity loads the credential page's
        // URL into its WebView.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        final WebView web = (WebView) Robolectric.buildActivity(WebViewActivity.class, opened).setup().get()
                .findViewById(R.id.webview);
        CourseScreens.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // browse refetches that URL with the WebView's headers, since the WebView renders no HTML
        // to inspect.
        String shown = CourseScreens.browse(web, null);
        assertTrue(shown, shown.contains("<h3>Reading Modern Poetry</h3><p>Lin Wei</p><p>Certificate: offered at 199.00</p><p>Bought: no</p>"));
    }

    @Test
    public void collectingAndUncollecting() throws Exception {
        CourseScreens.logIn();
        NCourseIntroduceActivity page = open(CS101);
        // The local collection table, read to see a click take effect on the device as well as on
        // the server.
        final TableCourseCollect collect = new TableCourseCollect();

        // The first follow click collects CS101, both locally and on the server.
        page.findViewById(R.id.actionbar_follow).performClick();
        CourseScreens.waitUntil(() -> collect.isCollected(CourseScreens.UID, CS101));
        assertTrue(server.data().getAsJsonObject("user").getAsJsonArray("collected").contains(new JsonPrimitive(CS101)));

        // A second click on the same view uncollects CS101, so the follow button toggles.
        page.findViewById(R.id.actionbar_follow).performClick();
        CourseScreens.waitUntil(() -> !collect.isCollected(CourseScreens.UID, CS101));
        assertFalse(server.data().getAsJsonObject("user").getAsJsonArray("collected").contains(new JsonPrimitive(CS101)));
    }

    @Test
    public void theOlderIntroductionShowsTheOutlineEnrolsAndOpensTheCourse() throws Exception {
        // Logs in so the older page's enrol request carries the seeded user's token.
        CourseScreens.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseIntroduceActivity.class);
        intent.putExtra("course_id", ART105);
        intent.putExtra("course_name", "");
        final CourseIntroduceActivity page = Robolectric.buildActivity(CourseIntroduceActivity.class, intent).setup().get();
        // The footer status text serves as the join button and then as the go-to-course button.
        final TextView status = (TextView) page.findViewById(R.id.text_course_intro_footer_status);
        // The join text appears once the course's enrolment state has loaded.
        CourseScreens.waitUntil(() -> page.getString(R.string.course_status_join_course).equals(status.getText().toString()));
        ExpandableListView outline = (ExpandableListView) page.findViewById(R.id.explstv_course_intro);
        // The outline's first group is ART105's chapter "Line", and its sequence is shown beneath
        // it.
        assertEquals("Line", outline.getExpandableListAdapter().getGroup(0));
        assertNotNull(CourseScreens.findText(page, "Contour drawing")); // the chapter's sequence shows under it

        // The first click enrols. The text changes to go to course, and the server lists ART105 as
        // enrolled.
        status.performClick();
        CourseScreens.waitUntil(() -> page.getString(R.string.course_status_go_to_course).equals(status.getText().toString()));
        assertTrue(server.data().getAsJsonObject("user").getAsJsonArray("enrolled").contains(new JsonPrimitive(ART105)));

        // going to the course opens the older course page, which lists the course's chapters
        status.performClick();
        // The second click starts the older CourseDetailActivity. The wait passes once its chapter
        // list holds ART105's single chapter.
        Intent opened = shadowOf(page).getNextStartedActivity();
        CourseDetailActivity course = Robolectric.buildActivity(CourseDetailActivity.class, opened).setup().get();
        final ExpandableListView chapters = (ExpandableListView) course.findViewById(R.id.explistview_detail);
        CourseScreens.waitUntil(() -> chapters.getExpandableListAdapter().getGroupCount() == 1);
    }
}
