/*
 * Maps server course listings onto two local tables: TableCourse rows that describe each course,
 * and TableCategoryCourse rows that link a course to a category. It also reads the linked courses
 * back. The static build methods walk the response beans and create one link row per course. Each
 * link carries a type number: 1 for all-courses lists, 2 for self-paced categories, 3 for
 * specializations and 0 for knowledge-map data. The instance queries rebuild the "id#type"
 * category key and join xt_category_course with xt_course through TableCourse.uniteQuery.
 */
package com.peldavan.mobile.bean.newtable;

import com.peldavan.mobile.bean.CategoryBean;
import com.peldavan.net.bean.GetAllCoursesBean;
import com.peldavan.net.bean.GetAllCoursesDataBean;
import com.peldavan.net.bean.GetKnowledgemapCoursesDataBean;
import com.peldavan.net.bean.GetKnowledgemapTagListBean;
import com.peldavan.net.bean.GetSelfPacedCategoriesCoursesBean;
import com.peldavan.net.bean.GetSelfPacedRecommendBean;
import com.peldavan.net.bean.GetSpecializationDataBean;
import com.peldavan.net.bean.KnowledgemapCoursesBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类 和 课程关联表
 */

public class TableCategoryCourse extends BaseDbBean implements Serializable {

	private static final long serialVersionUID = 7010302198340830593L;
	/**
	 * Table name for link rows; the query methods prefix their column names with it so the joined
	 * query can tell them apart from xt_course columns.
	 */
	public static final String TABLE_NAME = "xt_category_course";
	/** 关联关系表：主键 */
	public static final String COLUMN_UNION_KEY = "unionKey";
	/** 分类id */	
	public static final String COLUMN_CATEGORY_ID = "intCategoryID";
	/** 分类key值 */	
	public static final String COLUMN_UNION_CATEGORY = "strCategoryKey";
	/** 课程的唯一id */
	public static final String COLUMN_COURSE_ID = "strCourseID";
	/** 按标签的课程级别 */
	public static final String COLUMN_LEVEL = "intLevel";
	/** 课程级别标签，如“入门班” */
	public static final String COLUMN_LEVEL_NAME = "strLevelName";

	/** 
	 * = strCourseID +"#" + strCategoryKey;<br>
	 */
	@ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
	public String unionKey = "xtAndroidDB";

	/** 分类id */
	@ColumnAnnotation(column = COLUMN_CATEGORY_ID, defaultValue = "-1", info = "integer")
	public int intCategoryID = -1;

	/** = intCategoryID + "#" + 分类类型 */
	@ColumnAnnotation(column = COLUMN_UNION_CATEGORY)
	public String strCategoryKey = "xtAndroidDB";
	
	
	/** 课程的唯一id */
	@ColumnAnnotation(column = COLUMN_COURSE_ID)
	public String strCourseID = "xtAndroidDB";

	/** 按标签的课程级别 */
	@ColumnAnnotation(column = COLUMN_LEVEL, defaultValue = "-1", info = "INTEGER")
	public int intLevel = -1;
	
	/** 课程级别标签,如“入门班” */
	@ColumnAnnotation(column = COLUMN_LEVEL_NAME)
	public String strLevelName = "xtAndroidDB";

	public String getUnionKey() {
		return unionKey;
	}

	public void setUnionKey(String unionKey) {
		this.unionKey = unionKey;
	}
	
	public void setStrCategoryKey(String strCategoryKey) {
		this.strCategoryKey = strCategoryKey;
	}
	
	public String getStrCategoryKey() {
		return strCategoryKey;
	}
	
	public int getIntCategoryID() {
		return intCategoryID;
	}

	public void setIntCategoryID(int intCategoryID) {
		this.intCategoryID = intCategoryID;
	}

	public String getStrCourseID() {
		return strCourseID;
	}

	public void setStrCourseID(String strCourseID) {
		this.strCourseID = strCourseID;
	}

	public int getIntLevel() {
		return intLevel;
	}

	public void setIntLevel(int intLevel) {
		this.intLevel = intLevel;
	}

	public String getStrLevelName() {
		return strLevelName;
	}

	public void setStrLevelName(String strLevelName) {
		this.strLevelName = strLevelName;
	}

