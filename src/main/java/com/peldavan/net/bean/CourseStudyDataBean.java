/*
 * Serializable entry for one course in a study list, with snake_case fields and matching getters
 * and setters that store values unchecked. Times such as start, end, last entry and deadline are
 * kept as strings, video lengths as ints, and enrollment states as booleans. There is no toString
 * override, so printing an instance shows only its class name and hash code.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

/**
 * @Description 我的课程列表
 */

public class CourseStudyDataBean implements Serializable {
    /**
     * The class declares no serialVersionUID, so the runtime computes one from the class shape;
     * adding, removing or retyping a field changes it, and older serialized copies then fail to
     * load.
     */
    private String id;
    private String name;
    /**
     * An int here, unlike the boolean flags below; no values are checked.
     */
    private int serialized;
    private String start;
    private String end;
    private String thumbnail;
    private int course_type;
    private boolean has_verified_mode;
    private String last_enter_time;
    private boolean is_verified_enroll;
    /**
     * Total and learned lengths are separate ints with no check tying them together; a learned
     * value above the total, such as 900 against 600, is kept.
     */
    private int total_video_length;
    private int learned_video_length;
    private boolean optional_course_enrolled;
    /**
     * Stored and returned as given; nothing here builds or formats it from the deadline or remind
     * type.
     */
    private String remind_message;
    private String deadline_time;  // deadline time string value
    private String remind_type; //remind type string value

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSerialized() {
        return serialized;
    }

    public void setSerialized(int serialized) {
        this.serialized = serialized;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    /**
     * The boolean getters put the is prefix before the field name, which gives isHas_verified_mode
     * and isIs_verified_enroll.
     */
    public boolean isHas_verified_mode() {
        return has_verified_mode;
    }

    public void setHas_verified_mode(boolean has_verified_mode) {
        this.has_verified_mode = has_verified_mode;
    }

    public String getLast_enter_time() {
        return last_enter_time;
    }

    public void setLast_enter_time(String last_enter_time) {
        this.last_enter_time = last_enter_time;
    }

    public boolean isIs_verified_enroll() {
        return is_verified_enroll;
    }

    public void setIs_verified_enroll(boolean is_verified_enroll) {
        this.is_verified_enroll = is_verified_enroll;
    }

    public int getTotal_video_length() {
        return total_video_length;
    }

    public void setTotal_video_length(int total_video_length) {
        this.total_video_length = total_video_length;
    }

    public int getLearned_video_length() {
        return learned_video_length;
    }

    public void setLearned_video_length(int learned_video_length) {
        this.learned_video_length = learned_video_length;
    }

    public boolean isOptional_course_enrolled() {
        return optional_course_enrolled;
    }

    public void setOptional_course_enrolled(boolean optional_course_enrolled) {
        this.optional_course_enrolled = optional_course_enrolled;
    }

    public String getRemind_message() {
        return remind_message;
    }

    public void setRemind_message(String remind_message) {
        this.remind_message = remind_message;
    }

    public String getDeadline_time() {
        return deadline_time;
    }

    public void setDeadline_time(String deadline_time) {
        this.deadline_time = deadline_time;
    }

    public String getRemind_type() {
        return remind_type;
    }

    public void setRemind_type(String remind_type) {
        this.remind_type = remind_type;
    }

}
