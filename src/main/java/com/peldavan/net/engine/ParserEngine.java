/*
 * Converts JSON response bodies from the server into bean objects and passes each result, usually
 * with the caller's request id or tag, to a callback interface chosen per endpoint. One lazily
 * created instance is reached through getInstance; apart from that static reference no method
 * reads or writes fields, so each call works only on its arguments and the beans it builds. Most
 * parsers read fields with the org.json opt* getters, so a missing key becomes an empty string, 0,
 * false or NaN, while get* calls and arrays dereferenced without a null check make a missing key
 * end the parse with an exception before the callback. A number of responses are mapped wholesale
 * with Gson instead of field by field. Private helpers for payment types, teachers, chapters,
 * sign-in state, honors, problems, coupons, addresses, messages and course lists let several
 * endpoints yield identical beans.
 */
package com.peldavan.net.engine;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.peldavan.util.PositionUtil;
import com.peldavan.net.callback.AifudaoServerCallback;
import com.peldavan.net.callback.AllCourseUpdateCallback;
import com.peldavan.net.callback.BaseResult;
import com.peldavan.net.callback.CourseFragmentCallback;
import com.peldavan.net.callback.EnrollCallback;
import com.peldavan.net.callback.FragmentHotCallback;
import com.peldavan.net.callback.HomeCategoryCallback;
import com.peldavan.net.callback.KnowledgemapCoursesCallback;
import com.peldavan.net.callback.MessageCountCallback;
import com.peldavan.net.callback.MessageDetailCallback;
import com.peldavan.net.callback.MessageListCallback;
import com.peldavan.net.callback.OauthAccountStatusCallback;
import com.peldavan.net.callback.OrgResult;
import com.peldavan.net.callback.PostOrderCallback;
import com.peldavan.net.callback.SearchHotCallback;
import com.peldavan.net.callback.SendMessageErrorCallback;
import com.peldavan.net.callback.SigninCallback;
import com.peldavan.net.callback.StaffListCallback;
import com.peldavan.net.callback.UploadJwOrderCallback;
import com.peldavan.net.callback.UserAddressCallback;
import com.peldavan.net.callback.UserCouponListCallback;
import com.peldavan.net.callback.UserVerifyStatusCallback;
import com.peldavan.net.callback.AllCoursesCallback;
import com.peldavan.net.callback.AppSettingCallback;
import com.peldavan.net.callback.BannerListCallback;
import com.peldavan.net.callback.CategoryCallback;
import com.peldavan.net.callback.CategoryFilterCoursesCallback;
import com.peldavan.net.callback.CategoryListCallback;
import com.peldavan.net.callback.ChapterListCallback;
import com.peldavan.net.callback.ChapterSequenceCallback;
import com.peldavan.net.callback.CollectCallback;
import com.peldavan.net.callback.CountCallback;
import com.peldavan.net.callback.CourseChapterFreeCallback;
import com.peldavan.net.callback.CourseDetailCallback;
import com.peldavan.net.callback.CourseExamsCallback;
import com.peldavan.net.callback.CourseListWithCategoryCallback;
import com.peldavan.net.callback.CourseStudyCallback;
import com.peldavan.net.callback.CourseTeachersCallback;
import com.peldavan.net.callback.CourseUpdateCallback;
import com.peldavan.net.callback.DownloadPermissionCallback;
import com.peldavan.net.callback.EcredentialCallback;
import com.peldavan.net.callback.ExamCheckCallback;
import com.peldavan.net.callback.FeedbackCallback;
import com.peldavan.net.callback.FocusListCallback;
import com.peldavan.net.callback.HonorListCallback;
import com.peldavan.net.callback.HotCoursesCallback;
import com.peldavan.net.callback.KnowledgeListCallback;
import com.peldavan.net.callback.KnowledgemapTagListCallback;
import com.peldavan.net.callback.KnowledgemapsListCallback;
import com.peldavan.net.callback.LiveCastCallback;
import com.peldavan.net.callback.LiveListCallback;
import com.peldavan.net.callback.OauthCallback;
import com.peldavan.net.callback.PointListCallback;
import com.peldavan.net.callback.ProblemListCallback;
import com.peldavan.net.callback.ProblemStateCallback;
import com.peldavan.net.callback.RealmeCheckCallback;
import com.peldavan.net.callback.RecentCoursesCallback;
import com.peldavan.net.callback.RecentVideoCallback;
import com.peldavan.net.callback.RegisterCallback;
import com.peldavan.net.callback.RemindCallback;
import com.peldavan.net.callback.SearchResultCallback;
import com.peldavan.net.callback.SelectedCourseCallback;
import com.peldavan.net.callback.SelfPacedRecommendCallback;
import com.peldavan.net.callback.ShareXtDouCallback;
import com.peldavan.net.callback.SpecializationCallback;
import com.peldavan.net.callback.SplashCallback;
import com.peldavan.net.callback.SyncCourseCallback;
import com.peldavan.net.callback.SyncMoreCourseCallback;
import com.peldavan.net.callback.UnEnrollPatternCallback;
import com.peldavan.net.callback.UpdateUserProfileCallback;
import com.peldavan.net.callback.UpgradeCallback;
import com.peldavan.net.callback.UploadPhotoCallback;
import com.peldavan.net.callback.UserProfileCallback;
import com.peldavan.net.callback.VerticalProblemListCallback;
import com.peldavan.net.callback.VerticalsCallback;
import com.peldavan.net.callback.VideoUrlCallback;
import com.peldavan.net.callback.XxuetangCallback;
import com.peldavan.net.bean.AddressDataBean;
import com.peldavan.net.bean.AifudaoServerBean;
import com.peldavan.net.bean.AifudaoServerListBean;
import com.peldavan.net.bean.AliPayDataBean;
import com.peldavan.net.bean.CategoryDataBean;
import com.peldavan.net.bean.CollegesDataBean;
import com.peldavan.net.bean.CourseChapterBean;
import com.peldavan.net.bean.CourseQasBean;
import com.peldavan.net.bean.CourseRemindBean;
import com.peldavan.net.bean.CourseStudyDataBean;
import com.peldavan.net.bean.CourseWithCategoryBean;
import com.peldavan.net.bean.CoursesCategoryDataBean;
import com.peldavan.net.bean.CoursesListBean;
import com.peldavan.net.bean.FocusOrgsDataBean;
import com.peldavan.net.bean.FocusStaffsDataBean;
import com.peldavan.net.bean.FragmentHotDataBean;
import com.peldavan.net.bean.GetAllCourseUpdatesDataBean;
import com.peldavan.net.bean.GetAllCoursesBean;
import com.peldavan.net.bean.GetAllCoursesDataBean;
import com.peldavan.net.bean.GetBannerListDataBean;
import com.peldavan.net.bean.GetChapterSequenceListBean;
import com.peldavan.net.bean.GetCourseChapterListBean;
import com.peldavan.net.bean.GetCourseDetailDataBean;
import com.peldavan.net.bean.GetCourseEnrollDataBean;
import com.peldavan.net.bean.GetCourseExamsDataBean;
import com.peldavan.net.bean.GetCourseTeachersBean;
import com.peldavan.net.bean.GetCourseUpdateDataBean;
import com.peldavan.net.bean.GetExerciseBean;
import com.peldavan.net.bean.GetExerciseListBean;
import com.peldavan.net.bean.GetHotCoursesDataBean;
import com.peldavan.net.bean.GetKnowledgemapCoursesDataBean;
import com.peldavan.net.bean.GetKnowledgemapTagListBean;
import com.peldavan.net.bean.GetKnowledgemapsListBean;
import com.peldavan.net.bean.GetRecentCoursesBean;
import com.peldavan.net.bean.GetRecentCoursesDataBean;
import com.peldavan.net.bean.GetSelectedCourseDataBean;
import com.peldavan.net.bean.GetSelfPacedCategoriesCoursesBean;
import com.peldavan.net.bean.GetSelfPacedRecommendBean;
import com.peldavan.net.bean.GetSigninStateBean;
import com.peldavan.net.bean.GetSpecializationDataBean;
import com.peldavan.net.bean.GetUnEnrollPatternBean;
import com.peldavan.net.bean.GetUpgradeDataBean;
import com.peldavan.net.bean.GetUserProfileBean;
import com.peldavan.net.bean.HomeCategoryBean;
import com.peldavan.net.bean.HomePageContentBean;
import com.peldavan.net.bean.HonorDataBean;
import com.peldavan.net.bean.KnowledgemapCoursesBean;
import com.peldavan.net.bean.KnowledgemapsBean;
import com.peldavan.net.bean.LiveBean;
import com.peldavan.net.bean.LiveCastBean;
import com.peldavan.net.bean.MessageCountBean;
import com.peldavan.net.bean.MessageDataBean;
import com.peldavan.net.bean.MessageListBean;
import com.peldavan.net.bean.NetMessageDataBean;
import com.peldavan.net.bean.Oauth2DataBean;
import com.peldavan.net.bean.OauthAccountStatusDataBean;
import com.peldavan.net.bean.OrderDataBean;
import com.peldavan.net.bean.OrderUserInfoBean;
import com.peldavan.net.bean.OrgCourseDataBean;
import com.peldavan.net.bean.PaperCertificationDateBean;
import com.peldavan.net.bean.ProblemStateBean;
import com.peldavan.net.bean.RecentVideoRecordBean;
import com.peldavan.net.bean.RegisterDataBean;
import com.peldavan.net.bean.SequentialsBean;
import com.peldavan.net.bean.SettingBean;
import com.peldavan.net.bean.ShowSequentialsBean;
import com.peldavan.net.bean.SplashDataBean;
import com.peldavan.net.bean.StaffDataBean;
import com.peldavan.net.bean.StaffDetailCourseListBean;
import com.peldavan.net.bean.StaffDetailDataBean;
import com.peldavan.net.bean.SyncMoreCourseDataBean;
import com.peldavan.net.bean.UpdateUserProfileDataBean;
import com.peldavan.net.bean.UserCouponDataBean;
import com.peldavan.net.bean.UserCouponListDataBean;
import com.peldavan.net.bean.UserVerifyStatusBean;
import com.peldavan.net.bean.VerifyCertificationDateBean;
import com.peldavan.net.bean.VerifyGiftDataBean;
import com.peldavan.net.bean.VerticalsBean;
import com.peldavan.net.bean.VerticalsChildrenBean;
import com.peldavan.net.bean.XTdouDetailBean;
import com.peldavan.net.bean.XTdouListBean;
import com.peldavan.net.bean.XxuetangBean;
import com.peldavan.net.bean.parser.CourseModelBean;
import com.peldavan.net.bean.parser.CourseProcessBean;
import com.peldavan.net.bean.parser.CredentialBean;
import com.peldavan.net.bean.parser.OrgBean;
import com.peldavan.net.bean.parser.OrgCategoryBean;
import com.peldavan.net.exception.ParserException;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtcore.utils.LogUtil;

/**
 * Single shared parser. Each public method builds its beans on the calling thread and, in most
 * methods, invokes one callback method before returning; exceptions raised while parsing propagate
 * to the caller, which must be ready for JSONException, ParserException and unchecked ones such as
 * NullPointerException from absent arrays.
 */
public class ParserEngine implements Serializable {

    /**
     * Pins the serialization stream version to 1; the class has no instance fields, so nothing
     * beyond the class identity is written when an instance is serialized.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Cached singleton, null until the first getInstance call and never cleared afterwards. Being
     * static, it is not part of the serialized form.
     */
    private static ParserEngine mParserEngine;

    /**
     * Private and empty: there is no per-instance setup, and hiding the constructor leaves
     * getInstance as the only way outside code obtains a parser.
     */
    private ParserEngine() {

    }

    /**
     * Lazy creation under the class lock. Without synchronized, two threads arriving before the
     * first assignment could each see null and build separate instances; with it, every call, even
     * after creation, takes the lock before returning the cached object.
     */
    public static synchronized ParserEngine getInstance() {
        if (mParserEngine == null) {
            mParserEngine = new ParserEngine();
        }
        return mParserEngine;
    }

    /**
     * Walks a nested catalogue response five levels deep: organizations, each one's categories,
     * each category's course modes, each mode's credentials and each credential's process steps,
     * building one bean per JSON object and attaching each child list to its parent. The callback
     * receives the organization list, the "version" number and an update flag, plus the request id
     * unchanged. The early-exit path and the full path each call onSuccess once.
     */
    public void getCategoryData(String strJson, CategoryCallback callback, String requestID)
            throws JSONException {
        ArrayList<OrgBean> orgBeenList = new ArrayList<>();

        //解析JSON
        JSONObject jsonObject = new JSONObject(strJson);
        // Flag handed to the callback: true only when the top-level "update" value is exactly 1.
        // optInt yields 0 for a missing key, so {"update":1} gives true while {"update":0},
        // {"update":2} or no key at all gives false.
        boolean isOK;
        // Stays 0 unless a "version" value is read below; the early return for bodies without
        // "org" always reports 0.
        int version = 0;

        if (jsonObject.optInt("update") == 1) {
            isOK = true;
        } else {
            isOK = false;
        }

        // A substring test on the raw text rather than a key lookup: when the quoted word org
        // appears nowhere in the body, an empty list with version 0 is reported and parsing stops.
        // When the word appears only elsewhere, for example as a string value, the test passes and
        // getJSONArray below throws JSONException because the top-level key is absent.
        boolean bool = strJson.contains("\"org\"");
        if (!bool) {
            callback.onSuccess(orgBeenList, version, isOK, requestID);
            return;
        }

        // Throws JSONException if "org" is present but holds something other than an array.
        JSONArray orgJsonArray = jsonObject.getJSONArray("org");

        // Another raw-text test; when the word version is absent the default 0 is kept, the same
        // value optInt would return for a missing key, so the check only skips the lookup.
        if (strJson.contains("version"))
            version = jsonObject.optInt("version");
        // Below this point every level is fetched with getJSONArray, so each organization needs a
        // "category" array, each category a "course_modes" array, each mode a "credential" array
        // and each credential a "process" array. One missing or non-array value at any depth
        // throws JSONException and discards everything parsed so far, since the callback is only
        // reached at the end.
        if ( orgJsonArray.length() != 0) {
            for (int i = 0;i < orgJsonArray.length(); i++) {
                JSONObject orgJsonObject = orgJsonArray.optJSONObject(i);
                OrgBean orgBean = new OrgBean();
                orgBean.setOrgId(orgJsonObject.optInt("id"));
                orgBean.setSort(orgJsonObject.optInt("sort"));
                // Fields read with optInt and optString default to 0 and an empty string, so an
                // organization with no id or name still produces a bean.
                orgBean.setOrgName(orgJsonObject.optString("name"));

                ArrayList<OrgCategoryBean> orgCategoryBeenList = new ArrayList<>();

                JSONArray categoryJsonArray = orgJsonObject.getJSONArray("category");
                if (categoryJsonArray.length() != 0) {
                    for (int j = 0; j < categoryJsonArray.length(); j++) {
                        JSONObject categoryJsonObject = categoryJsonArray.optJSONObject(j);
                        OrgCategoryBean orgCategoryBean = new OrgCategoryBean();
                        orgCategoryBean.setcId(categoryJsonObject.optInt("id"));
                        orgCategoryBean.setSort(categoryJsonObject.optInt("sort"));
                        orgCategoryBean.setcName(categoryJsonObject.optString("name"));

                        ArrayList<CourseModelBean> courseModelBeenList = new ArrayList<>();

                        JSONArray modeJsonArray = categoryJsonObject.getJSONArray("course_modes");
                        if (modeJsonArray.length() != 0) {
                            for (int k = 0; k < modeJsonArray.length(); k++) {
                                JSONObject modeJsonObject = modeJsonArray.optJSONObject(k);
                                CourseModelBean courseModelBean = new CourseModelBean();
                                courseModelBean.setModelId(modeJsonObject.optInt("id"));
                                courseModelBean.setSort(modeJsonObject.optInt("sort"));
                                // The display name of a mode comes from the "mode" key, not "name"
                                // as at the two levels above.
                                courseModelBean.setModelName(modeJsonObject.optString("mode"));

                                ArrayList<CredentialBean> credentialBeenList = new ArrayList<>();

                                JSONArray credentialJsonArray = modeJsonObject.getJSONArray("credential");

                                if (credentialJsonArray.length() != 0) {
                                    for (int m = 0; m < credentialJsonArray.length(); m++) {
                                        JSONObject credentialJsonObject = credentialJsonArray.optJSONObject(m);
                                        CredentialBean credentialBean = new CredentialBean();
                                        credentialBean.setType(credentialJsonObject.optInt("type"));
                                        credentialBean.setSort(credentialJsonObject.optInt("sort"));
                                        credentialBean.setCredential(credentialJsonObject.optString("credential"));

                                        ArrayList<CourseProcessBean> courseProcessBeenList = new ArrayList<>();

                                        JSONArray processJsonArray = credentialJsonObject.getJSONArray("process");

                                        if (processJsonArray.length() != 0) {
                                            for (int n = 0; n < processJsonArray.length(); n++) {
                                                JSONObject processJsonObject = processJsonArray.optJSONObject(n);
                                                CourseProcessBean courseProcessBean = new CourseProcessBean();
                                                courseProcessBean.setPid(processJsonObject.optInt("pid"));
                                                courseProcessBean.setSort(processJsonObject.optInt("sort"));
                                                // Process steps use "pid" and "p_name" instead of
                                                // the id and name keys of the other levels.
                                                courseProcessBean.setpName(processJsonObject.optString("p_name"));
                                                courseProcessBeenList.add(courseProcessBean);
                                            }

                                        }
                                        // Each child list is attached only after its loop
                                        // finishes, and a new list is created per parent, so an
                                        // empty JSON array gives an empty list rather than null
                                        // and no two beans share a list.
                                        credentialBean.setProcessBeenList(courseProcessBeenList);
                                        credentialBeenList.add(credentialBean);
                                    }
                                }
                                courseModelBean.setCredentialBeenList(credentialBeenList);
                                courseModelBeenList.add(courseModelBean);
                            }
                        }
                        orgCategoryBean.setModelBeanList(courseModelBeenList);
                        orgCategoryBeenList.add(orgCategoryBean);
                    }
                }
                orgBean.setOrgCategory(orgCategoryBeenList);
                orgBeenList.add(orgBean);
            }
        }
        callback.onSuccess(orgBeenList,version, isOK, requestID);
    }

    /**
     * Maps a profile-update response onto UpdateUserProfileDataBean field by field, then lets a
     * doubly nested verification status override the top-level one and attaches the parsed sign-in
     * block. Every scalar is read with opt* getters, so missing keys leave defaults instead of
     * throwing.
     */
    public void parserUpdateUserProfileData(String strJson, UpdateUserProfileCallback callback, String requestId)
            throws ParserException, JSONException {
        UpdateUserProfileDataBean updateUserProfileDataBean = new UpdateUserProfileDataBean();
        JSONObject updateUserProfileJSONObject = new JSONObject(strJson);
        updateUserProfileDataBean.setStrUserName(updateUserProfileJSONObject.optString("username"));
        updateUserProfileDataBean.setStrPhoneNum(updateUserProfileJSONObject.optString("phone_number"));
        updateUserProfileDataBean.setStrUID(updateUserProfileJSONObject.optString("uid"));
        updateUserProfileDataBean.setStrMailingAddress(updateUserProfileJSONObject.optString("mailing_address"));
        updateUserProfileDataBean.setIntYearOfBirth(updateUserProfileJSONObject.optInt("year_of_birth"));
        updateUserProfileDataBean.setStrUniqueCode(updateUserProfileJSONObject.optString("unique_code"));
        updateUserProfileDataBean.setStrGoals(updateUserProfileJSONObject.optString("goals"));
        updateUserProfileDataBean.setStrName(updateUserProfileJSONObject.optString("name"));
        updateUserProfileDataBean.setStrGender(updateUserProfileJSONObject.optString("gender"));
        updateUserProfileDataBean.setStrLevelOfEducation(updateUserProfileJSONObject.optString("level_of_education"));
        updateUserProfileDataBean.setStrAvatar(updateUserProfileJSONObject.optString("avatar"));
        updateUserProfileDataBean.setStrEmail(updateUserProfileJSONObject.optString("email"));
        updateUserProfileDataBean.setStrVerivicationStatus(updateUserProfileJSONObject.optString("verification_status"));
        // optString returns the JSON text of an object value, so the whole "verification" object
        // is kept as a string here, empty when the key is missing. The same key is read again
        // below as an object.
        updateUserProfileDataBean.setStrVerifyData(updateUserProfileJSONObject.optString("verification"));

        // Status precedence: the value set from the top-level "verification_status" is replaced by
        // verification.verification.verification_status whenever that inner object exists, even
        // when it lacks the status key, in which case the bean gets an empty string. If only the
        // outer object exists, or it is absent, the top-level value stays.
        JSONObject verificationObj = updateUserProfileJSONObject.optJSONObject("verification");
        if(verificationObj != null)
        {
            JSONObject tempVerificationObj = verificationObj.optJSONObject("verification");
            if(tempVerificationObj != null)
            {
                updateUserProfileDataBean.setStrVerivicationStatus(tempVerificationObj.optString("verification_status"));
            }
        }

        // optJSONObject returns null when "signin" is missing or not an object; parserSigninBean
        // substitutes an empty object, so the bean always receives a sign-in state, filled with
        // zeros, false and empty strings in that case.
        JSONObject signinObj = updateUserProfileJSONObject.optJSONObject("signin");
        updateUserProfileDataBean.setSigninBean(parserSigninBean(signinObj));

        callback.onSuccess(updateUserProfileDataBean, requestId);
    }

    /**
     * Same mapping as the profile-update parser plus the points balance and the bind_password
     * value, with the same nested verification override and sign-in handling, delivered to
     * UserProfileCallback.
     */
    public void parserGetUserProfile(String strJson, UserProfileCallback callback, String requestId)
            throws ParserException, JSONException{
        GetUserProfileBean getUserProfileBean = new GetUserProfileBean();
        JSONObject getUserProfileJSONObject = new JSONObject(strJson);
        getUserProfileBean.setStrUserName(getUserProfileJSONObject.optString("username"));
        getUserProfileBean.setStrPhoneNum(getUserProfileJSONObject.optString("phone_number"));
        getUserProfileBean.setStrUID(getUserProfileJSONObject.optString("uid"));
        getUserProfileBean.setStrMailingAddress(getUserProfileJSONObject.optString("mailing_address"));
        // The "points" value lands in the field named for XtDou points; it is 0 when absent.
        getUserProfileBean.setIntXtDouPoints(getUserProfileJSONObject.optInt("points"));
        getUserProfileBean.setIntYearOfBirth(getUserProfileJSONObject.optInt("year_of_birth"));
        getUserProfileBean.setStrUniqueCode(getUserProfileJSONObject.optString("unique_code"));
        getUserProfileBean.setStrGoals(getUserProfileJSONObject.optString("goals"));
        getUserProfileBean.setStrName(getUserProfileJSONObject.optString("name"));
        getUserProfileBean.setStrGender(getUserProfileJSONObject.optString("gender"));
        getUserProfileBean.setStrLevelOfEducation(getUserProfileJSONObject.optString("level_of_education"));
        getUserProfileBean.setStrAvatar(getUserProfileJSONObject.optString("avatar"));
        getUserProfileBean.setStrBindPassword(getUserProfileJSONObject.optString("bind_password"));
        getUserProfileBean.setStrEmail(getUserProfileJSONObject.optString("email"));
        getUserProfileBean.setStrVerificationStatus(getUserProfileJSONObject.optString("verification_status"));
        getUserProfileBean.setStrVerifyData(getUserProfileJSONObject.optString("verification"));

        // Looked up before the sign-in block is parsed but only used after it; the two steps are
        // independent, so their order does not change the result.
        JSONObject verificationObj = getUserProfileJSONObject.optJSONObject("verification");
        JSONObject signinObj = getUserProfileJSONObject.optJSONObject("signin");
        getUserProfileBean.setSigninBean(parserSigninBean(signinObj));

        if(verificationObj != null)
        {
            JSONObject tempVerificationObj = verificationObj.optJSONObject("verification");
            if(tempVerificationObj != null)
            {
                // Overrides the top-level status set earlier, exactly as in
                // parserUpdateUserProfileData; an inner object without a status key yields an
                // empty string.
                getUserProfileBean.setStrVerificationStatus(tempVerificationObj.optString("verification_status"));
            }
        }
        callback.onSuccess(getUserProfileBean, requestId);
    }

