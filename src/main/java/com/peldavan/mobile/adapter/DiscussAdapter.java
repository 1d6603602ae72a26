/*
 * Binds each discussion thread of a course into an item_discuss row through BaseQuickAdapter,
 * which calls convert for each item it shows. The adapter keeps only a Context for its format
 * strings. Taps on the praise area leave through the library's child-click mechanism, not through
 * a listener of its own.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavan.mobile.R;
import com.peldavan.mobile.mvp.mmodel.DiscussEntity;

import java.util.List;

/**
 * A course's discussion threads: author, date, title, the start of the body, praise and comment
 * counts; a tap on the praise (ll_discuss_praise) goes to the list's child-click listener.
 */
public class DiscussAdapter extends BaseQuickAdapter<DiscussEntity.DiscussionDataBean, BaseViewHolder> {
    private final Context context;

    public DiscussAdapter(Context context, List<DiscussEntity.DiscussionDataBean> data) {
        super(R.layout.item_discuss, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscussEntity.DiscussionDataBean item) {
        ((TextView) helper.getView(R.id.tv_discuss_name)).setText(item.getUsername());
        ((TextView) helper.getView(R.id.tv_discuss_date)).setText(item.getUpdated_at());
        ((TextView) helper.getView(R.id.tv_discuss_title)).setText(item.getTitle());
        ((TextView) helper.getView(R.id.tv_discuss_content)).setText(item.getBody());
        helper.getView(R.id.tv_discuss_pinned).setVisibility(item.isPinned() ? View.VISIBLE : View.GONE);
        // A thread with no votes object counts as 0 praises instead of failing on null.
        int praises = item.getVotes() == null ? 0 : item.getVotes().getUp_count();
        TextView praise = helper.getView(R.id.tv_discuss_praise_num);
        praise.setText(context.getString(R.string.discuss_praise, praises));
        // The selected state follows the thread's isPraised flag, so the praise count is drawn
        // differently for threads the user has praised.
        praise.setSelected(item.isPraised);
        ((TextView) helper.getView(R.id.tv_discuss_comment_num)).setText(
                context.getString(R.string.discuss_comments, item.getComments_count()));
        // Registering the praise area on every bind makes it report to the list's child-click
        // listener.
        helper.addOnClickListener(R.id.ll_discuss_praise);
    }
}
