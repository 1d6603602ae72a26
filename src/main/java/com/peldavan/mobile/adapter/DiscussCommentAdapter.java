/*
 * Turns a flat array of discussion entries into an expandable list of top-level comments, each
 * with its replies underneath. Data enters only through setComments, which rebuilds the comment
 * list and a map from comment id to replies. Every group and child lookup then goes through
 * repliesTo. A tap on a comment's praise sends an up- or un-vote through the MyCommentPresenter
 * held here and updates the count in place. A tap on its reply button posts a
 * ShowReplyCommentEvent on the default EventBus for whichever screen listens.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.eventbus.ShowReplyCommentEvent;
import com.peldavan.mobile.mvp.mmodel.ReplyCommentEntity;
import com.peldavan.mobile.mvp.mpresenter.MyCommentPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * A thread's comments (the groups), each with its replies (the children). A comment shows its
 * author, date, text and praise; a tap on the praise is the user's vote on it, and its 回复 asks the
 * thread's page to open the reply bar addressed to it (ShowReplyCommentEvent). A reply shows as
 * "author：text".
 */
public class DiscussCommentAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final String threadId;
    private final MyCommentPresenter presenter = new MyCommentPresenter();
    private final List<ReplyCommentEntity> comments = new ArrayList<>();
    /**
     * Replies are keyed by the id of the comment they answer. A reply whose parent is not among
     * the comments stays in this map but is never shown, since only repliesTo reads it.
     */
    private final Map<String, List<ReplyCommentEntity>> replies = new HashMap<>();

    public DiscussCommentAdapter(Context context, String threadId) {
        this.context = context;
        this.threadId = threadId;
    }

    /** A comment has no parent_id; a reply goes under the comment its parent_id names. */
    public void setComments(ReplyCommentEntity[] all) {
        // Both collections are cleared first, so each call replaces the previous thread instead of
        // adding to it. For example, A with no parent plus B and C whose parent_id is A's id gives
        // one group with two children.
        comments.clear();
        replies.clear();
        for (ReplyCommentEntity entity : all) {
            String parentId = entity.getContent().getParent_id();
            if (TextUtils.isEmpty(parentId)) {
                comments.add(entity);
            } else {
                if (!replies.containsKey(parentId)) {
                    replies.put(parentId, new ArrayList<ReplyCommentEntity>());
                }
                replies.get(parentId).add(entity);
            }
        }
        notifyDataSetChanged();
    }

    private List<ReplyCommentEntity> repliesTo(int groupPosition) {
        // Replies are looked up by the comment's own content id. A comment nobody answered gets an
        // empty list, so its group has zero children.
        List<ReplyCommentEntity> found = replies.get(comments.get(groupPosition).getContent().getId());
        return found == null ? Collections.<ReplyCommentEntity>emptyList() : found;
    }

    @Override
    public int getGroupCount() {
        return comments.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return repliesTo(groupPosition).size();
    }

    @Override
    public ReplyCommentEntity getGroup(int groupPosition) {
        return comments.get(groupPosition);
    }

    @Override
    public ReplyCommentEntity getChild(int groupPosition, int childPosition) {
        return repliesTo(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_discuss_comment, parent, false);
        final ReplyCommentEntity comment = comments.get(groupPosition);
        final ReplyCommentEntity.ContentBean content = comment.getContent();
        // voted is fixed for this bind. The click handler flips the stored flag and notifies, so
        // the rebind reads the new state before the next tap.
        final boolean voted = "up".equals(comment.getAnnotated_content_info().getVoted());
        ((TextView) view.findViewById(R.id.tv_comment_name)).setText(content.getUsername());
        ((TextView) view.findViewById(R.id.tv_comment_date)).setText(content.getCreated_at());
        ((TextView) view.findViewById(R.id.tv_comment_body)).setText(content.getBody());
        TextView praise = (TextView) view.findViewById(R.id.tv_comment_praise);
        praise.setText(context.getString(R.string.discuss_praise, content.getVotes().getUp_count()));
        praise.setSelected(voted);
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the thread lists, the row changes as soon as the vote is sent.
                ReplyCommentEntity.ContentBean.VotesBean votes = content.getVotes();
                if (voted) {
                    presenter.unvoteDiscuss(threadId, content.getId());
                    // The count changes locally as soon as the request is sent, without waiting
                    // for its result. A comment with 5 praises shows 4 here, or 6 in the upvote
                    // branch.
                    votes.setUp_count(votes.getUp_count() - 1);
                } else {
                    presenter.upvoteDiscuss(threadId, content.getId());
                    votes.setUp_count(votes.getUp_count() + 1);
                }
                // An empty string marks not voted, which matches the check for "up" made at bind
                // time.
                comment.getAnnotated_content_info().setVoted(voted ? "" : "up");
                notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.tv_comment_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the author name, the comment id and the tapped view, so the
                // listener can address the reply to this comment.
                EventBus.getDefault().post(new ShowReplyCommentEvent(content.getUsername(), content.getId(), v));
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The reply layout's root is cast straight to TextView, so item_discuss_reply must consist
        // of a single TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_discuss_reply, parent, false));
        ReplyCommentEntity.ContentBean content = getChild(groupPosition, childPosition).getContent();
        view.setText(context.getString(R.string.discuss_reply_line, content.getUsername(), content.getBody()));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Replies take no selection, so tapping one does nothing in the list.
        return false;
    }
}
