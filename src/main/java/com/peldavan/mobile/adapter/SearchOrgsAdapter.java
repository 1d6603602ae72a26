/*
 * Lists organisations found by a search, one row per organisation, with no footer row. Each row
 * shows a logo, name, motto and course count, and tapping it opens that organisation's course
 * list, passing its id and name. The list is set by reference and shown at its current size.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.gui.OrgCourseListActivity;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.net.bean.CollegesDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * getItemViewType always returns TYPE_ITEMVIEW, so every row uses the same layout and holder
 * views.
 */
public class SearchOrgsAdapter extends RecyclerView.Adapter<SearchOrgsAdapter.OrgItemHolder> {
    public static final int TYPE_ITEMVIEW = 4;//学校列表item
    private Context context;
    /**
     * Only stored by setOnItemClickListener; row taps are handled in onBindViewHolder.
     */
    private CollegesAdapter.OnItemClickListener itemClickListener;
    boolean refreshing = false;

    /**
     * Starts empty so getItemCount returns 0 before setOrgList; it must not be set to null, since
     * the count reads its size.
     */
    List<CollegesDataBean.OrgsBean> orgList = new ArrayList<>();

    public SearchOrgsAdapter(Context context) {
        this.context = context;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Only stored by setTotalCount; the row count comes from orgList alone.
     */
    private int totalCount =1000;//默认

    /**
     * Empties the held list in place, which is the same list object passed to setOrgList.
     */
    public void clearCourseList() {
        if (orgList != null && orgList.size() > 0) {
            orgList.clear();
        }
    }
    public void setTotalCount(int totalCount){
        this.totalCount=totalCount;
    }

    /**
     * Exactly one row per organisation, with no extra footer.
     */
    @Override
    public int getItemCount() {
        return orgList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEMVIEW;
    }

    public void setOrgList(List<CollegesDataBean.OrgsBean> orgList) {
        this.orgList = orgList;
    }

    public void setOnItemClickListener(CollegesAdapter.OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * Resets the logo to the default first, so a reused holder does not show the previous
     * organisation's image while the new one loads.
     */
    @Override
    public void onBindViewHolder(OrgItemHolder holder, int position) {
        //防止图片第一次错乱
        holder.logoImage.setImageResource(R.drawable.icon_org_normal);
        // A null cover_image keeps the default logo.
        final CollegesDataBean.OrgsBean org = orgList.get(position);
        // The logo URL is stored as the view's tag just before the check below, so the check
        // passes for any non-null URL.
        final String cover_image = org.getCover_image();
        holder.logoImage.setTag(cover_image);
        if (cover_image != null && cover_image.equals(holder.logoImage.getTag())) {
            ImageLoader.getInstance().displayImage(cover_image, holder.logoImage, ImageOptionsProvider.getInstance().getOrgLogoImageOptions());
        }
        // The motto fills the tips line.
        holder.orgNameText.setText(org.getName());
        holder.orgTipsText.setText(org.getSchool_motto());
        // The count is turned into text before being placed in the format.
        holder.courseCountText.setText(String.format("%s门课程",org.getCourse_count()+""));
        // Opens the organisation's course list with its id under "org_id" and its name under
        // "org_name".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, OrgCourseListActivity.class);
                intent.putExtra("org_id", org.getOrg_id());
                intent.putExtra("org_name", org.getName());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Inflates the organisation row layout for TYPE_ITEMVIEW, the only type this adapter produces.
     */
    @Override
    public OrgItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_ITEMVIEW) {
            view = LayoutInflater.from(context).inflate(R.layout.item_college_orgs, parent, false);
        }

        return new OrgItemHolder(view, viewType);
    }

    /**
     * Views are looked up only for TYPE_ITEMVIEW, which every row has.
     */
    class OrgItemHolder extends RecyclerView.ViewHolder {
        private ImageView logoImage;
        private TextView orgNameText;
        private TextView orgTipsText;
        private TextView extraText;
        private TextView courseCountText;

        public OrgItemHolder(View view, int viewType) {
            super(view);
            if (viewType == TYPE_ITEMVIEW) {
                logoImage = (ImageView) view.findViewById(R.id.icon_org_logo);
                orgNameText = (TextView) view.findViewById(R.id.text_org);
                orgTipsText = (TextView) view.findViewById(R.id.text_org_tips);
                courseCountText = (TextView) view.findViewById(R.id.text_course_count);
            }
        }
    }
}
