/*
 * Holds a course's scores in three levels: course totals at the top, a list of chapters, and a
 * list of sequentials inside each chapter, each with its own points. The bean only stores values;
 * no level is computed from another. Each list getter returns the stored ArrayList itself.
 */
package com.peldavan.net.bean;

import java.util.ArrayList;

/**
 * A course's exam results, filled by ParserEngine.parserCourseExamsData.
 */
public class GetCourseExamsDataBean {

    /**
     * course_point, passed_point and is_passed are stored independently. For example, setting
     * course_point to 50 and passed_point to 60 leaves is_passed at whatever was last set, false
     * by default.
     */
    private int course_point;
    private int passed_point;
    private boolean is_passed;
    private int exam_gained_point;
    /**
     * Each gained and total pair is stored raw, and no ratio is computed here. For 30 out of 40,
     * the caller divides the numbers itself, and if the total is 0, integer division throws
     * ArithmeticException.
     */
    private int exam_total_point;
    private int homework_gained_point;
    private int homework_total_point;
    /**
     * Declared as an ArrayList rather than a List, so setChapters accepts only that class. The
     * field is null until set.
     */
    private ArrayList<ChaptersBean> chapters;

    public int getCourse_point() {
        return course_point;
    }

    public void setCourse_point(int course_point) {
        this.course_point = course_point;
    }

    public int getPassed_point() {
        return passed_point;
    }

    public void setPassed_point(int passed_point) {
        this.passed_point = passed_point;
    }

    public boolean isIs_passed() {
        return is_passed;
    }

    public void setIs_passed(boolean is_passed) {
        this.is_passed = is_passed;
    }

    public int getExam_gained_point() {
        return exam_gained_point;
    }

    public void setExam_gained_point(int exam_gained_point) {
        this.exam_gained_point = exam_gained_point;
    }

    public int getExam_total_point() {
        return exam_total_point;
    }

    public void setExam_total_point(int exam_total_point) {
        this.exam_total_point = exam_total_point;
    }

    public int getHomework_gained_point() {
        return homework_gained_point;
    }

    public void setHomework_gained_point(int homework_gained_point) {
        this.homework_gained_point = homework_gained_point;
    }

    public int getHomework_total_point() {
        return homework_total_point;
    }

    public void setHomework_total_point(int homework_total_point) {
        this.homework_total_point = homework_total_point;
    }

    public ArrayList<ChaptersBean> getChapters() {
        return chapters;
    }

    public void setChapters(ArrayList<ChaptersBean> chapters) {
        this.chapters = chapters;
    }

    /**
     * Static, so it holds no reference to the enclosing bean, and its entries can be built and
     * kept on their own.
     */
    public static class ChaptersBean {

        /**
         * A String id, so chapters are compared with equals, not with ==.
         */
        private String id;
        private String display_name;
        /**
         * Null until set, and the getter returns this same list, not a copy.
         */
        private ArrayList<SequentialsBean> sequentials;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public void setDisplay_name(String display_name) {
            this.display_name = display_name;
        }

        public ArrayList<SequentialsBean> getSequentials() {
            return sequentials;
        }

        public void setSequentials(ArrayList<SequentialsBean> sequentials) {
            this.sequentials = sequentials;
        }

        /**
         * One graded unit inside a chapter. Like the chapter, it is static and keeps no link to
         * its parent.
         */
        public static class SequentialsBean {

            private String id;
            private String display_name;
            /**
             * Kept as text and not parsed into a date here, so comparing two due times with
             * compareTo orders them as strings, not as moments in time.
             */
            private String due_time;
            /**
             * Points for this unit only. The chapter has no point fields, and nothing adds these
             * values into the course totals above.
             */
            private int gained_point;
            private int total_point;
            /**
             * has_problem and has_submitted are separate flags, both false until set, so a unit
             * can read as submitted while showing no problem.
             */
            private boolean has_problem;
            private boolean has_submitted;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDisplay_name() {
                return display_name;
            }

            public void setDisplay_name(String display_name) {
                this.display_name = display_name;
            }

            public String getDue_time() {
                return due_time;
            }

            public void setDue_time(String due_time) {
                this.due_time = due_time;
            }

            public int getGained_point() {
                return gained_point;
            }

            public void setGained_point(int gained_point) {
                this.gained_point = gained_point;
            }

            public int getTotal_point() {
                return total_point;
            }

            public void setTotal_point(int total_point) {
                this.total_point = total_point;
            }

            public boolean isHas_problem() {
                return has_problem;
            }

            public void setHas_problem(boolean has_problem) {
                this.has_problem = has_problem;
            }

            public boolean isHas_submitted() {
                return has_submitted;
            }

            public void setHas_submitted(boolean has_submitted) {
                this.has_submitted = has_submitted;
            }
        }
    }
}
