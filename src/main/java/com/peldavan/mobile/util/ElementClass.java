/*
 * Holds the string codes passed to tracking calls, grouped under the prefixes PID_, BID_, EID_ and
 * D_, mostly upper-case words joined by '#'. Values containing "%s" are templates for
 * String.format. Values ending in '#' put any appended suffix straight after the separator. The
 * rest stand complete. Several names share one value, so code that sees only the string cannot
 * tell which constant produced it. Each is a compile-time constant, so its value is copied into
 * every class that uses it, and changing one means rebuilding those classes too.
 */
package com.peldavan.mobile.util;

/**
 * @Description 埋点模块标识代码
 */
public class ElementClass {

	// *****
	public static final String BID_ADV = "ADV#%s";
	// *****
	public static final String BID_BANNER = "BANNER";
	/**
	 * Refers to BID_BANNER rather than repeating the literal, so the two always hold the same
	 * string and editing BID_BANNER changes both.
	 */
	public static final String EID_BANNER = BID_BANNER;
	// *****
	public static final String BID_ACTION = "ACTION";
	public static final String BID_LIST = "LIST";

	// *****
	public static final String PID_WEBVIEW = "WEBVIEW";
	/**
	 * Same value as PID_WEBVIEW but written as its own literal, so changing one does not change
	 * the other, unlike the EID_BANNER alias.
	 */
	public static final String BID_WEB = "WEBVIEW";
	// *****
	public static final String PID_LOGIN = "LOGIN";
	public static final String BID_SIGIN = "SIGNIN";
	// *****
	public static final String BID_CANCEL = "CANCEL";
	/**
	 * Aliases BID_CANCEL by reference; EID_TOCANCEL below is a separate literal.
	 */
	public static final String EID_CANCEL = BID_CANCEL;
	public static final String EID_TOCANCEL = "TOCANCEL";
	// *****
	public static final String PID_CAMERA = "VERIFY#FACE#";
	public static final String BID_UPLOAD = "UPLOAD#PHOTO";
	// *****
	public static final String PID_REGISTER = "REGISTER";
	public static final String BID_FORM = "FORM";
	public static final String BID_REASON = "REASON";
	public static final String BID_RESULT = "RESULT";
	// *****
	public static final String PID_REGISTER_PHONE = "REGISTER#PHONE";
	// *****
	public static final String PID_ACCOUNT = "ACCOUNT";
	// *****
	public static final String BID_REALNAME = "REALNAME";
	// *****
	public static final String BID_SCROLL = "SCROLLVIEW";
	public static final String EID_TOREFRESH = "TOREFRESH";
	public static final String EID_TOSELECT = "TOSELECT";
	// *****
	public static final String PID_COUPON_LIST = "COUPONS";
	public static final String BID_TOAPPLYLIST = "TOAPPLYLIST";
	// *****
	public static final String PID_USERGUIDE = "USERGUIDE";
	public static final String EID_TOCLOSE = "TOCLOSE";
	public static final String EID_TODELETE = "TODELETE";
	public static final String EID_SHARE_BTN = "TOSHARE";
	public static final String EID_SHARE_SUCCESS = "TOSHARE#SUCCESS";
	// *****
	public static final String PID_DASHBOARD = "DASHBOARD";
	public static final String BID_SHORTCUT = "SHORTCUT";
	// *****
	public static final String BID_RECENT = "RECENT";
	public static final String EID_TOUPDATE = "TOUPDATE";

