/*
 * Wraps a selected course as a CourseBean whose chapter count lives in its own field; the
 * overridden accessors, also reached from the superclass constructor, use only that field.
 */
package com.peldavan.mobile.bean;

import com.peldavan.net.bean.GetSelectedCourseDataBean;

/**
 * 已选课程的实体类，继承自CourseBean，单独保存章节数。
 */
public class CourseEnrollBean extends CourseBean{

	private int intChapterNum;

	public CourseEnrollBean(GetSelectedCourseDataBean bean) {
		super(bean);
		intChapterNum = bean.getIntChapterNum();
	}

	@Override
	public int getIntChapterNum() {
		return intChapterNum;
	}

	@Override
	public void setIntChapterNum(int intChapterNum) {
		this.intChapterNum = intChapterNum;
	}

}
