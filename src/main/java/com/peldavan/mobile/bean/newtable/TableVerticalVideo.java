/*
 * Converts between VerticalsBean network objects and rows of this table, one row per vertical
 * under a course and sequence. buildVertical and buildVerticalList turn beans into unsaved rows,
 * keying each by course and vertical ID and storing the children as a Gson-written JSON string.
 * getAllVerticalsBeans queries the rows for a course and sequence and hands each to getVertical.
 * getVertical parses that string back with org.json and uses parserProblem for each quiz entry.
 * The version that buildVertical writes is what lets rows pass the version check on the way back
 * out.
 */
package com.peldavan.mobile.bean.newtable;

import com.google.gson.Gson;
import com.peldavan.util.PositionUtil;
import com.peldavan.net.bean.GetExerciseBean;
import com.peldavan.net.bean.VerticalsBean;
import com.peldavan.net.bean.VerticalsChildrenBean;

import db.utils.ColumnAnnotation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableVerticalVideo extends TableBase {
    public static final String COLUMN_VERTICAL_ID = "strVerticalID";
    public static final String COLUMN_SUB_CHAPTER_ID = "strSequenceID";
    public static final String COLUMN_UNION_KEY = "unionKey";
    public static final String COLUMN_LIST_CHILD_JSON = "childJson";
    public static final String COLUMN_COURSE_ID = "strCourseID";
    public static final String COLUMN_VERSION = "strVersion";
    public static final String COLUMN_VIDEO_TOTAL_TIME = "longVideoTotalTime";
    public static final String COLUMN_DISPLAY_NAME = "strDisplayName";
    public static final String TABLE_NAME = "xt_vertical";

    /**
     * Unique column; buildVertical sets it to the course ID, "#" and the vertical ID, so course
     * "c1" and vertical "v9" give "c1#v9".
     */
    @ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
    public String unionKey = "xtAndroidDB";

    @ColumnAnnotation(column = COLUMN_COURSE_ID)
    public String strCourseID = "xtAndroidDB";

    @ColumnAnnotation(column = COLUMN_VERTICAL_ID)
    public String strVerticalID = "xtAndroidDB";

    @ColumnAnnotation(column = COLUMN_SUB_CHAPTER_ID)
    public String strSequenceID = "xtAndroidDB";

    /**
     * JSON array of the vertical's children, written by Gson in buildVertical. getVertical reads
     * keys such as strDisplayName, strVideoID and quizs from it, and a missing key yields "" or 0.
     */
    @ColumnAnnotation(column = COLUMN_LIST_CHILD_JSON)
    public String childJson = "xtAndroidDB";

    /**
     * Stored as a LONG column; buildVertical writes 0, while an instance that was never set keeps
     * -1.
     */
    @ColumnAnnotation(column = COLUMN_VIDEO_TOTAL_TIME, defaultValue = "-1", info = "LONG")
    public long longVideoTotalTime = -1;

    @ColumnAnnotation(column = COLUMN_DISPLAY_NAME)
    public String strDisplayName = "xtAndroidDB";

    /**
     * A version of 0 or below makes getAllVerticalsBeans return an empty list; buildVertical
     * writes 650, which passes.
     */
    @ColumnAnnotation(column = COLUMN_VERSION, defaultValue = "-1", info = "INTEGER")
    public int intVersion = -1;

    public int getIntVersion() {
        return intVersion;
    }

    public void setIntVersion(int intVersion) {
        this.intVersion = intVersion;
    }

    public String getUnionKey() {
        return unionKey;
    }

    public void setUnionKey(String unionKey) {
        this.unionKey = unionKey;
    }

    public String getStrCourseID() {
        return strCourseID;
    }

    public void setStrCourseID(String strCourseID) {
        this.strCourseID = strCourseID;
    }

    public String getStrVerticalID() {
        return strVerticalID;
    }

    public void setStrVerticalID(String strVerticalID) {
        this.strVerticalID = strVerticalID;
    }

    public String getStrSequenceID() {
        return strSequenceID;
    }

    public void setStrSequenceID(String strSequenceID) {
        this.strSequenceID = strSequenceID;
    }

    public String getListChildJson() {
        return childJson;
    }

    public void setListChildJson(String childJson) {
        this.childJson = childJson;
    }

    public long getVideoTotalTime() {
        return longVideoTotalTime;
    }

    public void setVideoTotalTime(long longVideoTotalTime) {
        this.longVideoTotalTime = longVideoTotalTime;
    }

    public String getDisplayName() {
        return strDisplayName;
    }

    public void setDisplayName(String strDisplayName) {
        this.strDisplayName = strDisplayName;
    }

    /**
     * Builds the bean from the given row, not from this instance. On a JSONException the returned
     * bean keeps its display name and ID but its children list is never set. Children parsed
     * before the failure are dropped, because the list is attached only after the loop finishes.
     * An empty array "[]" yields an empty children list.
     */
    public VerticalsBean getVertical(TableVerticalVideo obj) {
        VerticalsBean bean = new VerticalsBean();
        bean.setStrDisplayName(obj.getDisplayName());
        bean.setStrID(obj.getStrVerticalID());
        ArrayList<VerticalsChildrenBean> listChildren = new ArrayList<VerticalsChildrenBean>();
        try {
            JSONArray jsonArray = new JSONArray(obj.getListChildJson());
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    VerticalsChildrenBean childrenBean = new VerticalsChildrenBean();
                    childrenBean.setStrDisplayName(jsonObject.optString("strDisplayName"));
                    childrenBean.setStrSource(jsonObject.optString("strSource"));
                    childrenBean.setStrTrackEN(jsonObject.optString("strTrackEN"));
                    childrenBean.setStrTrackZH(jsonObject.optString("strTrackZH"));
                    childrenBean.setIntLength(jsonObject.optInt("intLength"));
                    childrenBean.setStrVideoID(jsonObject.optString("strVideoID"));
                    List<GetExerciseBean> listExercise = new ArrayList<GetExerciseBean>(0);
                    // A child without a quizs array gets an empty quiz list, not null.
                    JSONArray arrayExercise = jsonObject.optJSONArray("quizs");
                    if (arrayExercise != null) {
                        for (int j = 0; j < arrayExercise.length(); j++) {
                            listExercise.add(parserProblem(arrayExercise.getJSONObject(j)));
                        }
                    }
                    childrenBean.setQuizs(listExercise);
                    listChildren.add(childrenBean);
                }
            }
            bean.setVerticalsChildrenBeanList(listChildren);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Missing keys fall back to org.json defaults: 0 for intProblemDone, "" for the strings and
     * false for isQuiz. The position string goes through PositionUtil.parsePosition.
     */
    public static GetExerciseBean parserProblem(final JSONObject object) {
        GetExerciseBean problem = new GetExerciseBean();
        problem.setIntProblemDone(object.optInt("intProblemDone"));
        problem.setStrDisplayName(object.optString("strDisplayName"));
        problem.setStrID(object.optString("strID"));
        problem.setStrProblemUrl(object.optString("strProblemUrl"));
        problem.setQuiz(object.optBoolean("isQuiz"));
        problem.setPosition(PositionUtil.parsePosition(object.optString("position")));
        return problem;
    }

    /**
     * Produces one row per bean in list order, all sharing the same course and sequence; a null
     * list throws NullPointerException in the loop.
     */
    public static List<TableVerticalVideo> buildVerticalList(final String strCourseID,
                                                             final String strSequenceID, final ArrayList<VerticalsBean> list) {
        List<TableVerticalVideo> entityList = new ArrayList<TableVerticalVideo>();
        for (VerticalsBean bean : list) {
            entityList.add(buildVertical(strCourseID, strSequenceID, bean));
        }
        return entityList;
    }

    /**
     * Builds an unsaved row and writes nothing to the database.
     */
    public static TableVerticalVideo buildVertical(final String strCourseID,
                                                   final String strSequenceID, final VerticalsBean bean) {
        TableVerticalVideo entity = new TableVerticalVideo();
        entity.setStrVerticalID(bean.getStrID());
        // Total time starts at 0 here, distinct from the -1 field default.
        entity.setVideoTotalTime(0);
        entity.setDisplayName(bean.getStrDisplayName());
        entity.setStrSequenceID(strSequenceID);
        entity.setStrCourseID(strCourseID);
        entity.setUnionKey(entity.getStrCourseID() + "#" + bean.getStrID());

        Gson gson = new Gson();
        // Serialized as a raw ArrayList, so the JSON carries whatever fields Gson finds on each
        // child object. getVertical reads fixed key names, so a field whose name differs comes
        // back as a default.
        String childStr = gson.toJson(bean.getVerticalsChildrenBeanList(), ArrayList.class);
        entity.setListChildJson(childStr);
        // Any positive version passes the check in getAllVerticalsBeans.
        entity.setIntVersion(650);
        return entity;
    }

    /**
     * 查询指定chapter的所有sub
     */
    public ArrayList<VerticalsBean> getAllVerticalsBeans(String strCourseID,
                                                         String strSequenceID) {
        // Rows are converted in query order. The first row with a version of 0 or below discards
        // everything collected and returns an empty list, so one such row hides the whole
        // sequence. No matching rows also gives an empty list.
        ArrayList<VerticalsBean> vbList = new ArrayList<VerticalsBean>();
        List<TableVerticalVideo> list = query(null,
                "strCourseID = ? and strSequenceID = ?", new String[]{
                        strCourseID, strSequenceID}, null, null, null);

        TableVerticalVideo video;
        for (int i = 0; i < list.size(); i++) {
            video = list.get(i);
            if (video.intVersion <= 0) {
                return new ArrayList<VerticalsBean>();
            }
            vbList.add(getVertical(video));
        }
        return vbList;
    }

    /**
     * Removes every row for the course and sequence and returns the value from rawDelete.
     */
    public int deleteVerticals(String strCourseID, String strSequenceID) {
        return rawDelete("strCourseID = ? and strSequenceID = ?", new String[]{
                strCourseID, strSequenceID});
    }
}
