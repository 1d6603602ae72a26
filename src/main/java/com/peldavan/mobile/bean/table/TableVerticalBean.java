/*
 * Caches verticals per course and sub-chapter in tab_vertical, storing each vertical's children as
 * one JSON string. saveOne first calls initDataFromDB to learn whether a matching row exists. It
 * then overwrites this instance's fields and chooses update or insert by _id, and saveAll repeats
 * that over a list. Reading goes the other way: findOne or getAllVerticalsBeans return rows, and
 * toVerticalsBean parses the JSON back into child beans.
 */
package com.peldavan.mobile.bean.table;

import com.google.gson.Gson;
import com.peldavan.net.bean.VerticalsBean;
import com.peldavan.net.bean.VerticalsChildrenBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * verticals 数据的本地缓存表 <br/>
 * courseID      课程编号<br/>
 * subChapterID  所属小节编号 <br/>
 * verticalID    vertical 编号<br/>
 * strListChildren 子元素列表，以 JSON 字符串保存
 */
public class TableVerticalBean extends BaseDbBean
{
	public static final String TABLE_NAME 			= "tab_vertical";
	public static final String COLUMN_SUB_CHAPTER_ID 			= "sub_chapter_id";
	public static final String COLUMN_COURSE_ID 			= "course_id";
	public static final String COLUMN_TIME_STAMP 			= "timestamp";
	public static final String COLUMN_DISPLAY_NAME 			= "display_name";
	public static final String COLUMN_LIST_CHILDREN 			= "list_children";
	public static final String COLUMN_VERTICAL_ID 			= "vertical_id";




	@ColumnAnnotation(column = COLUMN_COURSE_ID )
	public String courseID ;

	@ColumnAnnotation(column = COLUMN_SUB_CHAPTER_ID)
	public String subChapterID ;

	@ColumnAnnotation(column = COLUMN_VERTICAL_ID)
	public String verticalID ;

	/**
	 * Held as text; saveOne writes it from System.currentTimeMillis().
	 */
	@ColumnAnnotation(column = COLUMN_TIME_STAMP)
	public String timeStemp ;

	@ColumnAnnotation(column = COLUMN_DISPLAY_NAME)
	public String displayName ;

	@ColumnAnnotation(column = COLUMN_LIST_CHILDREN)
	public String strListChildren ;	// 子元素列表的 JSON 字符串



	/**
	 * 保存一个 VerticalsBean
	 * 如果已经存在 更新数据
	 */
	public boolean saveOne(String courseID, String subChapterID, VerticalsBean bean)
	{
		// Must run first: it sets _id to the stored row's id or to -1, which decides between
		// update and insert below. The fields it copies are then overwritten.
		initDataFromDB(courseID, subChapterID, bean.getStrID() );
		this.timeStemp = String.valueOf(System.currentTimeMillis());
		this.verticalID = bean.getStrID();
		this.courseID = courseID;
		this.subChapterID = subChapterID;
		this.displayName = bean.getStrDisplayName();
		Gson gson = new Gson();
		// Serialized as a raw ArrayList. toVerticalsBean reads back the keys strDisplayName,
		// strSource, strTrackEN, strTrackZH, intLength and strVideoID, so those names must match
		// the JSON Gson writes for the children.
		this.strListChildren = gson.toJson(bean.getVerticalsChildrenBeanList(), ArrayList.class);
		// A matched row carries _id from the table, while no match leaves -1, which goes to
		// insert.
		if( this._id > 0 )
		{
			return update();
		}
		else
		{
			 return insert();
		}
	}

	/**
	 * 根据id 初始化数据，未找到时 _id 为 -1
	 */
	public void initDataFromDB(String courseID,  String subChapterID, String verticalID){
		TableVerticalBean bean = findOne(courseID,  subChapterID,  verticalID);
		if(bean == null)
		{
			this._id = -1;
		}else {
			// Copies id and content but not subChapterID or timeStemp; saveOne sets both
			// afterwards.
			this._id = bean._id;
			this.courseID = bean.courseID;
			this.verticalID = bean.verticalID;
			this.displayName = bean.displayName;
			this.strListChildren = bean.strListChildren;
		}
	}

	/**
	 * 保存列表中的所有元素
	 * 所有元素插入数据库 返回成功标记位
	 */
	public boolean saveAll(String courseID, String subChapterID, ArrayList<VerticalsBean> itemBeanArrayList)
	{
		boolean result = true;
		for(int i = 0; i< itemBeanArrayList.size(); i++)
		{
			// Every item is saved even after one save returns false; the result reports any failure.
			result = saveOne(courseID, subChapterID, itemBeanArrayList.get(i)) && result;

		}
		return  result;
	}

	/**
	 * 按课程、小节和 vertical 编号查找一条记录
	 */
	public TableVerticalBean findOne(String courseID, String subChapterID, String verticalID)
	{
		TableVerticalBean bean = null;
		// All three keys must match. When more than one row does, the first is returned, and no
		// row gives null.
		List<TableVerticalBean> vector = query( null, "course_id=? and sub_chapter_id=? and vertical_id=?",
				new String[] { courseID,  subChapterID, verticalID}, null, null, null );
		if( vector.size() == 0 )
		{
			// 数据为空
		}
		else
		{


			bean = vector.get( 0 );
		}
		return bean;
	}

	/**
	 * 由表的数据转化为具体的VerticalsBean，子元素 JSON 字符串也需要转换
	 */
	public VerticalsBean toVerticalsBean()
	{
		// A negative _id, such as the -1 left by initDataFromDB when nothing was found, returns
		// null instead of a bean.
		if(this._id < 0 )
		{
			return null;
		}else
		{
			VerticalsBean bean = new VerticalsBean();
			bean.setStrDisplayName(this.displayName);
			bean.setStrID(this.verticalID);

			ArrayList<VerticalsChildrenBean> list = new ArrayList<VerticalsChildrenBean>();
			// A parse failure leaves the children list unset on the returned bean, and children
			// already parsed are dropped. A missing string key is read back as null.
			try {
				JSONArray array = new JSONArray(strListChildren);
				for(int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					if(obj == null)
					{
						continue;
					}

					VerticalsChildrenBean v = new VerticalsChildrenBean();
					v.setStrDisplayName(obj.optString("strDisplayName", null));
					v.setStrSource(obj.optString("strSource", null));
					v.setStrTrackEN(obj.optString("strTrackEN", null));
					v.setStrTrackZH(obj.optString("strTrackZH", null));
					// Unlike the optString reads, getInt throws JSONException when intLength is
					// missing or not a number.
					v.setIntLength(obj.getInt("intLength"));
					v.setStrVideoID(obj.optString("strVideoID", null));

					list.add(v);
				}
				bean.setVerticalsChildrenBeanList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return bean;
		}
	}

	public ArrayList<VerticalsBean> getAllVerticalsBeans(String courseId, String strChapterID){
		ArrayList<VerticalsBean> list = new ArrayList<VerticalsBean>() ;
		TableVerticalBean temp;
		// Each queried row is converted on its own, and a null result from toVerticalsBean is
		// still added to the list as a null element.
		List<TableVerticalBean> vector = query( null, "course_id=? and sub_chapter_id=?  ",
				new String[] { courseId , strChapterID}, null, null, null );
		for (int i=0;i<vector.size();i++){
			temp = vector.get(i);
			list.add(vector.get(i).toVerticalsBean());
		}
		return list;
	}
}
