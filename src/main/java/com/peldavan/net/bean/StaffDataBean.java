/*
 * Holds one page of staff records: a count and a list of nested entries, set by reflection when
 * Gson reads a reply into this class or through the setters. Both classes are Serializable so a
 * page can be passed on or stored whole, and the nested class is static so it can be built without
 * an enclosing page object.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of teachers. Parsed by Gson: field names are the response keys.
 */
public class StaffDataBean implements Serializable {

    /**
     * Stored as given and stays 0 when the key is missing; nothing here ties it to staffs.size().
     */
    private int total;
    /**
     * Stays null, not empty, when the reply has no staffs key, so check for null before iterating.
     */
    private List<StaffsBean> staffs;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<StaffsBean> getStaffs() {
        return staffs;
    }

    public void setStaffs(List<StaffsBean> staffs) {
        this.staffs = staffs;
    }

    public static class StaffsBean implements Serializable {

        /**
         * The underscored name matches the reply key, so renaming the field would stop Gson from
         * filling it.
         */
        private int staff_id;
        private String name;
        private String avatar;
        private String about;
        private String company;
        private String department;
        private String org;
        private String position;

        public int getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(int staff_id) {
            this.staff_id = staff_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAbout() {
            return about;
        }

        public void setAbout(String about) {
            this.about = about;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getOrg() {
            return org;
        }

        public void setOrg(String org) {
            this.org = org;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }
}
