/*
 * Pairs a comment, held in ContentBean, with an AnnotatedContentInfoBean that carries a vote
 * string, a subscription flag and an AbilityBean of six permission flags. Every class here has a
 * static objectFromData(String). It passes the string and its own class to fromJson on a fresh Gson
 * and returns that result, so each level can be built from its own text alone. A new Gson is
 * created on every call, and nothing is cached between calls. Objects and lists that were never
 * filled stay null, and booleans and ints read false and 0.
 */
package com.peldavan.mobile.mvp.mmodel;

import com.google.gson.Gson;

import java.util.List;

public class ReplyCommentEntity {

    /**
     * annotated_content_info : {"voted":"down","subscribed":false,"ability":{"can_reply":true,"can_openclose":false,"editable":false,"can_change_essence":true,"can_delete":true,"can_vote":true}}
     */

    private ContentBean content;
    /**
     * Holds the vote, subscription and ability data apart from the comment fields in content. It
     * is null until set or filled.
     */
    private AnnotatedContentInfoBean annotated_content_info;

    /**
     * Builds a whole ReplyCommentEntity from str in one step by passing str and this class to fromJson on
     * a new Gson. No exception is caught here, so any failure thrown by fromJson reaches the caller.
     */
    public static ReplyCommentEntity objectFromData(String str) {

        return new Gson().fromJson(str, ReplyCommentEntity.class);
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public AnnotatedContentInfoBean getAnnotated_content_info() {
        return annotated_content_info;
    }

    public void setAnnotated_content_info(AnnotatedContentInfoBean annotated_content_info) {
        this.annotated_content_info = annotated_content_info;
    }

    /**
     * The comment itself. It has every field of DiscussVoteEntity plus parent_id, use and essence.
     */
    public static class ContentBean {
        /**
         * anonymous : false
         * depth : 1
         * course_id : nxv12+2017omaptest+2017_omaptest_nxv12
         * endorsed : false
         * type : comment
         * votes : {"down_count":0,"up_count":2,"count":2,"point":2}
         * created_at : 2018-04-02T11:57:04Z
         * body : <p>hahaahhahhaha</p>
         * parent_id :
         * abuse_flaggers : []
         * thread_id : 22f1d62ecc444e9db49de3904a21a2f3
         * closed : false
         * updated_at : 2018-04-02T11:57:04Z
         * anonymous_to_peers : false
         * id : f6530ec0bbdd473e8441b51929b8437d
         * use : false
         * commentable_id : nxv12+2017omaptest+2017_omaptest_nxv12_examination-v1:nxv12+2017omaptest+2017_omaptest_nxv12+6ab4864d0d5b422db5f340827ac62ac6
         * at_position_list : []
         * essence : false
         */

        private boolean anonymous;
        private int depth;
        private String course_id;
        private boolean endorsed;
        private String type;
        private VotesBean votes;
        private String user_id;
        private String created_at;
        private String body;
        /**
         * Null when never set. Nothing here checks it against thread_id or id.
         */
        private String parent_id;
        private String username;
        private String thread_id;
        private boolean closed;
        private String updated_at;
        private boolean anonymous_to_peers;
        private String id;
        /**
         * A boolean with the same name as its sample key. It reads false until set.
         */
        private boolean use;
        private String commentable_id;
        private boolean essence;
        private List<?> abuse_flaggers;
        private List<?> at_position_list;

        /**
         * Follows the same pattern as the outer objectFromData but returns a ContentBean alone,
         * for text that holds only the comment.
         */
        public static ContentBean objectFromData(String str) {

            return new Gson().fromJson(str, ContentBean.class);
        }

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

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public boolean isEssence() {
            return essence;
        }

        public void setEssence(boolean essence) {
            this.essence = essence;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public boolean isUse() {
            return use;
        }

        public void setUse(boolean use) {
            this.use = use;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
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
         * A separate type from DiscussVoteEntity.VotesBean and from DiscussEntity's VotesBean,
         * even though the fields match. Moving values between them means copying field by field.
         * This one declares up_count before count, and all four read 0 until set.
         */
        public static class VotesBean {
            /**
             * down_count : 0
             * up_count : 2
             * count : 2
             * point : 2
             */

            private int down_count;
            private int up_count;
            private int count;
            private int point;

            /**
             * Builds a tally object on its own from str through the same Gson fromJson call. Any failure
             * there goes straight to the caller.
             */
            public static VotesBean objectFromData(String str) {

                return new Gson().fromJson(str, VotesBean.class);
            }

            public int getDown_count() {
                return down_count;
            }

            public void setDown_count(int down_count) {
                this.down_count = down_count;
            }

            public int getUp_count() {
                return up_count;
            }

            public void setUp_count(int up_count) {
                this.up_count = up_count;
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
        }
    }

    /**
     * Groups a vote string, a subscription flag and the permission flags. voted is text, shown as
     * down in the sample, rather than a boolean.
     */
    public static class AnnotatedContentInfoBean {
        /**
         * voted : down
         * subscribed : false
         * ability : {"can_reply":true,"can_openclose":false,"editable":false,"can_change_essence":true,"can_delete":true,"can_vote":true}
         */

        private String voted;
        private boolean subscribed;
        /**
         * Null until set, so reading a permission needs a null check on getAbility() first.
         */
        private AbilityBean ability;

        /**
         * Builds this object alone from str by handing str and this class to fromJson on a new Gson.
         */
        public static AnnotatedContentInfoBean objectFromData(String str) {

            return new Gson().fromJson(str, AnnotatedContentInfoBean.class);
        }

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

        public AbilityBean getAbility() {
            return ability;
        }

        public void setAbility(AbilityBean ability) {
            this.ability = ability;
        }

        /**
         * Six permission flags with private fields and accessors.
         * DiscussEntity.VoteInfo.AbilityEntity uses public fields for the same names instead. Each
         * flag is false unless set, so an ability that was never filled reads as all false.
         */
        public static class AbilityBean {
            /**
             * can_reply : true
             * can_openclose : false
             * editable : false
             * can_change_essence : true
             * can_delete : true
             * can_vote : true
             */

            private boolean can_reply;
            private boolean can_openclose;
            private boolean editable;
            private boolean can_change_essence;
            private boolean can_delete;
            private boolean can_vote;

            /**
             * Builds only the ability flags from str through the same Gson fromJson call, returning an
             * AbilityBean.
             */
            public static AbilityBean objectFromData(String str) {

                return new Gson().fromJson(str, AbilityBean.class);
            }

            public boolean isCan_reply() {
                return can_reply;
            }

            public void setCan_reply(boolean can_reply) {
                this.can_reply = can_reply;
            }

            public boolean isCan_openclose() {
                return can_openclose;
            }

            public void setCan_openclose(boolean can_openclose) {
                this.can_openclose = can_openclose;
            }

            public boolean isEditable() {
                return editable;
            }

            public void setEditable(boolean editable) {
                this.editable = editable;
            }

            public boolean isCan_change_essence() {
                return can_change_essence;
            }

            public void setCan_change_essence(boolean can_change_essence) {
                this.can_change_essence = can_change_essence;
            }

            public boolean isCan_delete() {
                return can_delete;
            }

            public void setCan_delete(boolean can_delete) {
                this.can_delete = can_delete;
            }

            public boolean isCan_vote() {
                return can_vote;
            }

            public void setCan_vote(boolean can_vote) {
                this.can_vote = can_vote;
            }
        }
    }
}
