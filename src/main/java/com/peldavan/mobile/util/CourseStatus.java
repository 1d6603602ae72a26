/*
 * Works out which enrollment state a course card should show and turns that state into display
 * text. Callers fill the four time strings, the owner and the login and enrollment flags through
 * the constructor or setters, call getCourseStatus, then pass its result to getStatusText along
 * with whether the course is a verified one. Every time comparison goes through Utils, so each
 * status depends on the time strings being in the form Utils reads. setCourseTypeMark is static
 * and uses none of this state.
 */
package com.peldavan.mobile.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peldavan.mobile.R;

public class CourseStatus {
	private String startTime;// 课程开课时间
	private String endTime;// 课程结课时间
	private String adStartTime;// 开放注册时间
	private String adEndTime;// 注册关闭时间
	private String owner;// 课程来源：edx

	private boolean loginStatus = false;// 登录状态
	private boolean enrollStatus = false;// 报名状态 true 报名；false 未报名

	/**
	 * The status codes are not consecutive (-2, -1, 0, 1, 3, 5), so they cannot index an array;
	 * getStatusText returns an empty string for any other int.
	 */
	public static final int GO_TO_COURSE = 0;// 课程已报名,跳转课程
	public static final int AD_JOIN = 1;// 开放注册
	public static final int AD_NOT_START = -1;// 打开报名,未开始
	public static final int AD_CLOSE = -2;// 注册关闭
	public static final int START_SOON = 3;// 即将开课
	public static final int START_SOMEDAY = 5;// 何时开课知

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setAdStartTime(String adStartTime) {
		this.adStartTime = adStartTime;
	}

	public void setAdEndTime(String adEndTime) {
		this.adEndTime = adEndTime;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setLoginStatus(boolean loginStatus) {
		this.loginStatus = loginStatus;
	}

	public void setEnrollStatus(boolean enrollStatus) {
		this.enrollStatus = enrollStatus;
	}

	public CourseStatus() {

	}

	public CourseStatus(String startTime, String endTime, String adStartTime,
			String adEndTime, String owner) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.adStartTime = adStartTime;
		this.adEndTime = adEndTime;
		this.owner = owner;
	}

	public String getStatusText(Context context, int courseStatus,
			boolean isVerifyCourse) {
		String text = "";
		switch (courseStatus) {
		case CourseStatus.AD_JOIN:
			text = context.getString(R.string.course_status_join_course);
			break;
		case CourseStatus.AD_CLOSE:
			text = context.getString(R.string.course_status_register_close);
			break;
		case CourseStatus.AD_NOT_START:
			if ("edx".equals(owner)) {
				text = context.getString(R.string.course_status_join_course);
			} else {
				text = context.getString(R.string.course_status_register_not_start);
			}
			break;
		case CourseStatus.START_SOMEDAY:
			// Days until the start are converted to months by Utils.day2Month, and that number is
			// substituted into the format string of whichever resource is chosen below.
			int dates = Utils.getDaysAfterNow(startTime);
			int month = Utils.day2Month(dates);
			if (isVerifyCourse) {
				text = String.format(
						context.getString(R.string.already_verify_not_open),
						month);
			} else {
				text = String.format(
						context.getString(R.string.course_status_open_someday),
						month);
			}
			break;
		case CourseStatus.START_SOON:
			if (isVerifyCourse) {
				text = context
						.getString(com.peldavan.mobile.R.string.already_verify_not_open_soon);
			} else {
				text = context.getString(R.string.course_status_open_soon);
			}
			break;
		case CourseStatus.GO_TO_COURSE:
			if (isVerifyCourse) {
				text = context
						.getString(com.peldavan.mobile.R.string.already_verify_gocourse);
			} else {
				text = context.getString(R.string.course_status_go_to_course);
			}
			break;
		}
		return text;
	}

	public int getCourseStatus() {
		// Only the registration-opening check passes true as the second argument to
		// Utils.isTimePast; the other three pass false.
		boolean canJion = Utils.isTimePast(startTime, false);
		boolean noJion = Utils.isTimePast(endTime, false);
		boolean regOpen = Utils.isTimePast(adStartTime, true);
		boolean regClsoed = Utils.isTimePast(adEndTime, false);
		int status = 0;
		// Both flags must be true: a logged-out user whose enrollStatus is still true is treated
		// as not enrolled.
		if (loginStatus && enrollStatus) {// 已报名
			if (canJion) {
				status = GO_TO_COURSE;
			} else {
				// Before the start, a positive day count from Utils.getDaysAfterNow gives
				// START_SOMEDAY, and zero or less gives START_SOON.
				status = Utils.getDaysAfterNow(startTime) > 0 ? START_SOMEDAY
						: START_SOON;
			}
		} else {// 未报名
			// An owner equal to "edx" in any letter case reports AD_NOT_START for users who are
			// not enrolled, whatever the registration times say.
			if (owner != null && owner.toLowerCase().equals("edx")) {
				status = AD_NOT_START;
			} else {
				if (regOpen) {
					// With registration open, a past close time decides it: if the open and close
					// times are both past, the result is AD_CLOSE.
					status = regClsoed ? AD_CLOSE : AD_JOIN;
				} else {
					status = "edx".equals(owner) ? 0 : AD_NOT_START;
				}
			}
		}
		return status;
	}

	/**
	 * 设置课程类型标记
	 * 
	 * @param course_type
	 */
	public static void setCourseTypeMark(TextView typeMark, String course_type,
			int type, boolean isOnline) {
		// A null view is ignored; isOnline is checked before course_type, and the "edx" match
		// ignores letter case.
		if (null != typeMark) {
			if (isOnline) {
				typeMark.setBackgroundResource(R.drawable.ic_verifycourse_new);
				typeMark.setText(R.string.verify_course);
				typeMark.setVisibility(View.VISIBLE);
			} else if (!TextUtils.isEmpty(course_type)
					&& course_type.toLowerCase().equals("edx")) {
				typeMark.setBackgroundResource(R.drawable.ic_course_edx);
				typeMark.setText(R.string.edx_course);
				typeMark.setVisibility(View.VISIBLE);
			} else {
				typeMark.setVisibility(View.GONE);
			}
		}

	}

}
