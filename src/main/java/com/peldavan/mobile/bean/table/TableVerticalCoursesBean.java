/*
 * Links courses to a category and a level in tab_vertical_course and turns those links into
 * CourseBean lists. saveOne upserts one link keyed on course, category and level together. The
 * level finders query by category and level, look each course up through TableCourseSimpleBean,
 * and skip any course with no record there.
 */
package com.peldavan.mobile.bean.table;

import com.peldavan.mobile.bean.CourseBean;
import com.peldavan.net.bean.GetKnowledgemapTagListBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.util.ArrayList;
import java.util.List;

/**
 * verticalscourses的单元列表
 * 每个元素包括 course_id，categoryID，level
 */
public class TableVerticalCoursesBean extends BaseDbBean
{


	public static final String TABLE_NAME 			= "tab_vertical_course";
	public static final String COLUMN_COURSE_ID 			= "course_id";
	public static final String COLUMN_CATEGORY_ID 			= "category_id";
	public static final String COLUMN_LEVEL 			= "level";

	@ColumnAnnotation(column = COLUMN_COURSE_ID )
	public String courseID ;

	@ColumnAnnotation(column = COLUMN_CATEGORY_ID)
	public String categoryID;

	@ColumnAnnotation(column = COLUMN_LEVEL)
	public String level ;



	public boolean saveOne(String courseID, String categoryID, String level)
	{
		// Looks for an identical triple first. The fields are set whether or not a row exists, so
		// insert writes the new triple and update rewrites the matched row under its own _id.
		List<TableVerticalCoursesBean> vector = query( null, "course_id=? and category_id=? and level=?",
				new String[] { courseID, categoryID, level }, null, null, null );
		this.courseID 		= courseID;
		this.categoryID 	= categoryID;
		this.level 			= level;
		// 数据为空

		if ( vector.size() == 0 ){
			 return insert();
		}else {
			this._id = vector.get( 0 )._id;
			return update();
		}
	}

	/**
	 * 保存一个课程标签元素
	 */
	public boolean saveOne(String categoryID, GetKnowledgemapTagListBean getKnowledgemapTagListBean)
	{
		// Course id and level come from the tag bean; the category comes from the caller.
		return saveOne(getKnowledgemapTagListBean.getStrCourseID(), categoryID, getKnowledgemapTagListBean.getStrLevel());
	}


	public TableVerticalCoursesBean findOne(String courseID, String categoryID, String level)
	{
		TableVerticalCoursesBean bean = null;
		List<TableVerticalCoursesBean> vector = query( null, "course_id=? and category_id=? and level=?",
				new String[] { courseID, categoryID, level }, null, null, null );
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
	 * 根据已有的course_id、categoryID、level 从数据库初始化数据
	 * @param courseID
	 * @param categoryID
	 * @param level
	 */

	public void initDataFromDB(String courseID, String categoryID, String level){
		// With no match, every field, _id included, stays as it was.
		TableVerticalCoursesBean bean = findOne(courseID, categoryID, level) ;
		if(bean != null) {
			this._id = bean._id;
			this.courseID = bean.courseID;
			this.categoryID = bean.categoryID;
			this.level = bean.level;
		}
	}

    /**
     * 按类别和难度查询课程的实体类列表
     */
    private ArrayList<CourseBean> findByLevel(String categoryID, String level){
        ArrayList<CourseBean> list = new ArrayList<CourseBean>() ;
        TableVerticalCoursesBean temp;
        TableCourseSimpleBean tableCourse;
        // Only category and level filter here, so one call returns every course stored for that
        // category at that level.
        List<TableVerticalCoursesBean> vector = query( null, "category_id=? and level=? ",
                new String[] { categoryID ,  level  }, null, null, null );
        for (int i=0;i<vector.size(); i++){
            temp = vector.get(i);
            // A fresh TableCourseSimpleBean does each lookup, and a null result drops that course
            // from the list.
            tableCourse = new TableCourseSimpleBean().findOne(temp.courseID);
            if(tableCourse != null)
            {
                list.add(tableCourse.toCourseBean());
            }
        }
        return list;
    }

	/**
	 * 得到入门课程的所有信息的CourseBeanList
	 */
    public ArrayList<CourseBean> findLevelPrimery(String categoryID)
    {
      // The level text must equal what saveOne stored in the level column for any rows to match.
      return  findByLevel(categoryID, "入门");
    }

    public ArrayList<CourseBean> findLevelPrimery(int categoryID)
    {
        // Concatenation turns an int id into text, so 7 becomes "7" and matches category ids saved
        // as strings.
        return  findByLevel(""+categoryID, "入门");
    }

	/**
	 * 得到 进阶课程的所有信息的CourseBeanList
	 */
    public ArrayList<CourseBean> findLevelAdvance(String categoryID)
    {
        return  findByLevel(categoryID, "进阶");
    }

    public ArrayList<CourseBean> findLevelAdvance(int categoryID)
    {
        return  findByLevel(""+categoryID, "进阶");
    }

	/**
	 * 得到探索课程的所有信息的CourseBeanList
	 */
    public ArrayList<CourseBean> findLevelExplore(String categoryID)
    {
        return  findByLevel(categoryID, "探索");
    }

    public ArrayList<CourseBean> findLevelExplore(int categoryID)
    {
        return  findByLevel(""+categoryID, "探索");
    }
}
