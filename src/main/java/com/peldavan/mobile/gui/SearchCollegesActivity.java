/*
 * Search screen with two tabs in a ViewPager, a college page (CollegeSearchFragment) and a teacher
 * page (TeacherSearchFragment), which share one search box. currentTab follows the selected tab,
 * and the keyboard's search action passes the trimmed keyword to the callback registered for that
 * tab, remembering it per tab. performSearch puts the active tab's hint and remembered keyword
 * back into the box and asks that fragment to refresh. Callbacks are registered through
 * setCollegeCallback and setTeacherCallback; until one is set, a search on its tab does nothing.
 */
package com.peldavan.mobile.gui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.FocusPagerAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.gui.fragment.CollegeSearchFragment;
import com.peldavan.mobile.gui.fragment.TeacherSearchFragment;
import com.peldavan.mobile.util.MUIStatusBarHelper;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchCollegesActivity extends BaseActivity {
    TabLayout tabLayout;
    ClearEditText searchEdit;
    CollegeSearchFragment collegeFragment;
    TeacherSearchFragment teacherFragment;
    private ViewPager viewPager;
    private CollegeSearchCallback collegeCallback;
    private TeacherSearchCallback teacherCallback;
    /**
     * fragments and tabTitles are parallel lists: index 0 is colleges and index 1 is teachers, the
     * same values currentTab takes.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    List<String> tabTitles = new ArrayList<String>();
    private int currentTab = 0;
    /**
     * Both keywords start empty and change only when a search is dispatched while the callback for
     * that tab exists.
     */
    String collegeKeyword = "";
    String teacherKeyword = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView; it takes effect only on API 21 and above, where
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be on for setStatusBarColor to apply, and any
        // exception is printed and ignored.
        setStatusBarColor(getResources().getColor(R.color.bg_category_title));
        // 1：浅色状态栏
        setStatusBarMode(this, 1);
        setContentView(R.layout.activity_colleges_search);
        initView();
        initData();
        initListener();
        initActionBar();
    }

    public void setStatusBarColor(int color) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates both fragments, fills the parallel lists and connects them to the tab strip; it runs
     * from initView, so the fragments exist before initData selects a page and before
     * performSearch calls refreshSearch.
     */
    private void setupTabs() {
        collegeFragment = new CollegeSearchFragment();
        teacherFragment = new TeacherSearchFragment();
        fragments.add(collegeFragment);
        fragments.add(teacherFragment);
        tabTitles.add("\u9662\u6821");
        tabTitles.add("\u8001\u5e08");
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps currentTab in step with the tab strip, so dispatchSearch and performSearch
                // act on the visible page.
                currentTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        FocusPagerAdapter adapter = new FocusPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        // With a limit equal to the tab count (2), both pages are kept alive while switching, so
        // neither fragment is torn down between searches.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        viewPager.setAdapter(adapter);
        //将TabLayout和ViewPager连在一起
        tabLayout.setupWithViewPager(viewPager);
        Utils.setIndicator(this, tabLayout, 70, 70);
    }

    //显示选择搜索院校还是搜索老师
    public void performSearch() {
        // Only 0 and 1 are handled; the cursor moves to the end of the restored keyword, which is
        // skipped when it is empty.
        switch (currentTab) {
            case 0:
                //搜索院校
                searchEdit.setHint("\u641c\u7d22\u9662\u6821");
                searchEdit.setText(collegeKeyword);
                if (!TextUtils.isEmpty(collegeKeyword)) {
                    searchEdit.setSelection(collegeKeyword.length());
                }
                collegeFragment.refreshSearch();
                break;
            case 1:
                //搜索老师
                searchEdit.setHint("\u641c\u7d22\u8001\u5e08");
                searchEdit.setText(teacherKeyword);
                if (!TextUtils.isEmpty(teacherKeyword)) {
                    searchEdit.setSelection(teacherKeyword.length());
                }
                teacherFragment.refreshSearch();
                break;
        }
    }

    /**
     * Mode 0 picks the dark status bar style and 1 the light one; any other value does nothing.
     */
    public void setStatusBarMode(Activity activity, int mode) {
        switch (mode) {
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
        // Only the title is set here; initActionBar runs last in onCreate and picks it up then.
        title = getString(R.string.text_search_colleges);
        searchEdit = (ClearEditText) findViewById(R.id.edit_search);
        viewPager = (ViewPager) findViewById(R.id.viewpager_search_result);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        setupTabs();
    }

    @Override
    public void initData() {
        // The starting tab comes from the colleges_selected_tab_position extra, 0 by default, and
        // is also written to currentTab directly, so searching works for that tab straight away.
        currentTab = getIntent().getIntExtra("colleges_selected_tab_position", 0);
        viewPager.setCurrentItem(currentTab);
    }

    @Override
    public void initListener() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; for any other action false is returned and
                // the default editor handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // The trimmed keyword is dispatched even when it is empty.
                    String keyword = searchEdit.getText().toString().trim();
                    dispatchSearch(keyword);
                    handled = true;
                }
                return handled;
            }
        });
    }

    //根据当前Tab不同，将查询事件分发至相关页面
    // 0：院校搜索；1：老师搜索
    public void dispatchSearch(String keyword) {
        // For example, on tab 1 with a teacher callback set, searching "abc" stores teacherKeyword
        // = "abc" and calls onTeacherSearch("abc"); with no callback, neither happens.
        if (currentTab == 0) {
            if (collegeCallback != null) {
                collegeKeyword = keyword;
                collegeCallback.onCollegeSearch(keyword);
            }
        } else if (currentTab == 1) {
            if (teacherCallback != null) {
                teacherKeyword = keyword;
                teacherCallback.onTeacherSearch(keyword);
            }
        }
    }

    public void setCollegeCallback(CollegeSearchCallback callback) {
        collegeCallback = callback;
    }

    public void setTeacherCallback(TeacherSearchCallback callback) {
        teacherCallback = callback;
    }

    public interface CollegeSearchCallback {
        void onCollegeSearch(String keyword);
    }

    public interface TeacherSearchCallback {
        void onTeacherSearch(String keyword);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
