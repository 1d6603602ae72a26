/*
 * Holds one titled section of course results: title, subtitle, a "more" location and a list of
 * XxuetangBean.ResultBean entries. converFamousClassBean fills all four from an XxuetangBean, so a
 * section can be built in one call instead of through the setters. The nested ResultBean has its
 * own location, image and name fields but is not the type that resultList holds.
 */
package com.peldavan.mobile.bean;

import com.peldavan.net.bean.XxuetangBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 名家名校
 */
public class FamousClassBean implements Serializable {

    private String strTitle;
    private String strSubTitle;
    private String strMoreLocation;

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

    public ArrayList<XxuetangBean.ResultBean> getResultList() {
        return resultList;
    }

    public void setResultList(ArrayList<XxuetangBean.ResultBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * Stores whatever list reference it is given; this class makes no copy.
     */
    private ArrayList<XxuetangBean.ResultBean> resultList;


    /**
     * Copies the four values through the setters, so the list is shared with the source bean as
     * far as this class is concerned. A null argument throws NullPointerException.
     */
    public void converFamousClassBean(XxuetangBean xxuetangBean){
        setStrMoreLocation(xxuetangBean.getStrMoreLocation());
        setStrTitle(xxuetangBean.getStrTitle());
        setStrSubTitle(xxuetangBean.getStrSubTitle());
        setResultList(xxuetangBean.getResultList());
    }


    /**
     * A non-static inner class, so creating one needs an enclosing FamousClassBean instance.
     */
    public class ResultBean implements Serializable {
        private String strLocation;
        private String strImgUrl;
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


    /**
     * Prints the resultList through the list's own toString.
     */
    @Override
    public String toString() {
        return "XxuetangBean{" +
                "strTitle='" + strTitle + '\'' +
                ", strSubTitle='" + strSubTitle + '\'' +
                ", strMoreLocation='" + strMoreLocation + '\'' +
                ", resultList=" + resultList +
                '}';
    }
}
