/*
 * Binds each certificate row from the list the activity owns, using formatted strings for the
 * period and date. The adapter keeps no state of its own beyond that list and the context.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableCertification;

import java.util.List;

/**
 * HonorActivity's rows, read from the stored certificates it hands over (the list itself, so its
 * refills show on notifyDataSetChanged): course name, certificate kind, study period and date.
 */
public class HonorAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The same list object the activity fills; replacing it there instead of refilling it would
     * leave this adapter showing the old one.
     */
    private final List<TableCertification> certificates;

    public HonorAdapter(Context context, List<TableCertification> certificates) {
        this.context = context;
        this.certificates = certificates;
    }

    @Override
    public int getCount() {
        return certificates.size();
    }

    @Override
    public Object getItem(int position) {
        return certificates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only for rows with no recycled view; every bind below rewrites all four
            // texts.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_honor, parent, false);
        }
        TableCertification certificate = certificates.get(position);
        ((TextView) convertView.findViewById(R.id.tv_honor_name)).setText(certificate.getCourseName());
        ((TextView) convertView.findViewById(R.id.tv_honor_type)).setText(certificate.getType());
        ((TextView) convertView.findViewById(R.id.tv_honor_period)).setText(
                context.getString(R.string.honor_study_period, certificate.getStartStudy(), certificate.getEndStudy()));
        ((TextView) convertView.findViewById(R.id.tv_honor_date)).setText(
                context.getString(R.string.honor_date, certificate.getHonorDate()));
        return convertView;
    }
}
