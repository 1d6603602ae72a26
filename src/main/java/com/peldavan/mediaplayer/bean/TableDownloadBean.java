/*
 * Describes one row of the T_DOWNLOAD table. Each public field carries a ColumnAnnotation naming
 * its column, and its info marks INTEGER, BOOL or unique columns. The public string constants
 * supply those column names to the annotations. The download state is stored as a raw int and read
 * back as a DownloadStatus. selectStatus has no annotation and only holds an in-memory selection
 * flag, and two helpers join courseId with the sequence or chapter ID into "#"-separated keys.
 */
package com.peldavan.mediaplayer.bean;

import com.peldavan.mediaplayer.utils.DownloadStatus;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;

public class TableDownloadBean extends BaseDbBean implements Serializable {

    public static final String TABLE_NAME = "T_DOWNLOAD";

    public static final String UNIQUE_ID = "unique_id";
    public static final String COURSE_ID = "course_id";
    public static final String SEQ_ID = "sequence_id";
    public static final String CC_ID = "cc_id";
    public static final String VIDEO_ID = "video_id";
    public static final String SEQ_NUM = "sequence_num";
    public static final String VIDEO_NUM = "video_num";
    public static final String PERCENT = "percent";
    public static final String STATUS = "download_status";
    public static final String PATH = "path";

    public static final String COURSE_NAME = "course_name";
    public static final String CHAPTER_NAME = "chapter_name";
    public static final String CHAPTER_ID = "chapter_id";
    public static final String CHAPTER_NUM = "chapter_num";
    public static final String IS_WATCH = "is_watch";
    public static final String SEQ_NAME = "sequence_name";
    public static final String QUALITY = "quality";



	public static final long serialVersionUID = -6472110723912362785L;

	@ColumnAnnotation(column = COURSE_ID)
    public String courseId;
    @ColumnAnnotation(column = SEQ_ID)
    public String sequenceId;
    @ColumnAnnotation(column = CC_ID)
    public String ccId;
    @ColumnAnnotation(column = VIDEO_ID)
    public String videoId;
    @ColumnAnnotation(column = SEQ_NUM, info = "INTEGER")
    public int sequenceNum;
    @ColumnAnnotation(column = VIDEO_NUM, info = "INTEGER")
    public int videoNum;
    @ColumnAnnotation(column = PERCENT, info = "INTEGER")
    public int percent;
    /**
     * Starts at -1, which getDownloadStatus reads as UNSTART, so a fresh row counts as not started
     * until another status is written.
     */
    @ColumnAnnotation(column = STATUS, info = "INTEGER")
    public int downloadStatus = -1;
    @ColumnAnnotation(column = PATH)
    public String path;

    @ColumnAnnotation(column = COURSE_NAME)
    public String courseName;
    @ColumnAnnotation(column = CHAPTER_NAME)
    public String chapterName;
    @ColumnAnnotation(column = CHAPTER_ID)
    public String chapterId;
    @ColumnAnnotation(column = CHAPTER_NUM, info = "INTEGER")
    public int chapterNum;
    @ColumnAnnotation(column = IS_WATCH, info = "BOOL")
    public String isWatch;
    @ColumnAnnotation(column = SEQ_NAME)
    public String sequenceName;
    @ColumnAnnotation(column = QUALITY, info = "INTEGER")
    public int quality;
    /**
     * The only field whose column info is unique; no code in this class assigns it.
     */
    @ColumnAnnotation(column = UNIQUE_ID, info = "unique")
    public String uniqueId;

    /**
     * 这些属性数据库不必存储，只是拿来用
     */
    private boolean selectStatus = false;


    public void setSelectStatus(boolean b) {
        this.selectStatus = b;
    }

    public boolean isSelect() {
        return selectStatus;
    }

    public DownloadStatus getDownloadStatus() {

        DownloadStatus status;
        // Maps the stored int with the same numbers DownloadStatus declares (-1, 0, 1, 2, 3); any
        // other value, such as 7, falls to the default branch and reads as UNSTART, so this method
        // never returns null.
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
        }

        return status;

    }


    /**
     * 根据课程id和章节id 生成唯一的id
     */
    public String getUniqueSequence() {
        // Joins with "#", so courseId "c1" and sequenceId "s2" give "c1#s2"; the second part is
        // the sequence ID, and a null part shows up as the text "null".
        return courseId + "#" + sequenceId;
    }

    public String getUniqueChapter() {
        // Same format for the chapter, such as "c1#ch3", so sequence and chapter keys from one
        // course differ only after the "#".
        return courseId + "#" + chapterId;
    }

}
