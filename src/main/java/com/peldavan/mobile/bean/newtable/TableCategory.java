/*
 * Caches course categories in the xt_category table. One table holds several kinds, told apart by
 * intType, with unionKey set to id#type. Static builders turn network beans into rows but do not
 * save them. The instance readers query by type, convert rows back to network beans and attach
 * each category's courses through TableCategoryCourse. getSelfPacedRecommendBean returns every
 * self-paced category with its full course list. getSpecialization returns one specialization with
 * a capped course list, or null when none is stored.
 */
package com.peldavan.mobile.bean.newtable;

import com.peldavan.net.bean.GetSelfPacedCategoriesCoursesBean;
import com.peldavan.net.bean.GetSelfPacedRecommendBean;
import com.peldavan.net.bean.GetSpecializationDataBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TableCategory extends BaseDbBean implements Serializable{
	
	private static final long serialVersionUID = 3612715967925187359L;

	public static final String TABLE_NAME = "xt_category";

	/**
	 * column field
	 */
	public static final String COLUMN_UNION_KEY = "unionKey";
	public static final String COLUMN_CATEGORY_ID = "intCategoryID";
	public static final String COLUMN_NAME = "strName";
	public static final String COLUMN_INTRO = "strIntroduction";
	public static final String COLUMN_ICON_URL = "strIconUrl";
	public static final String COLUMN_BG_URL = "strBgUrl";
	public static final String COLUMN_TYPE = "intType";
	public static final String COLUMN_TOTAL = "intTotal";
	
	/**
	 * Type codes are stored in intType and as the key suffix; only SELFPACED and SPECIALIZATION
	 * are used in this class.
	 */
	public static final int TYPE_VERTICAL = 0;
	public static final int TYPE_SUBJECT = 1;
	public static final int TYPE_SELFPACED = 2;
	public static final int TYPE_SPECIALIZATION = 3;

	
	/**
	 * unionkey equal to intCategoryID + "#" + intType
	 */
	@ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
	public String unionKey	;
	
	/**
	 * The column default is -1, but the Java field starts at 0 on a new instance, as do intType
	 * and intTotal.
	 */
	@ColumnAnnotation(column = COLUMN_CATEGORY_ID, defaultValue = "-1", info = "integer")
	public int intCategoryID	;
	
	@ColumnAnnotation(column = COLUMN_NAME)
	public String strName	;
	
	@ColumnAnnotation(column = COLUMN_INTRO)
	public String strIntroduction	;
	
	@ColumnAnnotation(column = COLUMN_ICON_URL)
	public String	strIconUrl;
	
	@ColumnAnnotation(column = COLUMN_BG_URL)
	public String strBgUrl	;
	
	@ColumnAnnotation(column = COLUMN_TYPE, defaultValue = "-1", info = "integer")
	public int intType	;
	
	@ColumnAnnotation(column = COLUMN_TOTAL, defaultValue = "-1", info = "integer")
	public int intTotal	;
	
	
	public int getIntTotal()
	{
		return intTotal;
	}

	public void setIntTotal(int intTotal)
	{
		this.intTotal = intTotal;
	}

	public String getUnionKey() {
		return unionKey;
	}

	public void setUnionKey(String unionKey) {
		this.unionKey = unionKey;
	}

	public int getIntCategoryID() {
		return intCategoryID;
	}

	public void setCategoryID(int categoryID) {
		this.intCategoryID = categoryID;
	}

	public String getStrName() {
		return strName;
	}

	public void setStrName(String name) {
		this.strName = name;
	}

	public String getStrIntroduction() {
		return strIntroduction;
	}

	public void setIntro(String intro) {
		this.strIntroduction = intro;
	}

	public String getStrIconUrl() {
		return strIconUrl;
	}

	public void setIconURL(String iconURL) {
		this.strIconUrl = iconURL;
	}

	public String getStrBgUrl() {
		return strBgUrl;
	}

	public void setStrBgUrl(String bgURL) {
		this.strBgUrl = bgURL;
	}

	public int getIntType() {
		return intType;
	}

	public void setIntType(int type) {
		this.intType = type;
	}
	
	/**
	 * The cover image fills both strBgUrl and strIconUrl, and readers take it back from strBgUrl.
	 * For example, id 7 gives the key "7#3".
	 */
	public static TableCategory buildSpecialization(GetSpecializationDataBean specializatoinDB)
	{
		TableCategory ret = new TableCategory();
		
		ret.intCategoryID = specializatoinDB.getIntID();
		ret.intTotal = specializatoinDB.getIntTotal();
		
		ret.intType = TYPE_SPECIALIZATION;
		ret.strBgUrl = specializatoinDB.getStrCoverImage();
		ret.strIconUrl = specializatoinDB.getStrCoverImage();
		ret.strIntroduction = specializatoinDB.getStrDescription();
		ret.strName = specializatoinDB.getStrTitle();
		ret.unionKey = specializatoinDB.getIntID() + "#" + TYPE_SPECIALIZATION;
		return ret;
	}

	/**
	 * Produces one unsaved row per recommended entry; strIntroduction is never set and stays null,
	 * and the caller must persist the list.
	 */
	public static List<TableCategory> buildSelfPacedCategory(GetSelfPacedRecommendBean recommendBeans)
	{
		List<TableCategory> ret = new ArrayList<TableCategory>();
		for(GetSelfPacedCategoriesCoursesBean bean : recommendBeans.getListRecommendCourses())
		{
			TableCategory item = new TableCategory();
			item.intCategoryID = bean.getIntID();
			item.intType = TYPE_SELFPACED;
			item.strBgUrl = bean.getStrCoverImage();
			item.strIconUrl = bean.getStrCoverImage();
			item.strName = bean.getStrName();
			item.intTotal = bean.getIntTotal();
			item.unionKey = bean.getIntID() + "#" + TYPE_SELFPACED;

			ret.add(item);
		}
		
		return ret;
	}
	
	/**
	 * Ignores this instance's fields and maps only id, total, cover and name; the course list is
	 * left for the caller, which getSelfPacedRecommendBean fills in.
	 */
	public List<GetSelfPacedCategoriesCoursesBean> toSelfPacedCategory(List<TableCategory> objs)
	{
		List<GetSelfPacedCategoriesCoursesBean> ret = new ArrayList<GetSelfPacedCategoriesCoursesBean>();
		for(TableCategory obj : objs)
		{
			GetSelfPacedCategoriesCoursesBean item = new GetSelfPacedCategoriesCoursesBean();
			item.setIntID(obj.getIntCategoryID());
			item.setIntTotal(obj.getIntTotal());
			item.setStrCoverImage(obj.getStrBgUrl());
			item.setStrName(obj.getStrName());
			
			ret.add(item);
		}
		return ret;
	}
	
	public List<GetSelfPacedCategoriesCoursesBean> getSelfPacedRecommendBean()
	{
		// The type is bound as the string "2", so only self-paced rows are returned.
		List<TableCategory> temp = query(null, TableCategory.COLUMN_TYPE + " = ?", new String[]{TableCategory.TYPE_SELFPACED + ""}, null, null, null);
		List<GetSelfPacedCategoriesCoursesBean> ret = toSelfPacedCategory(temp);
		TableCategoryCourse TCourse = new TableCategoryCourse();
		for(GetSelfPacedCategoriesCoursesBean bean : ret)
		{
			// One course lookup runs per category, so N categories mean N further queries.
			List<TableCourse> courses = TCourse.getCourseList(bean.getIntID(), TableCategory.TYPE_SELFPACED);
			bean.setListCourses(TableCategoryCourse.toGetAllCoursesDataBeanList(courses));
		}
		return ret;
	}
	
	public GetSpecializationDataBean getSpecialization(int specializatoinCourseCount)
	{
		GetSpecializationDataBean specializationTemp = null;
		// Selects by type alone; if several specialization rows exist, querySingle decides which
		// single row comes back.
		TableCategory S = (TableCategory) querySingle(null, TableCategory.COLUMN_TYPE + " = ?", new String[]{TableCategory.TYPE_SPECIALIZATION + ""}, null, null, null);

		if(S != null)
		{
			TableCategoryCourse TCourse = new TableCategoryCourse();
			// Unlike the self-paced path, the course list here is capped at
			// specializatoinCourseCount.
			List<TableCourse> specializationCourse = TCourse.getCourseListByLimit(S.intCategoryID, TableCategory.TYPE_SPECIALIZATION, specializatoinCourseCount);
			specializationTemp = new GetSpecializationDataBean();
			specializationTemp.setIntID(S.intCategoryID);
			specializationTemp.setIntTotal(S.intTotal);
			specializationTemp.setStrCoverImage(S.strBgUrl);
			specializationTemp.setStrDescription(S.strIntroduction);
			specializationTemp.setStrTitle(S.strName);
			specializationTemp.setListCourses(TableCategoryCourse.toGetAllCoursesDataBeanList(specializationCourse));
		}
		// Stays null when no specialization row is stored, so callers must check for null.
		return specializationTemp;
	}	
}
