/*
 * Binds a horizontally scrolling row of stored knowledge fragments. The list is typed as
 * BaseDbBean, and a row's fields are filled only when the item is a TableKnowledgeFragement. Every
 * item, of any kind, gets a click that reports it to a HomePageAdapter.ItemClickListener under
 * TYPE_FRG. The list is set without a redraw, so the caller notifies after swapping it.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableKnowledgeFragement;
import com.peldavan.mobile.util.ImageOptionsProvider;

import db.utils.BaseDbBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's knowledge fragments, in a row that scrolls sideways: cover, title and provider;
 * a tap reports the fragment to HomePageAdapter's item listener with the type TYPE_FRG.
 * RecommendHomeAdapter, an older home feed, shows its knowledge fragments with it too.
 */
public class KnowledgeAdapter2 extends RecyclerView.Adapter<KnowledgeAdapter2.KnowledgeHolder> {

    private final Context context;
    /**
     * Typed as BaseDbBean, so mixed stored bean kinds can be passed in.
     */
    private List<BaseDbBean> knowledgeList = new ArrayList<>();
    private HomePageAdapter.ItemClickListener itemClickListener;

    public KnowledgeAdapter2(Context context) {
        this.context = context;
    }

    public void setKnowledgeList(List<BaseDbBean> knowledgeList) {
        // Stored as given, null included; getItemCount below treats null as zero rows.
        this.knowledgeList = knowledgeList;
    }

    public void setOnItemClickListener(HomePageAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return knowledgeList == null ? 0 : knowledgeList.size();
    }

    @Override
    public KnowledgeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares item_home_row with the home rows, so the holder looks up the same three ids.
        return new KnowledgeHolder(LayoutInflater.from(context).inflate(R.layout.item_home_row, parent, false));
    }

    @Override
    public void onBindViewHolder(KnowledgeHolder holder, final int position) {
        final BaseDbBean item = knowledgeList.get(position);
        // Only TableKnowledgeFragement items set the texts and the cover; the click below is wired
        // for every item.
        if (item instanceof TableKnowledgeFragement) {
            TableKnowledgeFragement fragment = (TableKnowledgeFragement) item;
            holder.name.setText(fragment.getFragmentTitle());
            holder.subtitle.setText(fragment.getProvider());
            ImageLoader.getInstance().displayImage(fragment.getCoverImageUrl(), holder.cover, ImageOptionsProvider.getInstance().getCourseImageOptions());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reports the bind-time position, the fixed TYPE_FRG and the item as stored,
                    // uncast.
                    itemClickListener.onItemClick(position, HomePageAdapter.TYPE_FRG, item);
                }
            }
        });
    }

    static class KnowledgeHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView subtitle;

        /**
         * Looked up once per created row and reused on every bind.
         */
        KnowledgeHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_content_cover);
            name = (TextView) itemView.findViewById(R.id.tv_content_name);
            subtitle = (TextView) itemView.findViewById(R.id.tv_content_subtitle);
        }
    }
}
