/*
 * Holds the string keys used to read fields of push message data, such as the data, code, type,
 * link and title entries, the page to open, and user, course and discover types.
 */
package com.peldavan.mobile.plugin.push;

/**
 * push使用的字段
 */
public class MyPushKey {
    public static final String DATA_KEY = "data";
    public static final String CODE_KEY = "code";
    public static final String TYPE_KEY = "type";
    public static final String LINK_KEY = "link";
    public static final String TITLE_KEY = "title";
    /**
     * 跳转页字段
     */
    public static final String START_PAGE_KEY = "startpage";
    /**
     * 用户类型
     */
    public static final String USER_TYPE = "user_type";
    /**
     * 课程类型
     */
    public static final String COURSE_TYPE = "course_type";
    public static final String DISCOVER_TYPE = "discoverType";
}
