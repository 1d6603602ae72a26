/*
 * Shows one discussion thread built from the launching extras, keeps its praise and comment counts
 * on this screen and hands them back to the screen it came from when it closes. onCreate binds the
 * views, reads the extras into fields (initData), builds the views from them (initView), registers
 * with EventBus and asks the presenter for the comments, whose results come back through
 * showComments, onCommentReplied, onDiscussReported and onDiscussDeleted. Taps and
 * ShowReplyCommentEvent both open the reply bar through showReplyBar, which sets parentId for the
 * next send. finish picks which event to post from fromWhere and deleted, and onDestroy
 * unregisters.
 */
package com.peldavan.mobile.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lijiankun24.shadowlayout.ShadowLayout;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.DiscussCommentAdapter;
import com.peldavan.mobile.base.BaseMvpActivity;
import com.peldavan.mobile.eventbus.DiscussDeleteEvent;
import com.peldavan.mobile.eventbus.DiscussDetailPraiseEvent;
import com.peldavan.mobile.eventbus.MyDiscussRefreshEvent;
import com.peldavan.mobile.eventbus.ShowReplyCommentEvent;
import com.peldavan.mobile.mvp.contract.DiscussContract;
import com.peldavan.mobile.mvp.mmodel.DiscussEntity;
import com.peldavan.mobile.mvp.mmodel.ReplyCommentEntity;
import com.peldavan.mobile.mvp.mpresenter.DiscussPresenter;
import com.peldavan.mobile.util.KeyboardUtil;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.view.MyScrollView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import de.greenrobot.event.EventBus;

/**
 * One discussion thread, opened from the course's discussion (DiscussFragment), the user's threads
 * and comments (MyCourseDiscussFragment, MyCourseCommentFragment) or a message (MyMessageActivity)
 * with the thread's data in the extras (id, title, content, userName, date, praise_num,
 * comment_num, isPraised, isPinned; course_id and course_name; item_position and from_where).
 * The user praises or un-praises it here, reads its comments with their replies, comments on it
 * (评论) or replies to a comment (the comment's 回复) from the reply bar, reports it (举报) and
 * deletes it from the "more" menu; on leaving, the list it came from hears the new state
 * (DiscussDetailPraiseEvent, or DiscussDeleteEvent once deleted, for the course's discussion;
 * MyDiscussRefreshEvent for the user's lists). The course name opens the course.
 */
