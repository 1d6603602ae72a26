/*
 * Decides whether a link's scheme name opens a native page or a web page by checking it against
 * two fixed tables filled once in the static block. Each name in the wider table also has a TYPE_
 * code derived from its HREF_ string. HREF_COLLEGES and HREF_LIVE have no TYPE_ code and appear in
 * neither table, so both methods return false for them.
 */
package com.peldavan.mobile.x5browser;

import java.util.HashMap;

public class SchemasBlockList {
    public static final String HREF_HTML = "html";
    public static final String HREF_COURSEWARE = "courseware";
    public static final String HREF_COURSEDETAIL = "coursedetail";
    public static final String HREF_COURSES_CATEGORY = "category";
    public static final String HREF_ATTEND_CLASS = "attendclass";
    public static final String HREF_COURSE_INTRO = "courseintro";
    public static final String HREF_FRAGMENT = "fragment";
    public static final String HREF_LOGIN = "login";
    public static final String HREF_SHARE = "share";
    public static final String HREF_SUBMIT = "submit";
    public static final String HREF_MAIL = "mailto";
    public static final String HREF_WHITEBOARD = "whiteboard";
    public static final String HREF_COLLEGES = "colleges";
    public static final String HREF_ENROLL = "enroll";
    public static final String HREF_VERIFY = "verify";
    public static final String HREF_CANCEL_VERIFY = "cancelverify";
    public static final String HREF_DEFAULT = "default";
    public static final String HREF_SELFPACED = "selfpaced";
    public static final String HREF_CATEGORYLIST = "categorylist";
    public static final String HREF_LIVE = "live";
    public static final String HREF_MYCOURSES = "mycourses";
    public static final String HREF_MYACCOUNT= "account";
    public static final String HREF_DOWNLOAD = "download";
    public static final String HREF_VR_VIDEO = "vrvideourl";

    public static final int TYPE_OTHER = 10010;
    /**
     * String.hashCode is fixed by the Java spec, so these values stay the same across runs and
     * devices and can be stored; they are not constant expressions, so they can't be case labels.
     * Renaming an HREF_ string changes its TYPE_.
     */
    public static final int TYPE_HTML = HREF_HTML.hashCode();
    public static final int TYPE_COURSEWARE = HREF_COURSEWARE.hashCode();
    public static final int TYPE_COURSEDETAIL = HREF_COURSEDETAIL.hashCode();
    public static final int TYPE_COURSES_CATEGORY = HREF_COURSES_CATEGORY.hashCode();
    public static final int TYPE_ATTEND_CLASS = HREF_ATTEND_CLASS.hashCode();
    public static final int TYPE_COURSE_INTRO = HREF_COURSE_INTRO.hashCode();
    public static final int TYPE_FRAGMENT = HREF_FRAGMENT.hashCode();
    public static final int TYPE_LOGIN = HREF_LOGIN.hashCode();
    public static final int TYPE_SHARE = HREF_SHARE.hashCode();
    public static final int TYPE_SUBMIT = HREF_SUBMIT.hashCode();
    public static final int TYPE_MAIL = HREF_MAIL.hashCode();
    public static final int TYPE_WHITEBOARD = HREF_WHITEBOARD.hashCode();
    public static final int TYPE_ENROLL = HREF_ENROLL.hashCode();
    public static final int TYPE_VERIFY = HREF_VERIFY.hashCode();
    public static final int TYPE_CANCEL_VERIFY = HREF_CANCEL_VERIFY.hashCode();
    public static final int TYPE_DEFAULT = HREF_DEFAULT.hashCode();
    public static final int TYPE_SELFPACED = HREF_SELFPACED.hashCode();
    public static final int TYPE_CATEGORYLIST = HREF_CATEGORYLIST.hashCode();
    public static final int TYPE_MYCOURSES = HREF_MYCOURSES.hashCode();
    public static final int TYPE_MYACCOUNT = HREF_MYACCOUNT.hashCode();
    public static final int TYPE_DOWNLOAD = HREF_DOWNLOAD.hashCode();
    public static final int TYPE_VR_VIDEO = HREF_VR_VIDEO.hashCode();

