/*
 * Builds a section list of at most four rows from two data sets: an organisation section and a
 * staff section, each made of a header row followed by one row that holds a nested vertical
 * RecyclerView. getItemViewType and onBindViewHolder walk the same position arithmetic, so a
 * section whose list is null or empty adds no rows and the next section moves up. Header rows
 * start SearchCollegesActivity with a tab position extra of 0 for organisations or 1 for staff.
 * The click listener set on this adapter is handed to each nested list adapter when its row binds.
 */
package com.peldavan.mobile.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.gui.SearchCollegesActivity;
import com.peldavan.net.bean.CollegesDataBean;
import com.peldavan.net.bean.StaffDataBean;

import java.util.ArrayList;
import java.util.List;

public class CollegesAdapter extends RecyclerView.Adapter<CollegesAdapter.CollegesViewHolder> {

    /**
     * Both lists start empty and are replaced by reference through the setters. Neither setter
     * notifies the adapter, so the caller needs a refresh call before the change shows.
     */
    List<StaffDataBean.StaffsBean> staffs = new ArrayList<>();
    List<CollegesDataBean.OrgsBean> orgs = new ArrayList<>();

    private Activity activity;

    /**
     * View type codes. Only their distinctness matters, since onCreateViewHolder and the view
     * holder switch on them. TYPE_DIVIDER is the fallback of getItemViewType, and getItemCount
     * never reaches it.
     */
    public static final int TYPE_ORGS = 0;

    public static final int TYPE_STAFFS = 6;

    public static final int TYPE_TITLE = 2;

    public static final int TYPE_DIVIDER = 1;

    public CollegesAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setStaffList(List<StaffDataBean.StaffsBean> staffsBeanList){
        this.staffs = staffsBeanList;
    }

    public void setOrgList(List<CollegesDataBean.OrgsBean> orgsList){
        this.orgs = orgsList;
    }

    @Override
    public int getItemCount() {
        // Each non-empty list adds exactly two rows, a header and a nested list, so the count is
        // 0, 2 or 4 however many items the lists hold.
        int count = 0;
        if (orgs != null && orgs.size() > 0){
            count = 2 ;
        }
        if (staffs != null && staffs.size()>0){
            count+=2 ;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // sumSize counts the rows before the staff section. With both lists filled, positions 0
        // and 1 are the organisation header and list and sumSize becomes 2. The first ++sumSize
        // makes 3, so position 2 is the staff header, and the next makes 4, so position 3 is the
        // staff list. With organisations empty, sumSize stays 0 and the staff rows take positions
        // 0 and 1.
        int sumSize = 0;
        if (orgs != null && orgs.size() > 0){
            if (1 > position){
                return TYPE_TITLE;
            }
            if (2 > position){
                return TYPE_ORGS;
            }
            sumSize = 2;
        }
        if (staffs != null && staffs.size()>0){
            if (++sumSize > position){
                return TYPE_TITLE;
            }
            if (++sumSize > position){
                return TYPE_STAFFS;
            }
        }
        return TYPE_DIVIDER;
    }

    @Override
    public void onBindViewHolder(CollegesViewHolder holder, int position) {
        // Mirrors the position arithmetic of getItemViewType, so each branch touches only the
        // views its holder type looked up. A mismatch would hit null fields.
        int sumSize = 0;
        if (orgs != null && orgs.size() > 0){
            if (1 > position){
                holder.iconView.setBackgroundResource(R.drawable.ic_college_list_title);
                holder.titleView.setText(R.string.txt_colleges);
                // The listener is set on every bind, which replaces whatever a recycled header
                // holder carried from the other section.
                holder.seeAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent toIntent = new Intent(activity, SearchCollegesActivity.class);
                        toIntent.putExtra("colleges_selected_tab_position",0);
                        activity.startActivity(toIntent);
                    }
                });
                return;
            }
            // Set before the position check so the staff section below counts from 2 whenever
            // organisations are present.
            sumSize = 2;
            if (2 > position){
                // A new layout manager and nested adapter are built on every bind of this row,
                // using the current orgs list and click listener.
                holder.collegesRecycler.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL, false));
                OrgsListAdapter adapter = new OrgsListAdapter(activity);
                adapter.setOrgs(orgs);
                adapter.setOnItemClickListener(clickListener);
                holder.collegesRecycler.setAdapter(adapter);
                return;
            }
        }
        if (staffs != null && staffs.size()>0){
            // Same header setup as the organisation section, but with the staff icon, the staff
            // title and tab position 1.
            if (++sumSize > position){
                holder.iconView.setBackgroundResource(R.drawable.ic_staff_list_title);
                holder.titleView.setText(R.string.txt_staffs);
                holder.seeAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent toIntent = new Intent(activity, SearchCollegesActivity.class);
                        toIntent.putExtra("colleges_selected_tab_position",1);
                        activity.startActivity(toIntent);
                    }
                });
            } else if (++sumSize > position){
                holder.staffsRecycler.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL, false));
                StaffsListAdapter adapter = new StaffsListAdapter(activity);
                adapter.setStaffs(staffs);
                adapter.setOnItemClickListener(clickListener);
                holder.staffsRecycler.setAdapter(adapter);
            }
        }
    }

    @Override
    public CollegesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = 0;
        // Every type getItemViewType can return has a case. layoutId stays 0 only for other
        // values.
        switch (viewType){
            case TYPE_TITLE:
                layoutId = R.layout.item_header_colleges;
                break;
            case TYPE_ORGS:
                layoutId = R.layout.layout_colleges_rv;
                break;
            case TYPE_STAFFS:
                layoutId = R.layout.layout_staffs_rv;
                break;
            case TYPE_DIVIDER:
                layoutId = R.layout.item_selfpaced_divider;
                break;
        }
        View itemView = LayoutInflater.from(activity).inflate(layoutId,parent,false);
        return new CollegesViewHolder(itemView,viewType);
    }

    /**
     * Looks up only the child views that the layout for the given view type contains; the others
     * stay null.
     */
    class CollegesViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        RecyclerView collegesRecycler;
        RecyclerView staffsRecycler;
        TextView seeAllView;
        TextView titleView;
        ImageView iconView;

        public CollegesViewHolder(View itemView, int viewType) {
            super(itemView);
            this.itemView = itemView;
            if(viewType == TYPE_TITLE){
                titleView = (TextView) itemView.findViewById(R.id.text_title);
                seeAllView = (TextView) itemView.findViewById(R.id.text_see_all);
                iconView = (ImageView) itemView.findViewById(R.id.icon_head_left);
            }
            if(viewType == TYPE_ORGS){
                collegesRecycler = (RecyclerView) itemView.findViewById(R.id.rv_colleges);
            }
            if(viewType == TYPE_STAFFS){
                staffsRecycler = (RecyclerView) itemView.findViewById(R.id.rv_staffs);
            }

        }
    }

    //接口绑定
    public interface OnItemClickListener {
        /**
         * Handed unchanged to the nested OrgsListAdapter and StaffsListAdapter; this adapter never
         * calls it itself.
         */
        public void onItemClick(int cid, int position, Object object);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Read when a list row binds, so it must be set before binding for the nested adapters to get
     * it. Rows already bound keep the old listener until they are bound again.
     */
    private OnItemClickListener clickListener;

}
