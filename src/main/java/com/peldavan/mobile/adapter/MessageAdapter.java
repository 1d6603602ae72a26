/*
 * Binds message beans to item_message rows and turns taps into calls on an OnMessageListener. The
 * host hands over its list with setData and switches modes with setEditMode. Each bind reads
 * editMode to swap the link and delete buttons for a check box. Each bean's select flag is the
 * only record of which rows are checked, and selection changes write straight into those beans, so
 * the host reads the checked rows back from its own list. Every mode or selection change ends in a
 * notify so the visible rows rebind.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.net.bean.MessageDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of MessageListActivity: a message's title, time and content, a dot while it is unread,
 * its link button when it has a link, and a delete button. In edit mode each row shows a check
 * box instead, and a tap checks the row rather than opening it.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

    /** What the host does with a row. */
    public interface OnMessageListener {
        void onLinkClick(int position, MessageDataBean bean);

        void onItemClick(int position, MessageDataBean bean);

        void onSelectionChanged(int position, MessageDataBean bean);

        void onItemDelete(int position, MessageDataBean bean);
    }

    private final Context context;
    /**
     * Starts empty so getItemCount and binding work before setData; after setData it is the host's
     * own list object, not a copy.
     */
    private List<MessageDataBean> data = new ArrayList<>();
    /**
     * Read at bind time and at click time; only setEditMode changes it, and that call rebinds
     * every row.
     */
    private boolean editMode;
    private OnMessageListener listener;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    /** The adapter shows the given list itself, so the host's changes to it show on a notify. */
    public void setData(List<MessageDataBean> data) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.data = data == null ? new ArrayList<MessageDataBean>() : data;
        notifyDataSetChanged();
    }

    /** Leaving edit mode unchecks every row. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Clearing the flags here means a later return to edit mode starts with no row checked.
        if (!editMode) {
            for (MessageDataBean bean : data) {
                bean.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnMessageListener(OnMessageListener listener) {
        this.listener = listener;
    }

    /**
     * Checks every bean whatever the mode; the check boxes only show once editMode is on.
     */
    public void selectAll() {
        for (MessageDataBean bean : data) {
            bean.setSelect(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Plain pass-through to notifyDataSetChanged, for hosts that change the shared list
     * themselves.
     */
    public void notifyDatasetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final MessageHolder holder, int position) {
        // Final so the click handlers below act on this bean; a recycled holder gets fresh
        // handlers on its next bind.
        final MessageDataBean bean = data.get(position);
        holder.title.setText(bean.getStrTitle());
        holder.time.setText(bean.getStrCreateTime());
        holder.content.setText(bean.getStrContent());
        // INVISIBLE rather than GONE keeps the dot's space in the layout for read rows too.
        holder.unread.setVisibility(bean.getReadStatus() == MessageDataBean.UNREAD_STATUS ? View.VISIBLE : View.INVISIBLE);
        boolean hasLink = !TextUtils.isEmpty(bean.getStrLink());
        holder.link.setVisibility(hasLink && !editMode ? View.VISIBLE : View.GONE);
        // A null or empty button text falls back to the message_link string.
        holder.link.setText(TextUtils.isEmpty(bean.getStrButton()) ? context.getString(R.string.message_link) : bean.getStrButton());
        holder.delete.setVisibility(editMode ? View.GONE : View.VISIBLE);
        holder.select.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Set on every bind because holders are reused; otherwise a recycled row would keep
        // another message's check.
        holder.select.setChecked(bean.isSelect());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asked at click time, since the row may have moved after it was bound.
                int at = holder.getAdapterPosition();
                if (editMode) {
                    // In edit mode a row tap toggles the bean and rebinds that row, so its check
                    // box shows the new state.
                    bean.setSelect(!bean.isSelect());
                    notifyItemChanged(at);
                    if (listener != null) listener.onSelectionChanged(at, bean);
                } else if (listener != null) {
                    listener.onItemClick(at, bean);
                }
            }
        });
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled itself, so its state is copied into the bean and no
                // rebind is needed.
                bean.setSelect(holder.select.isChecked());
                if (listener != null) listener.onSelectionChanged(holder.getAdapterPosition(), bean);
            }
        });
        holder.link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onLinkClick(holder.getAdapterPosition(), bean);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemDelete(holder.getAdapterPosition(), bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks its views up once per inflated row, so binds only set values.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView title, time, content;
        final View unread;
        final Button link, delete;
        final CheckBox select;

        MessageHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_message_title);
            time = (TextView) view.findViewById(R.id.tv_message_time);
            content = (TextView) view.findViewById(R.id.tv_message_content);
            unread = view.findViewById(R.id.iv_message_unread);
            link = (Button) view.findViewById(R.id.bt_message_link);
            delete = (Button) view.findViewById(R.id.bt_message_delete);
            select = (CheckBox) view.findViewById(R.id.cb_message_select);
        }
    }
}
