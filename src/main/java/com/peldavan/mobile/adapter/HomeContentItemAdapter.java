/*
 * Serves as the base adapter for a home page block. A subclass supplies the row layout, the logged
 * item type and the subtitle text, and this class inflates, binds and wires the taps. Content is
 * swapped through setContentList. The RecyclerView captured on attach is passed to the log
 * listener along with the tapped view, position and location.
 */
package com.peldavan.mobile.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.gui.listener.ContentLogListener;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.net.bean.HomePageContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one home page block (HomeContentAdapter's nested lists): each shows its name, its
 * picture and a line under it, and a tap is handed to the log listener with the item's type and
 * its location, or its course id when it has no location.
 */
abstract class HomeContentItemAdapter extends RecyclerView.Adapter<HomeContentItemAdapter.ItemHolder> {

    protected final Activity activity;
    private List<HomePageContentBean.ContentBean> contentList = new ArrayList<>();
    private ContentLogListener logListener;
    /**
     * Stays null until the adapter is attached, so a log sent before attaching carries null.
     */
    private RecyclerView recyclerView;

    HomeContentItemAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setContentList(List<HomePageContentBean.ContentBean> contentList) {
        // A null list becomes an empty one, and the redraw runs straight away.
        this.contentList = contentList == null ? new ArrayList<HomePageContentBean.ContentBean>() : contentList;
        notifyDataSetChanged();
    }

    public void setLogListener(ContentLogListener logListener) {
        this.logListener = logListener;
    }

    /** The item layout of this kind of block. */
    protected abstract int itemLayout();

    /** The type the click log names, as the block's item_type. */
    protected abstract String itemType();

    /** The line under the name. */
    protected abstract String subtitle(HomePageContentBean.ContentBean item);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each subclass picks its own layout, but every layout needs the three ids ItemHolder
        // looks up.
        return new ItemHolder(LayoutInflater.from(activity).inflate(itemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        final HomePageContentBean.ContentBean item = contentList.get(position);
        // Prefers the course name and falls back to the plain name when the course name is null or
        // empty, e.g. course_name "" shows name.
        holder.name.setText(TextUtils.isEmpty(item.getCourse_name()) ? item.getName() : item.getCourse_name());
        holder.subtitle.setText(subtitle(item));
        // The thumbnail wins when present; otherwise the image field is loaded.
        String image = TextUtils.isEmpty(item.getThumbnail()) ? item.getImage() : item.getThumbnail();
        ImageLoader.getInstance().displayImage(image, holder.cover, ImageOptionsProvider.getInstance().getCourseImageOptions());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logListener != null) {
                    // Uses the location when non-empty, else the course id, so course items
                    // without a link still log an identifier.
                    String location = TextUtils.isEmpty(item.getLocation()) ? item.getCourse_id() : item.getLocation();
                    // The position captured at bind time is sent along with the subclass's fixed
                    // type string.
                    logListener.onContentLog(recyclerView, v, itemType(), position, location);
                }
            }
        });
    }

    /**
     * Looks up the views once per created row so binding does not search the layout again.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView subtitle;

        ItemHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_content_cover);
            name = (TextView) itemView.findViewById(R.id.tv_content_name);
            subtitle = (TextView) itemView.findViewById(R.id.tv_content_subtitle);
        }
    }
}
