/*
 * Maps one course between several network response beans and a row of the local course table,
 * through annotated public fields that the db.utils layer reads. The convertData overloads and
 * convertEnrollData fill this object from a bean, the build methods create fresh instances from
 * lists of beans, and toGetCourseDetailDataBean maps the other way. Chapters and Q&A are stored as
 * JSON strings and parsed lazily into cached lists on first access, which is why findById reads
 * both lists right after loading. setUnionKey() copies courseID into unionKey, so the builders and
 * saveOne call it after courseID is set, and unionKey is the column their writes pass as key.
 */
package com.peldavan.mobile.bean.newtable;

import android.text.TextUtils;

import com.peldavan.mobile.util.Utils;
import com.peldavan.net.bean.CourseChapterBean;
import com.peldavan.net.bean.CourseQasBean;
import com.peldavan.net.bean.CourseStudyDataBean;
import com.peldavan.net.bean.CoursesListBean;
import com.peldavan.net.bean.GetCourseDetailDataBean;
import com.peldavan.net.bean.GetHotCoursesDataBean;
import com.peldavan.net.bean.GetRecentCoursesBean;
import com.peldavan.net.bean.GetRecentCoursesDataBean;
import com.peldavan.net.bean.GetSelectedCourseDataBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;
import db.utils.DBUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each annotated field is one column. String columns start as "xtAndroidDB". Integer columns start
 * at -1, with a matching annotation defaultValue. The boolean columns and chapterNum have no
 * initializer, so they start at false and null. The two list fields at the end are not columns.
 */
public class TableCourse extends BaseDbBean implements Serializable {
    /**
     * Table name for course rows, kept as a public constant next to the column names below.
     */
    public static final String TABLE_NAME = "xt_course";

    // 课程联合主鍵
    public static final String COLUMN_UNION_KEY = "unionKey";
    // 课程主鍵
    public static final String COLUMN_COURSE_ID = "courseID";
    /**
     * Column for the org value. Depending on which response bean fed the object, it is filled from
     * getStrOrg or getStrORG.
     */
    public static final String COLUMN_ORG = "org";
    // 學校名
    public static final String COLUMN_ORG_NAME = "orgName";
    // 課號
    public static final String COLUMN_NUM = "num";
    // 課程名
    public static final String COLUMN_COURSE_NAME = "courseName";
    /**
     * Integer column backing intSerialized. Every converter copies it straight from its source
     * bean, with no blank check.
     */
    public static final String COLUMN_INT_SERIALIZED = "intSerialized";
    // 課程所有者
    public static final String COLUMN_OWNER = "owner";
    // 課程開始時間
    public static final String COLUMN_START_TIME = "startTime";
    // 課程結束時間
    public static final String COLUMN_END_TIME = "endTime";
    // 課程報名开始时间
    public static final String COLUMN_ENROLL_START_TIME = "enrollStart";
    // 課程報名截止時間
    public static final String COLUMN_ENROLL_END_TIME = "enrollEnd";
    // 封面圖
    public static final String COLUMN_THUMBNAIL = "thumbnail";
    // 大封面图
    public static final String COLUMN_BIG_THUMBNAIL = "bigThumbnail";
    // 章节数
    public static final String COLUMN_CHAPTER_NUM = "chapterNum";
    // 课程介绍视频
    public static final String COLUMN_INTRO_VIDEO = "introVideo";
    // 视频截图
    public static final String COLUMN_VIDEO_THUMBNAIL = "videoThumbnail";
    // 课程投入, 可理解成學習時間
    public static final String COLUMN_EFFORT = "effort";
    // 课程长
    public static final String COLUMN_INT_LENGTH = "intLength";
    // 测试, 小測驗
    public static final String COLUMN_QUIZ = "quiz";
    // 关于课程描述
    public static final String COLUMN_ABOUT = "about";

    // 先修課
    public static final String COLUMN_PREQISITES ="prequisites";
    // 报名人数
    public static final String COLUMN_ENROLLMENT_NUM = "enrollNum";
    // 报名状态
    public static final String COLUMN_ENROLL_STATUS = "enrollStatus";
    // 课程开始状态
    public static final String COLUMN_COURSE_START_STATUS = "courseStartStatus";
    // 介绍视频字幕
    public static final String COLUMN_INTRO_VIDEO_CAPTION = "videoCaption";
    // 付費方式
    public static final String COLUMN_PAYMENT_TYPE_LIST_JSON = "paymentTypeJson";
    // 课程副标题
    public static final String COLUMN_SUB_TITLE = "subTitle";
    // 章节列表(JSON數組)
    public static final String COLUMN_CHAPTER_LIST_JSON = "chapterListJson";
    // 答疑列表(JSON數組)
    public static final String COLUMN_QUESTION_LIST_JSON = "questionListJson";
    // TODO 推荐语
    public static final String COLUMN_RECOMMEND_MSG = "recommendMsg";
    // 课程类型
    public static final String COLUMN_COURSE_TYPE = "courseType";
    // 总的视频时长
    public static final String COLUMN_TOTAL_VIDEO_LENGTH = "total_video_length";
    // 已学习的视频时长
    public static final String COLUMN_LEARNED_VIDEO_LENGTH = "learned_video_length";
    // 是否有认证模式
    public static final String COLUMN_HAS_VERIFY = "hasVerify";
    // 认证模式是否可用
    public static final String COLUMN_VERIFY_ACTIVE = "verifyActive";
    // 课程模式
    public static final String COLUMN_COURSE_MODES = "courseModes";
    /**
     * Column for tagShow, stored as text and copied as-is from every source bean that carries it,
     * including null.
     */
    public static final String COLUMN_TAG_SHOW = "tagShow";
    // 是否申请凭证
    public static final String COLUMN_CREDENTIAL_APPLY_SUCC = "credential_apply_succ";
    /**
     * Boolean column for isOptionalCourseEnrolled. It is set by convertEnrollData and by the study
     * and selected-course builders, and left alone by the other converters.
     */
    public static final String COLUMN_OPTIONAL_COURSE_ENROLLED = "optional_course_enrolled";
    /**
     * Boolean column for isPaidOnly. Among the converters, only the two that take a
     * GetCourseDetailDataBean set it.
     */
    public static final String COLUMN_PAID_ONLY = "is_paid_only";
    // 课程原地址
    public static final String COLUMN_ORIGINALURL = "originUrl";


