/*
 * Serializable wrapper for a course listing: an int total plus a list of nested CoursesBean
 * entries, each of which carries its own list of nested CategoriesBean entries. At every level,
 * data moves only through plain setters and getters, and no method copies, checks or derives
 * anything. Only the outer class overrides toString.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * There is no explicit serialVersionUID, so the runtime computes one from the class shape.
 * CoursesBean and CategoriesBean also implement Serializable, so a non-null courses list is
 * serialized along with this bean.
 */
public class CourseWithCategoryBean implements Serializable {

    /**
     * Kept apart from courses: nothing ties total to courses.size(), so a total of 42 with 10
     * courses in the list is stored as given.
     */
    private int total;
    /**
     * Inside this class the name CoursesBean resolves to the nested class declared below, which
     * shadows the package-level CoursesBean, so this list holds the nested type.
     */
    private List<CoursesBean> courses;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CoursesBean> getCourses() {
        // Returns the stored list itself, which is null if it was never set.
        return courses;
    }

    /**
     * Keeps the caller's list reference itself, so later edits to that list appear through
     * getCourses.
     */
    public void setCourses(List<CoursesBean> courses) {
        this.courses = courses;
    }

    @Override
    public String toString() {
        // Each course element prints with Object's default text, its class name and hash code,
        // because the nested CoursesBean overrides no toString; a null list prints as null.
        return "CourseWithCategoryBean{" +
                "total=" + total +
                ", courses=" + courses +
                '}';
    }

    /**
     * Static nested class, so its instances need no outer CourseWithCategoryBean; it declares no
     * serialVersionUID either, so its serialized form is tied to its current field set. Most
     * fields are strings, including counts such as enroll_num and accumulate_num and times such as
     * start, end and the enrollment bounds.
     */
    public static class CoursesBean implements Serializable {

        private String subtitle;
        private String intro_video;
        /**
         * chapters is a String while chapter_num below is an int; the two are stored independently
         * and never compared.
         */
        private String chapters;
        private String course_id;
        private String staff_avatar;
        private String href;
        /**
         * Counts kept as text: enroll_num here and accumulate_num below are strings, so any
         * arithmetic needs parsing first, while serialized, chapter_num and course_type are ints.
         */
        private String enroll_num;
        private String owner;
        /**
         * Boolean flags read through is-prefixed getters, which gives isIs_excellent, isVerified,
         * isHas_ta and isSelf_paced.
         */
        private boolean is_excellent;
        private String video_thumbnail;
        private String end;
        private String title;
        private boolean verified;
        /**
         * Enrollment start and end, like start and end, are unparsed strings; nothing checks that
         * a start comes before its end.
         */
        private String enrollment_start;
        private String staff_department;
        private String start;
        /**
         * Typed as Object, so any value is accepted; serializing the bean then needs that value to
         * be Serializable, or ObjectOutputStream throws NotSerializableException. getScore returns
         * it untyped, so callers must cast it.
         */
        private Object score;
        /**
         * Plain int with no range check; unset reads as 0.
         */
        private int progress;
        private String type;
        private String thumbnail;
        private String staff_position;
        private String org_name;
        private String course_start_status;
        private boolean has_ta;
        private String enrollment_end;
        private String org;
        private String effort;
        private String about;
        private int serialized;
        private int chapter_num;
        private String accumulate_num;
        /**
         * Plain int, unlike the string type field above; the two are kept with no cross-check.
         */
        private int course_type;
        private String last_chapter;
        private String staff_company;
        private boolean self_paced;
        /**
         * Categories for this one course; null until set, and stored by reference like the outer
         * courses list.
         */
        private List<CategoriesBean> categories;
        /**
         * Staff name sits beside staff_avatar, staff_department, staff_position and staff_company
         * as separate strings with no shared holder.
         */
        private String staff_name;

        public String getStaff_name() {
            return staff_name;
        }

        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getIntro_video() {
            return intro_video;
        }

        public void setIntro_video(String intro_video) {
            this.intro_video = intro_video;
        }

        public String getChapters() {
            return chapters;
        }

