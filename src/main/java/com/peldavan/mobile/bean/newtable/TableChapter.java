/*
 * Maps one chapter of a course to a row of xt_chapter and stores the chapter's sub-chapter entries
 * in a JSON text column. getSequenceList parses that column back into SubChapterBean objects.
 * buildChapter and buildChapterList turn server chapter beans into rows, writing the entries with
 * Gson and setting a positive version. The query methods load every row for a course, parse each
 * row's JSON and report old data when getSequenceList returns null or the version is not positive.
 * getVideoChapterList also reports empty entry lists and an empty result, and it drops chapters
 * that have no video entries.
 */
package com.peldavan.mobile.bean.newtable;

import com.google.gson.Gson;
import com.peldavan.mediaplayer.bean.SubChapterBean;
import com.peldavan.net.bean.GetCourseChapterListBean;

import db.utils.ColumnAnnotation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableChapter extends TableBase {
	public static final String TABLE_NAME = "xt_chapter";
	
	public static final String COLUMN_UNION_KEY = "unionKey";
	public static final String COLUMN_COURSE_ID = "strCourseID";
	public static final String COLUMN_CHAPTER_ID = "strChapterID";
	public static final String COLUMN_CAHPTER_NAME = "strChapterName";
	public static final String COLUMN_SEQUENCE_JSON = "strSequenceJson";
	public static final String COLUMN_VERSION = "strVersion";
	
	
	/**
	 * This is the unique column; buildChapter fills it as courseID#chapterID, so course "c1" and
	 * chapter "ch3" give "c1#ch3".
	 */
	@ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
	public String unionKey = "xtAndroidDB";
	
	@ColumnAnnotation(column = COLUMN_COURSE_ID)
	public String strCourseID = "xtAndroidDB";
	
	@ColumnAnnotation(column = COLUMN_CHAPTER_ID)
	public String strChapterID = "xtAndroidDB";
	
	@ColumnAnnotation(column = COLUMN_CAHPTER_NAME)
	public String strChapterName = "xtAndroidDB";
	
	@ColumnAnnotation(column = COLUMN_SEQUENCE_JSON)
	public String strSequenceJson = "xtAndroidDB";
	
	/**
	 * The column defaults to -1 and the field starts at -1; any value at or below 0 makes
	 * getChapterList and getVideoChapterList set isOldData.
	 */
	@ColumnAnnotation(column = COLUMN_VERSION, info = "INTEGER",defaultValue = "-1")
	public int intVersion = -1;
	
	/**
	 * This field has no column annotation, so it holds parsed entries only after getChapterList,
	 * getVideoChapterList or buildChapter fills it; until then getSequenceList() returns null.
	 */
	private List<SubChapterBean> listSequence;
	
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

    public String getStrChapterID() {
        return strChapterID;
    }

    public void setStrChapterID(String strChapterID) {
        this.strChapterID = strChapterID;
    }

    public String getStrChapterName() {
        return strChapterName;
    }

    public void setStrChapterName(String strChapterName) {
        this.strChapterName = strChapterName;
    }

    public String getStrSequenceJson() {
        return strSequenceJson;
    }

    public void setSequenceJson(String strSequenceJson) {
        this.strSequenceJson = strSequenceJson;
    }

    public List<SubChapterBean> getSequenceList() {
		return listSequence;
	}
	
    /**
     * 生成多个
     * @param list
     * @return
     */
    public static List<TableChapter> buildChapterList(List<GetCourseChapterListBean> list, String strCourseID) {

        // Builds one row per bean in input order, each tagged with the same course ID; an empty
        // input gives an empty list.
        List<TableChapter> listTableChapter = new ArrayList<TableChapter>();
        for(GetCourseChapterListBean bean : list){
            listTableChapter.add(buildChapter(strCourseID,bean));
        }
        return listTableChapter;
    }
     
	/**
	 * 获取全部章节列表
	 * @param courseID
	 * @return
	 */
	public ChapterData getChapterList(String courseID) {
		// Stays false when the course has no rows, because the loop never runs.
		boolean isOldData = false;
		ArrayList<TableChapter> list = query(null,
				COLUMN_COURSE_ID + " = ?",
				new String[] { courseID }, null, null, null);
		for (TableChapter table : list) {
			// A null result means the JSON broke after at least one entry had been read. An empty
			// array, or text that is not a JSON array at all, gives an empty list instead, and
			// that does not set the flag here.
			table.listSequence = getSequenceList(table.strSequenceJson);
			if(table.listSequence == null)
				isOldData = true;
			else if(table.intVersion <=0)
				isOldData = true;
		}
		ChapterData data = new ChapterData();
		data.list = list;
		data.isOldData = isOldData;
		return data;
	}
	
	public class ChapterData{
		public List<TableChapter> list;
		public boolean isOldData;
	}
	
	/**
	 * 获取视频的列表
	 * @param courseID
	 * @return
	 */
	public ChapterData getVideoChapterList(String courseID) {
		boolean isOldData = false;
		ArrayList<TableChapter> list = query(null,
				COLUMN_COURSE_ID + " = ?",
				new String[] { courseID }, null, null, null);
		
		// Chapters are removed from this copy rather than from list, because removing from list
		// while the for-each loop walks it would throw ConcurrentModificationException.
		ArrayList<TableChapter> videoTableList = new ArrayList<TableChapter>();
		videoTableList.addAll(list);
		
		for (TableChapter table : list) {
			int delCount = 0;
			List<SubChapterBean> allList = getSequenceList(table.strSequenceJson);
			List<SubChapterBean> videolist = new ArrayList<SubChapterBean>();
			// Keeps only entries with a positive video count; for example, counts 2, 0 and 5 keep
			// two entries and leave delCount at 1.
			if (allList != null && allList.size() > 0) {
				for (SubChapterBean bean : allList) {
					if(bean.getVideoQuatity() > 0){
						videolist.add(bean);
					}else{
						delCount++;
					}
				}
			} else {
				isOldData = true; // 没有数据就假定是老数据
			}
			
			table.listSequence = videolist;
			if(table.listSequence == null)
				isOldData = true;
			else if(table.intVersion <=0)
				isOldData = true;
			
			// An empty array also matches here (0 equals 0), so a chapter with no entries is
			// dropped, just like one whose entries all have zero videos. A null parse result keeps
			// the chapter, with an empty entry list.
			if(allList != null && delCount == allList.size()){ //如果被删完了 则移除该章节
				videoTableList.remove(table);
			}
			
			if(videoTableList.size() == 0){
				isOldData = true; // 没有数据就假定是老数据
			}
			
		}
		ChapterData data = new ChapterData();
		data.list = videoTableList;
		data.isOldData = isOldData;
		return data;
	}

	public List<SubChapterBean> getSequenceList(String strSequenceJson) {
		List<SubChapterBean> list = new ArrayList<SubChapterBean>();
		boolean isOldData = false;
		try {
			JSONArray jsonArray = new JSONArray(strSequenceJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				SubChapterBean subChapterBean = new SubChapterBean();
				subChapterBean.setName(obj.optString("name"));
				subChapterBean.setSubChapterID(obj.optString("subChapterID"));
				subChapterBean.setVideoQuatity(obj.optInt("videoQuatity", 0));
				subChapterBean.setProblemQuatity(obj
						.optInt("problemQuatity", 0));
				subChapterBean.setVideoQuizQuatity(obj.optInt(
						"videoQuizQuatity", 0));
				subChapterBean.setCourseID(obj.optString("courseID"));
				subChapterBean.setChapterID(obj.optString("chapterID"));
				subChapterBean.setStrDueDate(obj.optString("strDueDate"));
				// This is set once the first entry's fields are read. A later element that is not
				// a JSON object, such as the 5 in [{"name":"a"},5], makes getJSONObject throw and
				// the method return null, while a failure on the first element returns the empty
				// list.
				isOldData = true;
				subChapterBean.setGraded(obj.optBoolean("isGraded"));
				subChapterBean.setWatched_percent(obj.optDouble("watched_percent",0));
				subChapterBean.setVideo_length(obj.optInt("video_length"));
				list.add(subChapterBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// 已解析过条目后出错，则视为老版本数据
			if(isOldData)
				list = null;
		}
		return list;
	}
	

	
	
	
	/**
	 * 根据课程ID获取所有的章节数量
	 * @param courseID
	 * @return
	 */
	public int getTotalChapterNumber(String courseID){
		ArrayList<TableChapter> list = query(null,
				COLUMN_COURSE_ID + " = ?",
				new String[] { courseID }, null, null, null);
		return list.size();
	}
	
	/**
	 * 单个生成
	 * @param strCourseID
	 * @param bean
	 * @return
	 */
	public static TableChapter buildChapter(String strCourseID,GetCourseChapterListBean bean) {
		TableChapter tableChapter = new TableChapter();
		tableChapter.strCourseID = strCourseID;
		tableChapter.strChapterID = bean.getStrID();
		tableChapter.strChapterName = bean.getStrDisplayName();
		tableChapter.unionKey = tableChapter.strCourseID +"#"+ tableChapter.strChapterID;
				
		List<SubChapterBean> listSubChapterBean = new ArrayList<SubChapterBean>();
		for(int i=0;i<bean.getShowSequentialsBean().size();i++){
			listSubChapterBean.add(new SubChapterBean(strCourseID,bean.getStrID(),bean.getShowSequentialsBean().get(i)));
		}
		tableChapter.listSequence = listSubChapterBean;
		
		Gson gson = new Gson();
		// getSequenceList later reads keys such as name, subChapterID and videoQuatity from this
		// text. Those values survive the round trip only where Gson writes matching key names from
		// SubChapterBean's fields.
		tableChapter.strSequenceJson = gson.toJson(listSubChapterBean,ArrayList.class);
		// Any value above 0 keeps rows built here from being reported as old data by the query
		// methods.
		tableChapter.intVersion = 650;
		return tableChapter;
	}
}
