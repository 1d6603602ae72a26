/*
 * Lists one staff member's courses, followed by a single loading footer row. Course rows show a
 * thumbnail, organisation name, title, an accumulated number and a status line chosen from the
 * course start status. Tapping a row opens NCourseIntroduceActivity with the course id. The caller
 * supplies the list through setCourseList and the total through setTotalCount, and that total
 * decides whether the footer stays visible.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.gui.NCourseIntroduceActivity;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.net.bean.StaffDetailCourseListBean;

import java.util.ArrayList;
import java.util.List;

public class StaffCourseListAdapter extends RecyclerView.Adapter<StaffCourseListAdapter.CourseViewHolder>{

    /**
     * Course rows use TYPE_ITEMVIEW; the one trailing footer uses TYPE_LOADDING.
     */
    public static final int TYPE_ITEMVIEW = 4;
    public static final int TYPE_LOADDING = 5;

    private Context context;
    boolean isRefreshing = false;
    List<StaffDetailCourseListBean.CoursesBean> courseList = new ArrayList<>();
    /**
     * Starts high so the footer stays visible until the real total is set.
     */
    private int totalCount = 1000;

    public StaffCourseListAdapter(Context context) {
        this.context = context;
    }

    public void setRefreshing(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
    }

    /**
     * Clears in place, so a list handed in through setCourseList is emptied for its owner too;
     * nothing is notified here.
     */
    public void clearCourseList() {
        if (courseList != null && courseList.size() > 0) {
            courseList.clear();
        }
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int getItemCount() {
        // The + 1 is the footer, so an empty list still shows one row; the list itself must not be
        // null here.
        return courseList.size()+1;
    }


    @Override
    public int getItemViewType(int position) {
        // Positions at or past the list size are the footer; with 3 courses, positions 0–2 are
        // courses and 3 is the footer.
        return (courseList != null && position < courseList.size()) ? TYPE_ITEMVIEW
                : TYPE_LOADDING;
    }

    /**
     * Keeps the caller's list by reference, without copying or notifying.
     */
    public void setCourseList(List<StaffDetailCourseListBean.CoursesBean> courseBeens) {
        this.courseList = courseBeens;
    }

    @Override
    public void onBindViewHolder(CourseViewHolder  holder, int position) {

        if (getItemViewType(position) == TYPE_LOADDING){
            // The footer sits at position courseList.size(), so it hides once that reaches
            // totalCount; example: 20 loaded of a total of 20 gives position 20 ≥ 20, hidden.
            holder.tvLoading.setVisibility(position >= totalCount ? View.GONE: View.VISIBLE);
        }
        else{
            final StaffDetailCourseListBean.CoursesBean course = courseList.get(position);
            ImageLoader.getInstance().displayImage(course.getThumbnail(), holder.ivCourse, ImageOptionsProvider.getInstance().getCourseImageOptions(true));
            holder.tvOrgName.setText(course.getOrg_name());
            holder.tvCourseName.setText(course.getTitle());
            holder.tvCourseCount.setText(course.getAccumulate_num());
            // Putting the literals first keeps a null status from throwing. "ing" shows the
            // serialized lesson count, "post" the finished text and "pre" the starting-soon text;
            // any other value sets no text.
            if ("ing".equals(course.getCourse_start_status())){
                // Concatenating with "" turns the serialized value into a string, whatever its
                // type.
                holder.tvUpdateCourseNum.setText(String.format("更新至：%s课","" + course.getSerialized()));
            }else if ("post".equals(course.getCourse_start_status())){
                holder.tvUpdateCourseNum.setText("已结课");
            }else if ("pre".equals(course.getCourse_start_status())){
                holder.tvUpdateCourseNum.setText("即将开课");
            }

            // The listener captures this bind's course, so a recycled row opens the course it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,NCourseIntroduceActivity.class);
                    Bundle bundle = new Bundle();
                    // Only the course id is passed, in a Bundle under the key course_id.
                    bundle.putString("course_id", course.getCourse_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The two branches cover both values getItemViewType returns, so view is never null.
        View view = null;
        if (viewType == TYPE_ITEMVIEW){
            view = LayoutInflater.from(context).inflate(R.layout.item_courses_org, parent, false);
        }
        else if (viewType == TYPE_LOADDING){
            view = LayoutInflater.from(context).inflate(R.layout.item_mycourse_loading, parent, false);
        }
        return new CourseViewHolder(view,viewType);
    }

    /**
     * Only the fields for the holder's view type are looked up; a footer holder has only
     * tvLoading.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivCourse;
        private TextView tvCourseName;
        private TextView tvOrgName;
        private TextView tvCourseCount;
        private TextView tvUpdateCourseNum;
        private TextView tvLoading;

        public CourseViewHolder(View itemView, int viewType) {
            super(itemView);
            if(viewType == TYPE_ITEMVIEW){
                ivCourse = (ImageView) itemView.findViewById(R.id.iv_course);
                tvCourseName = (TextView) itemView.findViewById(R.id.text_course_name);
                tvOrgName = (TextView) itemView.findViewById(R.id.text_org_name);
                tvCourseCount = (TextView) itemView.findViewById(R.id.text_course_count);
                tvUpdateCourseNum = (TextView) itemView.findViewById(R.id.tv_update_course_num);
            }else if(viewType == TYPE_LOADDING){
                tvLoading = (TextView) itemView.findViewById(R.id.loading);
            }
        }
    }
}
