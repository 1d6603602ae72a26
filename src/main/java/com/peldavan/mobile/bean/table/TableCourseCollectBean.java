/*
 * Keeps a user's collected courses in tab_course_collect, one row per user and course, with a
 * soft-delete flag. isCollected and findByUid skip flagged rows, and updateOne flips the flag and
 * stamps the time. deleteOne, deleteMore and deleteByUid remove rows outright. save with a user ID
 * clears the flag, so re-collecting revives a flagged row.
 */
package com.peldavan.mobile.bean.table;

import com.peldavan.mobile.bean.CourseBean;

import db.utils.ColumnAnnotation;

import java.util.ArrayList;
import java.util.List;

public class TableCourseCollectBean extends TableCourseBean {

    public static final String TABLE_NAME = "tab_course_collect";

    public static final String COLUMN_UID = "uid";

    public static final String COLUMN_MODIF_TIME = "modif_time";

    public static final String COLUMN_IS_DELET = "is_delete";

    /**
     * 修改时间
     */
    @ColumnAnnotation(column = COLUMN_MODIF_TIME)
    public String modifTime;

    /**
     * 用户ID
     */
    @ColumnAnnotation(column = COLUMN_UID)
    public String uid;

    /**
     * 是否删除（只做标记）
     */
    @ColumnAnnotation(column = COLUMN_IS_DELET, info = "bool")
    public boolean isDelete;

    /**
     * True when a row exists that is not flagged as deleted.
     */
    public boolean isCollected(String uid, String courseID) {
        this.uid = uid;
        this.courseID = courseID;
        String sqls = COLUMN_UID + "=? and " + COLUMN_ID + "=?";
        List<TableCourseCollectBean> beans = query(null, sqls,
                new String[] {
                        uid, courseID
                }, null, null, null);
        // Several rows may match the pair; one unflagged row is enough.
        for (TableCourseCollectBean bean : beans) {
            if (!bean.isDelete) {
                return true;
            }
        }
        return false;
    }

    public int deleteOne(String selfId, String courseId) {

        String where = COLUMN_UID + "=? and " + COLUMN_ID + "=?";
        return rawDelete(where, new String[] {
                selfId, courseId
        });
    }

    public void deleteMore(String selfId, List<String> couriesIds) {
        for (int i = 0; i < couriesIds.size(); i++) {
            deleteOne(selfId, couriesIds.get(i));
        }
    }

    /**
     * The boolean argument is written straight into isDelete, so passing true hides the course
     * from isCollected and findByUid and false shows it again. Returns false when the user has no
     * row for the course.
     */
    public boolean updateOne(String selfId, String couriesIds, boolean isCollet) {

        String where = COLUMN_UID + "=? and " + COLUMN_ID + "=?";

        List<TableCourseCollectBean> beans = query(null, where, new String[] {
                selfId, couriesIds
        }, null, null, null);

        if (beans.size() == 0) {

            return false;
        } else {

            TableCourseCollectBean bean = beans.get(0);
            bean.isDelete = isCollet;
            // The modification time is the current epoch time in milliseconds, stored as decimal
            // text.
            bean.modifTime = String.valueOf(System.currentTimeMillis());
            return bean.update();
        }

    }

    public int deleteByUid(String selfId) {

        String where = COLUMN_UID + "=?   ";
        return rawDelete(where, new String[] {
            selfId
        });
    }

    /**
     * Upserts on the course and user pair. isDelete is reset to false, so saving a course that the
     * user had removed through updateOne makes it collected again.
     */
    public boolean save(String selfId, CourseBean bean) {

        this.uid = selfId;
        this.courseID = bean.getStrID();
        // initData sets courseID again from the same bean, so the earlier assignment does not
        // change the result.
        initData(bean);

        String where = COLUMN_ID + "=? and "+COLUMN_UID + "=?";
        List<TableCourseCollectBean> cls = query(null, where, new String[] {
                courseID,selfId
        }, null, null, null);
        modifTime = String.valueOf(System.currentTimeMillis());
        isDelete = false;
        if (cls.size() == 0) {
            return insert();
        } else {
            TableCourseCollectBean cl = cls.get(0);
            this._id = cl._id;
            return update();
        }
    }

    public boolean saveAll(String selfId, List<CourseBean> bs) {
        this.uid = selfId;
        boolean fail = true;
        for (int i = 0; i < bs.size(); i++) {
            // This calls the inherited one-argument save, which matches rows on course ID only and
            // does not set modifTime or isDelete; the uid set above is the value written with each
            // row.
            fail = save(bs.get(i)) && fail;
        }
        return fail;
    }

    public List<CourseBean> findByUid(String selfId) {
        this.uid = selfId;
        List<CourseBean> cs = new ArrayList<CourseBean>();
        String where = COLUMN_UID + "=? ";
        List<TableCourseCollectBean> cls = query(null, where, new String[] {
            this.uid
        }, null, null, null);
        for (int i = 0; i < cls.size(); i++) {
            // Soft-deleted rows are filtered here in Java, not in the query.
            if (!cls.get(i).isDelete) {
                cs.add(cls.get(i).toCourseBean());
            }
        }
        return cs;

    }

}
