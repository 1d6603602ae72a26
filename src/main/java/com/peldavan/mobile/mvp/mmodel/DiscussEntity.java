/*
 * Stores one page of a discussion list: the page number, the page count, the list of threads, and
 * voted and subscribed values. Each thread is a DiscussionDataBean, and each thread's vote tallies
 * sit in a VotesBean inside it. A static discussMap of VoteInfo entries is shared by every
 * instance for the life of the process, so anything put into it outlives the entity that was
 * current at the time. DiscussionDataBean also has two public flags, isPraised and
 * onlyUserPraised, that sit beside the data fields and are written directly rather than through
 * setters. Objects and lists that were never set stay null, and ints and booleans read 0 and
 * false.
 */
package com.peldavan.mobile.mvp.mmodel;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：讨论列表数据
 */

public class DiscussEntity {

    /**
     * Kept as text rather than a boolean. The ReplyCommentEntity sample shows a value such as down
     * here.
     */
    private String voted;
    private boolean subscribed;
    /**
     * Null until setDiscussion_data runs. getDiscussion_data returns this same list, so edits to
     * it change this entity's contents.
     */
    private List<DiscussionDataBean> discussion_data;

    public String getVoted() {
        return voted;
    }

    public void setVoted(String voted) {
        this.voted = voted;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * Declared after the accessors above but belongs to the same object. Both this field and page
     * read 0 until their setters run.
     */
    private int num_pages;
    private int page;

    public int getNum_pages() {
        return num_pages;
    }

    public void setNum_pages(int num_pages) {
        this.num_pages = num_pages;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<DiscussionDataBean> getDiscussion_data() {
        return discussion_data;
    }

    public void setDiscussion_data(List<DiscussionDataBean> discussion_data) {
        this.discussion_data = discussion_data;
    }

    /**
     * Static and mutable, so one map serves every DiscussEntity in the process, and nothing in
     * this class ever clears it. Keys are Strings, and a second put with the same key replaces the
     * earlier VoteInfo. HashMap is not synchronized, so use from more than one thread needs
     * outside locking.
     */
    public static HashMap<String, VoteInfo> discussMap = new HashMap<>();

    /**
     * A plain holder for a vote string and a subscription flag. Both are public fields that
     * callers read and write directly.
     */
    public static class VoteInfo {
        public String voted;
        public boolean subscribed;

        /**
         * Produces text of the form VoteInfo{voted='down', subscribed=false}. A null voted prints
         * as null inside the quotes.
         */
        @Override
        public String toString() {
            return "VoteInfo{" +
                    "voted='" + voted + '\'' +
                    ", subscribed=" + subscribed +
                    '}';
        }

        /**
         * Nested inside VoteInfo, so code must name it DiscussEntity.VoteInfo.AbilityEntity. It
         * has six public boolean fields that are all false until assigned, and no accessors.
         */
        public static class AbilityEntity {
            public boolean can_reply;
            public boolean can_openclose;
            public boolean editable;
            public boolean can_change_essence;
            public boolean can_delete;
            public boolean can_vote;
        }
    }

    /**
     * One thread as it appears in the list. The fields follow the sample keys above, plus pinned,
     * user_id, username, anonymous_to_peers, unread_comments_count, updated_at, course_id and
     * courseware_url.
     */
    public static class DiscussionDataBean {

        /**
         * id : e36997207bac45ec9ce1d625b5a77c0f
         * votes : {"down_count":0,"count":1,"point":1,"up_count":1}
         * title : libidum
         * commentable_id : nxv12+2017omaptest+2017_omaptest_nxv12_examination-v1:nxv12+2017omaptest+2017_omaptest_nxv12+22c8df6334884c5d93b7844469807d8d
         * closed : false
         * type : thread
         * body : patilius dissentias
         * read : true
         * anonymous : false
         * created_at : 2017-12-04T06:27:26Z
         * courseware_title : 1.1、Case Analyses
         * thread_type : discussion
         * comments_count : 0
         * endorsed : false
         * abuse_flaggers : []
         * at_position_list : []
         */

        private boolean anonymous_to_peers;
        private int unread_comments_count;
        /**
         * Timestamps are kept as raw strings, and so is created_at further down.
         */
        private String updated_at;
        private String course_id;
        /**
         * Stored and returned as given. Nothing here builds or checks it.
         */
        private String courseware_url;

        public boolean isAnonymous_to_peers() {
            return anonymous_to_peers;
        }

        public void setAnonymous_to_peers(boolean anonymous_to_peers) {
            this.anonymous_to_peers = anonymous_to_peers;
        }

        public int getUnread_comments_count() {
            return unread_comments_count;
        }

        public void setUnread_comments_count(int unread_comments_count) {
            this.unread_comments_count = unread_comments_count;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getCourseware_url() {
            return courseware_url;
        }

        public void setCourseware_url(String courseware_url) {
            this.courseware_url = courseware_url;
        }
        /**
         * The data fields continue here after the first group of accessors. The order in which
         * they are declared has no effect on behaviour.
         */
        private String id;
        private boolean pinned;
        /**
         * Null until setVotes runs, so code reading the counts must check getVotes() first.
         */
        private VotesBean votes;
        private String user_id;
        private String title;
        private String commentable_id;
        private boolean closed;
        private String type;
        private String body;
        private boolean read;
        private boolean anonymous;
        private String created_at;
        /**
         * Nothing in this class links this title text to courseware_url.
         */
        private String courseware_title;
        private String thread_type;
        private String username;
        private int comments_count;
        private boolean endorsed;
        /**
         * A public field with no accessor. It defaults to false and appears in toString.
         */
        public boolean isPraised;   //是否的赞

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isPinned() {
            return pinned;
        }

        public void setPinned(boolean pinned) {
            this.pinned = pinned;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCommentable_id() {
            return commentable_id;
        }

        public void setCommentable_id(String commentable_id) {
            this.commentable_id = commentable_id;
        }

        public boolean isClosed() {
            return closed;
        }

        public void setClosed(boolean closed) {
            this.closed = closed;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public boolean isAnonymous() {
            return anonymous;
        }

        public void setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getCourseware_title() {
            return courseware_title;
        }

        public void setCourseware_title(String courseware_title) {
            this.courseware_title = courseware_title;
        }

        public String getThread_type() {
            return thread_type;
        }

        public void setThread_type(String thread_type) {
            this.thread_type = thread_type;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getComments_count() {
            return comments_count;
        }

        public void setComments_count(int comments_count) {
            this.comments_count = comments_count;
        }

        public boolean isEndorsed() {
            return endorsed;
        }

        public void setEndorsed(boolean endorsed) {
            this.endorsed = endorsed;
        }

        /**
         * The element type is left open, so elements come back typed only as whatever was stored.
         */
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
         * A public flag with no accessor that defaults to false. It is the one field that toString
         * below leaves out.
         */
        public boolean onlyUserPraised;

        /**
         * Builds a one-line dump of every data field plus isPraised. votes and the two lists print
         * through their own toString, and a null prints as null.
         */
        @Override
        public String toString() {
            return "DiscussionDataBean{" +
                    "isPraised=" + isPraised +
                    ", anonymous_to_peers=" + anonymous_to_peers +
                    ", unread_comments_count=" + unread_comments_count +
                    ", updated_at='" + updated_at + '\'' +
                    ", course_id='" + course_id + '\'' +
                    ", courseware_url='" + courseware_url + '\'' +
                    ", id='" + id + '\'' +
                    ", pinned=" + pinned +
                    ", votes=" + votes +
                    ", user_id='" + user_id + '\'' +
                    ", title='" + title + '\'' +
                    ", commentable_id='" + commentable_id + '\'' +
                    ", closed=" + closed +
                    ", type='" + type + '\'' +
                    ", body='" + body + '\'' +
                    ", read=" + read +
                    ", anonymous=" + anonymous +
                    ", created_at='" + created_at + '\'' +
                    ", courseware_title='" + courseware_title + '\'' +
                    ", thread_type='" + thread_type + '\'' +
                    ", username='" + username + '\'' +
                    ", comments_count=" + comments_count +
                    ", endorsed=" + endorsed +
                    ", abuse_flaggers=" + abuse_flaggers +
                    ", at_position_list=" + at_position_list +
                    '}';
        }

        /**
         * The vote tallies for one thread. All four ints default to 0, and the class never derives
         * one from another. The sample shows up_count 1 and down_count 0 alongside count 1 and
         * point 1.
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

            /**
             * Prints count first, then down_count, point and up_count, so the text order differs
             * from the order the fields are declared in.
             */
            @Override
            public String toString() {
                return "VotesBean{" +
                        "count=" + count +
                        ", down_count=" + down_count +
                        ", point=" + point +
                        ", up_count=" + up_count +
                        '}';
            }
        }
       /**
        * Declared last but used by the accessors and toString above. Both lists stay null until
        * they are set.
        */
       private  List<?> abuse_flaggers;
        private List<?> at_position_list;

    }
}
