/*
 * String constants for custom scheme names. ATTEND_CLASS is "attendClass", which String.equals
 * treats as different from the lowercase HREF_ATTEND_CLASS in SchemasBlockList.
 */
package com.peldavan.mobile.x5browser;

public class CustomSchemas {
    public static final String COURSE_INTRO = "courseintro";
    public static final String ATTEND_CLASS = "attendClass";
    public static final String FRAGMENT = "fragment";
    public static final String SHARE = "share";
    public static final String LOGIN = "login";
}
