/*
 * Gson maps the courses array onto a list of CoursesBean, one entry per course. Both classes
 * implement Serializable, so the list serializes together with its entries.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The courses with their reminder state. Parsed by Gson: field names are the response keys.
 */
public class CourseRemindBean implements Serializable {

    private List<CoursesBean> courses;

    public List<CoursesBean> getCourses() {
        return courses;
    }

    public void setCourses(List<CoursesBean> courses) {
        this.courses = courses;
    }

    public static class CoursesBean implements Serializable {

        /**
         * A String, not an int as in the organisation beans, so callers must compare ids with
         * equals.
         */
        private String course_id;
        private String name;
        /**
         * Reads false when the response omits the key, so a missing flag looks the same as a
         * course with no reminder set.
         */
        private boolean is_reminded;

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isIs_reminded() {
            return is_reminded;
        }

        public void setIs_reminded(boolean is_reminded) {
            this.is_reminded = is_reminded;
        }
    }
}
