/*
 * Builds request URLs for the endpoints of a teacher, student and homework web service, and sends
 * each one as a Request built by BpRequestFactory, on the caller's thread or on a new one. Each
 * start or load method joins a constant endpoint URL with query pairs and calls sendRequest.
 * sendRequest copies this instance's per-request settings into a Request: handler, request code,
 * HTTP method, POST pairs and files, output size, attempts and content type. It then resets the
 * handler, code, method and POST maps, so callers must set these again before every call. The
 * session id is static and shared by all instances, and goes to the factory with every request;
 * the many constants name query parameters, JSON response keys and result codes.
 */
package com.jalmetor.network;

import android.text.TextUtils;

import com.jalmetor.core.BitmapCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

/**
 * Production room server class
 */
public class BpServer {

    /**
     * Read once, when the class initializes. The host.bp system property replaces the default
     * host, and a slash is always appended, so endpoint paths below are joined without a leading
     * slash. Setting the property after this class has loaded has no effect.
     */
    public final static String BP_SITE_URL = System.getProperty("host.bp", "http://www.tutorsite.example") + "/";
    /**
     * Static fields initialize in textual order, and this value is not a compile-time constant
     * because it comes from System.getProperty. Any URL constant built from it must therefore stay
     * declared below this line, or it would read null during initialization.
     */
    public final static String BP_URL_PREFIX = BP_SITE_URL;

    /* General interface parameters */
    protected static final String commonQuery = "return_type=json&from=COMMLIB";
    /**
     * Sent as the from= value in most endpoint URLs. It is a compile-time constant, so it is
     * inlined, and its position relative to the URL constants does not matter.
     */
    private static final String sourceName = "COMMLIB";

    /**
     * Each endpoint URL ends with '&' so that callers can append name=value pairs directly. For
     * example, startSubmitAppointment("t", "u1") sends BP_URL_PREFIX +
     * "appointment/commit?from=COMMLIB&return_type=json&time=t&username=u1".
     */
    public final static String bp_submit_appointment_url = BP_URL_PREFIX
            + "appointment/commit?from=" + sourceName + "&return_type=json&";
    public final static String bp_confirm_appointment_url = BP_URL_PREFIX
            + "appointment/confirm?from=" + sourceName + "&return_type=json&";
    public final static String bp_refuse_appointment_url = BP_URL_PREFIX
            + "appointment/refuse?from=" + sourceName + "&return_type=json&";
    public final static String bp_cancel_appointment_url = BP_URL_PREFIX
            + "appointment/cancel?from=" + sourceName + "&return_type=json&";
    public final static String bp_delete_appointment_url = BP_URL_PREFIX
            + "appointment/delete?from=" + sourceName + "&return_type=json&";
    /**
     * Used both on its own by startAppointmentList and with a username pair appended by
     * startAppointmentListWithTeacher. The trailing '&' is left as is when nothing follows it.
     */
    public final static String bp_appointment_list_url = BP_URL_PREFIX
            + "appointment/lists?from=" + sourceName + "&return_type=json&";
    /**
     * Used by both startLogin overloads, which append username, password, an optional uuid and
     * ver, and read the reply under loginres.
     */
    public final static String bp_login_url = BP_URL_PREFIX + "user/login?from=" + sourceName + "&return_type=json&";
    public final static String bp_student_info_url = BP_URL_PREFIX
            + "student/info?from=" + sourceName + "&return_type=json&";
    public final static String bp_get_free_time_url = BP_URL_PREFIX
            + "teacher/freetime?from=" + sourceName + "&return_type=json&";
    public final static String bp_set_free_time_url = BP_URL_PREFIX
            + "teacher/setfreetime?from=" + sourceName + "&return_type=json&";
    public final static String bp_set_busy_time_url = BP_URL_PREFIX
            + "teacher/setbusytime?from=" + sourceName + "&return_type=json&";
    public final static String bp_set_time_flag_url = BP_URL_PREFIX
            + "teacher/settime?from=" + sourceName + "&return_type=json&";

    public final static String MANUFACTURER = "manufacturer";
    public final static String SERIAL = "serial";

    /**
     * Ends with "model=", so checkModel appends the encoded model value directly and then adds the
     * manufacturer and serial pairs.
     */
    public static final String CHECK_MODEL_URL = BP_SITE_URL + "check/check_model?return_type=json&model=";

    /**
     * Used by startGetUserType, which appends a single username pair and reads the reply under
     * "res".
     */
    public static final String USER_TYPE_URL = BP_SITE_URL + "user/usertype?from=" + sourceName + "&return_type=json&";

    /**
     * Shared by the three teacher search methods. Each first appends st and then either kw, grade
     * or the salary and rank filters, and reads the reply under teachersearchres.
     */
    public final static String bp_teacher_search_url = BP_URL_PREFIX
            + "teacher/search?from=" + sourceName + "&return_type=json&";

    public final static String bp_teacher_info_url = BP_URL_PREFIX
            + "teacher/info?from=" + sourceName + "&return_type=json&";

    public final static String bp_submit_fudao_remark_url = BP_URL_PREFIX
            + "course/comment?from=" + sourceName + "&return_type=json&";

    /**
     * The replay list methods append a fixed limit=10, and optionally pn for the later pages.
     */
    public final static String BP_WONDERFUL_REPLAY_LIST = BP_URL_PREFIX
            + "player/rec_list?from=" + sourceName + "&return_type=json&";

    /**
     * The homework endpoints follow the same pattern. Some calls read the reply under
     * BP_RESPONSE_CODE, and the others pass the "none" marker through sendRequestNoType; both
     * select the json request type.
     */
    public static final String BP_URL_QUESTIONBANK = BP_URL_PREFIX + "homework/questionbank?from=" + sourceName + "&return_type=json&";
    public static final String BP_URL_HW_LIST = BP_URL_PREFIX + "homework/homeworklist?from=" + sourceName + "&return_type=json&";
    public static final String BP_URL_HW_QUESTIONS = BP_URL_PREFIX + "homework/questions?from=" + sourceName + "&return_type=json&";
    public static final String BP_URL_QUESTION_PAGES = BP_URL_PREFIX + "homework/qpages?from=" + sourceName + "&return_type=json&";
    public static final String BP_URL_HW_CREAT = BP_URL_PREFIX + "homework/createhomework?from=" + sourceName + "&return_type=json&";
    public static final String BP_URL_QUESTION_SUBMIT = BP_URL_PREFIX + "homework/submitquestion?from=" + sourceName + "&return_type=json&";
    public static final String BP_URL_HW_DELETE = BP_URL_PREFIX + "homework/deletehomework?from=" + sourceName + "&return_type=json&";
    public static final String BP_URL_QUESTION_DELETE = BP_URL_PREFIX + "homework/deletequestion?from=" + sourceName + "&return_type=json&";
    public static final String BP_URL_TRAINEDSTU = BP_URL_PREFIX + "homework/trainedstudentlist?from=" + sourceName + "&return_type=json&";
    public static final String BP_URL_COPYHOMEWORKTO = BP_URL_PREFIX + "homework/copyhomeworkto?from=" + sourceName + "&return_type=json&";
    public static final String BP_URL_ANSWER_SUBMIT = BP_URL_PREFIX + "homework/submitanswer?from=" + sourceName + "&return_type=json&";

    /**
     * JSON array keys under which the homework, question, page and student lists come back.
     */
    public static final String BP_HW = "homeworks";
    public static final String BP_QUESTIONS = "questions";
    public static final String BP_QUESTION_PAGES = "pages";
    public static final String BP_TrainedSTUDENTS = "students";

    public static final String BP_HW_QC = "qc";
    public static final String BP_HW_CC = "cc";
    public static final String BP_HW_STU_ID = "student_id";//Homework student id
    public static final String BP_HW_TITLE = "title";  //Homework title
    public static final String BP_HW_TEACHER_ID = "teacher_id";        //Homework created by
    public static final String BP_HW_TIME = "time";    //Homework creation time
    public static final String BP_HW_HID = "hid";      //Homework id
    public static final String BP_QID = "qid";         //question id
    public static final String BP_SID = "studentid";   //student id
    public static final String BP_SFACE = "sface";     //student avatar
    public static final String BP_PAGENUM = "pagenum"; //number of question page
    public static final String BP_PAGEURL = "pageurl"; //question page url
    public static final String BP_COVERURL = "coverurl"; //question cover
    public static final String BP_RECORDURL = "recordurl"; //recordurl
    public static final String BP_HW_ISCOMPLETED = "iscomplete";   //Whether homework is completed
    /**
     * Passed as the response field by startLoadQuestionBank, startLoadQuestion,
     * loadTrainedStudent, submitAnswer and startDeleteHomework.
     */
    public static final String BP_RESPONSE_CODE = "responsecode";   //feedback code

