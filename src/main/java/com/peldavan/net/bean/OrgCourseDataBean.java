/*
 * Gson fills one organisation page, including its list of categories. Both classes implement
 * Serializable so the page serializes with its list. No field is derived from another.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An organisation's page. Parsed by Gson: field names are the response keys.
 */
public class OrgCourseDataBean implements Serializable {

    /**
     * Reads 0 when the id key is absent; every String field reads null in that case.
     */
    private int id;
    private String name;
    private String logo;
    private String cover_image;
    private String about;
    private String school_motto;
    /**
     * favor_count and has_favored are independent. Calling setHas_favored(true) leaves favor_count
     * unchanged, so a caller that toggles a follow must update both.
     */
    private int favor_count;
    private boolean has_favored;
    /**
     * getCategories returns this list itself, not a copy, and returns null when the response omits
     * the key.
     */
    private List<CategoriesBean> categories;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getSchool_motto() {
        return school_motto;
    }

    public void setSchool_motto(String school_motto) {
        this.school_motto = school_motto;
    }

    public int getFavor_count() {
        return favor_count;
    }

    public void setFavor_count(int favor_count) {
        this.favor_count = favor_count;
    }

    public boolean isHas_favored() {
        return has_favored;
    }

    public void setHas_favored(boolean has_favored) {
        this.has_favored = has_favored;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoriesBean> categories) {
        this.categories = categories;
    }

    /**
     * Static, with only an int id and a name. The id reads 0 when its key is missing.
     */
    public static class CategoriesBean implements Serializable {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
