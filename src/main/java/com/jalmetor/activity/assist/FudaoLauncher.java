/*
 * Validates the device and network, then configures the shared FudaoNetlib singleton and connects
 * in one of four roles: a student calling a teacher, a teacher going online, a teacher opening a
 * class, or a teacher opening a question whiteboard. Each start method runs checkPrerequisites,
 * disconnectAndClearProcessor, clearAllParameters(false), setHostParams and setNetParams, then
 * copies mode-specific values into the singleton's user params, registers a role-specific
 * processor list and calls connectAndStartServer. Values set through the setters sit in this
 * object's fields and are read only when a start method runs, so they must be set before that
 * call.
 */
package com.jalmetor.activity.assist;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalmetor.ClientInfo;
import com.jalmetor.HardwareInfo;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.NetLib.process.ActivityProcessor;
import com.jalmetor.NetLib.process.ChatProcessor;
import com.jalmetor.NetLib.process.ClassStateProcessor;
import com.jalmetor.NetLib.process.ClosedProcessor;
import com.jalmetor.NetLib.process.DefaultProcessor;
import com.jalmetor.NetLib.process.ErrorProcessor;
import com.jalmetor.NetLib.process.KeepAliveProcessor;
import com.jalmetor.NetLib.process.LoginProcessor;
import com.jalmetor.NetLib.process.QuitProcessor;
import com.jalmetor.NetLib.process.ReconnectProcessor;
import com.jalmetor.NetLib.process.TeacherStateProcessor;
import com.jalmetor.NetLib.process.WhiteboardProcessor;
import com.jalmetor.util.CloseEvent;
import com.jalmetor.util.LogUtil2;
import com.peldavan.net.bean.AifudaoServerBean;

import org.json.JSONObject;

/**
 * Only one FudaoNetlib instance is used, so every launcher drives the same connection; a start or
 * stop call on any launcher replaces whatever another launcher set up.
 */
public class FudaoLauncher {
    private Context context;
    /**
     * Copied into the singleton's isfree flag by all four start methods.
     */
    private boolean isFree;
    private String teacherId;
    /**
     * One of the FUDAO_TYPE_* values; the teacher class and question methods overwrite it, so a
     * later student start on the same launcher sends that mode instead of the constructor's.
     */
    private int fudaoType;
    private int devicesType;
    /**
     * Null until setClassId or teacherOpenClass assigns it; the student start forwards null as
     * null.
     */
    private String classId;
    /**
     * Overwritten by startFudaoWithTeacher and teacherOpenQuestionWhiteBoard from their arguments,
     * so setQuestionPicURL only reaches the server through teacherOpenClass.
     */
    private String picUrl;
    private String questionId;
    private boolean openTeacherFunctionForStudent;
    /**
     * Prefix joined to user ids by channelStudentId and channelTeacherId; those methods can
     * rewrite it in place.
     */
    private String channel;
    private boolean disableImageSelectorFeature;
    private boolean useAifudaoUserAuth;
    /**
     * Copied into the singleton's params only by the student start; teacher starts leave the value
     * cleared by clearAllParameters.
     */
    private String soFilesDir;

    /**
     * Compared by isSupportTeacher and isSupportTeacherPrompt against a teacher id.
     */
    public static final String AIFUDAO_MAIN_SUPPORT = "FU";

    /**
     * Callback set held by the singleton's libAdpater field; checkPrerequisites reports
     * AIFUDAO_ERROR_NO_ADAPTER when none is stored, so a null listener in the constructor blocks
     * every start method.
     */
    public static interface Listener {

        void onInit(Context context);

        void onConnected();

        void onSessionStart(Context context, int courseIndex, int startPosition, int startTime,
                SessionCallback callback);

        void onFinish(Context context, JalmeTorErrorNo errNo);

        void reportClose(Context context, String sessionId, JalmeTorErrorNo errNo,
                ReadyCallback callback);

        void onFudaoClosed(Context context, String sessionId, JalmeTorErrorNo errNo, CloseEvent event);

        void onError(Context context, JalmeTorErrorNo errNo);

        void onUserError(Context context, String userId, JalmeTorErrorNo errNo);

        void onUserTypeError(Context context, String userId, UserType type,
                JalmeTorErrorNo errNo);