	// *****
	public static final String EID_NAV_COURSES = "COURSES";
	/**
	 * The navigation codes reuse values held by other constants as separate literals:
	 * EID_NAV_COURSES equals PID_COURSES, EID_NAV_DASHBOARD equals PID_DASHBOARD, EID_NAV_SETTING
	 * equals PID_SETTINGS, EID_NAV_FEEDBACK equals PID_FEEDBACK, EID_NAV_ACCOUNT equals
	 * PID_ACCOUNT and EID_NAV_LOGOUT equals EID_LOGOUT.
	 */
	public static final String EID_NAV_DOWNLOAD = "DOWNLOAD";
	public static final String EID_NAV_DASHBOARD = "DASHBOARD";
	public static final String EID_NAV_SETTING = "SETTING";
	public static final String EID_NAV_RATE = "RATE";
	public static final String EID_NAV_FEEDBACK = "FEEDBACK";
	public static final String EID_NAV_ACCOUNT = "ACCOUNT";
	public static final String EID_NAV_LOGOUT = "LOGOUT";
	// *****
	public static final String PID_HOMEPAGE = "HOMEPAGE";
	public static final String BID_GLOBALNAV = "GLOBALNAV";
	/**
	 * Same value "TAB" as EID_TAB further down.
	 */
	public static final String BID_TAB = "TAB";
	// *****
	public static final String BID_COURSE_POPULAR = "COURSES#POPULAR";
	// *****
	// 大学专区
	public static final String BID_DEGREE = "DEGREE#%s"; // degree

	// *****
	public static final String PID_CATEGORY = "COURSES#CATEGORIES#NULL";
	/**
	 * PID_CATEGORY above ends in the literal word NULL, not a null reference. This one ends in
	 * '#', so appending "7" gives "CATEGORY#7".
	 */
	public static final String BID_CATEGORY_ID = "CATEGORY#";
	/**
	 * Template with one %s: String.format(BID_COURSES, "12") gives "COURSES#12", while using it
	 * unformatted leaves the literal "%s" in the code.
	 */
	public static final String BID_COURSES = "COURSES#%s";
	// *****
	public static final String PID_COURSES = "COURSES";
	// *****
	public static final String PID_ALERT = "ALERT";
	public static final String EID_TOCLOSENOTIFICATION = "TOCLOSENOTIFICATION";
	public static final String EID_TOCLOSEONLYWIFI = "TOCLOSEONLYWIFI";
	/**
	 * Same value "ALERT" as PID_ALERT, so an event cannot be told apart by this string alone.
	 */
	public static final String BID_ALERT = "ALERT";
	public static final String EID_TOCOURSES = "TOCOURSES";
	public static final String EID_TODOWNLOAD = "TODOWNLOAD";
	public static final String EID_TOPROGRESS = "TOPROGRESS";
	public static final String EID_TOOPENONLYWIFI = "TOOPENONLYWIFI";
	public static final String EID_TOOPENNOTIFICATION = "TOOPENNOTIFICATION";
	// *****
	public static final String PID_COURSE_INTRODUCE = "COURSE";
	/**
	 * The values are "TOJOIN" and "TOUNJOIN", not words from the constant names, so searches over
	 * recorded codes have to use these values.
	 */
	public static final String EID_TOREGISTER_COURSE = "TOJOIN";
	public static final String EID_TOUNREGISTER_COURSE = "TOUNJOIN";
	/**
	 * The value contains "UNJION", while EID_TOUNREGISTER_COURSE contains "UNJOIN" and EID_TOJION
	 * "TOJION#". Code matching these strings must use each exactly as written.
	 */
	public static final String BID_ALERT_UNJOIN_COURSE = "ALERT#UNJION#VERIFIEDCOURSE";
	public static final String BID_ALERT_PHOTO = "ALERT#PHOTO";
	// *****
	public static final String PID_SETTINGS = "SETTING";
	public static final String EID_TOLOGIN = "TOLOGIN";
	public static final String EID_LOGOUT = "LOGOUT";
	/**
	 * Uses '_' inside the value, as does BID_QUALITY_COURSE, where other compound values here use
	 * '#' or no separator.
	 */
	public static final String EID_DOWNLOAD = "DOWNLOAD_BUTTON";
	public static final String BID_PAYMENT = "PAYMENT";
	public static final String EID_TOREGISTER = "TOREGISTER";