	/**
	 * Returns the courses linked to one category, reading the ten listed columns. The category is
	 * given as an id and a type, the same pair the build methods join with "#" into
	 * strCategoryKey.
	 */
	public List<TableCourse> getCourseList(int categoryID, int categoryType) {
		// Column names read from the course table; they carry no table prefix.
		final String[] selects =new String[]{
				"courseID", 
				"courseName", 
				"orgName", 
				"enrollNum", 
				"startTime", 
				"thumbnail",
				"courseType", 
				"owner", 
				"hasVerify", 
				"verifyActive"};

		// Two placeholders: the first ties the link row's course id to a course row, and the
		// second selects the category key.
		final String whereConds = 
				TABLE_NAME + "." +COLUMN_COURSE_ID + "=? and " +
				TABLE_NAME + "." +COLUMN_UNION_CATEGORY  + " = ?";

		
		// The first argument is the column name xt_course.courseID rather than a value. The second
		// is the category key inside single quotes: categoryID 12 and categoryType 1 give
		// "'12#1'".
		final String[] whereArgs = new String[] { 
				"xt_course.courseID", 
				"'" + categoryID + "#" +categoryType+"'"};

		//  关联 TableCourse 表
		TableCourse tc = new TableCourse();
		// The link table goes in as the source and xt_course as the target, so the result is a
		// list of TableCourse.
		return tc.uniteQuery(TableCategoryCourse.TABLE_NAME, //关联查询的源表 
				"xt_course", //被关联查询的目标表
				selects, whereConds, whereArgs);
	}
	
	/**
	 * Same join and filter as getCourseList(int, int), with limit handed to the longer uniteQuery
	 * overload after null and 0.
	 */
	public List<TableCourse> getCourseListByLimit(int categoryID, int categoryType, int limit) {
		final String[] selects =new String[]{
				"courseID", 
				"courseName", 
				"orgName", 
				"enrollNum", 
				"startTime", 
				"thumbnail",
				"courseType", 
				"owner", 
				"hasVerify", 
				"verifyActive"};

		final String whereConds = 
				TABLE_NAME + "." +COLUMN_COURSE_ID + "=? and " +
				TABLE_NAME + "." +COLUMN_UNION_CATEGORY  + " = ?";

		
		final String[] whereArgs = new String[] { 
				"xt_course.courseID", 
				"'" + categoryID + "#" +categoryType+"'"};

		//  关联 TableCourse 表
		TableCourse tc = new TableCourse();
		return tc.uniteQuery(TableCategoryCourse.TABLE_NAME, //关联查询的源表 
				"xt_course", //被关联查询的目标表
				selects, whereConds, whereArgs, null, 0, limit);
	}

	/**
	 * Narrows getCourseList(int, int) to links whose intLevel equals level. The all-courses,
	 * self-paced and specialization builders store level 0, knowledge-map course links keep the
	 * field default -1, and tag links take the level derived from their level name.
	 */
	public List<TableCourse> getCourseList(int categoryID, int categoryType,
			int level) {
		final String[] selects =new String[]{
				"courseID", 
				"courseName", 
				"orgName", 
				"enrollNum", 
				"startTime", 
				"thumbnail",
				"courseType", 
				"owner", 
				"hasVerify", 
				"verifyActive"};

		// Same two conditions as the two-argument query, plus a third placeholder for the level.
		final String whereConds = 
				TABLE_NAME + "." +COLUMN_COURSE_ID + "=? and " +
				TABLE_NAME + "." +COLUMN_UNION_CATEGORY  + " = ? and " +
				TABLE_NAME + "." +COLUMN_LEVEL  + " = ?";

		
		// The level is turned into text without quotes, unlike the category key; level 2 gives
		// "2".
		final String[] whereArgs = new String[] { 
				"xt_course.courseID", 
				"'" + categoryID + "#" +categoryType+"'",
				level+"" };

		//  关联 TableCourse 表
		TableCourse tc = new TableCourse();
		return tc.uniteQuery(TableCategoryCourse.TABLE_NAME, //关联查询的源表 
				"xt_course", //被关联查询的目标表
				selects, whereConds, whereArgs);
	}

	
	/**
	 * 将服务器返回的分类启动画面数据[GetAllCoursesDataBean]转化为课程表的数据
	 * 
	 * @param getAllCoursesBeam
	 * @return
	 */
	public static List<TableCourse> buildTableCourseList(GetAllCoursesBean getAllCoursesBeam) {
		// Converts each course in the response in order; an empty list gives an empty result.
		List<TableCourse> tableCourses = new ArrayList<TableCourse>();
		for (GetAllCoursesDataBean getAllCoursesDataBean : getAllCoursesBeam.getGetAllCoursesDataBean() ) {
			tableCourses.add(toTableCourse(getAllCoursesDataBean));
		}
		
		return tableCourses;
	}
	