    /**同步单个课程接口**/
    public void parserSyncCourseData(String strJson, SyncCourseCallback callback, String requestId)
            throws ParserException, JSONException{
        // Parses one course's saved study position (chapter and sequential ids and positions,
        // last-modified and last-enter times) into the same bean type that parserSyncMoreCourse
        // builds per list element, so callers of both see identical fields.
        SyncMoreCourseDataBean syncCourseDataBean = new SyncMoreCourseDataBean();

        JSONObject syncCourseDataJSONObject = new JSONObject(strJson);
        syncCourseDataBean.setStrCourseID(syncCourseDataJSONObject.optString("course_id"));
        syncCourseDataBean.setIntChapterPosition(syncCourseDataJSONObject.optInt("chapter_position"));
        syncCourseDataBean.setStrChapterID(syncCourseDataJSONObject.optString("chapter_id"));
        syncCourseDataBean.setIntSequentialPosition(syncCourseDataJSONObject.optInt("sequential_position"));
        syncCourseDataBean.setStrSequentialID(syncCourseDataJSONObject.optString("sequential_id"));
        // The last-modified time is passed on as the text from optString, not converted to a
        // number here; a missing key gives an empty string.
        syncCourseDataBean.setLongLastModify(syncCourseDataJSONObject.optString("last_modified_time"));
        syncCourseDataBean.setStrLastEnter(syncCourseDataJSONObject.optString("last_enter_time"));

        callback.onSuccess(syncCourseDataBean, requestId);
    }

    /**
     * Maps a login response: user fields, access and refresh tokens, scope, expiry, points, the
     * raw verification text, the verification status with the same nested override as the profile
     * parsers, and the sign-in block.
     */
    public void parserOauthData(String strJson, OauthCallback callback, String requestId)
            throws ParserException, JSONException{
        Oauth2DataBean oauthDataBean = new Oauth2DataBean();

        JSONObject oauthJSONObject = new JSONObject(strJson);
        oauthDataBean.setStrUserName(oauthJSONObject.optString("username"));
        oauthDataBean.setStrPhoneNum(oauthJSONObject.optString("phone_number"));
        oauthDataBean.setStrUID(oauthJSONObject.optString("uid"));
        oauthDataBean.setStrAccessToken(oauthJSONObject.optString("access_token"));
        oauthDataBean.setStrGender(oauthJSONObject.optString("gender"));
        // expires_in is kept as text; no expiry time is computed here.
        oauthDataBean.setStrExpiresIN(oauthJSONObject.optString("expires_in"));
        oauthDataBean.setStrAvatar(oauthJSONObject.optString("avatar"));
        oauthDataBean.setIntYearOfBirth(oauthJSONObject.optInt("year_of_birth"));
        oauthDataBean.setStrLevelOfEducation(oauthJSONObject.optString("level_of_education"));
        oauthDataBean.setStrUniqueCode(oauthJSONObject.optString("unique_code"));
        oauthDataBean.setStrGoals(oauthJSONObject.optString("goals"));
        oauthDataBean.setStrMailingAddress(oauthJSONObject.optString("mailing_address"));
        oauthDataBean.setStrScope(oauthJSONObject.optString("scope"));
        oauthDataBean.setStrEmail(oauthJSONObject.optString("email"));
        oauthDataBean.setStrRefreshToken(oauthJSONObject.optString("refresh_token"));
        oauthDataBean.setStrBindPassword(oauthJSONObject.optString("bind_password"));
        oauthDataBean.setStrName(oauthJSONObject.optString("name"));
        // Held in a local so the nested override below can replace it; the bean is set once from
        // the top-level value and again only if the inner verification object exists.
        String strVerificationStatus = oauthJSONObject.optString("verification_status");

        JSONObject signinObj = oauthJSONObject.optJSONObject("signin");
        oauthDataBean.setSigninBean(parserSigninBean(signinObj));


        oauthDataBean.setStrVerificationStatus(strVerificationStatus);
        oauthDataBean.setStrVerifyData(oauthJSONObject.optString("verification"));
        oauthDataBean.setPoints(oauthJSONObject.optInt("points"));
        JSONObject verificationObj = oauthJSONObject.optJSONObject("verification");
        if(verificationObj != null)
        {
            JSONObject tempVerificationObj = verificationObj.optJSONObject("verification");

            if(tempVerificationObj != null)
            {
                strVerificationStatus = tempVerificationObj.optString("verification_status");
                oauthDataBean.setStrVerificationStatus(strVerificationStatus);
            }
        }

        callback.onSuccess(oauthDataBean, requestId);
    }

    /**
     * Flat mapping of a registration response with no sign-in block, no points and no nested
     * verification lookup, so the verification status is just the top-level field, or empty when
     * absent.
     */
    public void parserRegisterData(String strJson, RegisterCallback callback, String requestId)
            throws ParserException, JSONException{
        RegisterDataBean registerDataBean = new RegisterDataBean();

        JSONObject registerJSONObject = new JSONObject(strJson);
        registerDataBean.setStrUserName(registerJSONObject.optString("username"));
        registerDataBean.setStrPhoneNum(registerJSONObject.optString("phone_number"));
        registerDataBean.setStrUID(registerJSONObject.optString("uid"));
        registerDataBean.setStrMailingAddress(registerJSONObject.optString("mailing_address"));
        registerDataBean.setIntYearOFBirth(registerJSONObject.optInt("year_of_birth"));
        registerDataBean.setStrUniqueCode(registerJSONObject.optString("unique_code"));
        registerDataBean.setStrGoals(registerJSONObject.optString("goals"));
        registerDataBean.setStrName(registerJSONObject.optString("name"));
        registerDataBean.setStrGender(registerJSONObject.optString("gender"));
        registerDataBean.setStrLevelOfEducation(registerJSONObject.optString("level_of_education"));
        registerDataBean.setStrAvatar(registerJSONObject.optString("avatar"));
        registerDataBean.setStrBindPassword(registerJSONObject.optString("bind_password"));
        registerDataBean.setStrEmail(registerJSONObject.optString("email"));
        registerDataBean.setStrVerificationStatus(registerJSONObject.optString("verification_status"));

        callback.onSuccess(registerDataBean, requestId);
    }

    /**
     * Reads the "staffs" array with getJSONArray, so a body without it throws JSONException before
     * the callback. Each element becomes a GetCourseTeachersBean with the same nine fields that
     * the private parserTeachersData reads from a course detail's "staff" array; a change to the
     * teacher fields has to be made in both loops.
     */
    public void parserCourseTeachersData(String strJson, CourseTeachersCallback callback, String requestId)
            throws ParserException, JSONException{
        ArrayList<GetCourseTeachersBean> teachersBeenList = new ArrayList<>();
        JSONObject courseTeachersJSONObject = new JSONObject(strJson);
        JSONArray teachersJSONArray = courseTeachersJSONObject.getJSONArray("staffs");
        if (teachersJSONArray.length() != 0) {
            for (int i = 0;i < teachersJSONArray.length(); i++) {
                JSONObject teachersJSONObject = teachersJSONArray.optJSONObject(i);
                GetCourseTeachersBean getCourseTeachersBean = new GetCourseTeachersBean();
                getCourseTeachersBean.setStrID(teachersJSONObject.optString("id"));
                getCourseTeachersBean.setStrAbout(teachersJSONObject.optString("about"));
                getCourseTeachersBean.setStrAvartar(teachersJSONObject.optString("avatar"));
                getCourseTeachersBean.setStrCompany(teachersJSONObject.optString("company"));
                getCourseTeachersBean.setStrDepartment(teachersJSONObject.optString("department"));
                getCourseTeachersBean.setStrName(teachersJSONObject.optString("name"));
                getCourseTeachersBean.setStrPosition(teachersJSONObject.optString("position"));
                getCourseTeachersBean.setStrRole(teachersJSONObject.optString("role"));
                getCourseTeachersBean.setStrORG(teachersJSONObject.optString("org"));

                teachersBeenList.add(getCourseTeachersBean);
            }
        }

        callback.onSuccess(teachersBeenList, requestId);
    }

    /**同步多门课程接口**/
    public void parserSyncMoreCourse(String strJson, SyncMoreCourseCallback callback, String requestId)
            throws ParserException, JSONException{
        // Parses a multi-course sync response: each element of "courses" becomes one
        // SyncMoreCourseDataBean with the same seven fields parserSyncCourseData reads for a
        // single course.
        ArrayList<SyncMoreCourseDataBean> syncListBeenList = new ArrayList<>();

        JSONObject syncMoreCouresJSONObject = new JSONObject(strJson);
        // optJSONArray returns null when "courses" is missing and the length call then throws
        // NullPointerException, so the key is required even though it is fetched with an opt
        // getter; an empty array gives an empty list.
        JSONArray syncCoureseJSONArray = syncMoreCouresJSONObject.optJSONArray("courses");
        if (syncCoureseJSONArray.length() != 0) {
            for (int i = 0;i < syncCoureseJSONArray.length(); i++) {
                JSONObject syncCoureseJSONObject = syncCoureseJSONArray.optJSONObject(i);
                SyncMoreCourseDataBean syncMoreCourseDataBean = new SyncMoreCourseDataBean();

                syncMoreCourseDataBean.setStrCourseID(syncCoureseJSONObject.optString("course_id"));
                syncMoreCourseDataBean.setIntChapterPosition(syncCoureseJSONObject.optInt("chapter_position"));
                syncMoreCourseDataBean.setStrChapterID(syncCoureseJSONObject.optString("chapter_id"));
                syncMoreCourseDataBean.setIntSequentialPosition(syncCoureseJSONObject.optInt("sequential_position"));
                syncMoreCourseDataBean.setStrSequentialID(syncCoureseJSONObject.optString("sequential_id"));
                syncMoreCourseDataBean.setLongLastModify(syncCoureseJSONObject.optString("last_modified_time"));
                syncMoreCourseDataBean.setStrLastEnter(syncCoureseJSONObject.optString("last_enter_time"));

                syncListBeenList.add(syncMoreCourseDataBean);
            }
        }

        callback.onSuccess(syncListBeenList, requestId);

    }

    /**
     * Parses a paged honor list: "total" is reported as sent by the server, not counted from the
     * array, and "honors" is required through getJSONArray. Each element goes through
     * parserHonorData, the same mapping parserEcredentialData applies to a single honor body.
     */
    public void parserHonorListData(String result, HonorListCallback callback, String req) throws ParserException, JSONException {
        ArrayList<HonorDataBean> honorDataBeenList = new ArrayList<>();
        JSONObject honorJSONObject = new JSONObject(result);
        int intTotal = honorJSONObject.optInt("total");
        JSONArray honorJSONArray = honorJSONObject.getJSONArray("honors");
        if (honorJSONArray.length() != 0) {
            for (int i = 0;i < honorJSONArray.length(); i++) {
                JSONObject honorsJSONObject = honorJSONArray.optJSONObject(i);
                HonorDataBean honorDataBean = parserHonorData(honorsJSONObject);

                honorDataBeenList.add(honorDataBean);
            }
        }

        callback.onSuccess(intTotal, honorDataBeenList, req);
    }

    /**
     * Treats the whole body as one honor object and parses it with parserHonorData. The callback
     * takes the request id first and the bean second, the reverse of most callbacks here.
     */
    public void parserEcredentialData(String result, EcredentialCallback callback, String req) throws ParserException, JSONException {

        JSONObject honorsJSONObject = new JSONObject(result);
        HonorDataBean honorDataBean = parserHonorData(honorsJSONObject);

        callback.onSuccess(req, honorDataBean);
    }

    /**荣誉数据解析**/
    private HonorDataBean parserHonorData(JSONObject honorsJSONObject)
    {
        // Shared honor mapping for the list and single-credential parsers. All scalar fields use
        // opt* getters; the "honor_org" array is optional and null-checked, and its elements are
        // taken as strings. The credential status fields and electric_applied are read as text.
        HonorDataBean honorDataBean = new HonorDataBean();

        honorDataBean.setStrCourseID(honorsJSONObject.optString("course_id"));
        honorDataBean.setStrDisplayName(honorsJSONObject.optString("display_name"));
        honorDataBean.setStrStudyStartTime(honorsJSONObject.optString("study_start"));
        honorDataBean.setStrStudyEndTime(honorsJSONObject.optString("study_end"));
        honorDataBean.setStrHonorDate(honorsJSONObject.optString("honor_date"));
        honorDataBean.setStrHonorType(honorsJSONObject.optString("honor_type"));
        honorDataBean.setStrDownloadUrl(honorsJSONObject.optString("download_url"));
        honorDataBean.setStrSrcUrl(honorsJSONObject.optString("src_url"));
        honorDataBean.setCourseType(honorsJSONObject.optInt("course_type"));
        honorDataBean.setStrThumbnail(honorsJSONObject.optString("thumbnail"));
        honorDataBean.setStrAlt(honorsJSONObject.optString("alt"));

        // A missing or non-array "honor_org" leaves an empty list, so the bean never gets null
        // here; for example ["A","B"] becomes a two-element list in the same order.
        JSONArray honorOrgArr = honorsJSONObject.optJSONArray("honor_org");
        ArrayList<String> honorOrgList = new ArrayList<>();
        if((honorOrgArr != null)&&(honorOrgArr.length() != 0)) {
            for (int k = 0; k < honorOrgArr.length(); k++) {
                honorOrgList.add(honorOrgArr.optString(k));
            }
        }
        /**获取证书状态**/
        honorDataBean.setStrCredentialStatus(honorsJSONObject.optString("credential_status"));
        honorDataBean.setStrCredentialFlowStatus(honorsJSONObject.optString("credential_flow_status"));
        honorDataBean.setElectricApplied(honorsJSONObject.optString("electric_applied"));
        honorDataBean.setHonorOrgList(honorOrgList);
        return honorDataBean;
    }


    /**
     * Builds the enrolled-course list for SelectedCourseCallback: "total" is reported as sent,
     * "courses" is required, and each element yields a GetSelectedCourseDataBean including payment
     * types, mode, verification flags and video progress lengths. A second overload with the same
     * name takes CourseStudyCallback and maps the same "courses" array with Gson instead.
     */
    public void parserGetSelectedCourse(String strJson, SelectedCourseCallback callback, String requestID)
            throws ParserException, JSONException{
        ArrayList<GetSelectedCourseDataBean> selectedCourseDataBeanList = new ArrayList<>();


        JSONObject selectedCourseJSONObject = new JSONObject(strJson);
        int intTotal = selectedCourseJSONObject.optInt("total");
        JSONArray coursesJSONArray = selectedCourseJSONObject.getJSONArray("courses");
        if (coursesJSONArray.length() != 0) {
            for (int i = 0; i < coursesJSONArray.length(); i++) {
                JSONObject selectedCoursesJSONObject = coursesJSONArray.optJSONObject(i);
                GetSelectedCourseDataBean getSelectedCourseDataBean = new GetSelectedCourseDataBean();
                getSelectedCourseDataBean.setStrID(selectedCoursesJSONObject.optString("id"));
                getSelectedCourseDataBean.setStrORG(selectedCoursesJSONObject.optString("org"));
                getSelectedCourseDataBean.setStrCourseNum(selectedCoursesJSONObject.optString("course_num"));
                getSelectedCourseDataBean.setStrName(selectedCoursesJSONObject.optString("name"));
                getSelectedCourseDataBean.setIntSerialized(selectedCoursesJSONObject.optInt("serialized"));
                getSelectedCourseDataBean.setStrOwner(selectedCoursesJSONObject.optString("owner"));
                getSelectedCourseDataBean.setStrStartTime(selectedCoursesJSONObject.optString("start"));
                getSelectedCourseDataBean.setStrEndTime(selectedCoursesJSONObject.optString("end"));
                getSelectedCourseDataBean.setStrEnrollmentStartTime(selectedCoursesJSONObject.optString("enrollment_start"));
                getSelectedCourseDataBean.setStrEnrollmentEndTime(selectedCoursesJSONObject.optString("enrollment_end"));
                getSelectedCourseDataBean.setStrThumbnail(selectedCoursesJSONObject.optString("thumbnail"));
                // The large thumbnail comes from the key "thumbnail_1080x600"; an absent key
                // leaves it empty rather than falling back to the small thumbnail.
                getSelectedCourseDataBean.setStrBigThumbnail(selectedCoursesJSONObject.optString("thumbnail_1080x600"));
                getSelectedCourseDataBean.setStrEnrollStatus(selectedCoursesJSONObject.optString("enroll_status"));
                getSelectedCourseDataBean.setStrOrgName(selectedCoursesJSONObject.optString("org_name"));
                getSelectedCourseDataBean.setIntEnrollments(selectedCoursesJSONObject.optInt("enrollments"));
                getSelectedCourseDataBean.setStrCourseStartStatus(selectedCoursesJSONObject.optString("course_start_status"));

                // payment_type must be an array on each course: optJSONArray gives null for a
                // missing key and the length call would throw NullPointerException. Elements are
                // copied as strings in order, the same result the private parserPaymentTypeJson
                // gives.
                JSONArray paymentTypeJSONArray = selectedCoursesJSONObject.optJSONArray("payment_type");
                ArrayList<String> paymentTypeList = new ArrayList<>();
                if (paymentTypeJSONArray.length() != 0) {
                    for (int j = 0; j < paymentTypeJSONArray.length(); j++) {
                        paymentTypeList.add(paymentTypeJSONArray.optString(j));
                    }
                }

                getSelectedCourseDataBean.setStrMode(selectedCoursesJSONObject.optString("mode"));
                getSelectedCourseDataBean.setPaymentTypeList(paymentTypeList);
                getSelectedCourseDataBean.setStrVerified(selectedCoursesJSONObject.optString("verified"));
                // optBoolean reads a missing key as false, so a course without this flag counts as
                // not enrolled in the optional course.
                getSelectedCourseDataBean.setOptionalCourseEnrolled(selectedCoursesJSONObject.optBoolean("optional_course_enrolled"));
                getSelectedCourseDataBean.setIntCourseType(selectedCoursesJSONObject.optInt("course_type"));
                getSelectedCourseDataBean.setStrOriginUrl(selectedCoursesJSONObject.optString("original_url"));
                getSelectedCourseDataBean.setStrTagShow(selectedCoursesJSONObject.optString("tag_to_show"));
                getSelectedCourseDataBean.setHasVerifyMode(selectedCoursesJSONObject.optBoolean("has_verified_mode"));
                getSelectedCourseDataBean.setVerifyActive(selectedCoursesJSONObject.optBoolean("verified_active"));
                // course_modes is kept as text; if the server sends an array or object, optString
                // returns its JSON form.
                getSelectedCourseDataBean.setStrCourseModes(selectedCoursesJSONObject.optString("course_modes"));
                getSelectedCourseDataBean.setStrLastEnter(selectedCoursesJSONObject.optString("last_enter_time"));
                // Video lengths are read as integers with 0 for missing keys; no progress ratio is
                // computed here.
                getSelectedCourseDataBean.setTotalVideoLength(selectedCoursesJSONObject.optInt("total_video_length"));
                getSelectedCourseDataBean.setLearnedVideoLength(selectedCoursesJSONObject.optInt("learned_video_length"));
                selectedCourseDataBeanList.add(getSelectedCourseDataBean);
            }
        }

        callback.onSuccess(intTotal, selectedCourseDataBeanList, requestID);
    }

    /**
     * Overload selected by the callback type: instead of mapping fields by hand, the "courses"
     * value is taken as JSON text and converted by Gson into CourseStudyDataBean objects, whose
     * field mapping lives in that bean.
     */
    public void parserGetSelectedCourse(String strJson, CourseStudyCallback callback, String requestID)
            throws ParserException, JSONException{

        JSONObject selectedCourseJSONObject = new JSONObject(strJson);
        int intTotal = selectedCourseJSONObject.optInt("total");


        // optString gives the array's JSON text, or an empty string when "courses" is missing;
        // Gson returns null for empty input, so the callback can then receive a null list
        // alongside the total.
        String courses = selectedCourseJSONObject.optString("courses");
        // The anonymous TypeToken subclass keeps the List<CourseStudyDataBean> type argument at
        // run time, which Gson needs to build beans rather than generic maps.
        Type type = new TypeToken<List<CourseStudyDataBean>>(){}.getType();

        Gson gson = new Gson();
        // Gson builds an ArrayList for a List target by default, which is what makes this cast
        // hold.
        ArrayList<CourseStudyDataBean> courseStudyDataBeenList = (ArrayList<CourseStudyDataBean>) gson.fromJson(courses,type);

        callback.onSuccess(intTotal, courseStudyDataBeenList, requestID);
    }

    /**
     * Parses home page sections: each element of an optional "result" array is converted with Gson
     * into a HomePageContentBean. A missing or empty array reports an empty list.
     */
    public void parserHomePageContentData(String strJson, BannerListCallback callback, String requestID)
            throws JSONException, ParserException {
        ArrayList<HomePageContentBean> selectedCourseDataBeanList = new ArrayList<>();
        JSONObject selectedCourseJSONObject = new JSONObject(strJson);
        JSONArray resultJSONArray = selectedCourseJSONObject.optJSONArray("result");
        if ((resultJSONArray != null)&&(resultJSONArray.length() > 0)) {
            for (int i = 0;i < resultJSONArray.length(); i++) {
                HomePageContentBean homePageContentBean = new HomePageContentBean();
                // Each element is turned back into JSON text and parsed on its own. A malformed
                // element makes Gson throw a JsonParseException, rethrown as ParserException,
                // which stops the loop before the callback, so no part of the list is delivered.
                String string = resultJSONArray.opt(i).toString();
                try {
                    homePageContentBean = parseJsonWithGson(string, HomePageContentBean.class);
                    selectedCourseDataBeanList.add(homePageContentBean);
                } catch (JsonParseException e) {
                    throw new ParserException();
                }

            }
        }

        callback.onHomePageContentSuccess(selectedCourseDataBeanList, requestID);
    }

    /**
     * Generic Gson helper used above; it creates a new Gson per call and returns whatever Gson
     * produces, which is null for null or empty input and a JsonSyntaxException, an unchecked
     * JsonParseException, for malformed text. Being static, it can be called without getInstance.
     */
    public static <T> T parseJsonWithGson(String jsonData, Class<T> type) {//将json数据解析成相应对象的通用方法，传入两个参数，
        //第二个参数传入的是字节码对象

        Gson gson = new Gson();
        return gson.fromJson(jsonData, type);
    }

    /**
     * Reports only the "is_passed" flag; a missing key is read as false, so an incomplete body is
     * reported as not passed.
     */
    public void parserGetExamCheck(String strJson, ExamCheckCallback callback, String requestID)
            throws ParserException, JSONException{
        JSONObject selectedCoursesJSONObject = new JSONObject(strJson);
        boolean isPassed = selectedCoursesJSONObject.optBoolean("is_passed");
        callback.onSuccess(isPassed, requestID);
    }

    /**获取推送状态**/
    public void parserGetRemind(String strJson, RemindCallback callback, String requestID)
            throws ParserException, JSONException{
        // Reads the "remind_switch" value as text and reports it through onGetRemindSuccess; a
        // missing key gives an empty string. parserCourseRemind below reports through
        // onSetRemindSuccess on the same callback type.
        JSONObject selectedCoursesJSONObject = new JSONObject(strJson);
        String remindSwitch = selectedCoursesJSONObject.optString("remind_switch");
        callback.onGetRemindSuccess(remindSwitch, requestID);
    }

