package com.peldavan.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.net.bean.CourseRemindBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's courses on the reminder screen, each with its reminder switch. The switches can be
 * turned only while the reminders as a whole are on; turning one reports the row, the new state
 * and the course id to the listener, which changes the row's bean once the server agrees.
 */
public class CourseRemindAdapter extends RecyclerView.Adapter<CourseRemindAdapter.RemindHolder> {

    public interface CourseRemindListener {
        void onRemindCheckedChanged(int position, boolean checked, String courseId);
    }

    private final Context context;
    private List<CourseRemindBean.CoursesBean> listData = new ArrayList<CourseRemindBean.CoursesBean>();
    private boolean remindOn;
    private CourseRemindListener listener;

    public CourseRemindAdapter(Context context) {
        this.context = context;
    }

    public void setRemindOn(boolean remindOn) {
        this.remindOn = remindOn;
    }

    public void setListData(List<CourseRemindBean.CoursesBean> listData) {
        this.listData = listData == null ? new ArrayList<CourseRemindBean.CoursesBean>() : listData;
        notifyDataSetChanged();
    }

    public List<CourseRemindBean.CoursesBean> getListData() {
        return listData;
    }

    public void setOnCheckedChangeListener(CourseRemindListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public RemindHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RemindHolder(LayoutInflater.from(context).inflate(R.layout.item_course_remind, parent, false));
    }

    @Override
    public void onBindViewHolder(final RemindHolder holder, int position) {
        final CourseRemindBean.CoursesBean course = listData.get(position);
        holder.name.setText(course.getName());
        // The box shows the bean's state; a tap asks the listener and the bean changes only when
        // the server has agreed.
        holder.remind.setOnClickListener(null);
        holder.remind.setChecked(course.isIs_reminded());
        holder.remind.setEnabled(remindOn);
        holder.remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = holder.remind.isChecked();
                holder.remind.setChecked(course.isIs_reminded());
                if (listener != null) {
                    listener.onRemindCheckedChanged(holder.getAdapterPosition(), checked, course.getCourse_id());
                }
            }
        });
    }

    static class RemindHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox remind;

        RemindHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_remind_course_name);
            remind = (CheckBox) itemView.findViewById(R.id.cb_remind_course);
        }
    }
}
