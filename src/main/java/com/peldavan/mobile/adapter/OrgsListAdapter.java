/*
 * Lists organisations as item_college_orgs rows, each with logo, name, motto and course count. The
 * host sets the list and, optionally, a CollegesAdapter.OnItemClickListener. A tap first reports
 * the organisation's id, position and bean to that listener and then starts OrgCourseListActivity
 * with the organisation's id and name, so the course list opens whether or not a listener is set.
 */
package com.peldavan.mobile.adapter;

import android.app.Activity;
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
 * The colleges section of CollegesAdapter: one row per organisation. A row tells the listener,
 * when one is set, and opens the organisation's course list.
 */
public class OrgsListAdapter extends RecyclerView.Adapter<OrgsListAdapter.OrgHolder> {

    private final Activity activity;
    /**
     * Empty until setOrgs; setOrgs stores the given list as is and does not notify, so the caller
     * refreshes the view afterwards.
     */
    private List<CollegesDataBean.OrgsBean> orgs = new ArrayList<>();
    private CollegesAdapter.OnItemClickListener listener;

    public OrgsListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOrgs(List<CollegesDataBean.OrgsBean> orgs) {
        this.orgs = orgs;
    }

    public void setOnItemClickListener(CollegesAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return orgs.size();
    }

    @Override
    public OrgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrgHolder(LayoutInflater.from(activity).inflate(R.layout.item_college_orgs, parent, false));
    }

    @Override
    public void onBindViewHolder(OrgHolder holder, final int position) {
        final CollegesDataBean.OrgsBean org = orgs.get(position);
        // The default icon is set first so a reused row shows it, not the previous organisation's
        // logo, while ImageLoader fetches the new one.
        holder.logo.setImageResource(R.drawable.icon_org_normal);
        ImageLoader.getInstance().displayImage(org.getCover_image(), holder.logo,
                ImageOptionsProvider.getInstance().getOrgLogoImageOptions());
        holder.name.setText(org.getName());
        holder.motto.setText(org.getSchool_motto());
        // The count is joined to an empty string so any numeric type formats; a count of 12
        // becomes "12门课程".
        holder.count.setText(String.format("%s门课程", org.getCourse_count() + ""));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the value captured at bind time, not re-read when the tap
                    // happens.
                    listener.onItemClick(org.getOrg_id(), position, org);
                }
                Intent intent = new Intent(activity, OrgCourseListActivity.class);
                // OrgCourseListActivity receives the organisation through the extras org_id and
                // org_name.
                intent.putExtra("org_id", org.getOrg_id());
                intent.putExtra("org_name", org.getName());
                activity.startActivity(intent);
            }
        });
    }

    static class OrgHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;
        final TextView motto;
        final TextView count;

        OrgHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.icon_org_logo);
            name = (TextView) itemView.findViewById(R.id.text_org);
            motto = (TextView) itemView.findViewById(R.id.text_org_tips);
            count = (TextView) itemView.findViewById(R.id.text_course_count);
        }
    }
}
