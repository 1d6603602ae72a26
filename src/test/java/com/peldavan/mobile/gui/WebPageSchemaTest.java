/*
 * Opens WebViewActivity on the live-list page with a fresh CourseServer for each test. It then
 * hands links to the WebViewClient the activity installed, as the WebView does when a page follows
 * a link. The tests check what shouldOverrideUrlLoading returns, which activity the page starts
 * and the WebView's last loaded URL. Together these tell links routed to native screens apart from
 * web URLs loaded in the same view.
 */
package com.peldavan.mobile.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableCourseSync;
import com.peldavan.net.config.Urls;

import courseserver.CourseServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A web page (WebViewActivity) whose links name native screens: a link the page follows is
 * routed by its schema instead of being loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageSchemaTest {

    private CourseServer server;
    private WebViewActivity page;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        // Done in @Before rather than once per class, so every test gets its own server and its
        // own freshly built page.
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        server = CourseServer.startForApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // The activity takes its first URL from the startpage extra and its heading from title.
        intent.putExtra("startpage", Urls.MORE_LIVE_LIST_URL);
        intent.putExtra("title", "Live");
        page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        webView = (WebView) page.findViewById(R.id.webview);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The page follows a link: the platform asks the client with the request (API 24 on). */
    private boolean follow(final String link) {
        // The client comes from the shadow, so the activity's own routing code runs without a real
        // page load.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The request says main frame, user gesture, GET and no redirect. A true return means the
        // client handled the link itself and the WebView should not load it.
        return client.shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(link);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<String, String>();
            }
        });
    }

    @Test
    public void aCourseLinkOpensTheCourseIntroduction() {
        assertEquals(Urls.MORE_LIVE_LIST_URL, shadowOf(webView).getLastLoadedUrl());

        assertTrue(follow("courseintro://?courseid=course-v1:Northbridge+CS101+2024"));

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NCourseIntroduceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("course-v1:Northbridge+CS101+2024", next.getStringExtra("course_id"));
        // The last loaded URL is still the start page, so the course link opened a screen and the
        // WebView did not navigate.
        assertEquals(Urls.MORE_LIVE_LIST_URL, shadowOf(webView).getLastLoadedUrl());
    }

    /** An enrol link for a course already taken keeps the place the user reached in it. */
    @Test
    public void anEnrolLinkKeepsThePlaceReachedInTheCourse() throws Exception {
        final String cs101 = "course-v1:Northbridge+CS101+2024";
        CourseScreens.logIn();
        TableCourseSync place = TableCourseSync.getTableCourseSync(CourseScreens.UID, cs101, true);
        // The sync row is keyed as uid#courseId and inserted with chapter-2 as the place reached,
        // before the enrol link is followed.
        place.setUnionKey(CourseScreens.UID + "#" + cs101);
        place.chapterID = "chapter-2";
        assertTrue(place.insert(true, "unionKey", place.getUnionKey()));

        assertTrue(follow("enroll://?courseid=" + cs101));
        // Waits until the row carries the course name the server knows, which shows the enrol has
        // been handled. Only then does it check that chapter-2 survived instead of being reset.
        CourseScreens.waitUntil(() -> "Introduction to Programming".equals(
                TableCourseSync.getTableCourseSync(CourseScreens.UID, cs101, false).getCourseName()));
        assertEquals("chapter-2", TableCourseSync.getTableCourseSync(CourseScreens.UID, cs101, false).chapterID);
    }

    @Test
    public void otherScreensAreReachedThroughTheSchemaRouterAndWebLinksLoadInPlace() {
        // The return value is ignored here; the started intent shows the category id and title
        // copied across as strings, the id as "2".
        follow("categorylist://?category_id=2&category_title=Mathematics");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.peldavan.mobile.gui.CategoryListActivity", next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("category_id"));
        assertEquals("Mathematics", next.getStringExtra("category_title"));

        // The target URL is Uri-encoded, so its own ? and & do not split the outer query; the
        // router decodes it into the new page's startpage.
        follow("default://?url=" + Uri.encode(Urls.MORE_QUALITY_COURSE_LIST_URL) + "&title=Best");
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Urls.MORE_QUALITY_COURSE_LIST_URL, next.getStringExtra("startpage"));

        // An ordinary web URL loads in the same WebView, and no activity is started, so the next
        // started activity is null.
        follow(Urls.MY_LIVE_URL);
        assertEquals(Urls.MY_LIVE_URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
