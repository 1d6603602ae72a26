/*
 * Binds each notice in the list given at construction to one item_announcement_new row through
 * BaseQuickAdapter, which calls convert for every row it shows. How a row looks depends only on
 * the notice's own expand flag. A change to that flag appears after the list is told to redraw.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavan.mobile.R;
import com.peldavan.mobile.mvp.mmodel.NoticeEntity;

import java.util.List;

/**
 * A course's notices: date and content, two lines until the row is expanded (the expand state is
 * the notice's own, switched by AnnouncementNewActivity).
 */
public class AnnouncementNewAdapter extends BaseQuickAdapter<NoticeEntity.UpdatesBean, BaseViewHolder> {

    /**
     * The context is not kept; only the layout id is passed up, and the data list goes to the base
     * adapter.
     */
    public AnnouncementNewAdapter(Context context, List<NoticeEntity.UpdatesBean> data) {
        super(R.layout.item_announcement_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeEntity.UpdatesBean item) {
        ((TextView) helper.getView(R.id.item_announcement_date)).setText(item.getDate());
        TextView content = helper.getView(R.id.item_announcement_content);
        content.setText(item.getContent());
        // Expanded shows up to 100 lines, so longer content is still cut. Folded shows two lines.
        content.setMaxLines(item.isExpand() ? 100 : 2);
        ((ImageView) helper.getView(R.id.item_announcement_icon)).setImageResource(item.isExpand() ? R.drawable.ic_down : R.drawable.ic_up);
    }
}
