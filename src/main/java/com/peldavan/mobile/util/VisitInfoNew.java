/*
 * Builds VisitInfoBean cache descriptors for content requests. Each factory joins type tags, ids
 * and size parameters with "#" into a request id, picks a union key and a source type, and sets a
 * refresh interval in milliseconds taken from the INTERVAL constants.
 */
package com.peldavan.mobile.util;

import com.peldavan.mobile.bean.VisitInfoBean;
import com.peldavan.mobile.interfaces.ApiUrls;

public class VisitInfoNew {

    /**
     * All intervals are in milliseconds: one minute is 60,000 and one day is 86,400,000.
     */
    public static final long INTERVAL_ONE_SECOND = 1 * 1000L;
    public static final long INTERVAL_ONE_MINUTE = INTERVAL_ONE_SECOND * 60;
    public static final long INTERVAL_ONE_HOUR   = INTERVAL_ONE_SECOND * 60 * 60 ;
    public static final long INTERVAL_ONE_DAY    = INTERVAL_ONE_SECOND * 60 * 60 * 24;
    //获取用户报名状态的间隔(1分钟)
    public static final long INTRRVAL_GET_ENROLL_STATUS = INTERVAL_ONE_MINUTE;

    /**
     * Type tags used as the first segment of request ids; TYPE_FRAGMENT's value is spelled
     * "fragement", and getSelfPacedRecommand uses that same literal.
     */
    public static final String TYPE_FRAGMENT = "fragement";
    public static final String TYPE_COURSE  = "course";
    public static final String TYPE_TEACHER = "teacher";
    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_CHAPTER = "chapter";
    public static final String TYPE_LIST = "list";
    public static final String TYPE_BANNER   = "banner";

    /**
     * Shortcut with the argument order request id, union key, source; getVertical, the
     * one-argument getChapter and getCertification call the VisitInfoBean constructor directly in
     * the same order.
     */
    public static VisitInfoBean getVisitInfoBean(String strRequestID, String strUnionKey, String strFrom){
        return new VisitInfoBean(strRequestID, strUnionKey, strFrom);
    }

    public static VisitInfoBean getHotCourse() {
        VisitInfoBean hotCourse = getVisitInfoBean(TYPE_LIST + "#" + "hotCourse",
                "hotCourse", "list");
        // 2 * 60 minutes is 7,200,000 ms, i.e. two hours, the same interval used by the other list
        // factories.
        hotCourse.setRefreshInterval(2 * 60 * INTERVAL_ONE_MINUTE);
        return hotCourse;
    }

    public static VisitInfoBean getSpecializationCourse() {
        VisitInfoBean hotSpecialization = getVisitInfoBean(TYPE_LIST + "#" + "specialization",
                "specialization", "list");
        hotSpecialization.setRefreshInterval(2 * 60 * INTERVAL_ONE_MINUTE);
        return hotSpecialization;
    }

    public static VisitInfoBean getRecentCourse() {

        VisitInfoBean vi = getVisitInfoBean(TYPE_LIST + "#" + "recentCourse",
                "recentCourse", "list");
        vi.setRefreshInterval(2 * 60 * INTERVAL_ONE_MINUTE);
        // The union key passed above is overwritten with the full request id, so this bean ends up
        // with "list#recentCourse" for both.
        String requestID = TYPE_LIST + "#" + "recentCourse";
        vi.setUnionKey(requestID);
        return vi;
    }

    public static VisitInfoBean getKnowledgeFragment() {

        VisitInfoBean vi = getVisitInfoBean(TYPE_LIST + "#" + "knowledgeFragment",
                "knowledgeFragment", "list");
        vi.setRefreshInterval(2 * 60 * INTERVAL_ONE_MINUTE);
        // As in getRecentCourse, the union key is overwritten so that it equals the request id
        // "list#knowledgeFragment".
        String requestID = TYPE_LIST + "#" + "knowledgeFragment";
        vi.setUnionKey(requestID);
        return vi;
    }

    public static VisitInfoBean getVerticalList(int categoryID, String name) {

        // Example: categoryID 5 with name "art" gives request id "list#7#5" and union key
        // ApiUrls.verticalList + "#art"; the name affects only the union key.
        VisitInfoBean bean = getVisitInfoBean(TYPE_LIST + "#" + "7" + "#" + categoryID,
                ApiUrls.verticalList + "#" + name, "list");
        bean.setRefreshInterval(2 * 60 * INTERVAL_ONE_MINUTE);//刷新间隔是2小时
        return bean;
    }

    public static VisitInfoBean getKnowledgeList(int categoryID, String name) {

        VisitInfoBean bean = getVisitInfoBean(TYPE_LIST + "#" + "6" + "#" + categoryID,
                ApiUrls.knowledgeList + "#" + name, "list");
        bean.setRefreshInterval(2 * 60 * INTERVAL_ONE_MINUTE);
        return bean;
    }


    public static VisitInfoBean getFocus(String type) {

        // The request id varies with type while the union key is always ApiUrls.focusList; the
        // bean refreshes every 30 minutes (1,800,000 ms).
        VisitInfoBean bean = getVisitInfoBean(TYPE_LIST + "#" + "14" + "#" + type,
                ApiUrls.focusList, "list");
        bean.setRefreshInterval(30 * INTERVAL_ONE_MINUTE);
        return bean;
    }

