/*
 * Fills item_my_discuss rows from the user's thread results through BaseQuickAdapter, which holds
 * the list and calls convert for each row it binds. Only the praise area is wired for child
 * clicks, so the host's child-click listener decides what a vote does.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavan.mobile.R;
import com.peldavan.mobile.mvp.mmodel.MyDiscussEntity;

import java.util.List;

/**
 * The user's threads across courses: course, title, body, date, praise and comment counts; a tap
 * on the praise (ll_discuss_praise) goes to the list's child-click listener.
 */
public class MyDiscussAdapter extends BaseQuickAdapter<MyDiscussEntity.ResultBean, BaseViewHolder> {
    private final Context context;

    public MyDiscussAdapter(Context context, List<MyDiscussEntity.ResultBean> data) {
        super(R.layout.item_my_discuss, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyDiscussEntity.ResultBean item) {
        ((TextView) helper.getView(R.id.tv_my_discuss_course)).setText(item.getCourse_name());
        ((TextView) helper.getView(R.id.tv_discuss_title)).setText(item.getTitle());
        ((TextView) helper.getView(R.id.tv_discuss_content)).setText(item.getBody());
        ((TextView) helper.getView(R.id.tv_discuss_date)).setText(item.getCreated_at());
        TextView praise = helper.getView(R.id.tv_discuss_praise_num);
        // The vote count goes into the discuss_praise format string; the comment count below uses
        // discuss_comments.
        praise.setText(context.getString(R.string.discuss_praise, item.getVote_counts()));
        // has_voted sets the selected state on each convert, so recycled rows always show this
        // item's vote.
        praise.setSelected(item.isHas_voted());
        ((TextView) helper.getView(R.id.tv_discuss_comment_num)).setText(
                context.getString(R.string.discuss_comments, item.getComment_counts()));
        // Taps on ll_discuss_praise go to the adapter's child-click listener instead of the
        // item-click listener.
        helper.addOnClickListener(R.id.ll_discuss_praise);
    }
}