	/**
	 * Same conversion for a bare list; a null list makes the for-each loop throw
	 * NullPointerException.
	 */
	public static List<TableCourse> buildTableCourseList(ArrayList<GetAllCoursesDataBean> arrayList) {
		List<TableCourse> tableCourses = new ArrayList<TableCourse>();
		for (GetAllCoursesDataBean getAllCoursesDataBean : arrayList ) {
			tableCourses.add(toTableCourse(getAllCoursesDataBean));
		}
		
		return tableCourses;
	}
	
	/**
	 * Reverse of toTableCourse: turns stored course rows back into response beans, one per row, in
	 * order.
	 */
	public static List<GetAllCoursesDataBean> toGetAllCoursesDataBeanList(List<TableCourse> courses) {
		List<GetAllCoursesDataBean> courseBeans = new ArrayList<GetAllCoursesDataBean>();
		for (TableCourse tableCourse : courses) {
			courseBeans.add(toGetAllCoursesDataBean(tableCourse));
		}
		
		return courseBeans;
	}
	
	/**
	 * 将服务器返回的分类启动画面数据转化为课程表与分类表关联的数据
	 * 
	 * @param getAllCoursesBeam
	 * @param navId
	 * @return
	 */
	public static List<TableCategoryCourse> buildTableCategoryList(GetAllCoursesBean getAllCoursesBeam, int navId) {
		// Every link built here uses type 1, so each category key is navId followed by "#1".
		List<TableCategoryCourse> tableCourses = new ArrayList<TableCategoryCourse>();
		for (GetAllCoursesDataBean getAllCoursesDataBean : getAllCoursesBeam.getGetAllCoursesDataBean() ) {
			tableCourses.add(toTableCategoryCourse(getAllCoursesDataBean, navId, 1));
		}
		
		return tableCourses;
	}
	
	/**
	 * 将服务器返回的分类启动画面数据转化为课程表与分类表关联的数据
	 * 
	 * @param arrayList
	 * @param navId
	 * @return
	 */
	public static List<TableCategoryCourse> buildTableCategoryList(ArrayList<GetAllCoursesDataBean> arrayList, int navId) {
		// Array-list form of the builder above, with the same type 1 for every link.
		List<TableCategoryCourse> tableCourses = new ArrayList<TableCategoryCourse>();
		for (GetAllCoursesDataBean getAllCoursesDataBean : arrayList ) {
			tableCourses.add(toTableCategoryCourse(getAllCoursesDataBean, navId, 1));
		}
		
		return tableCourses;
	}
	
