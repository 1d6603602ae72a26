/*
 * Builds a two-page pager whose tabs come from the adapter's titles. It registers with EventBus in
 * onCreate and unregisters in onDestroy, and routes each refresh event to the fragment on the page
 * currently showing. The two fragment fields start as new instances, but the adapter replaces them
 * with whatever fragments it actually attaches. After the activity is recreated, events therefore
 * reach the fragments the FragmentManager restored, not the unused fresh ones.
 */
package com.peldavan.mobile.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.eventbus.MyDiscussRefreshEvent;
import com.peldavan.mobile.gui.fragment.MyCourseCommentFragment;
import com.peldavan.mobile.gui.fragment.MyCourseDiscussFragment;
import com.peldavan.mobile.view.CustomViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

/**
 * The user's discussion across courses (opened from the "me" page): two tabs, the threads the user
 * wrote and the ones the user commented on. A change made on a thread's detail screen
 * (MyDiscussRefreshEvent) goes to the tab it was opened from, the one showing.
 */
public class MyCourseDiscussActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    CustomViewPager viewPager;

    /**
     * These instances are only used when getItem is called, which happens when the FragmentManager
     * holds no fragment for that position yet.
     */
    private MyCourseDiscussFragment discussFragment = new MyCourseDiscussFragment();
    private MyCourseCommentFragment commentFragment = new MyCourseCommentFragment();

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCourseDiscussActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course_discuss);
        ButterKnife.bind(this);
        initView();
        // Registration follows the pager setup because the event handler reads viewPager.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        tv_title.setText(R.string.my_discuss_title);
        // Both arrays are indexed by page position (0 for threads, 1 for comments), so getItem,
        // getCount and getPageTitle must stay in step with them.
        final Fragment[] pages = {discussFragment, commentFragment};
        final String[] titles = {getString(R.string.my_discuss_threads), getString(R.string.my_discuss_comments)};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter returns an existing fragment found in the FragmentManager
                // if there is one, and calls getItem only otherwise.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // With a count of two, any position other than 0 is 1, the comments page.
                if (position == 0) {
                    discussFragment = (MyCourseDiscussFragment) fragment;
                } else {
                    commentFragment = (MyCourseCommentFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The tabs take their labels from getPageTitle and keep in step with page swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread. Only the visible tab
     * refreshes; the other keeps its data until it reloads itself.
     */
    public void onEventMainThread(MyDiscussRefreshEvent event) {
        if (viewPager.getCurrentItem() == 0) {
            discussFragment.refreshData(event);
        } else {
            commentFragment.refreshData(event);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops events from reaching an activity whose views are being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
