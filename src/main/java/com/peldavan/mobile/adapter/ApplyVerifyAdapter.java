/*
 * Keeps its own list of certificates, filled through clear and addAll, and binds item n of that
 * list to row n. Each row is inflated from item_apply_verify, and CertificateHolder looks up its
 * three text views once. Prices pass through FormatUtils.formatPrice and are set into the
 * apply_verify_price string. Neither clear nor addAll notifies the RecyclerView, so a change shows
 * only after the caller calls a notify method.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.util.FormatUtils;
import com.peldavan.net.bean.VerifyCertificationDateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The certificates of an order on ApplyVerifyActivity: one row each, with the certificate's name,
 * its price and, when it has one, the price before the discount.
 */
public class ApplyVerifyAdapter extends RecyclerView.Adapter<ApplyVerifyAdapter.CertificateHolder> {

    private final Context context;
    /**
     * The list belongs to this adapter. addAll copies the given elements in, so later changes to
     * the caller's list do not reach the rows.
     */
    private final List<VerifyCertificationDateBean> data = new ArrayList<>();

    public ApplyVerifyAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        data.clear();
    }

    public void addAll(List<VerifyCertificationDateBean> certificates) {
        data.addAll(certificates);
    }

    @Override
    public CertificateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CertificateHolder(LayoutInflater.from(context).inflate(R.layout.item_apply_verify, parent, false));
    }

    @Override
    public void onBindViewHolder(CertificateHolder holder, int position) {
        VerifyCertificationDateBean certificate = data.get(position);
        holder.name.setText(certificate.getStrName());
        holder.price.setText(context.getString(R.string.apply_verify_price, FormatUtils.formatPrice(certificate.getPrice())));
        // The old price shows only when it is strictly higher. For example, price 80 with origin
        // 100 shows both, while equal prices or an origin of 0 hide it. Setting GONE also resets a
        // recycled row that showed an old price before.
        if (certificate.getOriginPrice() > certificate.getPrice()) {
            holder.originPrice.setVisibility(View.VISIBLE);
            holder.originPrice.setText(context.getString(R.string.apply_verify_price,
                    FormatUtils.formatPrice(certificate.getOriginPrice())));
        } else {
            holder.originPrice.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class CertificateHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;
        final TextView originPrice;

        CertificateHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_certificate_name);
            price = (TextView) itemView.findViewById(R.id.tv_certificate_price);
            originPrice = (TextView) itemView.findViewById(R.id.tv_certificate_origin_price);
        }
    }
}
