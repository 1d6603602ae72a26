/*
 * Carries one page of the threads the user started, one ResultBean per thread, as a plain holder
 * with getters and setters and no checks. Field names keep underscores and the accessors mirror
 * them. Unset ints and the boolean fall back to Java's 0 and false, so an absent count is
 * indistinguishable from a real zero.
 */
package com.peldavan.mobile.mvp.mmodel;

import java.util.List;

/**
 * One page of the threads the user started: per thread its course, title, text, author, time,
 * and its vote and comment counts with whether the user voted for it.
 */
public class MyDiscussEntity {

    /**
     * Null until set or parsed; iterate only after a null check.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Shares its field list with MyCommentEntity.ResultBean, yet the types are unrelated, so
     * neither can stand in for the other.
     */
    public static class ResultBean {
        private String course_id;
        private String course_name;
        /**
         * thread_id and course_id stay strings as received; no numeric conversion happens here.
         */
        private String thread_id;
        private String title;
        private String body;
        private String user_name;
        /**
         * Kept as the raw string from the response; any date parsing or display format is the
         * caller's job.
         */
        private String created_at;
        private int vote_counts;
        /**
         * comment_counts is a stored number, not derived from any list of comments here, so it
         * only changes through setComment_counts.
         */
        private int comment_counts;
        private boolean has_voted;

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public String getThread_id() {
            return thread_id;
        }

        public void setThread_id(String thread_id) {
            this.thread_id = thread_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getVote_counts() {
            return vote_counts;
        }

        public void setVote_counts(int vote_counts) {
            this.vote_counts = vote_counts;
        }

        public int getComment_counts() {
            return comment_counts;
        }

        public void setComment_counts(int comment_counts) {
            this.comment_counts = comment_counts;
        }

        public boolean isHas_voted() {
            return has_voted;
        }

        /**
         * Flipping has_voted leaves vote_counts as it was; a vote toggle must adjust the count as
         * well.
         */
        public void setHas_voted(boolean has_voted) {
            this.has_voted = has_voted;
        }
    }
}
