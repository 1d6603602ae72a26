/*
 * Carries the three string values of a heartbeat reply through plain getters and setters, and
 * renders them in toString; time_len stays a String here, so a caller that schedules the next
 * request must parse it itself.
 */
package com.peldavan.mediaplayer.bean;

public class HeartBeatBean {
    private String tip, bean_num, time_len; //提示语，金豆数量，下次请求的间隔时间

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getBean_num() {
        return bean_num;
    }

    public void setBean_num(String bean_num) {
        this.bean_num = bean_num;
    }

    public String getTime_len() {
        return time_len;
    }

    public void setTime_len(String time_len) {
        this.time_len = time_len;
    }

    @Override
    public String toString() {
        return "HeartBeatBean{" +
                "tip='" + tip + '\'' +
                ", bean_num='" + bean_num + '\'' +
                ", time_len='" + time_len + '\'' +
                '}';
    }
}
