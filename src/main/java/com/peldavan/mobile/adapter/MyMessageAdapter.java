/*
 * Shows like and reply notices from MyMessageEntity results in one BaseQuickAdapter list, with
 * beans of item type 2 drawn as a separate history row. getDefItemViewType maps each bean to view
 * type 2 or 0, onCreateDefViewHolder inflates the matching layout, and convert fills it. All three
 * test TYPE_PLACEHOLDER, so they must stay in step or a row would be bound against the wrong
 * layout.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavan.mobile.R;
import com.peldavan.mobile.mvp.mmodel.MyMessageEntity;

import java.util.List;

/**
 * MyMessageActivity's one list: like and reply messages (who, on which thread of which course,
 * the reply's text, when) with, at the bean of item type 2, the row that heads the earlier
 * messages once there are any.
 */
public class MyMessageAdapter extends BaseQuickAdapter<MyMessageEntity.ResultBean, BaseViewHolder> {

    /**
     * Serves both as the bean's item type and as the view type of the history row, so one value
     * keeps the checks aligned.
     */
    private static final int TYPE_PLACEHOLDER = 2;

    private final Context context;

    public MyMessageAdapter(Context context, List<MyMessageEntity.ResultBean> data) {
        super(R.layout.item_my_message, data);
        this.context = context;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Any other item type, for example 1, falls to view type 0, the item_my_message row given
        // to the constructor.
        return mData.get(position).getItemType() == TYPE_PLACEHOLDER ? TYPE_PLACEHOLDER : 0;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PLACEHOLDER) {
            // Type 2 rows inflate item_my_message_history; other types take the default layout
            // through the superclass.
            return createBaseViewHolder(mLayoutInflater.inflate(R.layout.item_my_message_history, parent, false));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    /**
     * Rows whose type is "comment" read as replies; any other type, null included, reads as a
     * praise.
     */
    @Override
    protected void convert(BaseViewHolder helper, MyMessageEntity.ResultBean item) {
        // Returns early so the message fields, which belong to item_my_message, are never looked
        // up on the history layout.
        if (item.getItemType() == TYPE_PLACEHOLDER) {
            // The history label shows only while hasHistoryMessag is set.
            helper.getView(R.id.tv_my_message_history).setVisibility(item.hasHistoryMessag ? View.VISIBLE : View.GONE);
            return;
        }
        ((TextView) helper.getView(R.id.tv_my_message_user)).setText(item.getUser_name());
        ((TextView) helper.getView(R.id.tv_my_message_action)).setText("comment".equals(item.getType())
                ? R.string.my_message_replied : R.string.my_message_praised);
        ((TextView) helper.getView(R.id.tv_my_message_date)).setText(item.getCreated_at());
        ((TextView) helper.getView(R.id.tv_my_message_topic)).setText(item.getTopic());
        TextView body = helper.getView(R.id.tv_my_message_body);
        body.setText(item.body);
        // A null or empty body hides the view instead of leaving a blank line.
        body.setVisibility(TextUtils.isEmpty(item.body) ? View.GONE : View.VISIBLE);
        ((TextView) helper.getView(R.id.tv_my_message_course)).setText(item.getCourse_name());
    }
}
