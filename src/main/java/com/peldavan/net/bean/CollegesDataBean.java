/*
 * Gson fills the outer bean and each OrgsBean in the list from the response. Both classes
 * implement Serializable, so the whole page can be serialized with its list. If the nested type
 * lacked the interface, serializing would throw NotSerializableException.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of organisations. Parsed by Gson: field names are the response keys.
 */
public class CollegesDataBean implements Serializable {

    /**
     * Stored as received and never compared with the size of orgs, so nothing here keeps the two
     * in step. It stays 0 when the key is absent.
     */
    private int total;
    /**
     * getOrgs returns this list itself, not a copy, so a caller who edits the list changes the
     * bean. It is null when the response has no orgs key.
     */
    private List<OrgsBean> orgs;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<OrgsBean> getOrgs() {
        return orgs;
    }

    public void setOrgs(List<OrgsBean> orgs) {
        this.orgs = orgs;
    }

    public static class OrgsBean implements Serializable {

        /**
         * org_id and course_count read as 0 when their keys are missing, while the String fields
         * read as null.
         */
        private int org_id;
        private String name;
        private String cover_image;
        private String school_motto;
        private int course_count;

        public int getOrg_id() {
            return org_id;
        }

        public void setOrg_id(int org_id) {
            this.org_id = org_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public String getSchool_motto() {
            return school_motto;
        }

        public void setSchool_motto(String school_motto) {
            this.school_motto = school_motto;
        }

        public int getCourse_count() {
            return course_count;
        }

        public void setCourse_count(int course_count) {
            this.course_count = course_count;
        }
    }
}
