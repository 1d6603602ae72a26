/*
 * Takes one XxuetangBean and shows its result list, reading the list through the bean on each
 * call. Each row binds a picture and a name, and a tap starts WebViewActivity with the row's
 * location and name as extras. Changing the bean takes effect after the caller notifies.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.gui.WebViewActivity;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.net.bean.XxuetangBean;

/**
 * The live casts on the home feed, one row each: picture and name; a tap opens the cast's page in
 * WebViewActivity, as the famous classes do.
 */
public class LiveCastAdapter extends RecyclerView.Adapter<LiveCastAdapter.LiveCastHolder> {

    private final Context context;
    /**
     * The whole bean is kept and its result list is read on each call, so the count follows that
     * list.
     */
    private XxuetangBean liveCast;

    public LiveCastAdapter(Context context) {
        this.context = context;
    }

    public void setLiveCast(XxuetangBean liveCast) {
        this.liveCast = liveCast;
    }

    @Override
    public int getItemCount() {
        // Gives zero rows when the bean or its result list is null, e.g. before data arrives.
        return liveCast == null || liveCast.getResultList() == null ? 0 : liveCast.getResultList().size();
    }

    @Override
    public LiveCastHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveCastHolder(LayoutInflater.from(context).inflate(R.layout.item_live_cast, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveCastHolder holder, int position) {
        // Reached only when the count is above zero, so the bean and its list are non-null here.
        final XxuetangBean.ResultBean item = liveCast.getResultList().get(position);
        ImageLoader.getInstance().displayImage(item.getStrImgUrl(), holder.cover,
                ImageOptionsProvider.getInstance().getCourseImageOptions());
        holder.name.setText(item.getStrCourseName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                // WebViewActivity receives the page under "startpage" and the screen title under
                // "title".
                intent.putExtra("startpage", item.getStrLocation());
                intent.putExtra("title", item.getStrCourseName());
                context.startActivity(intent);
            }
        });
    }

    static class LiveCastHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        /**
         * The views are found once when the holder is created, and reused for each row bound into
         * it.
         */
        LiveCastHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.img_live_cast_cover);
            name = (TextView) itemView.findViewById(R.id.text_live_cast_name);
        }
    }
}
