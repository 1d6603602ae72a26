/*
 * Holds one home-page course category: an integer cid, a name, an item_type string and a list of
 * ContentBean entries, each describing one course or banner item shown under it. Both classes are
 * plain mutable holders with no logic beyond getters, setters and toString. Both implement
 * Serializable but neither declares serialVersionUID, so Java derives one from the class
 * structure. Adding, removing or renaming a field therefore changes that identifier and makes
 * older serialized copies unreadable.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页课程分类实体类
 */
public class HomePageContentBean implements Serializable{

    /**
     * cid is an int, so it reads 0 until a value is set.
     */
    private int cid;
    private String name;
    private String item_type;
    /**
     * The list reference is stored and returned as is. content stays null until setContent is
     * called, so code that iterates it must check for null first.
     */
    private List<ContentBean> content;

    public int getCid() {
        return cid;
    }

    /**
     * Writes the given id into cid, so getCid returns it afterwards; the setter's name does not
     * follow the field, and cid has no other setter.
     */
    public void setId(int id) {
        this.cid = id;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One item within a category. Every String field starts as null and stays independent of the
     * others, while the three ints default to 0 when never set.
     */
    public static class ContentBean implements Serializable{

        private String id;
        private String name;
        private String image;
        private String thumbnail;//banner图片
        private String course_id;//课程id
        private int enrollments;//注册人数
        private String org_name;//学习机构名称
        private String location;
        /**
         * view_number, like enrollments and price, reads 0 when never set, which cannot be told
         * apart from a real zero.
         */
        private int view_number;//观看
        private String web_address;
        private String home_title;
        private String home_cover_image;
        private String video_ccsource; //视频推广视频链接地址
        private String course_name;//课程名称
        private String teachers;//老师名
        private String live_state;
        private String start_time;//开课时间
        private String partners;//联合机构
        private String description;
        /**
         * Price is held as a whole int, so a fractional amount cannot be stored here.
         */
        private int price;//课程价格。

        /**
         * getPartners/setPartners and getPartner/setPartner all read and write the same partners
         * field, so a value written through either pair is visible through both.
         */
        public String getPartners() {
            return partners;
        }

        public void setPartners(String partners) {
            this.partners = partners;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public int getEnrollments() {
            return enrollments;
        }

        public void setEnrollments(int enrollments) {
            this.enrollments = enrollments;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTeachers() {
            return teachers;
        }

        public void setTeachers(String teachers) {
            this.teachers = teachers;
        }

        public String getLive_state() {
            return live_state;
        }

        public void setLive_state(String live_state) {
            this.live_state = live_state;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        @Override
        public String toString() {
            // Prints every field of the item in one line, with string values wrapped in single
            // quotes; a null field appears as the text null.
            return "ContentBean{" +
                    "id='" + id + '\'' +
                    ", price=" + price +
                    ", name='" + name + '\'' +
                    ", image='" + image + '\'' +
                    ", thumbnail='" + thumbnail + '\'' +
                    ", course_id='" + course_id + '\'' +
                    ", enrollments=" + enrollments +
                    ", org_name='" + org_name + '\'' +
                    ", location='" + location + '\'' +
                    ", view_number=" + view_number +
                    ", web_address='" + web_address + '\'' +
                    ", home_title='" + home_title + '\'' +
                    ", home_cover_image='" + home_cover_image + '\'' +
                    ", video_ccsource='" + video_ccsource + '\'' +
                    ", course_name='" + course_name + '\'' +
                    ", teachers='" + teachers + '\'' +
                    ", live_state='" + live_state + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", partners='" + partners + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }

        public int getView_number() {
            return view_number;
        }

        public void setView_number(int view_number) {
            this.view_number = view_number;
        }

        public String getWeb_address() {
            return web_address;
        }

        public void setWeb_address(String web_address) {
            this.web_address = web_address;
        }

        public String getHome_title() {
            return home_title;
        }

        public void setHome_title(String home_title) {
            this.home_title = home_title;
        }

        public String getHome_cover_image() {
            return home_cover_image;
        }

        public void setHome_cover_image(String home_cover_image) {
            this.home_cover_image = home_cover_image;
        }

        public String getVideo_ccsource() {
            return video_ccsource;
        }

        public void setVideo_ccsource(String video_ccsource) {
            this.video_ccsource = video_ccsource;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        /**
         * Alias of getPartners, backed by the same field.
         */
        public String getPartner() {
            return partners;
        }

        /**
         * Alias of setPartners; it overwrites whatever setPartners stored, and the reverse is also
         * true.
         */
        public void setPartner(String partner) {
            partners = partner;
        }
    }
}
