/*
 * Lists teachers as item_college_staff_search rows, each with avatar, name, a company and position
 * line, and an about text. The host sets the list and, optionally, a
 * CollegesAdapter.OnItemClickListener. A tap first reports the teacher's id, position and bean to
 * that listener and then starts StaffCourseListActivity with the whole bean, so the teacher's page
 * opens whether or not a listener is set.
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
import com.peldavan.mobile.gui.StaffCourseListActivity;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.net.bean.StaffDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The teachers section of CollegesAdapter: one row per teacher. A row tells the listener, when
 * one is set, and opens the teacher's page.
 */
public class StaffsListAdapter extends RecyclerView.Adapter<StaffsListAdapter.StaffHolder> {

    private final Activity activity;
    /**
     * Empty until setStaffs; setStaffs stores the given list as is and does not notify, so the
     * caller refreshes the view afterwards.
     */
    private List<StaffDataBean.StaffsBean> staffs = new ArrayList<>();
    private CollegesAdapter.OnItemClickListener listener;

    public StaffsListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setStaffs(List<StaffDataBean.StaffsBean> staffs) {
        this.staffs = staffs;
    }

    public void setOnItemClickListener(CollegesAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return staffs.size();
    }

    @Override
    public StaffHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StaffHolder(LayoutInflater.from(activity).inflate(R.layout.item_college_staff_search, parent, false));
    }

    @Override
    public void onBindViewHolder(StaffHolder holder, final int position) {
        final StaffDataBean.StaffsBean staff = staffs.get(position);
        // The default avatar is set first so a reused row shows it, not the previous teacher's
        // picture, while ImageLoader fetches the new one.
        holder.avatar.setImageResource(R.drawable.ic_default_user);
        ImageLoader.getInstance().displayImage(staff.getAvatar(), holder.avatar,
                ImageOptionsProvider.getInstance().getAvatarOptions());
        holder.name.setText(staff.getName());
        // A null company or position becomes an empty string; with no company and position
        // "Lecturer" the text is " Lecturer", leading space kept.
        holder.title.setText((staff.getCompany() != null ? staff.getCompany() : "") + " "
                + (staff.getPosition() != null ? staff.getPosition() : ""));
        holder.desc.setText(staff.getAbout());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the value captured at bind time, not re-read when the tap
                    // happens.
                    listener.onItemClick(staff.getStaff_id(), position, staff);
                }
                Intent intent = new Intent(activity, StaffCourseListActivity.class);
                // The whole bean travels in the extra staff_bean, which compiles only because
                // StaffsBean is Serializable or Parcelable.
                intent.putExtra("staff_bean", staff);
                activity.startActivity(intent);
            }
        });
    }

    static class StaffHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView title;
        final TextView desc;

        StaffHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.icon_staff_head);
            name = (TextView) itemView.findViewById(R.id.text_org_name_staff);
            title = (TextView) itemView.findViewById(R.id.text_staff_title);
            desc = (TextView) itemView.findViewById(R.id.text_staff_desc);
        }
    }
}
