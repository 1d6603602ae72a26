/*
 * Binds a list of home categories to item_home_category rows. Each icon is loaded from its URL
 * through Universal Image Loader with the shared display options. setCategoryList replaces the
 * list reference without copying it, and nothing here notifies the view, so the caller refreshes
 * after setting it. The click handler reads the listener field at tap time, so taps go to
 * whichever listener is set at that moment.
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
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.net.bean.HomeCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's category grid: an icon and a name for each category; a tap reports the category
 * to HomePageAdapter's item listener with the type TYPE_CATEGORY. RecommendHomeAdapter, an older
 * home feed, shows its categories with it too.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    private final Context context;
    /**
     * This may become null through setCategoryList. getItemCount counts null as zero rows, so
     * onBindViewHolder is never reached with a null list.
     */
    private List<HomeCategoryBean> categoryList = new ArrayList<>();
    private HomePageAdapter.ItemClickListener itemClickListener;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public void setCategoryList(List<HomeCategoryBean> categoryList) {
        this.categoryList = categoryList;
    }

    public void setOnItemClickListener(HomePageAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.item_home_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, final int position) {
        final HomeCategoryBean category = categoryList.get(position);
        holder.name.setText(category.getcName());
        ImageLoader.getInstance().displayImage(category.getcImageUrl(), holder.icon, ImageOptionsProvider.getInstance().getDisplayOptions());
        // A new listener is set on every bind so that a recycled row reports the category it now
        // shows, not an earlier one. The position passed on is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, HomePageAdapter.TYPE_CATEGORY, category);
                }
            }
        });
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        CategoryHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_category_icon);
            name = (TextView) itemView.findViewById(R.id.tv_category_name);
        }
    }
}