	/**
	 * Copies the course fields of a response bean into a new TableCourse, field by field.
	 * setUnionKey() takes no argument and runs after courseID and the fields before it have been
	 * set.
	 */
	private static TableCourse toTableCourse(GetAllCoursesDataBean getAllCoursesDataBean) {
		TableCourse courses = new TableCourse();
		courses.setEnrollNum(getAllCoursesDataBean.getIntEnrollments());
		courses.setIntSerialized(getAllCoursesDataBean.getIntSerialiaed());
		courses.setNum(getAllCoursesDataBean.getStrCourseNum());
		courses.setCourseID(getAllCoursesDataBean.getStrCoursesID());
		courses.setCourseStartStatus(getAllCoursesDataBean.getStrCourseStartStatus());
		courses.setEndTime(getAllCoursesDataBean.getStrEndTime());
		courses.setEnrollEnd(getAllCoursesDataBean.getStrEnrollmentEndTime());
		courses.setEnrollStart(getAllCoursesDataBean.getStrEnrollmentStartTime());
		courses.setEnrollStatus(getAllCoursesDataBean.getStrEnrollStatus());
		courses.setCourseName(getAllCoursesDataBean.getStrName());
		courses.setOrg(getAllCoursesDataBean.getStrORG());
		courses.setOrgName(getAllCoursesDataBean.getStrOrgName());
		courses.setOwner(getAllCoursesDataBean.getStrOwner());
		courses.setStartTime(getAllCoursesDataBean.getStrStartTime());
		courses.setThumbnail(getAllCoursesDataBean.getStrThumbnail());
		courses.setBigThumbnail(getAllCoursesDataBean.getStrBigThumbnail());
		courses.setUnionKey();
		courses.setCourseType(getAllCoursesDataBean.getIntCourseType());
		courses.setOriginUrl(getAllCoursesDataBean.getStrOriginUrl());
		courses.setHasVerify(getAllCoursesDataBean.isHasVerifyMode());
		courses.setVerifyActive(getAllCoursesDataBean.isVerifyActive());
		courses.setCourseModes(getAllCoursesDataBean.getStrCourseModes());
		courses.setTagShow(getAllCoursesDataBean.getStrTagShow());
		return courses;
	}
	
	/**
	 * Copies a stored TableCourse back into a response bean, the reverse of
	 * toTableCourse(GetAllCoursesDataBean).
	 */
	private static GetAllCoursesDataBean toGetAllCoursesDataBean(TableCourse tableCourse) {
		GetAllCoursesDataBean courseBean = new GetAllCoursesDataBean();
		courseBean.setIntEnrollments(tableCourse.getEnrollNum());
		courseBean.setIntSerialiaed(tableCourse.getIntSerialized());
		// The course number is joined to "" to produce a String; a number 5 becomes "5".
		courseBean.setStrCourseNum(tableCourse.getNum()+"");
		courseBean.setStrCoursesID(tableCourse.getCourseID());
		courseBean.setStrCourseStartStatus(tableCourse.getCourseStartStatus());
		courseBean.setStrEndTime(tableCourse.getEndTime());
		courseBean.setStrStartTime(tableCourse.getStartTime());
		courseBean.setStrEnrollmentEndTime(tableCourse.getEnrollEnd());
		courseBean.setStrEnrollmentStartTime(tableCourse.getEnrollStart());
		courseBean.setStrEnrollStatus(tableCourse.getEnrollStatus());
		courseBean.setStrName(tableCourse.getCourseName());
		courseBean.setStrORG(tableCourse.getOrg());
		courseBean.setStrOrgName(tableCourse.getOrgName());
		courseBean.setStrOwner(tableCourse.getOwner());
		courseBean.setStrStartTime(tableCourse.getStartTime());
		courseBean.setStrThumbnail(tableCourse.getThumbnail());
		courseBean.setStrBigThumbnail(tableCourse.getBigThumbnail());
		courseBean.setIntCourseType(tableCourse.getCourseType());
		courseBean.setHasVerifyMode(tableCourse.isHasVerify());
		courseBean.setVerifyActive(tableCourse.isVerifyActive());
		courseBean.setStrCourseModes(tableCourse.getCourseModes());
		courseBean.setStrTagShow(tableCourse.getTagShow());
		return courseBean;
	}

	/**
	 * Builds one link row. Course id "C1", navId 7 and categoryType 1 give unionKey "C1#7#1",
	 * strCategoryKey "7#1" and intCategoryID 7. Level 0 and an empty level name replace the field
	 * defaults.
	 */
	private static TableCategoryCourse toTableCategoryCourse(GetAllCoursesDataBean getAllCoursesDataBean, int navId, int categoryType) {
		TableCategoryCourse tableCategoryCourse = new TableCategoryCourse();
		tableCategoryCourse.setUnionKey(getAllCoursesDataBean.getStrCoursesID()+"#"+navId+"#"+categoryType);
		tableCategoryCourse.setIntLevel(0);
		tableCategoryCourse.setStrCourseID(getAllCoursesDataBean.getStrCoursesID());
		tableCategoryCourse.setStrLevelName("");
		tableCategoryCourse.setStrCategoryKey(navId+"#"+categoryType);
		tableCategoryCourse.setIntCategoryID(navId);
		return tableCategoryCourse;
	}
	
