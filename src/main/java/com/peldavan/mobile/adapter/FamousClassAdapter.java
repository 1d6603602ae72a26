/*
 * Shows a course section as a two-column grid: one title row followed by rows that each hold two
 * courses from the bean's result list. getItemCount, getItemViewType and onBindViewHolder each
 * repeat the same row arithmetic, one plus the list size halved and rounded up, so the three must
 * stay in step when any of them changes. onCreateViewHolder picks a layout by view type,
 * FamousClassViewHolder keeps the row's views, and CourseItemHolder wraps each course cell.
 * Tapping the title's more link or a course cell opens WebViewActivity through openWebPage.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.FamousClassBean;
import com.peldavan.mobile.gui.WebViewActivity;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.bean.XxuetangBean;

public class FamousClassAdapter extends RecyclerView.Adapter<FamousClassAdapter.FamousClassViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder to choose
     * the row layout.
     */
    public static final int TYPE_FAMOUS_CLASS_TITLE = 19;
    public static final int TYPE_FAMOUS_CLASS_CONTENT = 20;
    /**
     * Source of every row; a null bean, a null result list or an empty one gives zero rows.
     */
    private FamousClassBean famousClassBean;
    private Context context;

    public FamousClassAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the bean and makes no notify call, so the caller must notify the adapter for the
     * grid to redraw.
     */
    public void setFamousClassBean(FamousClassBean famousClassBean) {
        this.famousClassBean = famousClassBean;
    }


    @Override
    public int getItemCount() {
        int count = 0;
        if (null != famousClassBean && null != famousClassBean.getResultList() && famousClassBean.getResultList().size() > 0) {
            // One title row plus half the courses rounded up, so an odd count still gets a row for
            // its last course; e.g. 5 courses give 1 + ceil(2.5) = 4 rows.
            count = (int) (1 + Math.ceil(famousClassBean.getResultList().size() / 2.0));
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = 0;
        if (null != famousClassBean && null != famousClassBean.getResultList() && famousClassBean.getResultList().size() > 0) {
            // Position 0 is the title, later positions below the row count are course rows, and
            // any other position keeps type 0.
            if (1 > position) {
                itemViewType = TYPE_FAMOUS_CLASS_TITLE;
            } else if ((int) (1 + Math.ceil(famousClassBean.getResultList().size() / 2.0)) > position) {
                itemViewType = TYPE_FAMOUS_CLASS_CONTENT;
            }
        }
        return itemViewType;

    }

    @Override
    public void onBindViewHolder(FamousClassViewHolder holder, int position) {
        if (null != famousClassBean && null != famousClassBean.getResultList() && famousClassBean.getResultList().size() > 0) {
            if (1 > position) {
                holder.titleView.setText(famousClassBean.getStrTitle());
                // The more link is shown only when the bean has a more address, and a tap opens
                // that address with the section title.
                if (!TextUtils.isEmpty(famousClassBean.getStrMoreLocation())) {
                    holder.moreView.setVisibility(View.VISIBLE);
                    holder.moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWebPage(famousClassBean.getStrMoreLocation(), famousClassBean.getStrTitle());
                        }
                    });
                } else {
                    holder.moreView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(famousClassBean.getStrSubTitle())) {
                    holder.subTitleView.setVisibility(View.VISIBLE);
                    holder.subTitleView.setText(famousClassBean.getStrSubTitle());
                } else {
                    holder.subTitleView.setVisibility(View.GONE);
                }
            } else {
                int count = (int) (1 + Math.ceil(famousClassBean.getResultList().size() / 2.0));
                if (count > position) {
                    // count minus ceil(n/2) is always 1, so this reduces to (position - 1) * 2,
                    // the list index of the row's left course; e.g. with 5 courses position 3
                    // gives index 4, the last course.
                    int index = (position - count + (int) Math.ceil(famousClassBean.getResultList().size() / 2.0)) * 2;

                    final XxuetangBean.ResultBean item = famousClassBean.getResultList().get(index);
                    holder.leftCourse.bind(item);
                    holder.leftCourse.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWebPage(item.getStrLocation(), item.getStrCourseName());
                        }
                    });
                    // When the list length is odd, the last row has no right course; the right
                    // cell is then hidden.
                    if (index + 1 < famousClassBean.getResultList().size()) {
                        final XxuetangBean.ResultBean item1 = famousClassBean.getResultList().get(index + 1);
                        holder.rightCourse.root.setVisibility(View.VISIBLE);
                        holder.rightCourse.bind(item1);
                        holder.rightCourse.root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openWebPage(item1.getStrLocation(), item1.getStrCourseName());
                            }
                        });
                    } else {
                        holder.rightCourse.root.setVisibility(View.INVISIBLE);
                        // Clearing the listener stops a recycled holder from still opening the
                        // course it showed before.
                        holder.rightCourse.root.setOnClickListener(null);
                    }
                    // Only the last row, where the pair reaches the end of the list, gets 7.5dp of
                    // bottom padding; the else branch resets it because the same holder is reused
                    // for other rows.
                    if (index + 2 >= famousClassBean.getResultList().size()) {
                        holder.itemView.setPadding(Utils.dip2px(context, 5), 0, Utils.dip2px(context, 5), Utils.dip2px(context, 7.5f));
                    }else{
                        holder.itemView.setPadding(Utils.dip2px(context, 5), 0, Utils.dip2px(context, 5), 0);
                    }
                }
            }
        }

    }

    @Override
    public FamousClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        int layoutResId = 0;
        switch (viewType) {
            case TYPE_FAMOUS_CLASS_TITLE:
                layoutResId = R.layout.item_famous_class_title;
                break;
            case TYPE_FAMOUS_CLASS_CONTENT:
                layoutResId = R.layout.item_famous_class_home;
                break;
        }
        view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new FamousClassViewHolder(view, viewType);
    }

    /**
     * Holds one row's views; only the fields for its own view type are looked up, and the others
     * stay null.
     */
    class FamousClassViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        CourseItemHolder leftCourse;
        CourseItemHolder rightCourse;
        TextView titleView;
        TextView moreView;
        TextView subTitleView;

        public FamousClassViewHolder(View itemView, int viewType) {
            super(itemView);
            // Refers to the same view that super stores in ViewHolder.itemView.
            this.itemView = itemView;
            if (viewType == TYPE_FAMOUS_CLASS_TITLE) {
                moreView = (TextView) itemView.findViewById(R.id.tv_famous_class_more);
                titleView = (TextView) itemView.findViewById(R.id.tv_famous_class_title);
                subTitleView = (TextView) itemView.findViewById(R.id.tv_famous_class_sub_title);
            }

            if (viewType == TYPE_FAMOUS_CLASS_CONTENT) {
                leftCourse = new CourseItemHolder(itemView.findViewById(R.id.famous_class_left_course));
                rightCourse = new CourseItemHolder(itemView.findViewById(R.id.famous_class_right_course));
            }
        }
    }

    /**
     * Wraps one course cell: root takes the click listener and visibility changes, and coverView
     * shows the course cover.
     */
    class CourseItemHolder {
        View root;
        private ImageView coverView;

        public CourseItemHolder(View root) {
            this.root = root;
            this.coverView = (ImageView) root.findViewById(R.id.iv_item_img);
        }

        /**
         * Only the cover image is bound, loaded through the shared ImageLoader with the course
         * image options.
         */
        public void bind(XxuetangBean.ResultBean item) {
            ImageLoader.getInstance().displayImage(item.getStrImgUrl(), coverView, ImageOptionsProvider.getInstance().getCourseImageOptions());
        }
    }


    /**
     * Starts WebViewActivity with the address under "startpage" and the page title under "title",
     * both taken straight from the bean by each caller.
     */
    private void openWebPage(String pageUrl, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("startpage", pageUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
