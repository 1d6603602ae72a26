/*
 * Holds the client's endpoint strings as static constants in one class. Two kinds are mixed: bare
 * paths beginning with "/" that carry no host, and absolute URLs built during class initialization
 * from ROOT_URL, BASE_URL or a host read from a system property. Many contain String.format
 * placeholders, mostly %s and in one case %d, which are filled in the order they appear. Several
 * end with "/" or "=" so an id can be appended directly, and a few already carry a query string.
 * All the host system properties are read once, when the class loads.
 */
package com.peldavan.net.config;

public class Urls {
    /**
     * ROOT_URL is not final, but every constant below copies its value once during class
     * initialization, so changing it later does not affect BASE_URL or the absolute page URLs.
     * The system property host.root, when set before the class loads, replaces the host.
     */
    public static String ROOT_URL = System.getProperty("host.root", "https://www.course-hub.example");

    public static final String BASE_URL = Urls.ROOT_URL + "/api";


    //闪屏接口
    public static final String SPLASH_URL = "/v2/splash-screen";
    /**
     * Constants built only from literals, like this one, are compile-time constants that javac
     * inlines into the classes using them, so editing one requires those classes to be recompiled;
     * the ROOT_URL-based constants are not inlined, because ROOT_URL is not final.
     */
    public static final String U_LOGIN = "/oauth2/access_token";
    /**
     * Holds the same path as U_LOGIN, so changing one without the other makes the two names point
     * to different endpoints.
     */
    public static final String OAUTH2_ACCESS_TOKEN_URL = "/oauth2/access_token";

    /**
     * 某个课程某个年级的更新信息
     */
    public static final String COURSES_UPDATE_URL = "/v2/courses/updates";

    public static final String SYNC_MORE_COURSE_URL = "/v2/courses/sync";

    public static final String SEND_PHONE_VALIDATE_URL = "/v2/phone/validate";
    public static final String VALIDATE_CONFIRM_URL = "/v2/phone/validate/confirm";
    public static final String REGISTER_URL = "/v2/user";
    public static final String UPDATE_PASSWORD_URL = "/v2/user/password";
    public static final String RESET_PASSWORD_URL = "/v2/user/password/reset";
    public static final String USER_PROFILE_URL = "/v2/user/profile";
    public static final String USER_REALME_URL = "/v2/user/realme";

    // 版本升级
    public static final String UPGRADE_URL = "/v2/upgrade/Android";

    // knowledge map
    public static final String KNOW_LEDGE_MAPS_URL = "/v2/knowledgemaps";

    public static final String GET_APPSETTING_URL = "/v2/appsetting";

    // 启动页轮播图
    public static final String GET_BANNERS_URL = "/v2/banners";
    //云微课轮播图
    public static final String MORE_MICRO_DEGREE_LIST_URL = Urls.ROOT_URL + "/livecast/microdegrees/list/";
    //健康中国轮播图列表的地址
    public static final String MORE_HEALTH_CHINA_LIST_URL = Urls.ROOT_URL + "/eventx/jiankang/";
    //精品直播课程轮播图列表的地址
    public static final String MORE_LIVE_LIST_URL = Urls.ROOT_URL + "/livecast/livecast-item/list/";
    //精品课程列表的地址
    public static final String MORE_QUALITY_COURSE_LIST_URL = Urls.ROOT_URL + "/livecast/excellent/";



    //我的云微课页面地址
    public static final String MY_MINI_DEGREE_URL = Urls.ROOT_URL + "/livecast/dashboard/microdegrees/";
    //我的直播页面地址
    public static final String MY_LIVE_URL = Urls.ROOT_URL + "/livecast/dashboard/lives/";

    //最近观看视频记录接口
    public static final String RECENT_VIDEO_RECORD = "/v2/course/recent/video";
    //作业完成（包括测验）情况接口
    public static final String COURSEWARE_EXERCISE_URL = Urls.BASE_URL + "/v2/course/%s/sequential/%s/verticals/problem";
    //申请电子证书的接口
    public static final String E_CERDENTIAL_URL = "/v2/credential/electric/apply";
    //是否已选课的接口
    public static final String GET_COURSES_ENROLL = "/v2/courses/enroll";
    //课程介绍（详情、教师、章节、问答）
    public static final String GET_COURSE_DETAIL_URL = "/v2/course/%s";
    //课程教师
    public static final String GET_COURSE_TEACHERS_URL = "/v2/course/%s/staffs";
    //收藏课程
    public static final String COURSE_COLLECT_URL = "/v2/course/%s/follow";


    //加入已购课程
    public static final String GET_COURSES_STUDY = "/v2/courses/study";
    //获取全部
    public static final String GET_ALL_COURSES_URL = "/v2/courses";
    //进入课程
    public static final String GET_COURSE_ENTER = "/v2/course/%s/enter";
    //获取章节分组信息
    public static final String GET_COURSE_FARGMENT = "/v2/course/%s/fragment/";
    //获取证书
    public static final String VERIFY_COURSE_APPLY = "/v2/credential/verify/apply/";

