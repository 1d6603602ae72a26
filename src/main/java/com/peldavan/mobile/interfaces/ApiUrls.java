package com.peldavan.mobile.interfaces;

/**
 * Names of the API lists, used as the union keys of cached responses.
 */
public interface ApiUrls {

    String verticalList = "verticalList";
    String knowledgeList = "knowledgeList";
    String focusList = "focusList";
    String courseDetail = "courseDetail";
    String MY_COURSE_CACHE_KEY = "myCourse";
    String MY_SPECIAL_COURSE_CACHE_KEY = "mySpecialCourse";
}