    /**
     * requestMethod is compared with HTTP_METHOD_POST using equals(), so the homework POST guards
     * only pass when setRequestMethod received exactly "POST". The register and status methods
     * pass that same literal.
     */
    public static final String HTTP_METHOD_GET = "GET";//The http method
    public static final String HTTP_METHOD_POST = "POST";//The http method

    public static final int MSG_WHAT_HTTP_OK_OR_RES_OK = 0;
    public static final int MSG_WHAT_HTTP_OK_BUT_RES_ERROR = 1;
    public static final int MSG_WHAT_HTTP_ERROR = 2;


    /**
     * Static, so every instance shares it. Each constructor that takes a session id, and setBpSid,
     * replaces it for all later requests from any BpServer. sendRequest hands its current value to
     * BpRequestFactory.createRequest.
     */
    private static String bpSid = "";

    /**
     * Copied into each Request by buildRequest and then set to null by resetRequestState. Set it
     * through a constructor or setRequestHandler before every call that needs a callback.
     */
    private BitmapCallback requestHandler;

    /**
     * Both the constructor default and the reset after each request use -1. A code set with
     * setRequestCode applies only to the next request.
     */
    private int requestCode = -1;
    /**
     * Passed to every Request, with -1 meaning unset. Unlike the handler and request code, the
     * width and height are not reset after a request, so they carry over to later calls on the
     * same instance.
     */
    private int outWidth = -1;      //Output config
    private int outHeight = -1;
    /**
     * When true, sendRequest runs the request on the calling thread and returns only after it
     * finishes; when false, each request runs on a new Thread. The flag is also passed to the
     * factory, and it stays set across requests.
     */
    private boolean blockMode = false;
    /**
     * Reset to GET after every request, so POST has to be chosen again before each call that needs
     * it.
     */
    private String requestMethod = HTTP_METHOD_GET;
    /**
     * The POST pairs and files build up through addPostPair and addPostFile until the next
     * sendRequest. sendRequest passes them to the Request and then assigns new empty maps instead
     * of clearing these, so the maps already handed over are not emptied by this object.
     */
    private HashMap<String, String> postMap = new HashMap<>();
    private HashMap<String, File> postFiles = new HashMap<>();
    /**
     * Not reset by resetRequestState, so a content type set once applies to every later request
     * from this instance.
     */
    private String postContentType;
    /**
     * Each Request receives this count; it starts at 1 and, like the output size, is not reset
     * between requests.
     */
    private int numberOfAttempts = 1;

    /**
     * The default response field for most generic endpoints. successField is used only by
     * startUploadTeacherFace.
     */
    protected static final String resultField = "res";
    protected static final String successField = "success";

    /**
     * An instance-level session id that is only stored and returned here. The id passed with
     * requests is the static bpSid, not this field.
     */
    private String sid;


    /**
     * Leaves the handler null and the shared bpSid unchanged.
     */
    public BpServer() {
        super();
    }

    /**
     * Writes the static bpSid, so constructing any instance this way changes the session used by
     * every instance.
     */
    public BpServer(BitmapCallback requestHandler, String bpSid) {
        this.requestHandler = requestHandler;
        BpServer.bpSid = bpSid;
    }

    public BpServer(String bpSid) {
        BpServer.bpSid = bpSid;
    }

    /**
     * The handler is cleared after each request, so call this again before each start method whose
     * result matters.
     */
    public void setRequestHandler(BitmapCallback handler) {
        this.requestHandler = handler;
    }


    /**
     * Delegates the handler and session id to the two-argument constructor. The request code then
     * lasts only until the next request resets it to -1.
     */
    public BpServer(BitmapCallback requestHandler, int requestCode, String bpSid) {
        this(requestHandler, bpSid);
        this.requestCode = requestCode;
    }

