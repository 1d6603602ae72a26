/*
 * Drives a course's video downloads through the app's screens while a course server started by
 * CourseServer answers requests. setUp signs in, points storage at the app's files folder with
 * enough free space, reports a connected Wi-Fi network and saves the user's recent courses before
 * any test runs. Most tests share a path: the course page's "more" menu leads to chapter
 * selection, the first chapter's two videos are downloaded into the download table, and the
 * download list then opens the course's downloads for checks, deletion or playback. Each screen
 * opened through open is closed in tearDown, and findText and findVideo locate views by walking
 * the view tree.
 */
package com.peldavan.mobile.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.bean.table.TableDownloadBean;
import com.peldavan.mobile.util.DownloadStatus;
import com.peldavan.mobile.util.MyStorageManager;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.GetRecentCoursesBean;
import com.peldavan.net.callback.RecentCoursesCallback;

import courseserver.CourseServer;

import db.utils.BaseDbBean;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Downloading a course's videos as a signed-in user does it on Wi-Fi, with the course server's
 * stand-in running: playing a sequence, choosing chapters, the download lists, deleting, and
 * playing a download.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreensTest {

    private static final String CS101 = "course-v1:Northbridge+CS101+2024";
    private static final String CS201 = "course-v1:Northbridge+CS201+2026";

    /**
     * Kept so a test can build the expected video URL from the server's own base address.
     */
    private static CourseServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        server = CourseServer.startForApp();
    }

    /**
     * Controllers of every screen opened through open, in opening order; tearDown pauses, stops
     * and destroys each one before signing out.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    @Before
    public void setUp() throws Exception {
        CourseScreens.logIn();
        Context app = RuntimeEnvironment.getApplication();
        MyStorageManager.currentPath = app.getFilesDir().getAbsolutePath();
        // The number of shadow file-system blocks that make up Utils.MIN_AVAILABLE_SIZE, rounded
        // down; for example, if it came to 40 blocks, the path would report 400 blocks in total,
        // with 200 free and 200 available, so available space is five times that minimum.
        int blocks = (int) (Utils.MIN_AVAILABLE_SIZE / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(MyStorageManager.currentPath, blocks * 10, blocks * 5, blocks * 5);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the home screen keeps the user's courses
        final boolean[] stored = {false};
        // The recent-courses answer is saved into TableCourse before any test starts; the
        // one-element array lets the callback flip a flag that the wait below polls, and since
        // only onSuccess is handled, a failed request never sets the flag.
        ApiManager.getInstance().getCourseApi().request(UserUtils.getDefaultHttpHeader(), new RecentCoursesCallback() {
            @Override
            public void onSuccess(GetRecentCoursesBean bean, String tag) {
                new TableCourse().saveRecentCourse(bean);
                stored[0] = true;
            }
        });
        CourseScreens.waitUntil(() -> stored[0]);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        CourseScreens.logOut();
    }

    /**
     * Every download-table row for CS101 alone, so the counts and file checks below never see
     * another course's rows.
     */
    private static List<TableDownloadBean> rows() {
        return new TableDownloadBean().query(null, "course_id=?", new String[]{CS101}, null, null, null);
    }

    /**
     * True only when exactly count rows exist and each one is COMPLETE; with count 2, two rows
     * where one is still downloading gives false, and three complete rows also gives false.
     */
    private static boolean allDone(int count) {
        List<TableDownloadBean> rows = rows();
        return rows.size() == count && rows.stream().allMatch(r -> r.getDownloadStatus() == DownloadStatus.COMPLETE);
    }

    /** The course page's "more" menu, its download entry tapped. */
    private NCourseDetailActivity tapDownloadOnCoursePage(String courseId, final String chapter) throws Exception {
        final NCourseDetailActivity page = open(NCourseDetailActivity.class, new Intent().putExtra("course_id", courseId));
        // The chapter title showing means the course outline has arrived, so the "more" menu has a
        // course to act on.
        CourseScreens.waitUntil(() -> findText(page.getWindow().getDecorView(), chapter) != null);
        CourseScreens.settle(); // the course's download permission comes with the page
        page.findViewById(R.id.tv_action_more).performClick();
        // The menu appears as a PopupWindow, so the application's shadow gives it back as the
        // latest window shown.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        findText(more.getContentView(), page.getString(R.string.text_download)).performClick();
        return page;
    }

    /** Chooses the course's first chapter for download, as the course page leads there, and waits for its videos. */
    private SelectDownloadChapterActivity downloadFirstChapter() throws Exception {
        // Builds on tapDownloadOnCoursePage; the intent the course page started is checked to
        // target chapter selection and is then reused so the selection screen receives the page's
        // extras.
        NCourseDetailActivity page = tapDownloadOnCoursePage(CS101, "Getting started");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(SelectDownloadChapterActivity.class.getName(), intent.getComponent().getClassName());
        SelectDownloadChapterActivity select = open(SelectDownloadChapterActivity.class, intent);
        final ExpandableListView list = (ExpandableListView) select.findViewById(R.id.explistview_select_download);
        CourseScreens.waitUntil(() -> findText(list, "Your first program") != null);
        // Tapping the first chapter queues its sequence's two videos.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Waits for both queued videos to reach COMPLETE, not just to be queued, so every caller
        // starts from finished files.
        CourseScreens.waitUntil(() -> allDone(2));
        return select;
    }

    /** The download list (NDownloadCardActivity, from the "me" page) and the course's card tapped. */
    private DownloadDetailActivity openCourseDownloads() throws Exception {
        NDownloadCardActivity cards = open(NDownloadCardActivity.class, new Intent());
        final RecyclerView cardList = (RecyclerView) cards.findViewById(R.id.rvCourseList);
        // The course card only shows once the download list has read the table, so the tap waits
        // for its title.
        CourseScreens.waitUntil(() -> findText(cardList, "Introduction to Programming") != null);
        cardList.getChildAt(0).performClick();
        Intent intent = shadowOf(cards).getNextStartedActivity();
        assertEquals(DownloadDetailActivity.class.getName(), intent.getComponent().getClassName());
        final DownloadDetailActivity detail = open(DownloadDetailActivity.class, intent);
        // The sequence title in the course's list means the rows are bound and sequenceRow can
        // find one.
        CourseScreens.waitUntil(() -> findText(detail.findViewById(R.id.rcDownloadlist), "Your first program") != null);
        return detail;
    }

    private static View sequenceRow(Activity detail) {
        // The title's parent is the row view that handles taps and holds the length and progress
        // views checked later.
        return (View) findText(detail.findViewById(R.id.rcDownloadlist), "Your first program").getParent();
    }

    @Test
    public void aSequenceTappedOnTheCoursePagePlaysItsVideoFromTheServer() throws Exception {
        final NCourseDetailActivity page = open(NCourseDetailActivity.class, new Intent().putExtra("course_id", CS101));
        CourseScreens.waitUntil(() -> findText(page.getWindow().getDecorView(), "Your first program") != null);
        CourseScreens.settle();
        ExpandableListView chapters = (ExpandableListView) page.findViewById(R.id.explistview_detail);
        View sequence = (View) findText(chapters, "Your first program").getParent();
        // Climbs from the title to the ancestor that is a direct child of the chapter list, which
        // is the view performItemClick expects.
        while (sequence.getParent() != chapters) {
            sequence = (View) sequence.getParent();
        }
        // the list's position, not the child's index: a notice that comes after the chapters is
        // put above them as a header and the list keeps its first chapter at the top
        int row = chapters.getPositionForView(sequence);
        chapters.performItemClick(sequence, row, chapters.getItemIdAtPosition(row));
        // the player polls its progress by posting again at once: the looper is stepped, never idled
        final VideoView video = findVideo(page.findViewById(R.id.activity_course_detail_player));
        final String url = server.url() + "/videos/CC0000000001_sd.mp4";
        // Up to 20 seconds: each pass sleeps 20 ms so background loading can finish, then runs at
        // most 20 main-looper tasks, stopping early once the looper is idle.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !url.equals(shadowOf(video).getVideoURIString())) {
            Thread.sleep(20);
            for (int j = 0; j < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); j++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Asserted again after the loop so a timeout fails showing the expected and actual URL.
        assertEquals(url, shadowOf(video).getVideoURIString());
    }

    @Test
    public void chosenChapterArrivesInStorage_andTheDownloadListShowsItDone() throws Exception {
        downloadFirstChapter();
        for (TableDownloadBean row : rows()) {
            // The file lies under the storage path set in setUp, at peldavan/video/ named by the
            // row's ccId, and must hold at least one byte.
            assertEquals(new File(MyStorageManager.currentPath, "peldavan/video/" + row.ccId + ".mp4"), new File(row.path));
            assertTrue(new File(row.path).length() > 0);
        }
        View row = sequenceRow(openCourseDownloads());
        // a finished sequence shows its length instead of the progress wheel
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvVideoLength).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.itemDownloadPWStatus).getVisibility());
    }

    @Test
    public void deletingADownloadTakesItsFilesAway() throws Exception {
        downloadFirstChapter();
        // Captured before deleting, because the file paths are needed after the rows are gone.
        List<TableDownloadBean> before = rows();
        final DownloadDetailActivity detail = openCourseDownloads();
        detail.findViewById(R.id.tvEditStatus).performClick();
        // Runs queued main-thread work so edit mode is in place before the row tap, which then
        // selects the row.
        shadowOf(Looper.getMainLooper()).idle();
        sequenceRow(detail).performClick();
        detail.findViewById(R.id.download_btn_confirm).performClick();
        // Waits both for the table rows to vanish and for the empty-state layout to show.
        CourseScreens.waitUntil(() -> rows().isEmpty() && detail.findViewById(R.id.downloadEmptylayout).getVisibility() == View.VISIBLE);
        for (TableDownloadBean row : before) {
            assertFalse(new File(row.path).exists());
        }
    }

    @Test
    public void aDownloadedVideoPlaysFromStorage() throws Exception {
        downloadFirstChapter();
        final DownloadDetailActivity detail = openCourseDownloads();
        sequenceRow(detail).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(LocalVideoActivity.class.getName(), intent.getComponent().getClassName());
        // (not made visible: that would idle the looper, and the playing player's progress never lets it idle)
        ActivityController<LocalVideoActivity> controller = Robolectric.buildActivity(LocalVideoActivity.class, intent);
        opened.add(controller);
        // Lifecycle stepped by hand up to resume, without visible(), as the comment above
        // explains.
        LocalVideoActivity player = controller.create().start().postCreate(null).resume().get();
        final VideoView video = findVideo(player.getWindow().getDecorView());
        final String file = new File(MyStorageManager.currentPath, "peldavan/video/CC0000000001.mp4").getAbsolutePath();
        // About 500 passes of 20 ms each; String.valueOf turns a not-yet-set URI into "null" so
        // endsWith is safe, and endsWith accepts any scheme in front of the file path.
        for (int i = 0; i < 500 && !String.valueOf(shadowOf(video).getVideoURIString()).endsWith(file); i++) {
            Thread.sleep(20);
            for (int j = 0; j < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); j++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // The actual URI is the failure message, so a wrong path shows what was set.
        assertTrue(shadowOf(video).getVideoURIString(), shadowOf(video).getVideoURIString().endsWith(file));
    }

    /** Closing the download list and a course's downloads lets go of their download-table listeners. */
    @Test
    public void closedDownloadScreensStopListeningToTheDownloadTable() throws Exception {
        downloadFirstChapter();
        openCourseDownloads();
        // Closed here rather than in tearDown so the listeners can be checked after destruction;
        // opened is then cleared so tearDown does not destroy them twice.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        // Reads BaseDbBean's private static OBSERVERS map by reflection and takes the listener
        // list registered for the download table; no entry and an empty list both pass.
        Field observers = BaseDbBean.class.getDeclaredField("OBSERVERS");
        observers.setAccessible(true);
        List<?> listeners = (List<?>) ((Map<?, ?>) observers.get(null)).get(TableDownloadBean.TABLE_NAME);
        assertTrue(String.valueOf(listeners), listeners == null || listeners.isEmpty());
    }

    @Test
    public void aCourseThatForbidsDownloadsSaysSo() throws Exception {
        // CS201's outline is ready once "Lists" shows; its download entry must give the refusal
        // toast and start no screen.
        NCourseDetailActivity page = tapDownloadOnCoursePage(CS201, "Lists");
        assertEquals(page.getString(R.string.toast_cannot_be_downloaded), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theOlderDownloadListShowsTheFinishedSequence_andDeletesIt() throws Exception {
        downloadFirstChapter();
        // DownloadActivity: nothing in the app opens it (NDownloadCardActivity took its place)
        final DownloadActivity downloads = open(DownloadActivity.class, new Intent());
        final View page = downloads.findViewById(R.id.viewpager_download);
        CourseScreens.waitUntil(() -> findText(page, "Your first program") != null);
        assertNotNull(findText(page, "Introduction to Programming"));
        // a long press starts selecting; the chosen sequence is deleted with its files
        ListView list = (ListView) findText(page, "Your first program").getParent().getParent();
        int row = list.indexOfChild((View) findText(page, "Your first program").getParent());
        // The long-press listener is called directly with the row's index as both position and id,
        // which turns on selection and shows the delete bar.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.activity_download_delete_layout).getVisibility());
        // In selection mode an item click selects the sequence instead of playing it.
        list.performItemClick(list.getChildAt(row), row, row);
        List<TableDownloadBean> before = rows();
        downloads.findViewById(R.id.activity_download_btn_confirm).performClick();
        // Done when the rows are gone and the title has left the list; the first saved file must
        // then be gone from storage.
        CourseScreens.waitUntil(() -> rows().isEmpty() && findText(page, "Your first program") == null);
        assertFalse(new File(before.get(0).path).exists());
    }

    /**
     * Depth-first search returning the first VideoView in child order, or null if the tree holds
     * none.
     */
    private static VideoView findVideo(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = findVideo(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the string; contentEquals
     * compares characters, so styled text matches too, and partial text does not.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
