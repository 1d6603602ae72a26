/*
 * Caches a course's chapters in tab_chapter, one row per course and chapter pair, with each
 * chapter's sub-chapters held as one JSON string column. saveOne and saveAll turn network chapter
 * beans into rows and insert or update them, and the query methods rebuild ChapterBean and
 * SubChapterBean lists from stored rows. The instance fields double as the row being written, so
 * saveOne, findOne and updateRead overwrite this bean's own state before calling insert or update.
 */
package com.peldavan.mobile.bean.table;

import com.google.gson.Gson;
import com.peldavan.mediaplayer.bean.SubChapterBean;
import com.peldavan.mobile.bean.ChapterBean;
import com.peldavan.net.bean.GetCourseChapterListBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableChapterBean extends BaseDbBean {

    
    public static final String TABLE_NAME = "tab_chapter";

    public static final String COLUMN_IS_READ = "is_read";

    public static final String COLUMN_CHAPTER_NAME = "chpater_name";

    public static final String COLUMN_COURSE_ID = "course_id";

    public static final String COLUMN_CHAPTER_ID = "chpater_id";

    public static final String COLUMN_SUB_CHAPTER_JSON = "sub_chapter_json";

    /**
     * 章ID
     */
    @ColumnAnnotation(column = TableChapterBean.COLUMN_CHAPTER_ID)
    public String chapterID;
    /**
     * 课程ID
     */
    @ColumnAnnotation(column = TableChapterBean.COLUMN_COURSE_ID)
    public String courseID;
    /**
     * 是否读过
     */
    @ColumnAnnotation(column = TableChapterBean.COLUMN_IS_READ, info = "bool")
    public boolean isRead;
    /**
     * 章名称
     */
    @ColumnAnnotation(column = TableChapterBean.COLUMN_CHAPTER_NAME)
    public String name;

    /**
     * 子章节列表的json串
     */
    @ColumnAnnotation(column = TableChapterBean.COLUMN_SUB_CHAPTER_JSON)
    public String subChapterJson;

    /**
     * Builds this row from bean and upserts it by course and chapter ID. For a new pair the
     * caller's isRead is stored. For an existing pair the stored _id and isRead are kept and the
     * name and sub-chapter JSON are refreshed, so passing isRead true for a chapter stored as
     * unread leaves it unread.
     */
    public boolean saveOne(String courseID, GetCourseChapterListBean bean, boolean isRead) {

        this.courseID = courseID;
        this.chapterID = bean.getStrID();
        this.isRead = isRead;
        this.name = bean.getStrDisplayName();

        ArrayList<SubChapterBean> subchapters = new ArrayList<SubChapterBean>();
        for (int i = 0; i < bean.getShowSequentialsBean().size(); i++) {

            // Each sub-chapter gets the course ID argument and the chapter ID assigned above, so
            // that assignment must come before this loop.
            SubChapterBean subchapter = new SubChapterBean(courseID, this.chapterID,
                    bean.getShowSequentialsBean().get(i));

            subchapters.add(subchapter);

        }

        Gson gson = new Gson();
        // Because the declared type is the raw ArrayList, Gson writes each element by its runtime
        // class; getSubChapterBeans reads this string back key by key.
        subChapterJson = gson.toJson(subchapters, ArrayList.class);

        TableChapterBean tableBean = getOneChapterBean(this.courseID, this.chapterID);
        if (tableBean == null) {
            return insert();
        } else {
            // Copying the stored _id points update at the existing row instead of this fresh
            // bean's own id.
            _id = tableBean._id;
            // Restoring the stored flag means a re-sync through saveOne leaves an existing
            // chapter's read state unchanged.
            this.isRead = tableBean.isRead;
            return update();
        }

    }

    /**
     * Returns true only if every save succeeded; the remaining chapters are saved even after one
     * fails.
     */
    public boolean saveAll(String courseID, ArrayList<GetCourseChapterListBean> chaptetlists,
            boolean isRead) {
        boolean fail = true;
        for (int i = 0; i < chaptetlists.size(); i++) {

            // saveOne is the left operand so it runs on every pass; with fail first, the && would
            // skip every save after the first failure.
            fail = saveOne(courseID, chaptetlists.get(i), isRead) && fail;

        }
        return fail;
    }

    /**
     * Returns the first row matching both IDs, or null when none match.
     */
    public TableChapterBean getOneChapterBean(String mCourseID, String mChapterID) {
        // 判断是否含有数据
        String where = TableChapterBean.COLUMN_COURSE_ID +
                "=? and " +
                TableChapterBean.COLUMN_CHAPTER_ID +
                "=?";
        // 执行查询语句
        List<TableChapterBean> beans = query(null, where, new String[] {
                mCourseID, mChapterID
        }, null, null, null);

        if (beans.size() == 0) {

            return null;

        } else {

            return beans.get(0);
        }

    }

    /**
     * Loads the stored row for the pair into this bean, including _id, so a following update
     * writes that row. A stored row must exist, because the lookup's null result is used at once.
     */
    public void findOne(String courseID, String chapterID) {
        TableChapterBean tableBean = getOneChapterBean(courseID, chapterID);
        this._id = tableBean._id;
        this.chapterID = tableBean.chapterID;
        this.courseID = tableBean.courseID;
        this.name = tableBean.name;
        this.isRead = tableBean.isRead;
        this.subChapterJson = tableBean.subChapterJson;
    }

    /**
     * The arguments are not used; the result comes only from this bean's subChapterJson. Malformed
     * JSON is logged and yields the sub-chapters parsed so far; a missing string key reads as null.
     */
    public ArrayList<SubChapterBean> getSubChapterBeans(String courseID, String chapterID) {
        ArrayList<SubChapterBean> subs = new ArrayList<SubChapterBean>();
        try {
            JSONArray array = new JSONArray(subChapterJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                SubChapterBean bean = new SubChapterBean();
                bean.setName(obj.optString("name", null));
                bean.setSubChapterID(obj.optString("subChapterID", null));
                // Counts default to 0 when absent; name and the ID keys read as null when missing.
                bean.setVideoQuatity(obj.optInt("videoQuatity", 0));
                bean.setProblemQuatity(obj.optInt("problemQuatity", 0));
                bean.setCourseID(obj.optString("courseID", null));
                bean.setChapterID(obj.optString("chapterID", null));
                subs.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return subs;
    }

    /**
     * Matches rows by course ID alone, in the order query returns them.
     */
    public List<TableChapterBean> findByCourseID(String courseID) {

        // 判断是否含有数据
        String where = TableChapterBean.COLUMN_COURSE_ID + "=?  ";
        // 执行查询语句
        return query(null, where, new String[] {
            courseID
        }, null, null, null);
    }

    /**
     * 
     * @param courseID
     * @return
     *         所有的章节
     */
    public ArrayList<ChapterBean> getAllChapterBeans(String courseID) {
        List<TableChapterBean> beans = findByCourseID(courseID);
        ArrayList<ChapterBean> chapters = new ArrayList<ChapterBean>();
        for (int i = 0; i < beans.size(); i++) {
            chapters.add(beans.get(i).toChapterBean());
        }
        return chapters;

    }

    /**
     * Reads every row in the table, across all courses.
     */
    public List<TableChapterBean> getAllChapterBean() {
        return query(null, null, null, null, null, null);
    }

    /**
     * 
     * @param courseID
     * @return
     *         全部的章节，且子章的子章节放在二维数组的子章的对应位置上
     */
    public ArrayList<ArrayList<SubChapterBean>> getAllSubChapterBeans(String courseID) {
        ArrayList<ArrayList<SubChapterBean>> childlists = new ArrayList<ArrayList<SubChapterBean>>();
        List<TableChapterBean> beans = findByCourseID(courseID);
        for (int i = 0; i < beans.size(); i++) {
            TableChapterBean bean = beans.get(i);
            // The outer list gets one entry per chapter row, in findByCourseID order; a chapter
            // whose JSON fails to parse still gets an entry, empty or partly filled.
            childlists.add(bean.getSubChapterBeans(courseID, bean.chapterID));

        }

        return childlists;

    }

    /**
     * findOne must run first: it loads the stored row and its _id into this bean, and only then is
     * isRead overwritten, so update rewrites that row with the new flag and its other columns as
     * stored.
     */
    public boolean updateRead(String courseId, String chapterId, boolean bool) {

        findOne(courseId, chapterId);
        this.isRead = bool;
        return update();
    }

    /**
     * Copies only the IDs, name and read flag; subChapterJson is not carried over.
     */
    public ChapterBean toChapterBean() {
        ChapterBean bean = new ChapterBean();
        bean.setChapterID(chapterID);
        bean.setRead(isRead);
        bean.setCourseID(courseID);
        bean.setName(name);

        return bean;
    }

    /**
     * Counts by loading every chapter row for the course.
     */
    public int getTotalChapter(String courseId) {

        return findByCourseID(courseId).size();

    }

}
