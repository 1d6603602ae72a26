/*
 * Lists announcements passed in through the intent and lets each item expand and collapse. start
 * packs the NoticeEntity.UpdatesBean list into a Bundle under notice_list, and onCreate reads it
 * back. initView then builds the RecyclerView adapter over that same list, so item clicks can
 * index it by adapter position.
 */
package com.peldavan.mobile.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.AnnouncementNewAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.mvp.mmodel.NoticeEntity;

import java.util.ArrayList;

public class AnnouncementNewActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.announcement_recyclerview)
    RecyclerView announcement_recyclerview;

    /**
     * Entry point for callers to hand over the notice list; the key written here must match the
     * one read in onCreate.
     */
    public static void start(Context context, ArrayList<NoticeEntity.UpdatesBean> noticeList) {
        Intent intent = new Intent(context, AnnouncementNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("notice_list", noticeList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private AnnouncementNewAdapter adapter;
    String tag = "SearchWithTagNewActivity";
    ArrayList<NoticeEntity.UpdatesBean> notices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_new);
        ButterKnife.bind(this);
        // Read before initView, because setupAdapter hands this list to the adapter and the click
        // handler indexes it.
        notices = getIntent().getParcelableArrayListExtra("notice_list");
        initView();
    }

    @Override
    public void initView() {
        tv_title.setText(getString(R.string.announcement));
        setupAdapter();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    private void setupAdapter() {
        adapter = new AnnouncementNewAdapter(this, notices);
        announcement_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        announcement_recyclerview.setFocusable(false);
        announcement_recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NoticeEntity.UpdatesBean updatesBean = notices.get(position);
                TextView content = (TextView) adapter.getViewByPosition(announcement_recyclerview, position, R.id.item_announcement_content);
                ImageView icon = (ImageView) adapter.getViewByPosition(announcement_recyclerview, position, R.id.item_announcement_icon);
                // Each click rotates the arrow icon 180 degrees around its centre over 300 ms, and
                // fillAfter keeps the icon at the end angle.
                Animation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // Toggle between the expanded and the collapsed content
                if (!updatesBean.isExpand()) {
                    // Expanding raises the line limit to 100 and shows ic_down; collapsing returns
                    // to two lines with ic_up.
                    content.setMaxLines(100);
                    icon.setImageResource(R.drawable.ic_down);
                } else {
                    content.setMaxLines(2);
                    icon.setImageResource(R.drawable.ic_up);
                }
                animation.setDuration(300);
                animation.setFillAfter(true);
                icon.startAnimation(animation);
                // The flag is flipped only after the views change, so the branch above reads the
                // state from before this click.
                updatesBean.setExpand(!updatesBean.isExpand());
            }
        });
    }
}
