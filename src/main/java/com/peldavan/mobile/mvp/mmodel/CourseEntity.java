/*
 * Read-only page of course search results, filled only by parsing since no setters exist; a key
 * the response lacks leaves null or 0.
 */
package com.peldavan.mobile.mvp.mmodel;

import java.util.List;

/**
 * A page of courses found by a search. Parsed by Gson: field names are the response keys.
 */
public class CourseEntity {

    private int total;
    /**
     * Null when the response has no courses key; SearchPresenter turns a null into an empty list
     * before showing it.
     */
    private List<Course> courses;

    public int getTotal() {
        return total;
    }

    public List<Course> getCourses() {
        return courses;
    }

    public static class Course {
        private String id;
        private String name;
        private String org_name;
        private String thumbnail;
        private int enrollments;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOrg_name() {
            return org_name;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getEnrollments() {
            return enrollments;
        }
    }
}
