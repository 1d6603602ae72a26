package com.peldavan.mobile.plugin.whiteboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.activity.assist.FudaoLauncher;
import com.jalmetor.activity.assist.FudaoLauncher.JalmeTorErrorNo;
import com.jalmetor.fudao.FudaoActivity;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.CloseEvent;
import com.peldavan.mediaplayer.view.MediaToast;
import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableUser;
import netutils.http.HttpHeader;
import com.peldavan.mobile.x5browser.SchemasData;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.AifudaoServerBean;
import com.peldavan.net.bean.AifudaoServerListBean;
import com.peldavan.net.callback.AifudaoServerCallback;

import java.util.List;

/**
 * Starts a student's tutoring session from a "whiteboard" link
 * (whiteboard://?teacherid=...&courseid=...&picurl=...): it asks the tutoring host for its
 * servers, starts the session with the link's teacher through FudaoLauncher, and opens the
 * whiteboard (FudaoActivity) once the session is connected.
 */
public class WhiteboardLauncher {
    /** The teacher the student calls. */
    public static final String KEY_TEACHER_ID = "teacherid";
    /** The teacher's course id, which the session logs the teacher side in with. */
    public static final String KEY_COURSE_ID = "courseid";
    /** An optional picture of the question to ask. */
    public static final String KEY_PIC_URL = "picurl";
    private static final String CHANNEL = "app";

    private final Activity activity;
    private final TableUser user;
    private final SchemasData schemas;

    public WhiteboardLauncher(Activity activity, TableUser user, SchemasData schemas) {
        this.activity = activity;
        this.user = user;
        this.schemas = schemas;
    }

