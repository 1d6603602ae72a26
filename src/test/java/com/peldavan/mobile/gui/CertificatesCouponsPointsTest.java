/*
 * Tests the user's certificate, coupon and points screens against CourseServer, which is started
 * once for the class. Before each test, the access token and uid are set directly for user 10001;
 * after each test, they are cleared. The paper order and points total tests log in through
 * LoginActivityTest to get a token the server issued. Loading is awaited with
 * CourseScreens.waitForText and MessagesTest.waitFor, which poll for a view or a condition. page
 * reads a coupon tab's view through the pager's adapter.
 */
package com.peldavan.mobile.gui;

import static com.peldavan.mobile.gui.CourseScreens.find;
import static com.peldavan.mobile.gui.CourseScreens.findText;
import static com.peldavan.mobile.gui.CourseScreens.waitForText;
import static com.peldavan.mobile.gui.MessagesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.XTdouAdapter;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.util.MyStorageManager;

import courseserver.CourseServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

/**
 * The user's certificates, coupons and points, with the course server's stand-in holding them:
 * the certificate list opens one certificate, the coupon tabs split usable coupons from used
 * ones, the points records come page by page and the points page shows their total.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificatesCouponsPointsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        CourseServer.startForApp();
    }

    @Before
    public void logIn() {
        // Sets the token and uid directly rather than logging in, so screens send requests as user
        // 10001 without a login round trip.
        BaseApplication.accessToken = "token-10001";
        BaseApplication.setUid("10001");
    }

    @After
    public void logOut() {
        // Cleared so a later test or class does not start already signed in.
        BaseApplication.accessToken = null;
        BaseApplication.setUid(null);
    }

    @Test
    public void certificateListShowsTheUsersCertificatesAndOneOpens() {
        NHonorActivity honors = Robolectric.buildActivity(NHonorActivity.class).setup().get();
        TextView cs101 = waitForText(honors, "Introduction to Programming");
        assertNotNull(cs101);
        assertNotNull(findText(honors, "Linear Algebra"));

        ((RecyclerView) honors.findViewById(R.id.lstv_honor)).findContainingItemView(cs101).performClick();
        Intent opened = shadowOf(honors).getNextStartedActivity();
        assertEquals(CertificationActivity.class.getName(), opened.getComponent().getClassName());
        // The certificate screen is opened for the tapped row's course id.
        assertEquals("course-v1:Northbridge+CS101+2024", opened.getStringExtra("course_id"));

        Activity certificate = Robolectric.buildActivity(CertificationActivity.class, opened).setup().get();
        assertNotNull(findText(certificate, "Introduction to Programming"));
    }

    /** An applied-for e-certificate downloads: its image (the stand-in's PNG) lands in the app's folder. */
    @Test
    public void downloadingAnECertificateWritesItsImage() throws Exception {
        // Fixes the storage root so the image lands under the app's files folder, at
        // peldavan/math201.png.
        MyStorageManager.currentPath = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
        NHonorActivity honors = Robolectric.buildActivity(NHonorActivity.class).setup().get();
        View row = ((RecyclerView) honors.findViewById(R.id.lstv_honor)).findContainingItemView(waitForText(honors, "Linear Algebra"));
        final Button download = (Button) row.findViewById(R.id.bt_honor_download);
        assertEquals("Download the e-certificate", download.getText().toString());

        download.performClick();
        // The button's text changes to its finished label once the image is written; waitFor
        // reports whether that happened in time.
        assertTrue(waitFor(() -> "已完成下载".equals(download.getText().toString())));
        byte[] image = Files.readAllBytes(new File(MyStorageManager.currentPath, "peldavan/math201.png").toPath());
        // Bytes 1 to 3 of the written file must read "PNG", which shows the image body was saved,
        // not an error page.
        assertEquals("PNG", new String(image, 1, 3, "US-ASCII"));
    }

    /** A certificate ready for print: "Paper certificate" asks for the names, then opens the paper order. */
    @Test
    public void thePaperCertificateLeadsOnToItsOrder() throws Exception {
        LoginActivityTest.logIn("linwei", "river2024"); // orders are made for a token the server gave
        NHonorActivity honors = Robolectric.buildActivity(NHonorActivity.class).setup().get();
        View row = ((RecyclerView) honors.findViewById(R.id.lstv_honor)).findContainingItemView(waitForText(honors, "Introduction to Programming"));
        row.findViewById(R.id.bt_honor_apply).performClick();
        // The apply button starts the names screen for a result. The test hands that result back
        // itself with receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(honors).getNextStartedActivityForResult();
        assertEquals(NInputNameActivity.class.getName(), asked.intent.getComponent().getClassName());

        NInputNameActivity names = Robolectric.buildActivity(NInputNameActivity.class, asked.intent).setup().get();
        AccountScreens.type(names, R.id.edtInputCHName, "林伟");
        AccountScreens.type(names, R.id.edtInputENName, "Lin Wei");
        AccountScreens.tap(names, R.id.btnFinished);
        shadowOf(honors).receiveResult(asked.intent, shadowOf(names).getResultCode(), shadowOf(names).getResultIntent());
        Intent order = shadowOf(honors).getNextStartedActivity();
        assertEquals(ApplyVerifyActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getBooleanExtra("is_purchase_paper", false));
        assertEquals("course-v1:Northbridge+CS101+2024", order.getStringExtra("course_id"));
        assertEquals("林伟", order.getStringExtra("input_ch_name"));
        ApplyVerifyActivity form = Robolectric.buildActivity(ApplyVerifyActivity.class, order).setup().get();
        // The paper order form must show its payable amount once its data has loaded.
        assertNotNull(waitForText(form, "应付金额：￥49.00"));
    }

    @Test
    public void couponTabsSplitUsableFromUsed() {
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.viewpager_coupon);
        // Waiting for a usable coupon's text shows the first tab has loaded before its view is
        // searched.
        assertNotNull(waitForText(coupons, "10 off a certificate"));
        View usable = page(pager, 0);
        assertNotNull(find(usable, "20 off a certificate"));
        assertNull(find(usable, "5 off a certificate"));
        assertNull(find(usable, "15 off a certificate"));

        // Switching to the second tab loads the used coupons, awaited the same way.
        pager.setCurrentItem(1);
        assertNotNull(waitForText(coupons, "5 off a certificate"));
        View used = page(pager, 1);
        assertNotNull(find(used, "5 off a certificate"));
        assertNull(find(used, "10 off a certificate"));
        assertNull(find(used, "15 off a certificate"));
    }

    @Test
    public void pointsRecordsComePageByPage() {
        XTdouDetailActivity points = Robolectric.buildActivity(XTdouDetailActivity.class).setup().get();
        RecyclerView list = (RecyclerView) points.findViewById(R.id.rcInComeDetailView);
        final XTdouAdapter adapter = (XTdouAdapter) list.getAdapter();
        // The first page of records holds 20 entries.
        assertTrue(waitFor(() -> adapter.getListData() != null && adapter.getListData().size() == 20));

        // scrolled to the end, the next page comes
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        // Reaching 25 shows the next page was appended to the first, not put in its place.
        assertTrue(waitFor(() -> adapter.getListData().size() == 25));
    }

    @Test
    public void aFailedPointsRequestSaysSoAndStopsTheSpinner() throws Exception {
        // Stopping the server makes the points request fail. finally starts it again so the tests
        // that follow still have a server.
        CourseServer.startForApp().stop();
        try {
            XTdouDetailActivity points = Robolectric.buildActivity(XTdouDetailActivity.class).setup().get();
            // Any toast counts as the failure message here.
            assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
            // Drains what was posted after the toast, so the spinner's final state has been
            // applied.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(((SwipeRefreshLayout) points.findViewById(R.id.swipe_layout)).isRefreshing());
        } finally {
            CourseServer.startForApp();
        }
    }

    @Test
    public void thePointsPageShowsTheTotalOfTheRecords() throws Exception {
        // Logs in so the points request carries a token the server issued.
        LoginActivityTest.logIn("linwei", "river2024");
        XTdouActivity points = Robolectric.buildActivity(XTdouActivity.class).setup().get();
        // the seed's points records add up to 90
        assertEquals("90", ((TextView) points.findViewById(R.id.tv_xtdou_points)).getText().toString());
    }

    /**
     * Returns the view of the fragment the adapter gives for the position; the checks need that
     * fragment to be already laid out.
     */
    private static View page(ViewPager pager, int position) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }
}
