/*
 * Tests the unenrolment form, the study reminder list and the certificate page against a
 * CourseServer that setUp starts and stops once before starting the one the test uses. The seeded
 * user is logged in through CourseScreens. Each test builds an activity from an intent and clicks
 * its views. Because replies come on worker threads, it then polls with CourseScreens.waitUntil,
 * which runs the main looper between checks. Assertions compare the views, the toasts and the
 * server's JSON user record.
 */
package com.peldavan.mobile.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.CourseRemindAdapter;
import com.peldavan.mobile.bean.newtable.TableCourseSync;

import courseserver.CourseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Leaving a course (UnEnrollCourseActivity), the study reminders (CourseRemindDetailActivity) and
 * a course's electronic credential page with the course server's stand-in and the seed's user
 * logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseEnrolmentScreensTest {

    /**
     * Course ids in the server's seed data. The tests depend on which of them the seeded user is
     * enrolled in or reminded of, as each test's assertions show.
     */
    private static final String CS101 = "course-v1:Northbridge+CS101+2024";
    private static final String MATH201 = "course-v1:Eastlake+MATH201+2024";
    private static final String LIT110 = "course-v1:Eastlake+LIT110+2024";
    private static final String CS201 = "course-v1:Northbridge+CS201+2026";

    /**
     * Replaced in each setUp and stopped in tearDown. Tests read its data() JSON directly to see
     * what a request changed.
     */
    private CourseServer server;

    @Before
    public void setUp() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        server = CourseServer.startForApp();
        // Sets the token and uid the screens send. tearDown clears them again.
        CourseScreens.logIn();
    }

    @After
    public void tearDown() {
        CourseScreens.logOut();
        server.stop();
    }

    /**
     * True when the named array in the server's user record, such as "enrolled" or "reminded",
     * holds courseId as a JSON string. It throws if the user object or the array is missing,
     * because both lookups return null.
     */
    private boolean serverHas(String list, String courseId) {
        return server.data().getAsJsonObject("user").getAsJsonArray(list).contains(new JsonPrimitive(courseId));
    }

    /**
     * Runs UnEnrollCourseActivity through setup(), which covers create, start and resume, for
     * courseId with "from" set to "COURSE".
     */
    private UnEnrollCourseActivity unenrollForm(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnEnrollCourseActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("from", "COURSE");
        return Robolectric.buildActivity(UnEnrollCourseActivity.class, intent).setup().get();
    }

    @Test
    public void leavingACourseEndsTheEnrolment() throws Exception {
        // Seeds a local sync row keyed uid#courseId, for example "10001#" followed by the CS101
        // id, so the last assertion can show that leaving deletes it.
        TableCourseSync sync = new TableCourseSync();
        sync.setUnionKey(CourseScreens.UID + "#" + CS101);
        sync.setCouseSync(CourseScreens.UID, "", "Introduction to Programming", CS101);
        sync.insert(true, "unionKey", sync.getUnionKey());
        final UnEnrollCourseActivity form = unenrollForm(CS101);

        // Chooses the course-past reason. The server stores that reason's string in the first
        // unenrollments entry, as checked below.
        form.findViewById(R.id.course_past).performClick();
        ((EditText) form.findViewById(R.id.phone_input)).setText("13800000001");
        form.findViewById(R.id.submit).performClick();
        // The success layout only becomes visible once the worker thread's reply has been posted
        // and run on the main looper.
        CourseScreens.waitUntil(() -> form.findViewById(R.id.unenroll_success_layout).getVisibility() == View.VISIBLE);

        assertEquals("You have left Introduction to Programming.",
                ((TextView) form.findViewById(R.id.unenroll_success)).getText().toString());
        // A successful leave removes CS101 from both the enrolled and reminded lists, and also
        // from the local table.
        assertFalse(serverHas("enrolled", CS101));
        assertFalse(serverHas("reminded", CS101));
        assertEquals(form.getString(R.string.text_reason_course_past), server.data().getAsJsonObject("user")
                .getAsJsonArray("unenrollments").get(0).getAsJsonObject().get("reason").getAsString());
        assertNull(TableCourseSync.getTableCourseSync(CourseScreens.UID, CS101, false));
    }

    @Test
    public void leavingNeedsAPhoneNumberAndShowsTheServersRefusal() throws Exception {
        UnEnrollCourseActivity form = unenrollForm(LIT110);

        // An empty phone field stops the submit with the phone hint as a toast.
        form.findViewById(R.id.submit).performClick();
        assertEquals(form.getString(R.string.text_phone_input_hint), ShadowToast.getTextOfLatestToast());

        // LIT110 is not one of the user's courses: the server's error reply is shown as it is
        ((EditText) form.findViewById(R.id.phone_input)).setText("13800000001");
        form.findViewById(R.id.submit).performClick();
        // Waiting for the second toast, after the hint, is how the test knows the server's reply
        // has been shown.
        CourseScreens.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("not enrolled in Reading Modern Poetry", ShadowToast.getTextOfLatestToast());
        // The success layout stays hidden after a refusal.
        assertEquals(View.GONE, form.findViewById(R.id.unenroll_success_layout).getVisibility());
    }

    /** The course introduction's certificate button opens the course's credential page for the user logged in. */
    @Test
    public void theCertificateButtonOpensTheCoursesCredentialPage() throws Exception {
        // Replaces setUp's direct login with a real login through the login screen.
        LoginActivityTest.logIn("linwei", "river2024"); // the page is the account's whose token the server gave
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NCourseIntroduceActivity.class);
        intent.putExtra("course_id", CS201);
        intent.putExtra("course_name", "");
        final NCourseIntroduceActivity page = Robolectric.buildActivity(NCourseIntroduceActivity.class, intent).setup().get();
        // The certificate button appears once the course details load. settle then waits out the
        // page's other requests so they can't change the button after the click.
        CourseScreens.waitUntil(() -> page.findViewById(R.id.go_verify).getVisibility() == View.VISIBLE);
        CourseScreens.settle();
        TextView verify = (TextView) page.findViewById(R.id.go_verify);
        assertEquals(page.getString(R.string.go_verify_course), verify.getText().toString());
        assertTrue(verify.isEnabled());

        verify.performClick();
        // The click's started intent is built into WebViewActivity, which loads the credential
        // page's URL into its WebView.
        WebViewActivity credential = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        final WebView web = (WebView) credential.findViewById(R.id.webview);
        CourseScreens.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Robolectric's WebView renders nothing, so browse refetches the last URL with the same
        // extra headers and returns the HTML.
        String shown = CourseScreens.browse(web, null);
        assertTrue(shown, shown.contains("<h3>Data Structures</h3><p>Lin Wei</p><p>Certificate: offered at 199.00</p><p>Bought: no</p>"));
    }

    @Test
    public void switchingACoursesReminder() throws Exception {
        // Opens the reminder list with the switch state "on".
        final CourseRemindDetailActivity page = Robolectric.buildActivity(CourseRemindDetailActivity.class,
                CourseRemindDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "on")).setup().get();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.rcInComeDetailView);
        // Four rows come from the server. The first is CS101 with its reminder on, and the second
        // has it off.
        CourseScreens.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        final CourseRemindAdapter adapter = (CourseRemindAdapter) list.getAdapter();
        assertEquals(CS101, adapter.getListData().get(0).getCourse_id());
        assertTrue(adapter.getListData().get(0).isIs_reminded());
        assertFalse(adapter.getListData().get(1).isIs_reminded());

        // RecyclerView creates no child views until it is measured and laid out, so this 480x800
        // layout is needed before getChildAt(1) returns the second row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_remind_course)).performClick();
        // Clicking row 1's checkbox turns its reminder on in the adapter and adds MATH201 to the
        // server's reminded list.
        CourseScreens.waitUntil(() -> adapter.getListData().get(1).isIs_reminded());
        assertTrue(serverHas("reminded", MATH201));

        ((CheckBox) page.findViewById(R.id.checkbox)).performClick();
        // The page-wide checkbox sets the server's remind_switch to "off", and the box ends
        // unchecked.
        CourseScreens.waitUntil(() -> "off".equals(server.data().getAsJsonObject("user").get("remind_switch").getAsString()));
        assertFalse(((CheckBox) page.findViewById(R.id.checkbox)).isChecked());
    }
}