public class DiscussDetailActivity extends BaseMvpActivity<DiscussPresenter> implements DiscussContract.DetailView {
    /**
     * Lines the content shows while folded; the expand toggle switches between this and
     * Integer.MAX_VALUE.
     */
    private static final int COLLAPSED_LINES = 6;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_discuss_detail_name)
    TextView tv_discuss_detail_name;
    @BindView(R.id.tv_discuss_detail_date)
    TextView tv_discuss_detail_date;
    @BindView(R.id.tv_discuss_detail_title)
    TextView tv_discuss_detail_title;
    @BindView(R.id.tv_discuss_detail_content)
    TextView tv_discuss_detail_content;
    @BindView(R.id.tv_discuss_detail_expand)
    TextView tv_discuss_detail_expand;
    @BindView(R.id.tv_detail_praise_num)
    TextView tv_detail_praise_num;
    @BindView(R.id.tv_detail_comment_num)
    TextView tv_detail_comment_num;
    @BindView(R.id.iv_discuss_detail_praise)
    ImageView iv_discuss_detail_praise;
    @BindView(R.id.ll_reply_comment)
    LinearLayout ll_reply_comment;
    @BindView(R.id.comment_expandlistview)
    ExpandableListView comment_expandlistview;
    @BindView(R.id.et_reply_comment)
    EditText et_reply_comment;
    @BindView(R.id.tv_pinned)
    ImageView tv_pinned;
    @BindView(R.id.tv_report)
    TextView tv_report;
    @BindView(R.id.tv_all_comment)
    TextView tv_all_comment;
    @BindView(R.id.tv_empty_comment)
    TextView tv_empty_comment;
    @BindView(R.id.scrollview_nested)
    MyScrollView scrollview_nested;
    @BindView(R.id.sl_course_name)
    ShadowLayout sl_course_name;
    @BindView(R.id.tv_course_name)
    TextView tv_course_name;
    @BindView(R.id.ll_discuss_detail_comment)
    LinearLayout ll_discuss_detail_comment;
    @BindView(R.id.image_recyclerview)
    RecyclerView image_recyclerview;
    @BindView(R.id.iv_discuss_photo)
    ImageView iv_discuss_photo;

    /**
     * Read from extra "id"; every presenter call on this screen passes it.
     */
    private String threadId;
    private String courseId;
    /**
     * Decides in finish which event is posted; when it is null, none is.
     */
    private String fromWhere;
    /**
     * Extra "item_position" (0 when missing), sent back in every finish event so the list can find
     * the row.
     */
    private int position;
    /**
     * Praise state and count change here as soon as the user taps, without waiting for the
     * presenter, and finish sends them back.
     */
    private boolean praised;
    private int praiseNum;
    /**
     * Starts from "comment_num" and goes up by one per sent reply; the fetched comment list never
     * resets it.
     */
    private int commentNum;
    /**
     * Starts false, so the content opens folded to COLLAPSED_LINES.
     */
    private boolean expanded;
    /**
     * Set only by onDiscussDeleted, just before finish, so that finish reports a delete instead of
     * the praise state.
     */
    private boolean deleted;
    /** The comment the reply bar answers; null comments on the thread. */
    private String parentId;
    private DiscussCommentAdapter commentAdapter;

    /**
     * The bundle becomes the intent's extras; initData and initView read their keys from it.
     */
    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, DiscussDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public DiscussPresenter initPresenter() {
        return new DiscussPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_detail);
        ButterKnife.bind(this);
        initData();
        initView();
        EventBus.getDefault().register(this);
        mPresenter.getComments(threadId);
    }

    @Override
    public void initData() {
        // Missing extras read as an empty bundle, so strings are null, ints 0 and booleans false.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        threadId = extras.getString("id");
        courseId = extras.getString("course_id");
        fromWhere = extras.getString("from_where");
        position = extras.getInt("item_position");
        praised = extras.getBoolean("isPraised");
        praiseNum = extras.getInt("praise_num");
        commentNum = extras.getInt("comment_num");
    }

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        tv_title.setText(getString(R.string.discuss_detail));
        tv_discuss_detail_name.setText(extras.getString("userName"));
        tv_discuss_detail_date.setText(extras.getString("date"));
        tv_discuss_detail_title.setText(extras.getString("title"));
        tv_discuss_detail_content.setText(extras.getString("content"));
        tv_discuss_detail_content.setMaxLines(COLLAPSED_LINES);
        tv_pinned.setVisibility(extras.getBoolean("isPinned") ? View.VISIBLE : View.GONE);
        String courseName = extras.getString("course_name");
        // The course chip is hidden when the name is null or empty.
        sl_course_name.setVisibility(TextUtils.isEmpty(courseName) ? View.GONE : View.VISIBLE);
        tv_course_name.setText(courseName);
        ll_reply_comment.setVisibility(View.GONE);
        // Until showComments runs, the empty note follows the count from the extras; after that it
        // follows the fetched list's length.
        tv_empty_comment.setVisibility(commentNum == 0 ? View.VISIBLE : View.GONE);
        commentAdapter = new DiscussCommentAdapter(this, threadId);
        comment_expandlistview.setAdapter(commentAdapter);
        showCounts();
    }

    @Override
    public void initListener() {
    }

    /**
     * Pushes the local counts and praise flag to the views; every change calls it so the counts,
     * the icon and the comment heading agree.
     */
    private void showCounts() {
        tv_detail_praise_num.setText(String.valueOf(praiseNum));
        tv_detail_comment_num.setText(String.valueOf(commentNum));
        iv_discuss_detail_praise.setSelected(praised);
        tv_all_comment.setText(getString(R.string.discuss_comments, commentNum));
    }

    @OnClick({R.id.iv_back, R.id.tv_discuss_detail_expand, R.id.ll_discuss_detail_praise, R.id.ll_discuss_detail_comment,
            R.id.btn_reply_comment, R.id.tv_report, R.id.sl_course_name, R.id.iv_more})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_discuss_detail_expand:
                expanded = !expanded;
                tv_discuss_detail_content.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
                tv_discuss_detail_expand.setText(expanded ? R.string.discuss_collapse : R.string.discuss_expand);
                break;
            case R.id.ll_discuss_detail_praise:
                // The count moves before the server answers. Example: 5 praises, not praised:
                // upvote is sent, praiseNum becomes 6 and praised becomes true.
                if (praised) {
                    mPresenter.unvoteDiscuss(threadId, null);
                    praiseNum--;
                } else {
                    mPresenter.upvoteDiscuss(threadId, null);
                    praiseNum++;
                }
                praised = !praised;
                showCounts();
                break;
            case R.id.ll_discuss_detail_comment:
                // A null comment id makes the next send a comment on the thread itself.
                showReplyBar(null, getString(R.string.discuss_comment_word));
                break;
            case R.id.btn_reply_comment:
                // Trimmed first, so text that is only whitespace shows the empty toast instead of
                // being sent.
                String body = et_reply_comment.getText().toString().trim();
                if ("".equals(body)) {
                    Utils.showToast(getString(R.string.discuss_reply_empty), true);
                } else {
                    // parentId is whatever the last showReplyBar set: null to comment on the
                    // thread, or a comment's id to reply to it.
                    mPresenter.replyComment(threadId, parentId, body);
                }
                break;
            case R.id.tv_report:
                mPresenter.reportDiscuss(threadId);
                break;
            case R.id.iv_more:
                // The menu has one item, so any click asks to delete; the screen closes only once
                // onDiscussDeleted is called.
                PopupMenu more = new PopupMenu(this, v);
                more.getMenu().add(R.string.discuss_delete);
                more.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        mPresenter.deleteDiscuss(threadId);
                        return true;
                    }
                });
                more.show();
                break;
            case R.id.sl_course_name:
                // Named rather than referenced, so the discussion screens build apart from the course page.
                Intent intent = new Intent().setClassName(this, "com.peldavan.mobile.gui.NCourseDetailActivity");
                // course_id from the extras, which can be null.
                intent.putExtra("course_id", courseId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /** The thread list is not shown here; this screen only needs the presenter's votes. */
    @Override
    public void showDiscuss(List<DiscussEntity.DiscussionDataBean> discussList) {
    }

    /**
     * Stores the target of the next send and shows it in the hint, then opens the bar and focuses
     * the input.
     */
    private void showReplyBar(String commentId, String hint) {
        parentId = commentId;
        et_reply_comment.setHint(hint);
        ll_reply_comment.setVisibility(View.VISIBLE);
        et_reply_comment.requestFocus();
    }

    /** A comment's 回复: the reply bar answers that comment. */
    public void onEventMainThread(ShowReplyCommentEvent event) {
        // The event carries the comment's id, which becomes parentId, and its author's name for
        // the hint.
        showReplyBar(event.commentId, getString(R.string.discuss_reply_to, event.userName));
    }

    @Override
    public void showComments(ReplyCommentEntity[] comments) {
        commentAdapter.setComments(comments);
        // Every group is expanded after the data is set, so the replies show without a tap.
        for (int i = 0; i < commentAdapter.getGroupCount(); i++) {
            comment_expandlistview.expandGroup(i);
        }
        tv_empty_comment.setVisibility(comments.length == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCommentReplied(ReplyCommentEntity replyCommentEntity) {
        // The count goes up by one here (for example 3 to 4); the bar is then cleared, the
        // keyboard hidden, the bar closed and the comments fetched again.
        commentNum++;
        showCounts();
        et_reply_comment.setText("");
        KeyboardUtil.hideKeyboard(et_reply_comment);
        ll_reply_comment.setVisibility(View.GONE);
        mPresenter.getComments(threadId);
    }

    @Override
    public void onDiscussReported() {
        Utils.showToast(getString(R.string.discuss_reported), true);
    }

    @Override
    public void onDiscussDeleted() {
        // Must be set before finish, which reads it to choose the delete event.
        deleted = true;
        finish();
    }

    @Override
    public void finish() {
        // The deleted case for DiscussFragment is checked first. DiscussFragment without a delete
        // gets the praise event. Any other non-null fromWhere gets MyDiscussRefreshEvent, which
        // carries the delete flag too. A null fromWhere posts nothing.
        if ("DiscussFragment".equals(fromWhere) && deleted) {
            DiscussDeleteEvent event = new DiscussDeleteEvent();
            event.position = position;
            EventBus.getDefault().post(event);
        } else if ("DiscussFragment".equals(fromWhere)) {
            DiscussDetailPraiseEvent event = new DiscussDetailPraiseEvent();
            event.position = position;
            event.isPraised = praised;
            event.praiseCount = praiseNum;
            event.commentNum = commentNum;
            EventBus.getDefault().post(event);
        } else if (fromWhere != null) {
            MyDiscussRefreshEvent event = new MyDiscussRefreshEvent();
            event.isDeleted = deleted;
            event.position = position;
            event.isPraised = praised;
            event.praiseCount = praiseNum;
            event.commentNum = commentNum;
            EventBus.getDefault().post(event);
        }
        // The event is posted before the activity actually finishes.
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