        void onRoomError(Context context, String userId, String userName, JalmeTorErrorNo errNo);

        void submitEvaluation(String sessionId, long startTime, long duration, boolean friendly,
                int clearness, String unansweredProblem, int beans);

        void onMessage(String key, String msg);

        void onMessageWithTarget(String key, String msg, String target);

        void onErrorWithCallback(Context context, JalmeTorErrorNo errNo, ReadyCallback callback);

        void onUserErrorWithCallback(Context context, String sessionId, JalmeTorErrorNo errNo,
                ReadyCallback callback);

        String getFaceUrl(String userId);
    }

    /**
     * Passed to Listener.onSessionStart, so the host can return session details and then report
     * whether the session succeeded.
     */
    public static interface SessionCallback {
        void onSessionInfo(int courseIndex, int startPosition, int startTime, String aifudaoId,
                String cancelMsg, JSONObject sessionInfo);

        void onSessionResult(boolean isSuccess, JalmeTorErrorNo errNo);
    }

    /**
     * Passed to listener calls that wait on a user decision; one of the three outcomes is expected
     * per request.
     */
    public static interface ReadyCallback {
        void onTimeout();

        void onAccept();

        void onReject();
    }

    public static enum UserType {
        UNKOWN, TEACHER, STUDENT, ADMIN, SUPERADMIN,
    }

    public static enum LoginState {
        ONLINE,
        OFFLINE,
        GO_FUDAO,
    }

    /**
     * Result codes returned by every public start or stop method; this class itself only produces
     * NO_ERROR, NO_ADAPTER, NETWORK_NOT_SUPPORT, DEVICE_NOT_SUPPORT and INVALID_PARAMETERS.
     */
    public static enum JalmeTorErrorNo {
        AIFUDAO_ERROR_NO_ERROR, // 0
        AIFUDAO_ERROR_NO_ADAPTER, // 1
        AIFUDAO_ERROR_NETWORK_NOT_SUPPORT,
        AIFUDAO_ERROR_NETWORK_NOT_AVAILABLE,
        AIFUDAO_ERROR_DEVICE_NOT_SUPPORT,
        AIFUDAO_ERROR_INVALID_PARAMETERS, // 5
        AIFUDAO_ERROR_CLIENT_VERSION_NOT_SUPPORT,
        AIFUDAO_ERROR_LOGIN_FAIL_IN_FUDAO_SERVER,
        AIFUDAO_ERROR_LOGIN_FAIL_BECAUSE_TOO_MANY_CONNECTION,
        AIFUDAO_ERROR_TEACHER_REFUSE_BECAUSE_BUSY,
        AIFUDAO_ERROR_FORBIDDEN_BECAUSE_NO_ENOUGH_MONEY, // 10
        AIFUDAO_ERROR_FORBIDDEN_BECAUSE_NO_ENOUGH_DOUDOU,
        AIFUDAO_ERROR_FORBIDDEN_TEACHER,
        AIFUDAO_ERROR_FORBIDDEN, // 13
        AIFUDAO_ERROR_TEACHER_NOT_AVAILABLE,
        AIFUDAO_ERROR_OPEN_WHITEBOARD_NO_ENOUGH_MEMORY,
        AIFUDAO_ERROR_OPEN_WHITEBOARD_NO_ENOUGH_DISK_SPACE,
        AIFUDAO_ERROR_AUDIO_DEVICE_NOT_AVAILABLE,
        AIFUDAO_ERROR_NORMAL_QUIT, // 18
        AIFUDAO_ERROR_NORMAL_QUIT_FROM_CLASS,
        AIFUDAO_ERROR_FORCE_QUIT_BECAUSE_TOO_MANY_CONNECTION,
        AIFUDAO_ERROR_REMOTE_APP_CRASH, // 21
        AIFUDAO_ERROR_REMOTE_INTERNET_CRASH_1,
        AIFUDAO_ERROR_REMOTE_INTERNET_CRASH_2,
        AIFUDAO_ERROR_REMOTE_INTERNET_CRASH_3,
        AIFUDAO_ERROR_UNKNOWN_ERROR,
        AIFUDAO_ERROR_OPEN_COURSE_FAIL,
    }

