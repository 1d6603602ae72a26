/*
 * Holds a course's list of notices and makes each notice parcelable so it can be handed to another
 * screen. writeToParcel and CREATOR must handle the same fields in the same order, id, course_id,
 * date, content, expand, or values end up in the wrong fields. The expand flag is screen state
 * carried along with the server data.
 */
package com.peldavan.mobile.mvp.mmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A course's notices (announcements), newest first, as the course server sends them.
 */
public class NoticeEntity {

    /**
     * Null when the response has no updates; CoursewarePresenter replaces a null with an empty
     * list.
     */
    private ArrayList<UpdatesBean> updates;

    public ArrayList<UpdatesBean> getUpdates() {
        return updates;
    }

    /**
     * One notice. It travels to AnnouncementNewActivity as a parcelable extra; whether its row is
     * expanded is kept on it.
     */
    public static class UpdatesBean implements Parcelable {
        private int id;
        private String course_id;
        private String date;
        private String content;
        /**
         * Not set by the server: starts false, changes only through setExpand, and survives
         * parceling.
         */
        private boolean expand;

        public String getDate() {
            return date;
        }

        public String getContent() {
            return content;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(course_id);
            dest.writeString(date);
            dest.writeString(content);
            // The boolean goes out as one byte, 1 for true; the reader treats any non-zero byte as
            // true.
            dest.writeByte((byte) (expand ? 1 : 0));
        }

        public static final Creator<UpdatesBean> CREATOR = new Creator<UpdatesBean>() {
            @Override
            public UpdatesBean createFromParcel(Parcel in) {
                // Builds with the implicit no-argument constructor and writes the private fields
                // directly, which works because CREATOR is nested inside the class.
                UpdatesBean bean = new UpdatesBean();
                bean.id = in.readInt();
                bean.course_id = in.readString();
                bean.date = in.readString();
                bean.content = in.readString();
                bean.expand = in.readByte() != 0;
                return bean;
            }

            @Override
            public UpdatesBean[] newArray(int size) {
                return new UpdatesBean[size];
            }
        };
    }
}
