/*
 * Holds one splash entry for the database: its URL, display period, validity window and
 * description. convertData copies a server splash bean and turns its start and end dates into long
 * values through Utils.date2timeStamp.
 */
package com.peldavan.mobile.bean.table;

import com.peldavan.mobile.util.Utils;
import com.peldavan.net.bean.SplashDataBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

/**
 * 数据库中splash实体类
 */
public class TableSplashBean extends BaseDbBean {

    public static final long serialVersionUID = -6472110723912362785L;

    public static final String TABLE_NAME = "table_new_splash";//表名
    public static final String STR_URL = "url";//splash的url
    public static final String SHOW_PERIOD = "show_period";//显示时长
    public static final String START_TIME = "start_time";//有效期开始时间
    public static final String END_TIME = "end_time";//有效期结束时间
    public static final String DESCRIPTION = "description";//描述

    @ColumnAnnotation(column = STR_URL)
    public String strUrl;//splash的url
    @ColumnAnnotation(column = SHOW_PERIOD, info = "LONG")
    public long period;//显示时长
    @ColumnAnnotation(column = START_TIME, info = "long")
    public long startTime;//有效期开始时间
    @ColumnAnnotation(column = END_TIME, info = "long")
    public long endTime;//有效期结束时间
    @ColumnAnnotation(column = DESCRIPTION)
    public String description;//描述

    /**
     * 转换
     */
    public void convertData(SplashDataBean splashDataBean) {
        this.strUrl = splashDataBean.getStrUrl();
        this.period = splashDataBean.getlShowPeriod();
        // The window bounds are stored as longs converted from the bean's date values, while the
        // display period is copied as delivered.
        this.startTime = Utils.date2timeStamp(splashDataBean.getStartTime());
        this.endTime = Utils.date2timeStamp(splashDataBean.getEndTime());
        this.description = splashDataBean.getStrDescription();
    }
}
