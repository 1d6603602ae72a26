/*
 * Binds server certificate data into rows and hands all three taps, on the row, the download
 * button and the apply button, to one listener. The listener receives the row's position at click
 * time and the bean. Visibility and the label of the electronic button come from two string fields
 * compared to fixed values. New data shows only after the caller notifies the adapter.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.net.bean.HonorDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * NHonorActivity's certificate rows: course name, certificate kind, study period and date, the
 * issuing organisations, and two buttons: the electronic certificate (download once applied for,
 * else apply) and the paper certificate. A certificate not passed ("notpassing") shows neither.
 */
public class HonorListAdapter extends RecyclerView.Adapter<HonorListAdapter.HonorHolder> {

    /** NHonorActivity's row actions. */
    public interface HonorItemClickListener {
        /**
         * Positions come from getAdapterPosition at click time, which is RecyclerView.NO_POSITION
         * (-1) if the row is being removed.
         */
        void onItemClick(int pos, HonorDataBean honorDataBean);

        /**
         * The button is passed so the listener can change it, e.g. its text or enabled state.
         */
        void onDownloadClick(int position, Button button, HonorDataBean honorDataBean);

        void onApplyClick(int position, HonorDataBean honorDataBean);
    }

    private final Context context;
    private List<HonorDataBean> data = new ArrayList<>();
    private HonorItemClickListener listener;

    public HonorListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HonorDataBean> data) {
        // A null list becomes an empty one; no notify is issued, so the caller must refresh the
        // view.
        this.data = data == null ? new ArrayList<HonorDataBean>() : data;
    }

    public void setOnItemClickListener(HonorItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public HonorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HonorHolder(LayoutInflater.from(context).inflate(R.layout.item_honor_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final HonorHolder holder, int position) {
        final HonorDataBean honor = data.get(position);
        holder.name.setText(honor.getStrDisplayName());
        holder.type.setText(honor.getStrHonorType());
        holder.period.setText(context.getString(R.string.honor_study_period, honor.getStrStudyStartTime(), honor.getStrStudyEndTime()));
        holder.date.setText(context.getString(R.string.honor_date, honor.getStrHonorDate()));
        holder.org.setText(TextUtils.join(" ", honor.getHonorOrgList()));
        // Only the exact string "notpassing" counts as not passed; null or any other value, e.g.
        // "passing", shows the buttons.
        boolean passed = !"notpassing".equals(honor.getStrCredentialStatus());
        holder.download.setVisibility(passed ? View.VISIBLE : View.GONE);
        holder.apply.setVisibility(passed ? View.VISIBLE : View.GONE);
        // Only the string "true" selects the download label; null, "false" or "True" give the
        // apply label.
        holder.download.setText("true".equals(honor.isElectricApplied())
                ? R.string.honor_download_ecredential : R.string.honor_apply_ecredential);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current adapter position is read at click time rather than captured at bind,
                // so it stays right after rows above are added or removed.
                if (listener != null) listener.onItemClick(holder.getAdapterPosition(), honor);
            }
        });
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over this row's own download button together with the bean.
                if (listener != null) listener.onDownloadClick(holder.getAdapterPosition(), holder.download, honor);
            }
        });
        holder.apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onApplyClick(holder.getAdapterPosition(), honor);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class HonorHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per created row and reused on every bind.
         */
        final TextView name, type, period, date, org;
        final Button download, apply;

        HonorHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_honor_name);
            type = (TextView) view.findViewById(R.id.tv_honor_type);
            period = (TextView) view.findViewById(R.id.tv_honor_period);
            date = (TextView) view.findViewById(R.id.tv_honor_date);
            org = (TextView) view.findViewById(R.id.tv_honor_org);
            download = (Button) view.findViewById(R.id.bt_honor_download);
            apply = (Button) view.findViewById(R.id.bt_honor_apply);
        }
    }
}
