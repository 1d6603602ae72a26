/*
 * Stores one row per user and course that records where the user last was in the course: chapter,
 * sub-chapter, their positions and, optionally, a video with its position and playback point. Both
 * saveOne overloads look the row up by user and course, then either insert or reuse the found _id
 * and update, so that pair acts as the key. The timestamp column is refreshed on every save, and
 * getRecentReadCourses uses it to join these rows to enrolled courses, newest first.
 * toSyncCourseReqBean turns the loaded state into the request body used for syncing progress.
 */
package com.peldavan.mobile.bean.table;

import com.peldavan.mobile.bean.CourseBean;
import com.peldavan.net.bean.SyncCourseReqBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库_课程同步 表
 */
public class TableCourseSyncBean extends BaseDbBean {

    public static final String TABLE_NAME = "tab_course_sync";//表名

    public static final String COLUMN_UID = "user_id";
    public static final String COLUMN_CHAPTER_ID = "chapter_id";
    public static final String COLUMN_TIME = "timestamp";
    public static final String COLUMN_COURSE_ID = "course_id";
    public static final String COLUMN_SUBCHAPTER_ID = "sub_chapter_id";
    public static final String COLUMN_SUBCHAPTER_POSITION = "sub_chapter_position";
    public static final String COLUMN_CHAPTER_POSITION = "chapter_position";
    public static final String COLUMN_VIDEO_ID = "video_id";
    public static final String COLUMN_VIDEO_POINT = "video_point";
    public static final String COLUMN_VIDEO_POSITION = "video_position";

    @ColumnAnnotation(column = COLUMN_UID)
    public String uid;
    @ColumnAnnotation(column = COLUMN_CHAPTER_ID)
    public String chapterID;
    @ColumnAnnotation(column = COLUMN_TIME)
    public String timestamp;
    @ColumnAnnotation(column = COLUMN_COURSE_ID)
    public String courseID;
    @ColumnAnnotation(column = COLUMN_SUBCHAPTER_ID)
    public String subChapterID;
    @ColumnAnnotation(column = COLUMN_SUBCHAPTER_POSITION, info = "Integer")
    public int subChapterPosition;
    @ColumnAnnotation(column = COLUMN_CHAPTER_POSITION, info = "Integer")
    public int chapterPosition;
    @ColumnAnnotation(column = COLUMN_VIDEO_ID)
    public String videoID;
    @ColumnAnnotation(column = COLUMN_VIDEO_POINT, info = "Long")
    public long videoPoint;
    @ColumnAnnotation(column = COLUMN_VIDEO_POSITION, info = "Integer")
    public int videoPosition;

    /**
     * 保存数据
     */
    public boolean saveOne(String uid, String courseID, String chapterID,
                           int chapterposition, String secID, int secPosition) {
        this.uid = uid;
        this.chapterID = chapterID;
        this.timestamp = String.valueOf(System.currentTimeMillis());
        this.courseID = courseID;
        this.subChapterID = secID;
        this.subChapterPosition = secPosition;
        this.chapterPosition = chapterposition;
        // The lookup runs after the fields are set, but only the found row's _id and its stored
        // chapter, sub-chapter and video fields are used; user and course always come from the
        // arguments.
        TableCourseSyncBean courseSyncBean = findOne(uid, courseID);
        // When no row exists, the insert carries whatever video fields this instance already
        // holds, since this overload does not set them.
        if (courseSyncBean == null) {
            return insert();
        } else {
            // Taking the stored row's _id makes update() rewrite that row instead of adding a
            // second one for the same user and course.
            _id = courseSyncBean._id;
            // Staying on the same chapter and sub-chapter keeps the saved video progress, and any
            // other target clears it: stored "c1"/"s1" with a save for "c1"/"s2" resets videoID to
            // "" and point and position to 0. The stored IDs are the receivers of equals, so the
            // found row must have both set.
            if (courseSyncBean.chapterID.equals(chapterID)
                    && courseSyncBean.subChapterID.equals(secID)) {
                this.videoID = courseSyncBean.videoID;
                this.videoPoint = courseSyncBean.videoPoint;
                this.videoPosition = courseSyncBean.videoPosition;
            } else {
                this.videoID = "";
                this.videoPoint = 0;
                this.videoPosition = 0;
            }
            return update();
        }
    }

    /**
     * 保存小节视频数据
     */
    public boolean saveOne(String uid, String courseID, String chapterID, int chapterposition,
                           String secID, int secPosition, String videoID, int videoPosition, long videoPoint) {
        this.uid = uid;
        this.chapterID = chapterID;
        this.timestamp = String.valueOf(System.currentTimeMillis());
        this.courseID = courseID;
        this.subChapterID = secID;
        this.subChapterPosition = secPosition;
        this.chapterPosition = chapterposition;
        this.videoID = videoID;
        this.videoPoint = videoPoint;
        this.videoPosition = videoPosition;
        // Unlike the first overload, every video field comes from the arguments, so an existing
        // row's progress is overwritten rather than kept.
        TableCourseSyncBean courseSyncBean = findOne(uid, courseID);
        if (courseSyncBean == null) {
            return insert();
        } else {
            _id = courseSyncBean._id;
            return update();
        }
    }

