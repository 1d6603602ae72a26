/*
 * Lists followed organizations, one row per org showing its logo, name, motto and course count.
 * The list is replaced by setOrgList or emptied by clearCourseList, neither of which notifies the
 * adapter, and each bound row opens OrgCourseListActivity for its org when tapped.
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
import com.peldavan.net.bean.FocusOrgsDataBean;

import java.util.ArrayList;
import java.util.List;

public class FocusOrgsAdapter extends RecyclerView.Adapter<FocusOrgsAdapter.OrgViewHolder> {

    public static final int TYPE_ITEMVIEW = 4;
    public static final int TYPE_LOADDING = 5;
    boolean refreshing = false;
    /**
     * Starts as an empty list so getItemCount returns 0 before any data arrives.
     */
    List<FocusOrgsDataBean.OrgsBean> orgs = new ArrayList<>();
    private Context context;
    private CollegesAdapter.OnItemClickListener itemClickListener;

    public FocusOrgsAdapter(Context context) {
        this.context = context;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Empties the stored list in place; since setOrgList keeps the caller's reference without
     * copying, the caller's own list is emptied as well.
     */
    public void clearCourseList() {
        if (orgs != null && orgs.size() > 0) {
            orgs.clear();
        }
    }

    @Override
    public int getItemCount() {
        return orgs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A non-null list gives TYPE_ITEMVIEW for every position.
        return (orgs != null) ? TYPE_ITEMVIEW : TYPE_LOADDING;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes made by the caller show up
     * once the adapter is notified.
     */
    public void setOrgList(List<FocusOrgsDataBean.OrgsBean> orgList) {
        this.orgs = orgList;
    }

    public void setOnItemClickListener(CollegesAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(OrgViewHolder holder, final int position) {
        // position indexes the list directly because there is no header or footer row.
        final FocusOrgsDataBean.OrgsBean org = orgs.get(position);
        ImageLoader.getInstance().displayImage(org.getCover_image(), holder.logoView, ImageOptionsProvider.getInstance().getOrgLogoImageOptions());
        holder.nameView.setText(org.getName());
        holder.mottoView.setText(org.getSchool_motto());
        // The count is joined with an empty string to make the String that the %s slot of the
        // format takes.
        holder.countView.setText(String.format("%s门课程",org.getCourse_count()+""));

        // org is captured as final, so the tap opens the org bound to this row; the listener is
        // replaced on each bind, so a reused holder never keeps an older org.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,OrgCourseListActivity.class);
                // The org's id and name go to OrgCourseListActivity as the "org_id" and "org_name"
                // extras.
                intent.putExtra("org_id", org.getOrg_id());
                intent.putExtra("org_name", org.getName());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Picks the org row layout or the loading layout by view type.
     */
    @Override
    public OrgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_ITEMVIEW) {
            view = LayoutInflater.from(context).inflate(R.layout.item_college_orgs, parent, false);
        } else if (viewType == TYPE_LOADDING) {
            view = LayoutInflater.from(context).inflate(R.layout.item_mycourse_loading, parent, false);
        }
        return new OrgViewHolder(view, viewType);
    }

    class OrgViewHolder extends RecyclerView.ViewHolder {
        private TextView loadingView;
        private ImageView logoView;
        private TextView nameView;
        private TextView mottoView;
        private TextView countView;

        /**
         * Looks up only the views of its own layout, leaving the fields of the other type null.
         */
        public OrgViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_ITEMVIEW) {
                logoView = (ImageView) itemView.findViewById(R.id.icon_org_logo);
                nameView = (TextView) itemView.findViewById(R.id.text_org);
                mottoView = (TextView) itemView.findViewById(R.id.text_org_tips);
                countView = (TextView) itemView.findViewById(R.id.text_course_count);
            } else if (viewType == TYPE_LOADDING) {
                loadingView = (TextView) itemView.findViewById(R.id.loading);
            }
        }
    }

}