    /** 头部轮播图 */
    public static VisitInfoBean getBanner(int sources, String sizeTypeParam) {

        // sources goes into the request id and sizeTypeParam into the union key, e.g. (3, "large")
        // gives "banner#3" and "banner#large"; the bean refreshes every 10 minutes.
        VisitInfoBean bean = getVisitInfoBean(TYPE_BANNER + "#" + sources,
                TYPE_BANNER + "#" + sizeTypeParam, "banner");
        bean.setRefreshInterval(10 * INTERVAL_ONE_MINUTE);
        return bean;
    }

    /**
     * This overload adds activeness to the key, so each uid, activeness and size combination is
     * cached separately; both getMycourse overloads refresh every 2 minutes (120,000 ms).
     */
    public static VisitInfoBean getMycourse(String uid, int activeness, String sizeTypeParam){
        VisitInfoBean bean = getVisitInfoBean(TYPE_LIST + "#" + "1011" + "#" + uid + "#" + activeness + "#" + sizeTypeParam,
                ApiUrls.MY_COURSE_CACHE_KEY, "list");
        bean.setRefreshInterval(2 * INTERVAL_ONE_MINUTE);
        return bean;
    }

    /** 专业课列表 */
    public static VisitInfoBean getMycourse(String uid, String sizeTypeParam){
        VisitInfoBean bean = getVisitInfoBean(TYPE_LIST + "#" + "2008" + "#" + uid + "#" + sizeTypeParam,
                ApiUrls.MY_SPECIAL_COURSE_CACHE_KEY, "list");
        bean.setRefreshInterval(2 * INTERVAL_ONE_MINUTE);
        return bean;
    }

    /** 垂直课程 */
    public static VisitInfoBean getVertical(String sizeTypeParam,String sizeTypeParam2){
        // The key is ApiUrls.courseDetail plus both size parameters, and the bean refreshes every
        // 6 hours (21,600,000 ms).
        String cacheKey = ApiUrls.courseDetail + "#" + sizeTypeParam + "#" +sizeTypeParam2;
        VisitInfoBean bean = new VisitInfoBean(cacheKey,ApiUrls.courseDetail, "list");
        //刷新间隔是6小时
        bean.setRefreshInterval(6 * INTERVAL_ONE_HOUR);
        return bean;
    }

    /** 课程章节的垂直目录 */
    public static VisitInfoBean getChapter(String courseID) {
        // This one-argument getChapter keys on the course id under ApiUrls.courseDetail, whereas
        // the two-argument overload below uses a "chapter#10#" request id.
        String requestID = ApiUrls.courseDetail + "#" + courseID;
        String unionKey = ApiUrls.courseDetail;
        VisitInfoBean vi = new VisitInfoBean(requestID, unionKey, "list");
        vi.setRefreshInterval(1 * INTERVAL_ONE_HOUR);
        return vi;
    }

    public static VisitInfoBean getCourseDetail(String courseID, String sizeTypeParam) {
        String unionKey = ApiUrls.courseDetail + "#" + sizeTypeParam;
        // Course details and teachers share the "#10#" segment but differ in type tag and
        // union-key suffix, e.g. course "42" gives "course#10#42"; both refresh every 4 hours.
        String requestID = TYPE_COURSE + "#" + "10" + "#" + courseID;
        VisitInfoBean vi = getVisitInfoBean(requestID, unionKey, "course");
        vi.setRefreshInterval(4 * INTERVAL_ONE_HOUR);
        return vi;
    }

    public static VisitInfoBean getTeacher(String teacherID, String sizeTypeParam) {
        String unionKey = ApiUrls.courseDetail + "#" + sizeTypeParam + "#teacher";
        String requestID = TYPE_TEACHER + "#" + "10" + "#" + teacherID;
        VisitInfoBean vi = getVisitInfoBean(requestID, unionKey, "teacher");
        vi.setRefreshInterval(4 * INTERVAL_ONE_HOUR);
        return vi;
    }

    public static VisitInfoBean getChapter(String url, String sizeTypeParam) {
        String unionKey = ApiUrls.courseDetail + "#" + sizeTypeParam + "#chapter";
        String requestID = TYPE_CHAPTER + "#" + "10" + "#" + url;
        VisitInfoBean vi = getVisitInfoBean(requestID, unionKey, "chapter");
        vi.setRefreshInterval(1 * INTERVAL_ONE_HOUR);
        return vi;
    }

    public static VisitInfoBean getCertification(){
        // getAccessToken may run restoreLoginState. Its "Bearer ..." result becomes part of the
        // key, so each token gets its own entry ("Bearer abc" gives "list#18#Bearer abc"), and the
        // union key equals the request id.
        String requestID = TYPE_LIST + "#" + "18" + "#" + UserUtils.getAccessToken();
        VisitInfoBean bean = new VisitInfoBean(requestID,requestID, "list");
        bean.setRefreshInterval(1 * INTERVAL_ONE_HOUR);
        return bean;
    }

    /** 自主学习 */
    public static VisitInfoBean getSelfPacedRecommand(){
        // Request id and union key are both "fragement#2010", and the bean refreshes every 2
        // hours.
        String strRequestKey = TYPE_FRAGMENT + "#" + "2010";
        VisitInfoBean bean = new VisitInfoBean(strRequestKey, strRequestKey, "fragement");
        bean.setRefreshInterval(2 * INTERVAL_ONE_HOUR);
        return bean;
    }



}