    /**
     * 通过用户id、课程ID更新数据
     */
    public void initData(String uid, String courseID) {
        // When no row matches, findOne yields null and this instance keeps its current values.
        initData(findOne(uid, courseID));
    }

    /**
     * 数据更新
     */
    public void initData(TableCourseSyncBean tableCourseSync) {
        // Only the row ID, chapter, course, sub-chapter, positions and timestamp are copied; uid
        // and the three video fields keep whatever this instance held.
        if (tableCourseSync != null) {
            _id = tableCourseSync._id;
            this.chapterID = tableCourseSync.chapterID;
            this.courseID = tableCourseSync.courseID;
            this.subChapterID = tableCourseSync.subChapterID;
            this.subChapterPosition = tableCourseSync.subChapterPosition;
            this.timestamp = tableCourseSync.timestamp;
            this.chapterPosition = tableCourseSync.chapterPosition;
        }
    }

    /**
     * 通过用户id、课程id查找同步数据
     */
    public TableCourseSyncBean findOne(String uid, String courseID) {
        // The placeholder order is course then user, matching the argument array; when several
        // rows match only the first is returned, and null means none.
        List<TableCourseSyncBean> tbList = query(null,
                COLUMN_COURSE_ID + "=? and " + COLUMN_UID + "=?",
                new String[]{courseID, uid}, null, null, null);
        if (tbList.size() != 0)
            return tbList.get(0);
        else
            return null;
    }

    /**
     * 转化为 需要同步的课程的 传送实体类
     */
    public SyncCourseReqBean toSyncCourseReqBean() {
        // Only course, chapter, sub-chapter (sent as the sequential ID) and timestamp go into the
        // request; user, positions and video progress stay local.
        SyncCourseReqBean s = new SyncCourseReqBean();
        s.setStrCourseID(courseID);
        s.setStrChapterID(chapterID);
        s.setStrSequentialID(subChapterID);
        s.setStrTimestamp(timestamp);
        return s;
    }

    /**
     * 获取最近阅读课程list
     */
    public ArrayList<CourseBean> getRecentReadCourses(String uid, int limitCount) {

        ArrayList<CourseBean> arrayList = new ArrayList<CourseBean>();
        int i = 0;
        // 按照更新时间排序  获取最近阅读课程  并限制条数
        String LIMIT_SQL = "timestamp desc" + " limit " + limitCount;
        List<TableCourseSyncBean> courseSyncList = query(null,
                COLUMN_UID + "=?", new String[]{uid}, null, null, LIMIT_SQL);

        // i is incremented before use, hence get(i - 1); courses with no enrollment row are
        // skipped, so the result can hold fewer than limitCount entries.
        while (i < courseSyncList.size()) {
            i++;
            TableCourseEnrollBean enrollCourse = new TableCourseEnrollBean().findOne(courseSyncList.get(i - 1).courseID);
            if (enrollCourse != null) {
                arrayList.add(enrollCourse.toCourseBean());
            }
        }
        return arrayList;
    }

    /**
     * 删除同步数据
     */
    public int deleteOne(String uid, String courseID) {
        // Returns rawDelete's result for rows matching both course and user.
        return rawDelete(
                COLUMN_COURSE_ID + "=? and " + COLUMN_UID + "=?",
                new String[]{courseID, uid});
    }

    /**
     * Also matches on chapter and sub-chapter, besides course and user, and returns the first hit
     * or null.
     */
    public TableCourseSyncBean getOneBean(String uid, String courseID,
                                          String chapterID, String secID) {
        List<TableCourseSyncBean> tbList = query(
                null,
                COLUMN_COURSE_ID + "=? and " + COLUMN_UID + "=? and "
                        + COLUMN_CHAPTER_ID + "=? and " + COLUMN_SUBCHAPTER_ID
                        + "=?",
                new String[]{courseID, uid, chapterID, secID}, null, null,
                null);
        if (tbList.size() != 0)
            return tbList.get(0);
        else
            return null;
    }

    /**
     * Same lookup as findOne: the first row for the course and user, or null.
     */
    public TableCourseSyncBean getOneBean(String uid, String courseID) {
        List<TableCourseSyncBean> tbList = query(null,
                COLUMN_COURSE_ID + "=? and " + COLUMN_UID + "=?  ",
                new String[]{courseID, uid}, null, null, null);
        if (tbList.size() != 0)
            return tbList.get(0);
        else
            return null;
    }
}