        public void setChapters(String chapters) {
            this.chapters = chapters;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getStaff_avatar() {
            return staff_avatar;
        }

        public void setStaff_avatar(String staff_avatar) {
            this.staff_avatar = staff_avatar;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public String getEnroll_num() {
            return enroll_num;
        }

        public void setEnroll_num(String enroll_num) {
            this.enroll_num = enroll_num;
        }

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public boolean isIs_excellent() {
            return is_excellent;
        }

        public void setIs_excellent(boolean is_excellent) {
            this.is_excellent = is_excellent;
        }

        public String getVideo_thumbnail() {
            return video_thumbnail;
        }

        public void setVideo_thumbnail(String video_thumbnail) {
            this.video_thumbnail = video_thumbnail;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isVerified() {
            return verified;
        }

        public void setVerified(boolean verified) {
            this.verified = verified;
        }

        public String getEnrollment_start() {
            return enrollment_start;
        }

        public void setEnrollment_start(String enrollment_start) {
            this.enrollment_start = enrollment_start;
        }

        public String getStaff_department() {
            return staff_department;
        }

        public void setStaff_department(String staff_department) {
            this.staff_department = staff_department;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public Object getScore() {
            return score;
        }

        /**
         * Accepts any object, including null, without checks.
         */
        public void setScore(Object score) {
            this.score = score;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getStaff_position() {
            return staff_position;
        }

        public void setStaff_position(String staff_position) {
            this.staff_position = staff_position;
        }

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public String getCourse_start_status() {
            return course_start_status;
        }

        public void setCourse_start_status(String course_start_status) {
            this.course_start_status = course_start_status;
        }

        public boolean isHas_ta() {
            return has_ta;
        }

        public void setHas_ta(boolean has_ta) {
            this.has_ta = has_ta;
        }

        public String getEnrollment_end() {
            return enrollment_end;
        }

        public void setEnrollment_end(String enrollment_end) {
            this.enrollment_end = enrollment_end;
        }

        public String getOrg() {
            return org;
        }

        public void setOrg(String org) {
            this.org = org;
        }

        public String getEffort() {
            return effort;
        }

        public void setEffort(String effort) {
            this.effort = effort;
        }

        public String getAbout() {
            return about;
        }

        public void setAbout(String about) {
            this.about = about;
        }

        public int getSerialized() {
            return serialized;
        }

        public void setSerialized(int serialized) {
            this.serialized = serialized;
        }

        public int getChapter_num() {
            return chapter_num;
        }

        public void setChapter_num(int chapter_num) {
            this.chapter_num = chapter_num;
        }

        public String getAccumulate_num() {
            return accumulate_num;
        }

        public void setAccumulate_num(String accumulate_num) {
            this.accumulate_num = accumulate_num;
        }

        public int getCourse_type() {
            return course_type;
        }

        public void setCourse_type(int course_type) {
            this.course_type = course_type;
        }

        public String getLast_chapter() {
            return last_chapter;
        }

        public void setLast_chapter(String last_chapter) {
            this.last_chapter = last_chapter;
        }

        public String getStaff_company() {
            return staff_company;
        }

        public void setStaff_company(String staff_company) {
            this.staff_company = staff_company;
        }

        public boolean isSelf_paced() {
            return self_paced;
        }

        public void setSelf_paced(boolean self_paced) {
            this.self_paced = self_paced;
        }

        /**
         * Returns the stored list itself, not a copy, so edits made here change this course's
         * categories.
         */
        public List<CategoriesBean> getCategories() {
            return categories;
        }

        public void setCategories(List<CategoriesBean> categories) {
            this.categories = categories;
        }

        /**
         * Static nested class two levels deep that holds a category label and its href as strings;
         * like its parent, it has no serialVersionUID and no toString.
         */
        public static class CategoriesBean implements Serializable {

            private String category;
            private String category_href;

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            /**
             * Returned as stored; nothing here checks that it is a well-formed link.
             */
            public String getCategory_href() {
                return category_href;
            }

            public void setCategory_href(String category_href) {
                this.category_href = category_href;
            }
        }
    }
}