	// 证书 pid
	// *****
	public static final String PID_HONOR = "CERTIFICATES"; // 证书列表
	/**
	 * EID_TOCERTIFICATE and EID_TOJION end in '#' and take an appended suffix, while
	 * EID_TOCERTIFICATE_COURSE and BID_TOCERTIFICATE_PAPER extend the same stem with a fixed word.
	 */
	public static final String EID_TOCERTIFICATE = "TOCERTIFICATE#"; // 证书详情
	public static final String EID_TOJION = "TOJION#"; // 课程详情界面的加入或去认证按钮
	public static final String EID_TO_MORE = "TOMORE"; // 认证的查看全部页面入口
	public static final String EID_TOTOPIC = "TOTOPIC"; // 专题入口
	/**
	 * Differs from PID_COURSES_TOPIC, "COURSES#TOPIC#", only by that constant's trailing
	 * separator.
	 */
	public static final String BID_SPECIALIZATION = "COURSES#TOPIC";
	public static final String EID_TOCERTIFICATE_COURSE = "TOCERTIFICATE#COURSE";// 申请认证页面
	public static final String BID_TOCERTIFICATE_PAPER = "TOCERTIFICATE#PAPER"; // 结课证提交curl界面

	// QUALITY
	public static final String BID_QUALITY_COURSE = "QUALITY_COURSE#%s";

	/**
	 * Action codes outside any marked section. EID_TO_DETAIL holds a %s slot for String.format,
	 * and EID_CATEGORY ends in '#', so an appended suffix follows the separator directly. The
	 * others are complete values.
	 */
	public static final String EID_DELETEALL = "DELETEALL";
	public static final String EID_ITEM = "ITEM";
	public static final String EID_CONFIRM = "CONFIRM";
	public static final String EID_DELETESELECTED = "DELETESELECTED";
	public static final String EID_TODOWNLOADPATH = "TODOWNLOADPATH";
	public static final String EID_TOSUBTITLE = "TOSUBTITLE";
	public static final String EID_DELETEWATCHED = "DELETEWATCHED";
	public static final String EID_TOSPEED = "TOSPEED";
	public static final String EID_TOCHAPTERS = "TOCHAPTERS";
	public static final String EID_TOMARK = "TOMARK";
	public static final String EID_FILTER_CATEGORY = "FILTER#CATEGORY";
	public static final String EID_CATEGORY = "COURSES#CATEGORY#";
	public static final String EID_SUBMIT = "SUBMIT";
	public static final String EID_VIDEOVIEW = "VIDEOVIEW";
	public static final String EID_COURSEDATA = "COURSEDATA";
	public static final String EID_TOPAUSE = "TOPAUSE";
	public static final String EID_TOPLAY = "TOPLAY";
	public static final String EID_TOPREVSEQ = "TOPREVSEQ";
	public static final String EID_TOVIDEOSHARE = "TOVIDEOSHARE";
	public static final String EID_TOAGREEMENT = "TOAGREEMENT";
	public static final String EID_TOERROR = "TOERRORLAYOUT";
	public static final String EID_TOEXPAND = "TOEXPAND";
	public static final String EID_TOCOURSEWARE = "TOCOURSEWARE";
	public static final String EID_TOHOMEPAGE = "TOHOMEPAGE";
	public static final String EID_TOSAVE = "TOSAVE";
	public static final String EID_TONEXTSEQ = "TONEXTSEQ";
	public static final String EID_TOROTATE = "TOROTATE";
	public static final String EID_TOUNSELECT = "TOUNSELECT";
	public static final String EID_TOLOWQUALITY = "TOLOWQUALITY";
	public static final String EID_TOHIGHQUALITY = "TOHIGHQUALITY";
	public static final String EID_TOCOURSE_INTRO = "TOCOURSEINTRO";
	public static final String EID_TOALL = "TOALL";
	public static final String EID_TO_DETAIL = "TODETAIL#%s";
	public static final String EID_TONOTIFICATION_ONE = "TONOTIFICATION";
	public static final String EID_TONOTIFICATION_ALL = "TONOTIFICATION#ALL";
	public static final String EID_CLOSEIT = "CLOSEIT";
	public static final String EID_TOFORGETPWD = "TOFORGETPWD";
	public static final String EID_TOQUALITY = "TOQUALITY";
	/**
	 * Both share the stem "TOCERTIFICATION#REALNAME", and the failure adds "#FAIL", the same
	 * pattern as PID_VERIFY_LIST and PID_VERIFY_FAIL.
	 */
	public static final String EID_REALNAME_OK = "TOCERTIFICATION#REALNAME";
	public static final String EID_REALNAME_FAIL = "TOCERTIFICATION#REALNAME#FAIL";
	public static final String EID_TOBACK = "TOBACK";
	