    /**
     * Values for fudaoType; 4 is not defined here, so the numbering has a gap between 3 and 5.
     */
    public static final int FUDAO_TYPE_ONE_TO_ONE = 0;
    public static final int FUDAO_TYPE_CLASS = 1;
    public static final int FUDAO_TYPE_QUESTION = 2;
    public static final int FUDAO_TYPE_CONSULTING = 3;
    public static final int FUDAO_TYPE_VIP_QUESTION = 5;
    public static final int FUDAO_TYPE_VIP_INFO = 6;
    public static final int FUDAO_TYPE_CALL_VIP_TEACHER = 7;

    /**
     * Values for devicesType, passed to setNetParams only on the student path; teacher paths send
     * 0.
     */
    public static final int DEVICES_DEFAULT = 0;
    public static final int DEVICES_WAN_LI_DA = 1;

    public static final String CHANGE_TEACHER_STATE_ACTION = "changeState";
    public static final String CHANGE_TEACHER_STATE_KEY_STATE = "teacherState";

    /**
     * classId, picUrl and questionId start as null and must be supplied through setters or the
     * teacher open methods.
     */
    public FudaoLauncher(Context context, String teacherId, boolean isFree, int fudaoType,
            int deviceType, boolean openTeacherFunctionForStudent, Listener listener,
            String channel, boolean useAifudaoUserAuth, String soFilesDir,
            boolean disableImageSelectorFeature) {
        this.context = context;
        this.teacherId = teacherId;
        this.isFree = isFree;
        this.fudaoType = fudaoType;
        this.devicesType = deviceType;
        this.openTeacherFunctionForStudent = openTeacherFunctionForStudent;
        this.channel = channel;
        this.disableImageSelectorFeature = disableImageSelectorFeature;
        this.classId = null;
        this.picUrl = null;
        this.questionId = null;
        this.useAifudaoUserAuth = useAifudaoUserAuth;
        this.soFilesDir = soFilesDir;
        // Stores the listener on the singleton rather than on this object, so creating another
        // launcher replaces the listener for all of them.
        FudaoNetlib.getInstance().libAdpater = listener;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * Writes directly into the singleton's current params instead of the soFilesDir field, so the
     * next startFudaoWithTeacher, which first clears and then copies the field, replaces this
     * value with the constructor's.
     */
    public void setSoFilesDir(String soFilesDir) {
        FudaoNetlib.getInstance().getUserParams().soFilesDir = soFilesDir;
    }

    public boolean doesDisableImageSelectorFeature() {
        return disableImageSelectorFeature;
    }

    public void setDoesDisableImageSelectorFeature(boolean disableImageSelectorFeature) {
        this.disableImageSelectorFeature = disableImageSelectorFeature;
    }

    /**
     * Read by startFudaoWithTeacher and teacherOpenClass; teacherOpenQuestionWhiteBoard overwrites
     * it from its argument.
     */
    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Read only by startFudaoWithTeacher; teacherOpenClass replaces it with its own classId
     * argument.
     */
    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Read by teacherOpenClass; the student and question paths overwrite picUrl from their own
     * arguments first.
     */
    public void setQuestionPicURL(String questionPicURL) {
        this.picUrl = questionPicURL;
    }

    /**
     * Returns true for the bare id in any letter case, or for ids that begin with the lower-case
     * prefix followed by a hyphen. Example: "Fu" and "fu-7" pass, "FU-7" fails because startsWith
     * is case-sensitive.
     */
    public static boolean isSupportTeacher(String teacherId) {
        if (teacherId == null) {
            return false;
        }
        if (AIFUDAO_MAIN_SUPPORT.equalsIgnoreCase(teacherId) || teacherId.startsWith(AIFUDAO_MAIN_SUPPORT.toLowerCase() + "-")) {
            return true;
        }
        return false;
    }

    /**
     * Unlike isSupportTeacher, accepts only an exact, case-sensitive match of the bare id, so "fu"
     * and "FU-7" both return false.
     */
    public static boolean isSupportTeacherPrompt(String teacherId) {
        if (teacherId == null) {
            return false;
        }
        if (AIFUDAO_MAIN_SUPPORT.equals(teacherId)) {
            return true;
        }
        return false;
    }

    /**
     * Thrown only inside checkNetwork and caught by checkPrerequisites, where it becomes
     * AIFUDAO_ERROR_NETWORK_NOT_SUPPORT.
     */
    class NetworkUnavailableException extends Exception {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Fails when there is no connectivity service, no active network, or a mobile link of one of
     * the listed slow radio types; Wi-Fi and any other mobile type pass after being logged.
     */
    private void checkNetwork() throws NetworkUnavailableException {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                // Wi-Fi is accepted without inspecting the radio type, since getNetworkType
                // describes only the cellular link.
                if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                    LogUtil2.info("connect with wifi.");
                } else {
                    TelephonyManager manager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    int iNetType = manager.getNetworkType();
                    LogUtil2.info("connect with network type:" + iNetType);
                    // 2G 网络不支持
                    switch (iNetType) {
                        // These five cellular types make the call fail; any other value, including
                        // unknown types, falls through the switch and is accepted.
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            throw new NetworkUnavailableException();
                    }

                }

            } else {
                // No active network gives the same exception as an unsupported radio, so callers
                // cannot tell the two apart.
                throw new NetworkUnavailableException();
            }
        } else {
            throw new NetworkUnavailableException();
        }
    }

    /**
     * Checks run in order: listener present, then memory, then network; the first failure decides
     * the code. The memory and network checks are skipped when no listener is registered.
     */
    private JalmeTorErrorNo checkPrerequisites() {
        JalmeTorErrorNo errNo = JalmeTorErrorNo.AIFUDAO_ERROR_NO_ERROR;
        try {
            if (FudaoNetlib.getInstance().libAdpater == null) {
                errNo = JalmeTorErrorNo.AIFUDAO_ERROR_NO_ADAPTER;
            } else {
                // checkMemory signals an unsuitable device by throwing HardwareToBadException,
                // mapped below to AIFUDAO_ERROR_DEVICE_NOT_SUPPORT.
                HardwareInfo hI = new HardwareInfo();
                hI.checkMemory();
                checkNetwork();
            }
        } catch (NetworkUnavailableException e) {
            errNo = JalmeTorErrorNo.AIFUDAO_ERROR_NETWORK_NOT_SUPPORT;
        } catch (HardwareInfo.HardwareToBadException e) {
            errNo = JalmeTorErrorNo.AIFUDAO_ERROR_DEVICE_NOT_SUPPORT;
        }
        return errNo;
    }

    /**
     * Clears before registering so processors from a previous role do not stay active; the student
     * list has no activity, reconnect, whiteboard or keep-alive handling.
     */
    private void registerStudentProcessors(FudaoNetlib fl) {
        fl.clearReceiveProcessor();
        fl.registerReceiveProcessor(new TeacherStateProcessor(context));
        fl.registerReceiveProcessor(new LoginProcessor(context));
        fl.registerReceiveProcessor(new ClassStateProcessor(context));
        fl.registerReceiveProcessor(new QuitProcessor(context));
        fl.registerReceiveProcessor(new ErrorProcessor(context));
        fl.registerReceiveProcessor(new ClosedProcessor(context));
        fl.registerReceiveProcessor(new ChatProcessor(context));
        // DefaultProcessor is added last in both lists, after every specific processor.
        fl.registerReceiveProcessor(new DefaultProcessor());
    }

    /**
     * Teacher connections get the full processor set, including keep-alive and whiteboard handling
     * that students do not receive.
     */
    private void registerTeacherProcessors(FudaoNetlib fl) {
        fl.clearReceiveProcessor();
        fl.registerReceiveProcessor(new TeacherStateProcessor(context));
        fl.registerReceiveProcessor(new ActivityProcessor(context));
        fl.registerReceiveProcessor(new ReconnectProcessor(context));
        fl.registerReceiveProcessor(new LoginProcessor(context));
        fl.registerReceiveProcessor(new WhiteboardProcessor(context));
        fl.registerReceiveProcessor(new ErrorProcessor(context));
        fl.registerReceiveProcessor(new ChatProcessor(context));
        fl.registerReceiveProcessor(new ClosedProcessor(context));
        fl.registerReceiveProcessor(new QuitProcessor(context));
        fl.registerReceiveProcessor(new KeepAliveProcessor());
        fl.registerReceiveProcessor(new DefaultProcessor());
    }

    /**
     * 学生端调用该方法，开启找老师流程，建立连接。
     * 
     * @param primaryHost 主服务器地址 ip 端口 https标识
     * @param slaveHost 从服务器地址 ip 端口 https标识
     * @param userId 学生id
     * @param teacherUserId 老师课程id
     * @param questionPicURL 要邀请老师解答的问题图片
     * @param noNeedToEvalute 是否不需要评价
     */
    public JalmeTorErrorNo startFudaoWithTeacher(AifudaoServerBean primaryHost, AifudaoServerBean slaveHost,
            String userId, String teacherUserId, String questionPicURL, boolean noNeedToEvalute) {
        JalmeTorErrorNo errNo;
        // The assignment inside the condition keeps the prerequisite error as the return value
        // when the check fails, skipping all connection setup.
        if ((errNo = checkPrerequisites()) == JalmeTorErrorNo.AIFUDAO_ERROR_NO_ERROR) {

            // Both ids get the channel prefix here, but the teacherId passed to setNetParams below
            // does not.
            userId = channelStudentId(userId);
            teacherUserId = channelTeacherId(teacherUserId);
            this.picUrl = questionPicURL;
            FudaoNetlib fl = FudaoNetlib.getInstance();
            // The existing connection and its processors are dropped, and the parameters reset,
            // before new host and user values are written; otherwise stale values from an earlier
            // session would carry over.
            fl.disconnectAndClearProcessor();
            fl.clearAllParameters(false);
            LogUtil2.debug("[aifudao] Primary Host ip is :" + primaryHost.getStrIP());
            LogUtil2.debug("[aifudao] Slave Host ip is :" + slaveHost.getStrIP());
            // Each bean supplies an IP, a port and a second port; both hosts are passed in a
            // single call.
            fl.setHostParams(primaryHost.getStrIP(), primaryHost.getIntPort(), primaryHost.getIntAPort(), slaveHost.getStrIP(),
                    slaveHost.getIntPort(), slaveHost.getIntAPort());
            ClientInfo info = new ClientInfo(context);
            fl.setNetParams(userId, teacherUserId, teacherId, UserType.STUDENT, fudaoType,
                    devicesType, info.getAppVersion(), info.getOsVersion());
            // Both branches assign the field's value, so a null field leaves the param null after
            // the reset.
            if (questionId != null) {
                fl.getUserParams().questionId = questionId;
            } else {
                fl.getUserParams().questionId = null;
            }
            if (classId != null) {
                fl.getUserParams().classId = classId;
            } else {
                fl.getUserParams().classId = null;
            }
            // An empty URL string is stored as null, so the server sees "no picture" rather than
            // "".
            if (!TextUtils.isEmpty(picUrl)) {
                fl.getUserParams().picUrl = picUrl;
            } else {
                fl.getUserParams().picUrl = null;
            }
            fl.getUserParams().isfree = isFree;
            fl.getUserParams().noNeedToEvalute = noNeedToEvalute;
            fl.getUserParams().doesOpenTeacherFunctionForStudent = this.openTeacherFunctionForStudent;
            fl.getUserParams().doesDisableImageSelectorFeature = this.disableImageSelectorFeature;
            fl.getUserParams().useAifudaoUserAuth = this.useAifudaoUserAuth;
            fl.getUserParams().soFilesDir = this.soFilesDir;
            registerStudentProcessors(fl);
            // A false result from connectAndStartServer is reported as
            // AIFUDAO_ERROR_INVALID_PARAMETERS, not as a network error.
            if (fl.connectAndStartServer()) {
                errNo = JalmeTorErrorNo.AIFUDAO_ERROR_NO_ERROR;
            } else {
                errNo = JalmeTorErrorNo.AIFUDAO_ERROR_INVALID_PARAMETERS;
            }
        }
        return errNo;
    }

    /**
     * 学生取消呼叫老师的请求流程.
     */
    public JalmeTorErrorNo cancelFudaoWithTeacher() {
        // Sends the close command over the current connection before tearing it down, so the
        // server is notified first. No prerequisite check runs, and NO_ERROR is returned
        // regardless of the outcome.
        FudaoNetlib fl = FudaoNetlib.getInstance();
        fl.sendControllCommand("ToClose");
        fl.disconnectAndClearProcessor();
        fl.clearAllParameters(false);
        return JalmeTorErrorNo.AIFUDAO_ERROR_NO_ERROR;
    }

    /**
     * 老师端调用该方法，建立连接上线。
     * 
     * @param primaryHost 主服务器地址 ip 端口 https标识
     * @param slaveHost 从服务器地址 ip 端口 https标识
     * @param teacherUserId 老师课程id
     */
    public JalmeTorErrorNo teacherStartToBeOnline(AifudaoServerBean primaryHost, AifudaoServerBean slaveHost,
            String teacherUserId) {
        JalmeTorErrorNo errNo;
        if ((errNo = checkPrerequisites()) == JalmeTorErrorNo.AIFUDAO_ERROR_NO_ERROR) {
            FudaoNetlib fl = FudaoNetlib.getInstance();
            fl.disconnectAndClearProcessor();
            fl.clearAllParameters(false);
            fl.setHostParams(primaryHost.getStrIP(), primaryHost.getIntPort(), primaryHost.getIntAPort(), slaveHost.getStrIP(),
                    slaveHost.getIntPort(), slaveHost.getIntAPort());
            ClientInfo info = new ClientInfo(context);
            // The teacher's own id fills both the first and third slots, and the type and device
            // arguments are fixed at 0.
            fl.setNetParams(teacherId, teacherUserId, teacherId, UserType.TEACHER, 0,
                    0, info.getAppVersion(), info.getOsVersion());
            fl.getUserParams().questionId = null;
            fl.getUserParams().classId = null;
            fl.getUserParams().picUrl = null;
            fl.getUserParams().isfree = isFree;

            registerTeacherProcessors(fl);
            if (fl.connectAndStartServer()) {
                errNo = JalmeTorErrorNo.AIFUDAO_ERROR_NO_ERROR;
            } else {
                errNo = JalmeTorErrorNo.AIFUDAO_ERROR_INVALID_PARAMETERS;
            }
        }
        return errNo;
    }

    /**
     * 老师端调用该方法，断开连接.
     */
    public JalmeTorErrorNo teacherStartToBeOffline() {
        // Tears down the connection without sending a close command first, unlike
        // cancelFudaoWithTeacher.
        FudaoNetlib fl = FudaoNetlib.getInstance();
        fl.disconnectAndClearProcessor();
        fl.clearAllParameters(false);
        return JalmeTorErrorNo.AIFUDAO_ERROR_NO_ERROR;
    }

    /**
     * 老师开始上课流程.
     * 
     * @param primaryHost 主服务器地址 ip 端口 https标识
     * @param slaveHost 从服务器地址 ip 端口 https标识
     * @param teacherUserId 老师课程id
     * @param classId 课程的唯一标识
     * @param classTimes 上课轮次
     */
    public JalmeTorErrorNo teacherOpenClass(AifudaoServerBean primaryHost, AifudaoServerBean slaveHost,
            String teacherUserId, String classId, int classTimes) {
        JalmeTorErrorNo errNo;
        if ((errNo = checkPrerequisites()) == JalmeTorErrorNo.AIFUDAO_ERROR_NO_ERROR) {
            // Stores the argument on the launcher, so later student starts on this object also
            // send this classId and FUDAO_TYPE_CLASS.
            this.classId = classId;
            fudaoType = FUDAO_TYPE_CLASS;
            FudaoNetlib fl = FudaoNetlib.getInstance();
            fl.disconnectAndClearProcessor();
            fl.clearAllParameters(false);
            fl.setHostParams(primaryHost.getStrIP(), primaryHost.getIntPort(), primaryHost.getIntAPort(), slaveHost.getStrIP(),
                    slaveHost.getIntPort(), slaveHost.getIntAPort());
            ClientInfo info = new ClientInfo(context);
            fl.setNetParams(teacherId, teacherUserId, teacherId, UserType.TEACHER, fudaoType, 0,
                    info.getAppVersion(), info.getOsVersion());

            if (this.questionId != null) {
                fl.getUserParams().questionId = questionId;
            } else {
                fl.getUserParams().questionId = null;
            }
            // A null classId returns AIFUDAO_ERROR_INVALID_PARAMETERS only after the previous
            // connection has been closed and its parameters cleared, and without connecting.
            if (this.classId != null) {
                fl.getUserParams().classId = this.classId;
                fl.getUserParams().classTimes = classTimes;
            } else {
                fl.getUserParams().classId = null;
                return JalmeTorErrorNo.AIFUDAO_ERROR_INVALID_PARAMETERS;
            }
            // Uses the picUrl field from setQuestionPicURL or an earlier call; a missing picture
            // is allowed here and sent as null.
            if (!TextUtils.isEmpty(picUrl)) {
                fl.getUserParams().picUrl = picUrl;
            } else {
                fl.getUserParams().picUrl = null;
            }
            fl.getUserParams().isfree = isFree;

            registerTeacherProcessors(fl);
            if (fl.connectAndStartServer()) {
                errNo = JalmeTorErrorNo.AIFUDAO_ERROR_NO_ERROR;
            } else {
                errNo = JalmeTorErrorNo.AIFUDAO_ERROR_INVALID_PARAMETERS;
            }
        }
        return errNo;
    }

    /**
     * 老师开启解题流程.
     * 
     * @param primaryHost 主服务器地址 ip 端口 https标识
     * @param slaveHost 从服务器地址 ip 端口 https标识
     * @param teacherUserId 老师课程id
     * @param questionId 问题的id
     * @param questionPicURL : 问题图片
     */
    public JalmeTorErrorNo teacherOpenQuestionWhiteBoard(AifudaoServerBean primaryHost,
            AifudaoServerBean slaveHost, String teacherUserId, String questionId, String questionPicURL) {
        JalmeTorErrorNo errNo;
        if ((errNo = checkPrerequisites()) == JalmeTorErrorNo.AIFUDAO_ERROR_NO_ERROR) {
            // Both values are stored on the launcher before validation, so they persist even when
            // this call returns early.
            this.questionId = questionId;
            this.picUrl = questionPicURL;
            fudaoType = FUDAO_TYPE_QUESTION;
            FudaoNetlib fl = FudaoNetlib.getInstance();
            fl.disconnectAndClearProcessor();
            fl.clearAllParameters(false);
            fl.setHostParams(primaryHost.getStrIP(), primaryHost.getIntPort(), primaryHost.getIntAPort(), slaveHost.getStrIP(),
                    slaveHost.getIntPort(), slaveHost.getIntAPort());
            ClientInfo info = new ClientInfo(context);
            fl.setNetParams(teacherId, teacherUserId, teacherId, UserType.TEACHER, fudaoType, 0,
                    info.getAppVersion(), info.getOsVersion());

            // The question id is required; null ends the call with INVALID_PARAMETERS, with the
            // connection already torn down.
            if (this.questionId != null) {
                fl.getUserParams().questionId = this.questionId;
            } else {
                fl.getUserParams().questionId = null;
                return JalmeTorErrorNo.AIFUDAO_ERROR_INVALID_PARAMETERS;
            }

            // Unlike the class path, a question whiteboard also requires a non-empty picture URL;
            // a null or empty one returns INVALID_PARAMETERS.
            if (!TextUtils.isEmpty(picUrl)) {
                fl.getUserParams().picUrl = picUrl;
            } else {
                fl.getUserParams().picUrl = null;
                return JalmeTorErrorNo.AIFUDAO_ERROR_INVALID_PARAMETERS;
            }
            fl.getUserParams().isfree = isFree;
            registerTeacherProcessors(fl);
            if (fl.connectAndStartServer()) {
                errNo = JalmeTorErrorNo.AIFUDAO_ERROR_NO_ERROR;
            } else {
                errNo = JalmeTorErrorNo.AIFUDAO_ERROR_INVALID_PARAMETERS;
            }
        }
        return errNo;
    }

    /**
     * Returns "<channel>_<userId>". Example: channel "web" and userId "42" give "web_42"; a null
     * channel gives "null_42" through string concatenation.
     */
    private String channelStudentId(String userId) {
        // The matching channel value is replaced in the field itself, so the rewrite also applies
        // to channelTeacherId and to every later call.
        if ("ZUOYEBANG".equals(this.channel)) {
            this.channel = "baidu";
        }
        return channel + "_" + userId;
    }

    /**
     * Builds the teacher id the same way as channelStudentId, using the same possibly rewritten
     * channel.
     */
    private String channelTeacherId(String teacherUserId) {
        if ("ZUOYEBANG".equals(this.channel)) {
            this.channel = "baidu";
        }
        return channel + "_" + teacherUserId;
    }
}
