/*
 * Runs both sides of a tutoring session under Robolectric against a FudaoServer started once for
 * the class, with a TeacherClient acting as the other party over the line protocol. Each test
 * drives FudaoLauncher, then waits in await, which idles the main looper between polls, for the
 * server's or the app's reaction. The listener from appListener records error numbers and
 * evaluations in events and opens FudaoActivity once the session connects, keeping its controller
 * in whiteboard. stopAll tears down the activity, the teacher and the FudaoNetlib singleton, so
 * each test starts from fresh network state.
 */
package com.jalmetor.fudao;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import com.aifudao.fudaolib.R;
import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.activity.assist.FudaoLauncher;
import com.jalmetor.activity.assist.FudaoLauncher.JalmeTorErrorNo;
import com.jalmetor.draw_plate_core.DrawLines;
import com.jalmetor.draw_plate_core.DrawPlate;
import com.jalmetor.draw_plate_core.Page;
import com.jalmetor.util.CloseEvent;
import com.peldavan.net.bean.AifudaoServerBean;

import fudaoserver.FudaoServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A student's session with a teacher through the tutoring stand-in: FudaoLauncher logs the
 * student in and asks for the teacher, the teacher (a second FudaoNetlib speaking the line
 * protocol) accepts, the whiteboard opens with the desktop the stand-in gives, strokes go both
 * ways, and the session ends with the close type the stand-in sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FudaoSessionTest {
	/**
	 * Width in desktop coordinates; the whiteboard scale is the page container's width divided by
	 * this value.
	 */
	private static final int DESKTOP_W = FudaoServer.APP_DESKTOP_WIDTH;

	/** The app's stand-in: BpServer reads host.bp once, when it loads. */
	private static FudaoServer server;
	/**
	 * Error numbers from the listener and "evaluated" strings from submitEvaluation; the tests
	 * only check membership.
	 */
	private final List<Object> events = new ArrayList<Object>();
	/**
	 * Set by the listener's onConnected; stays null when no session opens, which the refusal test
	 * checks.
	 */
	private ActivityController<FudaoActivity> whiteboard;
	/**
	 * Null in tests without a TeacherClient, so stopAll checks it before calling leave.
	 */
	private TeacherClient teacher;

	@BeforeClass
	public static void startServer() throws Exception {
		// One server serves every test; each test uses its own teacher id, so their entries in it
		// don't collide.
		server = FudaoServer.startForApp();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void mountCard() {
		// Each test reports external storage as mounted before the launcher starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopAll() {
		if (whiteboard != null) {
			// Drives the activity through pause, stop and destroy before the next test builds a
			// new one.
			whiteboard.pause().stop().destroy();
		}
		if (teacher != null) {
			teacher.leave();
		}
		// FudaoNetlib is a singleton; destroying it keeps one session's state out of the next
		// test.
		FudaoNetlib.getInstance().destroyNetlib();
	}

	/** The listener as the app gives it: it opens the whiteboard once the session is set up. */
	private FudaoLauncher.Listener appListener() {
		return new FudaoLauncher.Listener() {
			public void onInit(Context context) {}
			public void onConnected() {
				FudaoNetlib fl = FudaoNetlib.getInstance();
				// The extras carry a 320-pixel local width and the desktop size FudaoNetlib got
				// from the server.
				Intent intent = new Intent(RuntimeEnvironment.getApplication(), FudaoActivity.class)
						.putExtra(FudaoActivity.KEY_LOCAL_WIDTH, 320)
						.putExtra(FudaoActivity.KEY_MAX_WIDTH, fl.getDeskTopParams().width)
						.putExtra(FudaoActivity.KEY_MAX_HEIGHT, fl.getDeskTopParams().height);
				// setup runs create, start, resume and visible, so the views exist when the test
				// looks them up.
				whiteboard = Robolectric.buildActivity(FudaoActivity.class, intent).setup();
				// Gives the window focus, as a device would once it shows.
				whiteboard.windowFocusChanged(true);
			}
			public void onSessionStart(Context c, int a, int b, int d, FudaoLauncher.SessionCallback cb) {}
			public void onFinish(Context context, JalmeTorErrorNo errNo) { events.add(errNo); }
			public void reportClose(Context context, String sid, JalmeTorErrorNo errNo,
					FudaoLauncher.ReadyCallback callback) {
				events.add(errNo);
				// Records the error number and accepts at once, so no test has to answer the
				// report.
				callback.onAccept();
			}
			public void onFudaoClosed(Context c, String sid, JalmeTorErrorNo errNo, CloseEvent e) { events.add(errNo); }
			public void onError(Context context, JalmeTorErrorNo errNo) { events.add(errNo); }
			public void onUserError(Context c, String u, JalmeTorErrorNo errNo) { events.add(errNo); }
			public void onUserTypeError(Context c, String u, FudaoLauncher.UserType t, JalmeTorErrorNo e) {}
			public void onRoomError(Context c, String u, String n, JalmeTorErrorNo errNo) {}
			public void submitEvaluation(String sid, long s, long d, boolean f, int c, String u, int b) {
				// Puts the session id, the star count c and the bean count b into the one string
				// the evaluation test matches.
				events.add("evaluated " + sid + " " + c + " stars " + b + " beans");
			}
			public void onMessage(String key, String msg) {}
			public void onMessageWithTarget(String key, String msg, String target) {}
			public void onErrorWithCallback(Context c, JalmeTorErrorNo e, FudaoLauncher.ReadyCallback cb) {}
			public void onUserErrorWithCallback(Context c, String s, JalmeTorErrorNo e, FudaoLauncher.ReadyCallback cb) {}
			// Face pictures come from the same server under /files.
			public String getFaceUrl(String userId) { return server.baseUrl() + "/files/face-" + userId + ".png"; }
		};
	}

	/**
	 * Fetches the student's server list as JSON over HTTP and turns the first entry's ip, port and
	 * aport into the bean each launch call receives twice.
	 */
	private AifudaoServerBean serverFromList() throws Exception {
		java.net.URL url = new java.net.URL(server.baseUrl() + "/msm/fp_server_student.php?im=s1&teacher=T1");
		JSONObject list = new JSONObject(new String(readAll(url.openStream()), "UTF-8"));
		JSONObject first = list.getJSONArray("server-list").getJSONObject(0);
		AifudaoServerBean bean = new AifudaoServerBean();
		bean.setStrIP(first.getString("ip"));
		bean.setIntPort(first.getInt("port"));
		bean.setIntAPort(first.getInt("aport"));
		return bean;
	}

	private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Stops when read returns 0 or -1, then closes the stream.
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}

	/**
	 * Polls for up to 10 s. Between polls it runs the main looper's pending tasks, where listener
	 * and UI callbacks land, and sleeps 20 ms so network threads get time; on timeout it throws an
	 * AssertionError naming what was awaited.
	 */
	private static void await(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private FudaoLauncher launcher(String teacherId) {
		// Every test passes these same arguments; only the teacher id changes.
		return new FudaoLauncher(RuntimeEnvironment.getApplication(), teacherId, false,
				FudaoLauncher.FUDAO_TYPE_ONE_TO_ONE, FudaoLauncher.DEVICES_DEFAULT, false, appListener(),
				"app", false, "", false);
	}

	private static MotionEvent touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event at view coordinates x, y, with down time and event time both now.
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	@Test
	public void sessionStartsStrokesCrossAndItClosesWithTheServersCloseType() throws Exception {
		// The teacher has to be on line before the student asks for it; otherwise the call ends as
		// in callingATeacherWhoIsNotOnLineFails.
		teacher = TeacherClient.online(server, "T1");
		AifudaoServerBean host = serverFromList();
		assertEquals(JalmeTorErrorNo.AIFUDAO_ERROR_NO_ERROR,
				launcher("T1").startFudaoWithTeacher(host, host, "S1", "T1course", null, true));

		AiPackage request = teacher.receives("SetStudent");
		assertTrue(request.getPackageContent().startsWith("app_S1#"));
		// Answering "0" accepts the student; the teacher then gets a SessionId package whose first
		// '#' field is the session id.
		teacher.sendControllCommand("SetStudentAck", "0");
		String sid = teacher.receives("SessionId").getPackageContent().split("#")[0];
		// whiteboard is set from a main-looper callback, which await's idling lets run.
		await("the whiteboard", () -> whiteboard != null);
		FudaoActivity activity = whiteboard.get();
		assertEquals(sid, FudaoNetlib.getInstance().fudaoVerifiedSessionId);
		// No native audio here: the session goes on and the app hears that audio is missing.
		assertTrue(events.contains(JalmeTorErrorNo.AIFUDAO_ERROR_AUDIO_DEVICE_NOT_AVAILABLE));

		DrawPlate plate = activity.findViewById(R.id.aifudaodrawer);
		float scale = activity.getXScale();
		// The scale maps desktop to screen pixels; for example a 640-pixel container over a
		// 1280-wide desktop gives 0.5.
		assertEquals((float) plate.getPageContainer().getWidth() / DESKTOP_W, scale, 0.001f);

		// The student draws: the teacher gets the stroke in desktop coordinates.
		plate.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 60));
		plate.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 120, 60));
		plate.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 120, 60));
		AiPackage draw = teacher.receives("SyncDraw");
		// The stroke has to carry the session id and the expected draw version.
		assertTrue(draw.checkSessionId(sid));
		assertTrue(draw.checkDrawVersion());
		DrawLines got = StrokeSyncMessage.decode(draw.getPackageContent());
		assertNotNull(got);
		Point[] p = got.getPoints();
		// View x 40 and 120 arrive as 40/scale and 120/scale; at scale 0.5 that is 80 and 240. The
		// delta of 1 allows for rounding.
		assertEquals(Math.round(40 / scale), p[0].x, 1);
		assertEquals(Math.round(120 / scale), p[p.length - 1].x, 1);
		assertEquals(Math.round(60 / scale), p[p.length - 1].y, 1);

		// The teacher draws a red line: it appears on the student's page.
		DrawLines line = new DrawLines();
		line.setColor(Color.RED);
		line.setTimestamp(System.currentTimeMillis());
		line.setPoints(new Point[] { new Point(200, 400), new Point(600, 400) });
		teacher.send(new StrokeSyncMessage(line));
		Page page = (Page) plate.getPageContainer().getChildAt(0);
		// The line's midpoint, desktop (400, 400), maps to (200, 200) on the page at scale 0.5;
		// that pixel turns red once the stroke is drawn.
		int x = Math.round(400 * scale), y = Math.round(400 * scale);
		await("the teacher's line", () -> page.getContent().getPixel(x, y) == Color.RED);

		// The teacher ends it; the stand-in closes the room as a normal one-to-one end.
		teacher.sendControllCommand("ToClose", sid);
		// The ToClose command makes the server end the room as a normal quit, which reaches the
		// listener.
		await("the close", () -> events.contains(JalmeTorErrorNo.AIFUDAO_ERROR_NORMAL_QUIT));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theQuestionPictureAndAResourceComeFromTheStandIn() throws Exception {
		teacher = TeacherClient.online(server, "T4");
		// addFile returns the file's URL. Only the PDF gets a third argument, and the resource
		// list below is expected to hold one entry.
		String picUrl = server.addFile("question-T4.png", png(Color.GREEN), null);
		String pdfUrl = server.addFile("lesson-T4.pdf", "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"), "lesson");
		AifudaoServerBean host = serverFromList();
		launcher("T4").startFudaoWithTeacher(host, host, "S4", "T4course", picUrl, true);
		teacher.receives("SetStudent");
		teacher.sendControllCommand("SetStudentAck", "0");
		String sid = teacher.receives("SessionId").getPackageContent().split("#")[0];
		await("the whiteboard", () -> whiteboard != null);
		FudaoActivity activity = whiteboard.get();
		DrawPlate plate = activity.findViewById(R.id.aifudaodrawer);
		Page page = (Page) plate.getPageContainer().getChildAt(0);
		// The picture is a single colour, so one pixel near its corner shows whether it has been
		// drawn.
		await("the question picture", () -> page.getContent().getPixel(5, 5) == Color.GREEN);

		// The resource list comes from the stand-in; the PDF picked is asked for on the other side.
		activity.onDatumClick(null);
		// The resource dialog's ListView is found by a depth-first search of its window.
		ListView list = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class);
		// The list fills later, so the test waits for its one entry before clicking it.
		await("the resource list", () -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The bar added last to the activity's decor holds the buttons, and its second child is
		// clicked; this path follows the layout's child order and must change with it.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) decor.getChildAt(decor.getChildCount() - 1)).getChildAt(1);
		buttons.getChildAt(1).performClick();
		AiPackage request = teacher.receives("SyncResource");
		// The teacher is asked for the picked file as the session id and its URL joined by '#'.
		assertEquals(sid + "#" + pdfUrl, request.getPackageContent());
	}

	private static byte[] png(int color) {
		// 40 x 30 pixels in one colour, so any pixel inside it has that colour.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Depth-first, returning the first view of the type, or null when there is none.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aClosedRoomReportsTheCloseTypeTheServerSendsAndTheStudentEvaluates() throws Exception {
		teacher = TeacherClient.online(server, "T3");
		AifudaoServerBean host = serverFromList();
		launcher("T3").startFudaoWithTeacher(host, host, "S2", "T3course", null, false);
		teacher.receives("SetStudent");
		teacher.sendControllCommand("SetStudentAck", "0");
		String sid = teacher.receives("SessionId").getPackageContent().split("#")[0];
		await("the whiteboard", () -> whiteboard != null);

		// The remote-network close type reaches the app as the remote network-crash error number
		// awaited next.
		server.closeRoom(sid, FudaoServer.CLOSE_REMOTE_NETWORK);
		await("the close", () -> events.contains(JalmeTorErrorNo.AIFUDAO_ERROR_REMOTE_INTERNET_CRASH_1));

		// A one-to-one session that is charged ends with the evaluation: stars and at least 2 beans.
		View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((RatingBar) form.findViewById(R.id.teacher_ratingbar)).setRating(4);
		((RatingBar) form.findViewById(R.id.bean_ratingbar)).setRating(3);
		// Submitting passes both ratings to submitEvaluation, which records "evaluated <sid> 4
		// stars 3 beans".
		form.findViewById(R.id.submit_button).performClick();
		assertTrue(events.contains("evaluated " + sid + " 4 stars 3 beans"));
		assertTrue(whiteboard.get().isFinishing());
	}

	@Test
	public void callingATeacherWhoIsNotOnLineFails() throws Exception {
		AifudaoServerBean host = serverFromList();
		launcher("T9").startFudaoWithTeacher(host, host, "S3", "T9course", null, true);
		await("the refusal", () -> events.contains(JalmeTorErrorNo.AIFUDAO_ERROR_TEACHER_NOT_AVAILABLE));
		// No session started, so onConnected never ran.
		assertTrue(whiteboard == null);
	}

	@Test
	public void aTeacherOpensAQuestionWhiteboardAndRecords() throws Exception {
		String picUrl = server.addFile("question-T6.png", png(Color.YELLOW), null);
		AifudaoServerBean host = serverFromList();
		assertEquals(JalmeTorErrorNo.AIFUDAO_ERROR_NO_ERROR,
				launcher("T6").teacherOpenQuestionWhiteBoard(host, host, "T6course", "Q1", picUrl));
		await("the whiteboard", () -> whiteboard != null);
		FudaoActivity activity = whiteboard.get();
		DrawPlate plate = activity.findViewById(R.id.aifudaodrawer);
		Page page = (Page) plate.getPageContainer().getChildAt(0);
		await("the question picture", () -> page.getContent().getPixel(5, 5) == Color.YELLOW);

		// The stand-in answers the recording switch; the prompt follows its answers.
		View prompt = activity.findViewById(R.id.recordingPrompt);
		// Each click switches recording, and the prompt only changes when the server answers, so
		// each state is awaited.
		activity.findViewById(R.id.micSwitchButton).performClick();
		await("recording", () -> prompt.getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.micSwitchButton).performClick();
		await("recording stopped", () -> prompt.getVisibility() == View.GONE);
	}

	@Test
	public void aTeacherWhoseLineDropsReconnectsAndIsBackInTheRoom() throws Exception {
		String picUrl = server.addFile("question-T8.png", png(Color.YELLOW), null);
		AifudaoServerBean host = serverFromList();
		launcher("T8").teacherOpenQuestionWhiteBoard(host, host, "T8course", "Q8", picUrl);
		await("the whiteboard", () -> whiteboard != null);
		FudaoActivity activity = whiteboard.get();

		// The line drops: the module probes until the server answers and asks for its room back.
		server.cut("T8");
		await("the reconnect", () -> server.isOnline("T8"));
		View prompt = activity.findViewById(R.id.recordingPrompt);
		// A recording answer after the reconnect shows that the room still responds, and the
		// activity stays open.
		activity.findViewById(R.id.micSwitchButton).performClick();
		await("the room's answer", () -> prompt.getVisibility() == View.VISIBLE);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aPartyThatDoesNotComeBackInTimeEndsTheSessionAsADroppedLine() throws Exception {
		// A 100 ms grace makes the session end soon after the teacher leaves; finally restores the
		// default, since the server is shared by every test.
		server.setReconnectGrace(100);
		try {
			teacher = TeacherClient.online(server, "T10");
			AifudaoServerBean host = serverFromList();
			launcher("T10").startFudaoWithTeacher(host, host, "S10", "T10course", null, true);
			teacher.receives("SetStudent");
			teacher.sendControllCommand("SetStudentAck", "0");
			await("the whiteboard", () -> whiteboard != null);

			// The teacher leaves without coming back, so the grace runs out and the room closes as
			// a dropped line.
			teacher.leave();
			await("the close", () -> events.contains(JalmeTorErrorNo.AIFUDAO_ERROR_REMOTE_INTERNET_CRASH_1));
			assertTrue(whiteboard.get().isFinishing());
		} finally {
			server.setReconnectGrace(FudaoServer.RECONNECT_GRACE);
		}
	}

	@Test
	public void teacherGoesOnLineAndOffLine() throws Exception {
		final List<Integer> states = new ArrayList<Integer>();
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// Records the state ordinal, or -1 when the broadcast has no state extra.
						states.add(intent.getIntExtra(FudaoLauncher.CHANGE_TEACHER_STATE_KEY_STATE, -1));
					}
				}, new IntentFilter(FudaoLauncher.CHANGE_TEACHER_STATE_ACTION));
		AifudaoServerBean host = serverFromList();
		FudaoLauncher launcher = launcher("T2");

		assertEquals(JalmeTorErrorNo.AIFUDAO_ERROR_NO_ERROR, launcher.teacherStartToBeOnline(host, host, "T2course"));
		await("on line", () -> server.isOnline("T2"));
		// The ONLINE ordinal arrives by local broadcast once the login succeeds.
		await("the on line state", () -> states.contains(FudaoLauncher.LoginState.ONLINE.ordinal()));

		launcher.teacherStartToBeOffline();
		// Going off line removes T2 from the server's on line list.
		await("off line", () -> !server.isOnline("T2"));
	}

	@Test
	public void aTeacherAlreadyOnLineElsewhereCannotLogIn() throws Exception {
		teacher = TeacherClient.online(server, "T7");
		AifudaoServerBean host = serverFromList();
		// T7 is already connected through the TeacherClient, so the server refuses this second
		// login as too many connections.
		launcher("T7").teacherStartToBeOnline(host, host, "T7course");
		await("the refusal",
				() -> events.contains(JalmeTorErrorNo.AIFUDAO_ERROR_LOGIN_FAIL_BECAUSE_TOO_MANY_CONNECTION));
	}
}
