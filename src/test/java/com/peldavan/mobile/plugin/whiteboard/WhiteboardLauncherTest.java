/*
 * Drives the whiteboard flow end to end through the web page's own link handling. setUp starts
 * fresh course and tutoring servers, stores a logged-in student and opens the web page. Each test
 * then follows a whiteboard link with follow and plays the teacher's side through a TeacherClient.
 * Replies arrive on other threads, so await runs the main looper until a toast, a started activity
 * or a stored remark shows up, and fails after ten seconds. The token, uid and servers are
 * process-wide static state, which tearDown clears so the next test starts from nothing.
 */
package com.peldavan.mobile.plugin.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.fudao.FudaoActivity;
import com.jalmetor.fudao.TeacherClient;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.gui.WebViewActivity;
import com.peldavan.net.config.Urls;

import courseserver.CourseServer;
import fudaoserver.FudaoServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A "whiteboard" link on a web page starts a tutoring session: WhiteboardLauncher asks the
 * tutoring stand-in for its servers, calls the link's teacher and opens the whiteboard.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteboardLauncherTest {

    /**
     * The student's id. setUp stores it as the user row and the uid and builds the token from it.
     * The first test expects the SetStudent payload to begin with "app_S5#".
     */
    private static final String UID = "S5";

    /**
     * Course server started fresh for each test; tearDown stops it.
     */
    private CourseServer courses;
    /**
     * Server the teacher client connects to and the launcher asks for its server list. The last
     * test stops it so no list can be had.
     */
    private FudaoServer tutoring;
    /**
     * JUnit makes a new instance for each test, so this stays null unless the test brings a
     * teacher online.
     */
    private TeacherClient teacher;
    /**
     * Web page activity whose WebView client the links are handed to.
     */
    private WebViewActivity page;

    @Before
    public void setUp() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        courses = CourseServer.startForApp();
        tutoring = FudaoServer.startForApp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TableUser user = new TableUser();
        user.setUserID(UID);
        // The user row, together with the static token and uid set next, makes the student logged
        // in; tearDown clears the two statics again.
        user.insert(true, TableUser.COLUMN_USER_ID, UID);
        BaseApplication.accessToken = "token-" + UID;
        BaseApplication.setUid(UID);
        // The page opens on the live list url. setup() takes it through resume, so its WebView and
        // client exist before follow is called.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("startpage", Urls.MORE_LIVE_LIST_URL).putExtra("title", "Live");
        page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        if (teacher != null) {
            teacher.leave();
        }
        // Destroys the tutoring net library's singleton, so a session from this test cannot leak
        // into the next one.
        FudaoNetlib.getInstance().destroyNetlib();
        BaseApplication.accessToken = "";
        BaseApplication.setUid("");
        // Only the course server is stopped here. setUp also stops any running course server
        // before it starts its own.
        courses.stop();
    }

    /** The page follows a link: the platform asks the client with the request. */
    private void follow(final String link) {
        // The client comes from the shadow of the page's WebView, so the link reaches the app's
        // shouldOverrideUrlLoading without any page being loaded.
        WebView webView = (WebView) page.findViewById(R.id.webview);
        // The request looks like a tapped link: a main-frame GET with a gesture and no redirect.
        // Only getUrl carries the link itself.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<String, String>(); }
        });
    }

    /**
     * Checks the condition and, while it is false, runs the queued main-looper tasks and sleeps 20
     * ms before trying again. After 10000 ms it throws an AssertionError that names what it was
     * waiting for.
     */
    private static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // idle runs what the main looper has queued so far, such as toasts and activity starts
            // posted from network callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aWhiteboardLinkStartsASessionWithTheTeacherAndOpensTheWhiteboard() throws Exception {
        // Puts teacher T5 online at the tutoring server; the link's teacherid must match it for
        // the call to reach this client.
        teacher = TeacherClient.online(tutoring, "T5");
        follow("whiteboard://?teacherid=T5&courseid=T5course");

        // The first message the teacher gets is SetStudent, naming the student as "app_" plus the
        // uid and then "#".
        assertTrue(teacher.receives("SetStudent").getPackageContent().startsWith("app_" + UID + "#"));
        // Acknowledging with "0" is what lets the whiteboard open below.
        teacher.sendControllCommand("SetStudentAck", "0");
        // A one-slot array, so the lambda can keep the intent it found.
        Intent[] opened = new Intent[1];
        // getNextStartedActivity removes each intent as it returns it, so the lambda stores the
        // one it saw rather than asking again.
        await("the whiteboard", () -> (opened[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(FudaoActivity.class.getName(), opened[0].getComponent().getClassName());
        // The whiteboard gets the screen width as its local width and the server's desktop size as
        // its maximum. A -1 here means the extra was missing.
        assertEquals(page.getResources().getDisplayMetrics().widthPixels,
                opened[0].getIntExtra(FudaoActivity.KEY_LOCAL_WIDTH, -1));
        assertEquals(FudaoServer.APP_DESKTOP_WIDTH, opened[0].getIntExtra(FudaoActivity.KEY_MAX_WIDTH, -1));
        assertEquals(FudaoServer.APP_DESKTOP_HEIGHT, opened[0].getIntExtra(FudaoActivity.KEY_MAX_HEIGHT, -1));
    }

    @Test
    public void theStudentIsToldWhenTheTeacherIsNotOnLineOrEndsTheSession() throws Exception {
        // No teacher T9 is online, so the launcher only shows the not-available toast and starts
        // no activity.
        follow("whiteboard://?teacherid=T9&courseid=T9course");
        String notOnLine = page.getString(R.string.whiteboard_teacher_not_available);
        await("the notice", () -> notOnLine.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        // A teacher takes the call and ends it before the whiteboard is up.
        teacher = TeacherClient.online(tutoring, "T7");
        follow("whiteboard://?teacherid=T7&courseid=T7course");
        // The teacher takes SetStudent before sending the ack, in the same order as in the first
        // test.
        teacher.receives("SetStudent");
        teacher.sendControllCommand("SetStudentAck", "0");
        // The SessionId content holds the session id before its first "#". Sending ToClose with
        // that id ends the session.
        teacher.sendControllCommand("ToClose", teacher.receives("SessionId").getPackageContent().split("#")[0]);
        // Ending the session before the whiteboard opens shows the close title as a toast.
        String ended = page.getString(R.string.close_fudao_title);
        await("the end", () -> ended.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theStudentsEvaluationReachesTheTutoringServer() throws Exception {
        teacher = TeacherClient.online(tutoring, "T6");
        follow("whiteboard://?teacherid=T6&courseid=T6course");
        teacher.receives("SetStudent");
        teacher.sendControllCommand("SetStudentAck", "0");
        // The id is kept both to close the session and to look up the remark stored under it.
        String sid = teacher.receives("SessionId").getPackageContent().split("#")[0];
        Intent[] opened = new Intent[1];
        await("the whiteboard", () -> (opened[0] = shadowOf(page).getNextStartedActivity()) != null);
        // The whiteboard is built from the exact intent the launcher started, taken through setup
        // and given window focus.
        FudaoActivity whiteboard = Robolectric.buildActivity(FudaoActivity.class, opened[0]).setup()
                .windowFocusChanged(true).get();

        // The teacher ends the session; the student gives 4 stars, 3 beans and a comment.
        teacher.sendControllCommand("ToClose", sid);
        // Waits until the latest dialog is the evaluation form, which is recognised by its submit
        // button.
        await("the evaluation", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.submit_button) != null);
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RatingBar) form.findViewById(R.id.teacher_ratingbar)).setRating(4);
        ((RatingBar) form.findViewById(R.id.bean_ratingbar)).setRating(3);
        ((EditText) form.findViewById(R.id.evaluation)).setText("Clear steps, thank you");
        // The whiteboard is already finishing right after the click, while the remark reaches the
        // server later, hence the await below.
        form.findViewById(R.id.submit_button).performClick();
        assertTrue(whiteboard.isFinishing());

        // remark returns null until the tutoring server has stored an evaluation for sid.
        await("the evaluation at the tutoring server", () -> tutoring.remark(sid) != null);
        Map<String, String> remark = tutoring.remark(sid);
        // Teacher stars are sent as fbpartner, beans as fbeffect and the text as fbcomment, each
        // as a string: 4 stars arrive as "4".
        assertEquals("4", remark.get("fbpartner"));
        assertEquals("3", remark.get("fbeffect"));
        assertEquals("Clear steps, thank you", remark.get("fbcomment"));
    }

    @Test
    public void withoutTheServerListTheStudentIsToldNoServerIsAvailable() throws Exception {
        // Stopping the tutoring server before the link is followed leaves the launcher with no
        // server list.
        tutoring.stop();
        follow("whiteboard://?teacherid=T5&courseid=T5course");

        String unavailable = page.getString(R.string.whiteboard_unavailable);
        await("the notice", () -> unavailable.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
