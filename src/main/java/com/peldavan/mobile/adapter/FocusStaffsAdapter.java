/*
 * Lists followed staff members, one row per person with avatar, name, about text and a line
 * joining company and position. Data comes in through setStaffList and is emptied by
 * clearCourseList, neither of which notifies the adapter. Tapping a row copies the entry into a
 * StaffDataBean.StaffsBean and opens StaffCourseListActivity with it.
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
import com.peldavan.mobile.gui.StaffCourseListActivity;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.net.bean.FocusStaffsDataBean;
import com.peldavan.net.bean.StaffDataBean;

import java.util.ArrayList;
import java.util.List;

public class FocusStaffsAdapter extends RecyclerView.Adapter<FocusStaffsAdapter.StaffViewHolder> {

    public static final int TYPE_ITEMVIEW = 4;
    public static final int TYPE_LOADDING = 5;
    boolean refreshing = false;
    /**
     * Starts as an empty list so getItemCount returns 0 before any data arrives.
     */
    List<FocusStaffsDataBean.StaffsBean> staffs = new ArrayList<>();
    private Context context;
    private CollegesAdapter.OnItemClickListener itemClickListener;

    public FocusStaffsAdapter(Context context) {
        this.context = context;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Empties the stored list in place; since setStaffList keeps the caller's reference without
     * copying, the caller's own list is emptied as well.
     */
    public void clearCourseList() {
        if (staffs != null && staffs.size() > 0) {
            staffs.clear();
        }
    }

    @Override
    public int getItemCount() {
        return staffs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A non-null list gives TYPE_ITEMVIEW for every position.
        return (staffs != null) ? TYPE_ITEMVIEW : TYPE_LOADDING;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes made by the caller show up
     * once the adapter is notified.
     */
    public void setStaffList(List<FocusStaffsDataBean.StaffsBean> staffs) {
        this.staffs = staffs;
    }

    public void setOnItemClickListener(CollegesAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(StaffViewHolder holder, int position) {
        // position indexes the list directly because there is no header or footer row.
        final FocusStaffsDataBean.StaffsBean staff = staffs.get(position);

        // The avatar is loaded through the shared ImageLoader with the avatar image options.
        ImageLoader.getInstance().displayImage(staff.getAvatar(), holder.avatarView, ImageOptionsProvider.getInstance().getAvatarOptions());
        holder.nameView.setText(staff.getName());
        holder.descView.setText(staff.getAbout());
        // A null company or position is shown as empty text rather than the text "null".
        holder.titleView.setText((staff.getCompany() != null ? staff.getCompany() : "") + " "
                + (staff.getPosition() != null ? staff.getPosition() : ""));

        // staff is captured as final, so the tap opens the person bound to this row; the listener
        // is replaced on each bind, so a reused holder never keeps an older person.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StaffCourseListActivity.class);
                // The activity is handed a StaffDataBean.StaffsBean, so the eight shown fields of
                // this entry are copied across one by one; any field of the entry not copied here
                // does not reach the activity.
                StaffDataBean.StaffsBean bean = new StaffDataBean.StaffsBean();
                bean.setAbout(staff.getAbout());
                bean.setAvatar(staff.getAvatar());
                bean.setCompany(staff.getCompany());
                bean.setDepartment(staff.getDepartment());
                bean.setName(staff.getName());
                bean.setOrg(staff.getOrg());
                bean.setPosition(staff.getPosition());
                bean.setStaff_id(staff.getStaff_id());
                // The bean is passed under the "staff_bean" key; putExtra with an object needs it
                // to be Serializable or Parcelable.
                intent.putExtra("staff_bean", bean);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public StaffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_ITEMVIEW) {
            view = LayoutInflater.from(context).inflate(R.layout.item_college_staff_search, parent, false);
        } else if (viewType == TYPE_LOADDING) {
            view = LayoutInflater.from(context).inflate(R.layout.item_mycourse_loading, parent, false);
        }
        return new StaffViewHolder(view, viewType);
    }

    class StaffViewHolder extends RecyclerView.ViewHolder {
        private TextView loadingView;
        private ImageView avatarView;
        private TextView titleView;
        private TextView nameView;
        private TextView descView;

        /**
         * Looks up only the views of its own layout, leaving the fields of the other type null.
         */
        public StaffViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_ITEMVIEW) {
                avatarView = (ImageView) itemView.findViewById(R.id.icon_staff_head);
                titleView = (TextView) itemView.findViewById(R.id.text_staff_title);
                nameView = (TextView) itemView.findViewById(R.id.text_org_name_staff);
                descView = (TextView) itemView.findViewById(R.id.text_staff_desc);
            } else if (viewType == TYPE_LOADDING) {
                loadingView = (TextView) itemView.findViewById(R.id.loading);
            }
        }
    }

}
