package com.peldavan.mobile.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.AddressDataBean;
import com.peldavan.net.bean.OrderDataBean;
import com.peldavan.net.bean.PayDataBean;
import com.peldavan.net.bean.UserVerifyRequestBean;
import com.peldavan.net.bean.UserVerifyStatusBean;
import com.peldavan.net.callback.NetCallback;
import com.peldavan.net.callback.OrderCallback;
import com.peldavan.net.callback.PayCallback;
import com.peldavan.net.callback.UploadPhotoCallback;

import config.bean.ConfigBean;

import courseserver.CourseServer;

import netutils.http.HttpHeader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The identity verification's and the certificate order's services, as the verification screens
 * call them, against the course server's stand-in, for the seed user logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationServicesTest {

    private static final String UNBOUGHT_COURSE = "course-v1:Eastlake+LIT110+2024";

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
        new TableUser().deleteAll();
        BaseApplication.accessToken = null;
        EventBus.getDefault().removeAllStickyEvents();
        LoginActivityTest.logIn("linwei", "river2024");
    }

    /** The logged-in user's token, as UserUtils.getAccessTokenHeader sends it. */
    private static HttpHeader header() {
        HttpHeader header = new HttpHeader();
        header.addHeader("Authorization", "Bearer " + BaseApplication.accessToken);
        ConfigBean.getInstance().setAccessToken("Bearer " + BaseApplication.accessToken);
        return header;
    }

    /** Runs the main looper until the answer is in, or five seconds pass. */
    private static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return answer.get();
    }

    private static File photo(String name, String content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    private static UserVerifyRequestBean verification(File idPhoto, File facePhoto) {
        UserVerifyRequestBean bean = new UserVerifyRequestBean();
        bean.setRealName("林伟");
        bean.setEnName("Lin Wei");
        bean.setIdNumber("110101199001011234");
        bean.setIdCategory("idcard");
        bean.setFileID(idPhoto);
        bean.setFileFace(facePhoto);
        return bean;
    }

    @Test
    public void handedInPhotosAreKeptAndTheStatusThenReportsPending() throws Exception {
        String face = "face\u00ff\u0000\r\n--bytes";
        final AtomicReference<UserVerifyStatusBean> handedIn = new AtomicReference<>();
        ApiManager.getInstance().getVerifyEngine().uploadVerifyData(header(), null,
                verification(photo("id.jpg", "id-card"), photo("face.jpg", face)), new NetCallback() {
                    @Override
                    public void onSuccess(UserVerifyStatusBean bean, String tag) {
                        handedIn.set(bean);
                    }
                });
        assertEquals("pending", await(handedIn).getStrVerifyStatus());

        JsonObject kept = server.account("linwei").getAsJsonObject("verification");
        assertEquals(Base64.getEncoder().encodeToString(face.getBytes(StandardCharsets.ISO_8859_1)),
                kept.get("face_photo").getAsString());

        final AtomicReference<UserVerifyStatusBean> status = new AtomicReference<>();
        ApiManager.getInstance().verifyStatus().fetch(header(), null, new NetCallback() {
            @Override
            public void onSuccess(UserVerifyStatusBean bean, String tag) {
                status.set(bean);
            }
        });
        assertEquals("pending", await(status).getStrVerifyStatus());
        assertEquals("林伟", status.get().getStrCnName());
        assertEquals("110101199001011234", status.get().getStrNumber());
    }

    @Test
    public void aVerificationWithoutItsIdPhotoIsRefusedAsAServerError() throws Exception {
        final AtomicReference<String> refusal = new AtomicReference<>();
        ApiManager.getInstance().getVerifyEngine().uploadVerifyData(header(), null,
                verification(new File("/nonexistent/id.jpg"), photo("face.jpg", "face")), new NetCallback() {
                    @Override
                    public void onServerError(int code, String msg, String tag) {
                        refusal.set(msg);
                    }
                });
        assertEquals("id_photo is required", await(refusal));
    }

    @Test
    public void theExamFacePhotoIsKeptForItsCourse() throws Exception {
        final AtomicReference<Boolean> uploaded = new AtomicReference<>();
        String course = "course-v1:Northbridge+CS101+2024";
        ApiManager.getInstance().uploadPhotoService().uploadPhoto(header(), null, course,
                "ch1", "seq1", photo("exam.jpg", "exam-face"), new UploadPhotoCallback() {
                    @Override
                    public void onSuccess(boolean status, String tag) {
                        uploaded.set(status);
                    }
                });
        assertTrue(await(uploaded));
        assertTrue(server.account("linwei").getAsJsonArray("photos").toString().contains(course));
    }

    @Test
    public void aPaidForCertificateOrderIsAnsweredWithThePaymentAppsOrderAndStaysUnpaid() throws Exception {
        final AtomicReference<OrderDataBean> order = new AtomicReference<>();
        ApiManager.getInstance().getOrderApi().createOrder(header(), null, UNBOUGHT_COURSE,
                new OrderCallback() {
                    @Override
                    public void onSuccess(OrderDataBean bean, String tag) {
                        order.set(bean);
                    }
                });
        assertEquals(199.0, await(order).getTotal(), 0.001);

        final AtomicReference<PayDataBean> paid = new AtomicReference<>();
        ApiManager.getInstance().getPayApi().pay(header(), null, order.get().getStrOrderID(),
                false, "", 101, new AddressDataBean(), new PayCallback() {
                    @Override
                    public void onSuccess(PayDataBean bean, String tag) {
                        paid.set(bean);
                    }
                });
        assertFalse(await(paid).getResult());
        assertTrue(paid.get().getOrderDetail().contains("out_trade_no=" + order.get().getStrOrderID()));
        assertEquals("unpaid", server.orders().get(0).get("status").getAsString());
    }

    @Test
    public void aCouponTakesItsParOffTheOrder() throws Exception {
        final AtomicReference<OrderDataBean> order = new AtomicReference<>();
        OrderCallback callback = new OrderCallback() {
            @Override
            public void onSuccess(OrderDataBean bean, String tag) {
                order.set(bean);
            }
        };
        ApiManager.getInstance().getOrderApi().createOrder(header(), null, UNBOUGHT_COURSE, callback);
        String orderId = await(order).getStrOrderID();
        order.set(null);

        ApiManager.getInstance().getOrderApi().useCoupon(header(), null, orderId, false, "c2", callback);

        assertEquals(179.0, await(order).getTotal(), 0.001);
        assertEquals("c2", order.get().getRelatedCoupon().getStrID());
    }
}