    /**
     * Holds 18 names. Only the presence of a key matters; the true values are never read.
     */
    private static final HashMap<String, Boolean> blockHrefs = new HashMap<>();
    /**
     * Holds the same 18 names plus html, courseware, coursedetail and category, 22 in all, which
     * is exactly the set of names that have a TYPE_ code.
     */
    private static final HashMap<String, Boolean> allBlockHrefs = new HashMap<>();

    static {
        blockHrefs.put(HREF_ATTEND_CLASS, true);//下课课程练习详情
        blockHrefs.put(HREF_COURSE_INTRO, true);
        blockHrefs.put(HREF_FRAGMENT, true);
        blockHrefs.put(HREF_LOGIN, true);
        blockHrefs.put(HREF_SHARE, true);
        blockHrefs.put(HREF_SUBMIT, true);
        blockHrefs.put(HREF_MAIL, true);
        blockHrefs.put(HREF_WHITEBOARD, true);
        blockHrefs.put(HREF_ENROLL, true);
        blockHrefs.put(HREF_VERIFY, true);
        blockHrefs.put(HREF_CANCEL_VERIFY, true);
        blockHrefs.put(HREF_DEFAULT, true);//默认新开页
        blockHrefs.put(HREF_SELFPACED, true);//直播课自向课
        blockHrefs.put(HREF_CATEGORYLIST, true);//H5学段分类页
        blockHrefs.put(HREF_MYCOURSES, true);//我的课程
        blockHrefs.put(HREF_MYACCOUNT, true);//我的账户
        blockHrefs.put(HREF_DOWNLOAD, true);//下载视频
        blockHrefs.put(HREF_VR_VIDEO, true);//VR视频

        allBlockHrefs.put(HREF_HTML, true);
        allBlockHrefs.put(HREF_COURSEWARE, true);
        allBlockHrefs.put(HREF_COURSEDETAIL, true);
        allBlockHrefs.put(HREF_COURSES_CATEGORY, true);
        allBlockHrefs.put(HREF_ATTEND_CLASS, true);
        allBlockHrefs.put(HREF_COURSE_INTRO, true);
        allBlockHrefs.put(HREF_FRAGMENT, true);
        allBlockHrefs.put(HREF_LOGIN, true);
        allBlockHrefs.put(HREF_SHARE, true);
        allBlockHrefs.put(HREF_SUBMIT, true);
        allBlockHrefs.put(HREF_MAIL, true);
        allBlockHrefs.put(HREF_WHITEBOARD, true);
        allBlockHrefs.put(HREF_ENROLL, true);
        allBlockHrefs.put(HREF_VERIFY, true);
        allBlockHrefs.put(HREF_CANCEL_VERIFY, true);
        allBlockHrefs.put(HREF_DEFAULT, true);
        allBlockHrefs.put(HREF_SELFPACED, true);//直播课自向课
        allBlockHrefs.put(HREF_CATEGORYLIST, true);//H5学段分类页
        allBlockHrefs.put(HREF_MYCOURSES, true);//我的课程
        allBlockHrefs.put(HREF_MYACCOUNT, true);//我的账户
        allBlockHrefs.put(HREF_DOWNLOAD, true);//下载视频
        allBlockHrefs.put(HREF_VR_VIDEO, true);//VR视频
    }

    /**
     * The lookup is exact and case-sensitive. "courseware" returns true here, while "Courseware",
     * "colleges" and null return false, because HashMap.get(null) finds no key.
     */
    public static boolean isBlockSchemas(String name) {
        /**
         *  判断schemas是不是本地页面
         *return false,判断为web页面
         *return true,判断为本地页面
         * */
        return allBlockHrefs.get(name) != null;
    }

    /**
     * Checks the narrower table. For example, "courseware" gives false here but true in
     * isBlockSchemas, and "share" gives true in both.
     */
    public static boolean isBlockSchemas1(String name) {
        /**
         *  判断schemas是不是本地页面
         *return false,判断为web页面
         *return true,判断为本地页面
         * */
        return blockHrefs.get(name) != null;
    }
    /**
     * Only exact lowercase matches count, so "HTTP" returns false. A null name returns false
     * because equals(null) is false.
     */
    public static boolean isHttpSchemas(String name){
        return "http".equals(name) || "https".equals(name);
    }
}
