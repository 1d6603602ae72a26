package com.peldavan.net.engine;

import com.peldavan.net.bean.GetAllCoursesRequestBean;
import com.peldavan.net.bean.OtherOauthRequestBean;
import com.peldavan.net.bean.RequestOauthBean;
import com.peldavan.net.bean.RequestUpdateUserProfileBean;
import com.peldavan.net.bean.SyncCourseReqBean;
import com.peldavan.net.bean.AddressDataBean;
import com.peldavan.net.bean.UserVerifyRequestBean;
import com.peldavan.net.config.Urls;
import com.peldavan.net.interf.impl.HpCollegesInterfImpl;
import com.peldavan.net.interf.impl.UserImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import netutils.engine.NetReqCallBack;
import netutils.engine.ResponseCallback;
import netutils.http.HttpHeader;
import netutils.httpclient.core.AbsHttpClient;
import netutils.httpclient.core.BasicHttpClient;
import netutils.httpclient.core.HttpRequestException;
import netutils.httpclient.core.ParameterList;
import com.peldavan.net.bean.CategoryFilterReqBean;
import com.peldavan.net.bean.GetSearchResultRequestBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that sends the course server's requests: each method joins its path to
 * Urls.BASE_URL, sends it with the header's headers and blocks until the reply is in, so it runs
 * on the request's worker thread. The callback hears onSuccess for status 200-399 and onFailure
 * otherwise, with the request URL as its tag. A call that gets no reply reaches onFailure as the
 * error reply {"error_code", "error"} that ParserEngine.parserErrData reads, carrying the
 * HttpRequestException code.
 */
public class RequestEngine {

    private static RequestEngine mRequestEngine;

    private RequestEngine() {

    }

    public static synchronized RequestEngine getInstance() {
        if (mRequestEngine == null) {
            mRequestEngine = new RequestEngine();
        }
        return mRequestEngine;
    }