	/**
	 * Links each course of one self-paced category to that category's getIntID() with type 2.
	 */
	private static List<TableCategoryCourse> toTableCategoryCourse(GetSelfPacedCategoriesCoursesBean getSelfPaceCategoriesCoursesBean) {
		List<TableCategoryCourse> coursesList = new ArrayList<TableCategoryCourse>();
		List<GetAllCoursesDataBean> courses = getSelfPaceCategoriesCoursesBean.getListCourses();
		for (GetAllCoursesDataBean getAllCoursesDataBean : courses) {
			TableCategoryCourse tableCategoryCourse = toTableCategoryCourse(getAllCoursesDataBean, getSelfPaceCategoriesCoursesBean.getIntID(), 2);
			coursesList.add(tableCategoryCourse);
		}		
		return coursesList;
	}
	
	/**
	 * Specialization courses link to data.getIntID() with type 3, one link per course in list
	 * order.
	 */
	public static List<TableCategoryCourse> buildTableCategoryCourse(
			GetSpecializationDataBean data) {
		List<TableCategoryCourse> coursesList = new ArrayList<TableCategoryCourse>();
		List<GetAllCoursesDataBean> courses = data.getListCourses();
		for(GetAllCoursesDataBean course : courses) {
			TableCategoryCourse categoryCourse = toTableCategoryCourse(course, data.getIntID(), 3);
			coursesList.add(categoryCourse);
		}
		return coursesList;
	}
	
	/**
	 * Knowledge-map courses go through the KnowledgemapCoursesBean overload of toTableCourse.
	 */
	public static List<TableCourse> buildTableCourseList(GetKnowledgemapCoursesDataBean data) {
		List<TableCourse> coursesList = new ArrayList<TableCourse>();
		for (KnowledgemapCoursesBean courses : data.getmKnowledgemapCoursesBean()) {
			TableCourse course = toTableCourse(courses);
			coursesList.add(course);
		}
		
		return coursesList;
	}
	
	/**
	 * One type-0 link per knowledge-map course, all under navigationID.
	 */
	public static List<TableCategoryCourse> buildTableCategoryCourseList(GetKnowledgemapCoursesDataBean data, int navigationID) {
		List<TableCategoryCourse> coursesList = new ArrayList<TableCategoryCourse>();
		for (KnowledgemapCoursesBean courses : data.getmKnowledgemapCoursesBean()) {
			TableCategoryCourse course = toTableCategoryCourse(courses, navigationID);
			coursesList.add(course);
		}
		
		return coursesList;
	}
	
	/**
	 * Tag entries become type-0 links that also carry a level name and a level number.
	 */
	public static List<TableCategoryCourse> buildTableCategoryCourseList(ArrayList<GetKnowledgemapTagListBean> tagLists, int navigationID) {
		List<TableCategoryCourse> coursesList = new ArrayList<TableCategoryCourse>();
		for (GetKnowledgemapTagListBean course : tagLists ) {
			coursesList.add(toTableCategoryCourse(course, navigationID));
		}
		
		return coursesList;
	}

	/**
	 * Flattens the recommendation by appending each category's link rows in category order. Each
	 * course is tied to its own category id with type 2.
	 */
	public static List<TableCategoryCourse> buildTableCategoryCourseList(
			GetSelfPacedRecommendBean data) {
		List<TableCategoryCourse> tableCategoryCourseList = new ArrayList<TableCategoryCourse>();
		for (GetSelfPacedCategoriesCoursesBean getSelfPaceCategoriesCoursesBean : data.getListRecommendCourses() ) {
			tableCategoryCourseList.addAll(toTableCategoryCourse(getSelfPaceCategoriesCoursesBean));
		}

		return tableCategoryCourseList;
	}
		