    /**
     * Declared unique. saveOne and saveAll(List) both pass this column name with their writes, so
     * objects sharing a unionKey share the same key value in the table.
     */
    @ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
    public String unionKey = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_COURSE_ID)
    public String courseID = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_ORG)
    public String org = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_ORG_NAME)
    public String orgName = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_NUM)
    public String num = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_COURSE_NAME)
    public String courseName = "xtAndroidDB";
    /**
     * Integer columns pair defaultValue "-1" and info "INTEGER" with a -1 initializer, so a new
     * object and the column default agree on the unset value.
     */
    @ColumnAnnotation(column = COLUMN_INT_SERIALIZED, defaultValue = "-1", info = "INTEGER")
    public int intSerialized = -1;
    @ColumnAnnotation(column = COLUMN_OWNER)
    public String owner = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_START_TIME)
    public String startTime = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_END_TIME)
    public String endTime = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_ENROLL_START_TIME)
    public String enrollStart = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_ENROLL_END_TIME)
    public String enrollEnd = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_THUMBNAIL)
    public String thumbnail = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_BIG_THUMBNAIL)
    public String bigThumbnail = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_INTRO_VIDEO)
    public String introVideo = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_VIDEO_THUMBNAIL)
    public String videoThumbnail = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_EFFORT)
    public String effort = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_INT_LENGTH, defaultValue = "-1", info = "INTEGER")
    public int intLength = -1;
    @ColumnAnnotation(column = COLUMN_QUIZ)
    public String quiz = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_ABOUT)
    public String about = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_PREQISITES)
    public String prequisites = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_ENROLLMENT_NUM, defaultValue = "-1", info = "INTEGER")
    public int enrollNum = -1;
    @ColumnAnnotation(column = COLUMN_ENROLL_STATUS)
    public String enrollStatus = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_COURSE_START_STATUS)
    public String courseStartStatus = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_INTRO_VIDEO_CAPTION)
    public String videoCaption = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_PAYMENT_TYPE_LIST_JSON)
    public String paymentTypeJson = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_SUB_TITLE)
    public String subTitle = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_CHAPTER_LIST_JSON)
    public String chapterListJson = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_QUESTION_LIST_JSON)
    public String questionListJson = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_RECOMMEND_MSG)
    public String recommendMsg = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_COURSE_TYPE, defaultValue = "-1", info = "INTEGER")
    public int courseType = -1;
    @ColumnAnnotation(column = COLUMN_TOTAL_VIDEO_LENGTH, defaultValue = "-1", info = "INTEGER")
    public int totalVideoLength = -1;
    @ColumnAnnotation(column = COLUMN_LEARNED_VIDEO_LENGTH, defaultValue = "-1", info = "INTEGER")
    public int learnedVideoLength = -1;
    /**
     * Stored as an int flag. Converters write 1 or 0 from a boolean, and isHasVerify treats only 1
     * as true, so the initial -1 reads as false.
     */
    @ColumnAnnotation(column = COLUMN_HAS_VERIFY, defaultValue = "-1", info = "INTEGER")
    public int hasVerify = -1;
    /**
     * Same 1/0 encoding as hasVerify, with -1 meaning no converter has set it yet.
     */
    @ColumnAnnotation(column = COLUMN_VERIFY_ACTIVE, defaultValue = "-1", info = "INTEGER")
    public int verifyActive = -1;
    @ColumnAnnotation(column = COLUMN_COURSE_MODES)
    public String courseModes= "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_TAG_SHOW)
    public String tagShow = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_ORIGINALURL)
    public String originUrl = "xtAndroidDB";
    /**
     * Has no initializer, so it stays null until filled. The two GetCourseDetailDataBean
     * converters store the course number here, while the selected-course builder stores the
     * chapter count as text.
     */
    @ColumnAnnotation(column = COLUMN_CHAPTER_NUM)
    public String chapterNum;
    /**
     * The three boolean columns below have no explicit default and start false on a new object.
     */
    @ColumnAnnotation(column = COLUMN_CREDENTIAL_APPLY_SUCC)
    public boolean isCredentialApplySucc;
    @ColumnAnnotation(column = COLUMN_OPTIONAL_COURSE_ENROLLED)
    public boolean isOptionalCourseEnrolled;
    @ColumnAnnotation(column = COLUMN_PAID_ONLY)
    public boolean isPaidOnly;
    /**
     * These two lists cache the parsed chapterListJson and questionListJson. getChapterList and
     * getQuestionList fill them lazily, and the detail converters can also set them directly.
     */
    public ArrayList<CourseChapterBean> listCourseChapter;
    public ArrayList<CourseQasBean> listQas;

    public boolean isPaidOnly()
    {
        return isPaidOnly;
    }

    public void setPaidOnly(boolean paidOnly)
    {
        isPaidOnly = paidOnly;
    }

    public boolean isOptionalCourseEnrolled()
    {
        return isOptionalCourseEnrolled;
    }

    public void setOptionalCourseEnrolled(boolean optionalCourseEnrolled)
    {
        isOptionalCourseEnrolled = optionalCourseEnrolled;
    }

    public boolean getIsCredentialApplySucc()
    {
        return isCredentialApplySucc;
    }

    public void setIsCredentialApplySucc(boolean credentialApplySucc)
    {
        isCredentialApplySucc = credentialApplySucc;
    }

    public String getOriginUrl()
    {
        return originUrl;
    }

    public void setOriginUrl(String originUrl)
    {
        this.originUrl = originUrl;
    }

    public int getCourseType()
    {
        return courseType;
    }

    /**
     * Returns the raw flag: 1, 0, or -1 when nothing has set it.
     */
    public int getHasVerify()
    {
        return hasVerify;
    }

    public void setHasVerify(int hasVerify)
    {
        this.hasVerify = hasVerify;
    }

    /**
     * Only the value 1 counts as true. Both 0 and the unset -1 give false, so this method cannot
     * tell an unset flag from an explicit no.
     */
    public boolean isHasVerify()
    {
        return hasVerify == 1;
    }

    /**
     * The boolean overload encodes true as 1 and false as 0. That is the same encoding the
     * converters write and isHasVerify reads back.
     */
    public void setHasVerify(boolean hasVerify)
    {
        this.hasVerify = hasVerify ? 1 : 0;
    }

    public int getVerifyActive()
    {

        return verifyActive;
    }

    public void setVerifyActive(int verifyActive)
    {
        this.verifyActive = verifyActive;
    }
    /**
     * Only 1 counts as true, so 0 and the initial -1 both give false.
     */
    public boolean isVerifyActive()
    {
        return verifyActive == 1;
    }

    /**
     * Encodes true as 1 and false as 0, matching the converters.
     */
    public void setVerifyActive(boolean verifyActive)
    {
        this.verifyActive = verifyActive ? 1 : 0;
    }

    public String getCourseModes()
    {
        return courseModes;
    }

    public void setCourseModes(String courseModes)
    {
        this.courseModes = courseModes;
    }

    public String getTagShow()
    {
        return tagShow;
    }

    public int getTotalVideoLength()
    {
        return totalVideoLength;
    }

    public void setTotalVideoLength(int totalVideoLength)
    {
        this.totalVideoLength = totalVideoLength;
    }

    public int getLearnedVideoLength()
    {
        return learnedVideoLength;
    }

    public void setLearnedVideoLength(int learnedVideoLength)
    {
        this.learnedVideoLength = learnedVideoLength;
    }

    public void setTagShow(String tagShow)
    {
        this.tagShow = tagShow;
    }

    public void setCourseType(int courseType)
    {
        this.courseType = courseType;
    }


    public String getUnionKey()
    {
        return unionKey;
    }

    /**
     * Copies the current courseID, so it must run after courseID is assigned. If it runs earlier,
     * unionKey gets the previous id or the "xtAndroidDB" initializer.
     * convertData(CoursesListBean), saveOne and both static buildTableCourse methods call it after
     * setting the id.
     */
    public void setUnionKey() {
        this.unionKey = courseID;
    }

    /**
     * Explicit overload used by the recent and hot builders. They pass the same bean id they just
     * gave setCourseID, so the result matches the no-argument form.
     */
    public void setUnionKey(String unionKey)
    {
        this.unionKey = unionKey;
    }

    public String getCourseID()
    {
        return courseID;
    }

    public void setCourseID(String courseID)
    {
        this.courseID = courseID;
    }

    public String getOrg()
    {
        return org;
    }

    public String getRecommendMsg() {
        return recommendMsg;
    }

    public void setRecommendMsg(String recommendMsg) {
        this.recommendMsg = recommendMsg;
    }

    public String getBigThumbnail()
    {
        return bigThumbnail;
    }

    public void setBigThumbnail(String bigThumbnail)
    {
        this.bigThumbnail = bigThumbnail;
    }

    public void setOrg(String org)
    {
        this.org = org;
    }

    public String getOrgName()
    {
        return orgName;
    }

    public void setOrgName(String orgName)
    {
        this.orgName = orgName;
    }

    public String getNum()
    {
        return num;
    }

    public void setNum(String num)
    {
        this.num = num;
    }

    public int getIntSerialized()
    {
        return intSerialized;
    }

    public void setIntSerialized(int intSerialized)
    {
        this.intSerialized = intSerialized;
    }

    public String getOwner()
    {
        return owner;
    }

    public void setOwner(String owner)
    {
        this.owner = owner;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public String getEnrollStart()
    {
        return enrollStart;
    }

    public void setEnrollStart(String enrollStart)
    {
        this.enrollStart = enrollStart;
    }

    public String getEnrollEnd()
    {
        return enrollEnd;
    }

    public void setEnrollEnd(String enrollEnd)
    {
        this.enrollEnd = enrollEnd;
    }

    public String getThumbnail()
    {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    public String getChapterNum()
    {
        return chapterNum;
    }

    public void setChapterNum(String chapterNum)
    {
        this.chapterNum = chapterNum;
    }

    public String getIntroVideo()
    {
        return introVideo;
    }

    public void setIntroVideo(String introVideo)
    {
        this.introVideo = introVideo;
    }

    public String getVideoThumbnail()
    {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail)
    {
        this.videoThumbnail = videoThumbnail;
    }

    public String getEffort()
    {
        return effort;
    }

    public void setEffort(String effort)
    {
        this.effort = effort;
    }

    public int getIntLength()
    {
        return intLength;
    }

    public void setIntLength(int intLength)
    {
        this.intLength = intLength;
    }

    public String getQuiz()
    {
        return quiz;
    }

    public void setQuiz(String quiz)
    {
        this.quiz = quiz;
    }

    public String getAbout()
    {
        return about;
    }

    public void setAbout(String about)
    {
        this.about = about;
    }

    public String getPrequisites()
    {
        return prequisites;
    }

    public void setPrequisites(String prequisites)
    {
        this.prequisites = prequisites;
    }

    public String getEnrollStatus()
    {
        return enrollStatus;
    }

    public int getEnrollNum()
    {
        return enrollNum;
    }

    public void setEnrollNum(int enrollNum)
    {
        this.enrollNum = enrollNum;
    }

    public void setEnrollStatus(String enrollStatus)
    {
        this.enrollStatus = enrollStatus;
    }

    public String getCourseStartStatus()
    {
        return courseStartStatus;
    }

    public void setCourseStartStatus(String courseStartStatus)
    {
        this.courseStartStatus = courseStartStatus;
    }

    public String getSubTitle()
    {
        return subTitle;
    }

    public void setSubTitle(String subTitle)
    {
        this.subTitle = subTitle;
    }

    public String getChapterListJson()
    {
        return chapterListJson;
    }

    /**
     * Parses chapterListJson only while the cache is null. Later calls return the same list even
     * after setChapterListJson, unless listCourseChapter is set back to null. Null or empty JSON
     * yields an empty list, not null, so the cache is filled after one call.
     */
    public ArrayList<CourseChapterBean> getChapterList()
    {
        if (null == listCourseChapter)
        {
            listCourseChapter = parseChapterList(chapterListJson);
        }
        return listCourseChapter;
    }

    public void setChapterListJson(String chapterListJson)
    {
        this.chapterListJson = chapterListJson;
    }

    public String getQuestionListJson()
    {
        return questionListJson;
    }

    /**
     * Lazily parses questionListJson into listQas on the first call and returns the cached list
     * afterwards. Like getChapterList, it yields an empty list rather than null for missing JSON.
     */
    public ArrayList<CourseQasBean> getQuestionList()
    {
        if (null == listQas)
        {
            listQas = parseQasList(questionListJson);
        }
        return listQas;
    }

    public void setQuestionListJson(String questionListJson)
    {
        this.questionListJson = questionListJson;
    }

    public String getCourseName()
    {
        return courseName;
    }

    public void setCourseName(String courseName)
    {
        this.courseName = courseName;
    }

    public String getVideoCaption()
    {
        return videoCaption;
    }


    public void setVideoCaption(String videoCaption)
    {
        this.videoCaption = videoCaption;
    }

    public String getPaymentTypeJson()
    {
        return paymentTypeJson;
    }

    /**
     * Builds a new empty list on each call and does not read paymentTypeJson.
     */
    public ArrayList<String> getPaymentType()
    {
        return new ArrayList<String>();
    }

    public void setPaymentTypeJson(String paymentTypeJson)
    {
        this.paymentTypeJson = paymentTypeJson;
    }

    /**
     * Prints every column field plus the two cached lists. The lists show as null until they are
     * parsed or set by a converter. The prefix reads CourseEntity rather than the class name.
     */
    @Override
    public String toString()
    {
        return "CourseEntity{" +
                "unionKey='" + unionKey + '\'' +
                ", courseID='" + courseID + '\'' +
                ", org='" + org + '\'' +
                ", orgName='" + orgName + '\'' +
                ", num='" + num + '\'' +
                ", courseName='" + courseName + '\'' +
                ", intSerialized=" + intSerialized +
                ", owner='" + owner + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", enrollStart='" + enrollStart + '\'' +
                ", enrollEnd='" + enrollEnd + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", bigThumbnail='" + bigThumbnail + '\'' +
                ", chapterNum='" + chapterNum + '\'' +
                ", introVideo='" + introVideo + '\'' +
                ", videoThumbnail='" + videoThumbnail + '\'' +
                ", effort='" + effort + '\'' +
                ", intLength=" + intLength +
                ", quiz='" + quiz + '\'' +
                ", about='" + about + '\'' +
                ", prequisites='" + prequisites +'\'' +
                ", enrollNum=" + enrollNum +
                ", enrollStatus='" + enrollStatus + '\'' +
                ", courseStartStatus='" + courseStartStatus + '\'' +
                ", videoCaption='" + videoCaption + '\'' +
                ", paymentTypeJson='" + paymentTypeJson + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", chapterListJson='" + chapterListJson + '\'' +
                ", questionListJson='" + questionListJson + '\'' +
                ", recommendMsg='" + recommendMsg + '\'' +
                ", courseType=" + courseType +
                ", totalVideoLength=" + totalVideoLength +
                ", learnedVideoLength=" + learnedVideoLength +
                ", hasVerify=" + hasVerify +
                ", verifyActive=" + verifyActive +
                ", courseModes='" + courseModes + '\'' +
                ", tagShow='" + tagShow + '\'' +
                ", originUrl='" + originUrl + '\'' +
                ", isCredentialApplySucc=" + isCredentialApplySucc +
                ", isOptionalCourseEnrolled=" + isOptionalCourseEnrolled +
                ", isPaidOnly=" + isPaidOnly +
                ", listCourseChapter=" + listCourseChapter +
                ", listQas=" + listQas +
                '}';
    }

    /**
     * A merge-style update: most strings are taken from the list bean only when present, then
     * several fields are overwritten unconditionally, and unionKey is derived last. Example: if
     * courseID was "c1" and the bean's id is blank, courseID stays "c1" and unionKey also becomes
     * "c1".
     */
    public void convertData(CoursesListBean data)
    {
        // Each string from the list bean is copied only when non-blank according to
        // Utils.isNullString, so blank fields keep the value this object already had.
        if (!Utils.isNullString(data.getStrCourseID()))
        {
            courseID = data.getStrCourseID();
        }
        if (!Utils.isNullString(data.getStrOrg()))
        {
            org = data.getStrOrg();
        }
        if (!Utils.isNullString(data.getStrCourseNum()))
        {
            num = data.getStrCourseNum();
        }
        if (!Utils.isNullString(data.getStrCourseName()))
        {
            courseName = data.getStrCourseName();
        }
        if (!Utils.isNullString(data.getStrOwner()))
        {
            owner = data.getStrOwner();
        }
        // A missing start time from the list bean keeps any earlier value.
        if (!Utils.isNullString(data.getStrStartTime()))
        {
            startTime = data.getStrStartTime();
        }
        if (!Utils.isNullString(data.getStrEndTime()))
        {
            endTime = data.getStrEndTime();
        }
        if (!Utils.isNullString(data.getStrEnrollmentStartTime()))
        {
            enrollStart = data.getStrEnrollmentStartTime();
        }
        if (!Utils.isNullString(data.getStrEnrollmentEndTime()))
        {
            enrollEnd = data.getStrEnrollmentEndTime();
        }
        if (!Utils.isNullString(data.getStrThumbnail()))
        {
            thumbnail = data.getStrThumbnail();
        }
        if (!Utils.isNullString(data.getStrBigThumbnail()))
        {
            bigThumbnail = data.getStrBigThumbnail();
        }
        if (!Utils.isNullString(data.getStrOrgName()))
        {
            orgName = data.getStrOrgName();
        }
        if (!Utils.isNullString(data.getStrEnrollStatus()))
        {
            enrollStatus = data.getStrEnrollStatus();
        }
        if (!Utils.isNullString(data.getStrCourseStartStatus()))
        {
            courseStartStatus = data.getStrCourseStartStatus();
        }
        if (!Utils.isNullString(data.getStrRecommendMsg())) {
            recommendMsg = data.getStrRecommendMsg();
        }

        // These are copied even when the bean's value is null or blank, so a list bean without
        // course modes, origin URL or tag overwrites whatever was held. Both flags end as 1 or 0,
        // never -1.
        courseType = data.getIntCourseType();
        courseModes = data.getStrCourseModes();
        originUrl = data.getStrOriginUrl();
        hasVerify = data.isHasVerifyMode() ? 1 : 0;
        tagShow = data.getStrTagShow();
        verifyActive = data.isVerifyActive() ? 1 : 0;
        enrollNum = data.getIntEnrollments();
        intSerialized = data.getIntSerialized();

        // Runs last so the unique key matches whichever courseID survived the checks above.
        setUnionKey();

    }

    /**
     * Writes the list through DBUtils.insertAll keyed on the unionKey column, with no null or
     * empty check. Overloads are chosen by static type. A List argument lands here, and only an
     * ArrayList-typed argument reaches the courseID-keyed overload below. saveRecentCourse and
     * saveHotCourse pass the List their builders return, so they use this one.
     */
    public long saveAll(List<TableCourse> Data)
    {
        return DBUtils.insertAll(Data, COLUMN_UNION_KEY);
    }

    /**
     * Overwrites every detail field unconditionally except bigThumbnail, which keeps its prior
     * value when the bean's is blank. Beyond convertData(GetCourseDetailDataBean), it also copies
     * the credential flag, the optional-enrolment flag and both video lengths. It does not call
     * setUnionKey, so unionKey keeps its old value until saveOne refreshes it.
     */
    public void convertEnrollData(GetCourseDetailDataBean data) {
        isPaidOnly = data.isPaidOnly();
        courseID = data.getStrID();
        org = data.getStrORG();
        num = data.getStrCourseNum();
        courseName = data.getStrName();
        intSerialized = data.getIntSerialized();
        owner = data.getStrOwner();
        startTime = data.getStrStartTime();
        endTime = data.getStrEndTime();
        enrollStart = data.getStrEnrollmentStartTime();
        enrollEnd = data.getStrEnrollmentEndTime();
        thumbnail = data.getStrThumbnail();
        subTitle = data.getStrSubtitle();
        introVideo = data.getStrIntroVideo();
        // TODO 这个字段不清楚什么意思
        chapterNum = data.getStrCourseNum();
        videoCaption = data.getStrIntroVideoCaption();
        videoThumbnail = data.getStrVideoThumbnail();
        effort = data.getStrEffort();
        intLength = data.getIntLength();
        quiz = data.getStrQuiz();
        prequisites = data.getStrPrequisites();
        about = data.getStrAbout();
        enrollStatus = data.getStrEnrollStatus();
        courseStartStatus = data.getStrCourseStartStatus();
        enrollNum = data.getIntEnrollments();
        chapterListJson = data.getStrChapterListJson();
        questionListJson = data.getQasListJson();
        paymentTypeJson = data.getPaymentTypeListJson();

        // Assigning the bean's own lists replaces the cache. After this, getChapterList and
        // getQuestionList return these lists without re-parsing the JSON strings copied above, so
        // the two can differ if the bean's list and JSON differ.
        listCourseChapter = data.getChaptersList();
        listQas = data.getQasList();

        // Only a non-blank big thumbnail replaces the current one, so a detail response without
        // one keeps any value an earlier list conversion stored.
        if (!Utils.isNullString(data.getStrBigThumbnail()))
        {
            bigThumbnail = data.getStrBigThumbnail();
        }

        courseType = data.getIntCourseType();
        courseModes = data.getStrCourseModes();
        hasVerify = data.isHasVerifyMode() ? 1 : 0;
        tagShow = data.getStrTagShow();
        originUrl = data.getStrOriginUrl();
        verifyActive = data.isVerifyActive() ? 1 : 0;
        isCredentialApplySucc = data.isCredentialApplySucc();
        isOptionalCourseEnrolled = data.isOptionalCourseEnrolled();
        learnedVideoLength = data.getLearnedVideoLength();
        totalVideoLength = data.getTotalVideoLength();
    }

    /**
     * Same mapping as convertEnrollData for the shared fields. It leaves isCredentialApplySucc,
     * isOptionalCourseEnrolled and both video lengths untouched, so values from an earlier enrol
     * conversion survive. unionKey is not updated here either.
     */
    public void convertData(GetCourseDetailDataBean data)
    {
        isPaidOnly = data.isPaidOnly();
        courseID = data.getStrID();
        org = data.getStrORG();
        num = data.getStrCourseNum();
        courseName = data.getStrName();
        intSerialized = data.getIntSerialized();
        owner = data.getStrOwner();
        startTime = data.getStrStartTime();
        endTime = data.getStrEndTime();
        enrollStart = data.getStrEnrollmentStartTime();
        enrollEnd = data.getStrEnrollmentEndTime();
        thumbnail = data.getStrThumbnail();
        subTitle = data.getStrSubtitle();
        introVideo = data.getStrIntroVideo();
        // TODO 这个字段不清楚什么意思
        chapterNum = data.getStrCourseNum();
        videoCaption = data.getStrIntroVideoCaption();
        videoThumbnail = data.getStrVideoThumbnail();
        effort = data.getStrEffort();
        intLength = data.getIntLength();
        quiz = data.getStrQuiz();
        prequisites = data.getStrPrequisites();
        about = data.getStrAbout();
        enrollStatus = data.getStrEnrollStatus();
        courseStartStatus = data.getStrCourseStartStatus();
        enrollNum = data.getIntEnrollments();
        chapterListJson = data.getStrChapterListJson();
        questionListJson = data.getQasListJson();
        paymentTypeJson = data.getPaymentTypeListJson();

        // Replaces both cached lists with the bean's, exactly as in convertEnrollData.
        listCourseChapter = data.getChaptersList();
        listQas = data.getQasList();

        if (!Utils.isNullString(data.getStrBigThumbnail()))
        {
            bigThumbnail = data.getStrBigThumbnail();
        }

        courseType = data.getIntCourseType();
        courseModes = data.getStrCourseModes();
        hasVerify = data.isHasVerifyMode() ? 1 : 0;
        tagShow = data.getStrTagShow();
        originUrl = data.getStrOriginUrl();
        verifyActive = data.isVerifyActive() ? 1 : 0;
    }

    /**
     * Overwrites the list-level fields, including orgName, enrollStatus and courseStartStatus,
     * without blank checks, except bigThumbnail. Detail-only fields such as about, subTitle and
     * chapterListJson are left as they were. unionKey is not refreshed here.
     */
    public void convertData(GetHotCoursesDataBean data)
    {
        courseID = data.getStrID();
        org = data.getStrORG();
        num = data.getStrCourseNum();
        courseName = data.getStrName();
        intSerialized = data.getIntSerialized();
        owner = data.getStrOwner();
        startTime = data.getStrStartTime();
        endTime = data.getStrEndTime();
        enrollStart = data.getStrEnrollmentStartTime();
        enrollEnd = data.getStrEnrollmentEndTime();
        thumbnail = data.getStrThumbnail();
        // TODO 这个字段不清楚什么意思
        orgName = data.getStrOrgName();
        enrollNum = data.getIntEnrollments();
        enrollStatus = data.getStrEnrollStatus();
        // A blank big thumbnail keeps the earlier value rather than clearing it.
        if (!Utils.isNullString(data.getStrBigThumbnail()))
        {
            bigThumbnail = data.getStrBigThumbnail();
        }
        courseType = data.getIntCourseType();
        originUrl = data.getStrOriginUrl();
        courseModes = data.getStrCourseModes();
        hasVerify = data.isHasVerifyMode() ? 1 : 0;
        tagShow = data.getStrTagShow();
        verifyActive = data.isVerifyActive() ? 1 : 0;
        courseStartStatus = data.getStrCourseStartStatus();
    }

    /**
     * Field for field, the same mapping as the hot-course overload, applied to a recent-course
     * bean. Detail-only fields and unionKey keep their prior values.
     */
    public void convertData(GetRecentCoursesDataBean data)
    {
        courseID = data.getStrID();
        org = data.getStrORG();
        num = data.getStrCourseNum();
        courseName = data.getStrName();
        intSerialized = data.getIntSerialized();
        owner = data.getStrOwner();
        startTime = data.getStrStartTime();
        endTime = data.getStrEndTime();
        enrollStart = data.getStrEnrollmentStartTime();
        enrollEnd = data.getStrEnrollmentEndTime();
        thumbnail = data.getStrThumbnail();
        // TODO 这个字段不清楚什么意思
        orgName = data.getStrOrgName();
        enrollNum = data.getIntEnrollments();
        enrollStatus = data.getStrEnrollStatus();
        if (!Utils.isNullString(data.getStrBigThumbnail()))
        {
            bigThumbnail = data.getStrBigThumbnail();
        }
        courseType = data.getIntCourseType();
        originUrl = data.getStrOriginUrl();
        courseModes = data.getStrCourseModes();
        hasVerify = data.isHasVerifyMode() ? 1 : 0;
        tagShow = data.getStrTagShow();
        verifyActive = data.isVerifyActive() ? 1 : 0;
        courseStartStatus = data.getStrCourseStartStatus();
    }


    /**
     * Refreshes unionKey from courseID first. The row is then written under the current id even
     * when the last converter to run skipped setUnionKey. The write goes through the insert method
     * inherited from BaseDbBean.
     */
    public boolean saveOne()
    {
        setUnionKey();
        return insert(true, COLUMN_UNION_KEY, unionKey);
    }

    /**
     * 取得指定课程
     * @param strID 课程ID
     * @return 課程物件, 若找不到課程, 將返回null
     */
    public TableCourse findById(String strID)
    {
        // Matches on the courseID column, not unionKey, with a single bound argument; the
        // remaining querySingle arguments are passed as null.
        TableCourse entity =
                (TableCourse) querySingle(null,
                        COLUMN_COURSE_ID + "=?",
                        new String[]{strID},
                        null,
                        null,
                        null);
        // Calling the two getters parses the stored JSON into the loaded entity's cached lists, so
        // callers receive filled lists. A null result skips this step and is returned unchanged.
        if (null != entity)
        {
            entity.getChapterList();
            entity.getQuestionList();
        }

        return entity;
    }

    // 答疑列表
    private ArrayList<CourseQasBean> parseQasList(String questionListJson)
    {
        // Starts with an empty list, so null, empty or unparsable input never produces null.
        ArrayList<CourseQasBean> listQas = new ArrayList<>();
        JSONArray qaArray = null;
        try
        {
            if (!TextUtils.isEmpty(questionListJson))
            {
                qaArray = new JSONArray(questionListJson);
                // An empty array "[]" skips the loop and returns the empty list.
                if (qaArray.length() != 0)
                {

                    JSONObject qaObject = null;
                    // Each element's answer and question come from optString, which gives an empty
                    // string for a missing key. Example:
                    // [{"question":"Q1","answer":"A1"},{"question":"Q2"}] yields two beans, and
                    // the second has an empty answer.
                    for (int i = 0; i < qaArray.length(); i++)
                    {
                        CourseQasBean qaBean = new CourseQasBean();

                        qaObject = qaArray.optJSONObject(i);
                        qaBean.setStrAnswer(qaObject.optString("answer"));
                        qaBean.setStrQuestion(qaObject.optString("question"));
                        listQas.add(qaBean);
                    }
                }
            }

        } catch (Exception e)
        {
            // Any parse or per-element failure ends processing here. Beans added before the
            // failure stay in the returned list, so partial input gives a partial list.
            e.printStackTrace();
        }
        return listQas;
    }

    // 章节列表
    private ArrayList<CourseChapterBean> parseChapterList(String chapterListJson)
    {
        // Like parseQasList, returns an empty list rather than null for null, empty or unparsable
        // input.
        ArrayList<CourseChapterBean> listChapter = new ArrayList<>();
        JSONArray chapterArray = null;
        try
        {
            if (!TextUtils.isEmpty(chapterListJson))
            {
                chapterArray = new JSONArray(chapterListJson);
                if (chapterListJson.length() != 0)
                {
                    JSONObject chapterObject;
                    for (int i = 0; i < chapterArray.length(); i++) {
                        chapterObject = chapterArray.optJSONObject(i);
                        CourseChapterBean bean = new CourseChapterBean();
                        bean.setStrChapterTitle(chapterObject.optString("title"));
                        // A chapter without a sequentials array gets an empty sequentials list,
                        // because the loop condition stops on null. Example:
                        // {"title":"Ch1","sequentials":["s1","s2"]} gives Ch1 with two entries,
                        // while {"title":"Ch2"} gives Ch2 with none.
                        JSONArray sequentialsArray = chapterObject.optJSONArray("sequentials");
                        ArrayList<String> sequentials = new ArrayList<>();
                        for (int h = 0; sequentialsArray != null && h < sequentialsArray.length(); h++) {
                            sequentials.add(sequentialsArray.optString(h));
                        }
                        bean.setSequentialsList(sequentials);
                        listChapter.add(bean);
                    }
                }

            }

        } catch (Exception e)
        {
            // As in parseQasList, chapters parsed before an exception are kept in the returned
            // list.
            e.printStackTrace();
        }
        return listChapter;
    }

    /**
     * Builds one new object per study bean, keeping input order. The list is iterated directly, so
     * it must not be null.
     */
    public static List<TableCourse> buildTableCourseListByCourseStudyList(List<CourseStudyDataBean> list) {
        List<TableCourse> tableCourseList = new ArrayList<TableCourse>();
        for (CourseStudyDataBean bean : list) {
            tableCourseList.add(buildTableCourse(bean));
        }
        return tableCourseList;
    }

    /**
     * Fills only the fields a study bean carries, and every other field keeps its class default.
     * setUnionKey is called after setCourseID, so the key equals the bean's id.
     */
    private static TableCourse buildTableCourse(CourseStudyDataBean bean) {
        TableCourse result = new TableCourse();
        result.setIntSerialized(bean.getSerialized());
        result.setEndTime(bean.getEnd());
        result.setStartTime(bean.getStart());
        result.setCourseID(bean.getId());
        result.setCourseName(bean.getName());
        result.setThumbnail(bean.getThumbnail());
        result.setUnionKey();
        result.setCourseType(bean.getCourse_type());
        result.setTotalVideoLength(bean.getTotal_video_length());
        result.setLearnedVideoLength(bean.getLearned_video_length());
        // Boolean flags are encoded straight into the int field as 1 or 0, bypassing the setter.
        result.hasVerify = bean.isHas_verified_mode() ? 1 : 0;
        result.isOptionalCourseEnrolled = bean.isOptional_course_enrolled();
        return result;
    }
    /**
     * Static builder for selected courses. It creates one object per bean, in order, and the list
     * must be non-null.
     */
    public static List<TableCourse> buildTableCourseList(List<GetSelectedCourseDataBean> list) {
        List<TableCourse> tableCourseList = new ArrayList<TableCourse>();
        for (GetSelectedCourseDataBean bean : list) {
            tableCourseList.add(buildTableCourse(bean));
        }
        return tableCourseList;
    }
    private static TableCourse buildTableCourse(GetSelectedCourseDataBean bean) {
        TableCourse result = new TableCourse();
        // Stores the chapter count as text; for example, an int 12 becomes "12".
        result.setChapterNum(bean.getIntChapterNum() + "");
        result.setEnrollNum(bean.getIntEnrollments());
        result.setIntSerialized(bean.getIntSerialized());
        result.setNum(bean.getStrCourseNum());
        result.setCourseStartStatus(bean.getStrCourseStartStatus());
        result.setEndTime(bean.getStrEndTime());
        result.setEnrollEnd(bean.getStrEnrollmentEndTime());
        result.setStartTime(bean.getStrStartTime());
        result.setEnrollStart(bean.getStrEnrollmentStartTime());
        result.setCourseID(bean.getStrID());
        result.setCourseName(bean.getStrName());
        result.setOrg(bean.getStrORG());
        result.setOrgName(bean.getStrOrgName());
        result.setOwner(bean.getStrOwner());
        result.setThumbnail(bean.getStrThumbnail());
        result.setBigThumbnail(bean.getStrBigThumbnail());
        // Placed after setCourseID so unionKey takes the bean's id rather than the initializer.
        result.setUnionKey();
        result.setCourseType(bean.getIntCourseType());
        result.setTotalVideoLength(bean.getTotalVideoLength());
        result.setLearnedVideoLength(bean.getLearnedVideoLength());
        result.courseModes = bean.getStrCourseModes();
        result.hasVerify = bean.isHasVerifyMode() ? 1 : 0;
        result.tagShow = bean.getStrTagShow();
        result.verifyActive = bean.isVerifyActive() ? 1 : 0;
        result.originUrl = bean.getStrOriginUrl();
        result.isOptionalCourseEnrolled = bean.isOptionalCourseEnrolled();
        return result;
    }

    /**
     * Reverse mapping into a detail bean. The chapter and question lists come through the lazy
     * getters, so this call parses the stored JSON if the cache is empty and fills this object's
     * cache as a side effect. Flags map back with == 1, so both 0 and -1 become false.
     */
    public GetCourseDetailDataBean toGetCourseDetailDataBean() {
        GetCourseDetailDataBean result = (this == null ? null : new GetCourseDetailDataBean());
        if (null == result) return result;
        result.setStrID(this.courseID);
        result.setStrORG(this.org);
        result.setStrCourseNum(this.num);
        result.setStrName(this.courseName);
        result.setIntSerialized(this.intSerialized);
        result.setStrOwner(this.owner);
        result.setStrStartTime(this.startTime);
        result.setStrEndTime(this.endTime);
        result.setStrEnrollmentStartTime(this.enrollStart);
        result.setStrEnrollmentEndTime(this.enrollEnd);
        result.setStrThumbnail(this.thumbnail);
        result.setStrSubtitle(this.subTitle);
        result.setStrIntroVideo(this.introVideo);
        result.setStrVideoThumbnail(this.videoThumbnail);
        result.setStrEffort(this.effort);
        result.setIntLength(this.intLength);
        result.setStrQuiz(this.quiz);
        result.setStrPrequisites(this.prequisites);
        result.setStrAbout(this.about);
        result.setStrEnrollStatus(this.enrollStatus);
        result.setStrCourseStartStatus(this.courseStartStatus);
        result.setStrIntroVideoCaption(this.videoCaption);
        result.setStrBigThumbnail(this.bigThumbnail);
        result.setIntEnrollments(this.enrollNum);
        // getPaymentType returns a new empty list, so the bean receives an empty payment list
        // here.
        result.setPaymentTypeList(this.getPaymentType());
        result.setChaptersList(this.getChapterList());
        result.setQasList(this.getQuestionList());
        result.setIntCourseType(this.courseType);
        result.setStrCourseModes(this.courseModes);
        result.setHasVerifyMode(this.hasVerify == 1);
        result.setVerifyActive(this.verifyActive == 1);
        result.setStrTagShow(this.tagShow);
        result.setLearnedVideoLength(this.learnedVideoLength);
        result.setTotalVideoLength(this.totalVideoLength);
        return result;
    }

    /**
     * An instance method that reads nothing from this object. Each recent-course entry becomes a
     * new object through toTableCourse. The bean's list must be non-null, which saveRecentCourse
     * checks before calling.
     */
    public List<TableCourse> buildTableCourseList(GetRecentCoursesBean getRecentCoursesBean) {
        ArrayList<GetRecentCoursesDataBean> getRecentCoursesDataBeanList = getRecentCoursesBean.getGetRecentCoursesDataBeanList();
        List<TableCourse> tableCourseList = new ArrayList<TableCourse>();
        for (GetRecentCoursesDataBean bean : getRecentCoursesDataBeanList) {
            tableCourseList.add(this.toTableCourse(bean));
        }
        return tableCourseList;
    }

    /**
     * Sets paymentTypeJson to null instead of leaving the "xtAndroidDB" initializer. unionKey is
     * taken from the bean id directly, which is the same value just given to courseID.
     */
    private TableCourse toTableCourse(GetRecentCoursesDataBean bean) {
        TableCourse result = new TableCourse();
        result.setEnrollNum(bean.getIntEnrollments());
        result.setIntSerialized(bean.getIntSerialized());
        result.setPaymentTypeJson(null);
        result.setNum(bean.getStrCourseNum());
        result.setCourseStartStatus(bean.getStrCourseStartStatus());
        result.setStartTime(bean.getStrStartTime());
        result.setEndTime(bean.getStrEndTime());
        result.setEnrollEnd(bean.getStrEnrollmentEndTime());
        result.setEnrollStart(bean.getStrEnrollmentStartTime());
        result.setEnrollStatus(bean.getStrEnrollStatus());
        result.setCourseID(bean.getStrID());
        result.setCourseName(bean.getStrName());
        result.setOrg(bean.getStrORG());
        result.setOrgName(bean.getStrOrgName());
        result.setThumbnail(bean.getStrThumbnail());
        result.setOwner(bean.getStrOwner());
        result.setUnionKey(bean.getStrID());
        result.setBigThumbnail(bean.getStrBigThumbnail());
        result.setCourseType(bean.getIntCourseType());
        result.courseModes = bean.getStrCourseModes();
        result.hasVerify = bean.isHasVerifyMode() ? 1 : 0;
        result.tagShow = bean.getStrTagShow();
        result.verifyActive = bean.isVerifyActive() ? 1 : 0;
        result.originUrl = bean.getStrOriginUrl();
        return result;

    }

    /**
     * Same shape as the recent-course list builder. Each hot-course bean becomes a new object, and
     * the input list must be non-null, which saveHotCourse checks.
     */
    public List<TableCourse> buildHotCourses(ArrayList<GetHotCoursesDataBean> getHotCoursesDataBeanList) {
        List<TableCourse> tableCourseList = new ArrayList<TableCourse>();
        for (GetHotCoursesDataBean bean : getHotCoursesDataBeanList) {
            tableCourseList.add(this.toHotTableCourse(bean));
        }
        return tableCourseList;
    }

    /**
     * Field for field, the same mapping as toTableCourse, including the null paymentTypeJson and a
     * unionKey equal to the bean id.
     */
    private TableCourse toHotTableCourse(GetHotCoursesDataBean bean) {
        TableCourse result = new TableCourse();
        result.setEnrollNum(bean.getIntEnrollments());
        result.setIntSerialized(bean.getIntSerialized());
        result.setPaymentTypeJson(null);
        result.setNum(bean.getStrCourseNum());
        result.setCourseStartStatus(bean.getStrCourseStartStatus());
        result.setStartTime(bean.getStrStartTime());
        result.setEndTime(bean.getStrEndTime());
        result.setEnrollEnd(bean.getStrEnrollmentEndTime());
        result.setEnrollStart(bean.getStrEnrollmentStartTime());
        result.setEnrollStatus(bean.getStrEnrollStatus());
        result.setCourseID(bean.getStrID());
        result.setCourseName(bean.getStrName());
        result.setOrg(bean.getStrORG());
        result.setOrgName(bean.getStrOrgName());
        result.setThumbnail(bean.getStrThumbnail());
        result.setOwner(bean.getStrOwner());
        result.setUnionKey(bean.getStrID());
        result.setBigThumbnail(bean.getStrBigThumbnail());
        result.setCourseType(bean.getIntCourseType());
        result.courseModes = bean.getStrCourseModes();
        result.hasVerify = bean.isHasVerifyMode() ? 1 : 0;
        result.tagShow = bean.getStrTagShow();
        result.verifyActive = bean.isVerifyActive() ? 1 : 0;
        result.originUrl = bean.getStrOriginUrl();
        return result;

    }

    // 如果no返回-1, 意思为不变更任何原始数据
    public long saveRecentCourse(GetRecentCoursesBean getRecentCoursesBean) {
        // The null checks short-circuit before size() is called, so a null bean or null list
        // returns -1 without throwing.
        if (getRecentCoursesBean == null || getRecentCoursesBean.getGetRecentCoursesDataBeanList() == null || getRecentCoursesBean.getGetRecentCoursesDataBeanList().size() == 0) {
            return -1;
        }
        // The builder returns a List, so this call resolves to saveAll(List). The write is keyed
        // on unionKey, not handled by the ArrayList overload keyed on courseID.
        return this.saveAll(this.buildTableCourseList(getRecentCoursesBean));
    }

    /**
     * Chosen only when the caller's static type is ArrayList. It returns -1 for null or empty
     * input, and otherwise writes keyed on the courseID column rather than unionKey.
     */
    public long saveAll(ArrayList<TableCourse> tableCourseList) {
        if (tableCourseList == null || tableCourseList.size() == 0)
            return -1;
        return DBUtils.insertAll(tableCourseList, COLUMN_COURSE_ID);
    }

    /**
     * Returns -1 for a null or empty list. Otherwise it builds new objects, and because
     * buildHotCourses returns a List, it writes them through saveAll(List) keyed on unionKey.
     */
    public long saveHotCourse(ArrayList<GetHotCoursesDataBean> getHotCoursesDataBeanList) {
        if (getHotCoursesDataBeanList == null || getHotCoursesDataBeanList.size() == 0)
            return -1;
        return this.saveAll(this.buildHotCourses(getHotCoursesDataBeanList));
    }
}