    public static final String GET_RECENT_COURSES_URL = "/v2/courses/recent";
    // 获取免费课程章节接口
    public static final String GET_COURSE_CHAPTER_ISFREE_URL = "/v2/course_verify/";

    // 反馈接口
    public static final String FEEDBACK_URL = "/v2/feedback";

    // tag find 主页面的接口
    public static final String GET_HOME_PAGE_CONTENT_URL = "/v2/home";

    public static final String GET_CATEGORY_LIST_URL = "/v2/categories";

    public static final String GET_SINGLE_CATEGORY_LIST_URL = "/v2/category";

    public static final String GET_COURSES_REMIND_SWITCH = "/v2/courses/remind/switch";
    public static final String GET_COURSES_REMIND_LIST = "/v2/courses/remind";
    /**
     * Needs a course id through %s, while the switch and list paths above take no argument.
     */
    public static final String GET_COURSES_REMIND_ITEM = "/v2/course/%s/remind";
    // 获取更多

    public static final String GET_MORE_ORGS_DATA_URL = "/web/miniprogram/search?search_type=org";
    /**
     * Already carries a query string, so further parameters must be joined with "&" rather than
     * "?"; a page number, for example, would give ...?search_type=staff&page=2.
     */
    public static final String GET_MORE_STAFFS_DATA_URL = "/web/miniprogram/search?search_type=staff";

    //获取筛选目录下的机构列表
    public static final String GET_ORGS_DATA_URL = "/web/miniprogram/search?search_type=org&is_hot=1";
    /**
     * Differs from the staff search above only by the extra is_hot=1 parameter.
     */
    public static final String GET_STAFFS_DATA_URL = "/web/miniprogram/search?search_type=staff&is_hot=1";

    // 获取某一个机构的详情
    public static final String GET_ORG_COURSE_DATA_URL = "/web/miniprogram/org/";
    // 获取某一个机构的某个目录下的课程信息
    public static final String GET_ORG_COURSE_DATA_WITH_CATEGORY_URL = "/web/miniprogram/org/";

    //以证书为依据的课程目录
    public static final String GET_COURSE_FILTER_CATEGORY_URL = "/v2/courses/category";
    //以证书为依据的课程列表
    public static final String CATEGORY_FILTER_URL = "/v2/courses/filter";

    //搜索接口
    public static final String GET_SEARCH_HOT = "/v2/search/hot";
    public static final String GET_SEARCH_URL = "/v2/search";

    //绑定手机号、邮箱
    public static final String BAND_PHONE_NUM_URL = "/v2/bind/phone";
    public static final String BAND_EMAIL_URL = "/v2/bind/email";

    //判断账户是否已绑定
    public static final String GET_OAUTH_ACCOUNT_STATUS_URL = "/v2/oauth/account/status";
    /** Binding a third-party account (POST) and unbinding it (DELETE). */
    public static final String OAUTH_ACCOUNT_BIND_URL = "/v2/oauth/account/bind";

    //获取小熊豆数接口
    public static final String GET_USER_TOTALPOINT = "/v2/points";
    //获取明细接口
    public static final String GET_USER_POINTLIST = "/v2/point";
    //兑换列表接口
    public static final String GET_USER_COUPONLIST = "/v2/coupons";

    //获取关注机构的数据地址
    public static final String GET_FOCUS_ORGS_DATA = "/web/miniprogram/cs/favourites/?is_home=0&favor_type=org";
    //获取关注员工的数据地址
    public static final String GET_FOCUS_STAFFS_DATA = "/web/miniprogram/cs/favourites/?is_home=0&favor_type=staff";
    //获取员工详细信息
    public static final String GET_STAFF_DETAIL_URL = "/web/miniprogram/staff/";
    //新建订单
    public static final String POST_ORDER = "/v2/shopping/order/";

    //获取订单商品信息
    public static final String GET_ORDER = "/v2/shopping/order/%s";

    public static final String GET_ORDER_INFORMATION = Urls.ROOT_URL + "/mobile/hybrid/verify_student/information/";
    public static final String GET_ORDER_LIST = Urls.ROOT_URL + "/mobile/hybrid/shopping/orders/";
    /**
     * Takes one %s for the order id and, unlike the order list above, has no trailing slash.
     */
    public static final String GET_ORDER_DETAIL = Urls.ROOT_URL + "/mobile/hybrid/shopping/order/%s";

    /**
     * The two %s are filled in order, order id first and item id second:
     * String.format(GET_REFUND_DETAIL, "7", "3") ends in /shopping/order/7/item/3/refund/.
     */
    public static final String GET_REFUND_DETAIL = Urls.ROOT_URL + "/mobile/hybrid/shopping/order/%s/item/%s/refund/";

    /**
     * Takes the same two placeholders in the same order as the refund detail, with apply/ added
     * after them.
     */
    public static final String GET_APPLY_REFUND = Urls.ROOT_URL + "/mobile/hybrid/shopping/order/%s/item/%s/refund/apply/";

