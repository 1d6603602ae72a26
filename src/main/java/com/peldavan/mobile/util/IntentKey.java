/*
 * Holds string key constants, plus one int, that other classes refer to by name so that the side
 * storing a value and the side reading it use the same text. The Java name and the string it holds
 * often differ in spelling, for example CHAPTERPOSITION holds "chatper_position". Code should
 * therefore refer to the constant and not retype a literal.
 */
package com.peldavan.mobile.util;

public class IntentKey {
	// 传递课程名字
	public static final String COURSE_NAME = "course_name";
	// 传递课程id
	public static final String COURSEID = "course_id";
	// 传递4个时间构成的状态
	public static final String COURSE_STATUS = "course_status";
	// 跳转标识
	public final static String FROM = "from";

	// 传递章节列表信息
	public final static String TABLE_CHAPTER_LIST = "table_chapter_list";
	// 传递点击第几章节
	public static final String CHAPTERPOSITION = "chatper_position";
	// 传递点击第几个子章节
	public static final String SUBCHAPTERPOSITION = "subchapter_position";
	// 视频id
	public static final String VIDEO_ID = "video_id";

	public static final String CHAPTERID = "chapter_id";

	public static final String CATEGORYNAME = "category_name";

	public final static String MESSAGE = "message";

	/**
	 * PAGEID holds "pageID" and REAL_NAME holds "realName" in camel case, unlike the lower-case
	 * values of most keys here, and String keys match only with the same letter case.
	 */
	public final static String PAGEID = "pageID";

	public static final String ORG_ID = "org_id";

	public static final String ORG_NAME = "org_name";

	public static final String START_PAGE = "startpage";

	public final static String NEEDPARAMS = "need_params";

	/**
	 * CATEGORYID, CATEGORYPOSITION and CATEGORYDATA drop the underscore in the Java name but keep
	 * it in the value, for example "category_id".
	 */
	public final static String CATEGORYID = "category_id";

	public final static String CATEGORYPOSITION = "category_position";

	public final static String CATEGORYDATA = "category_data";
	public final static String COURSE_TYPE = "course_type";
	public final static String FORCE_BINDEMAIL = "force_bindemail";
	public final static String MENU_EVENT = "menu_event";
	/**
	 * Holds "input_key", not a value spelled after the constant name.
	 */
	public final static String INPUT_REQUEST_KEY = "input_key";
	public final static String INPUT_NAME_RESULT = "input_name_result";
	public final static String INPUT_NAME = "input_name";
	public final static String INPUT_EN_NAME = "input_en_name";
	public final static String REAL_NAME = "realName";
	public final static String INPUT_CH_NAME = "input_ch_name";
	public final static String VERIFY_DATA = "verify_data";
	public final static String FROM_OUTER = "from_outer";
	/**
	 * The key is just "image", while SHARE_IMAGE_URL's key is "share_image_url".
	 */
	public final static String IMAGE_URL = "image";

	public final static String CHAPTER_DOWNLOAD_MAP = "chapter_download_map";

	public final static String PAY_RESULT = "pay_result";

	public final static String PAY_RESULT_CODE = "pay_result_code";

	public final static String ORDER_ID = "order_id";

	public final static String TARGET_URL = "target_url";

	public final static String TITLE = "title";

	public final static String SHARE_MESSAGE = "share_message";

	public final static String SHARE_IMAGE_URL = "share_image_url";

	public final static String IS_NEED_LOGIN = "is_need_login";
	public final static String FROM_JINGPINKE = "from_jingpinke";
	public final static String FROM_RESUME = "from_resume";

	/**
	 * The Java names join the words, while the values keep an underscore, for example
	 * "sequence_id".
	 */
	public final static String SEQUENCENAME = "sequence_name";
	public final static String SEQUENCEID = "sequence_id";
	public final static String COUPON_CANCEL = "coupon_cancel";

	public final static String DOWNLOAD = "download";
	public final static String VIDEO_TIME_POINT = "video_time_point";

	public final static String COUPON_SELECT = "coupon_select";

	public final static String APK_UPDATE = "apk_update";
	public final static String IS_GONE_UPDATE_CHECKBOX = "is_gone_update_checkbox";

	public final static String IS_PURCHASE_PAPER = "is_purchase_paper";

	public final static String STAFF_BEAN = "staff_bean";
	public final static String PURCHASE_PAPER_TYPE = "purchase_paper_type";
	public final static String PURCHASE_PAPER_DATA = "purchase_paper_data";
	public final static String FROM_HOME_CATEGORY = "from_home_category";

	public final static String IS_VIDEOQUIZ = "is_videoquiz";
	public final static String FROM_WHERE_TO_WEBVIEW = "from_where_to_webview";
	public final static String COUPON_LIST = "coupon_list";

	public final static String FROM_LOOK_TIPS = "from_look_tips";
	/**
	 * Holds "from_luck_draw_page", and FROM_DOWNLOAD_NOTIFYCATION below holds
	 * "from_download_notify", so name and value are spelled differently and these are reached only
	 * through the constants.
	 */
	public final static String FROM_LUCK_DROW_PAGE = "from_luck_draw_page";
	public static final String FROM_DOWNLOAD_NOTIFYCATION = "from_download_notify";

	public static final String nickname = "nickname";
	/**
	 * The only int member, so unlike the others it cannot be passed where a String key is
	 * expected.
	 */
	public final static int DOWNLOADEDADAPTER = 900;

}