    public void launch() {
        ApiManager.getInstance().getAifudaoServerApi().getAifudaoServer(new HttpHeader(), activity,
                null, user.getUserID(), schemas.getStrValue(KEY_TEACHER_ID), new AifudaoServerCallback() {
                    @Override
                    public void onSuccess(String tag, final AifudaoServerListBean bean) {
                        // The answer arrives on the request's worker thread; the session starts on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                start(bean.getListServer());
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg, String tag) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                unavailable();
                            }
                        });
                    }
                });
    }

    /** The first server is the primary one; the second, if there is one, the fallback. */
    private void start(List<AifudaoServerBean> servers) {
        if (servers == null || servers.isEmpty()) {
            unavailable();
            return;
        }
        AifudaoServerBean primary = servers.get(0);
        AifudaoServerBean slave = servers.size() > 1 ? servers.get(1) : primary;
        FudaoLauncher launcher = new FudaoLauncher(activity.getApplicationContext(),
                schemas.getStrValue(KEY_TEACHER_ID), false, FudaoLauncher.FUDAO_TYPE_ONE_TO_ONE,
                FudaoLauncher.DEVICES_DEFAULT, false, listener, CHANNEL, false,
                activity.getApplicationInfo().nativeLibraryDir, false);
        String picUrl = schemas.getStrValue(KEY_PIC_URL);
        if (launcher.startFudaoWithTeacher(primary, slave, user.getUserID(), schemas.getStrValue(KEY_COURSE_ID),
                picUrl.isEmpty() ? null : picUrl, false) != JalmeTorErrorNo.AIFUDAO_ERROR_NO_ERROR) {
            unavailable();
        }
    }

    private void unavailable() {
        tell(R.string.whiteboard_unavailable);
    }

    private void tell(int message) {
        MediaToast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /** What the student is told of an error or an end the session reports, by its number. */
    private static int message(JalmeTorErrorNo errNo) {
        switch (errNo) {
            case AIFUDAO_ERROR_TEACHER_NOT_AVAILABLE:
                return R.string.whiteboard_teacher_not_available;
            case AIFUDAO_ERROR_TEACHER_REFUSE_BECAUSE_BUSY:
                return R.string.whiteboard_teacher_busy;
            case AIFUDAO_ERROR_FORBIDDEN_BECAUSE_NO_ENOUGH_MONEY:
            case AIFUDAO_ERROR_FORBIDDEN_BECAUSE_NO_ENOUGH_DOUDOU:
                return R.string.whiteboard_not_enough_money;
            case AIFUDAO_ERROR_FORBIDDEN_TEACHER:
            case AIFUDAO_ERROR_FORBIDDEN:
                return R.string.whiteboard_forbidden;
            case AIFUDAO_ERROR_CLIENT_VERSION_NOT_SUPPORT:
            case AIFUDAO_ERROR_LOGIN_FAIL_IN_FUDAO_SERVER:
                return R.string.server_disconnected;
            case AIFUDAO_ERROR_LOGIN_FAIL_BECAUSE_TOO_MANY_CONNECTION:
            case AIFUDAO_ERROR_FORCE_QUIT_BECAUSE_TOO_MANY_CONNECTION:
                return R.string.server_disconnected_for_another_login;
            case AIFUDAO_ERROR_AUDIO_DEVICE_NOT_AVAILABLE:
                return R.string.whiteboard_no_audio;
            case AIFUDAO_ERROR_NORMAL_QUIT:
            case AIFUDAO_ERROR_NORMAL_QUIT_FROM_CLASS:
                return R.string.close_fudao_title;
            case AIFUDAO_ERROR_REMOTE_APP_CRASH:
                return R.string.close_fudao_for_teacher_soft;
            case AIFUDAO_ERROR_REMOTE_INTERNET_CRASH_1:
            case AIFUDAO_ERROR_REMOTE_INTERNET_CRASH_2:
            case AIFUDAO_ERROR_REMOTE_INTERNET_CRASH_3:
                return R.string.close_fudao_for_teacher_network;
            default:
                return R.string.whiteboard_failed;
        }
    }

    private final FudaoLauncher.Listener listener = new FudaoLauncher.Listener() {
        public void onInit(Context context) {
        }

        /** The session is set up: the whiteboard opens at this screen's width on the shared desktop. */
        public void onConnected() {
            FudaoNetlib fl = FudaoNetlib.getInstance();
            Intent intent = new Intent(activity, FudaoActivity.class)
                    .putExtra(FudaoActivity.KEY_LOCAL_WIDTH, activity.getResources().getDisplayMetrics().widthPixels)
                    .putExtra(FudaoActivity.KEY_MAX_WIDTH, fl.getDeskTopParams().width)
                    .putExtra(FudaoActivity.KEY_MAX_HEIGHT, fl.getDeskTopParams().height);
            activity.startActivity(intent);
        }

        public void onSessionStart(Context context, int courseIndex, int startPosition, int startTime,
                FudaoLauncher.SessionCallback callback) {
        }

        /** The teacher gave up the call before the session. */
        public void onFinish(Context context, JalmeTorErrorNo errNo) {
            tell(message(errNo));
        }

        public void reportClose(Context context, String sessionId, JalmeTorErrorNo errNo,
                FudaoLauncher.ReadyCallback callback) {
            callback.onAccept();
        }

        /** The session closed before the whiteboard opened (the whiteboard reports the closes after that). */
        public void onFudaoClosed(Context context, String sessionId, JalmeTorErrorNo errNo, CloseEvent event) {
            tell(message(errNo));
            event.onComplete();
        }

        /** The teacher is not on line, refuses or is busy, the login failed, or there is no sound. */
        public void onError(Context context, JalmeTorErrorNo errNo) {
            tell(message(errNo));
        }

        public void onUserError(Context context, String userId, JalmeTorErrorNo errNo) {
        }

        public void onUserTypeError(Context context, String userId, FudaoLauncher.UserType type,
                JalmeTorErrorNo errNo) {
        }

        public void onRoomError(Context context, String userId, String userName, JalmeTorErrorNo errNo) {
        }

        /** The stars rate the teacher (fbpartner) and the beans the session (fbeffect); the comment is on the teacher. */
        public void submitEvaluation(String sessionId, long startTime, long duration, boolean friendly,
                int clearness, String unansweredProblem, int beans) {
            new BpServer().startSubmitFudaoRemark(sessionId, beans, clearness, 0, unansweredProblem, "");
        }

        public void onMessage(String key, String msg) {
        }

        public void onMessageWithTarget(String key, String msg, String target) {
        }

        public void onErrorWithCallback(Context context, JalmeTorErrorNo errNo, FudaoLauncher.ReadyCallback callback) {
            callback.onAccept();
        }

        public void onUserErrorWithCallback(Context context, String sessionId, JalmeTorErrorNo errNo,
                FudaoLauncher.ReadyCallback callback) {
            callback.onAccept();
        }

        public String getFaceUrl(String userId) {
            return null;
        }
    };
}
