/*
 * Describes one video download: the course, chapter, sub-chapter and video it belongs to, plus its
 * progress percent, status code, file path and size, insert time, quality and watched flag.
 * convertData fills the identifying fields from a video bean, a chapter and a sub-chapter, and
 * builds uniqueId as course ID plus "#" plus the video source ID. getDownloadStatus maps the
 * stored integer to a DownloadStatus value. getUniqueSequence and getUniqueChapter build
 * course-scoped keys for grouping. selectStatus is an in-memory selection flag kept next to the
 * stored fields.
 */
package com.peldavan.mobile.bean.table;

import com.peldavan.mediaplayer.bean.SubChapterBean;
import com.peldavan.mobile.bean.ChapterBean;
import com.peldavan.mobile.bean.newtable.TableChapter;
import com.peldavan.mobile.util.DownloadStatus;
import com.peldavan.net.bean.VerticalsChildrenBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;

public class TableDownloadBean extends BaseDbBean implements Serializable {

    public static final long serialVersionUID = -6472110723912362785L;

    public static final String TABLE_NAME = "T_DOWNLOAD";//表名
    public static final String CC_ID = "cc_id";
    public static final String COURSE_ID = "course_id";//课程id
    public static final String COURSE_NAME = "course_name";
    public static final String SEQ_ID = "sequence_id";//小节id
    public static final String SEQ_NAME = "sequence_name";//小节名称
    public static final String SEQ_NUM = "sequence_num";//小节索引
    public static final String CHAPTER_ID = "chapter_id";//章节id
    public static final String CHAPTER_NAME = "chapter_name";//章节名称
    public static final String CHAPTER_NUM = "chapter_num";//章节索引
    public static final String VIDEO_ID = "video_id";//视频序列id
    public static final String VIDEO_NUM = "video_num";//视频索引
    public static final String VIDEO_LENGTH = "video_length";//视频长度
    public static final String PERCENT = "percent";//下载百分比
    public static final String STATUS = "download_status";//下载状态
    public static final String UNIQUE_ID = "unique_id";//唯一id  courseid#ccid

    public static final String PATH = "path";//下载完成后视频路径
    public static final String VIDEO_FILE_SIZE = "video_file_size";//视频大小
    public static final String INSERT_TIME = "insert_time";//入库时间

    public static final String QUALITY = "quality";//下载画质
    public static final String IS_WATCH = "is_watch";
    @ColumnAnnotation(column = CC_ID)
    public String ccId = "xtAndroidDB";//ccid
    @ColumnAnnotation(column = COURSE_ID)
    public String courseId = "xtAndroidDB";//课程id
    @ColumnAnnotation(column = COURSE_NAME)
    public String courseName = "xtAndroidDB";//课程名称
    @ColumnAnnotation(column = SEQ_ID)
    public String sequenceId = "xtAndroidDB";//小节id
    @ColumnAnnotation(column = SEQ_NAME)
    public String sequenceName = "xtAndroidDB";//小节名称
    @ColumnAnnotation(column = SEQ_NUM, defaultValue = "-1", info = "INTEGER")
    public int sequenceNum = -1;//小节索引
    @ColumnAnnotation(column = CHAPTER_ID)
    public String chapterId = "xtAndroidDB";//章节id
    @ColumnAnnotation(column = CHAPTER_NAME)
    public String chapterName = "xtAndroidDB";//章节名称
    @ColumnAnnotation(column = CHAPTER_NUM, defaultValue = "-1", info = "INTEGER")
    public int chapterNum = -1;//章节索引
    @ColumnAnnotation(column = VIDEO_ID)
    public String videoId = "xtAndroidDB";//视频序列id
    @ColumnAnnotation(column = VIDEO_NUM, defaultValue = "-1", info = "INTEGER")
    public int videoNum = -1;//视频索引
    @ColumnAnnotation(column = VIDEO_LENGTH, defaultValue = "-1", info = "INTEGER")
    public int videoLength;//视频长度
    @ColumnAnnotation(column = PERCENT, defaultValue = "-1", info = "INTEGER")
    public int percent = -1;//下载百分比
    /**
     * The field starts at -1 while the column default is -100; getDownloadStatus decodes both as
     * UNSTART.
     */
    @ColumnAnnotation(column = STATUS, defaultValue = "-100", info = "INTEGER")
    public int downloadStatus = -1;//下载状态
    /**
     * Built in convertData as course ID + "#" + ccId, e.g. "c1#v9", so each course and video
     * source pair maps to one key.
     */
    @ColumnAnnotation(column = UNIQUE_ID, info = "unique")
    public String uniqueId = "xtAndroidDB";//视频唯一id
    @ColumnAnnotation(column = PATH)
    public String path;//下载完成后视频路径
    @ColumnAnnotation(column = VIDEO_FILE_SIZE, defaultValue = "-1", info = "LONG")
    public long videoFileSize;//视频大小
    @ColumnAnnotation(column = INSERT_TIME, defaultValue = "-1", info = "LONG")
    public long insertTime;//入库时间
    @ColumnAnnotation(column = QUALITY, defaultValue = "-1", info = "INTEGER")
    public int quality = -1;//下载画质
    @ColumnAnnotation(column = IS_WATCH, info = "BOOL")
    public boolean isWatch;
    /**
     * Has no column annotation, unlike the stored fields.
     */
    private boolean selectStatus = false;

