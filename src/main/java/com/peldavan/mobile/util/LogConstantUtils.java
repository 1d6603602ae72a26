package com.peldavan.mobile.util;

/**
 *
 *	常量类，放置页面上用到的常量；
 *	包括一些错误码、logger的参数名称（K）等；
 */
public class LogConstantUtils {

	/**常量类，放置页面上用到的常量；
	 *	包括该键值对应的数据的描述
	 */
	
	/** 课程ID */
	public static final String K_COURSE_ID = "cid";
	
	/** 视频视频ID */
	public static final String K_VIDEO_ID = "videoid";
	
	/** 是否为宣传视频 */
	public static final String K_VIDEO_IS_INTRO = "isintrovideo";
	
	/** 错误码=0:成功 */
	public static final String ERROR_CODE_SUC = "0";
	
	/** 错误码=1:失败 */
	public static final String ERROR_CODE_FAIL = "1";
	
	/** 错误码=-1: 本地 */
	public static final String ERROR_LOCAL_CODE = "-1";
	
}