    /** One app setting by its key. */
    public void getAppSetting(HttpHeader header, String key, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("key", key));
        send("GET", header, Urls.GET_APPSETTING_URL, params, callback);
    }

    /** Stores the value of one app setting. */
    public void postAppSetting(HttpHeader header, String key, String values, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("key", key));
        params.add(new ParameterList.StringParameter("value", values));
        send("POST", header, Urls.GET_APPSETTING_URL, params, callback);
    }

    /** Whether a course is free to watch; with a chapter id, whether that chapter is. */
    public void getCourseChapterIsFree(HttpHeader header, String courseId, String chapterId, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("chapter_id", chapterId));
        send("GET", header, Urls.GET_COURSE_CHAPTER_ISFREE_URL + courseId, params, callback);
    }

    public void getRemindSwitch(HttpHeader header, NetReqCallBack callback) {
        send("GET", header, Urls.GET_COURSES_REMIND_SWITCH, null, callback);
    }

    public void getCourseRemind(HttpHeader header, NetReqCallBack callback) {
        send("GET", header, Urls.GET_COURSES_REMIND_LIST, null, callback);
    }

    /** Turns off the reminders of all courses; the server answers 204. */
    public void closeCourseRemind(HttpHeader header, NetReqCallBack callback) {
        send("DELETE", header, Urls.GET_COURSES_REMIND_SWITCH, null, callback);
    }

    /** Turns on the reminders of all courses; the server answers 201. */
    public void openCourseRemind(HttpHeader header, NetReqCallBack callback) {
        send("POST", header, Urls.GET_COURSES_REMIND_SWITCH, null, callback);
    }

    public void closeItemCourseRemind(HttpHeader header, String courseId, NetReqCallBack callback) {
        send("DELETE", header, String.format(Urls.GET_COURSES_REMIND_ITEM, courseId), null, callback);
    }

    public void openItemCourseRemind(HttpHeader header, String courseId, NetReqCallBack callback) {
        send("POST", header, String.format(Urls.GET_COURSES_REMIND_ITEM, courseId), null, callback);
    }

    /**
     * The organisation and teacher requests of HpCollegesInterfImpl, told apart by its TYPE_
     * constants (1001 to 10012): keyword is the search word, or the organisation's id for its page
     * and courses; id is the teacher's or organisation's id.
     */
    public void getHpCollegesData(HttpHeader header, int pageIndex, int pageSize, int type, String keyword,
                                  String category, int id, NetReqCallBack callback) {
        ParameterList paging = new ParameterList();
        paging.add(new ParameterList.StringParameter("page", String.valueOf(pageIndex)));
        paging.add(new ParameterList.StringParameter("page_size", String.valueOf(pageSize)));
        switch (type) {
            case HpCollegesInterfImpl.TYPE_ORGS:
                send("GET", header, Urls.GET_ORGS_DATA_URL, paging, callback);
                break;
            case HpCollegesInterfImpl.TYPE_STAFFS:
                send("GET", header, Urls.GET_STAFFS_DATA_URL, paging, callback);
                break;
            case HpCollegesInterfImpl.TYPE_MORE_STAFFS:
                paging.add(new ParameterList.StringParameter("keyword", keyword));
                send("GET", header, Urls.GET_MORE_STAFFS_DATA_URL, paging, callback);
                break;
            case HpCollegesInterfImpl.TYPE_MORE_ORGS:
                paging.add(new ParameterList.StringParameter("keyword", keyword));
                send("GET", header, Urls.GET_MORE_ORGS_DATA_URL, paging, callback);
                break;
            case HpCollegesInterfImpl.TYPE_ORG_COURSE_LIST:
                send("GET", header, Urls.GET_ORG_COURSE_DATA_URL + keyword, null, callback);
                break;
            case HpCollegesInterfImpl.TYPE_ORG_COURSE_LIST_WITH_CATEGORY:
                paging.add(new ParameterList.StringParameter("category", category));
                send("GET", header, Urls.GET_ORG_COURSE_DATA_WITH_CATEGORY_URL + keyword + "/courses", paging, callback);
                break;
            case HpCollegesInterfImpl.TYPE_STAFF_DETAIL_COURSE_LIST_WITH_ID:
                send("GET", header, Urls.GET_STAFF_DETAIL_URL + id + "/courses", paging, callback);
                break;
            case HpCollegesInterfImpl.TYPE_STAFF_DETAIL:
                send("GET", header, Urls.GET_STAFF_DETAIL_URL + id, null, callback);
                break;
            case HpCollegesInterfImpl.TYPE_POST_STAFF_FOLLOW:
                send("POST", header, Urls.GET_STAFF_DETAIL_URL + id + "/favor", null, callback);
                break;
            case HpCollegesInterfImpl.TYPE_DELETE_STAFF_FOLLOW:
                send("DELETE", header, Urls.GET_STAFF_DETAIL_URL + id + "/favor", null, callback);
                break;
            case HpCollegesInterfImpl.TYPE_POST_ORG_FOLLOW:
                send("POST", header, Urls.GET_ORG_COURSE_DATA_URL + id + "/favor", null, callback);
                break;
            case HpCollegesInterfImpl.TYPE_DELETE_ORG_FOLLOW:
                send("DELETE", header, Urls.GET_ORG_COURSE_DATA_URL + id + "/favor", null, callback);
                break;
        }
    }

    /** The user's courses, most recently entered first. */
    public void getRecentCourses(HttpHeader header, NetReqCallBack callback) {
        send("GET", header, Urls.GET_RECENT_COURSES_URL, null, callback);
    }

    /** The discover page's banners. */
    public void getBanners(HttpHeader header, NetReqCallBack callback) {
        send("GET", header, Urls.GET_BANNERS_URL, null, callback);
    }

    /** The discover page's blocks of content. */
    public void getHomePageContent(HttpHeader header, NetReqCallBack callback) {
        send("GET", header, Urls.GET_HOME_PAGE_CONTENT_URL, null, callback);
    }

    public void getHotCourses(HttpHeader header, NetReqCallBack callback) {
        send("GET", header, Urls.GET_HOT_COURSES, null, callback);
    }

    /** Reports the user's place in one course; the server answers with the place it keeps. */
    public void syncCourse(HttpHeader header, SyncCourseReqBean bean, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("course_id", bean.getStrCourseID()));
        params.add(new ParameterList.StringParameter("chapter_id", bean.getStrChapterID()));
        params.add(new ParameterList.StringParameter("sequential_id", bean.getStrSequentialID()));
        params.add(new ParameterList.StringParameter("video_id", bean.getStrVideoId()));
        params.add(new ParameterList.StringParameter("video_position", bean.getStrCurrentVideoPosition()));
        params.add(new ParameterList.StringParameter("timestamp", bean.getStrTimestamp()));
        send("POST", header, Urls.SYNC_MORE_COURSE_URL, params, callback);
    }

    /** The URLs that play a video (its CC id) in a quality: 10 normal, 20 high. */
    public void requestVideoUrl(HttpHeader header, String ccid, int bitrate, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("quality", String.valueOf(bitrate)));
        sendTo("GET", header, Urls.VIDEO_API_URL + ccid, params, null, callback);
    }

    /** Posts one log record of the player (a JSON object). */
    public void postVideoLog(HttpHeader header, String json, NetReqCallBack callback) {
        sendTo("POST", header, Urls.BASE_URL + Urls.POST_SIMPLE_LOG, null, json, callback);
    }

    /** The access token for an account (user name, phone or email) and its password. */
    public void requestOauth(HttpHeader header, RequestOauthBean bean, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("grant_type", "password"));
        params.add(new ParameterList.StringParameter("client_id", bean.getStrClientID()));
        params.add(new ParameterList.StringParameter("client_secret", bean.getStrClientSecret()));
        params.add(new ParameterList.StringParameter("username", bean.getStrUserName()));
        params.add(new ParameterList.StringParameter("password", bean.getStrPassword()));
        params.add(new ParameterList.StringParameter("push_channel", bean.getStrPushChannel()));
        send("POST", header, Urls.OAUTH2_ACCESS_TOKEN_URL, params, callback);
    }

    /** The access token for the account bound to a third-party platform's user. */
    public void requestOtherOauth(HttpHeader header, OtherOauthRequestBean bean, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("grant_type", "third_party"));
        params.add(new ParameterList.StringParameter("client_id", bean.getStrClientID()));
        params.add(new ParameterList.StringParameter("client_secret", bean.getStrClientSecret()));
        params.add(new ParameterList.StringParameter("uid", bean.getStrUID()));
        params.add(new ParameterList.StringParameter("access_token", bean.getStrAccessToken()));
        params.add(new ParameterList.StringParameter("provider", bean.getStrProvider()));
        params.add(new ParameterList.StringParameter("push_channel", bean.getStrPushChannel()));
        send("POST", header, Urls.OAUTH2_ACCESS_TOKEN_URL, params, callback);
    }

    /** Sends a verification code by SMS (type 1 register, 2 reset a password, 3 bind). */
    public void sendPhoneValidate(HttpHeader header, String phone, String sign, int type, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("phone", phone));
        params.add(new ParameterList.StringParameter("sign", sign));
        params.add(new ParameterList.StringParameter("type", String.valueOf(type)));
        send("POST", header, Urls.SEND_PHONE_VALIDATE_URL, params, callback);
    }

    /** Whether a code is the one sent to the phone. */
    public void confirmPhoneValidate(HttpHeader header, String phone, String code, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("phone", phone));
        params.add(new ParameterList.StringParameter("code", code));
        send("POST", header, Urls.VALIDATE_CONFIRM_URL, params, callback);
    }

    /** Binds a phone to the user, given the code sent to it. */
    public void bindPhone(HttpHeader header, String phone, String code, NetReqCallBack callback) {
        requestUser(header, UserImpl.TYPE_BIND_PHONE, new String[]{"phone", phone, "code", code}, callback);
    }

    /**
     * The account requests of UserImpl, told apart by its TYPE_ constants (1001 to 1006), with
     * their parameters in name, value pairs.
     */
    public void requestUser(HttpHeader header, int type, String[] pairs, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.add(new ParameterList.StringParameter(pairs[i], pairs[i + 1]));
        }
        switch (type) {
            case UserImpl.TYPE_REGISTER:
                send("POST", header, Urls.REGISTER_URL, params, callback);
                break;
            case UserImpl.TYPE_BIND_EMAIL:
                send("POST", header, Urls.BAND_EMAIL_URL, params, callback);
                break;
            case UserImpl.TYPE_BIND_PHONE:
                send("POST", header, Urls.BAND_PHONE_NUM_URL, params, callback);
                break;
            case UserImpl.TYPE_UPDATE_PASSWORD:
                send("POST", header, Urls.UPDATE_PASSWORD_URL, params, callback);
                break;
            case UserImpl.TYPE_SEND_RESET_CODE:
            case UserImpl.TYPE_RESET_PASSWORD:
                send("POST", header, Urls.RESET_PASSWORD_URL, params, callback);
                break;
        }
    }

    /** One course's introduction: data, teachers, chapter outline, questions. */
    public void getCourseDetail(HttpHeader header, String courseId, NetReqCallBack callback) {
        send("GET", header, String.format(Urls.GET_COURSE_DETAIL_URL, courseId), null, callback);
    }

    /** One course's teachers. */
    public void getCourseTeachers(HttpHeader header, String courseId, NetReqCallBack callback) {
        send("GET", header, String.format(Urls.GET_COURSE_TEACHERS_URL, courseId), null, callback);
    }

    /** Enrols the user in a course. */
    public void enrollCourse(HttpHeader header, String courseId, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("course_id", courseId));
        send("POST", header, Urls.GET_COURSES_ENROLL, params, callback);
    }

    /** Whether the user is enrolled in a course. */
    public void getCourseEnroll(HttpHeader header, String courseId, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("course_id", courseId));
        send("GET", header, Urls.GET_COURSES_ENROLL, params, callback);
    }

    /** Leaves a course, with the reason, a phone number and the kind of leaving ("refund"). */
    public void unenrollCourse(HttpHeader header, String courseId, String reason, String phone, String type,
                               NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("course_id", courseId));
        params.add(new ParameterList.StringParameter("reason", reason));
        params.add(new ParameterList.StringParameter("phone", phone));
        params.add(new ParameterList.StringParameter("type", type));
        send("DELETE", header, Urls.GET_COURSES_ENROLL, params, callback);
    }

    /** Whether the user has collected a course. */
    public void getCourseCollect(HttpHeader header, String courseId, NetReqCallBack callback) {
        send("GET", header, String.format(Urls.COURSE_COLLECT_URL, courseId), null, callback);
    }

    /** Collects a course; the server answers 201. */
    public void addCourseCollect(HttpHeader header, String courseId, NetReqCallBack callback) {
        send("POST", header, String.format(Urls.COURSE_COLLECT_URL, courseId), null, callback);
    }

    /** Cancels collecting a course; the server answers 204. */
    public void cancelCourseCollect(HttpHeader header, String courseId, NetReqCallBack callback) {
        send("DELETE", header, String.format(Urls.COURSE_COLLECT_URL, courseId), null, callback);
    }

    /** A page of a course's knowledge fragments. */
    public void getCourseKnowledge(HttpHeader header, String courseId, int offset, int limit, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("offset", String.valueOf(offset)));
        params.add(new ParameterList.StringParameter("limit", String.valueOf(limit)));
        send("GET", header, String.format(Urls.GET_COURSE_FARGMENT, courseId), params, callback);
    }

    /** Records that the user entered a course; the server answers 201. */
    public void enterCourse(HttpHeader header, String courseId, NetReqCallBack callback) {
        send("POST", header, String.format(Urls.GET_COURSE_ENTER, courseId), null, callback);
    }

    /** The user's profile. */
    public void getUserProfile(HttpHeader header, NetReqCallBack callback) {
        send("GET", header, Urls.USER_PROFILE_URL, null, callback);
    }

    /** Changes the profile's fields that are set (a new phone with the code confirmed for it). */
    public void updateUserProfile(HttpHeader header, RequestUpdateUserProfileBean bean, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        String[][] fields = {{"username", bean.getStrUserName()}, {"gender", bean.getStrGender()},
                {"level_of_education", bean.getStrLevelOfEducation()}, {"goals", bean.getStrGoals()},
                {"mailing_address", bean.getStrMailingAddress()}, {"email", bean.getStrEmail()},
                {"phone_number", bean.getStrPhoneNum()}, {"code", bean.getStrValidate()}};
        for (String[] field : fields) {
            if (field[1] != null) {
                params.add(new ParameterList.StringParameter(field[0], field[1]));
            }
        }
        send("POST", header, Urls.USER_PROFILE_URL, params, callback);
    }

    /** The user's feedback and how to reach them. */
    public void submitFeedback(HttpHeader header, String content, String contact, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("content", content));
        params.add(new ParameterList.StringParameter("contact", contact));
        send("POST", header, Urls.FEEDBACK_URL, params, callback);
    }

    /** Reports a share: the kind of page shared and the platform (channel). */
    public void uploadShare(HttpHeader header, String shareType, String channel, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("type", shareType));
        params.add(new ParameterList.StringParameter("channel", channel));
        send("POST", header, Urls.GET_SHARE_XTDOU, params, callback);
    }

    // ---- learning a course: chapters, verticals, progress, downloads, exercises

    /** A course's chapters with their sequences. */
    public void getChapterList(HttpHeader header, String courseId, NetReqCallBack callback) {
        send("GET", header, String.format(Urls.GET_COURSE_CHAPTERS_URL, courseId), null, callback);
    }

    /** The verticals of one sequence with their videos. */
    public void getVerticals(HttpHeader header, String courseId, String sequenceId, NetReqCallBack callback) {
        send("GET", header, String.format(Urls.GET_SEQUENCE_VERTICALS_URL, courseId, sequenceId), null, callback);
    }

    /** Hands on a learning record kept on the device; the server answers 204. */
    public void submitProgress(HttpHeader header, String courseId, String record, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("record", record));
        send("POST", header, String.format(Urls.POST_COURSE_PROGRESS_URL, courseId), params, callback);
    }

    /** Whether a course's videos may be downloaded. */
    public void getDownloadable(HttpHeader header, String courseId, NetReqCallBack callback) {
        send("GET", header, String.format(Urls.GET_DOWNLOADABLE, courseId), null, callback);
    }

    /** Whether a sequence's exercises ask for the user's photo first (an absolute URL). */
    public void getProblemState(HttpHeader header, String courseId, String sequenceId, NetReqCallBack callback) {
        sendTo("GET", header, String.format(Urls.COURSEWARE_EXERCISE_URL, courseId, sequenceId), null, null, callback);
    }

    /** A course's graded sequences with the user's points. */
    public void getCourseExams(HttpHeader header, String courseId, NetReqCallBack callback) {
        send("GET", header, String.format(Urls.GET_COURSE_EXAMS_URL, courseId), null, callback);
    }

    /** A sequence's exercises, by vertical. */
    public void getSequenceProblems(HttpHeader header, String courseId, String sequenceId, NetReqCallBack callback) {
        send("GET", header, String.format(Urls.GET_SEQUENCE_PROBLEMS_URL, courseId, sequenceId), null, callback);
    }

    /** The quizzes in a chapter's videos. */
    public void getChapterQuizzes(HttpHeader header, String courseId, String chapterId, NetReqCallBack callback) {
        send("GET", header, String.format(Urls.GET_CHAPTER_QUIZZES_URL, courseId, chapterId), null, callback);
    }

    // ---------------------------------------------------------------- search, categories, followed items

    /** A page of the courses that hold a keyword; a course type of -1 means any. */
    public void getSearchResult(HttpHeader header, GetSearchResultRequestBean bean, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("keyword", bean.getStrKeyword()));
        params.add(new ParameterList.StringParameter("offset", String.valueOf(bean.getIntOffset())));
        params.add(new ParameterList.StringParameter("limit", String.valueOf(bean.getIntLimit())));
        if (bean.getIntCourseType() != -1) {
            params.add(new ParameterList.StringParameter("course_type", String.valueOf(bean.getIntCourseType())));
        }
        send("GET", header, Urls.GET_SEARCH_URL, params, callback);
    }

    /** The hot search keywords. */
    public void getSearchHot(HttpHeader header, NetReqCallBack callback) {
        send("GET", header, Urls.GET_SEARCH_HOT, null, callback);
    }

    /** A page of the user's collected courses. */
    public void getCourseCollectList(HttpHeader header, int offset, int limit, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("offset", String.valueOf(offset)));
        params.add(new ParameterList.StringParameter("limit", String.valueOf(limit)));
        send("GET", header, Urls.GET_USER_ALL_COURSES_FOLLOW, params, callback);
    }

    /** Cancels collecting several courses (ids joined by commas); the server answers 204. */
    public void deleteCourseCollects(HttpHeader header, List<String> courseIds, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("course_ids", android.text.TextUtils.join(",", courseIds)));
        send("DELETE", header, Urls.GET_USER_ALL_COURSES_FOLLOW, params, callback);
    }

    /** The organisations the user follows. */
    public void getFocusOrgs(HttpHeader header, NetReqCallBack callback) {
        send("GET", header, Urls.GET_FOCUS_ORGS_DATA, null, callback);
    }

    /** The teachers the user follows. */
    public void getFocusStaffs(HttpHeader header, NetReqCallBack callback) {
        send("GET", header, Urls.GET_FOCUS_STAFFS_DATA, null, callback);
    }

    /** A page of the courses that pass the filters (ids, 0 for any). */
    public void getFilteredCourses(HttpHeader header, CategoryFilterReqBean bean, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("offset", String.valueOf(bean.getOffset())));
        params.add(new ParameterList.StringParameter("limit", String.valueOf(bean.getLimit())));
        params.add(new ParameterList.StringParameter("model_id", String.valueOf(bean.getModelId())));
        params.add(new ParameterList.StringParameter("category_id", String.valueOf(bean.getCategoryId())));
        params.add(new ParameterList.StringParameter("org_id", String.valueOf(bean.getOgrId())));
        params.add(new ParameterList.StringParameter("process_id", String.valueOf(bean.getProcessId())));
        send("GET", header, Urls.CATEGORY_FILTER_URL, params, callback);
    }

    /** The filters' tree, when the server's version differs from the one given. */
    public void getCourseFilterCategory(HttpHeader header, int version, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("version", String.valueOf(version)));
        send("GET", header, Urls.GET_COURSE_FILTER_CATEGORY_URL, params, callback);
    }

    // ---------------------------------------------------------------- messages, certificates, coupons, points

    /** The user's messages changed after lastModifyTime (milliseconds; 0 for all), limit from offset. */
    public void getMessageList(HttpHeader header, int limit, int offset, long lastModifyTime, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("limit", String.valueOf(limit)));
        params.add(new ParameterList.StringParameter("offset", String.valueOf(offset)));
        params.add(new ParameterList.StringParameter("modify_time", String.valueOf(lastModifyTime)));
        send("GET", header, Urls.GET_MESSAGE_LIST, params, callback);
    }

    /** Marks the comma-separated message ids read or deleted (method "read" or "delete"). */
    public void updateMessageStatus(HttpHeader header, String ids, String method, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("ids", ids));
        params.add(new ParameterList.StringParameter("method", method));
        send("POST", header, Urls.GET_MESSAGE_LIST, params, callback);
    }

    /** The user's certificates, limit from offset. */
    public void getHonorList(HttpHeader header, int offset, int limit, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("offset", String.valueOf(offset)));
        params.add(new ParameterList.StringParameter("limit", String.valueOf(limit)));
        send("GET", header, Urls.GET_HONOR_LIST_URL, params, callback);
    }

    /** Applies for a course's electronic certificate under the two names. */
    public void applyEcredential(HttpHeader header, String courseId, String chineseName, String englishName,
                                 NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("course_id", courseId));
        params.add(new ParameterList.StringParameter("chinese_name", chineseName));
        params.add(new ParameterList.StringParameter("english_name", englishName));
        send("POST", header, Urls.E_CERDENTIAL_URL, params, callback);
    }

    /** The user's coupons; used 0/1, expired 0/1 or 2 for either. */
    public void getUserCouponList(HttpHeader header, int used, int expired, int offset, int limit, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("used", String.valueOf(used)));
        params.add(new ParameterList.StringParameter("expired", String.valueOf(expired)));
        params.add(new ParameterList.StringParameter("offset", String.valueOf(offset)));
        params.add(new ParameterList.StringParameter("limit", String.valueOf(limit)));
        send("GET", header, Urls.GET_USER_COUPONLIST, params, callback);
    }

    /** The user's points records, limit from offset. */
    public void getPointList(HttpHeader header, int offset, int limit, int type, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("offset", String.valueOf(offset)));
        params.add(new ParameterList.StringParameter("limit", String.valueOf(limit)));
        params.add(new ParameterList.StringParameter("type", String.valueOf(type)));
        send("GET", header, Urls.GET_USER_POINTLIST, params, callback);
    }

    /** A course's notices since a time in milliseconds. */
    public void getCourseUpdates(HttpHeader header, String courseId, String since, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("course_id", courseId));
        params.add(new ParameterList.StringParameter("since", since));
        send("GET", header, Urls.COURSES_UPDATE_URL, params, callback);
    }

    /**
     * A page of all courses: of the categories listed (ids joined by commas) and of a course type
     * when one is set (not -1).
     */
    public void getAllCourses(HttpHeader header, GetAllCoursesRequestBean bean, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("offset", String.valueOf(bean.getIntOffset())));
        params.add(new ParameterList.StringParameter("limit", String.valueOf(bean.getIntLimit())));
        if (bean.getCategoriesList() != null && !bean.getCategoriesList().isEmpty()) {
            params.add(new ParameterList.StringParameter("categories",
                    android.text.TextUtils.join(",", bean.getCategoriesList())));
        }
        if (bean.getIntCourseType() != -1) {
            params.add(new ParameterList.StringParameter("course_type", String.valueOf(bean.getIntCourseType())));
        }
        send("GET", header, Urls.GET_ALL_COURSES_URL, params, callback);
    }

    /** The hot specialization with its courses, or the one of this id (when not 0). */
    public void getSpecialization(HttpHeader header, int id, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        if (id != 0) {
            params.add(new ParameterList.StringParameter("id", String.valueOf(id)));
        }
        send("GET", header, Urls.GET_SPECIALIZATION, params, callback);
    }

    /** The tutoring servers for a student's session with a teacher; a whole URL on the tutoring host. */
    public void getAifudaoServer(HttpHeader header, String userId, String teacherId, NetReqCallBack callback) {
        sendTo("GET", header, String.format(Urls.GET_AIFUDAO_SERVER, userId, teacherId), null, null, callback);
    }

    /** The user's daily sign-in state. */
    public void getSigninState(HttpHeader header, NetReqCallBack callback) {
        send("GET", header, Urls.SIGNIN, null, callback);
    }

    /** Signs the user in for today. */
    public void signin(HttpHeader header, NetReqCallBack callback) {
        send("POST", header, Urls.SIGNIN, null, callback);
    }

    /** Which third-party accounts the user has bound, by provider. */
    public void getOauthAccountStatus(HttpHeader header, NetReqCallBack callback) {
        send("GET", header, Urls.GET_OAUTH_ACCOUNT_STATUS_URL, null, callback);
    }

    /** Binds the third-party account a platform authorised (its uid and token) to the user. */
    public void bindOauthAccount(HttpHeader header, String uid, String accessToken, String provider,
                                 NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("provider", provider));
        params.add(new ParameterList.StringParameter("uid", uid));
        params.add(new ParameterList.StringParameter("access_token", accessToken));
        send("POST", header, Urls.OAUTH_ACCOUNT_BIND_URL, params, callback);
    }

    /** Unbinds the user's account of a provider. */
    public void unbindOauthAccount(HttpHeader header, String provider, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("provider", provider));
        send("DELETE", header, Urls.OAUTH_ACCOUNT_BIND_URL, params, callback);
    }

    /** Unbinds this device's push channel from the user (on log out). */
    public void unbindPushChannel(HttpHeader header, String channelId, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("channel_id", channelId));
        send("POST", header, Urls.LOGOUT, params, callback);
    }

    /** The user's identity verification: its status and the details handed in. */
    public void getUserVerify(HttpHeader header, NetReqCallBack callback) {
        send("GET", header, Urls.USER_VERIFY, null, callback);
    }

    /** Hands in a verification: the names, the document's type and number, its photo and the user's. */
    public void uploadVerifyData(HttpHeader header, UserVerifyRequestBean bean, NetReqCallBack callback) {
        Multipart body = new Multipart();
        body.field("cn_name", bean.getRealName());
        body.field("en_name", bean.getEnName());
        body.field("number", bean.getIdNumber());
        body.field("type", bean.getIdCategory());
        body.file("id_photo", bean.getFileID());
        body.file("face_photo", bean.getFileFace());
        sendParts(header, Urls.USER_VERIFY, body, callback);
    }

    /** The user's face photo, taken before a graded sequence's exercises. */
    public void uploadPhoto(HttpHeader header, String courseId, String chapterId, String sequenceId, File photo,
                            NetReqCallBack callback) {
        Multipart body = new Multipart();
        body.field("course_id", courseId);
        body.field("chapter_id", chapterId);
        body.field("sequence_id", sequenceId);
        body.file("photo", photo);
        sendParts(header, Urls.USER_REALME_URL, body, callback);
    }

    /** A new order for a course's certificate. */
    public void createOrder(HttpHeader header, String courseId, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("course_id", courseId));
        send("POST", header, Urls.POST_ORDER, params, callback);
    }

    /** A new order for a course's paper certificate, in the names given. */
    public void createPaperOrder(HttpHeader header, String courseId, String chineseName, String englishName,
                                 NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("course_id", courseId));
        params.add(new ParameterList.StringParameter("name_zh_cn", chineseName));
        params.add(new ParameterList.StringParameter("name_en_us", englishName));
        send("POST", header, Urls.VERIFY_PAPER_APPLY, params, callback);
    }

    /** An order by its id. */
    public void getOrder(HttpHeader header, String orderId, NetReqCallBack callback) {
        send("GET", header, String.format(Urls.GET_ORDER, orderId), null, callback);
    }

    /** Applies one of the order's coupons to it, or (isNone) takes its coupon off. */
    public void useCoupon(HttpHeader header, String orderId, boolean isNone, String couponId, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("coupon_id", couponId));
        params.add(new ParameterList.StringParameter("is_none", String.valueOf(isNone)));
        send("POST", header, String.format(Urls.GET_ORDER_WITH_COUPON, orderId), params, callback);
    }

    /** Asks the server to check an order's payment made with the payment tool (alipay, wxpay). */
    public void uploadJwOrder(HttpHeader header, String orderId, String payTool, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("order_id", orderId));
        params.add(new ParameterList.StringParameter("pay_tool", payTool));
        send("POST", header, Urls.UPLOAD_JW_ORDER_DATA, params, callback);
    }

    /**
     * Pays an order on a payment platform (101 Alipay, 100 WeChat), with an invoice header when one
     * is wanted and the address to mail to; the reply carries the payment app's order.
     */
    public void payOrder(HttpHeader header, String orderId, boolean needBill, String billHead, int payType,
                         AddressDataBean address, NetReqCallBack callback) {
        ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("payment_platform", String.valueOf(payType)));
        params.add(new ParameterList.StringParameter("need_invoice", String.valueOf(needBill)));
        params.add(new ParameterList.StringParameter("invoice_title", needBill ? billHead : ""));
        if (address != null) {
            params.add(new ParameterList.StringParameter("receiver", address.getStrReceiver()));
            params.add(new ParameterList.StringParameter("mobile", address.getStrMobile()));
            params.add(new ParameterList.StringParameter("address", address.getStrAddress()));
        }
        send("POST", header, String.format(Urls.GET_ORDER, orderId), params, callback);
    }

    /** A multipart/form-data body: text fields and files, split by AbsHttpClient.BOUNDARY. */
    private static class Multipart {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        void field(String name, String value) {
            part("Content-Disposition: form-data; name=\"" + name + "\"",
                    (value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
        }

        /** A file that can't be read goes as an empty part. */
        void file(String name, File file) {
            byte[] bytes = new byte[0];
            try {
                if (file != null) {
                    bytes = Files.readAllBytes(file.toPath());
                }
            } catch (IOException e) {
                // sent empty: the server refuses an empty photo
            }
            part("Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                    + (file == null ? "" : file.getName()) + "\"" + AbsHttpClient.CRLF
                    + "Content-Type: application/octet-stream", bytes);
        }

        private void part(String headers, byte[] content) {
            byte[] head = ("--" + AbsHttpClient.BOUNDARY + AbsHttpClient.CRLF + headers + AbsHttpClient.CRLF
                    + AbsHttpClient.CRLF).getBytes(StandardCharsets.UTF_8);
            out.write(head, 0, head.length);
            out.write(content, 0, content.length);
            byte[] end = AbsHttpClient.CRLF.getBytes(StandardCharsets.UTF_8);
            out.write(end, 0, end.length);
        }

        byte[] toBytes() {
            byte[] close = ("--" + AbsHttpClient.BOUNDARY + "--" + AbsHttpClient.CRLF).getBytes(StandardCharsets.UTF_8);
            out.write(close, 0, close.length);
            return out.toByteArray();
        }
    }

    private void sendParts(HttpHeader header, String path, Multipart body, final NetReqCallBack callback) {
        sendBody(header, Urls.BASE_URL + path, AbsHttpClient.CONTENT_TYPE_MULTIPART, body.toBytes(), callback);
    }

    /** POSTs a body of the given type to a whole URL. */
    private void sendBody(HttpHeader header, final String url, String contentType, byte[] body,
                          final NetReqCallBack callback) {
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String reply, Map<String, List<String>> headers) {
                callback.onSuccess(statusCode, reply, url);
            }

            @Override
            public void onFailure(int statusCode, String reply, Map<String, List<String>> headers) {
                callback.onFailure(statusCode, reply, url);
            }

            @Override
            public void onError(int exceptionCode, String message, String requestUrl) {
                callback.onFailure(exceptionCode, noReply(exceptionCode, message), url);
            }
        };
        try {
            new BasicHttpClient(header).post(url, contentType, body, responseCallback);
        } catch (HttpRequestException e) {
            responseCallback.onError(e.getExceptionCode(), e.getMessage(), url);
        }
    }

    private void send(String method, HttpHeader header, String path, ParameterList params,
                      final NetReqCallBack callback) {
        sendTo(method, header, Urls.BASE_URL + path, params, null, callback);
    }

    /** Sends to a whole URL; a POST with json sends it as the body instead of the parameters. */
    private void sendTo(String method, HttpHeader header, final String url, ParameterList params, String json,
                        final NetReqCallBack callback) {
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String body, Map<String, List<String>> headers) {
                callback.onSuccess(statusCode, body, url);
            }

            @Override
            public void onFailure(int statusCode, String body, Map<String, List<String>> headers) {
                callback.onFailure(statusCode, body, url);
            }

            @Override
            public void onError(int exceptionCode, String message, String requestUrl) {
                callback.onFailure(exceptionCode, noReply(exceptionCode, message), url);
            }
        };
        BasicHttpClient client = new BasicHttpClient(header);
        try {
            if ("POST".equals(method) && json != null) {
                client.post(url, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), responseCallback);
            } else if ("POST".equals(method)) {
                client.post(url, params, responseCallback);
            } else if ("DELETE".equals(method)) {
                client.delete(url, params, responseCallback);
            } else {
                client.get(url, params, responseCallback);
            }
        } catch (HttpRequestException e) {
            responseCallback.onError(e.getExceptionCode(), e.getMessage(), url);
        }
    }

    /** The error reply for a call that got no reply. */
    private static String noReply(int exceptionCode, String message) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("error_code", exceptionCode);
            reply.put("error", message);
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number, neither of which occurs here
        }
        return reply.toString();
    }
}
