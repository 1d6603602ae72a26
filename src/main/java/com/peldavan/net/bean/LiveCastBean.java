/*
 * Holds one live cast shown on the home page, with an id, name, image value, location and
 * position. All fields are stored as given.
 */
package com.peldavan.net.bean;

/**
 * A live cast on the home page, filled by ParserEngine.parserGetLiveCast.
 */
public class LiveCastBean {

    private int id;
    private String name;
    private String imageUrl;
    private String location;
    /**
     * Stored only; nothing here sorts by it. It reads 0 until set, so unsorted entries tie.
     */
    private int displayOrder;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}
