/*
 * Flattens the self-paced recommend data into RecyclerView rows. Each category with at least one
 * course becomes a title row, then ceil(n/2) course rows of two cards each, then one divider row;
 * categories with no courses produce no rows. getItemCount, getItemViewType and onBindViewHolder
 * each walk courseList with the same counter arithmetic, so a change to one walk must be made in
 * all three. Clicks on a title's count text and on each card go to one OnItemClickListener, along
 * with a type code and the clicked object.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.bean.GetAllCoursesDataBean;
import com.peldavan.net.bean.GetSelfPacedCategoriesCoursesBean;
import com.peldavan.net.bean.GetSelfPacedRecommendBean;

import java.util.ArrayList;
import java.util.List;

public class SelfPacedHomeAdapter extends RecyclerView.Adapter<SelfPacedHomeAdapter.HomeViewHolder> {

    /**
     * These three values are the view types and also the type codes passed to the listener.
     */
    public static final int TYPE_COURSE = 0;//课程类型
    public static final int TYPE_DIVIDER = 1;//分割
    public static final int TYPE_TITLE = 2;//课程分类名称/数量

    private Context context;
    private List<GetSelfPacedCategoriesCoursesBean> courseList;
    private GetSelfPacedRecommendBean recommendData;// 自主学习课程首页推荐数据
    private OnItemClickListener onItemClickListener;

    /**
     * Starts with an empty list so getItemCount returns 0 before any data arrives.
     */
    public SelfPacedHomeAdapter(Context context) {
        this.context = context;
        courseList = new ArrayList<>();
        recommendData = new GetSelfPacedRecommendBean();
    }

    /**
     * data must not be null, and the list it returns must not be null either, because every count
     * and lookup iterates it; nothing is notified here.
     */
    public void setCourseData(GetSelfPacedRecommendBean data) {
        this.recommendData = data;
        this.courseList = data.getListRecommendCourses();
    }

    public List<GetSelfPacedCategoriesCoursesBean> getCourseList() {
        return courseList;
    }

    public GetSelfPacedRecommendBean getSelfPacedData(){
        return recommendData;
    }

    @Override
    public int getItemCount() {
        // For example, categories with 3, 0 and 2 courses give (2 + 2) + 0 + (1 + 2) = 7 rows.
        int count = 0;//每行两个课程，所以需要做计算
        for (GetSelfPacedCategoriesCoursesBean bean : courseList) {
            if (bean.getListCourses().size() != 0) {
                //Math.ceil(3 / 2)取值为2。
                count += Math.ceil(bean.getListCourses().size() / 2.0);
                // Adds one row for the category's title and one for its divider.
                count += 2;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // tmpPosition is the first row after the rows counted so far. With 3, 0 and 2 courses,
        // position 0 is a title, 1–2 are courses, 3 is a divider, 4 is a title, 5 is a course and
        // 6 is a divider.
        int tmpPosition = 0;

        for (GetSelfPacedCategoriesCoursesBean bean : courseList) {

            if (bean.getListCourses().size() == 0) {
                continue;
            }

            tmpPosition += 1;
            if (tmpPosition > position) {
                return TYPE_TITLE;
            }

            tmpPosition += (int) Math.ceil(bean.getListCourses().size() / 2.0);

            if (tmpPosition > position) {
                return TYPE_COURSE;
            }

            tmpPosition += 1;

            if (tmpPosition > position) {
                return TYPE_DIVIDER;
            }
        }

        // Reached only for positions past the last row counted.
        return TYPE_DIVIDER;
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        int tmpPosition = 0;
        //记录第几个分类，主要用于header的类型icon显示
        int categoryIndex = -1;
        // categoryIndex also counts the empty categories that are skipped, so the header colour
        // and the reported index follow each category's place in the full list.
        for (final GetSelfPacedCategoriesCoursesBean bean : courseList) {
            categoryIndex++;
            if (bean.getListCourses().size() == 0) {
                continue;
            }
            tmpPosition += 1;
            if (tmpPosition > position) {//header
                holder.tvCategory.setText(bean.getStrName());

                holder.tvNumber.setText(String.format(context.getString(R.string.text_course_number), bean.getIntTotal()));
                // Index 0 gives purple, 1 yellow, 2 blue, 3 purple again.
                holder.ivCategory.setImageResource(getHeaderIcon(categoryIndex));

                // Copied into a final local so the anonymous listener can capture this category's
                // index.
                final int index = categoryIndex;
                holder.tvNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(index, bean.getIntID(), TYPE_TITLE, bean);
                        }
                    }
                });
                // Stop here, so the course and divider arithmetic below is not applied to this
                // row.
                break;
            }

            tmpPosition += (int) Math.ceil(bean.getListCourses().size() / 2.0);
            if (tmpPosition > position) {//course
                //position - tmpPosition + (int) Math.ceil(bean.getListCourses().size() / 2.0)计算出来的是本类中的第几个，而不是分类列表里的。所以乘以2为了得到实际index
                final int courseIndex = (position - tmpPosition + (int) Math.ceil(bean.getListCourses().size() / 2.0)) * 2;

                final GetAllCoursesDataBean course = bean.getListCourses().get(courseIndex);
                holder.leftCourse.bindCourse(course);

                holder.leftCourse.courseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(courseIndex, bean.getIntID(), TYPE_COURSE, course);
                        }
                    }
                });

                // Only the last row of an odd-sized category lacks a right course. For 5 courses,
                // the row starting at index 4 makes the right card INVISIBLE, which still keeps
                // its space in the layout.
                if (bean.getListCourses().size() > courseIndex + 1) {
                    final GetAllCoursesDataBean rightCourseBean = bean.getListCourses().get(courseIndex + 1);
                    holder.rightCourse.bindCourse(rightCourseBean);
                    // The visibility must be reset because the holder may have been hidden when
                    // it was last used.
                    holder.rightCourse.setVisibility(View.VISIBLE);

                    holder.rightCourse.courseLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(courseIndex + 1, bean.getIntID(), TYPE_COURSE, rightCourseBean);
                            }
                        }
                    });
                } else {
                    //最后一个没补的情况，不显示
                    holder.rightCourse.setVisibility(View.INVISIBLE);
                }



                // Marks the category's last row: with 5 courses, index 4 gives 6 ≥ 5. That row
                // gets 7.5dp of bottom padding, and the else branch resets it because holders are
                // recycled.
                if (courseIndex + 2 >= bean.getListCourses().size()) {//该类的最后一项
                    holder.itemView.setPadding(
                            Utils.dip2px(context, 5), 0,
                            Utils.dip2px(context, 5), Utils.dip2px(context, 7.5f));
                } else {
                    holder.itemView.setPadding(
                            Utils.dip2px(context, 5), 0,
                            Utils.dip2px(context, 5), 0);
                }
                break;
            }
            tmpPosition += 1;
            // Divider rows have nothing to bind.
            if (tmpPosition > position) {//divider
                break;
            }
        }
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // lay stays 0 only for types getItemViewType never returns.
        int lay = 0;
        switch (viewType) {
            case TYPE_COURSE:
                lay = R.layout.item_selfpaced_home;
                break;
            case TYPE_DIVIDER:
                lay = R.layout.item_selfpaced_divider;
                break;
            case TYPE_TITLE:
                lay = R.layout.item_courses_header_category;
                break;
            default:
                break;
        }

        View view = LayoutInflater.from(context).inflate(lay, parent, false);
        return new HomeViewHolder(view, viewType);
    }

    /**
     * Only the fields for the holder's own view type are looked up; the others stay null, so
     * binding may only touch the fields that match the row's type.
     */
    class HomeViewHolder extends RecyclerView.ViewHolder {

        CourseCardView leftCourse;
        CourseCardView rightCourse;

        TextView tvCategory;
        TextView tvNumber;
        ImageView ivCategory;

        public HomeViewHolder(View itemView, int viewType) {
            super(itemView);

            if (viewType == TYPE_COURSE) {
                // Each card is wrapped in a CourseCardView, which gives bindCourse, courseLayout
                // and setVisibility used when binding.
                leftCourse = new CourseCardView(itemView.findViewById(R.id.left_course));
                rightCourse = new CourseCardView(itemView.findViewById(R.id.right_course));
            }
            if (viewType == TYPE_TITLE) {
                tvCategory = (TextView) itemView.findViewById(R.id.text_category);
                tvNumber = (TextView) itemView.findViewById(R.id.text_number);
                ivCategory = (ImageView) itemView.findViewById(R.id.icon_category);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * index means the category's place in the full list for TYPE_TITLE, and the course's place
     * within its category for TYPE_COURSE.
     */
    public interface OnItemClickListener {
        void onItemClick(int index, int categoryID, int type, Object object);
    }

    /**
     * Cycles through three colours by index mod 3; categoryIndex is never negative here, so the
     * default branch is not reached.
     */
    private int getHeaderIcon(int categoryIndex) {
        int icon;
        switch (categoryIndex % 3) {
            case 1:
                icon = R.drawable.ic_header_yellow;
                break;
            case 2:
                icon = R.drawable.ic_header_blue;
                break;
            case 0:
                icon = R.drawable.ic_header_purple;
                break;
            default:
                icon = R.drawable.ic_header_purple;
                break;
        }
        return icon;
    }

}
