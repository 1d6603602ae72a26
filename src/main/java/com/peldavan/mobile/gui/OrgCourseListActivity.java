/*
 * Shows one organization's page: a header with its logo, cover, follow count, motto and
 * collapsible introduction, above a paged course list that can be refreshed by swiping and
 * filtered by category. onCreate reads the org id and name from the launching Intent, then
 * initData starts loadOrgInfo for the header and loadCourses for page one. Course pages come back
 * through OrgListener callbacks and are posted to the UI thread. There mergeCourses merges them
 * into the shared courses list, which is then pushed to the adapter. pageIndex, resetPage,
 * loadingNextPage and hasMorePages decide whether a response replaces or extends the list.
 * Requests are started by onRefresh, by category taps and by the scroll listener that
 * bindCategories installs.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.OrgCourseListAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.view.CustomSwipeRefreshLayout;
import com.peldavan.mobile.view.XTTagContainerLayout;
import com.peldavan.mobile.view.recyclerview.wrap.WrapRecyclerView;
import com.peldavan.net.callback.OrgListener;
import com.peldavan.net.bean.CourseWithCategoryBean;
import com.peldavan.net.bean.NetMessageDataBean;
import com.peldavan.net.bean.OrgCourseDataBean;
import com.peldavan.net.api.ApiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import xtcore.utils.LogUtil;
import xtcore.utils.SystemUtils;

/**
 * Acts as its own listener for swipe refresh, for clicks on the intro arrow and follow button, and
 * for check changes on the category box.
 */