	public static final String PID_LAUCHER = "LAUNCH";
	
// ################################################### 以上为旧的钻点
// ################################################### 以下为新的钻点
	public static final String PID_FIELD = "PATH";
	
	/**
####################################################################################################################
####################################################################################################################
####################################################################################################################
####################################################################################################################
## 1 一级页面区域
####################################################################################################################
####################################################################################################################
####################################################################################################################
####################################################################################################################
	 */
	public static final String PID_COURSES_TOPIC = "COURSES#TOPIC#";  //课程专题的具体介绍
	public static final String PID_COURSE_PAYMENT_RESULT = "CERTIFICATE#PAYMENT#RESULT"; //升级证书的结果
	public static final String PID_COURSES_SELFPACED = "COURSES#SELFPACED";
	/**
	 * "FRAGMENT#" ends in a separator, while BID_FRAGMENTS is the single word "FRAGMENTS". The two
	 * strings differ and neither is a prefix match for the other's use.
	 */
	public static final String PID_FRAGMENT = "FRAGMENT#"; //App与webview之间通信
	/**
	 * Any string that starts with this value also starts with EID_CATEGORY's "COURSES#CATEGORY#",
	 * so a prefix test for the shorter one matches both.
	 */
	public static final String PID_CATEGORY_SELFPACED = "COURSES#CATEGORY#SELFPACED#";
	public static final String PID_FOLLOW = "DASHBOARD#FOLLOW"; // 自定义配置我的关注
	public static final String PID_CERTIFICATE_INTRO = "CERTIFICATE#INTRO";
	public static final String PID_PAPER_RESULT = "CERTIFICATE#PAPER#RESULT";
	public static final String PID_GET_CERTIFICATE = "CERTIFICATE#ALL"; // 证书列表页面
	public static final String PID_REFUND_VERIFIED="APPLY#REFUND#VERIFIEDCOURSE";   //进入退款理由界面
	public static final String PID_REFUND_SUCCESS="APPLY#UNJOIN#VERIFIEDCOURSE#SUCCESS";   //退款成功	
	public static final String PID_PAPER_APPLY_VERIFY = "CERTIFICATE#PAPER"; // 证书列表认证申请
	public static final String PID_COURSE_APPLY_VERIFY ="CERTIFICATE#COURSE"; //   课程详情页去认证
	public static final String PID_ABOUTUS =  "ABOUTUS";
	public static final String PID_DOWNLOADEDIT = "DOWNLOADEDIT";	
	/**
	 * The download page codes share the "DOWNLOAD#" stem. PID_DOWNLOADEDIT does not share it, and
	 * EID_NAV_DOWNLOAD is the bare "DOWNLOAD".
	 */
	public static final String PID_DOWNLOAD = "DOWNLOAD#ALL";
	public static final String PID_DOWNLOADING = "DOWNLOAD#ING";
	public static final String PID_DOWNLOADED = "DOWNLOAD#DONE";
	public static final String PID_SELECT_DOWNLOADPATH = "SELECTDOWNLOADPATH";
	public static final String PID_ORDERS ="ORDERS";
	public static final String PID_COURSEWARE = "COURSEWARE";
	public static final String PID_NOTIFICATIONS = "NOTIFICATIONS";
	public static final String PID_CONNECT_EMAIL = "CONNECT#EMAIL";
	public static final String PID_CONNECT_MOBILE = "CONNECT#MOBILE";
	public static final String PID_FEEDBACK = "FEEDBACK";
	public static final String PID_FORGETPWD = "FORGETPWD";
	public static final String PID_RESETPWD = "RESETPWD";
	/**
	 * Ends in '#' for an appended suffix, while the two real-name codes after it are complete
	 * values.
	 */
	public static final String PID_PROBLEM = "PROBLEMS#";
	public static final String PID_VERIFY_LIST = "CERTIFICATE#REALNAME";
	public static final String PID_VERIFY_FAIL = "CERTIFICATE#REALNAME#FAIL";
	
