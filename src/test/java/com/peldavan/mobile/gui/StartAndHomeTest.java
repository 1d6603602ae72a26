/*
 * Drives the app's launch through SplashActivity and the home screen's parts against one
 * CourseServer kept for the whole class. Each test starts logged out. launchedBefore stores a
 * last_boot preference, so the splash goes to HomeActivity; without it the splash goes to
 * WelcomeActivity. launch() points any intent at SplashActivity, and startedBy reads the intent it
 * started, from which the next screen is built. settle and idle advance the main looper's clock,
 * so drawer slides and the back-press timer can run without real waiting.
 */
package com.peldavan.mobile.gui;

import static com.peldavan.mobile.gui.CourseScreens.findText;
import static com.peldavan.mobile.gui.CourseScreens.logOut;
import static com.peldavan.mobile.gui.CourseScreens.startedBy;
import static com.peldavan.mobile.gui.CourseScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.peldavan.mobile.R;

import courseserver.CourseServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import xtcore.utils.PreferenceUtils;

/**
 * The app's start and its home, driven as a person would, with the course server's stand-in
 * running: the launch through SplashActivity, the first launch's welcome, an applink:// location,
 * the drawer's entries, the discover page's "more" links, a card of "my courses" and the two-press exit.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    private static final String ART105 = "course-v1:Northbridge+ART105+2026";

    /**
     * The application context; preferences written through it are the ones the splash and home
     * screens read.
     */
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        // Not stopped in this class, so later tests share whatever data earlier ones changed.
        CourseServer.startForApp();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        logOut(); // an earlier test's login has no stored user in this test's database
    }

    @Test
    public void coldStartReachesHomeShowingTheSeedCourses() {
        // Without this the splash would go to the welcome screen, as in
        // firstLaunchGoesToWelcomeAndLookingAroundToHome.
        launchedBefore();
        Intent next = startedBy(launch(new Intent(Intent.ACTION_MAIN)));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // waitForText waits for the discover page's data from the server.
        assertNotNull(waitForText(home, "Data Structures"));
        assertNotNull(waitForText(home, "Reading Modern Poetry"));
    }

    /** The first launch after an app update copies the downloads, then goes on to one next screen. */
    @Test
    public void aLaunchAfterAnUpdateStartsTheNextScreenOnce() throws InterruptedException {
        launchedBefore();
        // commit writes synchronously, so the splash built on the next line reads these preference
        // values.
        context.getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
                .putBoolean("update_2.2", true).putBoolean("update_2.3", true).putInt("current_version", 1).commit();
        SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(HomeActivity.class.getName(), startedBy(splash).getComponent().getClassName());
        // 100 rounds of 100 ms of looper time, 10 s in all, plus a real 20 ms sleep each, so a
        // second start caused by a late network answer would be caught.
        for (int i = 0; i < 100; i++) {
            idle(Duration.ofMillis(100));
            assertEquals(null, shadowOf(splash).getNextStartedActivity());
            Thread.sleep(20); // the upgrade check's answer comes on the network's thread
        }
    }

    @Test
    public void firstLaunchGoesToWelcomeAndLookingAroundToHome() {
        // No last_boot is stored, so this counts as the first launch.
        Intent next = startedBy(launch(new Intent(Intent.ACTION_MAIN)));
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        welcome.findViewById(R.id.btn_welcome_start).performClick();
        // The button both starts the home screen and finishes the welcome screen.
        assertEquals(HomeActivity.class.getName(), startedBy(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void appLinkLocationIsStoredAndHomeOpensIt() {
        launchedBefore();
        // The course id travels as the URI after the scheme; the splash keeps it in the "location"
        // preference.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("applink://" + ART105)));
        assertEquals(ART105, PreferenceUtils.getPrefString(context, "location", ""));

        // Built with no intent: the home screen finds the stored location itself, opens that
        // course and clears the preference.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("com.peldavan.mobile.gui.NCourseIntroduceActivity", opened.getComponent().getClassName());
        assertEquals(ART105, opened.getStringExtra("course_id"));
        assertEquals("", PreferenceUtils.getPrefString(context, "location", ""));
    }

    @Test
    public void drawerSwitchesToMyCoursesAndOpensTheMarketByCode() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer);
        // The toolbar's home button is what opens the drawer.
        shadowOf(home).clickMenuItem(android.R.id.home);
        // The drawer animates, so it reports open only after settle lets its frames run.
        settle(home);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        ((View) findText(home, context.getString(R.string.menu_my_course)).getParent()).performClick();
        settle(home);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertNotNull(waitForText(home, "Probability"));
        assertNotNull(findText(home, "Introduction to Programming"));
        // My courses lists only the seed user's courses, and this one is not among them.
        assertEquals(null, findText(home, "Reading Modern Poetry"));

        shadowOf(home).clickMenuItem(android.R.id.home);
        settle(home);
        ((View) findText(home, context.getString(R.string.menu_praise)).getParent()).performClick();
        settle(home);
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The praise entry opens the store's details page for this app's own package.
        assertEquals("market://details?id=" + context.getPackageName(), market.getDataString());
    }

    /** A recommended block's "more" opens all the courses; a self-paced category block's, its category's. */
    @Test
    public void discoverPageMoreLinksOpenAllCoursesAndACategorysCourses() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent category = tapMoreOf(home, "Learn at your own pace");
        assertEquals(SelfPacedActivity.class.getName(), category.getComponent().getClassName());
        SelfPacedActivity selfPaced = Robolectric.buildActivity(SelfPacedActivity.class, category).setup().get();
        assertNotNull(waitForText(selfPaced, "Drawing from Life"));
        assertEquals(null, findText(selfPaced, "Introduction to Programming"));

        // The hot-courses block's "more" opens the full CategoryListActivity, unlike the category
        // block above.
        Intent all = tapMoreOf(home, context.getString(R.string.title_hot_courses));
        assertEquals(CategoryListActivity.class.getName(), all.getComponent().getClassName());
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class, all).setup().get();
        assertNotNull(waitForText(list, "Introduction to Programming"));
        assertNotNull(findText(list, "Linear Algebra"));
    }

    @Test
    public void aCourseCardInMyCoursesOpensTheCourse() {
        Activity mine = Robolectric.buildActivity(MyCourseContainerActivity.class, new Intent()).setup().get();
        ((View) waitForText(mine, "Probability").getParent()).performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        assertEquals(NCourseIntroduceActivity.class.getName(), opened.getComponent().getClassName());
        // The card's intent names the course to open by its id.
        assertEquals("course-v1:Eastlake+MATH310+2027", opened.getStringExtra("course_id"));
    }

    @Test
    public void backTwiceWithinASecondQuits() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer);
        // With the drawer open, the first back only closes it and shows no toast.
        drawer.openDrawer(Gravity.LEFT);
        settle(home);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        pressBack(home);
        settle(home);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // With the drawer closed, back shows the quit toast instead of finishing.
        pressBack(home);
        assertEquals(context.getString(R.string.toast_quit_app), ShadowToast.getTextOfLatestToast());
        // Waiting 1.1 s makes the next press count as a new first press, so only the press after
        // it finishes the activity.
        idle(Duration.ofMillis(1100));
        pressBack(home);
        assertFalse(home.isFinishing());
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private void launchedBefore() {
        // Any stored last_boot makes the splash skip the welcome screen.
        context.getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putLong("last_boot", 1L).commit();
    }

    private SplashActivity launch(Intent intent) {
        // setClass replaces only the component, so the action and any data URI reach
        // SplashActivity.
        intent.setClass(context, SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Taps the "more" link of the discover page's block of this title; the screen it opened. */
    private static Intent tapMoreOf(Activity home, String blockTitle) {
        TextView title = waitForText(home, blockTitle);
        ((View) title.getParent()).findViewById(R.id.tv_more).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static void pressBack(Activity activity) {
        // Only ACTION_DOWN is sent, straight to onKeyDown, which is where the screen handles back.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Lets the drawer's slide and the menu's timer run, frame by frame. */
    private static void settle(Activity activity) {
        // Drawing the decor view into a 1080x1920 bitmap gives animations the draw passes they
        // need to advance.
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // 20 rounds of 50 ms move the looper clock forward by 1 s.
        for (int i = 0; i < 20; i++) {
            idle(Duration.ofMillis(50));
            // An empty search is used here only to force a layout pass over the window.
            findText(activity, "");
            activity.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    private static void idle(Duration duration) {
        // idleFor moves the looper's clock forward and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