	/**
	 * Walks the same nested lists in the same order as
	 * buildTableCategoryCourseList(GetSelfPacedRecommendBean), giving one course row for each link
	 * row.
	 */
	public static List<TableCourse> buildTableCourseList(GetSelfPacedRecommendBean data) {
		List<TableCourse> tableCourses = new ArrayList<TableCourse>();
		for (GetSelfPacedCategoriesCoursesBean getSelfPaceCategoriesCoursesBean : data.getListRecommendCourses() ) {
			for (GetAllCoursesDataBean getAllCoursesDataBean : getSelfPaceCategoriesCoursesBean.getListCourses() ) {
				tableCourses.add(toTableCourse(getAllCoursesDataBean));
			}
		}

		return tableCourses;
	}

	/**
	 * Course rows for a specialization, in the same order buildTableCategoryCourse uses for its
	 * links.
	 */
	public static List<TableCourse> buildTableCourseList(GetSpecializationDataBean awesomeNavigation) {
		List<TableCourse> tableCourses = new ArrayList<TableCourse>();
			for (GetAllCoursesDataBean getAllCoursesDataBean : awesomeNavigation.getListCourses() ) {
				tableCourses.add(toTableCourse(getAllCoursesDataBean));
			}

		return tableCourses;
	}
	
	/**
	 * Same copy as toTableCourse(GetAllCoursesDataBean) but from the knowledge-map bean. This
	 * version sets no course start status or enroll status.
	 */
	private static TableCourse toTableCourse(KnowledgemapCoursesBean courses) {
		TableCourse course = new TableCourse();
		course.setEnrollNum(courses.getIntEnrollments());
		course.setIntSerialized(courses.getIntSerialized());
		course.setCourseID(courses.getStrCourseID());
		course.setCourseName(courses.getStrCourseName());
		course.setNum(courses.getStrCourseNum());
		course.setEndTime(courses.getStrEndTime());
		course.setEnrollEnd(courses.getStrEnrollmentEndTime());
		course.setEnrollStart(courses.getStrEnrollmentStartTime());
		course.setOrg(courses.getStrOrg());
		course.setOrgName(courses.getStrOrgName());
		course.setOwner(courses.getStrOwner());
		course.setStartTime(courses.getStrStartTime());
		course.setThumbnail(courses.getStrThumbnail());
		course.setBigThumbnail(courses.getStrBigThumbnail());
		course.setUnionKey();
		course.setCourseType(courses.getIntCourseType());
		course.setOriginUrl(courses.getStrOriginUrl());
		course.setHasVerify(courses.isHasVerifyMode());
		course.setVerifyActive(courses.isVerifyActive());
		course.setCourseModes(courses.getStrCourseModes());
		course.setTagShow(courses.getStrTagShow());
		return course;
	}
	
	

	/**
	 * Knowledge-map link with type 0: navId 4 and course "C1" give strCategoryKey "4#0" and
	 * unionKey "C1#4#0". intLevel and strLevelName are not set, so they keep the field defaults.
	 */
	private static TableCategoryCourse toTableCategoryCourse(KnowledgemapCoursesBean courses, int navId) {
		TableCategoryCourse categoryCourse = new TableCategoryCourse();
		categoryCourse.setIntCategoryID(navId);
		categoryCourse.setStrCategoryKey(navId+"#0");
		categoryCourse.setUnionKey(courses.getStrCourseID()+"#"+navId+"#0");
		categoryCourse.setStrCourseID(courses.getStrCourseID());
		return categoryCourse;
	}
	
	/**
	 * Tag link with type 0, keyed like the knowledge-map course link; intCategoryID is not set
	 * here and stays -1.
	 */
	private static TableCategoryCourse toTableCategoryCourse(GetKnowledgemapTagListBean courses, int navId) {
		TableCategoryCourse categoryCourse = new TableCategoryCourse();
		categoryCourse.setStrLevelName(courses.getStrLevel());
		categoryCourse.setUnionKey(courses.getStrCourseID()+"#"+navId+"#0");
		categoryCourse.setStrCourseID(courses.getStrCourseID());
		categoryCourse.setStrCategoryKey(navId + "#0");
		// The level number comes from CategoryBean.getLevel, applied to the same level name stored
		// above.
		categoryCourse.setIntLevel(CategoryBean.getLevel(courses.getStrLevel()));
		return categoryCourse;
	}
	
}
