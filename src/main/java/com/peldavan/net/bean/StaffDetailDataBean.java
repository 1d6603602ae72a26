/*
 * Holds one staff member's detail as a flat Serializable object that Gson fills by matching field
 * names. Primitive fields fall back to 0 or false when their key is absent, and String fields fall
 * back to null.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

/**
 * A teacher's page. Parsed by Gson: field names are the response keys.
 */
public class StaffDetailDataBean implements Serializable {

    private int id;
    private String name;
    private String avatar;
    private String about;
    private String company;
    private String position;
    /**
     * The underscored names match the reply keys, so renaming either field breaks the mapping.
     */
    private int favor_count;
    /**
     * The bean never updates this together with favor_count, so a caller that changes one must set
     * the other itself.
     */
    private boolean has_favored;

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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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
}