    //分享小熊豆活动接口
    public static final String GET_SHARE_XTDOU = "/v2/share";
    /**
     * Has no placeholder; it ends with courseId= so the id is concatenated straight on, giving
     * ...course/about?courseId=42 for 42.
     */
    public static final String U_SHARE = Urls.ROOT_URL + "/mobile/hybrid/course/about?courseId=";

    public static final String GET_HOME_LIVE = "/v2/broadcast/home";

    public static final String POST_SIMPLE_LOG = "/v2/s_log";
    /** The video service (the host VideoUtils names): the URLs of a video by its CC id. Absolute. */
    public static final String VIDEO_API_URL = System.getProperty("host.video", "http://www.videocourse.example") + "/api/v2/video/";
    public static final String HOME_CATEGORY_LIST = "/v2/home/recommend/category";
    public static final String GET_LIVE_CAST = "/v2/live_cast/entry";
    public static final String GET_EXAM_CHECK = "/v2/course/%s/exam/check";
    public static final String GET_HONOR_LIST_URL = "/v2/honors/all";  // 获取荣誉积分品质奖学金列表

    public static final String GET_DOWNLOADABLE = "/v2/course/%s/downloadable";

    //获取rd和名校信息
    public static final String X_XUETANG_READGROUP_OR_FAMOUSCLASS_URL = "/v2/xxuetang/entry";

    public static final String GET_HOT_COURSES = "/v2/courses/hot";
    public static final String GET_SELFPACED_RECOMMEND = "/v2/home/selfpaced";
    public static final String GET_FRAGMENT_URL = "/v2/fragment/hot";
    public static final String GET_SPECIALIZATION = "/v2/specialization/hot";

    public static final String GET_USER_ALL_COURSES_FOLLOW = "/v2/courses/follow";

    //百度推送发送id的接口
    public static final String UPLOAD_PUSH_CHANNEL = "/v2/push/channel_id/";

    public static final String LOGOUT = "/v2/push/logout/";

    public static final String SIGNIN = "/v2/signin";

    /**
     * An absolute URL on its own host, read from host.tutoring when the class loads and defaulting
     * when the property is unset. The two %s fill im and then teacher, and String.format does no
     * URL encoding, so values containing & or spaces must be encoded before formatting.
     */
    public static final String GET_AIFUDAO_SERVER = System.getProperty("host.tutoring", "http://aifudao.com") + "/msm/fp_server_student.php?im=%s&teacher=%s";

    public static final String USER_VERIFY = "/v2/user/verify/";

    /**
     * Sits under /web like the miniprogram paths rather than under /v2.
     */
    public static final String UPLOAD_JW_ORDER_DATA = "/web/outsideplatform/orderrecord";


    public static final String XTDOU_USE_HELP_URL = Urls.ROOT_URL + "/lottery/xbean/bean/draw/help";
    /**
     * The draw pages are absolute on ROOT_URL; this one ends with "/" so a segment can be
     * appended, while the help and record URLs do not.
     */
    public static final String XTDOU_LUCK_DRAW_URL = Urls.ROOT_URL + "/lottery/xbean/bean/draw/";
    public static final String XTDOU_LUCK_DRAW_RECORD_URL = Urls.ROOT_URL + "/lottery/xbean/bean/drews";

    public static final String VERIFY_PAPER_APPLY = "/v2/credential/paper/apply/";

    public static final String USER_ADDRESS = "/v2/shopping/order/%s/deliveryaddress/";//此接口是拿到用户的地址，并且能够创建新的地址
    public static final String GET_ORDER_WITH_COUPON = "/v2/shopping/order/%s/coupon";//此接口是在有了用户的地址以后，然后加上优惠券得到一个新的订单

    public static final String GET_MESSAGE_COUNT = "/v2/messages/count";
    /**
     * The list path ends with "/", while GET_MESSAGE_DETAIL below takes its id through %d. That
     * placeholder accepts only an integer argument: 15 gives /v2/message/15, and a String argument
     * throws IllegalFormatConversionException.
     */
    public static final String GET_MESSAGE_LIST = "/v2/messages/";
    //获取消息详情的接口
    public static final String GET_MESSAGE_DETAIL = "/v2/message/%d";
    public static final String LOGS_URL = "/v2/logs";
    public static final String DEVICE_URL = "/v2/device";


    // ---- learning a course
    //课程章节（含小节）
    public static final String GET_COURSE_CHAPTERS_URL = "/v2/course/%s/chapters";
    //小节的单元与视频
    public static final String GET_SEQUENCE_VERTICALS_URL = "/v2/course/%s/sequential/%s/verticals";
    //学习记录
    public static final String POST_COURSE_PROGRESS_URL = "/v2/course/%s/progress";
    //课程考核（计分小节与得分）
    public static final String GET_COURSE_EXAMS_URL = "/v2/course/%s/exams";
    //小节的习题
    public static final String GET_SEQUENCE_PROBLEMS_URL = "/v2/course/%s/sequential/%s/problems";
    //章节视频中的测验
    public static final String GET_CHAPTER_QUIZZES_URL = "/v2/course/%s/chapter/%s/quizs";
}