    /**
     * Changes the shared static value, not a per-instance one.
     */
    public void setBpSid(String bpSid) {
        BpServer.bpSid = bpSid;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Persists across requests until changed again; the same applies to setOutHeight.
     */
    public void setOutWidth(int outWidth) {
        this.outWidth = outWidth;
    }

    public void setOutHeight(int outHeight) {
        this.outHeight = outHeight;
    }


    /**
     * With userName "u1", this sends USER_TYPE_URL + "username=u1" and reads the reply under
     * "res".
     */
    public void startGetUserType(String userName) {
        String url = String.format("%s%s=%s",
                USER_TYPE_URL,
                bp_rfn_username,
                userName);

        sendRequest(url, resultField);
    }

    /**
     * The username and password go through the one-argument URLEncoder.encode, which uses the
     * platform default charset. The pairs appear in the order username, password, uuid, ver, and
     * the reply is read under loginres.
     */
    public void startLogin(String username, String password, String uuid, String version) {
        String url = String.format("%s%s=%s&%s=%s&%s=%s&%s=%s",
                bp_login_url,
                bp_login_username_field,
                URLEncoder.encode(username),
                bp_rfn_password,
                URLEncoder.encode(password),
                bp_rfn_uuid,
                uuid,
                bp_rfn_ver,
                version);

        sendRequest(url, bp_login_result_field);
    }


    /**
     * Same as the four-argument login except that no uuid pair is sent.
     */
    public void startLogin(String username, String password, String version) {
        String url = String.format("%s%s=%s&%s=%s&%s=%s",
                bp_login_url,
                bp_login_username_field,
                URLEncoder.encode(username),
                bp_rfn_password,
                URLEncoder.encode(password),
                bp_rfn_ver,
                version);

        sendRequest(url, bp_login_result_field);
    }

    /**
     * The time range goes under "time" and the username under "username"; the reply is read under
     * appointmentres.
     */
    public void startSubmitAppointment(String time, String username) {
        String url = String.format("%s%s=%s&%s=%s",
                bp_submit_appointment_url,
                bp_appointment_time_range_field,
                time,
                bp_rfn_username,
                username);

        sendRequest(url, bp_appointment_result_field);
    }

    /**
     * %s formats an int as its decimal text; for example, id 42 gives a URL ending in "&aid=42".
     * All the appointment calls read the reply under appointmentres.
     */
    public void startConfirmAppointment(int appointmentId) {
        String url = String.format("%s%s=%s",
                bp_confirm_appointment_url,
                bp_appointment_id_field,
                appointmentId);

        sendRequest(url, bp_appointment_result_field);
    }

    /**
     * Same aid pattern as the confirm call, sent to the appointment/refuse endpoint.
     */
    public void startRefuseAppointment(int appointmentId) {
        String url = String.format("%s%s=%s",
                bp_refuse_appointment_url,
                bp_appointment_id_field,
                appointmentId);

        sendRequest(url, bp_appointment_result_field);
    }

    /**
     * Sends aid to the appointment/delete endpoint.
     */
    public void startDeleteConfirm(int appointmentId) {
        String url = String.format("%s%s=%s",
                bp_delete_appointment_url,
                bp_appointment_id_field,
                appointmentId);

        sendRequest(url, bp_appointment_result_field);
    }

    //cancel the appointment

    public void startCancelAppointment(int appointmentId, String why) {
        // The reason goes under "because" after passing through URLEncoder.encode, so spaces
        // become '+' and reserved characters become %XX escapes.
        String url = String.format("%s%s=%s&%s=%s",
                bp_cancel_appointment_url,
                bp_appointment_id_field,
                appointmentId,
                bp_rfn_appointment_cancelling_reason,
                URLEncoder.encode(why));

        sendRequest(url, bp_appointment_result_field);
    }

    /* Set tutor hours */
    public void startSetFreeTime(String freeTime) {
        // The time string goes under "time". The reply is read under the appointment result field,
        // like the other appointment and time calls.
        String url = String.format("%s%s=%s",
                bp_set_free_time_url,
                bp_rfn_time_range,
                freeTime);

        sendRequest(url, bp_appointment_result_field);
    }

    /* Set tutor busy */
    public void startSetBusyTime(String busyTime) {
        // Same as startSetFreeTime, but sent to the setbusytime endpoint.
        String url = String.format("%s%s=%s",
                bp_set_busy_time_url,
                bp_rfn_time_range,
                busyTime);

        sendRequest(url, bp_appointment_result_field);
    }

    /**
     * %s on a char prints the single character; for example, 'A' gives a URL ending in
     * "timecode=A".
     */
    public void startSetTimeFlag(char cTimeFlag) {
        String url = String.format("%s%s=%s",
                bp_set_time_flag_url,
                bp_rfn_time_flag_code,
                cTimeFlag);

        sendRequest(url, bp_appointment_result_field);
    }

    /**
     * The list URL already ends with '&', so it is sent as it is, with no extra pairs.
     */
    public void startAppointmentList() {
        sendRequest(bp_appointment_list_url, bp_appointment_result_field);
    }

    /**
     * Sends the teacher name under "username", using the same list endpoint and the same result
     * field.
     */
    public void startAppointmentListWithTeacher(String teacherName) {
        String url = String.format("%s%s=%s",
                bp_appointment_list_url,
                bp_rfn_username,
                teacherName);

        sendRequest(url, bp_appointment_result_field);
    }


    /**
     * The student username is encoded, and the reply is read under sinfores.
     */
    public void startStudentInfo(String usernameOfStudent) {
        String url = String.format("%s%s=%s",
                bp_student_info_url,
                bp_rfn_username,
                URLEncoder.encode(usernameOfStudent));

        sendRequest(url, bp_student_info_result_field);
    }


    /**
     * The parameter order differs from the query order: cmt is a parameter before adv, but the URL
     * places fbadvice (adv) before fbcomment (cmt). Both text values are encoded; the three scores
     * are formatted as decimal ints.
     */
    public void startSubmitFudaoRemark(String fid, int eff, int par, int afd, String cmt, String adv) {
        String url = String.format("%s%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
                bp_submit_fudao_remark_url,
                bp_rfn_fudao_session_id,
                fid,
                bp_rfn_fudao_score_on_effect,
                eff,
                bp_rfn_fudao_score_on_partner,
                par,
                bp_rfn_fudao_score_on_afd,
                afd,
                bp_rfn_fudao_advice_on_afd,
                URLEncoder.encode(adv),
                bp_rfn_fudao_remark_on_teacher,
                URLEncoder.encode(cmt));

        sendRequest(url, bp_fudao_remark_result_field);
    }


    /**
     * The short remark form sends only fid, fbpartner and fbcomment, and uses the same result
     * field as the full form.
     */
    public void startSubmitFudaoRemark(String fid, int par, String cmt) {
        String url = String.format("%s%s=%s&%s=%s&%s=%s",
                bp_submit_fudao_remark_url,
                bp_rfn_fudao_session_id,
                fid,
                bp_rfn_fudao_score_on_partner,
                par,
                bp_rfn_fudao_remark_on_teacher,
                URLEncoder.encode(cmt));

        sendRequest(url, bp_fudao_remark_result_field);
    }


    /**
     * The st value comes first, followed by the encoded username; the reply is read under
     * tinfores.
     */
    public void startTeacherInfo(String usernameOfTeacher, String st) {
        String url = String.format("%s%s=%s&%s=%s",
                bp_teacher_info_url,
                BP_TEACHER_INFO_ST,
                st,
                bp_rfn_username,
                URLEncoder.encode(usernameOfTeacher));

        sendRequest(url, bp_teacher_info_result_field);
    }


    /**
     * The keyword is encoded and sent under kw, and devices is always "commlib".
     */
    public void startTeacherSearchWithTeacherId(String keyword, String st) {
        String url = String.format("%s%s=%s&%s=%s&%s=%s",
                bp_teacher_search_url,
                TEACHER_SEARCH_ST,
                st,
                bp_rfn_teacher_search_keyworkd,
                URLEncoder.encode(keyword),
                TEACHER_SEARCH_DEVICES,
                "commlib");

        sendRequest(url, bp_teacher_search_result_field);
    }


    /**
     * Same as the keyword search, but with an int grade under "grade" in place of kw.
     */
    public void startTeacherSearchWithGrade(int nGrade, String st) {
        String url = String.format("%s%s=%s&%s=%s&%s=%s",
                bp_teacher_search_url,
                TEACHER_SEARCH_ST,
                st,
                TEACHER_SEARCH_GRADE,
                nGrade,
                TEACHER_SEARCH_DEVICES,
                "commlib");

        sendRequest(url, bp_teacher_search_result_field);
    }


    /**
     * Each filter is appended only when its values are non-negative, and each fragment ends with
     * '&'. For example, salary {50,100}, grade {-1,-1}, subject 3 and major -1 give the search URL
     * + "lsalary=50&hsalary=100&school=3&". Both arrays must have at least two elements, or
     * indexing them throws.
     */
    public void startTeacherSpecificSearchWithSalary(int[] iArrRange4Salary, int[] iArrRange4Grade, int nSchoolSubject, int nMajor) {
        String url = String.format("%s",
                bp_teacher_search_url);

        if (iArrRange4Salary[0] >= 0 && iArrRange4Salary[1] >= 0) {
            url += String.format("%s=%s&%s=%s&",
                    bp_rfn_lowest_salary_per_hour,
                    iArrRange4Salary[0],
                    bp_rfn_highest_salary_per_hour,
                    iArrRange4Salary[1]);
        }

        if (iArrRange4Grade[0] >= 0 && iArrRange4Grade[1] >= 0) {
            url += String.format("%s=%s&%s=%s&",
                    bp_rfn_lowest_rank,
                    iArrRange4Grade[0],
                    bp_rfn_highest_rank,
                    iArrRange4Grade[1]);
        }

        if (nSchoolSubject >= 0) {
            url += String.format("%s=%s&",
                    bp_rfn_school,
                    nSchoolSubject);
        }

        if (nMajor >= 0) {
            url += String.format("%s=%s&",
                    bp_rfn_subject,
                    nMajor);
        }
        sendRequest(url, bp_teacher_search_result_field);
    }


    /**
     * The reply is read under bp_teacher_info_result_field, whose value "tinfores" equals
     * bp_free_time_result_field.
     */
    public void startGetFreeTime(String username) {
        String url = String.format("%s%s=%s",
                bp_get_free_time_url,
                bp_rfn_username,
                username);

        sendRequest(url, bp_teacher_info_result_field);
    }

    public void startBuyDoudou() {
        sendRequest(BP_URL_PREFIX + "/accounts/doudou_charge?return_type=json", resultField);
    }


    /**
     * The contacts search URL already fixes for=scichat and st=normal, so only the encoded kw pair
     * is added.
     */
    public void startSearchContactsBy(String nicknameQuery) {
        sendRequest(bp_contacts_search_url
                        + bp_rfn_teacher_search_keyworkd + "="
                        + URLEncoder.encode(nicknameQuery),
                bp_teacher_search_result_field);
    }

    /**
     * Uses the same kw parameter as the contacts search, but reads the reply under "res".
     */
    public void startSearchGroupsBy(String groupnameQuery) {
        sendRequest(bp_groups_search_url
                        + bp_rfn_teacher_search_keyworkd + "="
                        + URLEncoder.encode(groupnameQuery),
                resultField);
    }

    public void startGetOrderInfo() {
        sendRequest(BP_URL_PREFIX + "/accounts/chargepay", "accountres");
    }

    /**
     * The course list URL ends with '&', so the first page is sent with no extra pairs.
     */
    public void startCourseList() {
        sendRequest(bp_course_list_url, bp_course_list_result_field);
    }

    /**
     * For example, page 2 gives bp_course_list_url + "pn=2".
     */
    public void startLoadMoreCourseList(int nPageNumber) {
        sendRequest(bp_course_list_url + "pn=" + nPageNumber, bp_course_list_result_field);
    }

    /**
     * The page size is fixed at 10 in the URL.
     */
    public void startWonderfulReplayList() {
        sendRequest(BP_WONDERFUL_REPLAY_LIST + "limit=10", resultField);
    }

    public void startLoadMoreWonderfulReplayList(int nPageNumber) {
        sendRequest(BP_WONDERFUL_REPLAY_LIST + "limit=10&pn=" + nPageNumber, resultField);
    }

    /**
     * The configuration URL has no query, and the "none" marker selects the json request type.
     */
    public void startLoadConfiguration() {
        sendRequestNoType(String.format("%s", bp_configuration_url));
    }


    /**
     * currentTimeMillis is appended as timestamp, so each call produces a different URL.
     */
    public void startLoadTeacherServerConfiguration(String uuid) {
        sendRequestNoType(String.format("%s%s=%s&timestamp=%s",
                bp_configuration_teacher_server_url,
                bp_rfn_server_configuration_im,
                uuid,
                System.currentTimeMillis()));
    }

    /**
     * The uuid goes under "im" and the teacher under "teacher".
     */
    public void startLoadStudentServerConfiguration(String uuid, String teacher) {
        sendRequestNoType(String.format("%s%s=%s&%s=%s",
                bp_configuration_student_server_url,
                bp_rfn_server_configuration_im,
                uuid,
                FIELD_TEACHER,
                teacher));
    }


    /**
     * The null response field makes sendRequest choose the bitmap request type. The URL is used
     * exactly as given.
     */
    public void loadBitmap(String strUrl) {
        sendRequest(strUrl, null);
    }


    /**
     * Takes effect from the next sendRequest and stays set for every later one.
     */
    public void changeBlockMode(boolean blockMode) {
        this.blockMode = blockMode;
    }

    /**
     * requestHandler must be set before calling this method!
     */
    protected void sendRequest(String strUrl, String errorField) {
        // A null or empty URL returns at once. resetRequestState is not reached in that case, so
        // the handler and POST data stay set for the next call.
        if (TextUtils.isEmpty(strUrl))
            return;

        // The Request must be built before the reset, because the reset clears the handler, code,
        // method and POST maps that buildRequest copies.
        Request request = buildRequest(strUrl, errorField);
        resetRequestState();
        Runnable requestImpl;

        // Any non-empty response field, including the "none" marker, selects json. Only null or
        // empty selects bitmap, as loadBitmap does.
        BpRequestFactory.RequestType requestType;
        if (!TextUtils.isEmpty(errorField))
            requestType = BpRequestFactory.RequestType.json;
        else
            requestType = BpRequestFactory.RequestType.bitmap;

        try {
            // In block mode the request runs on this thread before sendRequest returns; otherwise
            // it runs on a new thread that is not tracked here.
            requestImpl = BpRequestFactory.createRequest(request, requestType, blockMode, bpSid);

            if (blockMode)
                requestImpl.run();

            else
                new Thread(requestImpl).start();

        } catch (BpRequestFactory.NoRequestRunnableException e) {
            // If the factory cannot build a runnable, the request is dropped after the stack trace
            // is printed. The handler receives nothing, and this instance's state has already been
            // reset.
            e.printStackTrace();
        }
    }

    /**
     * Passing "none" rather than null keeps the json request type for endpoints that have no
     * specific result field.
     */
    private void sendRequestNoType(String strUrl) {
        sendRequest(strUrl, "none");
    }

    /**
     * Copies the current settings into a new Request. The POST maps are passed as the objects this
     * instance holds at that moment.
     */
    private Request buildRequest(String strUrl, String errorField) {
        Request request = new Request(strUrl, errorField);
        request.setRequestHandler(requestHandler);
        request.setRequestMethod(requestMethod);
        request.setPostFiles(postFiles);
        request.setRequestCode(requestCode);
        request.setPostMap(postMap);
        request.setOutHeight(outHeight);
        request.setOutWidth(outWidth);
        request.setNumberOfAttempts(numberOfAttempts);
        request.setPostContentType(postContentType);
        return request;
    }

    /**
     * Must be exactly "POST" for the homework POST guards to pass, and it reverts to GET after the
     * next request.
     */
    public void setRequestMethod(String method) {
        requestMethod = method;
    }

    public void setPostContentType(String contentType) {
        postContentType = contentType;
    }

    /**
     * Resets only the method, handler, request code and POST maps. Output size, attempts, content
     * type, block mode and both session ids carry over to the next request.
     */
    private void resetRequestState() {
        requestMethod = HTTP_METHOD_GET;
        requestHandler = null;
        requestCode = -1;
        postMap = new HashMap<>();
        postFiles = new HashMap<>();
    }

    public void setNumberOfAttempts(int numberOfAttempts) {
        this.numberOfAttempts = numberOfAttempts;
    }

    /**
     * Replaces the map, so later addPostPair calls write into the caller's map until the next
     * request swaps in a fresh one.
     */
    public void setPostMap(HashMap<String, String> postMap) {
        this.postMap = postMap;
    }

    public void addPostPair(String key, String value) {
        postMap.put(key, value);
    }

    /**
     * Same ownership as setPostMap: later addPostFile calls write into the caller's map until the
     * next reset.
     */
    public void setPostFile(HashMap<String, File> postFiles) {
        this.postFiles = postFiles;
    }

    public void addPostFile(String param, File file) {
        postFiles.put(param, file);
    }

    /**
     * 加载作业列表
     */
    public void startLoadHomeWorkList(String pn) {
        // For example, pn "1" gives BP_URL_HW_LIST + "pn=1", sent with the "none" marker.
        String url = String.format("%s%s=%s", BP_URL_HW_LIST, "pn", pn);
        sendRequestNoType(url);
    }

    /**
     * 加载题库
     */
    public void startLoadQuestionBank(String owner, String pn) {
        // A null owner is sent as an empty value, giving "owner=" at the end of the URL.
        String url = String.format("%s%s=%s&%s=%s", BP_URL_QUESTIONBANK, "pn",
                pn, "owner", owner == null ? "" : owner);
        sendRequest(url, BP_RESPONSE_CODE);
    }

    /**
     * 创建作业
     */
    public void startSubmitCreateHomework() {
        // Throws before sending unless setRequestMethod("POST") was called first. The homework
        // data has to be put into the POST pairs beforehand, since the URL carries no pairs of its
        // own.
        if (!requestMethod.equals(HTTP_METHOD_POST)) {
            throw new RuntimeException("you should use post method.");
        }

        String url = String.format("%s", BP_URL_HW_CREAT);

        sendRequestNoType(url);
    }

    /**
     * 复制作业
     */
    public void copyHomeworkTo() {
        // Same guard and order as startSubmitCreateHomework: choose POST and add the POST data
        // first.
        if (!requestMethod.equals(HTTP_METHOD_POST)) {
            throw new RuntimeException("you should use post method.");
        }

        String url = String.format("%s", BP_URL_COPYHOMEWORKTO);

        sendRequestNoType(url);
    }

    /**
     * 加载作业中的题目列表
     */
    public void startLoadHomeworkQuestions(String hid) {
        // The homework id goes under "hid".
        String url = String.format("%s%s=%s", BP_URL_HW_QUESTIONS, BP_HW_HID, hid);
        sendRequestNoType(url);
    }

    /**
     * 加载一道题
     */
    public void startLoadQuestion(String hid, String qid) {
        // hid is optional. For example, qid "7" with a null hid gives BP_URL_QUESTION_PAGES +
        // "qid=7"; with hid "3" it gives "...qid=7&hid=3".
        String url = String.format("%s%s=%s", BP_URL_QUESTION_PAGES, BP_QID, qid);
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (hid != null) {
            sb.append("&");
            sb.append(BP_HW_HID);
            sb.append("=");
            sb.append(hid);
        }

        sendRequest(sb.toString(), BP_RESPONSE_CODE);
    }

    /**
     * 加载辅导过的学生列表
     */
    public void loadTrainedStudent() {
        // The URL carries no extra pairs; the reply is read under BP_RESPONSE_CODE.
        String url = String.format("%s", BP_URL_TRAINEDSTU);
        sendRequest(url, BP_RESPONSE_CODE);
    }

    /**
     * 上传题目
     */
    public void startUploadQuestion(String qid) {
        // Requires POST like the other homework uploads. A null qid is sent as an empty value,
        // giving "qid=".
        if (!requestMethod.equals(HTTP_METHOD_POST)) {
            throw new RuntimeException("you should use post method.");
        }

        String url = String.format("%s%s=%s", BP_URL_QUESTION_SUBMIT, BP_QID, qid == null ? "" : qid);
        sendRequestNoType(url);
    }

    /**
     * 提交答案
     */
    public void submitAnswer(String pid, String hid) {
        // The pid argument is sent under the "qid" key, followed by hid.
        String url = String.format("%s%s=%s&%s=%s", BP_URL_ANSWER_SUBMIT, BP_QID, pid, BP_HW_HID, hid);
        sendRequest(url, BP_RESPONSE_CODE);
    }


    /**
     * 删除题目
     */
    public void startDeleteQuestion(String qid) {
        // The question id goes under "qid", and the call uses the "none" marker.
        String url = String.format("%s%s=%s", BP_URL_QUESTION_DELETE, BP_QID, qid);
        sendRequestNoType(url);
    }


    /**
     * 删除作业
     */
    public void startDeleteHomework(String hid) {
        // Unlike startDeleteQuestion, this reads the reply under BP_RESPONSE_CODE.
        String url = String.format("%s%s=%s", BP_URL_HW_DELETE, BP_HW_HID, hid);
        sendRequest(url, BP_RESPONSE_CODE);
    }

    /**
     * 注册请求
     */
    public void register(String username, String password, String passconf, String realname, String email, String school) throws UnsupportedEncodingException {
        // The caller-supplied values are URL-encoded as UTF-8 before being stored as POST pairs.
        // Every Java platform must support UTF-8, so the declared exception is not expected in
        // practice.
        addPostPair(bp_rfn_username, URLEncoder.encode(username, "UTF-8"));
        addPostPair(bp_rfn_password, URLEncoder.encode(password, "UTF-8"));
        addPostPair("passconf", URLEncoder.encode(passconf, "UTF-8"));
        addPostPair("realname", URLEncoder.encode(realname, "UTF-8"));
        addPostPair(bp_rfn_school, URLEncoder.encode(school, "UTF-8"));
        // These fields are not parameters of this method; each request sends the same fixed values
        // for them.
        addPostPair("familyname", "null");
        addPostPair("usertype", "1");
        addPostPair("telephone", "4000000000");
        addPostPair(bp_teacher_email_field, URLEncoder.encode(email, "UTF-8"));
        addPostPair("gender", "1");
        addPostPair(FIELD_GRADE, "99");
        addPostPair(bp_teacher_major_field, "30");
        addPostPair("skilled_subject", "30");
        addPostPair("able_subject", "30");
        addPostPair(bp_teacher_able_grade_field, "9");
        addPostPair("exp_year", "1");

        // POST applies only to this request, because sendRequest resets the method to GET
        // afterwards.
        setRequestMethod("POST");
        sendRequest(REGISTER_URL, "res");
    }

    public void loadMyClassList(int pageNumber) {
        // MYCLASSLIST_URL ends with '&', so page 3, for example, appends "pn=3".
        sendRequest(MYCLASSLIST_URL + String.format("pn=%s", "" + pageNumber), "res");
    }

    public void searchClassForId(String id, boolean bFocus) {
        // For example, id "t1" with bFocus true gives SEARCHCLASS_URL + "teacher=t1&focus=1";
        // false gives "&focus=0".
        sendRequest(SEARCHCLASS_URL + String.format("%s=%s%s", FIELD_TEACHER, id, bFocus ? "&focus=1" : "&focus=0"), "res");
    }

    public void searchClassForGrade(String grade) {
        // The grade string goes under "grade" with no other filter.
        sendRequest(SEARCHCLASS_URL + String.format("%s=%s", FIELD_GRADE, grade), "res");
    }

    public void loadClassDetail(String id) {
        // CLASSDETAIL_URL ends with "id=", so the id is appended directly.
        sendRequest(CLASSDETAIL_URL + String.format("%s", id), "res");
    }

    public void signupClass(String id) {
        // CLASSSIGNUP_URL also ends with "id=", so the id is appended directly.
        sendRequest(CLASSSIGNUP_URL + String.format("%s", id), "res");
    }

    /**
     * 判断手机类型是否在服务器端有配置
     */
    public void checkModel(String model, String manufacturer, String serial) {
        // Each value is upper-cased with Locale.US, so the device's locale cannot change the case
        // mapping, and then encoded. For example, model "pixel 7" becomes "PIXEL+7". A null
        // argument throws before anything is sent.
        sendRequestNoType(CHECK_MODEL_URL + String.format("%s", URLEncoder.encode(model.toUpperCase(Locale.US)))
                + "&" + MANUFACTURER + String.format("=%s", URLEncoder.encode(manufacturer.toUpperCase(Locale.US)))
                + "&" + SERIAL + String.format("=%s", URLEncoder.encode(serial.toUpperCase(Locale.US))));
    }

    /**
     * 请求分享的url
     */
    public void startGetShareUrl() {
        // The URL carries no query; the reply is read under "res".
        sendRequest(BP_SITE_URL + "user/get_share_url", "res");
    }

    /**
     * 请求资料库列表
     */
    public void startDatumList() {
        sendRequest(BP_SITE_URL + "resource/get_list?return_type_json", "res");
    }

    /**
     * 上传文件
     */
    public void startUploadDatum() {
        sendRequest(BP_SITE_URL + "resource/upload", "res");
    }

    /**
     * 删除文件
     */
    public void startDeleteDatum() {
        sendRequest(BP_SITE_URL + "resource/delete", "res");
    }

    /**
     * 添加文件
     */
    public void startAddDatum() {
        sendRequest(BP_SITE_URL + "resource/receive_file", "res");
    }

    /**
     * 查看自己的豆豆数
     */
    public void startBeanCount() {
        // Like the other calls that read "res", this depends on the handler and any POST data set
        // beforehand.
        sendRequest(BP_SITE_URL + "user/get_doudou", "res");
    }

    /**
     * 每日免费领取豆豆
     */
    public void startDailyGetBean(String uuid) {
        // The uuid is appended as the only query pair.
        sendRequest(BP_SITE_URL + "user/daily_doudou?uuid=" + uuid, "res");
    }

    /**
     * 豆豆的记录
     */
    public void startBeanRecord() {
        sendRequest(BP_SITE_URL + "user/doudou_records", "res");
    }

    /**
     * 购买豆子列表
     */
    public void startBeanPlan() {
        // Uses the "none" marker; the URL fixes from=client.
        sendRequestNoType(BP_SITE_URL + "accounts/doudou_money_map_list?from=client");
    }

    /**
     * 支付付费辅导
     */
    public void startPayBeanForFudao() {
        // The URL carries no query, so any details can only come from POST data set before the
        // call.
        sendRequestNoType(BP_SITE_URL + "course/doudou");
    }

    /**
     * 查看我的问题
     */
    public void startGetQuestions(int status, int offset) {
        // For example, status 1 with offset 20 gives "question/my_questions?status=1&offset=20".
        sendRequest(BP_SITE_URL + "question/my_questions?status=" + status + "&offset=" + offset, "res");
    }

    /**
     * 浏览问题
     */
    public void startBrowseQuestions(String teacher) {
        // The teacher goes under "teacher".
        sendRequest(BP_SITE_URL + "question/browse?teacher=" + teacher, "res");
    }

    /**
     * 查看一个问题的具体内容
     */
    public void startGetOneQuestion(String questionId) {
        // The question id goes under "id".
        sendRequest(BP_SITE_URL + "question/info?id=" + questionId, "res");
    }

    /**
     * The URL carries no query string, so any identifying data can only be supplied through
     * addPostPair, addPostFile and setRequestMethod before calling.
     */
    public void startResolvingQuestion() {
        sendRequest(BP_SITE_URL + "question/dor", "res");
    }


    /**
     * Same pattern as startResolvingQuestion: the data comes only from the POST settings made
     * before the call.
     */
    public void startGiveUpQuestion() {
        sendRequest(BP_SITE_URL + "question/cancelr", "res");
    }

    /**
     * 老师解决某个问题
     */
    public void startResolveQuestion() {
        // No query string; the request carries only the POST data set beforehand.
        sendRequest(BP_SITE_URL + "question/resolve", "res");
    }

    /**
     * 发布提问
     */
    public void startCreateQuestion() {
        // No query string; the request carries only the POST data and files added beforehand.
        sendRequest(BP_SITE_URL + "question/upload", "res");
    }

    public void postTest() {
        sendRequest("http://tutorsite.example/test.php", "none");
    }

    public void startGetReplayForTeacher(String userName) {
        // The username goes under "username", and the call uses the "none" marker.
        sendRequestNoType(BP_SITE_URL + "player/teacher_course_list?username=" + userName);
    }

    /**
     * 设置老师状态
     */
    public void startSetTeacherStatus(int status) {
        // The method and the POST pair are set before sendRequest copies them; both are cleared by
        // the reset afterwards. The StringBuilder only turns the int into its decimal text; for
        // example, 2 becomes "2".
        setRequestMethod("POST");
        addPostPair("status", new StringBuilder(String.valueOf(status)).toString());
        sendRequest(BP_SITE_URL + "user/set_status", "res");
    }


    public void getUserFromYiXiaoTong(String access_token) {
        sendRequestNoType("users/get?access_token=" + access_token);
    }

    public void startUploadTeacherFace() {
        // The only call here that reads its reply under successField rather than a "res"-style
        // field.
        sendRequest(bp_update_teacher_face, successField);
    }

    ///////////////////////////////////////////字段定义///////////////////////////////////////

    public static final int bp_operation_ok = 0;
    /**
     * Operation result codes: 0 means success, and the other values are distinct error codes.
     */
    public static final int bp_operation_db_got_fail = 100;
    public static final int bp_operation_db_data_invalid = 102;
    public static final int bp_operation_network_error = 1001;
    public static final int bp_operation_unknown_error = 1024;


    /**
     * Operation type ids, numbered 0 to 17 across this block and the ones below.
     */
    public static final int bp_operation_type_login = 0;
    public static final int bp_operation_type_submit_appointment = 1;
    public static final int bp_operation_type_confirm_appointment = 2;
    public static final int bp_operation_type_refuse_appointment = 3;
    public static final int bp_operation_type_cancel_appointment = 4;

    public static final int bp_operation_type_set_free_time = 5;
    public static final int bp_operation_type_set_busy_time = 6;
    public static final int bp_operation_type_appointment_list = 7;
    public static final int bp_operation_type_student_info = 8;


    /* For course remark */
    public static final int bp_operation_type_submit_fudao_remark = 9;
    public static final int bp_operation_type_teacher_info = 10;
    public static final int bp_operation_type_teacher_search = 11;
    public static final int bp_operation_type_get_free_time = 12;
    public static final int bp_operation_type_course_list = 13;


    /* For configuration */
    public static final int bp_operation_type_load_configuration = 14;
    public static final int bp_operation_type_load_teacher_server = 15;
    public static final int bp_operation_type_load_student_server = 16;
    public static final int bp_operation_type_set_time_flag = 17;


    /* result code for the response */
    public static final int bp_operation_invalid_pass_un = 20;
    public static final int bp_operation_invalid_password = 21;
    public static final int bp_operation_invalid_username = 22;
    public static final int bp_operation_verify_fail = 30;
    public static final int bp_operation_user_notlogin = 10;
    public static final int bp_operation_user_forbidden = 11;
    public static final int bp_operation_usertype_not_match = 12;

    /**
     * Yes/no values as ints.
     */
    public static final int bp_rst_no = 0;
    public static final int bp_rst_yes = 1;
    public static final int BP_TST_IS_MY_TEACHER = 1;

    public static final String bp_today = "today";

    /**
     * Appointment states, numbered 0 to 3.
     */
    public static final int appointmentRequesting = 0;
    public static final int appointmentConfirmed = 1;
    public static final int appointmentRefused = 2;
    public static final int appointmentCancelled = 3;


    /**
     * User-facing prompt text, paired as a title and a body for each error.
     */
    public static final String bp_error_prompt_network_not_accessible_title = "网络故障";
    public static final String bp_error_prompt_network_not_accessible = "网络不给力";
    public static final String bp_error_prompt_data_invalid_title = "数据异常";
    public static final String bp_error_prompt_data_invalid = "无法和服务器建立有效的对话，可能是软件版本不正确，或者其他原因导致数据出现异常，请更新软件后重试。";
    /**
     * Error and crash report endpoints, built from the same prefix as the other URLs.
     */
    public static final String bp_errorreport_url = BP_URL_PREFIX + "errorReporting/errorReporting.php?c";
    public static final String BP_CRASH_REPORT = BP_URL_PREFIX + "crash_report/report";

    /**
     * The "hint" key recurs in many replies, alongside the result key chosen per call.
     */
    public static final String bp_result_hint_field = "hint";
    public static final String bp_resutl_field = "res";

    public static final String bp_config_latest_version_field = "latest-android_version";

    /**
     * The teacher and student server URLs end with '?', so the first pair is appended without a
     * separator.
     */
    public static final String bp_configuration_url = BP_URL_PREFIX + "config/bpconf.com.apad.js";
    public static final String bp_configuration_teacher_server_url = BP_URL_PREFIX + "msm/fp_server_teacher.php?";
    public static final String bp_configuration_student_server_url = BP_URL_PREFIX + "msm/fp_server_student.php?";

    public static final String bp_url_default_face = BP_URL_PREFIX + "static/img/defaultface.png";

    /**
     * Ends with '&' so the pn pair can be appended directly.
     */
    public static final String bp_course_list_url = BP_URL_PREFIX + "course/lists?from=" + sourceName + "&return_type=json&";

    /**
     * The contacts and groups search URLs fix for=scichat and st=normal, so callers add only kw.
     */
    public static final String bp_contacts_search_url = BP_URL_PREFIX + "teacher/search?"
            + "for=scichat&st=normal&"
            + "from=" + sourceName + "&return_type=json&";

    public static final String bp_groups_search_url = BP_URL_PREFIX + "group/search?"
            + "for=scichat&st=normal&"
            + "from=" + sourceName + "&return_type=json&";


    /**
     * Response keys for the course list.
     */
    public static final String bp_course_list_hint_field = "hint";
    public static final String bp_course_list_result_field = "listsres";

    /**
     * Appointment keys; the aid and status names are also used as request field names.
     */
    public static final String bp_appointment_id_field = "aid";

    public static final String bp_appointment_hint_field = "hint";
    public static final String bp_appointment_result_field = "appointmentres";
    public static final String bp_appointment_status_field = "status";
    public static final String bp_appointment_time_range_field = "time";

    /**
     * Keys for each entry in the appointment list.
     */
    public static final String bp_appointment_list_count_field = "count";
    public static final String bp_appointment_list_field = "appointments";
    public static final String bp_appointment_student_id_field = "student";
    public static final String bp_appointment_teacher_id_field = "teacher";
    public static final String bp_appointment_teacher_realname_field = "tname";
    public static final String bp_appointment_student_realname_field = "sname";
    public static final String bp_appointment_student_school_field = "sschool";
    public static final String bp_appointment_teacher_school_field = "tschool";
    public static final String bp_appointment_teacher_status_field = "tstatus";
    public static final String bp_appointment_student_status_field = "sstatus";
    public static final String bp_appointment_student_face_image_url_field = "sface";
    public static final String bp_appointment_teacher_face_image_url_field = "tface";

    /**
     * Course entry keys, with the same values as the matching appointment keys.
     */
    public static final String bp_course_student_realname_field = "sname";
    public static final String bp_course_teacher_realname_field = "tname";
    public static final String bp_course_student_school_field = "sschool";
    public static final String bp_course_teacher_school_field = "tschool";
    public static final String bp_course_teacher_remark_field = "tremark";
    public static final String bp_course_student_remark_field = "sremark";
    public static final String bp_course_my_remark_status_field = "fbstatus";

    /**
     * Free-time reply keys; tinfores equals bp_teacher_info_result_field, which startGetFreeTime
     * passes.
     */
    public static final String bp_free_time_list_field = "freetimes";
    public static final String bp_free_time_count_field = "count";
    public static final String bp_free_time_hint_field = "hint";
    public static final String bp_free_time_result_field = "tinfores";


    /**
     * Teacher search reply keys.
     */
    public static final String bp_teacher_search_hint_field = "hint";
    public static final String bp_teacher_search_result_field = "teachersearchres";
    public static final String bp_teacher_search_result_list_field = "teachers";
    public static final String bp_teacher_search_result_count_field = "count";

    /**
     * Remark reply keys.
     */
    public static final String bp_fudao_remark_hint_field = "hint";
    public static final String bp_fudao_remark_result_field = "commentres";


    /**
     * Signup and class URLs. REGISTER_URL and the class URLs are used by the methods above, and
     * the detail and signup URLs end in "id=".
     */
    public static final String bp_teacher_signup_url = BP_URL_PREFIX + "user/signup/teacher?from=" + sourceName + "&";
    public static final String REGISTER_URL = BP_URL_PREFIX + "user/signup/teacher?ccode=scichat&from=" + sourceName + "&return_type=json&";
    public static final String MYCLASSLIST_URL = BP_URL_PREFIX + "user/classes?from=" + sourceName + "&return_type=json&r=my&";
    public static final String SEARCHCLASS_URL = BP_URL_PREFIX + "classes/search?return_type=json&";
    public static final String CLASSDETAIL_URL = BP_URL_PREFIX + "classes/info?return_type=json&id=";
    public static final String CLASSSIGNUP_URL = BP_URL_PREFIX + "classes/signup?return_type=json&id=";


    /**
     * login info
     */

    public static final String bp_update_teacher_face = BP_URL_PREFIX + "teacher/profile?st=normal&from=" + sourceName + "&return_type=json&";


    /**
     * Login reply keys; the session id comes back under "sid".
     */
    public static final String bp_login_result_field = "loginres";
    public static final String bp_login_hint_field = "hint";
    public static final String bp_login_bp_session_id_field = "sid";
    public static final String bp_login_username_field = "username";
    public static final String bp_login_user_type_field = "utype";
    public static final String bp_login_membership = "membership";
    public static final String bp_login_membership_expiration = "expiration";
    public static final String bp_login_last_class_id = "lcid";

    /**
     * Request field names used when building query strings and POST pairs.
     */
    public static final String bp_rfn_username = "username";
    public static final String bp_rfn_password = "password";
    public static final String bp_rfn_uuid = "uuid";
    public static final String bp_rfn_ver = "ver";                            //version
    public static final String bp_rfn_bp_session_id = "sid";
    public static final String bp_rfn_appointment_id = "aid";
    public static final String bp_rfn_appointment_cancelling_reason = "because";
    public static final String bp_rfn_fudao_session_id = "fid";
    public static final String bp_rfn_fudao_score_on_effect = "fbeffect";
    public static final String bp_rfn_fudao_score_on_partner = "fbpartner";
    public static final String bp_rfn_fudao_score_on_afd = "fbafd";
    public static final String bp_rfn_fudao_advice_on_afd = "fbadvice";
    public static final String bp_rfn_fudao_remark_on_teacher = "fbcomment";
    public static final String bp_rfn_teacher_search_keyworkd = "kw";
    public static final String bp_rfn_subject = "subject";
    public static final String bp_rfn_school = "school";
    public static final String bp_rfn_lowest_salary_per_hour = "lsalary";
    public static final String bp_rfn_highest_salary_per_hour = "hsalary";
    public static final String bp_rfn_lowest_rank = "lrank";
    public static final String bp_rfn_highest_rank = "hrank";
    public static final String bp_rfn_lowest_experience_in_year = "lexp";
    public static final String bp_rfn_highest_experience_in_year = "hexp";
    public static final String bp_rfn_time_range = "time";
    public static final String bp_rfn_time_flag_code = "timecode";

    /**
     * These have the same values as bp_rfn_subject and bp_rfn_school.
     */
    public static final String bp_rfn_subject_index = "subject";
    public static final String bp_rfn_school_index = "school";


    /**
     * Query names for the server configuration calls; "im" carries the uuid.
     */
    public static final String bp_rfn_server_configuration_teacher = "teacher";
    public static final String bp_rfn_server_configuration_im = "im";


    /**
     * Teacher info reply keys.
     */
    public static final String bp_teacher_info_teacher_field = "teacher";
    public static final String bp_teacher_info_view_permission_field = "viewpm";
    public static final String bp_teacher_info_result_field = "tinfores";


    public static final String bp_teacher_vip_flag = "vip_flag";

    /**
     * Student info reply keys.
     */
    public static final String bp_student_info_hint_field = "hint";
    public static final String bp_student_info_result_field = "sinfores";
    public static final String bp_student_info_student_field = "student";
    public static final String bp_student_info_view_permission_field = "viewpm";

    /**
     * Student status codes 0 to 3, compared as whole values. 0x3 equals 0x1 | 0x2, so they cannot
     * be combined as bit flags.
     */
    public static final int bp_sst_offline = 0x00000000;                    // status of student
    public static final int bp_sst_login_in_web = 0x00000001;                // status of a logined-in student on web
    public static final int bp_sst_login_in_client = 0x00000002;            // status of a logined-in student on client
    public static final int bp_sst_on_class = 0x00000003;                    // status of a student on a class
    public static final String bp_student_status_field = "status";
    public static final String bp_student_school_field = "school";
    public static final String bp_student_realname_field = "realname";
    public static final String bp_student_face_image_url_field = "face";

    /**
     * More student profile keys.
     */
    public static final String bp_student_username_field = "username";
    public static final String bp_student_grade_field = "grade";
    public static final String bp_student_father_field = "father";
    public static final String bp_student_home_phone_field = "homephone";
    public static final String bp_student_father_phone_field = "fatherphone";
    public static final String bp_student_telephone_field = "telephone";
    public static final String bp_student_email_field = "email";
    public static final String bp_student_introduction_field = "intro";

    /**
     * Signup URL ending with '&' for appended pairs.
     */
    public static final String bp_student_signup_url = BP_URL_PREFIX + "user/signup/student?from=" + sourceName + "&";

    /**
     * Teacher profile keys.
     */
    public static final String bp_teacher_info_hint_field = "hint";
    public static final String bp_teacher_username_field = "username";
    public static final String bp_teacher_status_field = "status";
    public static final String bp_teacher_rank_id_field = "rankid";

    public static final String bp_teacher_rank_field = "rank";
    public static final String bp_teacher_face_image_url_field = "face";
    public static final String bp_teacher_familyname_field = "familyname";
    public static final String bp_teacher_major_field = "major";
    public static final String bp_teacher_able_subject_field = "able_subject";
    public static final String bp_teacher_able_grade_field = "able_grade";
    public static final String bp_teacher_skilled_subject_field = "skilled_subject_name";
    public static final String bp_teacher_telephone_field = "telephone";
    public static final String bp_teacher_email_field = "email";
    public static final String bp_teacher_pay_field = "pay";
    public static final String bp_teacher_relation_field = "relation_type";
    public static final String bp_teacher_id_picture_image_url_field = "idpicture";
    public static final String bp_teacher_idcard_image_url_field = "idcard";

    /**
     * Five caption and URL key pairs, indexed 0 to 4 in step.
     */
    public static final String bp_teacher_other_certificate_image_caption_0_field = "ocert0";
    public static final String bp_teacher_other_certificate_image_caption_1_field = "ocert1";
    public static final String bp_teacher_other_certificate_image_caption_2_field = "ocert2";
    public static final String bp_teacher_other_certificate_image_caption_3_field = "ocert3";
    public static final String bp_teacher_other_certificate_image_caption_4_field = "ocert4";
    public static final String bp_teacher_other_certificate_image_url_0_field = "ocerturl0";
    public static final String bp_teacher_other_certificate_image_url_1_field = "ocerturl1";
    public static final String bp_teacher_other_certificate_image_url_2_field = "ocerturl2";
    public static final String bp_teacher_other_certificate_image_url_3_field = "ocerturl3";
    public static final String bp_teacher_other_certificate_image_url_4_field = "ocerturl4";

    /**
     * Course entry keys.
     */
    public static final String COURSE_SESSION_ID = "sid";
    public static final String COURSE_STUDENT_ID = "student";
    public static final String COURSE_TEACHER_ID = "teacher";
    public static final String COURSE_START_TIME = "start";
    public static final String COURSE_CLOSED_TIME = "closed";
    public static final String COURSE_REPLAY_URL = "url";
    public static final String COURSE_FULL_SCREEN_REPLAY_URL = "rurl";
    public static final String COURSE_COUNT_FIELD = "count";
    public static final String COURSE_LIST_FIELD = "courses";
    public static final String COURSE_IMAGE_URL = "image_url";
    public static final String COURSE_RATING_FROM_STUDENT = "fbto_teacher";
    public static final String COURSE_RATING_FROM_TEACHER = "fbto_student";
    public static final String COURSE_COMMENT_FROM_STUDENT = "comment_teacher";
    public static final String COURSE_COMMENT_FROM_TEACHER = "comment_student";

    /**
     * Ends with "courseid=", so a course id is appended directly.
     */
    public static final String COMPLETE_CLASS_REPLAYER_URL = BP_URL_PREFIX + "replayer?from=client&courseid=";
    public static final String CLASS_COVER_IMAGE_URL = "image_url";

    /**
     * Keys for teacher remarks.
     */
    public static final String bp_teacher_remark_field = "remark";
    public static final String bp_teacher_remark_item_content_field = "content";
    public static final String bp_teacher_remark_item_date_field = "date";
    public static final String bp_teacher_remark_item_sid_field = "sid";

    public static final String bp_teacher_remark_item_username_field = "username";
    public static final String bp_teacher_remark_total_count_field = "trcount";
    public static final String bp_teacher_remark_count_field = "rcount";
    public static final String bp_teacher_award_field = "award";
    public static final String bp_teacher_introduction_field = "intro";
    public static final String bp_teacher_education_card_title_field = "edutitle";
    public static final String bp_teacher_education_card_image_url_field = "educard";

    public static final String bp_teacher_experience_field = "teachExp";
    public static final String bp_teacher_experience_in_year_field = "expYear";

    public static final String bp_teacher_self_status = "self_status";

    /**
     * The "st" key is shared with TEACHER_SEARCH_ST.
     */
    public static final String BP_TEACHER_INFO_ST = "st";
    public static final String BP_TEACHER_RATING_AVG = "rating_avg";
    public static final String BP_TEACHER_SUMMARY = "summary";

    /**
     * Class and course reply keys; FIELD_TEACHER and FIELD_GRADE are also used as request field
     * names in the class searches and register.
     */
    public static final String FIELD_STATUS = "status";
    public static final String FIELD_CLASSDETAIL = "class";
    public static final String FIELD_CLASS = "classes";
    public static final String FIELD_CLASS_TOTALTIMES = "total_times";
    public static final String FIELD_CLASS_TOTALHOURS = "total_hours";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_CLASS_DES = "info";
    public static final String FIELD_CLASS_PLAN = "plan";
    public static final String FIELD_CLASS_PROGRESS = "progress";
    public static final String FIELD_COUNT = "count";
    public static final String FIELD_COURSE_ID = "sid";
    public static final String FIELD_COURSES = "courses";
    public static final String FIELD_COURSES_COUNT = "ccount";
    public static final String FIELD_STARTTIME = "start";
    public static final String FIELD_ENDTIME = "closed";
    public static final String FIELD_TOTAL = "total";
    public static final String FIELD_GRADE = "grade";
    public static final String FIELD_SUBJECT = "subject";
    public static final String FIELD_INDEX = "index";
    public static final String FIELD_ID_CLASS = "id";
    public static final String FIELD_REALNAME = "realname";
    public static final String FIELD_FACE = "face";
    public static final String FIELD_SCHOOL = "school";
    public static final String FIELD_USERNAME = "username";
    public static final String FIELD_TEACHER = "teacher";
    public static final String FIELD_TEACHER_INFO = "teacher_info";
    public static final String FIELD_CLASS_ISOPENTOANYONE = "is_allow_auditor";
    public static final String FIELD_CLASS_ISMEMBER = "is_member";
    public static final String FIELD_CLASS_DETAIL_IMAGE_URL = "detail_image_url";


    /**
     * Ends with a slash so a face file name can be appended.
     */
    public static final String USER_FACE_URL = BP_URL_PREFIX + "img/face/";


    /**
     * Status values 0 to 3, matching the bp_sst_* codes in value.
     */
    public static final int STATUS_OFFLINE = 0;
    public static final int STATUS_LOGIN_IN_WEB = 1;
    public static final int STATUS_IDLE = 2;
    public static final int STATUS_ON_CLASS = 3;


    /**
     * USER_FORBIDDEN has the same value, 11, as bp_operation_user_forbidden.
     */
    public static final int USER_FORBIDDEN = 11;
    public static final int USER_BEAN_OUT_OF_LIMIT = 33;
    public static final int USER_BEAN_OUT_OF_USER_LIMIT = 35;
    public static final int USER_BEAN_GETTED = 41;

    /**
     * Keys for entries returned by the datum list.
     */
    public static final String DATUM_ID = "id";
    public static final String DATUM_URL = "url";
    public static final String DATUM_TITLE = "title";
    public static final String DATUM_FILE_EXT = "file_ext";
    public static final String DATUM_CREATE_TIME = "create_time";
    public static final String DATUM_SUBJECT = "subject";
    public static final String DATUM_GRADE = "grade";

    /**
     * Keys for the bean count and record replies.
     */
    public static final String BEAN_COUNT = "doudou";
    public static final String BEAN_LIST = "list";
    public static final String BEAN_RECORD_COUNT = "count";
    public static final String BEAN_DEAL_CREATE_TIME = "create_time";
    public static final String BEAN_DEAL_INFO = "info";

    /**
     * Question item keys. The TEACHER_SEARCH_* names mixed in here are the request field names
     * used by the teacher search methods.
     */
    public static final String QUESTION_ITEM_QID = "id";
    public static final String QUESTION_ITEM_SUBJECT = "subject";
    public static final String TEACHER_SEARCH_DEVICES = "devices";
    public static final String QUESTION_ITEM_CREATE_TIME = "action_time";
    public static final String QUESTION_ITEM_DOU = "doudou";
    public static final String QUESTION_ITEM_CREATER_NAME = "username";
    public static final String QUESTION_ITEM_GRADE = "grade";
    public static final String TEACHER_SEARCH_GRADE = "grade";
    public static final String QUESTION_ITEM_AUDIO_URL = "audio_url";
    public static final String QUESTION_ITEM_AUDIO_ID = "audio_file_id";
    public static final String QUESTION_ITEM_CONTENT_URL = "url";
    public static final String QUESTION_ITEM_USERNAME = "username";
    public static final String QUESTION_ITEM_BID_STATUS = "bid_status";
    public static final String QUESTION_ITEM_BID_LIST = "bidders";
    public static final String QUESTION_ITEM_TEACHER = "teacher";
    public static final String QUESTION_ITEM_ANSWER = "answer";
    /**
     * String statuses, compared with values returned as text.
     */
    public static final String TEACHER_STATUS_BUSY = "3";
    public static final String TEACHER_STATUS_ONLINE = "2";
    public static final String TEACHER_STATUS_NO_LOGIN = "0";

    /**
     * Self status values: 0, 2, 5, 6 and 7 in this block and below.
     */
    public static final int SELF_STATUS_INVISIBLE = 0;
    public static final int SELF_STATUS_ONLINE = 2;
    /**
     * Both the teacher info and the teacher search calls send their st value under this name.
     */
    public static final String TEACHER_SEARCH_ST = "st";
    public static final String ST_NORMAL = "normal";
    public static final String ST_VIP = "vip";
    public static final int SELF_STATUS_ONLY_AUDITION = 5;
    public static final int SELF_STATUS_ONLY_MY_STUDENT = 6;
    public static final int SELF_STATUS_ONLY_VIP = 7;

    /**
     * Relation types, numbered 0 to 2.
     */
    public static final int RELATION_NORMAL = 0;
    public static final int RELATION_FUDAO = 1;
    public static final int RELATION_AUDITION = 2;


    /**
     * VIP flag values, 0 and 1.
     */
    public static final int FLAG_NO_VIP = 0;

    public static final int FLAG_IS_VIP = 1;

    /**
     * Grade codes are not contiguous (2, 7, 8, 100), so they must be compared by value, not by
     * range.
     */
    public static final int TEACHER_ABLE_GRADE_JUNIOR_SCHOOL = 7;

    public static final int TEACHER_ABLE_GRADE_HIGHT_SCHOOL = 8;

    public static final int TEACHER_ABLE_GRADE_PRIMARY_SCHOOL = 2;

    public static final int TEACHER_ABLE_GRADE_OTHER = 100;
}
