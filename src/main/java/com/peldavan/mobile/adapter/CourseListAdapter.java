package com.peldavan.mobile.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.net.bean.GetAllCoursesDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of courses, one row each: thumbnail, name, organisation and the number enrolled. The
 * search and category screens hand it their list of stored courses and show it in a ListView (they
 * change the list and call notifyDataSetChanged); the self-paced screen shows it in a RecyclerView,
 * sets the courses with setData (stored courses, or courses as the server lists them) and hears a
 * tap on a row through its OnItemClickListener. So it is a RecyclerView adapter that is also a
 * ListView's adapter, and notifyDataSetChanged reaches the observers of both.
 */
public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ViewHolder> implements ListAdapter {

    private final Context context;
    private List<?> courses;
    private OnItemClickListener onItemClickListener;
    private final Map<DataSetObserver, RecyclerView.AdapterDataObserver> listObservers =
            new HashMap<DataSetObserver, RecyclerView.AdapterDataObserver>();

    public CourseListAdapter(Context context) {
        this(context, new ArrayList<TableCourse>());
    }

    public CourseListAdapter(Context context, List<TableCourse> courses) {
        this.context = context;
        this.courses = courses;
    }

    /** The courses to show, TableCourse or GetAllCoursesDataBean items; null shows none. */
    public void setData(List<?> courses) {
        this.courses = courses == null ? new ArrayList<Object>() : courses;
    }

    public List<?> getData() {
        return courses;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // ---------------------------------------------------------------- RecyclerView

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        bind(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                if (onItemClickListener != null && at != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, at, courses.get(at));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    // ---------------------------------------------------------------- ListView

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
            holder = onCreateViewHolder(parent, 0);
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bind(holder, position);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return courses.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /** A ListView hears notifyDataSetChanged through an observer of the RecyclerView kind. */
    @Override
    public void registerDataSetObserver(final DataSetObserver observer) {
        RecyclerView.AdapterDataObserver forward = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                observer.onChanged();
            }
        };
        listObservers.put(observer, forward);
        registerAdapterDataObserver(forward);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        RecyclerView.AdapterDataObserver forward = listObservers.remove(observer);
        if (forward != null) {
            unregisterAdapterDataObserver(forward);
        }
    }

    // ---------------------------------------------------------------- a row

    private void bind(ViewHolder holder, int position) {
        Object item = courses.get(position);
        String thumbnail;
        String name;
        String org;
        int enrollments;
        if (item instanceof GetAllCoursesDataBean) {
            GetAllCoursesDataBean course = (GetAllCoursesDataBean) item;
            thumbnail = course.getStrThumbnail();
            name = course.getStrName();
            org = course.getStrOrgName();
            enrollments = course.getIntEnrollments();
        } else {
            TableCourse course = (TableCourse) item;
            thumbnail = course.getThumbnail();
            name = course.getCourseName();
            org = course.getOrgName();
            enrollments = course.getEnrollNum();
        }
        ImageLoader.getInstance().displayImage(thumbnail, holder.thumbnail,
                ImageOptionsProvider.getInstance().getCourseImageOptions());
        holder.name.setText(name);
        holder.org.setText(org);
        holder.enrollments.setText(context.getString(R.string.text_course_list_enrollments, enrollments));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView name;
        TextView org;
        TextView enrollments;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_course_list_thumbnail);
            name = (TextView) itemView.findViewById(R.id.text_course_list_name);
            org = (TextView) itemView.findViewById(R.id.text_course_list_org);
            enrollments = (TextView) itemView.findViewById(R.id.text_course_list_enrollments);
        }
    }

    /** A tap on a row: the row's view, its position and its course (as setData gave it). */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object course);
    }
}
