/*
 * Represents a titled block with a subtitle, a strMoreLocation string and a list of ResultBean
 * items, each holding an image URL, a location string and a course name. The outer bean owns the
 * list, and toString prints it using ArrayList's own formatting.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class XxuetangBean implements Serializable {
    private String strTitle;
    private String strSubTitle;
    private String strMoreLocation;
    private ArrayList<ResultBean> resultList;

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getStrSubTitle() {
        return strSubTitle;
    }

    public void setStrSubTitle(String strSubTitle) {
        this.strSubTitle = strSubTitle;
    }

    public String getStrMoreLocation() {
        return strMoreLocation;
    }

    public void setStrMoreLocation(String strMoreLocation) {
        this.strMoreLocation = strMoreLocation;
    }

    public ArrayList<ResultBean> getResultList() {
        return resultList;
    }

    public void setResultList(ArrayList<ResultBean> resultList) {
        this.resultList = resultList;
    }

    @Override
    public String toString() {
        return "XxuetangBean{" +
                "strTitle='" + strTitle + '\'' +
                ", strSubTitle='" + strSubTitle + '\'' +
                ", strMoreLocation='" + strMoreLocation + '\'' +
                ", resultList=" + resultList +
                '}';
    }

    /**
     * ResultBean is an inner, non-static class, so each instance is created from an XxuetangBean,
     * as in outer.new ResultBean(), and keeps a hidden reference to it; serializing a ResultBean
     * therefore also writes its enclosing bean. It defines no toString, so the outer toString
     * shows each entry as its class name and hash.
     */
    public  class ResultBean implements Serializable {

        private String strImgUrl;
        private String strLocation;
        private String strCourseName;

        public String getStrLocation() {
            return strLocation;
        }

        public void setStrLocation(String strLocation) {
            this.strLocation = strLocation;
        }

        public String getStrImgUrl() {
            return strImgUrl;
        }

        public void setStrImgUrl(String strImgUrl) {
            this.strImgUrl = strImgUrl;
        }

        public String getStrCourseName() {
            return strCourseName;
        }

        public void setStrCourseName(String strCourseName) {
            this.strCourseName = strCourseName;
        }
    }



}