	/**
####################################################################################################################
####################################################################################################################
####################################################################################################################
####################################################################################################################
## 2模块
####################################################################################################################
####################################################################################################################
####################################################################################################################
####################################################################################################################
	 */
	public static final String BID_FULLNAME = "FULLNAME";
	/**
	 * Carries the PID_ prefix although it sits in the numbered module section among BID_ codes.
	 */
	public static final String PID_DRAWERMENU = "DRAWERMENU";
	public static final String BID_ALERT_SELFPACED_HINT = "ALERT#USERGUIDE#SELFPACED";
	public static final String BID_ALERT_EXPIRED = "ALERT#EXPIRED";
	public static final String BID_FRAGMENTS = "FRAGMENTS";
	public static final String BID_H5 = "H5";
	/**
	 * One %s slot, filled by String.format like BID_COURSES; BID_H5 and BID_PLAYER are fixed
	 * values.
	 */
	public static final String BID_LIVE = "LIVE#%s";
	public static final String BID_PLAYER = "PLAYER";
	
	/**
####################################################################################################################
####################################################################################################################
####################################################################################################################
####################################################################################################################
## 3模块
####################################################################################################################
####################################################################################################################
####################################################################################################################
####################################################################################################################	 
	 */
	public static final String EID_TOSHARE = "ITEM#TOSHARE";
	/**
	 * EID_TOSHARE above is "ITEM#TOSHARE", distinct from EID_SHARE_BTN "TOSHARE". This one
	 * likewise puts "ITEM#" before the EID_TOUNREGISTER_COURSE value.
	 */
	public static final String EID_TOUNJOIN = "ITEM#TOUNJOIN";
	public static final String EID_TAB = "TAB";
	public static final String EID_TOSEARCH = "TOSEARCH";
	public static final String EID_TOABOUTUS = "TOABOUTUS";
	public static final String EID_EMAIL = "EMAIL";
	public static final String EID_PWD = "PWD";
	public static final String EID_USERNAME = "USERNAME";
	/**
	 * The two follow-deletion codes differ only in their last word, "NULL" or "ALL".
	 */
	public static final String EID_DELETE_FOLLOW = "DELETEFOLLOW#NULL";
	public static final String EID_DELETE_FOLLOW_ALL = "DELETEFOLLOW#ALL";

	/**
	 * D_CATEGORY and D_CATEGORY_ID begin "COURSE#", while PID_CATEGORY and EID_CATEGORY begin
	 * "COURSES#", so a prefix test for one family does not match the other.
	 */
	public static final String D_ALL = "ALL";
	public static final String D_CATEGORY = "COURSE#CATEGORY#NULL";
	public static final String D_CATEGORY_ID = "COURSE#CATEGORY#";
	public static final String D_RECENT = "COURSES#RECENT#NULL";
	/**
	 * Ends in '#', so an appended term follows the separator directly: "COURSES#SEARCH#" + "math"
	 * gives "COURSES#SEARCH#math".
	 */
	public static final String D_SEARCH = "COURSES#SEARCH#";
	public static final String D_SELECT = "SELECT";

}
