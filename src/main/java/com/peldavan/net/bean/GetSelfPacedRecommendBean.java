/*
 * Wraps a total and a list of GetSelfPacedCategoriesCoursesBean groups, both set and read through
 * plain accessors. One serializable object can therefore carry several categories along with their
 * courses.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: GetSelfPacedRecommendBean
 * @Package com.peldavan.net.bean
 */
public class GetSelfPacedRecommendBean implements Serializable {
    private static final long serialVersionUID = 29983120629296189L;

    private int intTotal;
    /**
     * The class has no toString override, so printing it shows Object's default class name and
     * hash rather than this list.
     */
    private List<GetSelfPacedCategoriesCoursesBean> listRecommendCourses;

    public int getIntTotal() {
        return intTotal;
    }

    public void setIntTotal(int intTotal) {
        this.intTotal = intTotal;
    }

    public List<GetSelfPacedCategoriesCoursesBean> getListRecommendCourses() {
        return listRecommendCourses;
    }

    public void setListRecommendCourses(List<GetSelfPacedCategoriesCoursesBean> listRecommendCourses) {
        this.listRecommendCourses = listRecommendCourses;
    }
}
