/*
 * Lists an organisation's courses followed by one footer row whose loading text shows until
 * totalCount is reached. Positions inside courseList are course rows; the last position is the
 * footer. Each course row shows cover, organisation, title, count and a line chosen by start
 * status, and tapping it opens the course introduction screen with the course id.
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
import com.peldavan.net.bean.CourseWithCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The two view types are 4 and 5, and onCreateViewHolder inflates a view only for these two.
 */
public class OrgCourseListAdapter extends RecyclerView.Adapter<OrgCourseListAdapter.CourseItemHolder> {
    public static final int TYPE_ITEMVIEW = 4;//课程列表item
    public static final int TYPE_LOADDING = 5;  //加载更多
    boolean refreshing = false;
    /**
     * Starts empty so getItemCount works before any data is set; getItemCount reads its size
     * directly, so setCourseList must not be given null.
     */
    List<CourseWithCategoryBean.CoursesBean> courseList = new ArrayList<>();
    /**
     * With this default, a footer at any position below 1000 keeps showing its loading text until
     * the real total is set.
     */
    private int totalCount = 1000;
    private Context context;
    public OrgCourseListAdapter(Context context) {
        this.context=context;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Clears the held list in place; since setCourseList keeps the caller's reference, the
     * caller's list is emptied too.
     */
    public void clearCourseList() {
        if (courseList != null && courseList.size() > 0) {
            courseList.clear();
        }
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Courses plus one footer: 20 courses give 21 rows, the last at position 20.
     */
    @Override
    public int getItemCount() {
        return courseList.size() + 1;
    }

    /**
     * Any position at or past the course count, including every position while courseList is null,
     * is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (courseList!=null&&position<courseList.size()){
            return TYPE_ITEMVIEW;
        }
        return TYPE_LOADDING;
    }

    /**
     * Keeps the given list itself, without a copy; the caller must notify the adapter afterwards.
     */
    public void setCourseList(List<CourseWithCategoryBean.CoursesBean> courseList) {
        this.courseList = courseList;
    }

    @Override
    public void onBindViewHolder(CourseItemHolder holder, int position) {
        final int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_LOADDING) {
            // Hides the loading text once the footer reaches totalCount. For example, with
            // totalCount 20, a footer at position 20 is hidden.
            holder.loadingText.setVisibility(position >= totalCount ? View.GONE : View.VISIBLE);
        } else {//item
            // The course is captured as final so the click handler opens the course shown at bind
            // time.
            final CourseWithCategoryBean.CoursesBean course = courseList.get(position);
            // ImageLoader loads the cover asynchronously into the reused ImageView.
            ImageLoader.getInstance().displayImage(course.getThumbnail(), holder.coverImage, ImageOptionsProvider.getInstance().getCourseImageOptions(true));
            holder.orgNameText.setText(course.getOrg_name());
            holder.courseNameText.setText(course.getTitle());
            holder.courseCountText.setText(course.getAccumulate_num());
            // "ing" shows how many lessons are out, using the serialized count, "post" and "pre"
            // show fixed texts, and any other status leaves the text from this holder's previous
            // binding.
            if ("ing".equals(course.getCourse_start_status())) {//已开课
                holder.updateCourseNumText.setText(String.format("更新至：%s课", course.getSerialized() + ""));
            } else if ("post".equals(course.getCourse_start_status())) {//已结束
                holder.updateCourseNumText.setText("已结课");
            }else if ("pre".equals(course.getCourse_start_status())) {//即将开课
                holder.updateCourseNumText.setText("即将开课");
            }
            // Opens the introduction screen with the course id in a Bundle under the key
            // "course_id".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, NCourseIntroduceActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("course_id", course.getCourse_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * A view type other than the two above would leave the view null.
     */
    @Override
    public CourseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_ITEMVIEW) {
            view = LayoutInflater.from(context).inflate(R.layout.item_courses_org, parent, false);
        } else if (viewType == TYPE_LOADDING) {
            view = LayoutInflater.from(context).inflate(R.layout.item_mycourse_loading, parent, false);
        }
        return new CourseItemHolder(view, viewType);
    }

    /**
     * Only the views of its own type are looked up; the rest stay null.
     */
    class CourseItemHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView courseNameText;
        private TextView orgNameText;
        private TextView courseCountText;
        private TextView updateCourseNumText;
        private TextView loadingText;

        public CourseItemHolder(View view, int viewType) {
            super(view);
            if (viewType == TYPE_ITEMVIEW) {
                coverImage = (ImageView) view.findViewById(R.id.iv_course);
                courseNameText = (TextView) view.findViewById(R.id.text_course_name);
                orgNameText = (TextView) view.findViewById(R.id.text_org_name);
                courseCountText = (TextView) view.findViewById(R.id.text_course_count);
                updateCourseNumText = (TextView) view.findViewById(R.id.tv_update_course_num);
            } else if (viewType == TYPE_LOADDING) {
                loadingText = (TextView) view.findViewById(R.id.loading);
            }
        }
    }
}
