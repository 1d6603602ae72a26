/*
 * Shows one staff member's profile header and a paged list of their courses, with pull-to-refresh,
 * scroll-to-end paging, an expandable introduction and a follow/unfollow toggle. The staff bean
 * passed in the launching intent supplies the id that every request uses. The profile request
 * fills the header views. The course request merges each returned page into the shared courses
 * list, which the adapter reads directly. Refresh resets pageIndex to 1 and paging increments it,
 * so loadCourses always fetches whatever page those two methods last set.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.StaffCourseListAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.view.CustomSwipeRefreshLayout;
import com.peldavan.mobile.view.recyclerview.wrap.WrapRecyclerView;
import com.peldavan.net.callback.StaffCallback;
import com.peldavan.net.bean.NetMessageDataBean;
import com.peldavan.net.bean.OrgCourseDataBean;
import com.peldavan.net.bean.StaffDataBean;
import com.peldavan.net.bean.StaffDetailCourseListBean;
import com.peldavan.net.bean.StaffDetailDataBean;
import com.peldavan.net.api.ApiManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import xtcore.utils.LogUtil;
import xtcore.utils.SystemUtils;

public class StaffCourseListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private TextView introText;
    private ImageView introExpandIcon;
    private ImageView logoImage;
    private StaffCourseListAdapter adapter;
    WrapRecyclerView courseRecyclerView;
    CustomSwipeRefreshLayout refreshLayout;

    private TextView staffNameText, staffTitleText, followCountText, followButton;
    private RelativeLayout headLayout;
    private LinearLayout headParentLayout;
    LinearLayoutManager layoutManager;
    /**
     * Starts true, which is the collapsed two-line state with the down icon set in initView;
     * toggleIntroExpanded flips it on each tap of the icon.
     */
    boolean introExpanded = true;
    /**
     * Set from the intent in loadStaffFromIntent and passed unchanged to the detail, course and
     * follow requests.
     */
    int staffId;
    String staffName = "";
    /**
     * One-based page number sent with the course request; onRefresh sets it back to 1 and
     * loadNextPage increments it before each request.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private ConcurrentHashMap<String, OrgCourseDataBean.CategoriesBean> categoryCache = new ConcurrentHashMap<String, OrgCourseDataBean.CategoriesBean>();
    /**
     * The same list instance is given to the adapter, so mergeCourses changes what the adapter
     * displays once notifyDataSetChanged runs.
     */
    List<StaffDetailCourseListBean.CoursesBean> courses = new ArrayList<>();
    /**
     * True for a first-page request (the initial load or onRefresh), which makes loadCourses show
     * the refresh spinner; false when loadNextPage asks for a later page.
     */
    boolean loadingFirstPage = false;
    private boolean loadingNextPage = false;
    private boolean hasMorePages = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run first because initData and initListener use the views it looks up,
        // and initData needs staffId and staffName from loadStaffFromIntent.
        initView();
        loadStaffFromIntent();
        initData();
        initListener();
        initActionBar();
    }

    /**
     * 解析参数，请求参数为必需的传值，如果为空，关闭页面
     */
    private void loadStaffFromIntent(){
        Intent intent = getIntent();
        StaffDataBean.StaffsBean staff = (StaffDataBean.StaffsBean) intent.getSerializableExtra("staff_bean");
        // staffId and staffName are only assigned when the bean exists and its name is non-empty;
        // otherwise the activity is finished and staffId keeps its default of 0.
        if (staff != null && !TextUtils.isEmpty(staff.getName())){
            staffId = staff.getStaff_id();
            staffName = staff.getName();
        }else finish();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_staff_course_list);
        introText = (TextView)findViewById(R.id.text_intro);
        followCountText = (TextView)findViewById(R.id.tv_follow_num);
        followButton = (TextView)findViewById(R.id.tv_staff_follow);
        staffNameText = (TextView)findViewById(R.id.tv_staff_name);
        staffTitleText = (TextView)findViewById(R.id.tv_staff_title);
        introExpandIcon = (ImageView)findViewById(R.id.tvIntroExpand);
        logoImage = (ImageView)findViewById(R.id.iv_staff_logo);
        headParentLayout = (LinearLayout)findViewById(R.id.ll_headparent);
        headLayout = (RelativeLayout)findViewById(R.id.rl_head);
        introExpandIcon.setBackgroundResource(R.drawable.ic_org_down);
        refreshLayout = (CustomSwipeRefreshLayout)findViewById(R.id.swipe_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        // The pull distance, in the units this refresh layout expects, needed before onRefresh
        // fires.
        refreshLayout.setDistanceToTriggerSync(160);
        courseRecyclerView = (WrapRecyclerView) findViewById(R.id.org_course_list);
        // A view can have only one parent, so the header is detached from its inflated container
        // before it is handed to the recycler view as a header row.
        headParentLayout.removeView(headLayout);
        courseRecyclerView.addHeaderView(headLayout);
    }

    @Override
    public void initData() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        courseRecyclerView.setLayoutManager(layoutManager);
        adapter = new StaffCourseListAdapter(this);
        adapter.setCourseList(courses);
        courseRecyclerView.setAdapter(adapter);
        refreshLayout.setRefreshing(true);
        adapter.setRefreshing(true);
        // title, a BaseActivity field, falls back to a fixed label when the intent gave no name.
        title = TextUtils.isEmpty(staffName)?"老师":staffName;
        loadStaffDetail(staffId);
        // Set before loadCourses so that this first request shows the spinner and adapter
        // refreshing state.
        loadingFirstPage = true;
        loadCourses(staffId);
    }

    /**
     * 合并课程
     */
    private void mergeCourses(List<StaffDetailCourseListBean.CoursesBean> courseInfos){
        // On the first page the list is simply filled. Later pages go through a map keyed by
        // course_id, so a course already in the list is replaced by the newly returned copy rather
        // than added twice. For example, existing ids {a, b} merged with {b, c} give three
        // entries, with b taken from the new page. The final order is the map's iteration order.
        if (courses.size() == 0){
            courses.addAll(courseInfos);
        }else{
            List<StaffDetailCourseListBean.CoursesBean> coursesNew = new ArrayList<StaffDetailCourseListBean.CoursesBean>();
            LinkedHashMap<String, StaffDetailCourseListBean.CoursesBean> courseMap = new LinkedHashMap<String, StaffDetailCourseListBean.CoursesBean>();
            for (int i = 0; i < courses.size(); i++){
                courseMap.put(courses.get(i).getCourse_id(), courses.get(i));
            }
            for (int i = 0; i < courseInfos.size(); i++){
                courseMap.put(courseInfos.get(i).getCourse_id(), courseInfos.get(i));
            }
            for (StaffDetailCourseListBean.CoursesBean courseInfo : courseMap.values()){
                coursesNew.add(courseInfo);
            }
            courses.clear();
            courses.addAll(coursesNew);
            // The temporary list and map are cleared only after courses has been refilled from
            // them.
            coursesNew.clear();courseMap.clear();
        }
    }

    private void loadCourses(final int staffId){
        final boolean firstPage = loadingFirstPage;
        if (loadingFirstPage){
            refreshLayout.setRefreshing(true);
            adapter.setRefreshing(true);
            adapter.notifyDataSetChanged();
        }
        if (SystemUtils.isNetworkAvailable(this)){
            // refreshLayout is passed to the API call along with the page arguments; only a
            // success callback is overridden here.
            ApiManager.getInstance().getStaffApi().getStaffCoursesDataWithId(UserUtils.getAccessTokenHeader(), this, refreshLayout,
                    pageIndex, pageSize,staffId, new StaffCallback() {
                        @Override
                        public void getSuccData(final StaffDetailCourseListBean courseList, String logId) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (refreshLayout != null){
                                        refreshLayout.setRefreshing(false);
                                    }
                                    loadingNextPage = false;
                                    // A null or empty page leaves courses, the total count and the
                                    // adapter unchanged. The spinner above is stopped in either
                                    // case.
                                    if (courseList != null && courseList.getCourses() != null && courseList.getCourses().size() > 0){
                                        // The server's total is handed to the adapter along with
                                        // the merged list.
                                        adapter.setTotalCount(courseList.getTotal());
                                        if (firstPage) courses.clear();
                                        mergeCourses(courseList.getCourses());
                                        adapter.setCourseList(courses);
                                        adapter.notifyDataSetChanged();
                                        courseRecyclerView.requestLayout();
                                    } else {
                                        hasMorePages = false;
                                    }
                                }
                            });
                        }

                        @Override
                        public void getErrData(int i, String s, String s1) {
                            loadingNextPage = false;
                        }

                        @Override
                        public void getParserErrData(int i, String s, String s1) {
                            loadingNextPage = false;
                        }

                        @Override
                        public void getExceptionData(int i, String s, String s1) {
                            loadingNextPage = false;
                        }
                    });
        } else {
            refreshLayout.setRefreshing(false);
            loadingNextPage = false;
        }
    }

    private void loadStaffDetail(int staffId){
        if (SystemUtils.isNetworkAvailable(this)){
            ApiManager.getInstance().getStaffApi().getStaffDataWithId(UserUtils.getAccessTokenHeader(), this, refreshLayout,staffId, new StaffCallback() {
                @Override
                public void getSuccData(final StaffDetailDataBean staff, String logId) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (refreshLayout != null){
                                refreshLayout.setRefreshing(false);
                            }
                            staffNameText.setText(staff.getName());
                            // Shown as the company followed by the position in parentheses.
                            staffTitleText.setText((staff.getCompany() != null ? staff.getCompany() : "") + "("
                                    + (staff.getPosition() != null ? staff.getPosition() : "") + ")");
                            followCountText.setText(staff.getFavor_count() + "人");
                            ImageLoader.getInstance().displayImage(staff.getAvatar(), logoImage, ImageOptionsProvider.getInstance().getAvatarOptions());
                            introText.setText(staff.getAbout());
                            // Resets the introduction to two lines on every reload, which also
                            // happens after each follow or unfollow.
                            introText.setLines(2);
                            // The button is only updated when the server reports the staff member
                            // as followed. Otherwise it keeps its current text, which onClick
                            // reads to decide between follow and unfollow.
                            if (staff.isHas_favored()){
                                if (staff.isHas_favored()){
                                    followButton.setText("已关注");
                                    followButton.setBackgroundResource(R.drawable.ic_follow_normal);
                                } else{
                                    followButton.setText("关注");
                                    followButton.setBackgroundResource(R.drawable.ic_follow_selected);
                                }
                            }
                        }
                    });
                }

                @Override
                public void getErrData(int i, String s, String s1) {
                    LogUtil.d2("getErrData:" + i);
                }

                @Override
                public void getParserErrData(int i, String s, String s1) {
                    LogUtil.d2("getParserErrData:" + i);
                }

                @Override
                public void getExceptionData(int i, String s, String s1) {
                    LogUtil.d2("getExceptionData:" + i);
                }
            });
        }
    }

    @Override
    public void initListener() {
        introExpandIcon.setOnClickListener(this);
        followButton.setOnClickListener(this);
        courseRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Uses the last completely visible position, so the request fires only once
                    // the final row is fully on screen.
                    int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();

                    // When the final row is reached and there are no courses yet, the first page
                    // is requested again; otherwise the next page is requested. loadNextPage ignores
                    // repeated events while a page is loading or once an empty page has returned.
                    if (adapter.getItemCount() > 1 && lastVisibleItem >= adapter.getItemCount() - 1) {
                        if (courses.size() == 0){
                            onRefresh();
                        }else
                            loadNextPage();
                    }
                }
            }
        });
    }

    private void toggleIntroExpanded(){
        if (introExpanded){
            introExpanded = false;
            introExpandIcon.setBackgroundResource(R.drawable.ic_org_up);
            // A large line cap lets the full text show; the collapse branch puts back the fixed
            // two-line height.
            introText.setMaxLines(1000);
        } else{
            introExpanded = true;
            introText.setLines(2);
            introExpandIcon.setBackgroundResource(R.drawable.ic_org_down);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The activity is finished and the event is still passed on to the superclass.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvIntroExpand:
                toggleIntroExpanded();
                break;
            case R.id.tv_staff_follow:
                // The button text is the only follow state this method checks, so these string
                // literals must match exactly what loadStaffDetail and the callbacks below set.
                if ("关注".equals(followButton.getText().toString().trim())){
                    ApiManager.getInstance().getStaffApi().postStaffFollowWithStaffId(UserUtils.getAccessTokenHeader(), this, refreshLayout, staffId, new StaffCallback() {
                        @Override
                        public void getSuccData(final NetMessageDataBean resultData, String logId) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (refreshLayout != null){
                                        refreshLayout.setRefreshing(false);
                                    }
                                    followButton.setText("已关注");
                                    followButton.setBackgroundResource(R.drawable.ic_follow_normal);
                                    // Reloading the profile picks up the new follower count after
                                    // a successful follow.
                                    loadStaffDetail(staffId);
                                    ToastHelper.makeText(StaffCourseListActivity.this, resultData.getMessage(), 0).show();
                                }
                            });
                        }
                    });
                } else {
                    ApiManager.getInstance().getStaffApi().deleteStaffFollowWithStaffId(UserUtils.getAccessTokenHeader(), this, refreshLayout, staffId, new StaffCallback() {
                        @Override
                        public void getSuccData(final NetMessageDataBean resultData, String logId) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (refreshLayout != null){
                                        refreshLayout.setRefreshing(false);
                                    }
                                    followButton.setText("关注");
                                    followButton.setBackgroundResource(R.drawable.ic_follow_selected);
                                    // Unfollow mirrors the follow branch: it sets the button back
                                    // and then reloads the profile to refresh the count.
                                    loadStaffDetail(staffId);
                                    ToastHelper.makeText(StaffCourseListActivity.this, resultData.getMessage(), 0).show();
                                }
                            });
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page one. The existing list is replaced by that page when
        // it returns courses.
        loadingFirstPage = true;
        hasMorePages = true;
        pageIndex = 1;
        loadCourses(staffId);
    }

    public void loadNextPage(){
        if (loadingNextPage || !hasMorePages) return;
        loadingFirstPage = false;
        loadingNextPage = true;
        // pageIndex is incremented before the request is sent, so the page requested is the one
        // after the last one asked for.
        pageIndex ++;
        loadCourses(staffId);
    }
}
