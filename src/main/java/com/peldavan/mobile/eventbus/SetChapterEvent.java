/*
 * Event payload carrying a list of course chapter beans, set directly.
 */
package com.peldavan.mobile.eventbus;

import com.peldavan.net.bean.GetCourseChapterListBean;

import java.util.ArrayList;

public class SetChapterEvent {
    public ArrayList<GetCourseChapterListBean> list;
}
