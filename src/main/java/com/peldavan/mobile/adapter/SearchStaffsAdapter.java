/*
 * Shows staff search results as a RecyclerView list. Each row shows an avatar, a name, an about
 * text and a company-plus-position line. Tapping a row opens StaffCourseListActivity with that
 * row's staff bean as an extra. setStaffList swaps in the caller's list by reference, and
 * clearCourseList empties it in place; neither one notifies the adapter, so the caller has to do
 * that. Every row uses the same single view type.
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
import com.peldavan.net.bean.StaffDataBean;

import java.util.ArrayList;
import java.util.List;

import xtcore.utils.LogUtil;

public class SearchStaffsAdapter extends RecyclerView.Adapter<SearchStaffsAdapter.StaffViewHolder> {

    /**
     * The only value getItemViewType returns, and the only type onCreateViewHolder inflates a
     * layout for.
     */
    public static final int TYPE_ITEMVIEW = 4;

    private Context context;
    boolean isRefreshing = false;
    List<StaffDataBean.StaffsBean> staffList = new ArrayList<>();
    private CollegesAdapter.OnItemClickListener onItemClickListener;
    private int totalCount = 1000;

    public SearchStaffsAdapter(Context context) {
        this.context = context;
    }

    public void setRefreshing(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
    }

    /**
     * Empties the list in place, so a list handed in through setStaffList is emptied for its owner
     * too; nothing is notified here.
     */
    public void clearCourseList() {
        if (staffList != null && staffList.size() > 0) {
            staffList.clear();
        }
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int getItemCount() {
        // The list must not be null here, because its size is read without a check.
        return staffList.size();
    }


    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEMVIEW;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up in the
     * adapter.
     */
    public void setStaffList(List<StaffDataBean.StaffsBean> staffBeenList) {
        this.staffList = staffBeenList;
    }

    public void setOnItemClickListener(CollegesAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(StaffViewHolder holder, int position) {
        // Put back the default avatar first, because a recycled holder may still show the previous
        // staff's image, and a null avatar URL loads nothing over it.
        holder.ivStaff.setImageResource(R.drawable.ic_default_user);
        final StaffDataBean.StaffsBean staff = staffList.get(position);

        String imageurl = staff.getAvatar();
        // The tag is set to the same URL just before it is compared, so the check below always
        // passes for a non-null avatar; a null avatar keeps the default image.
        holder.ivStaff.setTag(imageurl);
        LogUtil.d2("ivStaff.getTag():" + holder.ivStaff.getTag());

        if (imageurl != null && imageurl.equals(holder.ivStaff.getTag())) {
            ImageLoader.getInstance().displayImage(imageurl, holder.ivStaff, ImageOptionsProvider.getInstance().getAvatarOptions());
        }

        holder.tvOrgName.setText(staff.getName());
        holder.tvDesc.setText(staff.getAbout());
        // A null company or position becomes an empty string; for example, company "A" with no
        // position gives "A " with a trailing space.
        holder.tvTitle.setText((staff.getCompany() != null ? staff.getCompany() : "") + " "
                + (staff.getPosition() != null ? staff.getPosition() : ""));


        // The listener captures this bind's staff, and each bind replaces it, so a recycled row
        // opens the staff it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StaffCourseListActivity.class);
                // This overload takes the bean as a Serializable or Parcelable extra, so
                // StaffsBean must be one of them for this line to compile.
                intent.putExtra("staff_bean", staff);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public StaffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view would stay null for any other type, but getItemViewType only ever returns
        // TYPE_ITEMVIEW, so the layout is always inflated.
        View view = null;
        if (viewType == TYPE_ITEMVIEW){
            view = LayoutInflater.from(context).inflate(R.layout.item_college_staff_search,parent,false);
        }
        return new StaffViewHolder(view,viewType);
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not repeat
     * findViewById.
     */
    class StaffViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivStaff;
        private TextView tvTitle;
        private TextView tvOrgName;
        private TextView tvExtra;
        private TextView tvDesc;

        public StaffViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_ITEMVIEW){
                ivStaff = (ImageView) itemView.findViewById(R.id.icon_staff_head);
                tvTitle = (TextView)itemView.findViewById(R.id.text_staff_title);
                tvOrgName = (TextView) itemView.findViewById(R.id.text_org_name_staff);
                tvDesc = (TextView) itemView.findViewById(R.id.text_staff_desc);
            }
        }
    }
}