public class OrgCourseListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    /**
     * Value used when the Intent has no "org_id" extra; readIntentExtras falls back to it and
     * initData checks for it.
     */
    private static final int DEFAULT_ORG_ID = -100;
    private LinearLayout headParent;
    private RelativeLayout headLayout;
    private TextView introText;//学校介绍信息
    private ImageView introExpandIcon;//学校介绍的折叠展开小图标
    private TextView followNumView;//关注人数
    private TextView followButton;//关注按钮
    private TextView orgNameView;//组织名称
    private TextView mottoView;//学校校训
    private ImageView bgImage;
    private ImageView logoImage;
    private CheckBox categoryCheckBox;
    private View categoryLayout;
    LinearLayoutManager layoutManager;
    private View spaceView;
    WrapRecyclerView courseList;
    CustomSwipeRefreshLayout refreshLayout;
    private OrgCourseListAdapter adapter;
    private XTTagContainerLayout tagContainer;
    /**
     * Starts true to match the two-line intro and down arrow set in initView and loadOrgInfo;
     * toggleIntro flips it.
     */
    boolean introCollapsed = true;
    int orgId;
    int savedOrgId = DEFAULT_ORG_ID;
    String orgName = "";

    /**
     * One-based page number sent with each course request; onRefresh resets it to 1, loadNextPage
     * increments it, and the failure paths in loadCourses step it back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Category beans keyed by name, so a later category with the same name replaces an earlier
     * one; bindCategories fills it, and it is read to build the filter tags and to turn the
     * selected name back into an id.
     */
    private ConcurrentHashMap<String,OrgCourseDataBean.CategoriesBean> categoryMap = new ConcurrentHashMap<>();
    /**
     * The one list handed to the adapter; mergeCourses rewrites its contents in place instead of
     * swapping the reference, so the adapter keeps seeing the same object.
     */
    List<CourseWithCategoryBean.CoursesBean> courses = new ArrayList<>();
    /**
     * True while the next response should replace the list (first load, refresh or filter change);
     * only loadNextPage sets it false.
     */
    boolean resetPage = false;
    /**
     * Stops a second next-page request from starting while one is in flight; it is cleared on
     * success, on error and when offline.
     */
    private boolean loadingNextPage = false;
    /**
     * Set false when a response carries no courses, which blocks loadNextPage until onRefresh sets
     * it back.
     */
    private boolean hasMorePages = true;
    /**
     * Name of the chosen category; empty means no filter, and reloadCourses then sends an empty
     * category.
     */
    private String selectedCategory = "";
    /* 以上为数据变量 */
    @Override
    public void onCreate(Bundle bundle) {
        // Order matters: views must exist before initData binds the adapter, and the extras must
        // be read before initData uses orgId and orgName. initData also sets title before
        // initActionBar runs.
        super.onCreate(bundle);
        initView();
        readIntentExtras();
        initData();
        initListener();
        initActionBar();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_org_course_list);
        introText = (TextView) findViewById(R.id.text_intro);
        followNumView = (TextView) findViewById(R.id.tv_follow_num);
        followButton = (TextView) findViewById(R.id.tv_org_follow);
        orgNameView = (TextView) findViewById(R.id.tv_org_name);
        mottoView = (TextView) findViewById(R.id.tv_school_motto);
        introExpandIcon = (ImageView) findViewById(R.id.tvIntroExpand);
        bgImage = (ImageView) findViewById(R.id.iv_org_bg);
        logoImage = (ImageView) findViewById(R.id.iv_org_logo);
        categoryCheckBox = (CheckBox) findViewById(R.id.cbSelectCategory);
        headParent = (LinearLayout) findViewById(R.id.ll_headparent);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        categoryLayout = findViewById(R.id.layoutCG);
        introExpandIcon.setBackgroundResource(R.drawable.ic_org_down);
        tagContainer = (XTTagContainerLayout) categoryLayout.findViewById(R.id.tagCategoryResult);
        spaceView = categoryLayout.findViewById(R.id.space);
        refreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        refreshLayout.setDistanceToTriggerSync(160);
        courseList = (WrapRecyclerView) findViewById(R.id.org_course_list);
        // A view can only have one parent, so the header is detached from its layout before it
        // becomes the recycler's header and scrolls with the courses.
        headParent.removeView(headLayout);
        courseList.addHeaderView(headLayout);
    }

    @Override
    public void initData() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        courseList.setLayoutManager(layoutManager);
        adapter = new OrgCourseListAdapter(this);
        adapter.setCourseList(courses);
        courseList.setAdapter(adapter);
        // Shows the spinner on both the swipe layout and the adapter until the first page arrives.
        refreshLayout.setRefreshing(true);
        adapter.setRefreshing(true);
        // getStringExtra gives null when "org_name" is absent; both that case and an empty name
        // fall back to an empty title.
        title = TextUtils.isEmpty(orgName) ? "" : orgName;
        if (orgId == DEFAULT_ORG_ID){
            ToastHelper.makeText(this,"",Toast.LENGTH_SHORT).show();
            this.finish();
        }else{
            loadOrgInfo(orgId);
        }
        // Marks the first request as a replacing load, so loadCourses does not treat it as a next
        // page.
        resetPage = true;
        loadCourses(orgId,"");
    }

    private void readIntentExtras(){
        Intent intent = getIntent();
        orgId = intent.getIntExtra("org_id", DEFAULT_ORG_ID);
        orgName = intent.getStringExtra("org_name");
    }
    /**
     * 合并已有课程列表与接口返回的课程列表，按课程ID去重后按累计人数降序排列
     * @param courseList
     */
    private void mergeCourses(List<CourseWithCategoryBean.CoursesBean> courseList){
        // An empty list takes the response as it is, with no dedupe and no sorting, so page one
        // keeps the server's order.
        if(courses.size() == 0){
            courses.addAll(courseList);
        }else {
            List<CourseWithCategoryBean.CoursesBean> tempList = new ArrayList<>();
            // Keyed by course id, so a course already held is replaced by its copy in the new
            // page; ConcurrentHashMap rejects null keys, so every course needs a course id.
            ConcurrentHashMap<String,CourseWithCategoryBean.CoursesBean> tempMap = new ConcurrentHashMap<>();
            for (int i = 0; i < courses.size(); i++){
                tempMap.put(courses.get(i).getCourse_id(),courses.get(i));
            }
            for (int i = 0; i < courseList.size(); i++){
                tempMap.put(courseList.get(i).getCourse_id(),courseList.get(i));
            }
            // Values come out in hash order, so courses with equal counts have no fixed order
            // after the sort.
            for (CourseWithCategoryBean.CoursesBean coursesBean : tempMap.values()){
                tempList.add(coursesBean);
            }
            // Sorts in descending order of parseAccumulateNum. For example, held A (id 1, "120")
            // plus a page holding A (id 1, "130") and B (id 2, "50") gives the new A with "130"
            // first, then B with "50".
            Collections.sort(tempList, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    int reVal = 0;
                    CourseWithCategoryBean.CoursesBean current = (CourseWithCategoryBean.CoursesBean)lhs;
                    CourseWithCategoryBean.CoursesBean compare = (CourseWithCategoryBean.CoursesBean)rhs;
                    double currentNum = parseAccumulateNum(current.getAccumulate_num());
                    double compareNum = parseAccumulateNum(compare.getAccumulate_num());
                    if (currentNum > compareNum){
                        reVal = -1;
                    }else if (currentNum == compareNum){
                    }else if (currentNum < compareNum){
                        reVal = 1;
                    }
                    return reVal;
                }
            });
            // Clearing and refilling keeps the same list object that the adapter holds.
            courses.clear();
            courses.addAll(tempList);
            tempList.clear();
            tempMap.clear();
        }
    }
    /**
     * Keeps only the digits and dots of the text, so "12,345" becomes "12345", and parses what is
     * left; null, empty or digit-free text gives 0.
     */
    public double parseAccumulateNum(String accumulateNumText){
        double returnValue = 0;
        if(!TextUtils.isEmpty(accumulateNumText)){
            String tempNum = "";
            for (int i = 0; i < accumulateNumText.length(); i++){
                if ((accumulateNumText.charAt(i) >= '0'&& accumulateNumText.charAt(i) <= '9')||(accumulateNumText.charAt(i)=='.')){
                    tempNum += accumulateNumText.charAt(i);
                }
            }
            returnValue = TextUtils.isEmpty(tempNum)?0:accumulateNumText.contains("")? Double.valueOf(tempNum).doubleValue()*10000:Double.valueOf(tempNum).doubleValue();
        }
        return returnValue;
    }

    private void loadCourses(int orgId,String category){
        // Captured when the request starts because resetPage can change before the response
        // arrives; the callbacks use it to know whether this request was a next page.
        final boolean nextPage = !resetPage;
        // A replacing load shows the spinner and redraws the adapter in its refreshing state right
        // away.
        if (resetPage){
            refreshLayout.setRefreshing(true);
            adapter.setRefreshing(true);
            adapter.notifyDataSetChanged();
        }
        if(SystemUtils.isNetworkAvailable(this)){
            ApiManager.getInstance().getOrgApi().getCourseWithCategoryData(
                    UserUtils.getAccessTokenHeader(),
                    this,
                    null,
                    pageIndex,
                    pageSize,
                    String.valueOf(orgId),
                    category,
                    new OrgListener() {
                        @Override
                        public void getSuccData(final CourseWithCategoryBean data, String propertiesStr) {
                            // Listener callbacks are moved to the UI thread before any view or the
                            // courses list is touched.
                            OrgCourseListActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (refreshLayout != null){
                                        refreshLayout.setRefreshing(false);
                                    }
                                    if (nextPage) loadingNextPage = false;
                                    // Only a non-empty page changes the list; an empty or missing
                                    // page ends paging instead.
                                    if(adapter != null && data != null && data.getCourses() != null && data.getCourses().size() > 0){
                                        adapter.setTotalCount(data.getTotal());
                                        // resetPage is read here, at response time: a first-page
                                        // response drops the old courses before merging, and a
                                        // next-page response merges into them.
                                        if (resetPage) courses.clear();
                                        mergeCourses(data.getCourses());
                                        adapter.setCourseList(courses);
                                        adapter.notifyDataSetChanged();
                                        courseList.requestLayout();
                                    } else {
                                        // If no courses are held, the scroll listener later calls
                                        // onRefresh, which sets this back to true.
                                        hasMorePages = false;
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(int responseCode, String data, String propertiesStr) {
                            OrgCourseListActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (refreshLayout != null){
                                        refreshLayout.setRefreshing(false);
                                    }
                                    // A failed next page is asked for again on the next scroll.
                                    if (nextPage) {
                                        pageIndex--;
                                        loadingNextPage = false;
                                    }
                                }
                            });
                        }
                    });
        } else {
            // Offline: the spinner stops, a toast reports it, and a next-page attempt is rolled
            // back just as on error.
            refreshLayout.setRefreshing(false);
            ToastHelper.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            if (nextPage) {
                pageIndex--;
                loadingNextPage = false;
            }
        }
    }

    /**
     * Fills the header from the organization record. Without network nothing is requested, and the
     * error callbacks only log the response code.
     */
    private void loadOrgInfo(int userOrgId) {
        if (SystemUtils.isNetworkAvailable(this)) {
            ApiManager.getInstance().getOrgApi().getOrgCourseData(
                    UserUtils.getAccessTokenHeader(),
                    this,
                    refreshLayout,
                    String.valueOf(userOrgId),
                    new OrgListener() {
                        @Override
                        public void getSuccData(final OrgCourseDataBean data, String propertiesStr) {
                            OrgCourseListActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (refreshLayout != null){
                                        refreshLayout.setRefreshing(false);
                                    }
                                    // bindCategories runs on every successful load, including the
                                    // reloads after a follow or unfollow.
                                    List<OrgCourseDataBean.CategoriesBean> categoriesBeanList = data.getCategories();
                                    bindCategories(categoriesBeanList);
                                    followNumView.setText(data.getFavor_count() + "");
                                    orgNameView.setText(data.getName());
                                    mottoView.setText(data.getSchool_motto());
                                    if (data.isHas_favored()) {
                                        // The follow state is shown by the button background;
                                        // onClick reads the button's text to choose between follow
                                        // and unfollow.
                                        followButton.setText("");
                                        followButton.setBackgroundResource(R.drawable.ic_follow_normal);
                                    } else {
                                        followButton.setText("");
                                        followButton.setBackgroundResource(R.drawable.ic_follow_selected);
                                    }
                                    ImageLoader.getInstance().displayImage(data.getCover_image(), bgImage, ImageOptionsProvider.getInstance().getDisplayOptions());
                                    ImageLoader.getInstance().displayImage(data.getLogo(), logoImage, ImageOptionsProvider.getInstance().getOrgLogoImageOptions());
                                    introText.setText(data.getAbout());
                                    // Shows the intro at two lines again after each load.
                                    introText.setLines(2);
                                }
                            });
                        }

                        @Override
                        public void getErrData(int responseCode, String data, String propertiesStr) {
                            // Failures are only logged, and the header keeps whatever it showed
                            // before.
                            LogUtil.d2("getErrData:"+responseCode);
                        }

                        @Override
                        public void getParserErrData(int responseCode, String data, String propertiesStr) {
                            LogUtil.d2("getParserErrData:"+responseCode);
                        }

                        @Override
                        public void getExceptionData(int responseCode, String data, String propertiesStr) {
                            LogUtil.d2("getExceptionData:"+responseCode);
                        }

                    }
            );
        }
    }
    /**
     * Installs the load-more scroll listener, replacing any set earlier, then adds the categories
     * to categoryMap; the map is not cleared here, so entries from earlier loads stay.
     */
    private void bindCategories(List<OrgCourseDataBean.CategoriesBean> list){
        courseList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                //当此LinearLayoutManager中屏幕上显示的最后一个完全可见item的position为adapter.getItemCount()-1时，认为列表已滑动到底部。
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    // Fires when the adapter holds more than one item and its last item is fully
                    // visible. With no courses held it restarts from page one through onRefresh;
                    // otherwise loadNextPage applies its own guards.
                    if (adapter.getItemCount()>1&&lastVisibleItemPosition >= adapter.getItemCount()-1) {
                        /* 申请下一页网络请求并将网络请求返回的数据合并到原始数据中*/
                        if(courses.size() == 0){
                            onRefresh();
                        }else{
                            loadNextPage();
                        }
                    }
                }
            }
        });
        // Names are the map keys, so a repeated name keeps the last bean.
        if(list != null && list.size() > 0){
            for(OrgCourseDataBean.CategoriesBean bean : list){
                categoryMap.put(bean.getName(),bean);
            }
        }
    }


    @Override
    public void initListener() {
        // The follow button and intro arrow go through onClick; the category box opens and closes
        // the filter through onCheckedChanged.
        introExpandIcon.setOnClickListener(this);
        categoryCheckBox.setOnCheckedChangeListener(this);
        followButton.setOnClickListener(this);
    }

    private void toggleIntro(){
        if(introCollapsed){
            introCollapsed = false;
            introExpandIcon.setBackgroundResource(R.drawable.ic_org_up);
            // A large line cap lets the whole intro show; collapsing uses setLines(2), which fixes
            // the height at two lines.
            introText.setMaxLines(1000);
        }else{
            introCollapsed = true;
            introText.setLines(2);
            introExpandIcon.setBackgroundResource(R.drawable.ic_org_down);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Up finishes the activity and still passes the item to the superclass.
                this.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvIntroExpand:
                toggleIntro();
                break;
            case R.id.tv_org_follow:
                // The button's current text decides whether a follow or an unfollow request is
                // sent.
                String followStr = followButton.getText().toString().trim();
                if ("".equals(followStr)){//关注状态
                    ApiManager.getInstance().getOrgApi().postOrgFollowWithOrgId(
                            UserUtils.getAccessTokenHeader(),
                            this,
                            refreshLayout,
                            orgId,
                            new OrgListener() {
                                @Override
                                public void getSuccData(final NetMessageDataBean messageDataBean, String propertiesStr) {
                                    OrgCourseListActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (refreshLayout != null){
                                                refreshLayout.setRefreshing(false);
                                            }
                                            // After a follow succeeds the button gets the normal
                                            // background, and loadOrgInfo refetches the header so
                                            // the count and state come from the server; the
                                            // server's message is then shown as a toast.
                                            followButton.setText("");
                                            followButton.setBackgroundResource(R.drawable.ic_follow_normal);
                                            loadOrgInfo(orgId);
                                            ToastHelper.makeText(OrgCourseListActivity.this,messageDataBean.getMessage(),Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                    );
                }else{//取消关注状态
                    // Mirrors the follow branch: on success the button gets the selected
                    // background, the header is reloaded and the server message is shown.
                    ApiManager.getInstance().getOrgApi().deleteOrgFollowWithOrgId(
                            UserUtils.getAccessTokenHeader(),
                            this,
                            refreshLayout,
                            orgId,
                            new OrgListener() {
                                @Override
                                public void getSuccData(final NetMessageDataBean messageDataBean, String propertiesStr) {
                                    OrgCourseListActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (refreshLayout != null){
                                                refreshLayout.setRefreshing(false);
                                            }
                                            followButton.setText("");
                                            followButton.setBackgroundResource(R.drawable.ic_follow_selected);
                                            loadOrgInfo(orgId);
                                            ToastHelper.makeText(OrgCourseListActivity.this,messageDataBean.getMessage(),Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                    );
                }

                break;
        }
    }

    /**
     * Rebuilds the tags from categoryMap each time the panel opens, so they follow the map's hash
     * order rather than the server's, and highlights the current selection.
     */
    private void showCategoryFilter(){
        categoryLayout.setVisibility(View.VISIBLE);
        categoryCheckBox.setText(selectedCategory);
        tagContainer.setTags(getCategoryNames(categoryMap));
        tagContainer.setSelectedTagBackground(selectedCategory);
        tagContainer.setOnTagClickListener(new XTTagContainerLayout.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // An empty tag text keeps the old selection, but the list is still reloaded from
                // page one and the panel is closed.
                if(!TextUtils.isEmpty(text)){
                    selectedCategory = text;
                    if(courses.size() > 0){
                        // Clearing first leaves the adapter with nothing to show until the
                        // filtered first page arrives.
                        courses.clear();
                    }
                }
                categoryCheckBox.setText(selectedCategory);
                onRefresh();
                categoryLayout.setVisibility(View.GONE);
                // Unchecking the box calls onCheckedChanged again with false, which only hides the
                // panel again.
                if(categoryCheckBox.isChecked()){
                    categoryCheckBox.setChecked(false);
                }
            }
        });
    }
    private String getCategoryNameById(int id){
        if(categoryMap == null || categoryMap.size() == 0 ){
            return "";
        }
        for(Map.Entry<String, OrgCourseDataBean.CategoriesBean> entry : categoryMap.entrySet()){
            OrgCourseDataBean.CategoriesBean bean = entry.getValue();
            if(id == bean.getId()){
                return bean.getName();
            }
        }
        return "";
    }
    /**
     * Scans the map values in turn. It returns -1 when the map is empty or no bean has this name,
     * and reloadCourses then sends "-1" as the category.
     */
    private int getCategoryIdByName(String name){
        if(categoryMap == null || categoryMap.size() == 0 ){
            return -1;
        }
        for(Map.Entry<String, OrgCourseDataBean.CategoriesBean> entry : categoryMap.entrySet()){
            OrgCourseDataBean.CategoriesBean bean = entry.getValue();
            if(name.equals(bean.getName())){
                return bean.getId();
            }
        }
        return -1;
    }
    /**
     * Copies the entry set into a list and returns only the keys, the category names, in the map's
     * iteration order.
     */
    private ArrayList<String> getCategoryNames(ConcurrentHashMap<String,OrgCourseDataBean.CategoriesBean> beanMap){
        ArrayList<String> returnValue = new ArrayList<>();
        List<Map.Entry<String, OrgCourseDataBean.CategoriesBean>> tempList = new ArrayList<Map.Entry<String, OrgCourseDataBean.CategoriesBean>>(beanMap.entrySet());
        for (Map.Entry<String, OrgCourseDataBean.CategoriesBean> entry : tempList) {
            returnValue.add(entry.getKey());
        }
        return returnValue;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Opens the panel only when the box is checked and the panel is not yet shown. Any other
        // change hides it and unchecks the box, and that uncheck calls back here once more with
        // false, where nothing new happens.
        if(b && !categoryLayout.isShown()){
            showCategoryFilter();
        }else{
            categoryLayout.setVisibility(View.GONE);
            if(categoryCheckBox.isChecked()){
                categoryCheckBox.setChecked(false);
            }
        }
    }
    @Override
    public void onRefresh() {
        resetPage = true;
        hasMorePages = true;
        pageIndex = 1;
        reloadCourses();
    }

    /**
     * Turns the selected name into an id for the request; with no selection the category sent is
     * empty.
     */
    private void reloadCourses(){
        if(!"".equals(selectedCategory)){
            loadCourses(orgId,String.valueOf(getCategoryIdByName(selectedCategory)));
        }else{
            loadCourses(orgId,"");
        }
    }
    /*加载下一页*/
    public void loadNextPage() {
        // Does nothing while a next page is in flight or after an empty page; otherwise the page
        // counter moves first so the request asks for the following page.
        if (loadingNextPage || !hasMorePages) return;
        resetPage = false;
        loadingNextPage = true;
        pageIndex++;
        reloadCourses();
    }
}
