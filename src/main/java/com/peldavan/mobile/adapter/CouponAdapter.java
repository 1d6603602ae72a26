/*
 * Turns a coupon list into rows, adding one leading row in select mode. In that mode, adapter
 * position p shows coupon p-1, and the count is one more than the list size. The state text
 * follows a fixed priority over the coupon's flags and the tab type. Taps reach the
 * CouponSelectListener only in select mode. The setters only store values, so the caller refreshes
 * the list after using them.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.net.bean.UserCouponDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupon rows: value, description, kind and validity dates, with the state of the tab they are
 * shown in (type: CouponListFragment.UNUSE, USED or EXPIRE). In select mode (CouponSelectActivity)
 * a first row offers to use no coupon, a tap on a usable coupon picks it, and a coupon that is not
 * valid for the order shows the server's reason and can't be picked.
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponHolder> {

    /** The host of select mode. */
    public interface CouponSelectListener {
        void onCouponSelected(int position, UserCouponDataBean couponBean);

        void onCouponCanceled();
    }

    /** CouponListFragment's USED and EXPIRE tabs. */
    private static final int USED = 1;
    private static final int EXPIRE = 2;

    /**
     * View types. TYPE_NONE is returned only for position 0 in select mode.
     */
    private static final int TYPE_NONE = 1;
    private static final int TYPE_COUPON = 2;

    private final Context context;
    /**
     * Any type other than USED or EXPIRE leaves the state to the coupon's own flags.
     */
    private final int type;
    private List<UserCouponDataBean> data = new ArrayList<>();
    private boolean selectMode;
    private CouponSelectListener listener;

    public CouponAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setData(List<UserCouponDataBean> data) {
        this.data = data == null ? new ArrayList<UserCouponDataBean>() : data;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setOnItemSelectListener(CouponSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return selectMode && position == 0 ? TYPE_NONE : TYPE_COUPON;
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_NONE ? R.layout.item_coupon_none : R.layout.item_coupon;
        return new CouponHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final CouponHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NONE) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onCouponCanceled();
                }
            });
            return;
        }
        // Skips the leading no-coupon row. In select mode, for example, position 3 shows data
        // index 2.
        final UserCouponDataBean coupon = data.get(selectMode ? position - 1 : position);
        holder.par.setText(coupon.getStrPar());
        holder.description.setText(coupon.getStrDescrption());
        holder.kind.setText(coupon.getStrCTypeDesc());
        holder.dates.setText(context.getString(R.string.coupon_dates, coupon.getStrActivedAt(), coupon.getStrExpiredAt()));
        String state;
        // Checked in order, so used wins over expired and both win over invalid. For example, on
        // the EXPIRE tab a coupon flagged as used still shows as used. Only select mode shows the
        // server's reason, with a generic text when the reason is empty.
        if (coupon.isStrUsed() || type == USED) {
            state = context.getString(R.string.coupon_state_used);
        } else if (coupon.isExpired() || type == EXPIRE) {
            state = context.getString(R.string.coupon_state_expired);
        } else if (selectMode && !coupon.isValid()) {
            state = TextUtils.isEmpty(coupon.getStrReason()) ? context.getString(R.string.coupon_state_invalid) : coupon.getStrReason();
        } else {
            state = context.getString(R.string.coupon_state_usable);
        }
        holder.state.setText(state);
        // Outside select mode, every row stays enabled and its click listener is set to null. That
        // also removes a listener a recycled row had from an earlier bind.
        holder.itemView.setEnabled(!selectMode || coupon.isValid());
        holder.itemView.setOnClickListener(!selectMode ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validity is checked again at tap time. The position is read from the holder at
                // tap time and reduced by one, which matches the data index.
                if (listener != null && coupon.isValid()) {
                    listener.onCouponSelected(holder.getAdapterPosition() - 1, coupon);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size() + (selectMode ? 1 : 0);
    }

    static class CouponHolder extends RecyclerView.ViewHolder {
        TextView par, description, kind, dates, state;

        CouponHolder(View view) {
            super(view);
            par = (TextView) view.findViewById(R.id.tv_coupon_par);
            description = (TextView) view.findViewById(R.id.tv_coupon_description);
            kind = (TextView) view.findViewById(R.id.tv_coupon_kind);
            dates = (TextView) view.findViewById(R.id.tv_coupon_dates);
            state = (TextView) view.findViewById(R.id.tv_coupon_state);
        }
    }
}
