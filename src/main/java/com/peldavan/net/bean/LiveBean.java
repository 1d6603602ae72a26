/*
 * Holds one live broadcast with an optional related course nested inside it. The fields are stored
 * as given, and neither class implements Serializable.
 */
package com.peldavan.net.bean;

/**
 * A live broadcast, filled by ParserEngine.parserLiveList.
 */
public class LiveBean {

    /**
     * Reads 0 until set. It is independent of related_course's own id.
     */
    private int id;
    private String name;
    private String image;
    private String location;
    /**
     * Both times are kept as text and never parsed, and nothing checks that end_time falls after
     * start_time.
     */
    private String start_time;
    private String end_time;
    /**
     * Stored independently of the two time fields and never recomputed from them. It stays 0 until
     * set.
     */
    private int began_duration;
    /**
     * Free text with no check against a fixed set of states.
     */
    private String live_state;
    /**
     * Defaults to false, so a broadcast whose flag was never set reads as paid.
     */
    private boolean is_free;
    /**
     * Null until setRelated_course is called, so callers must check for null before reading its
     * fields.
     */
    private RelatedCourseBean related_course;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getBegan_duration() {
        return began_duration;
    }

    public void setBegan_duration(int began_duration) {
        this.began_duration = began_duration;
    }

    public String getLive_state() {
        return live_state;
    }

    public void setLive_state(String live_state) {
        this.live_state = live_state;
    }

    public boolean isIs_free() {
        return is_free;
    }

    public void setIs_free(boolean is_free) {
        this.is_free = is_free;
    }

    public RelatedCourseBean getRelated_course() {
        return related_course;
    }

    public void setRelated_course(RelatedCourseBean related_course) {
        this.related_course = related_course;
    }

    /**
     * Static and separate from the broadcast. Its id, name, image and location are not copied into
     * or out of the outer fields.
     */
    public static class RelatedCourseBean {

        private int id;
        private String name;
        private String image;
        private String location;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
