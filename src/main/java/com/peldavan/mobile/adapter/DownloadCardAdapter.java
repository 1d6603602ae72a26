/*
 * Feeds download-summary cards into a RecyclerView. Taps, long presses and delete-button taps on a
 * card all go to one OnItemClickListener. setData and setEditMode only store their argument, so
 * the caller must call notifyDataSetChanged afterwards for the list or the delete buttons to
 * change.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.DownloadCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The download screen's course cards (NDownloadCardActivity): a course's name, how many of its
 * videos are downloaded and their size. In edit mode each card shows a delete button.
 */
public class DownloadCardAdapter extends RecyclerView.Adapter<DownloadCardAdapter.CardViewHolder> {

    private Context context;
    private List<DownloadCardBean> cards = new ArrayList<DownloadCardBean>();
    /**
     * Controls only the delete button's visibility in onBindViewHolder.
     */
    private boolean editMode = false;
    private OnItemClickListener onItemClickListener;

    public DownloadCardAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null is stored as an empty list, so getItemCount and binding never see null.
     */
    public void setData(List<DownloadCardBean> cards) {
        this.cards = cards == null ? new ArrayList<DownloadCardBean>() : cards;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download_card, parent, false));
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, int position) {
        final DownloadCardBean card = cards.get(position);
        holder.courseName.setText(card.getCourseName());
        // The downloaded and total counts are formatted into the download_card_count string, for
        // example 3 of 10.
        holder.count.setText(context.getString(R.string.download_card_count, card.getDownloadedCount(), card.getDownloadTotalCount()));
        holder.size.setText(card.getDownloadedFileSize());
        holder.delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Each listener captures the card bound here but asks the holder for its position at tap
        // time, because the row may have moved since binding. That position can be
        // RecyclerView.NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, card, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(v, card, holder.getAdapterPosition());
                }
                // Returning true consumes the long press even when no listener is set, so the same
                // touch does not also fire the normal click.
                return true;
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemDelete(v, card, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * The data argument is the row's DownloadCardBean, passed as Object.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Object data, int position);

        void onItemLongClick(View view, Object data, int position);

        void onItemDelete(View view, Object data, int position);
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView courseName;
        TextView count;
        TextView size;
        ImageView delete;

        CardViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_download_card_cover);
            courseName = (TextView) itemView.findViewById(R.id.tv_download_card_course);
            count = (TextView) itemView.findViewById(R.id.tv_download_card_count);
            size = (TextView) itemView.findViewById(R.id.tv_download_card_size);
            delete = (ImageView) itemView.findViewById(R.id.iv_download_card_delete);
        }
    }
}
