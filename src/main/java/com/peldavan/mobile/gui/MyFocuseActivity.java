/*
 * Shows the user's followed courses, colleges and teachers as three swipeable tabs, and tracks the
 * current tab so refreshCurrentFragment can reload only that fragment. onCreate first colors the
 * status bar and switches it to light mode. It then calls initView, which builds the fragments and
 * the pager, and initData, which jumps to the tab passed in the "colleges_selected_tab_position"
 * extra. initData relies on initView having set the adapter. refreshCurrentFragment relies on
 * initTabs having created the three fragments.
 */
package com.peldavan.mobile.gui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.FocusPagerAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.gui.fragment.CollegeFragment;
import com.peldavan.mobile.gui.fragment.CourseFragment;
import com.peldavan.mobile.gui.fragment.TeacherFragment;
import com.peldavan.mobile.util.MUIStatusBarHelper;
import com.peldavan.mobile.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyFocuseActivity extends BaseActivity {

    private ViewPager viewPager;
    TabLayout tabLayout;
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    CourseFragment courseFragment;
    CollegeFragment collegeFragment;
    TeacherFragment teacherFragment;
    /**
     * Index of the shown tab: 0 courses, 1 colleges, 2 teachers. The tab listener keeps it
     * current, and initData seeds it from the intent.
     */
    private int selectedTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(this.getResources().getColor(R.color.bg_category_title));
        setStatusBarMode(MyFocuseActivity.this, 1);
        setContentView(R.layout.activity_my_focus);
        initView();
        initData();
        initListener();
        initActionBar();

    }

    public void setStatusBarColor(int color) {
        // Setting the status bar color exists only from Lollipop on, so older devices skip it. Any
        // exception is printed and ignored, so onCreate carries on with the layout.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTabs() {
        courseFragment = new CourseFragment();
        collegeFragment = new CollegeFragment();
        teacherFragment = new TeacherFragment();

        // Fragments and titles are added in the same order, which matches the indices that
        // refreshCurrentFragment switches on.
        fragments.add(courseFragment);
        fragments.add(collegeFragment);
        fragments.add(teacherFragment);

        titles.add("课程");
        titles.add("院校");
        titles.add("老师");

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // These three blank tabs are replaced when setupWithViewPager below rebuilds the tab strip
        // from the adapter.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        FocusPagerAdapter searchPagerAdapter = new FocusPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // A limit of 3 with only three pages keeps every page alive off screen, so no tab's
        // fragment is torn down while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(searchPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        Utils.setIndicator(this, tabLayout, 30, 30);
    }

    /** Back from a teacher's, organisation's or course's page: an unfollowed one leaves the list. */
    @Override
    public void onRestart() {
        super.onRestart();
        refreshCurrentFragment();
    }

    public void refreshCurrentFragment() {
        // An index outside 0 to 2 matches no case and refreshes nothing.
        switch (selectedTab) {
            case 0:
                courseFragment.refresh();
                break;
            case 1:
                collegeFragment.refresh();
                break;
            case 2:
                teacherFragment.refresh();
                break;
        }
    }

    /**
     * 可以设置状态栏模式
     *
     * @param activity 需要设置的activity
     * @param modeCode code 0：深色模式, 1：浅色模式
     */
    public void setStatusBarMode(Activity activity, int modeCode) {
        // Codes other than 0 and 1 leave the status bar mode unchanged.
        switch (modeCode) {
            case 0:
                MUIStatusBarHelper.setStatusBarDarkMode(activity);
                break;
            case 1:
                MUIStatusBarHelper.setStatusBarLightMode(activity);
                break;
        }
    }

    @Override
    public void initView() {
        title = getString(R.string.menu_my_focus);
        viewPager = (ViewPager) findViewById(R.id.viewpager_my_focus);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        initTabs();
    }

    @Override
    public void initData() {
        // Defaults to the first tab when the extra is absent. If the pager is already on that
        // page, no selection event fires, so selectedTab is assigned here rather than left to the
        // listener.
        selectedTab = getIntent().getIntExtra("colleges_selected_tab_position", 0);
        viewPager.setCurrentItem(selectedTab);
    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home arrow closes the screen. The event is still passed on to the superclass
            // afterwards.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
