package com.peldavan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.util.ImageOptionsProvider;

import java.util.List;

/**
 * A list of courses, one row each: thumbnail, name, organisation and the number enrolled. It shows
 * the caller's list itself, so the caller changes the list and calls notifyDataSetChanged.
 */
public class CourseListAdapter extends BaseAdapter {

    private final Context context;
    private final List<TableCourse> courses;

    public CourseListAdapter(Context context, List<TableCourse> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_list, parent, false);
            holder = new ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.img_course_list_thumbnail);
            holder.name = (TextView) convertView.findViewById(R.id.text_course_list_name);
            holder.org = (TextView) convertView.findViewById(R.id.text_course_list_org);
            holder.enrollments = (TextView) convertView.findViewById(R.id.text_course_list_enrollments);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TableCourse course = courses.get(position);
        ImageLoader.getInstance().displayImage(course.getThumbnail(), holder.thumbnail,
                ImageOptionsProvider.getInstance().getCourseImageOptions());
        holder.name.setText(course.getCourseName());
        holder.org.setText(course.getOrgName());
        holder.enrollments.setText(context.getString(R.string.text_course_list_enrollments, course.getEnrollNum()));
        return convertView;
    }

    static class ViewHolder {
        ImageView thumbnail;
        TextView name;
        TextView org;
        TextView enrollments;
    }
}
