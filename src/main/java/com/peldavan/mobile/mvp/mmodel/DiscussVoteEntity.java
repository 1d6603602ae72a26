/*
 * Stores one comment record: its body, thread id, depth, author fields, timestamps, status flags
 * and a nested VotesBean of tallies. The outer class only stores and returns values. A caller
 * reads the tallies with getVotes and then the VotesBean getters, so it needs a null check in
 * between. This VotesBean is a separate type from DiscussEntity.DiscussionDataBean.VotesBean, even
 * though it has the same four counts. It has no toString, so the two cannot be assigned to each
 * other and print differently. Objects and lists that were never set are null, and ints and
 * booleans read 0 and false.
 */
package com.peldavan.mobile.mvp.mmodel;

import java.util.List;

public class DiscussVoteEntity {

    /**
     * anonymous : false
     * depth : 1
     * course_id : nxv12+2017omaptest+2017_omaptest_nxv12
     * endorsed : false
     * type : comment
     * votes : {"down_count":0,"count":1,"point":1,"up_count":1}
     * created_at : 2017-12-26T06:34:55Z
     * body : <p>FKFKFKF</p>
     * abuse_flaggers : []
     * thread_id : 8cfc4eb7d06a47bf8e790b102813a2d4
     * closed : false
     * updated_at : 2017-12-26T06:34:55Z
     * anonymous_to_peers : false
     * id : 8e225c536631492e87e047bc84ef7022
     * commentable_id : nxv12+2017omaptest+2017_omaptest_nxv12_examination-v1:nxv12+2017omaptest+2017_omaptest_nxv12+b3e17b0add6249ebb5b2639776530edc
     * at_position_list : []
     */

    private boolean anonymous;
    /**
     * The sample shows 1 here. No range is enforced, so any int, including 0 or a negative number,
     * is stored as given.
     */
    private int depth;
    private String course_id;
    private boolean endorsed;
    /**
     * A plain string, which is comment in the sample. Nothing here compares it against a fixed set
     * of values.
     */
    private String type;
    private VotesBean votes;
    private String user_id;
    private String created_at;
    /**
     * Stored exactly as given, which in the sample includes HTML paragraph markup. Nothing in this
     * class strips or escapes it.
     */
    private String body;
    private String username;
    /**
     * Ties the comment to its thread by id string. It is stored as given, and no check is made
     * that a matching thread exists.
     */
    private String thread_id;
    private boolean closed;
    private String updated_at;
    private boolean anonymous_to_peers;
    private String id;
    private String commentable_id;
    /**
     * The element types are left open. Both lists stay null until they are set.
     */
    private List<?> abuse_flaggers;
    private List<?> at_position_list;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isAnonymous_to_peers() {
        return anonymous_to_peers;
    }

    public void setAnonymous_to_peers(boolean anonymous_to_peers) {
        this.anonymous_to_peers = anonymous_to_peers;
    }
    public VotesBean getVotes() {
        return votes;
    }

    public void setVotes(VotesBean votes) {
        this.votes = votes;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCommentable_id() {
        return commentable_id;
    }

    public void setCommentable_id(String commentable_id) {
        this.commentable_id = commentable_id;
    }

    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public boolean isEndorsed() {
        return endorsed;
    }

    public void setEndorsed(boolean endorsed) {
        this.endorsed = endorsed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public List<?> getAbuse_flaggers() {
        return abuse_flaggers;
    }

    public void setAbuse_flaggers(List<?> abuse_flaggers) {
        this.abuse_flaggers = abuse_flaggers;
    }

    public List<?> getAt_position_list() {
        return at_position_list;
    }

    public void setAt_position_list(List<?> at_position_list) {
        this.at_position_list = at_position_list;
    }
    /**
     * Four int tallies, each 0 by default and each set on its own through its setter. In the
     * sample, count and point are both 1 with up_count 1 and down_count 0, but nothing here
     * computes or checks any link between them.
     */
    public static class VotesBean {
        /**
         * down_count : 0
         * count : 1
         * point : 1
         * up_count : 1
         */

        private int down_count;
        private int count;
        private int point;
        private int up_count;

        public int getDown_count() {
            return down_count;
        }

        public void setDown_count(int down_count) {
            this.down_count = down_count;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getUp_count() {
            return up_count;
        }

        public void setUp_count(int up_count) {
            this.up_count = up_count;
        }
    }
}
