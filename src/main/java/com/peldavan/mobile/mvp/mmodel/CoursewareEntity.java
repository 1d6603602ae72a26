/*
 * Stores a course's courseware as a three-level tree: a list of chapters, each chapter holding a
 * list of sequentials, and each sequential holding a TypeBean with two int counters. The classes
 * only store and return values; they never check or derive anything. A caller walks the tree with
 * getChapters, then getSequentials on each chapter, then getType on each sequential. Any list or
 * nested object that was never set is null, so every level needs a null check before it is walked.
 * Field names mirror the snake_case keys in the sample comments, so renaming a field breaks that
 * match.
 */
package com.peldavan.mobile.mvp.mmodel;

import java.util.List;

/**
 * 描述：课件数据结构
 */

public class CoursewareEntity {

    /**
     * Null until setChapters runs. The getter returns this same list object, so changes made
     * through the returned list show up here.
     */
    private List<ChaptersBean> chapters;

    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChaptersBean> chapters) {
        this.chapters = chapters;
    }

    /**
     * One chapter, holding a display name, an id, a can_try flag and the sequentials that belong
     * to it.
     */
    public static class ChaptersBean {
        /**
         * display_name : 课程导学
         * id : chapter-v1:nxv12+2017omaptest+2017_omaptest_nxv12
         * can_try : false
         */

        private String display_name;
        private String id;
        /**
         * Reads false until it is set.
         */
        private boolean can_try;
        /**
         * Null until setSequentials runs. getSequentials hands back this same list without copying
         * it.
         */
        private List<SequentialsBean> sequentials;

        public String getDisplay_name() {
            return display_name;
        }

        public void setDisplay_name(String display_name) {
            this.display_name = display_name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isCan_try() {
            return can_try;
        }

        public void setCan_try(boolean can_try) {
            this.can_try = can_try;
        }

        public List<SequentialsBean> getSequentials() {
            return sequentials;
        }

        public void setSequentials(List<SequentialsBean> sequentials) {
            this.sequentials = sequentials;
        }

        /**
         * One sequential inside a chapter. It holds a graded flag, a video length, the TypeBean
         * counters, the watched progress, a problem due date and an id.
         */
        public static class SequentialsBean {
            /**
             * display_name : 课程视频
             * graded : false
             * video_length : 0
             * type : {"problem":1,"video":0}
             * watched_percent : 0.0
             * problem_duedate : 2017-12-25T08: 00: 00Z
             * id : sequential-v1:nxv12+2017omaptest+2017_omaptest_nxv12+other+4eeb9fc910364be696945213cc4660d9
             */

            private String display_name;
            private boolean graded;
            /**
             * An int that reads 0 until set. Nothing in this class converts it to any unit.
             */
            private int video_length;
            /**
             * Null until setType runs, so getType().getProblem() throws a NullPointerException on
             * a sequential whose type was never filled.
             */
            private TypeBean type;
            /**
             * Declared as a float, and getWatched_percent returns it as a float.
             */
            private float watched_percent;
            /**
             * Kept as the unparsed text, as in the sample. Any parsing into a date or time is left
             * to the caller.
             */
            private String problem_duedate;
            private String id;

            public float getWatched_percent() {
                return watched_percent;
            }

            /**
             * The int argument is widened to float when it is assigned.
             */
            public void setWatched_percent(int watched_percent) {
                this.watched_percent = watched_percent;
            }

            public String getDisplay_name() {
                return display_name;
            }

            public void setDisplay_name(String display_name) {
                this.display_name = display_name;
            }

            public boolean isGraded() {
                return graded;
            }

            public void setGraded(boolean graded) {
                this.graded = graded;
            }

            public int getVideo_length() {
                return video_length;
            }

            public void setVideo_length(int video_length) {
                this.video_length = video_length;
            }

            public TypeBean getType() {
                return type;
            }

            public void setType(TypeBean type) {
                this.type = type;
            }


            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProblem_duedate() {
                return problem_duedate;
            }

            public void setProblem_duedate(String problem_duedate) {
                this.problem_duedate = problem_duedate;
            }

            /**
             * Two int counters, problem and video, each with a plain getter and setter.
             */
            public static class TypeBean {
                /**
                 * problem : 1
                 * video : 0
                 */

                private int video = 0;
                /**
                 * Both counters start at 0 explicitly, so a TypeBean whose setters were never
                 * called reads 0 for each.
                 */
                private int problem = 0;

                public int getProblem() {
                    return problem;
                }

                public void setProblem(int problem) {
                    this.problem = problem;
                }

                public int getVideo() {
                    return video;
                }

                public void setVideo(int video) {
                    this.video = video;
                }
            }
        }
    }
}
