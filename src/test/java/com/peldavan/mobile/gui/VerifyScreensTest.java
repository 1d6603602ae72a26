/*
 * Drives the verification screens through Robolectric against one CourseServer for the whole
 * class, with the seed user logged in again before each test. Each test first sets up what a
 * screen reads: photo files with their paths kept in preferences, or fields put on the server's
 * account JSON. It then types and taps through the AccountScreens helpers and polls with
 * CourseScreens.waitUntil until the screen finishes or a text appears. Outcomes are checked on the
 * server's account and order records, the local TableUser row, toasts and the intent a screen
 * starts.
 */
package com.peldavan.mobile.gui;

import static com.peldavan.mobile.gui.AccountScreens.tap;
import static com.peldavan.mobile.gui.AccountScreens.type;
import static com.peldavan.mobile.gui.CourseScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.plugin.pay.PayResult;
import com.peldavan.mobile.util.UserUtils;

import courseserver.CourseServer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Base64;
import java.util.EnumSet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import xtcore.utils.PreferenceUtils;

/**
 * The identity verification's screens, opened as their callers open them, for the seed user
 * logged in, against the course server's stand-in: handing in a verification, its failure shown,
 * and a certificate order paid through the payment stand-in, which leaves it unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyScreensTest {

    /**
     * Static and shared by every test in the class, so a verification or order one test leaves
     * behind is still there for the next; the refused-verification test removes the fields it adds
     * for that reason.
     */
    private static CourseServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        server = CourseServer.startForApp();
    }

    /** The verification and orders made here stay out of the other tests' seed. */
    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() throws Exception {
        // Clearing the user table, the in-memory token and the sticky EventBus events before
        // logging in means each test starts logged out, so the login below is not skipped or mixed
        // with the previous test's session.
        new TableUser().deleteAll();
        BaseApplication.accessToken = null;
        EventBus.getDefault().removeAllStickyEvents();
        LoginActivityTest.logIn("linwei", "river2024");
    }

    /** The form's two photos, as TakePhoto leaves them: a file each, its path kept per user. */
    private static String[] photosTaken() throws Exception {
        // Only contents[1] is checked later: it is the face photo, stored under the user_pic key.
        String[] contents = {"id-card-photo", "face-photo"};
        // Both keys end in 10001, the seed user's uid (the same uid the tests assert after login),
        // so they are the per-user keys the form looks up.
        String[] keys = {"idcard_pic10001", "user_pic10001"};
        for (int i = 0; i < 2; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), keys[i] + ".jpg");
            // Written as UTF-8, so the later Base64 check must encode the same bytes; "face-photo"
            // is plain ASCII, so any charset would give the same result.
            Files.write(file.toPath(), contents[i].getBytes(StandardCharsets.UTF_8));
            PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), keys[i], file.getAbsolutePath());
        }
        return contents;
    }

    private static VerifyActivity filledInForm(String idNumber) throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the fields are typed into.
        VerifyActivity form = Robolectric.buildActivity(VerifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyActivity.class)).setup().get();
        type(form, R.id.tvNameInput, "林伟");
        type(form, R.id.tvShowEnName, "Lin Wei");
        // The id number is a parameter so a test can hand in an 18-character number or a wrong
        // one.
        type(form, R.id.edtInputIdnum, idNumber);
        return form;
    }

    @Test
    public void aHandedInVerificationKeepsItsPhotosAndWaitsForReview() throws Exception {
        String[] photos = photosTaken();
        final VerifyActivity form = filledInForm("110101199001011234");

        tap(form, R.id.btnFinish);
        // Finishing is taken as the sign that the upload was answered; waitUntil polls because the
        // answer comes back asynchronously.
        waitUntil(() -> form.isFinishing());

        JsonObject account = server.account("linwei");
        assertEquals("pending", account.get("verification_status").getAsString());
        JsonObject kept = account.getAsJsonObject("verification");
        assertEquals("林伟", kept.get("cn_name").getAsString());
        // The account keeps the face photo Base64-encoded, so the expected value is the encoding
        // of the bytes photosTaken wrote.
        assertEquals(Base64.getEncoder().encodeToString(photos[1].getBytes(StandardCharsets.UTF_8)),
                kept.get("face_photo").getAsString());
        // The same pending status must also reach the local user row for uid 10001, not only the
        // server.
        assertEquals("pending", new TableUser().getUser("10001").getVerifiStatus());

        // the app started again from its launcher finds the user still logged in
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup().get();
        CourseScreens.startedBy(splash);
        assertTrue(UserUtils.isLogin());
        assertEquals("10001", UserUtils.getUid());
    }

    @Test
    public void anIdCardNumberOfTheWrongLengthIsNamed() throws Exception {
        photosTaken();
        // One digit short: 17 characters where the valid number has 18, so the length check
        // refuses it before anything is sent.
        VerifyActivity form = filledInForm("11010119900101123");

        tap(form, R.id.btnFinish);

        assertEquals("您的身份证件号码长度不合法", ShadowToast.getTextOfLatestToast());
        // A refused form stays open so the user can correct the number.
        assertFalse(form.isFinishing());
    }

    @Test
    public void anIdCardPhotoIsTakenIntoTheAppsOwnFolderForItAlone() throws Exception {
        // Marking external storage as mounted lets the screen write into getExternalFilesDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VerifyActivity form = filledInForm("110101199001011234");

        tap(form, R.id.tvGetIdcardPic);

        // The file name is the uid 10001 followed by card_pic.jpg, placed in the app-specific
        // external folder.
        final File photo = new File(form.getExternalFilesDir(null), "10001card_pic.jpg");
        assertTrue(photo.exists());
        // Polled rather than checked once; it passes only when the permissions are exactly owner
        // read and write, with nothing granted to group or others.
        waitUntil(() -> Files.getPosixFilePermissions(photo.toPath())
                .equals(EnumSet.of(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE)));
    }

    @Test
    public void aRefusedVerificationShowsTheReviewersReason() throws Exception {
        JsonObject account = server.account("linwei");
        // Set before the screen opens, since the reason is read from the server when the screen
        // starts.
        account.addProperty("verification_status", "must_reverify");
        account.addProperty("verification_msg", "the photo is blurred");

        final VerifyFailActivity screen = Robolectric.buildActivity(VerifyFailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyFailActivity.class)).setup().get();
        final TextView reason = (TextView) screen.findViewById(R.id.tvFailReason);
        // The reason view stays empty until the server's answer is shown, so any text at all marks
        // its arrival.
        waitUntil(() -> reason.getText().length() > 0);

        assertEquals("the photo is blurred", reason.getText().toString());
        // Removed so later tests in this class, which share the server, see the account without
        // the refusal.
        account.remove("verification_status");
        account.remove("verification_msg");
    }

    @Test
    public void aCertificatePaidForThroughThePaymentAppStaysUnpaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyVerifyActivity.class);
        // A course the seed user has not bought, so a new order is made for it;
        // VerificationServicesTest prices the same course at 199.
        intent.putExtra("course_id", "course-v1:Eastlake+LIT110+2024");
        final ApplyVerifyActivity order = Robolectric.buildActivity(ApplyVerifyActivity.class, intent).setup().get();
        final TextView total = (TextView) order.findViewById(R.id.tv_pay_number);
        // The total is filled in only after the order is answered, so the test waits for text
        // before comparing.
        waitUntil(() -> total.getText().length() > 0);
        assertEquals("应付金额：￥199.00", total.getText().toString());

        tap(order, R.id.btn_pay);
        waitUntil(() -> order.isFinishing());

        // The result screen is read from the intent the order screen started. The defaults given
        // to the getters (true and 0) are not the expected values, so an intent without these
        // extras fails the test.
        Intent result = shadowOf(order).getNextStartedActivity();
        assertEquals(CourseVerifyResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("pay_result", true));
        assertEquals(PayResult.FAIL, result.getIntExtra("pay_result_code", 0));
        // The server started fresh for this class and no other test here makes an order, so the
        // first order is this one.
        assertEquals("unpaid", server.orders().get(0).get("status").getAsString());

        // The result screen is built from the same intent, so it shows the failed-verification
        // string taken from the extras.
        CourseVerifyResultActivity shown = Robolectric.buildActivity(CourseVerifyResultActivity.class, result).setup().get();
        assertEquals(shown.getString(R.string.course_verify_failed),
                ((TextView) shown.findViewById(R.id.tv_status)).getText().toString());
    }
}
