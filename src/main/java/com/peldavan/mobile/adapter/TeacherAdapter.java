/*
 * Shows the course's teachers as item_course_intro_teacher rows with avatar, name, and a position
 * and company line. The host passes the list with setData, which does not rebind, so it notifies
 * the adapter itself. Each bind also decides from the position whether the row's divider shows.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableTeacher;
import com.peldavan.mobile.util.ImageOptionsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The course's teachers on the course introduction, side by side: avatar, name, position and
 * school (item_course_intro_teacher, as the older introduction shows them).
 */
public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.TeacherHolder> {

    private final Context context;
    /**
     * Starts empty so getItemCount returns 0 before setData is called.
     */
    private List<TableTeacher> teachers = new ArrayList<TableTeacher>();

    public TeacherAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TableTeacher> teachers) {
        // A null list becomes empty; the list given is stored as is.
        this.teachers = teachers == null ? new ArrayList<TableTeacher>() : teachers;
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    @Override
    public TeacherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherHolder(LayoutInflater.from(context).inflate(R.layout.item_course_intro_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(TeacherHolder holder, int position) {
        TableTeacher teacher = teachers.get(position);
        holder.name.setText(teacher.getStrName());
        // Position and company share one line, separated by a space.
        holder.org.setText(teacher.getStrPosition() + " " + teacher.getStrCompany());
        // The divider is hidden only under the last teacher: with 3 teachers, position 2 hides it.
        holder.line.setVisibility(position == teachers.size() - 1 ? View.GONE : View.VISIBLE);
        // The avatar loads with the general display options.
        ImageLoader.getInstance().displayImage(teacher.getStrAvatar(), holder.icon,
                ImageOptionsProvider.getInstance().getDisplayOptions());
    }

    static class TeacherHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView org;
        final View line;

        TeacherHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_item_course_intro_teacher_icon);
            name = (TextView) itemView.findViewById(R.id.text_item_course_intro_teacher_name);
            org = (TextView) itemView.findViewById(R.id.text_item_course_intro_teacher_org);
            line = itemView.findViewById(R.id.view_item_course_intro_teacher_line);
        }
    }
}
