package com.peldavan.mobile.mvp.mmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A page of the user's like and reply messages (those on the user's discussion threads), newest
 * first, with the count of all the messages of that kind (new or earlier) on the server.
 */
public class MyMessageEntity {

    private List<ResultBean> result;
    private int total;

    public List<ResultBean> getResult() {
        return result;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One message: who liked or replied (user_name), on which thread of which course (thread_id,
     * topic, course_id, course_name), the reply's text (body) and when. The list screen also uses
     * a bean of item type 2, with no message, as the row between the new and the earlier ones.
     * It travels to MyMessageActivity in a parcelable list.
     */
    public static class ResultBean implements Parcelable {
        private String id;
        /** "praise" or "comment". */
        private String type;
        private String course_id;
        private String course_name;
        private String thread_id;
        private String topic;
        public String body;
        private String user_name;
        private String created_at;
        private int itemType;
        /** On the placeholder row: earlier messages follow it. */
        public boolean hasHistoryMessag;

        public ResultBean() {
        }

        public String getType() {
            return type;
        }

        public String getCourse_id() {
            return course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getThread_id() {
            return thread_id;
        }

        public String getTopic() {
            return topic;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(type);
            dest.writeString(course_id);
            dest.writeString(course_name);
            dest.writeString(thread_id);
            dest.writeString(topic);
            dest.writeString(body);
            dest.writeString(user_name);
            dest.writeString(created_at);
            dest.writeInt(itemType);
            dest.writeByte((byte) (hasHistoryMessag ? 1 : 0));
        }

        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel in) {
                ResultBean bean = new ResultBean();
                bean.id = in.readString();
                bean.type = in.readString();
                bean.course_id = in.readString();
                bean.course_name = in.readString();
                bean.thread_id = in.readString();
                bean.topic = in.readString();
                bean.body = in.readString();
                bean.user_name = in.readString();
                bean.created_at = in.readString();
                bean.itemType = in.readInt();
                bean.hasHistoryMessag = in.readByte() != 0;
                return bean;
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };
    }
}
