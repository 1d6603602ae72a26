/*
 * Stores one splash-screen record as a database row and picks the one to show. convertData copies
 * a SplashDataBean from the network into this object, keeping the current value for any field the
 * bean leaves empty and turning start and end dates into timestamps. getSplash then queries saved
 * rows whose start and end times enclose the current time. The union key is pinned to SPLASH_KEY
 * by the field default, setUnionKey and convertData, so records filled through these paths share
 * one key.
 */
package com.peldavan.mobile.bean.newtable;

import android.text.TextUtils;

import com.peldavan.mobile.util.Utils;
import com.peldavan.net.bean.SplashDataBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;
import java.util.List;

public class TableSplash extends BaseDbBean implements Serializable
{
    public static final String TABLE_NAME = "table_new_splash";

    public static final String COLUMN_UNION_KEY = "unionKey";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_LOCATION = "location";
    public static final String COLUMN_SHOW_PERIOD = "showPeriod";
    public static final String COLUMN_START_TIME = "startTime";
    public static final String COLUMN_END_TIME = "endTime";
    public static final String COLUMN_DESCRIPTION = "description";

    public final static String SPLASH_KEY = "splash";

    @ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
    public String unionKey = SPLASH_KEY;
    @ColumnAnnotation(column = COLUMN_URL)
    public String url = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_LOCATION)
    public String location = "xtAndroidDB";
    /**
     * The time fields use -1 as "not set"; a row whose endTime is still -1 never passes
     * getSplash's endTime >= now test.
     */
    @ColumnAnnotation(column = COLUMN_SHOW_PERIOD, defaultValue = "-1", info = "LONG")
    public long showPeriod = -1;
    @ColumnAnnotation(column = COLUMN_START_TIME, defaultValue = "-1", info = "LONG")
    public long startTime = -1;
    @ColumnAnnotation(column = COLUMN_END_TIME, defaultValue = "-1", info = "LONG")
    public long endTime = -1;
    @ColumnAnnotation(column = COLUMN_DESCRIPTION)
    public String description = "xtAndroidDB";

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns the constant rather than the field, so the result is SPLASH_KEY even if the public
     * field was assigned something else.
     */
    public String getUnionKey() {
        return SPLASH_KEY;
    }

    /**
     * The argument is ignored; the key is always reset to SPLASH_KEY.
     */
    public void setUnionKey(String unionKey) {
        this.unionKey = SPLASH_KEY;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getShowPeriod() {
        return showPeriod;
    }

    public void setShowPeriod(long showPeriod) {
        this.showPeriod = showPeriod;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TableSplash{");
        sb.append("url='").append(url).append('\'');
        sb.append(", location='").append(location).append('\'');
        sb.append(", showPeriod=").append(showPeriod);
        sb.append(", startTime=").append(startTime);
        sb.append(", endTime=").append(endTime);
        sb.append(", description='").append(description).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Merges server data into this object; a null bean leaves it unchanged.
     */
    public void convertData(SplashDataBean splashDataBean){
        if(splashDataBean == null)
        {
            return;
        }
        // A non-null URL replaces the current one even when it is empty, while location and
        // description below change only for non-empty text.
        if(splashDataBean.getStrUrl() != null)
        {
            this.url = splashDataBean.getStrUrl();
        }
        this.unionKey = SPLASH_KEY;
        if(!TextUtils.isEmpty(splashDataBean.getStrLocation()))
        {
            this.location = splashDataBean.getStrLocation();
        }
        // showPeriod is always overwritten, with no emptiness check.
        this.showPeriod = splashDataBean.getlShowPeriod();
        if(!TextUtils.isEmpty(splashDataBean.getStrDescription()))
        {
            this.description = splashDataBean.getStrDescription();
        }
        // Dates are converted by Utils.date2timeStamp only when present; an absent date keeps the
        // current value, which is -1 on a new object.
        if(!TextUtils.isEmpty(splashDataBean.getStartTime())){
            this.startTime = Utils.date2timeStamp(splashDataBean.getStartTime());
        }
        if(!TextUtils.isEmpty(splashDataBean.getEndTime())){
            this.endTime = Utils.date2timeStamp(splashDataBean.getEndTime());
        }
    }

    /**
     * Returns the last row in query order whose startTime <= now <= endTime, or null when none
     * match. Example: a row spanning 1000 to 5000 matches at now = 3000, but a row left at endTime
     * -1 never does.
     */
    public TableSplash getSplash(){
        String nowTime = System.currentTimeMillis()+"";
        List<TableSplash> tableSplashList = query(null, "startTime <= ? and endTime >= ?", new String[]{nowTime,nowTime}, null, null, null);
        if(tableSplashList.size() > 0){
            return tableSplashList.get(tableSplashList.size() - 1);
        }else
        {
            return null;
        }
    }
}