    /**
     * The flag is negative: true means the content cannot be downloaded. A missing key reads as
     * false, so an absent flag reports the content as downloadable.
     */
    public void parserGetDownloadable(String result, DownloadPermissionCallback callback, String req) throws ParserException, JSONException {
        JSONObject obj = new JSONObject(result);
        boolean cannotBeDownloaded = obj.optBoolean("cannot_be_downloaded");
        callback.onSuccess(cannotBeDownloaded, req);
    }

    /**设置推送状态**/
    public void parserCourseRemind(String strJson, RemindCallback callback, String requestID)
            throws ParserException, JSONException{
        // Maps the whole body with Gson into a CourseRemindBean. Gson throws an unchecked
        // JsonSyntaxException for malformed JSON, which is not one of the declared exceptions and
        // reaches the caller as is.
        Gson gson = new Gson();
        CourseRemindBean courseRemindBean = gson.fromJson(strJson, CourseRemindBean.class);
        callback.onSetRemindSuccess(courseRemindBean, requestID);
    }

    /**获取关注机构信息**/
    public void parserFocusOrgsData(String strJson, FocusListCallback callback, String requestID)
            throws ParserException, JSONException{
        // The field mapping is defined entirely by FocusOrgsDataBean through Gson; nothing is read
        // by hand here.
        Gson gson = new Gson();
        FocusOrgsDataBean focusDataBean = gson.fromJson(strJson, FocusOrgsDataBean.class);
        callback.onFocusOrgsSuccess(focusDataBean, requestID);
    }

    /**获取关注名人信息**/
    public void parserFocusStaffsData(String strJson, FocusListCallback callback, String requestID)
            throws ParserException, JSONException{
        // Same pattern as parserFocusOrgsData with FocusStaffsDataBean, reported through the
        // staffs method of the same FocusListCallback.
        Gson gson = new Gson();
        FocusStaffsDataBean focusDataBean = gson.fromJson(strJson, FocusStaffsDataBean.class);
        callback.onFocusStaffsSuccess(focusDataBean, requestID);
    }

    /**获取学校机构信息**/
    public void parserOrgsData(String strJson, OrgResult callback, String requestID)
            throws ParserException, JSONException{
        // Gson maps the body into CollegesDataBean, reported through onCollegesSuccess on
        // OrgResult.
        Gson gson = new Gson();
        CollegesDataBean collegesData = gson.fromJson(strJson, CollegesDataBean.class);
        callback.onCollegesSuccess(collegesData, requestID);
    }

    /**获取名人课程数据**/
    public void parserStaffCoursesDataWithId(String strJson, StaffListCallback callback, String requestID)
            throws ParserException, JSONException{
        // Gson maps the body into StaffDetailCourseListBean, reported through
        // onStaffCoursesSuccess.
        Gson gson = new Gson();
        StaffDetailCourseListBean staffCoursesDataInfo = gson.fromJson(strJson, StaffDetailCourseListBean.class);
        callback.onStaffCoursesSuccess(staffCoursesDataInfo, requestID);
    }

    /**获取名人详情数据**/
    public void parserStaffDetailDataWithId(String strJson, StaffListCallback callback, String requestID)
            throws ParserException, JSONException{
        // Gson maps the body into StaffDetailDataBean, reported through onStaffDetailSuccess.
        Gson gson = new Gson();
        StaffDetailDataBean staffDetailDataInfo = gson.fromJson(strJson, StaffDetailDataBean.class);
        callback.onStaffDetailSuccess(staffDetailDataInfo, requestID);
    }

    /**获取机构课程数据**/
    public void parserOrgDataWithCategory(String strJson, OrgResult callback, String requestID)
            throws ParserException, JSONException{
        // Gson maps the body into CourseWithCategoryBean, reported through
        // onCourseWithCategorySuccess on OrgResult.
        Gson gson = new Gson();
        CourseWithCategoryBean courseWithCategoryInfo = gson.fromJson(strJson, CourseWithCategoryBean.class);
        callback.onCourseWithCategorySuccess(courseWithCategoryInfo, requestID);
    }

    /**
     * Gson maps the body into OrgCourseDataBean. Like the other Gson-based parsers, no org.json
     * call is made, so the declared JSONException does not come from the parsing; malformed input
     * raises Gson's unchecked exception instead.
     */
    public void parserOrgCourseData(String strJson, OrgResult callback, String requestID)
            throws ParserException, JSONException{
        Gson gson = new Gson();
        OrgCourseDataBean orgCourseDataBean = gson.fromJson(strJson, OrgCourseDataBean.class);
        callback.onOrgCourseSuccess(orgCourseDataBean, requestID);
    }

    /**
     * Converts the body into NetMessageDataBean; parserStaffNetMessageData builds the same bean
     * type and differs only in the callback it reports to.
     */
    public void parserOrgNetMessageData(String strJson, OrgResult callback, String requestID)
            throws ParserException, JSONException{
        Gson gson = new Gson();
        NetMessageDataBean netMessageDataBean = gson.fromJson(strJson, NetMessageDataBean.class);
        callback.onNetMessageSuccess(netMessageDataBean, requestID);
    }

    /**获取名人新闻资讯**/
    public void parserStaffNetMessageData(String strJson, StaffListCallback callback, String requestID)
            throws ParserException, JSONException{
        // Same NetMessageDataBean conversion as parserOrgNetMessageData, delivered through
        // StaffListCallback.
        Gson gson = new Gson();
        NetMessageDataBean netMessageDataBean = gson.fromJson(strJson, NetMessageDataBean.class);
        callback.onNetMessageSuccess(netMessageDataBean, requestID);
    }

    /**获取名人数据**/
    public void parserStaffsData(String strJson, StaffListCallback callback, String requestID)
            throws ParserException, JSONException{
        // Gson maps the body into StaffDataBean, reported through onStaffsSuccess.
        Gson gson = new Gson();
        StaffDataBean staffDataBean = gson.fromJson(strJson, StaffDataBean.class);
        callback.onStaffsSuccess(staffDataBean, requestID);
    }

    /**
     * Every exception, including JSON syntax errors and exceptions thrown by the callback itself,
     * is rethrown as ParserException so the caller learns of the failure.
     */
    public void parserGetAppSetting(String strJson, AppSettingCallback callback, String requestID)
            throws ParserException, JSONException, IllegalStateException {
        // Gson returns null for an empty body, so the callback can receive a null SettingBean;
        // that case is not turned into an exception here.
        try {
            Gson gson = new Gson();
            SettingBean settingBean = gson.fromJson(strJson, SettingBean.class);
            callback.onSuccess(settingBean, requestID);
        } catch (Exception e) {
            throw new ParserException();
        }
    }

    /**
     * Reads only the "reverify" flag and "msg" and reports both; a missing flag counts as false
     * and a missing message as an empty string.
     */
    public void parserCourseChapterIsFree(String strJson, CourseChapterFreeCallback callback, String requestID)
            throws ParserException, JSONException, IllegalStateException {

        JSONObject jsonObject = new JSONObject(strJson);

        boolean bool = jsonObject.optBoolean("reverify");
        String msg = jsonObject.optString("msg");

        callback.onSuccess(bool, msg, requestID);
    }

    /**搜索结果数据**/
    public void parserSearchResultData(String strJson, SearchResultCallback callback, String requestID)
            throws ParserException, JSONException{
        // Builds CoursesListBean search results: "total" as sent, "courses" required, and per
        // course the common listing fields, payment types, course type, tag and verification
        // flags. Every element must carry a payment_type array, since its text is taken with
        // toString on the result of optJSONArray.
        ArrayList<CoursesListBean> coursesListBeenList = new ArrayList<>();

        JSONObject jsonObject = new JSONObject(strJson);

        int intTotal = jsonObject.optInt("total");

        JSONArray coursesJsonArray = jsonObject.getJSONArray("courses");
        // Logs the full response body at debug level under the same tag parserErrData uses, so
        // successful search bodies and error bodies appear under one log filter.
        LogUtil.d("SearchWithTagActivity", "parserSearchResultData : " + strJson);

        if (coursesJsonArray.length() != 0) {
            for (int i = 0;i < coursesJsonArray.length(); i++) {
                JSONObject coursesJsonObject = coursesJsonArray.optJSONObject(i);
                CoursesListBean coursesListBean = new CoursesListBean();
                coursesListBean.setStrCourseID(coursesJsonObject.optString("id"));
                coursesListBean.setStrOrg(coursesJsonObject.optString("org"));
                coursesListBean.setStrCourseNum(coursesJsonObject.optString("course_num"));
                coursesListBean.setStrCourseName(coursesJsonObject.optString("name"));
                coursesListBean.setIntSerialized(coursesJsonObject.optInt("serialized"));
                coursesListBean.setStrOwner(coursesJsonObject.optString("owner"));
                coursesListBean.setStrStartTime(coursesJsonObject.optString("start"));
                coursesListBean.setStrEndTime(coursesJsonObject.optString("end"));
                coursesListBean.setStrEnrollmentStartTime(coursesJsonObject.optString("enrollment_start"));
                coursesListBean.setStrEnrollmentEndTime(coursesJsonObject.optString("enrollment_end"));
                coursesListBean.setStrThumbnail(coursesJsonObject.optString("thumbnail"));
                coursesListBean.setStrEnrollStatus(coursesJsonObject.optString("enroll_status"));
                coursesListBean.setStrOrgName(coursesJsonObject.optString("org_name"));
                coursesListBean.setIntEnrollments(coursesJsonObject.optInt("enrollments"));
                coursesListBean.setStrCourseStartStatus(coursesJsonObject.optString("course_start_status"));

                JSONArray paymentTypeJsonArray = coursesJsonObject.optJSONArray("payment_type");
                // Stores the raw array text next to the parsed list; the public
                // parserPaymentTypeJson(String) can rebuild the same list from that text.
                coursesListBean.setStrPaymentTypeJson(paymentTypeJsonArray.toString());
                coursesListBean.setPaymentTypeList(parserPaymentTypeJson(paymentTypeJsonArray));
                coursesListBean.setIntCourseType(coursesJsonObject.optInt("course_type"));
                coursesListBean.setStrOriginUrl(coursesJsonObject.optString("original_url"));
                coursesListBean.setStrTagShow(coursesJsonObject.optString("tag_to_show"));
                coursesListBean.setHasVerifyMode(coursesJsonObject.optBoolean("has_verified_mode"));
                coursesListBean.setVerifyActive(coursesJsonObject.optBoolean("verified_active"));
                coursesListBean.setStrCourseModes(coursesJsonObject.optString("course_modes"));

                coursesListBeenList.add(coursesListBean);
            }
        }
        callback.onSuccess(intTotal, coursesListBeenList, requestID);
    }

    /**
     * Public entry that rebuilds a payment-type list from array text such as one stored by the
     * course parsers. Null or empty text throws NullPointerException with a message, text that is
     * not a JSON array throws JSONException, and anything else is delegated to the JSONArray
     * overload; for example ["a","b"] as text gives a list holding a and b.
     */
    public ArrayList<String> parserPaymentTypeJson(String strJson) throws JSONException {
        if (TextUtils.isEmpty(strJson)) {
            throw new NullPointerException("json is null");
        }
        JSONArray jsonArray = new JSONArray(strJson);
        return parserPaymentTypeJson(jsonArray);
    }
    /**
     * Copies each element as a string in array order, so [1,true] gives "1" and "true"; an empty
     * array gives an empty list. The array itself must not be null, which makes payment_type a
     * required key for every caller that passes optJSONArray straight in.
     */
    private ArrayList<String> parserPaymentTypeJson(JSONArray paymentTypeJSONArray) {
        ArrayList<String> paymentTypeList = new ArrayList<>();
        if (paymentTypeJSONArray.length() != 0){
            for (int i = 0;i < paymentTypeJSONArray.length(); i++) {
                paymentTypeList.add(paymentTypeJSONArray.optString(i));
            }
        }
        return paymentTypeList;
    }

    /**课程详情--教师信息**/
    private ArrayList<GetCourseTeachersBean> parserTeachersData(JSONArray teachersJSONArray)
    {
        // Course detail version of the teacher mapping in parserCourseTeachersData; the caller
        // passes optJSONArray("staff") directly, so a course detail without a "staff" array throws
        // NullPointerException at the length check.
        ArrayList<GetCourseTeachersBean> teachersBeenList = new ArrayList<>();
        if (teachersJSONArray.length() != 0) {
            for (int i = 0;i < teachersJSONArray.length(); i++) {
                JSONObject teachersJSONObject = teachersJSONArray.optJSONObject(i);
                GetCourseTeachersBean getCourseTeachersBean = new GetCourseTeachersBean();
                getCourseTeachersBean.setStrID(teachersJSONObject.optString("id"));
                getCourseTeachersBean.setStrAbout(teachersJSONObject.optString("about"));
                getCourseTeachersBean.setStrAvartar(teachersJSONObject.optString("avatar"));
                getCourseTeachersBean.setStrCompany(teachersJSONObject.optString("company"));
                getCourseTeachersBean.setStrDepartment(teachersJSONObject.optString("department"));
                getCourseTeachersBean.setStrName(teachersJSONObject.optString("name"));
                getCourseTeachersBean.setStrPosition(teachersJSONObject.optString("position"));
                getCourseTeachersBean.setStrRole(teachersJSONObject.optString("role"));
                getCourseTeachersBean.setStrORG(teachersJSONObject.optString("org"));

                teachersBeenList.add(getCourseTeachersBean);
            }
        }
        return teachersBeenList;
    }