    public void setSelectStatus(boolean selectStatus) {
        this.selectStatus = selectStatus;
    }

    public boolean isSelect() {
        return selectStatus;
    }

    public DownloadStatus getDownloadStatus() {
        DownloadStatus status;
        // Codes 0 to 3 map to downloading, paused, complete and queued; -1 and any other value,
        // such as the column default -100, map to UNSTART.
        switch (downloadStatus) {
            case -1:
                status = DownloadStatus.UNSTART;
                break;
            case 0:
                status = DownloadStatus.DOWNLAODING;
                break;
            case 1:
                status = DownloadStatus.PAUSE;
                break;
            case 2:
                status = DownloadStatus.COMPLETE;
                break;
            case 3:
                status = DownloadStatus.INQUEUQ;
                break;
            default:
                status = DownloadStatus.UNSTART;
                break;
        }

        return status;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    /**
     * 返回小节唯一标识，课程id#小节id
     *
     * @return 小节的唯一标识
     */
    public String getUniqueSequence() {

        // For course "c1" and sub-chapter "s2" this gives "c1#s2", so the same sub-chapter ID in
        // different courses yields different keys.
        return courseId + "#" + sequenceId;
    }

    /**
     * 返回章节唯一标识，课程id#章节id
     *
     * @return 章节的唯一标识
     */
    public String getUniqueChapter() {

        // Same scheme for chapters: course "c1" and chapter "ch3" give "c1#ch3".
        return courseId + "#" + chapterId;
    }

    /**
     * 解析数据 到数据库表中
     */
    @Deprecated
    public void convertData(VerticalsChildrenBean verticalsChildrenBean, ChapterBean chapterBean, SubChapterBean secBean, String courseName) {

        this.ccId = verticalsChildrenBean.getStrSource();
        this.chapterId = chapterBean.getChapterID();
        this.sequenceId = secBean.getSubChapterID();
        this.chapterName = chapterBean.getName();
        this.sequenceName = secBean.getName();
        this.courseId = chapterBean.getCourseID();
        this.videoId = verticalsChildrenBean.getStrVideoID();
        this.courseName = courseName;
        // Must come after courseId and ccId are assigned above, since it concatenates them.
        this.uniqueId = courseId + "#" + ccId;//课程id#ccid
        this.videoLength = verticalsChildrenBean.getIntLength();

    }

    /**
     * Same mapping as the deprecated overload, but reads chapter ID, chapter name and course ID
     * through TableChapter's getters. Neither overload sets the sequence, chapter or video
     * numbers, percent or status, so those keep their current values.
     */
    public void convertData(VerticalsChildrenBean verticalsChildrenBean, TableChapter chapterBean, SubChapterBean secBean, String courseName) {


        this.ccId = verticalsChildrenBean.getStrSource();
        this.chapterId = chapterBean.getStrChapterID();
        this.sequenceId = secBean.getSubChapterID();
        this.chapterName = chapterBean.getStrChapterName();
        this.sequenceName = secBean.getName();
        this.courseId = chapterBean.getStrCourseID();
        this.videoId = verticalsChildrenBean.getStrVideoID();
        this.courseName = courseName;
        this.uniqueId = courseId + "#" + ccId;//课程id#ccid
        this.videoLength = verticalsChildrenBean.getIntLength();

    }

}
