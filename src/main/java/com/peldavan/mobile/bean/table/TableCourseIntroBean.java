/*
 * Stores one course's detail record in the tab_course_intro table, with one row per course_id, and
 * converts between that row and GetCourseDetailDataBean. save copies the bean into this instance
 * through init, looks up an existing row by course_id, and then inserts or updates it; findById
 * reads the row back through toGetCourseDetailDataBean. Chapter and question lists do not fit in a
 * single column, so they are kept as JSON text: chapter2json and qas2json write them with Gson,
 * and json2chapter and json2qas rebuild them with org.json when a row is read. The query, insert,
 * update and rawDelete calls and the _id row key are inherited from BaseDbBean, and several
 * methods overwrite this instance's fields as working state.
 */
package com.peldavan.mobile.bean.table;

import com.google.gson.Gson;
import com.peldavan.net.bean.CourseChapterBean;
import com.peldavan.net.bean.CourseQasBean;
import com.peldavan.net.bean.GetCourseDetailDataBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableCourseIntroBean extends BaseDbBean{
	/*
	 * 课程介绍表
	 */
	public static final String TABLE_NAME = "tab_course_intro";
	public static final String COLUMN_COURSE_ID = "course_id", COLUMN_ORG = "org",COLUMN_NAME = "name",COLUMN_INT_SERIALIZE = "int_serialize"
			,COLUMN_OWNER = "owner",COLUMN_COURSE_NUM="course_num",COLUMN_START_TIME = "start_time",COLUMN_END_TIME = "end_time",COLUMN_ORG_NAME="org_name" ;
	public static final String COLUMN_ENROLL_START_TIME = "enroll_start_time", COLUMN_ENROLL_END_TIME = "enroll_end_time"
			,COLUMN_THUMBNAIL = "thumbnail",COLUMN_SUB_TITLE = "sub_title" ,COLUMN_INTRO_VIDEO = "intro_video", COLUMN_ENROLL_STATUS = "enroll_status",COLUMN_COURSE_START_STATUS = "course_start_status";
	public static final String COLUMN_VIDEO_THUMBNAIL = "video_thumbnail", COLUMN_INT_LENGTH = "int_length",COLUMN_EFFORT = "effort"
			,COLUMN_QUIZ = "quiz",COLUMN_PREQISITES = "preqisites",COLUMN_ABOUT = "about",COLUMN_INT_ENROLLMENTS="int_enrollments";
	public static final String COLUMN_CHAPTER_LIST = "chapter_list",COLUMN_QAS_LIST = "question_list";
	public static final String COLUMN_INTRO_VIDEO_CAPTION = "intro_video_caption";

	/**
	 * Each annotated public field is bound to the column named by its constant; course_id is the
	 * only one whose annotation carries the info value unique, and save, findById and deleteById
	 * all select by it.
	 */
	@ColumnAnnotation(column=COLUMN_COURSE_ID,info="unique")
	public String courseID;
	@ColumnAnnotation(column=COLUMN_ORG)
	public String org;
	@ColumnAnnotation(column=COLUMN_COURSE_NUM)
	public String courseNum;
	@ColumnAnnotation(column=COLUMN_NAME)
	public String name;
	@ColumnAnnotation(column=COLUMN_INT_SERIALIZE)
	public int intSerialized;
	@ColumnAnnotation(column=COLUMN_OWNER)
	public String owner;
	@ColumnAnnotation(column=COLUMN_START_TIME)
	public String startTime;
	@ColumnAnnotation(column=COLUMN_END_TIME)
	public String endTime;
	@ColumnAnnotation(column=COLUMN_ENROLL_START_TIME)
	public String enrollmentStartTime;
	@ColumnAnnotation(column=COLUMN_ENROLL_END_TIME)
	public String enrollmentEndTime;
	@ColumnAnnotation(column=COLUMN_THUMBNAIL)
	public String thumbnail;
	@ColumnAnnotation(column=COLUMN_SUB_TITLE)
	public String subtitle;
	@ColumnAnnotation(column=COLUMN_INTRO_VIDEO)
	public String introVideo;
	@ColumnAnnotation(column=COLUMN_INTRO_VIDEO_CAPTION)
	public String introVideoCaption;
	@ColumnAnnotation(column=COLUMN_VIDEO_THUMBNAIL)
	public String videoThumbnail;
	@ColumnAnnotation(column=COLUMN_INT_LENGTH)
	public int intLength;
	@ColumnAnnotation(column=COLUMN_EFFORT)
	public String effort;
	@ColumnAnnotation(column=COLUMN_QUIZ)
	public String quiz;
	@ColumnAnnotation(column=COLUMN_PREQISITES)
	public String prequisites;
	@ColumnAnnotation(column=COLUMN_ABOUT)
	public String about;
	@ColumnAnnotation(column=COLUMN_ENROLL_STATUS)
	public String enrollStatus;
	@ColumnAnnotation(column=COLUMN_COURSE_START_STATUS)
	public String courseStartStatus;
	@ColumnAnnotation(column=COLUMN_ORG_NAME)
	public String orgName;
	@ColumnAnnotation(column=COLUMN_INT_ENROLLMENTS)
	public int intEnrollments;
	/**
	 * Holds JSON text produced by chapter2json rather than list objects; findById turns it back
	 * into beans with json2chapter.
	 */
	@ColumnAnnotation(column=COLUMN_CHAPTER_LIST)
	public String chaptersList;
	@ColumnAnnotation(column=COLUMN_QAS_LIST)
	public String questionList;
	
	/**
	 * Copies every scalar field from the bean and serializes both lists to JSON text, but always
	 * sets orgName to an empty string. It does not touch _id, so the caller decides whether the
	 * row is inserted or updated.
	 */
	public void init(GetCourseDetailDataBean dataBean){
		this.courseID = dataBean.getStrID();
				  this.org= dataBean.getStrORG();
				  this.courseNum= dataBean.getStrCourseNum();
				  this.name = dataBean.getStrName();
				  this.intSerialized= dataBean.getIntSerialized();
				  this.owner= dataBean.getStrOwner();
				  this.startTime= dataBean.getStrStartTime();
				  this.endTime= dataBean.getStrEndTime();
				  this.enrollmentStartTime= dataBean.getStrEnrollmentStartTime();
				  this.enrollmentEndTime= dataBean.getStrEnrollmentEndTime();
				  this.thumbnail= dataBean.getStrThumbnail();
				  this.subtitle= dataBean.getStrSubtitle();
				  this.introVideo= dataBean.getStrIntroVideo();
				  this.videoThumbnail= dataBean.getStrVideoThumbnail();
				  this.effort= dataBean.getStrEffort();
				  this.intLength= dataBean.getIntLength();
				  this.quiz= dataBean.getStrQuiz();
				  this.prequisites= dataBean.getStrPrequisites();
				  this.about= dataBean.getStrAbout();
				  this.enrollStatus= dataBean.getStrEnrollStatus();
				  this.courseStartStatus= dataBean.getStrCourseStartStatus();
				  this.orgName = "";
				  this.intEnrollments = dataBean.getIntEnrollments();
				  this.chaptersList = chapter2json(dataBean.getChaptersList());
				  this.questionList = qas2json(dataBean.getQasList());
				  this.introVideo = dataBean.getStrIntroVideo();
				  this.introVideoCaption = dataBean.getStrIntroVideoCaption();
	}
	/**
	 * Builds a new bean from the scalar columns only: the chapter and question lists, orgName and
	 * the two JSON columns are not copied. Callers that need the lists must decode chaptersList
	 * and questionList, as findById does.
	 */
	public GetCourseDetailDataBean toGetCourseDetailDataBean(){
		GetCourseDetailDataBean dataBean = new GetCourseDetailDataBean();
		dataBean.setStrID(courseID);
		dataBean.setStrORG(org);
		dataBean.setStrCourseNum(courseNum) ;
		dataBean.setStrName(name);
		dataBean.setIntSerialized(intSerialized);
		dataBean.setStrOwner(owner);
		dataBean.setStrStartTime(startTime);
		dataBean.setStrEndTime(endTime);
		dataBean.setStrEnrollmentStartTime(enrollmentStartTime);
		dataBean.setStrEnrollmentEndTime(enrollmentEndTime);
		dataBean.setStrThumbnail(thumbnail);
		dataBean.setStrSubtitle(subtitle);
		dataBean.setStrIntroVideo(introVideo);
		dataBean.setStrVideoThumbnail(videoThumbnail);
		dataBean.setStrEffort(effort);
		dataBean.setIntLength(intLength);
		dataBean.setStrQuiz(quiz);
		dataBean.setStrPrequisites(prequisites);
		dataBean.setStrAbout(about);
		dataBean.setStrEnrollStatus(enrollStatus);
		dataBean.setStrCourseStartStatus(courseStartStatus);
		dataBean.setIntEnrollments(intEnrollments);
		dataBean.setStrIntroVideoCaption(introVideoCaption);
		return dataBean;
	}
	
	/**
	 * Upsert keyed by course_id. init has to run first because the lookup uses the courseID it
	 * sets. With no matching row the record is inserted; otherwise the first match's _id is copied
	 * in before update. Returns the result of insert or update.
	 */
	public boolean save(GetCourseDetailDataBean dataBean){
		init(dataBean);
		List listTableCourseIntroBean = query(null, COLUMN_COURSE_ID + "=?", new String[]{courseID}, null, null, null);
		if(listTableCourseIntroBean.size()==0){
			return insert();
		}else{
			_id = ((TableCourseIntroBean) listTableCourseIntroBean.get(0))._id;
			return update();
		}
	}
	
	/**
	 * Overwrites this instance's courseID and then reads the first row with that id, returning
	 * null when there is none. The result combines the scalar columns with lists decoded from the
	 * stored JSON.
	 */
	public GetCourseDetailDataBean findById(String courseId){
		this.courseID = courseId;
		List listTableCourseIntroBean = query(null, COLUMN_COURSE_ID + "=?", new String[]{courseID}, null, null, null);
		if(listTableCourseIntroBean.size()==0){
			return null;
		}
		TableCourseIntroBean tableCourseIntroBean = (TableCourseIntroBean) listTableCourseIntroBean.get(0);
		GetCourseDetailDataBean getCourseDetailDataBean = tableCourseIntroBean.toGetCourseDetailDataBean();
		// The lists are decoded from the fetched row's JSON strings, not from this instance's
		// fields.
		getCourseDetailDataBean.setChaptersList(json2chapter(tableCourseIntroBean.chaptersList));
		getCourseDetailDataBean.setQasList(json2qas(tableCourseIntroBean.questionList));
		return getCourseDetailDataBean;
	}
	
	/**
	 * Selects rows by course_id and returns whatever rawDelete gives; it also overwrites this
	 * instance's courseID.
	 */
	public int deleteById(String courseId){
		this.courseID = courseId;
		return rawDelete(COLUMN_COURSE_ID + "=?", new String[]{courseID});
	}
	
	protected class Chapter{
		String title;
		String listSubChapter;
		
		public Chapter(String title,String listSubChapter){
			this.title = title;
			this.listSubChapter = listSubChapter;
		}
		public Chapter(){
			
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getListSubChapter() {
			return listSubChapter;
		}

		public void setListSubChapter(String listSubChapter) {
			this.listSubChapter = listSubChapter;
		}
		
	}
	
	/**
	 * Passing the raw ArrayList type makes Gson write each element by its runtime fields, so the
	 * JSON keys are the bean's field names, and these are what json2qas reads back.
	 */
	public String qas2json(ArrayList<CourseQasBean> arrayList){
		Gson gson =new Gson();
		return gson.toJson(arrayList, ArrayList.class);
	}
	
	/**
	 * Rebuilds questions from the field names "strAnswer" and "strQuestion"; a missing key reads as
	 * null. If the text is unparsable, the exception is caught and only the items read so far are
	 * returned, so the result may be empty or partial.
	 */
	public ArrayList<CourseQasBean> json2qas(String json){
		ArrayList<CourseQasBean> arrayList = new ArrayList<CourseQasBean>();
		try {
			JSONArray jArray = new JSONArray(json);
			for(int i = 0;i<jArray.length();i++){
				JSONObject jObject = jArray.getJSONObject(i);
				CourseQasBean courseQasBean = new CourseQasBean();
				courseQasBean.setStrAnswer(jObject.optString("strAnswer", null));
				courseQasBean.setStrQuestion(jObject.optString("strQuestion", null));
				arrayList.add(courseQasBean);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return arrayList;
	}
	/**
	 * Works like qas2json; each chapter's sequentialsList field is written as a nested JSON array
	 * inside that chapter's object.
	 */
	public String chapter2json(ArrayList<CourseChapterBean> arrayList){
		Gson gson =new Gson();
		return gson.toJson(arrayList, ArrayList.class);
	}
	
	/**
	 * Each element may hold "strChapterTitle" and "sequentialsList"; a missing one reads as null. On
	 * a JSON error the list so far is returned.
	 */
	public ArrayList<CourseChapterBean> json2chapter(String json){
		ArrayList<CourseChapterBean> arrayList = new ArrayList<CourseChapterBean>();
		try {
			JSONArray jArray = new JSONArray(json);
			for(int i = 0;i<jArray.length();i++){
				JSONObject jObject = jArray.getJSONObject(i);
				CourseChapterBean courseLevelChapterBean = new CourseChapterBean();
				courseLevelChapterBean.setStrChapterTitle(jObject.optString("strChapterTitle", null));
				Gson gson =new Gson();
				// optString on a nested array returns its JSON text, which Gson parses into a raw
				// ArrayList of Gson's generic maps, lists, strings and numbers rather than typed
				// beans. A missing key yields null text, and Gson returns null for it.
				ArrayList arrayList2 = gson.fromJson(jObject.optString("sequentialsList", null), ArrayList.class);
				courseLevelChapterBean.setSequentialsList(arrayList2);
				arrayList.add(courseLevelChapterBean);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return arrayList;
	}
}