    /**
     * Parses a course's chapter list. With isNeedSequence false only each chapter's id and display
     * name are read; with it true each chapter must also carry a "sequentials" array
     * (getJSONArray), whose raw text is stored and whose elements become ShowSequentialsBean
     * entries with grading, due date, watched percentage, video length and per-type counts. Both
     * the empty and the full branch report through onSuccess once.
     */
    public void parserCourseChapterListData(String strJson, boolean isNeedSequence, ChapterListCallback callback, String requestID)
            throws ParserException, JSONException{
        ArrayList<GetCourseChapterListBean> chapterListBeenList = new ArrayList<>();

        JSONObject chaptersJSONObject = new JSONObject(strJson);
        JSONArray chaptersJSONArray = chaptersJSONObject.getJSONArray("chapters");
        // An empty "chapters" array reports an empty list; the array itself is required and throws
        // JSONException when missing.
        if (chaptersJSONArray.length() == 0) {

            callback.onSuccess(chapterListBeenList, requestID);
        }
        else {
            for (int i = 0; i < chaptersJSONArray.length(); i++) {
                JSONObject chaptersObject = chaptersJSONArray.optJSONObject(i);
                GetCourseChapterListBean chapterListBean = new GetCourseChapterListBean();
                String id = chaptersObject.optString("id");
                String display_name = chaptersObject.optString("display_name");

                chapterListBean.setStrID(id);
                chapterListBean.setStrDisplayName(display_name);

                if (isNeedSequence) {
                    ArrayList<ShowSequentialsBean> showSequentialsBeenList = new ArrayList<>();
                    JSONArray jsonArray = chaptersObject.getJSONArray("sequentials");
                    // Keeps the raw sequentials text on the chapter bean in addition to the parsed
                    // list built below.
                    chapterListBean.setSequenceJson(chaptersObject.optString("sequentials"));
                    for (int j = 0; j < jsonArray.length(); j++) {
                        ShowSequentialsBean bean = new ShowSequentialsBean();
                        JSONObject sequentialsObject = jsonArray.optJSONObject(j);
                        String sequentialsID = sequentialsObject.optString("id");
                        String displayName = sequentialsObject.optString("display_name");
                        bean.setStrSequentialID(sequentialsID);
                        bean.setStrDisplayName(displayName);
                        bean.setGraded(sequentialsObject.optBoolean("graded"));
                        bean.setStrDuedate(sequentialsObject.optString("problem_duedate"));
                        // The explicit fallback matters: without it optDouble returns NaN for a
                        // missing key, whereas here a sequential with no "watched_percent" reports
                        // 0.0.
                        bean.setWatched_percent(sequentialsObject.optDouble("watched_percent", 0));
                        bean.setVideo_length(sequentialsObject.optInt("video_length"));
                        try {
                            // "type" is an object mapping type names to integer counts, and each
                            // pair is handed to setSequentialType; {"video":2} gives
                            // setSequentialType("video", 2), and a value that is not a number
                            // falls back to 0. When "type" is missing, jsoType is null and the
                            // keys() call throws, which the empty catch absorbs, so the sequential
                            // is still added with no types set.
                            JSONObject jsoType = sequentialsObject.optJSONObject("type");
                            Iterator<String> iterator = jsoType.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                int value = jsoType.optInt(key, 0);
                                bean.setSequentialType(key, value);
                            }
                        } catch (Exception e) {

                        }
                        showSequentialsBeenList.add(bean);
                    }
                    chapterListBean.setShowSequentialsBean(showSequentialsBeenList);
                }

                chapterListBeenList.add(chapterListBean);
            }
            callback.onSuccess(chapterListBeenList, requestID);
        }
    }

    /**
     * 我的课程分类返回数据
     * @param result
     * @param requestID
     * @throws ParserException
     * @throws JSONException
     */
    public void parserGetCategoryList(String result, CategoryListCallback callback, String requestID)
            throws ParserException, JSONException{
        // Reads the user's course categories: "total" as sent and "categories" as a required
        // array, each element reduced to an integer id and a name. Both branches report once
        // through onSuccess.
        ArrayList<CategoryDataBean> categoriesList = new ArrayList<>();

        JSONObject rootJSONObject = new JSONObject(result);

        int intTotal = rootJSONObject.optInt("total");

        JSONArray categoriesJSONArray = rootJSONObject.getJSONArray("categories");
        if (categoriesJSONArray.length() == 0) {
            callback.onSuccess(intTotal, categoriesList, requestID);
        }
        else {
            for (int i = 0;i < categoriesJSONArray.length(); i++) {
                JSONObject categoriesJSONObject = categoriesJSONArray.optJSONObject(i);
                CategoryDataBean categoryDataBean = new CategoryDataBean();
                categoryDataBean.setIntCategoryID(categoriesJSONObject.optInt("id"));
                categoryDataBean.setStrCategoryName(categoriesJSONObject.optString("name"));

                categoriesList.add(categoryDataBean);
            }
            callback.onSuccess(intTotal, categoriesList, requestID);
        }
    }


    /**
     * Parses recently studied courses into a GetRecentCoursesBean carrying the server's message
     * and code plus a list of GetRecentCoursesDataBean. When "courses" is empty the bean is
     * delivered without setGetRecentCoursesDataBeanList being called, so its list field keeps
     * whatever default the bean declares; otherwise the filled list is attached just before the
     * callback.
     */
    public void parserRecentCoursesData(String strJson, RecentCoursesCallback callback, String requestID)
            throws ParserException, JSONException{
        JSONObject coursesJSONObject = new JSONObject(strJson);
        GetRecentCoursesBean getRecentCoursesBean = new GetRecentCoursesBean();
        getRecentCoursesBean.setStrMessage(coursesJSONObject.optString("message"));
        getRecentCoursesBean.setIntCode(coursesJSONObject.optInt("code"));
        ArrayList<GetRecentCoursesDataBean> getRecentCoursesDataList = new ArrayList<>();

        JSONArray coursesJSONArray = coursesJSONObject.getJSONArray("courses");
        if (coursesJSONArray.length() == 0) {
            callback.onSuccess(getRecentCoursesBean, requestID);
        }
        else {
            for (int i = 0;i < coursesJSONArray.length(); i++) {
                JSONObject courseJSONObject = coursesJSONArray.optJSONObject(i);
                GetRecentCoursesDataBean getRecentCoursesDataBean = new GetRecentCoursesDataBean();
                getRecentCoursesDataBean.setStrID(courseJSONObject.optString("id"));
                getRecentCoursesDataBean.setStrORG(courseJSONObject.optString("org"));
                getRecentCoursesDataBean.setStrCourseNum(courseJSONObject.optString("course_num"));
                getRecentCoursesDataBean.setStrName(courseJSONObject.optString("name"));
                getRecentCoursesDataBean.setIntSerialized(courseJSONObject.optInt("serialized"));
                getRecentCoursesDataBean.setStrOwner(courseJSONObject.optString("owner"));
                getRecentCoursesDataBean.setStrStartTime(courseJSONObject.optString("start"));
                getRecentCoursesDataBean.setStrEndTime(courseJSONObject.optString("end"));
                getRecentCoursesDataBean.setStrEnrollmentStartTime(courseJSONObject.optString("enrollment_start"));
                getRecentCoursesDataBean.setStrEnrollmentEndTime(courseJSONObject.optString("enrollment_end"));
                getRecentCoursesDataBean.setStrThumbnail(courseJSONObject.optString("thumbnail"));
                getRecentCoursesDataBean.setStrBigThumbnail(courseJSONObject.optString("thumbnail_1080x600"));
                getRecentCoursesDataBean.setStrEnrollStatus(courseJSONObject.optString("enroll_status"));
                getRecentCoursesDataBean.setStrOrgName(courseJSONObject.optString("org_name"));
                getRecentCoursesDataBean.setIntEnrollments(courseJSONObject.optInt("enrollments"));
                getRecentCoursesDataBean.setStrCourseStartStatus(courseJSONObject.optString("course_start_status"));

                // Required per course: a missing payment_type gives null from optJSONArray and the
                // length call throws NullPointerException, aborting the whole list.
                JSONArray paymentTypeJSONArray = courseJSONObject.optJSONArray("payment_type");
                ArrayList<String> paymentTypeList = new ArrayList<>();
                if (paymentTypeJSONArray.length() != 0) {
                    for (int j = 0; j < paymentTypeJSONArray.length(); j++) {
                        paymentTypeList.add(paymentTypeJSONArray.optString(j));
                    }
                }
                getRecentCoursesDataBean.setPaymentTypeList(paymentTypeList);
                getRecentCoursesDataBean.setIntCourseType(courseJSONObject.optInt("course_type"));
                getRecentCoursesDataBean.setStrTagShow(courseJSONObject.optString("tag_to_show"));
                getRecentCoursesDataBean.setStrOriginUrl(courseJSONObject.optString("original_url"));
                getRecentCoursesDataBean.setHasVerifyMode(courseJSONObject.optBoolean("has_verified_mode"));
                getRecentCoursesDataBean.setVerifyActive(courseJSONObject.optBoolean("verified_active"));
                getRecentCoursesDataBean.setStrCourseModes(courseJSONObject.optString("course_modes"));

                getRecentCoursesDataList.add(getRecentCoursesDataBean);
            }
            getRecentCoursesBean.setGetRecentCoursesDataBeanList(getRecentCoursesDataList);
            callback.onSuccess(getRecentCoursesBean, requestID);
        }
    }

    /**
     * Lists a category's courses as CoursesListBean with "total" reported as sent. Payment types
     * go through the shared private parserPaymentTypeJson, so each course needs a payment_type
     * array; the other fields are optional.
     */
    public void parserCourseListWithCategory(String strJson, CourseListWithCategoryCallback callback, String requestID)
            throws ParserException, JSONException{
        JSONObject getUserCategoriesJSONObject = new JSONObject(strJson);
        int intTotal = getUserCategoriesJSONObject.optInt("total");

        ArrayList<CoursesListBean> coursesListBeenList = new ArrayList<>();

        JSONArray getUserCategoriesJSONArray = getUserCategoriesJSONObject.getJSONArray("courses");
        if (getUserCategoriesJSONArray.length() == 0) {
            callback.onSuccess(intTotal, coursesListBeenList,requestID);
        }
        else {
            for (int i = 0;i < getUserCategoriesJSONArray.length(); i++) {
                JSONObject userCategoriesJSONObject = getUserCategoriesJSONArray.optJSONObject(i);
                CoursesListBean coursesListBean = new CoursesListBean();
                coursesListBean.setStrCourseID(userCategoriesJSONObject.optString("id"));
                coursesListBean.setStrOrg(userCategoriesJSONObject.optString("org"));
                coursesListBean.setStrCourseNum(userCategoriesJSONObject.optString("course_num"));
                coursesListBean.setStrCourseName(userCategoriesJSONObject.optString("name"));
                coursesListBean.setIntSerialized(userCategoriesJSONObject.optInt("serialized"));
                coursesListBean.setStrOwner(userCategoriesJSONObject.optString("owner"));
                coursesListBean.setStrStartTime(userCategoriesJSONObject.optString("start"));
                coursesListBean.setStrEndTime(userCategoriesJSONObject.optString("end"));
                coursesListBean.setStrEnrollmentStartTime(userCategoriesJSONObject.optString("enrollment_start"));
                coursesListBean.setStrEnrollmentEndTime(userCategoriesJSONObject.optString("enrollment_end"));
                coursesListBean.setStrThumbnail(userCategoriesJSONObject.optString("thumbnail"));
                coursesListBean.setStrBigThumbnail(userCategoriesJSONObject.optString("thumbnail_1080x600"));
                coursesListBean.setStrEnrollStatus(userCategoriesJSONObject.optString("enroll_status"));
                coursesListBean.setStrOrgName(userCategoriesJSONObject.optString("org_name"));
                int intEnrollments = userCategoriesJSONObject.optInt("enrollments");
                coursesListBean.setIntEnrollments(intEnrollments);
                coursesListBean.setStrCourseStartStatus(userCategoriesJSONObject.optString("course_start_status"));

                JSONArray paymentTypeJSONArray = userCategoriesJSONObject.optJSONArray("payment_type");
                ArrayList<String> paymentTypeList = parserPaymentTypeJson(paymentTypeJSONArray);
                coursesListBean.setIntCourseType(userCategoriesJSONObject.optInt("course_type"));
                coursesListBean.setStrOriginUrl(userCategoriesJSONObject.optString("original_url"));
                coursesListBean.setPaymentTypeList(paymentTypeList);
                coursesListBean.setIntEnrollments(intEnrollments);
                coursesListBean.setStrTagShow(userCategoriesJSONObject.optString("tag_to_show"));
                coursesListBean.setHasVerifyMode(userCategoriesJSONObject.optBoolean("has_verified_mode"));
                coursesListBean.setVerifyActive(userCategoriesJSONObject.optBoolean("verified_active"));
                coursesListBean.setStrCourseModes(userCategoriesJSONObject.optString("course_modes"));

                coursesListBeenList.add(coursesListBean);
            }
            callback.onSuccess(intTotal, coursesListBeenList, requestID);
        }
    }

    /**
     * Parses the courses the user follows into CoursesListBean entries and reports them through
     * onCourseFollowSuccess. A zero "total" short-circuits: the courses array is not read at all,
     * so {"total":0} succeeds with an empty list, while {"total":3} without a "courses" array
     * throws JSONException.
     */
    public void parserGetUserAllCourseFollow(String strJson, FocusListCallback callback, String requestID)
            throws ParserException, JSONException{
        JSONObject getUserAllCoursesFollowJsonObject = new JSONObject(strJson);

        int intTotal = getUserAllCoursesFollowJsonObject.optInt("total");
        ArrayList<CoursesListBean> coursesListBeenList = new ArrayList<>();

        // A missing "total" reads as 0 and takes the short path even if courses are present; a
        // nonzero total with an empty array still reports an empty list along with that total.
        if (intTotal != 0) {
            JSONArray getUserAllCoursesFollowJsonArray = getUserAllCoursesFollowJsonObject.getJSONArray("courses");
            if (getUserAllCoursesFollowJsonArray.length() == 0) {

                callback.onCourseFollowSuccess(intTotal, coursesListBeenList,requestID);
            }
            else {
                for (int i = 0;i < getUserAllCoursesFollowJsonArray.length(); i++) {
                    JSONObject followJsonObject = getUserAllCoursesFollowJsonArray.optJSONObject(i);
                    CoursesListBean coursesListBean = new CoursesListBean();
                    coursesListBean.setStrCourseID(followJsonObject.optString("id"));
                    coursesListBean.setStrOrg(followJsonObject.optString("org"));
                    coursesListBean.setStrCourseNum(followJsonObject.optString("course_num"));
                    coursesListBean.setStrCourseName(followJsonObject.optString("name"));
                    coursesListBean.setIntSerialized(followJsonObject.optInt("serialized"));
                    coursesListBean.setStrOwner(followJsonObject.optString("owner"));
                    coursesListBean.setStrStartTime(followJsonObject.optString("start"));
                    coursesListBean.setStrEndTime(followJsonObject.optString("end"));
                    coursesListBean.setStrEnrollmentStartTime(followJsonObject.optString("enrollment_start"));
                    coursesListBean.setStrEnrollmentEndTime(followJsonObject.optString("enrollment_end"));
                    coursesListBean.setStrThumbnail(followJsonObject.optString("thumbnail"));
                    coursesListBean.setStrBigThumbnail(followJsonObject.optString("thumbnail_1080x600"));
                    coursesListBean.setStrEnrollStatus(followJsonObject.optString("enroll_status"));
                    coursesListBean.setStrOrgName(followJsonObject.optString("org_name"));
                    coursesListBean.setIntEnrollments(followJsonObject.optInt("enrollments"));
                    coursesListBean.setStrCourseStartStatus(followJsonObject.optString("course_start_status"));

                    JSONArray paymentTypeJSONArray = followJsonObject.optJSONArray("payment_type");
                    ArrayList<String> paymentTypeList = parserPaymentTypeJson(paymentTypeJSONArray);
                    coursesListBean.setPaymentTypeList(paymentTypeList);
                    coursesListBean.setIntCourseType(followJsonObject.optInt("course_type"));
                    coursesListBean.setStrOriginUrl(followJsonObject.optString("original_url"));
                    coursesListBean.setStrTagShow(followJsonObject.optString("tag_to_show"));
                    coursesListBean.setHasVerifyMode(followJsonObject.optBoolean("has_verified_mode"));
                    coursesListBean.setVerifyActive(followJsonObject.optBoolean("verified_active"));
                    coursesListBean.setStrCourseModes(followJsonObject.optString("course_modes"));

                    coursesListBeenList.add(coursesListBean);
                }
                callback.onCourseFollowSuccess(intTotal, coursesListBeenList, requestID);
            }
        }
        else {
            callback.onCourseFollowSuccess(intTotal, coursesListBeenList, requestID);
        }
    }

    /**
     * Parses one course's detail page: scalar fields, payment types, teachers, chapters and Q&A
     * entries. payment_type, staff, chapters and qas must all be arrays, because each result of
     * optJSONArray is dereferenced without a null check. For payment types, chapters and Q&A the
     * raw array text is stored next to the parsed list, so the public String overloads of
     * parserPaymentTypeJson, parserChaptersJson and parserQasListJson can rebuild the lists from
     * stored text.
     */
    public void parserCourseDetailData(String strJson, CourseDetailCallback callback, String requestID)
            throws ParserException, JSONException{
        JSONObject coursesJSONObject = new JSONObject(strJson);

        GetCourseDetailDataBean courseDetailBean = new GetCourseDetailDataBean();
        String strID = coursesJSONObject.optString("id");
        String strOrg = coursesJSONObject.optString("org");
        String strCourseNum = coursesJSONObject.optString("course_num");
        String strName = coursesJSONObject.optString("name");
        int intSerialized = coursesJSONObject.optInt("serialized");
        // optBoolean reads a missing "is_paid_only" as false.
        boolean paidOnly = coursesJSONObject.optBoolean("is_paid_only");
        String strOwner = coursesJSONObject.optString("owner");
        String strStartTime = coursesJSONObject.optString("start");
        String strEndTime = coursesJSONObject.optString("end");
        String strEnrollmentStartTime = coursesJSONObject.optString("enrollment_start");
        String strEnrollmentEndTime = coursesJSONObject.optString("enrollment_end");
        String strThumbnail = coursesJSONObject.optString("thumbnail");
        String strBigThumbnail = coursesJSONObject.optString("thumbnail_1080x600");
        String strIntroVideoCaption = coursesJSONObject.optString("intro_video_caption");
        String strSubtitle = coursesJSONObject.optString("subtitle");
        String strIntroVideo = coursesJSONObject.optString("intro_video");
        String strVideoThumbnail = coursesJSONObject.optString("video_thumbnail");
        String strEffort = coursesJSONObject.optString("effort");
        int intLength = coursesJSONObject.optInt("length");
        String strQuiz = coursesJSONObject.optString("quiz");
        String strPrequisites = coursesJSONObject.optString("prequisites");
        String strAbout = coursesJSONObject.optString("about");
        String strEnrollStatus = coursesJSONObject.optString("enroll_status");
        String strCourseStartStatus = coursesJSONObject.optString("course_start_status");
        coursesJSONObject.optString("org_name");
        int intEnrollments = coursesJSONObject.optInt("enrollments");
        // Records whether a credential application succeeded; absent means false.
        boolean isCreditApplySucc = coursesJSONObject.optBoolean("credential_apply_success");
        boolean isOptionalCourseEnrolled = coursesJSONObject.optBoolean("optional_course_enrolled");
        JSONArray paymentTypeJSONArray = coursesJSONObject.optJSONArray("payment_type");

        courseDetailBean.setStrID(strID);
        courseDetailBean.setStrORG(strOrg);
        courseDetailBean.setStrCourseNum(strCourseNum);
        courseDetailBean.setStrName(strName);
        courseDetailBean.setIntSerialized(intSerialized);
        courseDetailBean.setStrOwner(strOwner);
        courseDetailBean.setStrStartTime(strStartTime);
        courseDetailBean.setStrEndTime(strEndTime);
        courseDetailBean.setStrEnrollmentStartTime(strEnrollmentStartTime);
        courseDetailBean.setStrEnrollmentEndTime(strEnrollmentEndTime);
        courseDetailBean.setStrThumbnail(strThumbnail);
        courseDetailBean.setStrBigThumbnail(strBigThumbnail);
        courseDetailBean.setStrIntroVideoCaption(strIntroVideoCaption);
        courseDetailBean.setStrSubtitle(strSubtitle);
        courseDetailBean.setStrIntroVideo(strIntroVideo);
        courseDetailBean.setStrVideoThumbnail(strVideoThumbnail);
        courseDetailBean.setStrEffort(strEffort);
        courseDetailBean.setIntLength(intLength);
        courseDetailBean.setStrQuiz(strQuiz);
        courseDetailBean.setStrPrequisites(strPrequisites);
        courseDetailBean.setStrAbout(strAbout);
        courseDetailBean.setStrEnrollStatus(strEnrollStatus);
        courseDetailBean.setStrCourseStartStatus(strCourseStartStatus);
        courseDetailBean.setIntEnrollments(intEnrollments);
        courseDetailBean.setCredentialApplySucc(isCreditApplySucc);
        courseDetailBean.setOptionalCourseEnrolled(isOptionalCourseEnrolled);
        courseDetailBean.setPaidOnly(paidOnly);

        // toString on the optJSONArray result requires payment_type to be present; the stored text
        // and the parsed list hold the same elements.
        courseDetailBean.setPaymentTypeListJson(paymentTypeJSONArray.toString());
        courseDetailBean.setPaymentTypeList(parserPaymentTypeJson(paymentTypeJSONArray));

        JSONArray staffJsonArray = coursesJSONObject.optJSONArray("staff");
        // Teachers use the private parserTeachersData, the same mapping as
        // parserCourseTeachersData but fed from the "staff" key.
        courseDetailBean.setTeachersList(parserTeachersData(staffJsonArray));

        JSONArray chaptersJsonArray = coursesJSONObject.optJSONArray("chapters");
        courseDetailBean.setStrChapterListJson(chaptersJsonArray.toString());
        // Chapters here come from the course detail, where each chapter has a title and a list of
        // sequential strings, unlike the objects parsed by parserCourseChapterListData.
        courseDetailBean.setChaptersList(parserChaptersJson(chaptersJsonArray));

        JSONArray qasJsonArray = coursesJSONObject.optJSONArray("qas");
        // The raw Q&A text pairs with parserQasListJson(String); the parsed list comes from the
        // private overload.
        courseDetailBean.setQasListJson(qasJsonArray.toString());
        courseDetailBean.setQasList(parserQasListJson(qasJsonArray));

        courseDetailBean.setIntCourseType(coursesJSONObject.optInt("course_type"));
        courseDetailBean.setStrTagShow(coursesJSONObject.optString("tag_to_show"));
        courseDetailBean.setStrOriginUrl(coursesJSONObject.optString("original_url"));
        courseDetailBean.setHasVerifyMode(coursesJSONObject.optBoolean("has_verified_mode"));
        courseDetailBean.setVerifyActive(coursesJSONObject.optBoolean("verified_active"));
        courseDetailBean.setVerified(coursesJSONObject.optBoolean("verified"));
        courseDetailBean.setStrCourseModes(coursesJSONObject.optString("course_modes"));

        courseDetailBean.setTotalVideoLength(coursesJSONObject.optInt("total_video_length"));
        courseDetailBean.setLearnedVideoLength(coursesJSONObject.optInt("learned_video_length"));
        callback.onSuccess(courseDetailBean, requestID);
    }

    /**
     * Rebuilds the Q&A list from stored array text; empty or null text throws NullPointerException
     * and non-array text throws JSONException, matching parserPaymentTypeJson(String).
     */
    public ArrayList<CourseQasBean> parserQasListJson(String strJson) throws JSONException {
        if (TextUtils.isEmpty(strJson)) {
            throw new NullPointerException("json is null");
        }
        JSONArray jsonArray = new JSONArray(strJson);
        return parserQasListJson(jsonArray);
    }

    /**
     * Each element yields a CourseQasBean with its question and answer strings, empty when absent;
     * the elements are expected to be objects, since optJSONObject returns null otherwise.
     */
    private ArrayList<CourseQasBean> parserQasListJson(JSONArray chaptersJsonArray) {
        ArrayList<CourseQasBean> courseQasBeenList = new ArrayList<>();
        if(chaptersJsonArray.length() != 0)
        {
            for (int i = 0;i < chaptersJsonArray.length(); i++) {
                CourseQasBean courseQasBean = new CourseQasBean();
                JSONObject qasJsonObj = chaptersJsonArray.optJSONObject(i);
                courseQasBean.setStrAnswer(qasJsonObj.optString("answer"));
                courseQasBean.setStrQuestion(qasJsonObj.optString("question"));

                courseQasBeenList.add(courseQasBean);
            }
        }
        return courseQasBeenList;
    }

    /**
     * Rebuilds the chapter outline from stored array text with the same null and format checks as
     * the other String overloads.
     */
    public ArrayList<CourseChapterBean> parserChaptersJson(String strJson) throws JSONException {
        if (TextUtils.isEmpty(strJson)) {
            throw new NullPointerException("json is null");
        }
        JSONArray jsonArray = new JSONArray(strJson);
        return parserChaptersJson(jsonArray);
    }

    /**
     * Each chapter contributes its "title" and a list of strings taken from its required
     * "sequentials" array; optString returns an object element as its JSON text, so object entries
     * survive as text. An empty outer array gives an empty list.
     */
    private ArrayList<CourseChapterBean> parserChaptersJson(JSONArray chaptersJsonArray) {
        ArrayList<CourseChapterBean> courseChapterBeanList = new ArrayList<>();
        if(chaptersJsonArray.length() != 0)
        {
            for (int i = 0;i < chaptersJsonArray.length(); i++) {
                JSONObject chaptersJsonObj = chaptersJsonArray.optJSONObject(i);
                CourseChapterBean courseChapterBean = new CourseChapterBean();
                courseChapterBean.setStrChapterTitle(chaptersJsonObj.optString("title"));

                JSONArray sequentialsJsonArr = chaptersJsonObj.optJSONArray("sequentials");
                ArrayList<String> sequentialsList = new ArrayList<>();
                for (int j = 0;j < sequentialsJsonArr.length(); j++) {
                    sequentialsList.add(sequentialsJsonArr.optString(j));
                }
                courseChapterBean.setSequentialsList(sequentialsList);

                courseChapterBeanList.add(courseChapterBean);
            }
        }
        return courseChapterBeanList;
    }

    /**
     * Parses the full course outline for ChapterSequenceCallback: chapters, their sequentials,
     * each sequential's type strings and verticals, each vertical's children and each child's
     * quizzes. "chapters" is required through getJSONArray, and every chapter needs a
     * "sequentials" array because its length is read without a null check. Parsing stops with an
     * exception on the first missing required array, and nothing is reported.
     */
    public void parserChapterSequenceList(String strJson, ChapterSequenceCallback callback, String requestID)
            throws ParserException, JSONException{

        ArrayList<GetChapterSequenceListBean> sequenceListBeen = new ArrayList<>();
        JSONObject coursesJsonObject = new JSONObject(strJson);
        JSONArray chapterJsonArray = coursesJsonObject.getJSONArray("chapters");
        if (chapterJsonArray.length() != 0) {
            for (int i = 0; i < chapterJsonArray.length(); i++) {
                JSONObject chapterJsonObject = chapterJsonArray.optJSONObject(i);

                GetChapterSequenceListBean chapterSequenceListBean = new GetChapterSequenceListBean();
                String strID = chapterJsonObject.optString("id");
                String strDisplayName = chapterJsonObject.optString("display_name");

                chapterSequenceListBean.setStrID(strID);
                chapterSequenceListBean.setStrDisplayName(strDisplayName);

                ArrayList<SequentialsBean> sequentialsList = new ArrayList<>();
                JSONArray sequentialsJsonArr = chapterJsonObject.optJSONArray("sequentials");
                if (sequentialsJsonArr.length() != 0) {
                    for (int k = 0;k < sequentialsJsonArr.length(); k++) {

                        // Each sequential at index k is read into its own SequentialsBean.
                        JSONObject sequentialsChapterJsonObject = sequentialsJsonArr.optJSONObject(k);
                        SequentialsBean seqBean = new SequentialsBean();
                        String seqBeanID = sequentialsChapterJsonObject.optString("id");
                        String seqBeanName = sequentialsChapterJsonObject.optString("display_name");
                        seqBean.setStrID(seqBeanID);
                        seqBean.setStrDisplayName(seqBeanName);

                        JSONArray typeArray = sequentialsChapterJsonObject.optJSONArray("type");
                        // "type" and "verticals" must be arrays on the sequential, or
                        // NullPointerException is thrown.
                        if (0 != typeArray.length()) {
                            // typeList and the verticals list are set only when their arrays are
                            // non-empty, so a sequential with empty arrays keeps the bean's
                            // default for these fields instead of an empty list.
                            ArrayList<String> typeList = new ArrayList<>();
                            for (int typeIndex = 0;typeIndex < typeArray.length(); typeIndex++) {
                                typeList.add(typeArray.optString(typeIndex));
                            }

                            seqBean.setTypeList(typeList);
                        }

                        JSONArray verticalsArray = sequentialsChapterJsonObject.optJSONArray("verticals");

                        if (0 != verticalsArray.length()) {
                            ArrayList<VerticalsBean> verticalsBeenList = new ArrayList<>();
                            for (int verticalIndex = 0; verticalIndex < verticalsArray.length(); verticalIndex++) {
                                JSONObject verticalsJsonObject = verticalsArray.optJSONObject(verticalIndex);
                                VerticalsBean verticalsBean = new VerticalsBean();
                                verticalsBean.setStrID(verticalsJsonObject.optString("id"));
                                verticalsBean.setStrDisplayName(verticalsJsonObject.optString("display_name"));

                                // Each vertical needs a "children" array here; unlike
                                // parserSequenceDetail there is no try around this block, so a
                                // missing one ends the whole outline parse.
                                JSONArray childrenArray = verticalsJsonObject.optJSONArray("children");
                                ArrayList<VerticalsChildrenBean> childrenBeenList = new ArrayList<>();

                                if (childrenArray.length() != 0) {
                                    for (int childIndex = 0; childIndex < childrenArray.length(); childIndex++) {

                                        // Each child carries video data (length, source, the two
                                        // track keys, and its id as the video id) plus optional
                                        // quizzes.
                                        VerticalsChildrenBean childrenBean = new VerticalsChildrenBean();
                                        JSONObject childrenJsonObject = childrenArray.optJSONObject(childIndex);
                                        childrenBean.setStrDisplayName(childrenJsonObject.optString("display_name"));
                                        childrenBean.setIntLength(childrenJsonObject.optInt("length"));
                                        childrenBean.setStrSource(childrenJsonObject.optString("source"));
                                        childrenBean.setStrTrackEN(childrenJsonObject.optString("track_en"));
                                        childrenBean.setStrVideoID(childrenJsonObject.optString("id"));
                                        childrenBean.setStrTrackZH(childrenJsonObject.optString("track_zh"));

                                        //处理题目的获取
                                        List<GetExerciseBean> mListTemp= new ArrayList<>(0);
                                        // Quizzes are optional: a missing "quizs" key leaves an
                                        // empty list. Each element goes through getJSONObject, so
                                        // a non-object entry throws JSONException, and each object
                                        // is converted by parserProblem.
                                        JSONArray quizzesArr = childrenJsonObject.optJSONArray("quizs");
                                        if (null != quizzesArr) {
                                            for (int arrIndex = 0; arrIndex < quizzesArr.length(); arrIndex++) {
                                                mListTemp.add(parserProblem(quizzesArr.getJSONObject(arrIndex)));
                                            }
                                        }
                                        childrenBean.setQuizs(mListTemp);

                                        childrenBeenList.add(childrenBean);
                                    }
                                }

                                verticalsBean.setVerticalsChildrenBeanList(childrenBeenList);
                                verticalsBeenList.add(verticalsBean);
                            }
                            seqBean.setVerticalsBeanList(verticalsBeenList);
                        }
                        sequentialsList.add(seqBean);
                    }
                }
                chapterSequenceListBean.setSequentialsBeanList(sequentialsList);
                sequenceListBeen.add(chapterSequenceListBean);
            }
        }

        callback.onSuccess(sequenceListBeen, requestID);
    }
    /**
     * 获取竖列模块中数据
     * @param strJson
     * @param callback
     * @param requestID
     * @throws ParserException
     * @throws JSONException
     */
    public void parserSequenceDetail(String strJson, VerticalsCallback callback, String requestID)
            throws ParserException, JSONException{

        // Parses the verticals of one sequence. "verticals" is required; for each vertical the id
        // and display name are always set, and its children and their quizzes are parsed inside a
        // try so that one bad vertical does not stop the others.
        JSONObject getVerticalsJsonObject = new JSONObject(strJson);

        JSONArray verticalsJson = getVerticalsJsonObject.getJSONArray("verticals");
        ArrayList<VerticalsBean> verticalsBeen = new ArrayList<>();

        if (verticalsJson.length() != 0) {
            for (int i = 0;i < verticalsJson.length(); i++) {
                JSONObject verticalsJsonObject = verticalsJson.optJSONObject(i);
                VerticalsBean verticalsBean = new VerticalsBean();
                verticalsBean.setStrID(verticalsJsonObject.optString("id"));
                verticalsBean.setStrDisplayName(verticalsJsonObject.optString("display_name"));

                JSONArray childrenArray;

                try {
                    childrenArray = verticalsJsonObject.optJSONArray("children");
                    ArrayList<VerticalsChildrenBean> childrenBeenList = new ArrayList<>();

                    // A missing "children" array makes this length call throw; the catch below
                    // then records null for this vertical's children, while an empty array gives
                    // an empty list, so callers can tell a failed vertical from an empty one.
                    if (childrenArray.length() != 0) {
                        for (int m = 0; m < childrenArray.length(); m++) {

                            VerticalsChildrenBean childrenBean = new VerticalsChildrenBean();
                            JSONObject childrenJsonObject = childrenArray.optJSONObject(m);
                            childrenBean.setStrDisplayName(childrenJsonObject.optString("display_name"));
                            childrenBean.setIntLength(childrenJsonObject.optInt("length"));
                            childrenBean.setStrSource(childrenJsonObject.optString("source"));
                            childrenBean.setStrTrackEN(childrenJsonObject.optString("track_en"));
                            childrenBean.setStrVideoID(childrenJsonObject.optString("id"));
                            childrenBean.setStrTrackZH(childrenJsonObject.optString("track_zh"));

                            //处理题目的获取
                            List<GetExerciseBean> mListTemp= new ArrayList<>(0);
                            JSONArray quizzesArr = childrenJsonObject.optJSONArray("quizs");
                            if (null != quizzesArr) {
                                for (int k = 0; k < quizzesArr.length(); k++) {
                                    mListTemp.add(parserProblem(quizzesArr.getJSONObject(k)));
                                }

                            }
                            childrenBean.setQuizs(mListTemp);

                            childrenBeenList.add(childrenBean);
                        }
                    }

                    verticalsBean.setVerticalsChildrenBeanList(childrenBeenList);
                } catch (Exception e) {
                    // Any failure inside the children block, whether a missing array or a quiz
                    // element that is not an object, discards the children parsed so far for this
                    // vertical and stores null.
                    verticalsBean.setVerticalsChildrenBeanList(null);
                }
                verticalsBeen.add(verticalsBean);
            }
        }

        callback.onSuccess(verticalsBeen, requestID);
    }

    /**获取开屏信息**/
    public void parserSplashData(String strJson, SplashCallback callback, String requestID)
            throws ParserException, JSONException{
        // Parses the splash screen settings. period, start, end and message are optional, but
        // "url" and "location" are read with getString and throw JSONException when missing, so a
        // body without them produces no callback.
        SplashDataBean splashDataBean = new SplashDataBean();

        JSONObject splashJSONObject = new JSONObject(strJson);

        // The display period is read as a long, 0 when absent.
        long lShowPeriod = splashJSONObject.optLong("period");
        String strEndTime = splashJSONObject.optString("end");
        String strStartTime = splashJSONObject.optString("start");
        String strDescription = splashJSONObject.optString("message");

        String strUrl = splashJSONObject.getString("url");

        String strLocation = splashJSONObject.getString("location");

        splashDataBean.setlShowPeriod(lShowPeriod);
        splashDataBean.setEndTime(strEndTime);
        splashDataBean.setStartTime(strStartTime);
        splashDataBean.setStrDescription(strDescription);
        splashDataBean.setStrUrl(strUrl);
        splashDataBean.setStrLocation(strLocation);
        callback.onSuccess(splashDataBean, requestID);
    }

    /**
     * 关注/取消关注课程
     * @param result
     * @param requestID
     * @throws ParserException
     * @throws JSONException
     */
    public void parserCourseFollow(String result, CollectCallback callback, String requestID)
            throws ParserException, JSONException {
        // Reports the "status" text from a follow or unfollow call; a missing key gives an empty
        // string.
        JSONObject root =new JSONObject(result);
        String status = root.optString("status");
        callback.onSuccess(status, requestID);
    }

    /**获取所有的课程更新数据**/
    public void parserAllCourseUpdateData(String strJson, AllCourseUpdateCallback callback)
            throws ParserException, JSONException{
        // Parses update notices for all courses. Unlike most parsers it takes no request id, and
        // the callback receives only the list. "updates" is required; each entry's id is read as a
        // string here, whereas parserCourseUpdateData reads the same key as an integer.
        ArrayList<GetAllCourseUpdatesDataBean> updatesDataBeen = new ArrayList<>();

        JSONObject updatesJSONObject = new JSONObject(strJson);
        JSONArray updatesJSONArray = updatesJSONObject.getJSONArray("updates");
        if (updatesJSONArray.length() != 0) {
            for (int i = 0;i < updatesJSONArray.length(); i++) {
                JSONObject getAllCourseUpdatesJSONObject = updatesJSONArray.optJSONObject(i);
                GetAllCourseUpdatesDataBean getAllCourseUpdatesData = new GetAllCourseUpdatesDataBean();
                getAllCourseUpdatesData.setStrID(getAllCourseUpdatesJSONObject.optString("id"));
                getAllCourseUpdatesData.setStrCourseID(getAllCourseUpdatesJSONObject.optString("course_id"));
                getAllCourseUpdatesData.setStrDate(getAllCourseUpdatesJSONObject.optString("date"));
                getAllCourseUpdatesData.setStrContent(getAllCourseUpdatesJSONObject.optString("content"));

                updatesDataBeen.add(getAllCourseUpdatesData);
            }
        }

        callback.onSuccess(updatesDataBeen);
    }

    /**获取首页热门课程、推荐课程数据**/
    public void parserFragmentHotData(String strJson, FragmentHotCallback callback, String requestID)
            throws ParserException, JSONException{

        // parserFragmentHotData, parserCourseFragmentData and parserSelfpaceListData all delegate
        // to parserFragmentData, so the three endpoints produce identical FragmentHotDataBean
        // lists and differ only in the callback type.
        ArrayList<FragmentHotDataBean> fragmentHotDataBeen = parserFragmentData(strJson);

        callback.onSuccess(fragmentHotDataBeen, requestID);
    }

    /**获取课程列表--推荐课程数据**/
    public void parserCourseFragmentData(String strJson, CourseFragmentCallback callback, String requestID)
            throws ParserException, JSONException{

        // Same parse as parserFragmentHotData, reported through CourseFragmentCallback.
        ArrayList<FragmentHotDataBean> fragmentCourseDataBeen = parserFragmentData(strJson);
        callback.onSuccess(fragmentCourseDataBeen, requestID);
    }

    /**
     * Shared fragment mapping: "fragments" is required, and each element becomes a
     * FragmentHotDataBean with ids, titles, images, position numbers, difficulty, value, view
     * count and web address. An empty array gives an empty list.
     */
    private ArrayList<FragmentHotDataBean> parserFragmentData(String strJson)
            throws ParserException, JSONException{
        ArrayList<FragmentHotDataBean> fragmentHotDataBeen = new ArrayList<>();

        JSONObject getHotJSONObject = new JSONObject(strJson);
        JSONArray getHotJSONArray = getHotJSONObject.getJSONArray("fragments");
        if (getHotJSONArray.length() != 0) {
            for (int i = 0;i < getHotJSONArray.length(); i++) {
                JSONObject hotJSONObject = getHotJSONArray.optJSONObject(i);
                FragmentHotDataBean fragmentHotDataBean = new FragmentHotDataBean();
                fragmentHotDataBean.setStrID(hotJSONObject.optString("id"));
                fragmentHotDataBean.setStrTitle(hotJSONObject.optString("title"));
                fragmentHotDataBean.setStrDescription(hotJSONObject.optString("description"));
                fragmentHotDataBean.setStrCoverImageUrl(hotJSONObject.optString("cover_image"));
                fragmentHotDataBean.setStrProvider(hotJSONObject.optString("provider"));
                fragmentHotDataBean.setStrCourseID(hotJSONObject.optString("course_id"));
                fragmentHotDataBean.setStrBlockID(hotJSONObject.optString("block_id"));
                fragmentHotDataBean.setStrLocation(hotJSONObject.optString("location"));
                fragmentHotDataBean.setIntChapterNum(hotJSONObject.optInt("chapter_num"));
                fragmentHotDataBean.setIntSequentialNum(hotJSONObject.optInt("sequential_num"));
                fragmentHotDataBean.setIntDifficulty(hotJSONObject.optInt("difficulty"));
                fragmentHotDataBean.setIntValue(hotJSONObject.optInt("value"));
                fragmentHotDataBean.setIntViewNum(hotJSONObject.optInt("view_number"));
                fragmentHotDataBean.setStrWebAddress(hotJSONObject.optString("web_address"));
                fragmentHotDataBean.setStrHomeTitle(hotJSONObject.optString("home_title"));
                fragmentHotDataBean.setStrHomeCover(hotJSONObject.optString("home_cover_image"));
                // The key "video_ccsource" feeds the video CC id field.
                fragmentHotDataBean.setStrVideoCCID(hotJSONObject.optString("video_ccsource"));
                fragmentHotDataBean.setStrCourseName(hotJSONObject.optString("course_name"));

                fragmentHotDataBeen.add(fragmentHotDataBean);

            }
        }

        return fragmentHotDataBeen;
    }

    /**获取oauth账户绑定状态**/
    public void parserGetOauthAccountStatusData(String strJson, OauthAccountStatusCallback callback)
            throws ParserException, JSONException{
        // Builds a map of linked-account status keyed by provider name. The "status" object is
        // required, and each of the seven fixed keys read below must be present inside it, since
        // the helper uses getJSONObject; one missing key throws JSONException and no callback is
        // made.
        HashMap<String, OauthAccountStatusDataBean> oauthStatusHashMap = new HashMap<>();

        JSONObject getOauthADStatusJSONObject = new JSONObject(strJson);
        JSONObject getOauthADStatusJSONObjectTmp =  getOauthADStatusJSONObject.getJSONObject("status");

        // Keys are read in a fixed order and each becomes the map key unchanged; a provider the
        // server adds beyond these seven is ignored.
        oauthStatusJsonToMap(oauthStatusHashMap, getOauthADStatusJSONObjectTmp, "qq");
        oauthStatusJsonToMap(oauthStatusHashMap, getOauthADStatusJSONObjectTmp, "weibo");
        oauthStatusJsonToMap(oauthStatusHashMap, getOauthADStatusJSONObjectTmp, "renren");
        oauthStatusJsonToMap(oauthStatusHashMap, getOauthADStatusJSONObjectTmp, "douban-oauth2");
        oauthStatusJsonToMap(oauthStatusHashMap, getOauthADStatusJSONObjectTmp, "weixin");
        oauthStatusJsonToMap(oauthStatusHashMap, getOauthADStatusJSONObjectTmp, "baidu");
        oauthStatusJsonToMap(oauthStatusHashMap, getOauthADStatusJSONObjectTmp, "weixinapp");

        /**can_unbind字段判断是否可以解绑账号**/
        boolean bCanUnbind = getOauthADStatusJSONObject.getBoolean("can_unbind");

        // "can_unbind" is read from the root object, not from "status", with getBoolean, so it is
        // required as well; without it JSONException is thrown before the callback.
        callback.onSuccess(bCanUnbind, oauthStatusHashMap);
    }

    /**
     * Parses the last watched video record. Null or empty text reports an empty
     * RecentVideoRecordBean instead of throwing, so callers get a bean either way; otherwise ids,
     * names, start time and the saved playback position are read as strings.
     */
    public void parserRecentVideoRecord(String result, RecentVideoCallback callback) throws ParserException, JSONException {
        RecentVideoRecordBean recentVideo = new RecentVideoRecordBean();
        if (TextUtils.isEmpty(result)) {
            callback.onSuccess(recentVideo);
        } else {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject == null) {
                callback.onSuccess(recentVideo);
            } else {
                recentVideo.setChapterId(jsonObject.optString("chapter_id"));
                recentVideo.setCourseId(jsonObject.optString("course_id"));
                recentVideo.setChapterName(jsonObject.optString("display_name"));
                recentVideo.setCourseName(jsonObject.optString("course_name"));
                recentVideo.setSequentialId(jsonObject.optString("sequential_id"));
                recentVideo.setStartTime(jsonObject.optString("start_time"));
                recentVideo.setVerticalId(jsonObject.optString("vertical_id"));
                recentVideo.setVideoId(jsonObject.optString("video_id"));
                // The saved position is kept as the text from "saved_video_position"; no numeric
                // conversion is done here.
                recentVideo.setVideoPosition(jsonObject.optString("saved_video_position"));
                callback.onSuccess(recentVideo);
            }
        }
    }

    //填充Map对象内容
    private void oauthStatusJsonToMap(HashMap<String, OauthAccountStatusDataBean> oauthStatusHashMap, JSONObject getOauthADStatusJSONObject, String key)
            throws JSONException {
        // Reads one provider entry with getJSONObject, so a missing entry throws; inside it,
        // "bind" defaults to false and "name" to an empty string. A repeated key would overwrite
        // the earlier map entry, though the caller passes seven distinct keys.
        JSONObject getOauthADStatusJSONObjectTmp;
        getOauthADStatusJSONObjectTmp = getOauthADStatusJSONObject.getJSONObject(key);
        boolean bBind= getOauthADStatusJSONObjectTmp.optBoolean("bind");
        String strName = getOauthADStatusJSONObjectTmp.optString("name");
        OauthAccountStatusDataBean oauthAccountStatusDataBean = new OauthAccountStatusDataBean();
        oauthAccountStatusDataBean.setBoolIsBind(bBind);
        oauthAccountStatusDataBean.setStrName(strName);
        oauthStatusHashMap.put(key, oauthAccountStatusDataBean);
    }
    /**
     * Parses recommended self-paced courses grouped by category. "categories" is required and each
     * element must be an object, since getJSONObject throws otherwise; each category gets its id,
     * parent id, name, cover and a course block.
     */
    public void parserGetSelfPacedRecommend(String strJson, SelfPacedRecommendCallback callback, String requestID) throws ParserException, JSONException {
        GetSelfPacedRecommendBean selfPacedRecommendBean = new GetSelfPacedRecommendBean();
        List<GetSelfPacedCategoriesCoursesBean> getSelfPacedCategoriesCoursesBeanList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(strJson);
        selfPacedRecommendBean.setIntTotal(jsonObject.optInt("total"));
        JSONArray categoriesJsonArray = jsonObject.getJSONArray("categories");
        for (int i = 0;i < categoriesJsonArray.length(); i++) {
            JSONObject categoriesJsonObject = categoriesJsonArray.getJSONObject(i);
            GetSelfPacedCategoriesCoursesBean getSelfPacedCategoriesCoursesBean = new GetSelfPacedCategoriesCoursesBean();
            getSelfPacedCategoriesCoursesBean.setIntID(categoriesJsonObject.optInt("id"));
            getSelfPacedCategoriesCoursesBean.setIntParentID(categoriesJsonObject.optInt("parent_id"));
            getSelfPacedCategoriesCoursesBean.setStrName(categoriesJsonObject.optString("name"));
            getSelfPacedCategoriesCoursesBean.setStrCoverImage(categoriesJsonObject.optString("cover_image"));
            JSONObject courseJsonObject = categoriesJsonObject.optJSONObject("course");

            // The "course" block is optional. When present its total and "recommend" array are
            // used; when absent the total is 0 and parserAllCourseData(null) gives an empty list,
            // so every category bean ends up with a non-null course list.
            if(courseJsonObject != null)
            {
                getSelfPacedCategoriesCoursesBean.setIntTotal(courseJsonObject.optInt("total"));
                JSONArray courseJsonArray = courseJsonObject.optJSONArray("recommend");
                getSelfPacedCategoriesCoursesBean.setListCourses(parserAllCourseData(courseJsonArray));
            }
            else
            {
                getSelfPacedCategoriesCoursesBean.setIntTotal(0);
                getSelfPacedCategoriesCoursesBean.setListCourses(parserAllCourseData(null));
            }
            getSelfPacedCategoriesCoursesBeanList.add(getSelfPacedCategoriesCoursesBean);
        }

        selfPacedRecommendBean.setListRecommendCourses(getSelfPacedCategoriesCoursesBeanList);
        callback.onSuccess(selfPacedRecommendBean, requestID);
    }

    /**
     * Parses the full course catalogue into a GetAllCoursesBean. "total" is reported as sent and
     * "courses" is required; each course needs a payment_type array, while its categories are
     * optional. An empty array delivers the bean without a course list set.
     */
    public void parserGetAllCoursesData(String strJson, AllCoursesCallback callback, String requestID) throws ParserException, JSONException {

        GetAllCoursesBean getAllCoursesBean = new GetAllCoursesBean();
        ArrayList<GetAllCoursesDataBean> getAllCoursesDataBeenList = new ArrayList<>();
        JSONObject getAllCoursesJSONObject = new JSONObject(strJson);
        getAllCoursesBean.setIntTotal(getAllCoursesJSONObject.optInt("total"));
        JSONArray getAllCoursesJSONArray = getAllCoursesJSONObject.getJSONArray("courses");
        if (getAllCoursesJSONArray.length() == 0) {
            callback.onSuccess(getAllCoursesBean, requestID);
        }
        else {
            for (int i = 0;i < getAllCoursesJSONArray.length(); i++) {
                JSONObject getAllCoursesDataJSONObject = getAllCoursesJSONArray.optJSONObject(i);
                GetAllCoursesDataBean getAllCoursesDataBean = new GetAllCoursesDataBean();
                getAllCoursesDataBean.setStrCoursesID(getAllCoursesDataJSONObject.optString("id"));
                getAllCoursesDataBean.setStrORG(getAllCoursesDataJSONObject.optString("org"));
                getAllCoursesDataBean.setStrCourseNum(getAllCoursesDataJSONObject.optString("course_num"));
                getAllCoursesDataBean.setStrName(getAllCoursesDataJSONObject.optString("name"));
                getAllCoursesDataBean.setIntSerialiaed(getAllCoursesDataJSONObject.optInt("serialized"));
                getAllCoursesDataBean.setStrOwner(getAllCoursesDataJSONObject.optString("owner"));
                getAllCoursesDataBean.setStrStartTime(getAllCoursesDataJSONObject.optString("start"));
                getAllCoursesDataBean.setStrEndTime(getAllCoursesDataJSONObject.optString("end"));
                getAllCoursesDataBean.setStrEnrollmentStartTime(getAllCoursesDataJSONObject.optString("enrollment_start"));
                getAllCoursesDataBean.setStrEnrollmentEndTime(getAllCoursesDataJSONObject.optString("enrollment_end"));
                getAllCoursesDataBean.setStrThumbnail(getAllCoursesDataJSONObject.optString("thumbnail"));
                getAllCoursesDataBean.setStrBigThumbnail(getAllCoursesDataJSONObject.optString("thumbnail_1080x600"));
                getAllCoursesDataBean.setStrEnrollStatus(getAllCoursesDataJSONObject.optString("enroll_status"));
                getAllCoursesDataBean.setStrOrgName(getAllCoursesDataJSONObject.optString("org_name"));
                getAllCoursesDataBean.setIntEnrollments(getAllCoursesDataJSONObject.optInt("enrollments"));
                getAllCoursesDataBean.setStrCourseStartStatus(getAllCoursesDataJSONObject.optString("course_start_status"));
                getAllCoursesDataBean.setIntChapterNum(getAllCoursesDataJSONObject.optInt("chapter_num"));

                JSONArray paymentJsonArray = getAllCoursesDataJSONObject.optJSONArray("payment_type");
                ArrayList<String> arrayList = new ArrayList<>();
                if (paymentJsonArray.length() != 0) {
                    for (int j = 0; j < paymentJsonArray.length(); j++) {
                        arrayList.add(paymentJsonArray.optString(j));
                    }
                }
                getAllCoursesDataBean.setArrayPaymentType(arrayList);

                // Categories are optional: missing or empty gives an empty list. Each entry keeps
                // an integer id, a name and the parent id as text.
                JSONArray categoriesJSONArray = getAllCoursesDataJSONObject.optJSONArray("categories");
                ArrayList<CoursesCategoryDataBean> coursesCategoryList = new ArrayList<>();

                if ((categoriesJSONArray != null)&&(categoriesJSONArray.length() != 0)) {
                    for (int k = 0;k < categoriesJSONArray.length(); k++) {
                        CoursesCategoryDataBean coursesCategoryDataBean = new CoursesCategoryDataBean();

                        JSONObject categoriesJSONObject = categoriesJSONArray.optJSONObject(k);
                        coursesCategoryDataBean.setIntCategoryID(categoriesJSONObject.optInt("id"));
                        coursesCategoryDataBean.setStrCategoryName(categoriesJSONObject.optString("name"));
                        coursesCategoryDataBean.setStrParentID(categoriesJSONObject.optString("parent_id"));

                        coursesCategoryList.add(coursesCategoryDataBean);
                    }
                }

                getAllCoursesDataBean.setCategoriesList(coursesCategoryList);

                getAllCoursesDataBean.setIntCourseType(getAllCoursesDataJSONObject.optInt("course_type"));
                /**标签显示**/
                getAllCoursesDataBean.setStrTagShow(getAllCoursesDataJSONObject.optString("tag_to_show"));
                getAllCoursesDataBean.setStrOriginUrl(getAllCoursesDataJSONObject.optString("original_url"));

                /**证书课程分类**/
                getAllCoursesDataBean.setHasVerifyMode(getAllCoursesDataJSONObject.optBoolean("has_verified_mode"));

                getAllCoursesDataBean.setVerifyActive(getAllCoursesDataJSONObject.optBoolean("verified_active"));

                getAllCoursesDataBean.setStrCourseModes(getAllCoursesDataJSONObject.optString("course_modes"));

                // The mapping in this loop matches parserAllCourseData and, apart from payment
                // types, parserCategoryFilterCourses; course field changes need to be carried to
                // all three.
                getAllCoursesDataBeenList.add(getAllCoursesDataBean);

                getAllCoursesBean.setGetAllCoursesDataBean(getAllCoursesDataBeenList);
            }
            callback.onSuccess(getAllCoursesBean, requestID);
        }
    }

    /**
     * 分类课程列表请求返回的数据
     * @param strJson
     * @param callback
     * @param requestID
     * @throws ParserException
     * @throws JSONException
     */
    public void parserCategoryFilterCourses(String strJson, CategoryFilterCoursesCallback callback, String requestID)
            throws ParserException, JSONException{

        // Parses one category's filtered courses into GetAllCoursesDataBean entries with "total"
        // reported as sent. Unlike parserGetAllCoursesData and parserAllCourseData, this mapping
        // reads no payment_type, so the payment list setter is not called here and no course needs
        // that key.
        ArrayList<GetAllCoursesDataBean> coursesList = new ArrayList<>();

        JSONObject coursesJsonObject = new JSONObject(strJson);

        int intTotal = coursesJsonObject.optInt("total");

        JSONArray coursesJsonArray = coursesJsonObject.getJSONArray("courses");
        if (coursesJsonArray.length() == 0) {
            callback.onSuccess(intTotal, coursesList, requestID);
        }
        else {
            for (int i = 0;i < coursesJsonArray.length(); i++) {
                JSONObject courseJsonObject = coursesJsonArray.optJSONObject(i);
                GetAllCoursesDataBean getAllCoursesDataBean = new GetAllCoursesDataBean();
                getAllCoursesDataBean.setStrCoursesID(courseJsonObject.optString("id"));
                getAllCoursesDataBean.setStrORG(courseJsonObject.optString("org"));
                getAllCoursesDataBean.setStrCourseNum(courseJsonObject.optString("course_num"));
                getAllCoursesDataBean.setStrName(courseJsonObject.optString("name"));
                getAllCoursesDataBean.setIntSerialiaed(courseJsonObject.optInt("serialized"));
                getAllCoursesDataBean.setStrOwner(courseJsonObject.optString("owner"));
                getAllCoursesDataBean.setStrStartTime(courseJsonObject.optString("start"));
                getAllCoursesDataBean.setStrEndTime(courseJsonObject.optString("end"));
                getAllCoursesDataBean.setStrEnrollmentStartTime(courseJsonObject.optString("enrollment_start"));
                getAllCoursesDataBean.setStrEnrollmentEndTime(courseJsonObject.optString("enrollment_end"));
                getAllCoursesDataBean.setStrThumbnail(courseJsonObject.optString("thumbnail"));
                getAllCoursesDataBean.setStrBigThumbnail(courseJsonObject.optString("thumbnail_1080x600"));
                getAllCoursesDataBean.setStrEnrollStatus(courseJsonObject.optString("enroll_status"));
                getAllCoursesDataBean.setStrOrgName(courseJsonObject.optString("org_name"));
                getAllCoursesDataBean.setIntEnrollments(courseJsonObject.optInt("enrollments"));
                getAllCoursesDataBean.setStrCourseStartStatus(courseJsonObject.optString("course_start_status"));

                getAllCoursesDataBean.setIntChapterNum(courseJsonObject.optInt("chapter_num"));

                JSONArray categoriesJSONArray = courseJsonObject.optJSONArray("categories");
                ArrayList<CoursesCategoryDataBean> coursesCategoryList = new ArrayList<>();
                if ((categoriesJSONArray != null)&&(categoriesJSONArray.length() != 0)) {
                    for (int k = 0;k < categoriesJSONArray.length(); k++) {
                        CoursesCategoryDataBean coursesCategoryDataBean = new CoursesCategoryDataBean();
                        JSONObject categoriesJSONObject = categoriesJSONArray.optJSONObject(k);
                        coursesCategoryDataBean.setIntCategoryID(categoriesJSONObject.optInt("id"));
                        coursesCategoryDataBean.setStrCategoryName(categoriesJSONObject.optString("name"));
                        coursesCategoryDataBean.setStrParentID(categoriesJSONObject.optString("parent_id"));
                        coursesCategoryList.add(coursesCategoryDataBean);
                    }
                }
                getAllCoursesDataBean.setCategoriesList(coursesCategoryList);

                getAllCoursesDataBean.setIntCourseType(courseJsonObject.optInt("course_type"));
                /**标签显示**/
                getAllCoursesDataBean.setStrTagShow(courseJsonObject.optString("tag_to_show"));
                getAllCoursesDataBean.setStrOriginUrl(courseJsonObject.optString("original_url"));
                /**证书课程分类**/
                getAllCoursesDataBean.setHasVerifyMode(courseJsonObject.optBoolean("has_verified_mode"));

                getAllCoursesDataBean.setVerifyActive(courseJsonObject.optBoolean("verified_active"));

                getAllCoursesDataBean.setStrCourseModes(courseJsonObject.optString("course_modes"));

                coursesList.add(getAllCoursesDataBean);
            }
            callback.onSuccess(intTotal, coursesList, requestID);
        }
    }

    /**
     * Parses home banners. "banners" is required, and each banner gets its name, introduction,
     * image, type, location and message.
     */
    public void parserGetBannersData(String strJson, BannerListCallback callback, String requestID)
            throws ParserException, JSONException{
        ArrayList<GetBannerListDataBean> getBannerBeanList = new ArrayList<>();

        JSONObject getBannersJSONObject = new JSONObject(strJson);

        JSONArray getBannersJSONArray = getBannersJSONObject.getJSONArray("banners");
        if (getBannersJSONArray.length() == 0) {
            callback.onBannersSuccess(getBannerBeanList, requestID);
        }
        else {
            for (int i = 0;i < getBannersJSONArray.length(); i++) {
                JSONObject getBannersDataJSONObject = getBannersJSONArray.optJSONObject(i);
                GetBannerListDataBean getBannerListDataBean = new GetBannerListDataBean();
                getBannerListDataBean.setStrName(getBannersDataJSONObject.optString("name"));
                getBannerListDataBean.setStrIntroduction(getBannersDataJSONObject.optString("introduction"));
                // Image choice: "image_alter" is preferred and "image" is used only when it is
                // empty or missing; {"image_alter":"","image":"b.png"} gives b.png, and
                // {"image_alter":"a.png","image":"b.png"} gives a.png.
                String imageAlterStr = getBannersDataJSONObject.optString("image_alter");
                String tempImage = imageAlterStr;
                if (TextUtils.isEmpty(imageAlterStr)) {
                    tempImage = getBannersDataJSONObject.optString("image");
                }
                getBannerListDataBean.setStrImgUrl(tempImage);
                getBannerListDataBean.setStrType(getBannersDataJSONObject.optString("type"));
                getBannerListDataBean.setStrLocation(getBannersDataJSONObject.optString("location"));
                getBannerListDataBean.setStrMessage(getBannersDataJSONObject.optString("message"));

                getBannerBeanList.add(getBannerListDataBean);
            }
            callback.onBannersSuccess(getBannerBeanList, requestID);
        }
    }

    /**
     * Parses live broadcast entries from a required "result" array into LiveCastBean objects with
     * id, name, image, location and display order; an empty array reports an empty list.
     */
    public void parserGetLiveCast(String strJson, LiveCastCallback callback, String requestID)
            throws ParserException, JSONException{
        ArrayList<LiveCastBean> liveCastBeanList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(strJson);
        JSONArray livesJsonArray = jsonObject.getJSONArray("result");
        if (livesJsonArray.length() == 0) {
            callback.onSuccess(liveCastBeanList, requestID);
        }
        else {
            for (int i = 0;i < livesJsonArray.length(); i++) {
                JSONObject liveJsonObject = livesJsonArray.optJSONObject(i);
                LiveCastBean liveCastBean = new LiveCastBean();
                liveCastBean.setId(liveJsonObject.optInt("id"));
                liveCastBean.setName(liveJsonObject.optString("name"));
                liveCastBean.setImageUrl(liveJsonObject.optString("image"));
                liveCastBean.setLocation(liveJsonObject.optString("location"));
                liveCastBean.setDisplayOrder(liveJsonObject.optInt("display_order"));
                liveCastBeanList.add(liveCastBean);
            }
            callback.onSuccess(liveCastBeanList, requestID);
        }
    }

    /**
     * Third user of parserFragmentData, reported through KnowledgeListCallback.
     */
    public void parserSelfpaceListData(String strJson, KnowledgeListCallback callback, String requestID)
            throws ParserException, JSONException		{

        ArrayList<FragmentHotDataBean> fragmentHotDataBeen = parserFragmentData(strJson);
        callback.onSuccess(fragmentHotDataBeen, requestID);

    }

    /**获取一门课程的所有更新数据**/
    public void parserCourseUpdateData(String strJson, CourseUpdateCallback callback, String requestID)
            throws ParserException, JSONException{
        // Parses the updates of one course into GetCourseUpdateDataBean entries; "updates" is
        // required and the id is read as an integer, 0 if missing or non-numeric.
        ArrayList<GetCourseUpdateDataBean> allCoursesUpdatesDataBeen = new ArrayList<>();

        JSONObject courseUpdatesJSONObject = new JSONObject(strJson);
        JSONArray coureUpdatesJSONArray = courseUpdatesJSONObject.getJSONArray("updates");
        if (coureUpdatesJSONArray.length() != 0) {
            for (int i = 0;i < coureUpdatesJSONArray.length(); i++) {
                JSONObject updatesJSONObject = coureUpdatesJSONArray.optJSONObject(i);
                GetCourseUpdateDataBean getOneCourseUpdatesDataBean = new GetCourseUpdateDataBean();
                getOneCourseUpdatesDataBean.setIntID(updatesJSONObject.optInt("id"));
                getOneCourseUpdatesDataBean.setStrCourseID(updatesJSONObject.optString("course_id"));
                getOneCourseUpdatesDataBean.setStrDate(updatesJSONObject.optString("date"));
                getOneCourseUpdatesDataBean.setStrContent(updatesJSONObject.optString("content"));

                allCoursesUpdatesDataBeen.add(getOneCourseUpdatesDataBean);
            }
        }

        callback.onSuccess(allCoursesUpdatesDataBeen, requestID);
    }

    /**
     * Parses a course's score summary: exam and homework points gained and available, course and
     * pass points, the passed flag, then a per-chapter, per-sequential breakdown. "chapters" is
     * optional; when missing or empty the chapter setter is not called at all.
     */
    public void parserCourseExamsData(String strJson, CourseExamsCallback callback, String requestID)
            throws ParserException, JSONException{
        JSONObject courseExamsJsonObject = new JSONObject(strJson);
        GetCourseExamsDataBean getCourseExamsDataBean = new GetCourseExamsDataBean();
        getCourseExamsDataBean.setExam_gained_point(courseExamsJsonObject.optInt("exam_gained_point"));
        getCourseExamsDataBean.setHomework_gained_point(courseExamsJsonObject.optInt("homework_gained_point"));
        getCourseExamsDataBean.setIs_passed(courseExamsJsonObject.optBoolean("is_passed"));
        getCourseExamsDataBean.setExam_total_point(courseExamsJsonObject.optInt("exam_total_point"));
        getCourseExamsDataBean.setHomework_total_point(courseExamsJsonObject.optInt("homework_total_point"));
        getCourseExamsDataBean.setCourse_point(courseExamsJsonObject.optInt("course_point"));
        getCourseExamsDataBean.setPassed_point(courseExamsJsonObject.optInt("passed_point"));
        JSONArray chaptersArray = courseExamsJsonObject.optJSONArray("chapters");

        if (chaptersArray != null && chaptersArray.length() != 0) {
            ArrayList<GetCourseExamsDataBean.ChaptersBean> chaptersBeanList = new ArrayList<>();
            for (int i = 0 ;i < chaptersArray.length(); i++) {
                JSONObject chaptersJsonObject = chaptersArray.optJSONObject(i);
                GetCourseExamsDataBean.ChaptersBean chaptersBean = new GetCourseExamsDataBean.ChaptersBean();
                chaptersBean.setDisplay_name(chaptersJsonObject.optString("display_name"));
                chaptersBean.setId(chaptersJsonObject.optString("id"));
                JSONArray sequentialsArray = chaptersJsonObject.optJSONArray("sequentials");

                // Within a chapter, "sequentials" must be an array because its length is read
                // without a null check; an empty one leaves the chapter's sequential list unset
                // rather than empty.
                if (sequentialsArray.length() != 0) {
                    ArrayList<GetCourseExamsDataBean.ChaptersBean.SequentialsBean> sequentialsBeanList = new ArrayList<>();
                    for (int j = 0 ;j < sequentialsArray.length(); j++) {
                        JSONObject sequentialsJsonObject = sequentialsArray.optJSONObject(j);
                        GetCourseExamsDataBean.ChaptersBean.SequentialsBean sequentialsBean = new GetCourseExamsDataBean.ChaptersBean.SequentialsBean();
                        sequentialsBean.setDisplay_name(sequentialsJsonObject.optString("display_name"));
                        sequentialsBean.setTotal_point(sequentialsJsonObject.optInt("total_point"));
                        // has_problem and has_submitted default to false, and the points to 0,
                        // when absent.
                        sequentialsBean.setHas_problem(sequentialsJsonObject.optBoolean("has_problem"));
                        sequentialsBean.setDue_time(sequentialsJsonObject.optString("due_time"));
                        sequentialsBean.setGained_point(sequentialsJsonObject.optInt("gained_point"));
                        sequentialsBean.setId(sequentialsJsonObject.optString("id"));
                        sequentialsBean.setHas_submitted(sequentialsJsonObject.optBoolean("has_submitted"));
                        sequentialsBeanList.add(sequentialsBean);
                    }
                    chaptersBean.setSequentials(sequentialsBeanList);
                }
                chaptersBeanList.add(chaptersBean);
            }

            getCourseExamsDataBean.setChapters(chaptersBeanList);
        }

        callback.onSuccess(getCourseExamsDataBean, requestID);
    }

    /**
     * Parses knowledge-map tags from a required "tags" array into name, level and course id; an
     * empty array reports an empty list.
     */
    public void parserKnowledgemapTagList(String strJson, KnowledgemapTagListCallback callback, String requestID)
            throws ParserException, JSONException{
        ArrayList<GetKnowledgemapTagListBean> knowledgemapTagListDataBeen = new ArrayList<>();
        JSONObject knowledgemapTagListJSONObject = new JSONObject(strJson);
        JSONArray knowledgemapTagsJSONArray = knowledgemapTagListJSONObject.getJSONArray("tags");

        if (knowledgemapTagsJSONArray.length() == 0) {
            callback.onSuccess(knowledgemapTagListDataBeen, requestID);
        }
        else {
            for (int i = 0;i < knowledgemapTagsJSONArray.length(); i++) {
                JSONObject knowledgemapTagsJSONObject = knowledgemapTagsJSONArray.optJSONObject(i);
                GetKnowledgemapTagListBean knowledgemapTagListDataBean = new GetKnowledgemapTagListBean();
                knowledgemapTagListDataBean.setStrTagName(knowledgemapTagsJSONObject.optString("name"));
                knowledgemapTagListDataBean.setStrLevel(knowledgemapTagsJSONObject.optString("level"));
                knowledgemapTagListDataBean.setStrCourseID(knowledgemapTagsJSONObject.optString("course_id"));

                knowledgemapTagListDataBeen.add(knowledgemapTagListDataBean);
            }

            callback.onSuccess(knowledgemapTagListDataBeen, requestID);
        }
    }

    /**
     * 视频播放取url
     * @param strJson
     * @param callback
     * @param requestID
     */
    public void parserVideoUrl(String strJson, VideoUrlCallback callback, String requestID)
            throws ParserException, JSONException{
        // Collects the playable source URLs from a required "sources" array, taking each element
        // as a string in order, and reports them through the callback. The overload below performs
        // the same parse but returns the list.
        ArrayList<String> strVideoList = new ArrayList<>();
        JSONObject videoUrlJsonObject = new JSONObject(strJson);
        JSONArray strListJson = videoUrlJsonObject.getJSONArray("sources");
        if (strListJson.length() == 0) {
            callback.onSuccess(strVideoList, requestID);
        }
        else {
            for (int i = 0; i < strListJson.length(); i++) {
                String videoUrl = strListJson.optString(i);
                strVideoList.add(videoUrl);
            }
            callback.onSuccess(strVideoList, requestID);
        }
    }

    /**
     * 视频播放取url
     * @param strJson
     * @param requestID
     */
    public List<String> parserVideoUrl(String strJson, String requestID)
            throws ParserException, JSONException{
        List<String> strVideoList = new ArrayList<>();
        JSONObject videoUrlJsonObject = new JSONObject(strJson);
        // A missing "sources" key throws JSONException; an empty one returns an empty list.
        JSONArray strListJson = videoUrlJsonObject.getJSONArray("sources");
        if (strListJson.length() != 0) {
            for (int i = 0; i < strListJson.length(); i++) {
                String videoUrl = strListJson.optString(i);
                strVideoList.add(videoUrl);
            }
        }
        return strVideoList;
    }

    /**获取知识图谱数据**/
    public void parserKnowledgemapCoursesData(String strJson, KnowledgemapCoursesCallback callback, String requestID)
            throws ParserException, JSONException{

        // Parses the courses of a knowledge map into a GetKnowledgemapCoursesDataBean with the
        // total as sent. "courses" is required; when it is empty the bean is delivered without its
        // course list set.
        GetKnowledgemapCoursesDataBean getKnowledgemapCoursesDataBean = new GetKnowledgemapCoursesDataBean();
        ArrayList<KnowledgemapCoursesBean> knowledgemapCoursesDataBeen = new ArrayList<>();
        JSONObject knowledgemapCoursesJSONObject = new JSONObject(strJson);

        getKnowledgemapCoursesDataBean.setIntTotal(knowledgemapCoursesJSONObject.optInt("total"));

        JSONArray knowledgemapCoursesJSONArray = knowledgemapCoursesJSONObject.getJSONArray("courses");
        if (knowledgemapCoursesJSONArray.length() == 0) {
            callback.onSuccess(getKnowledgemapCoursesDataBean, requestID);
        }
        else {
            for (int i = 0;i < knowledgemapCoursesJSONArray.length(); i++) {
                JSONObject courseInfoJSONObject = knowledgemapCoursesJSONArray.optJSONObject(i);
                KnowledgemapCoursesBean knowledgemapCoursesDataBean = new KnowledgemapCoursesBean();
                knowledgemapCoursesDataBean.setStrCourseID(courseInfoJSONObject.optString("id"));
                knowledgemapCoursesDataBean.setStrOrg(courseInfoJSONObject.optString("org"));
                knowledgemapCoursesDataBean.setStrCourseNum(courseInfoJSONObject.optString("course_num"));
                knowledgemapCoursesDataBean.setStrCourseName(courseInfoJSONObject.optString("name"));
                knowledgemapCoursesDataBean.setStrOrgName(courseInfoJSONObject.optString("org_name"));
                knowledgemapCoursesDataBean.setIntSerialized(courseInfoJSONObject.optInt("serialized"));
                knowledgemapCoursesDataBean.setStrOwner(courseInfoJSONObject.optString("owner"));
                knowledgemapCoursesDataBean.setStrStartTime(courseInfoJSONObject.optString("start"));
                knowledgemapCoursesDataBean.setStrEndTime(courseInfoJSONObject.optString("end"));
                knowledgemapCoursesDataBean.setIntEnrollments(courseInfoJSONObject.optInt("enrollments"));
                knowledgemapCoursesDataBean.setStrEnrollmentStartTime(courseInfoJSONObject.optString("enrollment_start"));
                knowledgemapCoursesDataBean.setStrEnrollmentEndTime(courseInfoJSONObject.optString("enrollment_end"));

                String strThumbnail = courseInfoJSONObject.optString("thumbnail");
                String strBigThumbnail = courseInfoJSONObject.optString("thumbnail_1080x600");

                knowledgemapCoursesDataBean.setStrThumbnail(strThumbnail);
                knowledgemapCoursesDataBean.setStrBigThumbnail(strBigThumbnail);
                knowledgemapCoursesDataBean.setIntCourseType(courseInfoJSONObject.optInt("course_type"));
                knowledgemapCoursesDataBean.setStrOriginUrl(courseInfoJSONObject.optString("original_url"));
                knowledgemapCoursesDataBean.setStrTagShow(courseInfoJSONObject.optString("tag_to_show"));
                /**证书课程分类**/
                knowledgemapCoursesDataBean.setHasVerifyMode(courseInfoJSONObject.optBoolean("has_verified_mode"));

                knowledgemapCoursesDataBean.setVerifyActive(courseInfoJSONObject.optBoolean("verified_active"));

                knowledgemapCoursesDataBean.setStrCourseModes(courseInfoJSONObject.optString("course_modes"));

                knowledgemapCoursesDataBeen.add(knowledgemapCoursesDataBean);
            }
            getKnowledgemapCoursesDataBean.setmKnowledgemapCoursesBean(knowledgemapCoursesDataBeen);
            callback.onSuccess(getKnowledgemapCoursesDataBean, requestID);
        }
    }

    /**获取知识图谱列表数据**/
    public void parserKnowledgemapsListData(String strJson, KnowledgemapsListCallback callback, String requestID)
            throws ParserException, JSONException{

        // Parses knowledge-map summaries (id, name, introduction) from a required "knowledgemaps"
        // array into a GetKnowledgemapsListBean carrying the total; an empty array delivers the
        // bean without its list set.
        JSONObject knowledgemapsListJSONObject = new JSONObject(strJson);
        GetKnowledgemapsListBean getKnowledgemapsListBean = new GetKnowledgemapsListBean();
        getKnowledgemapsListBean.setIntTotal(knowledgemapsListJSONObject.optInt("total"));

        ArrayList<KnowledgemapsBean> knowledgemapsBeanList = new ArrayList<>();

        JSONArray knowledgemapsJSONArray = knowledgemapsListJSONObject.getJSONArray("knowledgemaps");
        if (knowledgemapsJSONArray.length() == 0) {
            callback.onSuccess(getKnowledgemapsListBean, requestID);
        }
        else {
            for (int i = 0;i < knowledgemapsJSONArray.length(); i++) {
                JSONObject knowledgemapsJSONObject = knowledgemapsJSONArray.optJSONObject(i);
                KnowledgemapsBean knowledgemapsBean = new KnowledgemapsBean();
                knowledgemapsBean.setStrID(knowledgemapsJSONObject.optString("id"));
                knowledgemapsBean.setStrName(knowledgemapsJSONObject.optString("name"));
                knowledgemapsBean.setStrIntroduction(knowledgemapsJSONObject.optString("introduction"));

                knowledgemapsBeanList.add(knowledgemapsBean);
            }

            getKnowledgemapsListBean.setKnowledgemapsBeanList(knowledgemapsBeanList);
            callback.onSuccess(getKnowledgemapsListBean, requestID);
        }
    }

    /**获取热门课程**/
    public void parserGetHotCourses(String strJson, HotCoursesCallback callback, String requestID)
            throws ParserException, JSONException{

        // Parses hot courses into GetHotCoursesDataBean entries from a required "courses" array.
        // No payment types or categories are read.
        ArrayList<GetHotCoursesDataBean> getHotCoursesDataBean = new ArrayList<>();
        JSONObject hotCoursesJSONObject = new JSONObject(strJson);
        JSONArray hotCoursesJSONArray = hotCoursesJSONObject.getJSONArray("courses");
        if (hotCoursesJSONArray.length() == 0) {
            callback.onSuccess(getHotCoursesDataBean, requestID);
        }
        else {
            for (int i = 0;i < hotCoursesJSONArray.length(); i++) {
                JSONObject getHotCoursesJSONObject = hotCoursesJSONArray.optJSONObject(i);
                GetHotCoursesDataBean hotCoursesDataBean = new GetHotCoursesDataBean();
                hotCoursesDataBean.setStrID(getHotCoursesJSONObject.optString("id"));
                hotCoursesDataBean.setStrORG(getHotCoursesJSONObject.optString("org"));
                hotCoursesDataBean.setStrCourseNum(getHotCoursesJSONObject.optString("course_num"));
                hotCoursesDataBean.setStrName(getHotCoursesJSONObject.optString("name"));
                hotCoursesDataBean.setIntSerialized(getHotCoursesJSONObject.optInt("serialized"));
                hotCoursesDataBean.setStrOwner(getHotCoursesJSONObject.optString("owner"));
                hotCoursesDataBean.setStrOrgName(getHotCoursesJSONObject.optString("org_name"));
                hotCoursesDataBean.setStrCourseStartStatus(getHotCoursesJSONObject.optString("course_start_status"));
                hotCoursesDataBean.setStrEnrollStatus(getHotCoursesJSONObject.optString("enroll_status"));
                hotCoursesDataBean.setStrStartTime(getHotCoursesJSONObject.optString("start"));
                hotCoursesDataBean.setStrEndTime(getHotCoursesJSONObject.optString("end"));
                hotCoursesDataBean.setIntEnrollments(getHotCoursesJSONObject.optInt("enrollments"));
                hotCoursesDataBean.setStrEnrollmentStartTime(getHotCoursesJSONObject.optString("enrollment_start"));
                hotCoursesDataBean.setStrEnrollmentEndTime(getHotCoursesJSONObject.optString("enrollment_end"));
                hotCoursesDataBean.setStrThumbnail(getHotCoursesJSONObject.optString("thumbnail"));
                hotCoursesDataBean.setStrBigThumbnail(getHotCoursesJSONObject.optString("thumbnail_1080x600"));
                // course_type is read with getInt, unlike the opt* reads around it, so a hot
                // course without a numeric course_type throws JSONException and the whole list is
                // lost.
                hotCoursesDataBean.setIntCourseType(getHotCoursesJSONObject.getInt("course_type"));
                hotCoursesDataBean.setStrOriginUrl(getHotCoursesJSONObject.optString("original_url"));
                hotCoursesDataBean.setStrTagShow(getHotCoursesJSONObject.optString("tag_to_show"));
                /**证书课程分类**/
                hotCoursesDataBean.setHasVerifyMode(getHotCoursesJSONObject.optBoolean("has_verified_mode"));

                hotCoursesDataBean.setVerifyActive(getHotCoursesJSONObject.optBoolean("verified_active"));

                hotCoursesDataBean.setStrCourseModes(getHotCoursesJSONObject.optString("course_modes"));
                getHotCoursesDataBean.add(hotCoursesDataBean);
            }

            callback.onSuccess(getHotCoursesDataBean, requestID);
        }
    }

    /**产品反馈回调**/
    public void parserFeedbackData(String result, FeedbackCallback callback, String req)
            throws JSONException, ParserException {
        // The body is not parsed; the callback only learns that the request with this id
        // completed.
        callback.onSuccess(req);
    }

    /**
     * Parses an app upgrade notice: version name and code, description, package size as a long,
     * the "apk_signature" value stored in the MD5 field, download URL, channel and release date.
     * The force-upgrade block is optional.
     */
    public void parserUpgradeData(String result, UpgradeCallback callback, String req)
            throws JSONException, ParserException {
        GetUpgradeDataBean getUpgradeData = new GetUpgradeDataBean();
        JSONObject getUpgradeDataJSONObject = new JSONObject(result);
        getUpgradeData.setStrVersion(getUpgradeDataJSONObject.optString("version"));
        getUpgradeData.setStrDescription(getUpgradeDataJSONObject.optString("description"));
        getUpgradeData.setApkSize(getUpgradeDataJSONObject.optLong("size"));
        getUpgradeData.setApkMD5(getUpgradeDataJSONObject.optString("apk_signature"));
        getUpgradeData.setStrUrl(getUpgradeDataJSONObject.optString("url"));
        getUpgradeData.setStrChannel(getUpgradeDataJSONObject.optString("channel"));
        getUpgradeData.setIntVersionCode(getUpgradeDataJSONObject.optInt("app_version_code"));
        getUpgradeData.setStrReleaseDate(getUpgradeDataJSONObject.optString("release_date"));

        // When "force_upgrade" is present its flag and description are set; when absent neither
        // setter runs and the bean keeps its defaults for both.
        JSONObject forceObj = getUpgradeDataJSONObject.optJSONObject("force_upgrade");
        if(forceObj != null)
        {
            getUpgradeData.setForceUpgrade(forceObj.optBoolean("flag"));
            getUpgradeData.setStrForceUpgrade(forceObj.optString("desc"));
        }

        callback.onSuccess(getUpgradeData, req);
    }

    /**获取竖列模块中的联系**/
    public void parserVerticalProblemListData(String result, String strCourse, String strVerticalID, VerticalProblemListCallback callback, String req)
            throws ParserException, JSONException{
        // Builds the exercise list for one vertical: every element of the required "children"
        // array must be an object and goes through parserProblem. The course and vertical ids come
        // from the caller, not from the JSON.
        GetExerciseListBean getExerciseListBean = new GetExerciseListBean();
        JSONObject getExerciseListJSONObject = new JSONObject(result);
        JSONArray getExerciseJSONArray = getExerciseListJSONObject.getJSONArray("children");
        List<GetExerciseBean> mTempList = new ArrayList<>();
        for (int i = 0;i < getExerciseJSONArray.length(); i++) {
            mTempList.add(parserProblem(getExerciseJSONArray.getJSONObject(i)));
        }
        getExerciseListBean.setListProblem(mTempList);
        getExerciseListBean.setStrCourseID(strCourse);
        getExerciseListBean.setStrVerticalID(strVerticalID);
        callback.onSuccess(getExerciseListBean, req);
    }

    /**
     * 获取sequence模块中的联系list
     * @param result
     * @param strCourse
     * @param strSequenceID
     * @param callback
     * @param req
     * @throws ParserException
     * @throws JSONException
     */
    public void parserSequenceProblemListData(String result, String strCourse, String strSequenceID, ProblemListCallback callback, String req)
            throws ParserException, JSONException{
       // Builds one GetExerciseListBean per vertical of a sequence. "verticals" and each
       // vertical's "children" are required through getJSONArray, and every element must be an
       // object. Course and sequence ids are supplied by the caller; the vertical id and display
       // name come from the JSON.
       List<GetExerciseListBean> getExerciseListBeenList = new ArrayList<>();
        JSONObject getExerciseListJSONObject = new JSONObject(result);
        JSONArray getExerciseListJSONArray = getExerciseListJSONObject.getJSONArray("verticals");
        for (int j = 0;j < getExerciseListJSONArray.length(); j++) {
            GetExerciseListBean getExerciseListBean = new GetExerciseListBean();
            JSONObject temp = getExerciseListJSONArray.getJSONObject(j);
            JSONArray getExerciseJSONArray = temp.getJSONArray("children");

            List<GetExerciseBean> mTempList = new ArrayList<>();
            for (int i = 0;i < getExerciseJSONArray.length(); i++) {
                mTempList.add(parserProblem(getExerciseJSONArray.getJSONObject(i)));
            }

            getExerciseListBean.setListProblem(mTempList);
            getExerciseListBean.setStrCourseID(strCourse);
            getExerciseListBean.setStrSequenceID(strSequenceID);
            getExerciseListBean.setStrVerticalID(temp.optString("id"));
            getExerciseListBean.setStrDisplayName(temp.optString("display_name"));

            getExerciseListBeenList.add(getExerciseListBean);
        }
        callback.onSuccess(getExerciseListBeenList, req);
    }

    /**
     * Collects the quizzes attached to a chapter's video. If "quizs" is missing the callback
     * receives an empty outer list; otherwise it receives exactly one GetExerciseListBean holding
     * all quizzes, with the caller's course and chapter ids.
     */
    public void parserVideoQuizListData(String result, String strCourse, String strChapterID, ProblemListCallback callback, String req)
            throws ParserException, JSONException{

        List<GetExerciseListBean> mTempList= new ArrayList<>();

        JSONObject getExerciseListJSONObject = new JSONObject(result);

        JSONArray getExerciseJSONArray = getExerciseListJSONObject.optJSONArray("quizs");

        if (getExerciseJSONArray != null) {
            GetExerciseListBean getExerciseListBean = new GetExerciseListBean();
            List<GetExerciseBean> curList = new ArrayList<>();
            for (int i = 0;i < getExerciseJSONArray.length(); i++) {
                curList.add(parserProblem(getExerciseJSONArray.optJSONObject(i)));
            }
            getExerciseListBean.setListProblem(curList);
            getExerciseListBean.setStrCourseID(strCourse);
            getExerciseListBean.setStrChapterID(strChapterID);

            mTempList.add(getExerciseListBean);
        }

        callback.onSuccess(mTempList, req);
    }


    /**
     * Parses a titled section with a "location", a description used as subtitle and an optional
     * "result" list of course entries. The tag is passed back to the callback as given.
     */
    public void parserXxuetangData(String result, String tag, XxuetangCallback callback) throws ParserException, JSONException {
        XxuetangBean xxuetangBean = new XxuetangBean();
        JSONObject jsonObject = new JSONObject(result);


        xxuetangBean.setStrMoreLocation(jsonObject.optString("location"));
        xxuetangBean.setStrSubTitle(jsonObject.optString("description"));
        xxuetangBean.setStrTitle(jsonObject.optString("name"));

        JSONArray jsonArray = jsonObject.optJSONArray("result");

        // When "result" is missing or empty, setResultList is not called, so the bean keeps its
        // default for that field.
        if ((jsonArray != null)&&(jsonArray.length() > 0)) {
            ArrayList<XxuetangBean.ResultBean> mResultList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                // ResultBean is an inner class, so each entry is created through the outer bean
                // instance and stays bound to it.
                XxuetangBean.ResultBean resultBean = xxuetangBean.new ResultBean();
                JSONObject jb = jsonArray.optJSONObject(i);
                resultBean.setStrLocation(jb.optString("location"));
                resultBean.setStrCourseName(jb.optString("name"));
                resultBean.setStrImgUrl(jb.optString("image"));

                mResultList.add(resultBean);
            }

            xxuetangBean.setResultList(mResultList);

        }

        callback.onSuccess(xxuetangBean, tag);
    }

    /**
     * json数据转为Bean对象
     * @param exerciseObejct
     * @return
     */
    public static GetExerciseBean parserProblem(JSONObject exerciseObejct) {
        // Shared exercise mapping used by the outline, sequence, vertical and video-quiz parsers.
        // It is static and touches no instance state. The "position" text is handed to
        // PositionUtil.parsePosition and whatever that returns is stored.
        GetExerciseBean getExerciseBean = new GetExerciseBean();
        // problem_done is read as an integer, 0 when missing; is_quiz as a boolean, false when
        // missing.
        getExerciseBean.setIntProblemDone(exerciseObejct.optInt("problem_done"));
        getExerciseBean.setStrDisplayName(exerciseObejct.optString("display_name"));
        getExerciseBean.setStrID(exerciseObejct.optString("id"));
        getExerciseBean.setStrProblemUrl(exerciseObejct.optString("problem_url"));
        getExerciseBean.setQuiz(exerciseObejct.optBoolean("is_quiz"));
        getExerciseBean.setPosition(PositionUtil.parsePosition(exerciseObejct.optString("position")));
        return getExerciseBean;
    }

    /**
     * Reports the "uid" value as text, or an empty string when absent.
     */
    public void parserCheckUserIsRealme(String result, RealmeCheckCallback callback, String req) throws JSONException, ParserException {
        JSONObject jsonObject = new JSONObject(result);
        String strUid = jsonObject.optString("uid");
        callback.onSuccess(strUid, req);
    }

    /**
     * Parses how a course can be unenrolled: action, description and an integer type. The course
     * id is the first parameter and the body the second, the reverse of the usual order, and the
     * id is copied onto the bean unchanged.
     */
    public void parserUnEnrollPattern(String strCourse, String result, UnEnrollPatternCallback callback, String req) throws JSONException, ParserException {
        JSONObject getUnEnrollPatternJSONObject = new JSONObject(result);
        GetUnEnrollPatternBean getUnEnrollPatternDataBean = new GetUnEnrollPatternBean();
        getUnEnrollPatternDataBean.setStrCourseID(strCourse);
        getUnEnrollPatternDataBean.setStrAction(getUnEnrollPatternJSONObject.optString("action"));
        getUnEnrollPatternDataBean.setStrDesc(getUnEnrollPatternJSONObject.optString("desc"));
        getUnEnrollPatternDataBean.setIntUnEnrollType(getUnEnrollPatternJSONObject.optInt("unenroll_type"));

        callback.onSuccess(getUnEnrollPatternDataBean, req);
    }

    /**
     * Takes an already known boolean rather than a body, wraps it in a ProblemStateBean and
     * reports it; nothing is parsed.
     */
    public void parserProblemState(boolean state, ProblemStateCallback callback, String tag) throws ParserException, JSONException {
        ProblemStateBean problemStateBean = new ProblemStateBean();
        problemStateBean.setVerify(state);
        callback.onSuccess(problemStateBean, tag);
    }

    /**
     * Parses a specialization: description, title, cover image, total and id, plus its courses via
     * parserAllCourseData. A missing "courses" array leaves the initial empty list, so the bean
     * always gets a list.
     */
    public void parserSpecialization(String result, SpecializationCallback callback, String tag) throws ParserException, JSONException {
        JSONObject rootObj = new JSONObject(result);
        GetSpecializationDataBean getSpecializationDataBean = new GetSpecializationDataBean();

        getSpecializationDataBean.setStrDescription(rootObj.optString("description"));
        getSpecializationDataBean.setStrTitle(rootObj.optString("title"));
        getSpecializationDataBean.setStrCoverImage(rootObj.optString("cover_image"));
        getSpecializationDataBean.setIntTotal(rootObj.optInt("total"));
        getSpecializationDataBean.setIntID(rootObj.optInt("id"));
        JSONArray courseJsonArray = rootObj.optJSONArray("courses");

        List<GetAllCoursesDataBean> coursesDataBeanList = new ArrayList<>();
        if(courseJsonArray != null)
        {
            coursesDataBeanList = parserAllCourseData(courseJsonArray);
        }

        getSpecializationDataBean.setListCourses(coursesDataBeanList);

        callback.onSuccess(getSpecializationDataBean, tag);
    }

    /**
     * The body is ignored; every call reports true.
     */
    public void parserUploadPhoto(String result, UploadPhotoCallback callback, String tag) throws ParserException, JSONException {
        callback.onSuccess(true, tag);
    }



    /**
     * Reads an error body and reports the code and message through onError; error_code is 0 and
     * error is empty when absent. The body is logged at debug level after the callback returns, so
     * an exception inside the callback skips the log.
     */
    public void parserErrData(String result, String tag, BaseResult callback) throws JSONException, ParserException {
        JSONObject rootObj = new JSONObject(result);
        int error_code = rootObj.optInt("error_code");
        String error = rootObj.optString("error");
        callback.onError(error_code, error, tag);
        LogUtil.d("SearchWithTagActivity", "parserErrData : " + result);
    }

    /**分享成功后解析得到的xt豆数值**/
    public void parserShareXtDouData(String result, String tag, ShareXtDouCallback callback) throws JSONException, ParserException {
        // Reports the points earned by sharing, but only when "success" is true and a callback was
        // supplied; {"success":true,"point":5} gives onSuccess(5, tag), while a false or missing
        // success flag returns without any call, so the caller hears nothing.
        JSONObject rootObj = new JSONObject(result);

        int iPoint = rootObj.optInt("point");
        if(rootObj.optBoolean("success"))
        {
            if(callback != null)
                callback.onSuccess(iPoint, tag);
        }
    }

    /**
     * Same error shape as parserErrData, reported through onSendMessageError and without logging.
     */
    public void parserGetSendMessage400ErrData(String result, String tag, SendMessageErrorCallback callback) throws JSONException, ParserException {
        JSONObject rootObj = new JSONObject(result);
        int error_code = rootObj.optInt("error_code");
        String error = rootObj.optString("error");
        callback.onSendMessageError(error_code, error, tag);
    }

    /**
     * Error parse for enrollment; credentialSuccess starts false and takes
     * "credential_apply_success" from "additional_info" only when that object exists, so
     * {"error_code":1} reports false.
     */
    public void parserGetEnroll400ErrData(String result, String tag, EnrollCallback callback) throws JSONException, ParserException {
        JSONObject rootObj = new JSONObject(result);
        int error_code = rootObj.optInt("error_code");
        String error = rootObj.optString("error");

        boolean credentialSuccess = false;
        JSONObject jb = rootObj.optJSONObject("additional_info");
        if(jb != null)
        {
            credentialSuccess = jb.optBoolean("credential_apply_success");

        }
        callback.onEnrollError(error_code, error, tag, credentialSuccess);
    }

    /**所有课程解析**/
    private List<GetAllCoursesDataBean> parserAllCourseData(JSONArray getAllCoursesJSONArray)
    {
        // Shared course-list mapping for parserGetSelfPacedRecommend and parserSpecialization. A
        // null array returns an empty list, but each course inside must carry a payment_type
        // array; categories are optional. The mapping matches the loop in parserGetAllCoursesData.
        List<GetAllCoursesDataBean> getAllCoursesDataBeenList = new ArrayList<>();
        if (getAllCoursesJSONArray != null) {
            for (int i = 0;i < getAllCoursesJSONArray.length(); i++) {
                JSONObject getAllCoursesDataJSONObject = getAllCoursesJSONArray.optJSONObject(i);
                GetAllCoursesDataBean getAllCoursesDataBean = new GetAllCoursesDataBean();
                getAllCoursesDataBean.setStrCoursesID(getAllCoursesDataJSONObject.optString("id"));
                getAllCoursesDataBean.setStrORG(getAllCoursesDataJSONObject.optString("org"));
                getAllCoursesDataBean.setStrCourseNum(getAllCoursesDataJSONObject.optString("course_num"));
                getAllCoursesDataBean.setStrName(getAllCoursesDataJSONObject.optString("name"));
                getAllCoursesDataBean.setIntSerialiaed(getAllCoursesDataJSONObject.optInt("serialized"));
                getAllCoursesDataBean.setStrOwner(getAllCoursesDataJSONObject.optString("owner"));
                getAllCoursesDataBean.setStrStartTime(getAllCoursesDataJSONObject.optString("start"));
                getAllCoursesDataBean.setStrEndTime(getAllCoursesDataJSONObject.optString("end"));
                getAllCoursesDataBean.setStrEnrollmentStartTime(getAllCoursesDataJSONObject.optString("enrollment_start"));
                getAllCoursesDataBean.setStrEnrollmentEndTime(getAllCoursesDataJSONObject.optString("enrollment_end"));
                getAllCoursesDataBean.setStrThumbnail(getAllCoursesDataJSONObject.optString("thumbnail"));
                getAllCoursesDataBean.setStrBigThumbnail(getAllCoursesDataJSONObject.optString("thumbnail_1080x600"));
                getAllCoursesDataBean.setStrEnrollStatus(getAllCoursesDataJSONObject.optString("enroll_status"));
                getAllCoursesDataBean.setStrOrgName(getAllCoursesDataJSONObject.optString("org_name"));
                getAllCoursesDataBean.setIntEnrollments(getAllCoursesDataJSONObject.optInt("enrollments"));
                getAllCoursesDataBean.setStrCourseStartStatus(getAllCoursesDataJSONObject.optString("course_start_status"));
                getAllCoursesDataBean.setIntChapterNum(getAllCoursesDataJSONObject.optInt("chapter_num"));

                JSONArray paymentJsonArray = getAllCoursesDataJSONObject.optJSONArray("payment_type");
                ArrayList<String> arrayList = new ArrayList<>();
                if (paymentJsonArray.length() != 0) {
                    for (int j = 0; j < paymentJsonArray.length(); j++) {
                        arrayList.add(paymentJsonArray.optString(j));
                    }
                }
                getAllCoursesDataBean.setArrayPaymentType(arrayList);

                JSONArray categoriesJSONArray = getAllCoursesDataJSONObject.optJSONArray("categories");
                ArrayList<CoursesCategoryDataBean> coursesCategoryList = new ArrayList<>();

                if ((categoriesJSONArray != null)&&(categoriesJSONArray.length() != 0)) {
                    for (int k = 0;k < categoriesJSONArray.length(); k++) {
                        CoursesCategoryDataBean coursesCategoryDataBean = new CoursesCategoryDataBean();

                        JSONObject categoriesJSONObject = categoriesJSONArray.optJSONObject(k);
                        coursesCategoryDataBean.setIntCategoryID(categoriesJSONObject.optInt("id"));
                        coursesCategoryDataBean.setStrCategoryName(categoriesJSONObject.optString("name"));
                        coursesCategoryDataBean.setStrParentID(categoriesJSONObject.optString("parent_id"));

                        coursesCategoryList.add(coursesCategoryDataBean);
                    }
                }

                getAllCoursesDataBean.setCategoriesList(coursesCategoryList);

                getAllCoursesDataBean.setIntCourseType(getAllCoursesDataJSONObject.optInt("course_type"));
                /**标签显示**/
                getAllCoursesDataBean.setStrTagShow(getAllCoursesDataJSONObject.optString("tag_to_show"));
                getAllCoursesDataBean.setStrOriginUrl(getAllCoursesDataJSONObject.optString("original_url"));
                /**证书课程分类**/
                getAllCoursesDataBean.setHasVerifyMode(getAllCoursesDataJSONObject.optBoolean("has_verified_mode"));

                getAllCoursesDataBean.setVerifyActive(getAllCoursesDataJSONObject.optBoolean("verified_active"));

                getAllCoursesDataBean.setStrCourseModes(getAllCoursesDataJSONObject.optString("course_modes"));

                getAllCoursesDataBeenList.add(getAllCoursesDataBean);
            }
        }

        return getAllCoursesDataBeenList;
    }

    /**
     * A null or empty body reports an empty message instead of throwing; otherwise
     * "unenroll_succeed_desc" is reported, or an empty string when absent. Request id first,
     * message second.
     */
    public void parserUnEnrollData(String result, EnrollCallback callback, String req) throws JSONException, ParserException {
        if (TextUtils.isEmpty(result)) {
            callback.onSuccess(req, "");
        } else {
            JSONObject rootObject = new JSONObject(result);
            String strMsg = rootObject.optString("unenroll_succeed_desc");
            callback.onSuccess(req, strMsg);
        }
    }

    /**
     * Parses a server list with its count. "server-count" is reported as sent, not counted from
     * the entries, and "server-list" is optional.
     */
    public void parserAifudaoServer(String result, AifudaoServerCallback callback, String req) throws JSONException, ParserException {
        JSONObject rootObject = new JSONObject(result);
        AifudaoServerListBean aifudaoServerListBean = new AifudaoServerListBean();
        List<AifudaoServerBean> aifudaoServerBeanList = new ArrayList<>();
        aifudaoServerListBean.setIntServerCount(rootObject.optInt("server-count"));
        // The list is attached before the loop fills it; the bean holds this same list object, so
        // the entries added below are visible through it without a second setter call.
        aifudaoServerListBean.setListServer(aifudaoServerBeanList);

        JSONArray serverArray = rootObject.optJSONArray("server-list");
        if(serverArray != null)
        {
            for (int i = 0; i < serverArray.length(); i++) {
                // getJSONObject throws JSONException for an element that is not an object; each
                // entry keeps its port, aport and ip, with 0 or empty for missing keys.
                JSONObject jb = serverArray.getJSONObject(i);
                AifudaoServerBean aifudaoServerBean = new AifudaoServerBean();

                aifudaoServerBean.setIntAPort(jb.optInt("aport"));
                aifudaoServerBean.setIntPort(jb.optInt("port"));
                aifudaoServerBean.setStrIP(jb.optString("ip"));

                aifudaoServerBeanList.add(aifudaoServerBean);
            }
        }


        callback.onSuccess(req, aifudaoServerListBean);
    }

    /**
     * Parses home categories from an optional "result" array: id from "category_id", cover image,
     * name and display order. A missing array reports an empty list.
     */
    public void parserHomeCategoryData(String result, HomeCategoryCallback callback, String req) throws JSONException, ParserException {
        JSONObject rootObject = new JSONObject(result);
        ArrayList<HomeCategoryBean> homeCategoryBeanList = new ArrayList<>();
        JSONArray resultArray = rootObject.optJSONArray("result");
        if(resultArray != null)
        {
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject jb = resultArray.getJSONObject(i);
                HomeCategoryBean homeCategoryBean = new HomeCategoryBean();

                homeCategoryBean.setcId(jb.optInt("category_id"));
                homeCategoryBean.setcImageUrl(jb.optString("cover_image"));
                homeCategoryBean.setcName(jb.optString("name"));
                homeCategoryBean.setOrder(jb.optInt("order"));
                homeCategoryBeanList.add(homeCategoryBean);
            }
        }
        callback.onSuccess(homeCategoryBeanList, req);
    }

    /**
     * The whole body is the sign-in state, so it goes straight to parserSigninBean; the callback
     * takes the request id first.
     */
    public void parserSignin(String result, SigninCallback callback, String req) throws JSONException, ParserException {
        JSONObject rootObject = new JSONObject(result);
        GetSigninStateBean getSigninStateBean = parserSigninBean(rootObject);
        callback.onSuccess(req, getSigninStateBean);
    }

    /**
     * Shared by the profile, login and sign-in parsers. A null object is replaced with an empty
     * one, so every field falls to its opt* default (0, false or empty) and a bean is always
     * returned.
     */
    private GetSigninStateBean parserSigninBean(JSONObject rootObject) {
        GetSigninStateBean getSigninStateBean = new GetSigninStateBean();
        if (rootObject == null) {
            rootObject = new JSONObject();
        }
        getSigninStateBean.setIntSignDays(rootObject.optInt("signin_days"));
        getSigninStateBean.setIntSignPoint(rootObject.optInt("point"));
        getSigninStateBean.setIntSuccSignDays(rootObject.optInt("suc_days"));
        getSigninStateBean.setStrCommentUrl(rootObject.optString("post_url"));
        getSigninStateBean.setTodaySign(rootObject.optBoolean("is_signed_today"));
        getSigninStateBean.setStrDesc(rootObject.optString("mobile_desc"));
        getSigninStateBean.setStrGiftDesc(rootObject.optString("mobile_url_desc"));
        getSigninStateBean.setStrGiftUrl(rootObject.optString("mobile_url"));
        getSigninStateBean.setLogin(rootObject.optBoolean("login"));
        // daily_image is optional; without it both image URLs are set to empty strings explicitly,
        // so they are never left unset.
        JSONObject jb = rootObject.optJSONObject("daily_image");
        if(jb != null)
        {
            getSigninStateBean.setStrDailyImageUrl(jb.optString("image_url"));
            getSigninStateBean.setStrDailyShareUrl(jb.optString("share_image_url"));
        }
        else
        {
            getSigninStateBean.setStrDailyShareUrl("");
            getSigninStateBean.setStrDailyImageUrl("");
        }
        return getSigninStateBean;
    }

    /**
     * Parses identity verification: the "user" value as uid, the names, document number and type,
     * and the status and message from the optional "verification" object. When that object is
     * missing the status and message setters are not called.
     */
    public void parserUserVerifyStatus(String result, UserVerifyStatusCallback callback, String req) throws JSONException, ParserException {
        JSONObject rootObject = new JSONObject(result);
        UserVerifyStatusBean getUserVerifyStatusBean = new UserVerifyStatusBean();
        getUserVerifyStatusBean.setUid(rootObject.optString("user"));
        JSONObject jb = rootObject.optJSONObject("verification");
        if(jb != null)
        {
            getUserVerifyStatusBean.setStrVerifyStatus(jb.optString("verification_status"));
            getUserVerifyStatusBean.setStrVerifyMsg(jb.optString("verification_msg"));
        }
        getUserVerifyStatusBean.setStrCnName(rootObject.optString("cn_name"));
        getUserVerifyStatusBean.setStrEnName(rootObject.optString("en_name"));
        getUserVerifyStatusBean.setStrNumber(rootObject.optString("number"));
        getUserVerifyStatusBean.setStrType(rootObject.optString("type"));
        callback.onSuccess(getUserVerifyStatusBean, req);
    }

    /**获取用户地址信息**/
    public void parserUserAddress(String result, UserAddressCallback callback, String req) throws JSONException, ParserException {
        // Parses the whole body as one address through the private JSONObject overload.
        JSONObject rootObject = new JSONObject(result);
        AddressDataBean addressDataBean = parserUserAddress(rootObject);
        callback.onSuccess(addressDataBean, req);
    }

    /**
     * Maps one address object; every field is optional, so an empty object gives id 0 and empty
     * strings, which parserOrderDetail relies on when the order has no address.
     */
    private AddressDataBean parserUserAddress(JSONObject rootObject) {
        AddressDataBean addressDataBean = new AddressDataBean();
        addressDataBean.setIntID(rootObject.optInt("id"));
        addressDataBean.setStrAddress(rootObject.optString("address"));
        addressDataBean.setStrArea(rootObject.optString("area"));
        addressDataBean.setStrCity(rootObject.optString("city"));
        addressDataBean.setStrCountry(rootObject.optString("country"));
        addressDataBean.setStrFixline(rootObject.optString("fixline"));
        addressDataBean.setStrMobile(rootObject.optString("mobile"));
        addressDataBean.setStrProvince(rootObject.optString("province"));
        addressDataBean.setStrReceiver(rootObject.optString("receiver"));
        return addressDataBean;
    }

    /**获取用户优惠券列表**/
    public void parserUserCouponList(String result, UserCouponListCallback callback, String req) throws JSONException, ParserException {
        // Parses the user's coupons with the total as sent; a missing "coupons" array gives an
        // empty list through parserCouponList.
        UserCouponListDataBean userCouponListDataBean = new UserCouponListDataBean();
        JSONObject rootObject = new JSONObject(result);
        JSONArray couponsArr = rootObject.optJSONArray("coupons");
        userCouponListDataBean.setIntTotal(rootObject.optInt("total"));
        userCouponListDataBean.setListCouponData(parserCouponList(couponsArr));
        callback.onSuccess(userCouponListDataBean, req);
    }

    /**
     * Maps each coupon object, including a validity verdict: when "is_valid" is missing the coupon
     * counts as valid with an empty reason; when present its "result" flag and "reason" are used,
     * so {"is_valid":{"result":false,"reason":"r"}} gives invalid with reason r. The id is read as
     * text.
     */
    private List<UserCouponDataBean> parserCouponList(JSONArray couponsArr) {
        List<UserCouponDataBean> userCouponDataBeanList = new ArrayList<>();
        if(couponsArr != null)
        {
            for (int i = 0; i < couponsArr.length(); i++) {
                JSONObject jb = couponsArr.optJSONObject(i);
                UserCouponDataBean userCouponDataBean = new UserCouponDataBean();

                userCouponDataBean.setStrExpiredAt(jb.optString("expired_at"));
                userCouponDataBean.setExpired(jb.optBoolean("is_expired"));
                userCouponDataBean.setIntID(jb.optString("id"));
                userCouponDataBean.setStrActivedAt(jb.optString("actived_at"));
                userCouponDataBean.setStrCtype(jb.optString("ctype"));
                userCouponDataBean.setStrDescrption(jb.optString("description"));
                userCouponDataBean.setStrImageUrl(jb.optString("img_url"));
                userCouponDataBean.setStrPar(jb.optString("par"));
                userCouponDataBean.setStrUsed(jb.optBoolean("used"));
                userCouponDataBean.setStrMainType(jb.optString("main_type"));
                userCouponDataBean.setStrCTypeDesc(jb.optString("ctype_desc"));

                JSONObject isVaildJsonObject = jb.optJSONObject("is_valid");
                if(isVaildJsonObject == null )
                {
                    userCouponDataBean.setStrReason("");
                    userCouponDataBean.setValid(true);
                }
                else {
                    userCouponDataBean.setStrReason(isVaildJsonObject.optString("reason"));
                    userCouponDataBean.setValid(isVaildJsonObject.optBoolean("result"));
                }
                userCouponDataBeanList.add(userCouponDataBean);
            }
        }

        return userCouponDataBeanList;
    }


    /**
     * Single-coupon variant that can return null. With isNeedNull false it always returns a bean,
     * empty when jb is null. With isNeedNull true it returns null for a null or empty object and a
     * filled bean otherwise. For a non-empty object both modes fill the same fields as
     * parserCouponList.
     */
    private UserCouponDataBean parserCoupon(JSONObject jb, boolean isNeedNull) {
        UserCouponDataBean userCouponDataBean = new UserCouponDataBean();
        if(jb == null)
        {
            if(!isNeedNull)
            {
                return userCouponDataBean;
            }
        }
        else
        {
            // Decision table: a non-empty object fills the bean; an empty object {} gets a bean
            // with defaults only when isNeedNull is false, and otherwise falls through to null.
            if((jb.length() != 0) || !isNeedNull) {
                userCouponDataBean.setStrExpiredAt(jb.optString("expired_at"));
                userCouponDataBean.setExpired(jb.optBoolean("is_expired"));
                userCouponDataBean.setIntID(jb.optString("id"));
                userCouponDataBean.setStrActivedAt(jb.optString("actived_at"));
                userCouponDataBean.setStrCtype(jb.optString("ctype"));
                userCouponDataBean.setStrDescrption(jb.optString("description"));
                userCouponDataBean.setStrImageUrl(jb.optString("img_url"));
                userCouponDataBean.setStrPar(jb.optString("par"));
                userCouponDataBean.setStrUsed(jb.optBoolean("used"));
                userCouponDataBean.setStrMainType(jb.optString("main_type"));
                userCouponDataBean.setStrCTypeDesc(jb.optString("ctype_desc"));
                JSONObject isVaildJsonObject = jb.optJSONObject("is_valid");
                if (isVaildJsonObject == null) {
                    userCouponDataBean.setStrReason("");
                    userCouponDataBean.setValid(true);
                } else {
                    userCouponDataBean.setStrReason(isVaildJsonObject.optString("reason"));
                    userCouponDataBean.setValid(isVaildJsonObject.optBoolean("result"));
                }
                return userCouponDataBean;
            }
        }

        return null;
    }

    /**获取直播预告数据**/
    public void parserLiveList(String result, LiveListCallback callback, String req) throws JSONException, ParserException {
        // Parses upcoming live sessions from an optional "result" array, including times, elapsed
        // duration, free flag, state and an optional related course. The callback receives the
        // list and the server's "total".
        JSONObject rootObject = new JSONObject(result);
        JSONArray resultArr = rootObject.optJSONArray("result");
        ArrayList<LiveBean> liveBeanList = new ArrayList<>();
        if(resultArr!= null)
        {
            for (int i = 0;i < resultArr.length(); i++) {
                JSONObject jb = resultArr.optJSONObject(i);
                LiveBean live = new LiveBean();

                live.setId(jb.optInt("id"));
                live.setName(jb.optString("name"));
                live.setImage(jb.optString("image"));
                live.setLocation(jb.optString("location"));
                live.setStart_time(jb.optString("start_time"));
                live.setEnd_time(jb.optString("end_time"));
                live.setBegan_duration(jb.optInt("began_duration"));
                live.setIs_free(jb.optBoolean("is_free"));
                live.setLive_state(jb.optString("live_state"));
                // related_course is optional; when missing, setRelated_course is not called and
                // the bean keeps its default.
                JSONObject relateCourseJsonObject = jb.optJSONObject("related_course");
                if(relateCourseJsonObject != null)
                {
                    LiveBean.RelatedCourseBean relatedCourseBean = new LiveBean.RelatedCourseBean();
                    relatedCourseBean.setId(relateCourseJsonObject.optInt("id"));
                    relatedCourseBean.setName(relateCourseJsonObject.optString("name"));
                    relatedCourseBean.setImage(relateCourseJsonObject.optString("image"));
                    relatedCourseBean.setLocation(relateCourseJsonObject.optString("location"));

                    live.setRelated_course(relatedCourseBean);
                }
                liveBeanList.add(live);
            }
        }

        callback.onSuccess(liveBeanList,rootObject.optInt("total"),req);
    }

    /**xt豆接口数据解析**/
    public void parserPointList(String result, PointListCallback callback, String req) throws JSONException, ParserException {
        // Parses point history entries through parserPoint. The callback receives the entry list
        // and total_count; total_point is stored on the local list bean along with them but only
        // the count is passed on.
        JSONObject rootObject = new JSONObject(result);
        JSONArray resultJsonArray = rootObject.optJSONArray("result");
        XTdouListBean xtdouListBean = new XTdouListBean();
        ArrayList<XTdouDetailBean> xtdouDetailBeenList = new ArrayList<>();
        if (resultJsonArray != null) {
            for (int i = 0;i < resultJsonArray.length(); i++) {
                JSONObject jb = resultJsonArray.optJSONObject(i);
                xtdouDetailBeenList.add(parserPoint(jb));
            }
        }
        xtdouListBean.setDetailBeanList(xtdouDetailBeenList);
        xtdouListBean.setTotal_point(rootObject.optInt("total_point"));
        xtdouListBean.setTotal_count(rootObject.optInt("total_count"));
        callback.onSuccess(xtdouDetailBeenList, xtdouListBean.getTotal_count(), req);
    }

    /**
     * Reports total_point with an explicit fallback of 0 when absent.
     */
    public void parserTotalPoint(String result, CountCallback callback, String req) throws JSONException, ParserException {
        JSONObject jsonObject = new JSONObject(result);
        callback.onSuccess(jsonObject.optInt("total_point", 0),req);
    }


    /**xt点接口数据解析**/
    private XTdouDetailBean parserPoint(JSONObject jb)
    {
        // Maps one history entry: "point" as the count, "created" as the time text and
        // "description" as the title.
        XTdouDetailBean xtdouDetailBean = new XTdouDetailBean();
        xtdouDetailBean.setCount(jb.optInt("point"));
        xtdouDetailBean.setTime(jb.optString("created"));
        xtdouDetailBean.setTitle(jb.optString("description"));
        return xtdouDetailBean;
    }

    /**
     * Reports success as a boolean: result_code 0 gives true and anything else false. A missing
     * result_code also reads as 0, so a body without it is reported as success.
     */
    public void parserUploadJWOrder(String result, UploadJwOrderCallback callback, String tag) throws JSONException, ParserException {
        JSONObject rootObject = new JSONObject(result);
        int code = rootObject.optInt("result_code");
        if (code == 0) {
            callback.onUploadResult(true, tag);
        } else {
            callback.onUploadResult(false, tag);
        }
    }


    /**
     * Parses an order's detail: nature, order id, status, address, available coupons, cost totals,
     * purchasable items and the coupon tied to the order.
     */
    public void parserOrderDetail(String result, UploadJwOrderCallback callback, String tag) throws JSONException, ParserException {
        OrderDataBean orderDataBean = new OrderDataBean();
        JSONObject rootObject = new JSONObject(result);
        orderDataBean.setStrNature(rootObject.optString("nature"));
        orderDataBean.setStrOrderID(rootObject.optString("order_id"));
        orderDataBean.setStrStatus(rootObject.optString("status"));
        JSONObject addressJB = rootObject.optJSONObject("address_json");
        // A missing address object is replaced by an empty one, so the order always carries an
        // AddressDataBean with id 0 and empty strings.
        if(addressJB == null)
        {
            orderDataBean.setAddressData(parserUserAddress(new JSONObject()));
        }
        else
        {
            orderDataBean.setAddressData(parserUserAddress(addressJB));
        }

        // Available coupons share parserCouponList with the coupon list endpoint; a missing array
        // gives an empty list.
        orderDataBean.setListCoupons(parserCouponList(rootObject.optJSONArray("available_coupons")));

        JSONObject totalObject = rootObject.optJSONObject("total_cost");
        // When "total_cost" exists, a missing key inside it gives NaN from optDouble, not 0; when
        // the object is absent none of the four setters run.
        if(totalObject != null) {

            orderDataBean.setTotal(totalObject.optDouble("total"));
            orderDataBean.setOriginTotal(totalObject.optDouble("original_total"));
            orderDataBean.setTotalPreferential(totalObject.optDouble("total_preferential"));
            orderDataBean.setTotalWithoutCoupon(totalObject.optDouble("total_without_coupon"));
        }

        orderDataBean.setListVerifyCertificates(parserVerifyCertificate(rootObject.optJSONArray("items")));
        // isNeedNull is true here, so a missing or empty "related_coupon" gives null rather than
        // an empty bean.
        orderDataBean.setRelatedCoupon(parserCoupon(rootObject.optJSONObject("related_coupon"),true));
        callback.onOrderDetailSuccess(orderDataBean, tag);
    }

    /**
     * Maps paper certificate items (purchase flag, dates, name, prices, course id, preview and
     * preferential amount); prices use optDouble and are NaN when absent. A null array gives an
     * empty list.
     */
    private List<PaperCertificationDateBean> parserPaperCertificate(JSONArray jsonArray) {
        List<PaperCertificationDateBean> baseCertificationDateBeanList = new ArrayList<>();
        if(jsonArray != null)
        {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jb = jsonArray.optJSONObject(i);
                PaperCertificationDateBean baseCertificationDateBean = new PaperCertificationDateBean();
                baseCertificationDateBean.setPurchaseVerified(jb.optBoolean("purchased_verified"));
                baseCertificationDateBean.setStrStart(jb.optString("start"));
                baseCertificationDateBean.setStrEnd(jb.optString("end"));
                baseCertificationDateBean.setStrName(jb.optString("name"));
                baseCertificationDateBean.setOriginPrice(jb.optDouble("original_price"));
                baseCertificationDateBean.setStrCourseID(jb.optString("course_id"));
                baseCertificationDateBean.setPrice(jb.optDouble("price"));
                baseCertificationDateBean.setStrPreview(jb.optString("preview"));
                baseCertificationDateBean.setPreferential(jb.optDouble("preferential"));
                baseCertificationDateBeanList.add(baseCertificationDateBean);
            }
        }

        return baseCertificationDateBeanList;
    }


    /**
     * Maps each order item: discount, prices, names, images, preview, preferential amount, nature,
     * gift flag, the optional gift details and the buyer's name and verification. Prices and
     * discount are doubles, NaN when absent; a null array gives an empty list.
     */
    private List<VerifyCertificationDateBean> parserVerifyCertificate(JSONArray jsonArray) {
        List<VerifyCertificationDateBean> baseCertificationDateBeanList = new ArrayList<>();
        if(jsonArray != null)
        {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jb = jsonArray.optJSONObject(i);
                VerifyCertificationDateBean baseCertificationDateBean = new VerifyCertificationDateBean();
                baseCertificationDateBean.setIntDiscount(jb.optDouble("discount"));
                baseCertificationDateBean.setStrCourseID(jb.optString("course_id"));
                baseCertificationDateBean.setOriginPrice(jb.optDouble("original_price"));
                baseCertificationDateBean.setPrice(jb.optDouble("price"));
                baseCertificationDateBean.setStrName(jb.optString("name"));
                baseCertificationDateBean.setStrCourseCover(jb.optString("course_cover"));
                baseCertificationDateBean.setStrCredentialThumbnail(jb.optString("credential_thumbnail"));
                baseCertificationDateBean.setStrCredentialSmallThumbnail(jb.optString("credential_small_thumbnail"));
                baseCertificationDateBean.setStrPreview(jb.optString("preview"));
                baseCertificationDateBean.setPreferential(jb.optDouble("preferential"));
                // parserVerifyGiftData returns null unless a non-empty gift object is present; the
                // is_gift flag is read separately and does not affect this.
                baseCertificationDateBean.setGiftDataBean(parserVerifyGiftData(jb.optJSONObject("gift")));
                baseCertificationDateBean.setStrNature(jb.optString("nature"));
                baseCertificationDateBean.setGift(jb.optBoolean("is_gift"));
                /**个人信息**/
                JSONObject userInfoObj = jb.optJSONObject("user_info");
                OrderUserInfoBean orderUserInfoBean = new OrderUserInfoBean();
                // A new OrderUserInfoBean is always attached, left at its defaults when user_info
                // is missing.
                if(userInfoObj != null)
                {
                    orderUserInfoBean.setStrCnName(userInfoObj.optString("name_zh_cn"));
                    orderUserInfoBean.setStrEnName(userInfoObj.optString("name_en_us"));
                    orderUserInfoBean.setVerified(userInfoObj.optBoolean("verified"));
                }

                baseCertificationDateBean.setUserInfo(orderUserInfoBean);
                baseCertificationDateBeanList.add(baseCertificationDateBean);
            }
        }
        return baseCertificationDateBeanList;
    }

    /**
     * Returns null for a missing or empty gift object, and a filled bean otherwise.
     */
    private VerifyGiftDataBean parserVerifyGiftData(JSONObject jb) {
        VerifyGiftDataBean giftDataBean = null;
        if((jb != null)&&(jb.length() != 0))
        {
            giftDataBean = new VerifyGiftDataBean();
            giftDataBean.setOriginPrice(jb.optDouble("original_price"));
            giftDataBean.setPrice(jb.optDouble("price"));
            giftDataBean.setStrCourseID(jb.optString("course_id"));
            giftDataBean.setStrCredentialSmallThumbnail(jb.optString("credential_small_thumbnail"));
            giftDataBean.setStrCredentialThumbnail(jb.optString("credential_thumbnail"));
            giftDataBean.setStrName(jb.optString("name"));
            giftDataBean.setStrPreview(jb.optString("preview"));
        }

        return giftDataBean;
    }

    /**
     * The second parameter is the order id and is copied onto the bean; the fourth is the tag
     * passed back to the callback. order_status is read as text, and the nested app parameters are
     * copied only when their enclosing object exists.
     */
    public void parserPostOrder(String result, String tag, PostOrderCallback callback, String tag1) throws JSONException, ParserException {
        AliPayDataBean aliPayDataBean = new AliPayDataBean();
        aliPayDataBean.setStrOrderID(tag);
        JSONObject rootObject = new JSONObject(result);
        String status = rootObject.optString("order_status");
        aliPayDataBean.setStrStatus(status);
        JSONObject alipayJb = rootObject.optJSONObject("alipay");
        if (alipayJb != null) {
            aliPayDataBean.setStrMetaData(alipayJb.optString("app_params"));
        }
        callback.onSuccess(aliPayDataBean, tag1);
    }

    /**
     * Parses enrollment state. If the body is not a JSON object, the JSONException is caught and
     * the raw text goes to onSuccess instead, so a plain-text reply reaches the caller unparsed
     * rather than as an error.
     */
    public void parserGetCourseEnroll(String result, EnrollCallback callback, String tag) throws JSONException, ParserException {
        GetCourseEnrollDataBean getEnrollDataBean = new GetCourseEnrollDataBean();
        try {

            JSONObject rootObject = new JSONObject(result);
            getEnrollDataBean.setEnrolled(rootObject.optBoolean("is_enrolled"));
            getEnrollDataBean.setStrEnrollMode(rootObject.optString("enroll_mode"));
            getEnrollDataBean.setVerified(rootObject.optBoolean("is_verified_enroll"));

            getEnrollDataBean.setCredentialApplySuccess(rootObject.optBoolean("credential_apply_success"));
            callback.onEnrollDataSuccess(tag, getEnrollDataBean);
        } catch (JSONException e) {
            callback.onSuccess(tag, result);
        }
    }

    /**
     * Reports read, unread and total message counts as sent; none is derived from the others, and
     * missing keys give 0.
     */
    public void parserGetMessageCount(String result, MessageCountCallback callback, String tag) throws JSONException, ParserException {
        MessageCountBean messageCountBean = new MessageCountBean();
        JSONObject rootObject = new JSONObject(result);
        messageCountBean.setIntRead(rootObject.optInt("read"));
        messageCountBean.setIntTotal(rootObject.optInt("total"));
        messageCountBean.setIntUnread(rootObject.optInt("unread"));
        callback.onSuccess(messageCountBean, tag);
    }

    /**
     * Parses one message through parserMessage, the mapping also used for each list element.
     */
    public void parserGetMessageDetail(String result, MessageDetailCallback callback, String tag) throws JSONException, ParserException {
        JSONObject rootObject = new JSONObject(result);
        MessageDataBean messageDataBean = parserMessage(rootObject);
        callback.onSuccess(messageDataBean, tag);
    }

    /**
     * Parses a page of messages from an optional "results" array, with the total as sent; a
     * missing array gives an empty list.
     */
    public void parserGetMessageList(String result, MessageListCallback callback, String tag) throws JSONException, ParserException {
        JSONObject rootObject = new JSONObject(result);

        JSONArray resultsArray = rootObject.optJSONArray("results");
        MessageListBean messageListBean = new MessageListBean();
        List<MessageDataBean> messageDataBeanList = new ArrayList<>();
        if (resultsArray != null) {
            for (int i = 0; i < resultsArray.length(); i++) {
                JSONObject jb = resultsArray.optJSONObject(i);
                MessageDataBean messageDataBean = parserMessage(jb);
                messageDataBeanList.add(messageDataBean);
            }
        }
        messageListBean.setListMessage(messageDataBeanList);
        messageListBean.setIntTotal(rootObject.optInt("total"));

        callback.onSuccess(messageListBean, tag);
    }

    /**
     * Maps one message: ids, type from "msg_type", title, link, button text, content, read and
     * delete status as integers, and creation and modification times as text.
     */
    private MessageDataBean parserMessage(JSONObject jb) {
        MessageDataBean messageDataBean = new MessageDataBean();
        messageDataBean.setIntID(jb.optInt("id"));
        messageDataBean.setIntMessageID(jb.optInt("message_id"));
        messageDataBean.setStrType(jb.optString("msg_type"));
        messageDataBean.setStrTitle(jb.optString("title"));
        messageDataBean.setStrLink(jb.optString("link"));
        messageDataBean.setStrButton(jb.optString("button"));
        messageDataBean.setStrContent(jb.optString("content"));
        messageDataBean.setReadStatus(jb.optInt("read_status"));
        messageDataBean.setDeleteStatus(jb.optInt("delete_status"));
        messageDataBean.setStrCreateTime(jb.optString("create_time"));
        messageDataBean.setStrModifyTime(jb.optString("modify_time"));
        return messageDataBean;
    }

    /**
     * Collects hot search keywords, skipping empty entries: ["a","","b"] gives a and b. A missing
     * "keywords" array reports an empty list. The callback takes only the list, with no tag.
     */
    public void parserGetSearchHot(String result, SearchHotCallback callback, String tag) throws JSONException, ParserException {
        JSONObject rootObject = new JSONObject(result);
        ArrayList<String> strings = new ArrayList<>();
        JSONArray array = rootObject.optJSONArray("keywords");
        if(array != null)
        {
            for (int i = 0; i < array.length(); i++) {
                if (!TextUtils.isEmpty(array.optString(i))) {
                    strings.add(array.optString(i));
                }
            }
        }

        callback.onSuccess(strings);
    }
}
