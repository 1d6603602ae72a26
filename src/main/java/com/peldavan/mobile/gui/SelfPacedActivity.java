/*
 * Shows a two-column grid of courses for one category, chosen from a category list passed in the
 * launching intent, with a popup for switching category. Startup reads the extras, builds the
 * views, then calls loadCourses, which either requests the category's courses from the network or
 * reads cached rows from the database on a background thread. Both paths post to the shared
 * handler, which replaces the adapter data and updates the empty-status view. A successful network
 * response also rewrites the cached rows and records the visit. Pull-to-refresh forces a network
 * request, and tapping an item opens the course introduction page and saves a click log.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.CourseListAdapter;
import com.peldavan.mobile.base.swipe.BaseSwipeActivity;
import com.peldavan.mobile.bean.VisitInfoBean;
import com.peldavan.mobile.bean.newtable.TableCategoryCourse;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.bean.newtable.TableVisitRecord;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.util.VisitInfoNew;
import com.peldavan.mobile.view.EmptyStatusManager;
import com.peldavan.mobile.window.CategoryPopup;
import com.peldavan.net.callback.AllCoursesCallback;
import com.peldavan.net.bean.GetAllCoursesBean;
import com.peldavan.net.bean.GetAllCoursesDataBean;
import com.peldavan.net.bean.GetAllCoursesRequestBean;
import com.peldavan.net.bean.GetSelfPacedCategoriesCoursesBean;
import com.peldavan.net.bean.GetSelfPacedRecommendBean;
import com.peldavan.net.api.ApiManager;

import db.utils.DBUtils;

import java.util.ArrayList;
import java.util.List;

import log.engine.LogBean;

import xtcore.utils.SystemUtils;

/**
 * 描 述: 自定步调课程页</br>
 */
public class SelfPacedActivity extends BaseSwipeActivity {

    private RecyclerView recyclerView;
    private CheckBox titleCheckBox;
    private GridLayoutManager layoutManager;
    private CategoryPopup categoryPopup;
    private Toolbar toolbar;
    private EmptyStatusManager emptyStatusManager;
    private int categoryId;  // 分类id
    private int categoryPosition;  // 分类的position
    private String categoryName; // 分类的名称
    private CourseListAdapter adapter;
    private GetSelfPacedRecommendBean recommendBean;
    private TableVisitRecord visitRecord;
    private VisitInfoBean visitInfo;
    private TableCategoryCourse categoryCourse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfpaced_course);
        // readExtras finishes the activity and returns false when there are no extras or the id
        // cannot be parsed, so initialisation is skipped and recommendBean is never read while
        // unset.
        if(readExtras(true)) {
            pageID = "COURSES#CATEGORY#SELFPACED#" + categoryId;
            initView();
            initData();
            initListener();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because readExtras reads getIntent(); without it the previous
        // intent's extras would be parsed again.
        setIntent(intent);
        if(readExtras(false)) {
            pageID = "COURSES#CATEGORY#SELFPACED#" + categoryId;
            // Re-runs the full setup, so a new popup, adapter and set of listeners are built for
            // the new category.
            initView();
            initData();
            initListener();
        }
    }

    @Override
    public void initView() {
        super.initView();
        Utils.getScreenMessage(this);
        initActionBar();
        recyclerView = (RecyclerView) findViewById(R.id.selfpaced_list);
        titleCheckBox = (CheckBox) findViewById(R.id.title);
        String[] categories = getCategoryNames();
        categoryPopup = new CategoryPopup(this, toolbar, categories);
        // The title shows the category name at the passed position, using the same list that the
        // popup displays.
        titleCheckBox.setText(categories[categoryPosition]);
    }

    private String[] getCategoryNames() {
        // Names are kept in list order, so a popup position is also the index that onSelect uses
        // in getListRecommendCourses.
        String[] categoryNames = new String[recommendBean.getListRecommendCourses().size()];
        for (int i = 0; i < recommendBean.getListRecommendCourses().size(); i++) {
            categoryNames[i] = recommendBean.getListRecommendCourses().get(i).getStrName();
        }
        return categoryNames;
    }

    @Override
    public void initData() {
        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CourseListAdapter(this);
        recyclerView.setAdapter(adapter);
        emptyStatusManager = new EmptyStatusManager(this, findViewById(R.id.selfpaced_empty_wrap), false);
        // Called with a count of 0 before any course data has arrived.
        emptyStatusManager.setVisibility(0, true);
        visitRecord = new TableVisitRecord();
        categoryCourse = new TableCategoryCourse();

        loadCourses(false);
    }

    /**
     * 加载课程列表
     *
     * @param needRequest 是否强制从网络请求
     */
    private void loadCourses(boolean needRequest) {
        // Rebuilt on every load and kept in a field so createNetCallback can capture the value
        // that belongs to this request.
        visitInfo = VisitInfoNew.getKnowledgeList(categoryId, categoryName);
        // The network is used when forced, or when the visit info reports a refresh is due and a
        // network is available; a due refresh with no network falls back to the database.
        if (needRequest || (visitInfo.needRefresh() && SystemUtils.isNetworkAvailable(this))) {
            GetAllCoursesRequestBean allCoursesRequestBean = new GetAllCoursesRequestBean();
            allCoursesRequestBean.setIntOffset(0);
            // A single page from offset 0 with a limit of 1000; no further pages are requested.
            allCoursesRequestBean.setIntLimit(1000);
            // Type 1 matches the type read from the cache, getCourseList(categoryId, 1), and the
            // "#1" suffix of the key deleted on success.
            allCoursesRequestBean.setIntCourseType(1);
            ArrayList<String> categories = new ArrayList<String>();
            categories.add("" + categoryId);
            allCoursesRequestBean.setCategoriesList(categories);
            ApiManager.getInstance().getCourseEngine().getAllCourses(UserUtils.getDefaultHttpHeader(), swipeLayout, allCoursesRequestBean, createNetCallback());
        } else {
            new Thread(){
                @Override
                public void run() {
                    // The database read runs off the main thread. A null or empty result becomes
                    // an empty list, so the handler always receives a list and shows the empty
                    // state.
                    List<TableCourse> courses = categoryCourse.getCourseList(categoryId, 1);
                    if(courses == null || courses.size() == 0) {
                        courses = new ArrayList<>();
                    }

                    // what 0 tells the handler to show msg.obj as the list.
                    Message msg = handler.obtainMessage();
                    msg.obj = courses;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }.start();
        }
    }

    /**
     * 获取请求回调
     *
     * @return 课程列表请求回调
     */
    private AllCoursesCallback createNetCallback() {
        // The id and visit info are copied when the request starts, so a response that arrives
        // after the user has switched category still writes its cache rows under the category it
        // was requested for.
        final int reqCategoryId = categoryId;
        final VisitInfoBean reqVisitInfo = visitInfo;
        return new AllCoursesCallback() {
            @Override
            public void onSuccess(GetAllCoursesBean getAllCoursesBean, String s) {
                // A total of zero is handled like a failure: the list is cleared and the cached
                // rows are left as they are.
                if (getAllCoursesBean.getIntTotal() == 0) {
                    handler.sendEmptyMessage(-1);
                } else {
                    Message msg = handler.obtainMessage();
                    // The network beans are posted, so the adapter may hold either
                    // GetAllCoursesDataBean or TableCourse items; the item click handles both.
                    msg.obj = getAllCoursesBean.getGetAllCoursesDataBean();
                    msg.what = 0;
                    handler.sendMessage(msg);

                    saveReqSuccLog(s);

                    List<TableCourse> courses = TableCategoryCourse.buildTableCourseList(getAllCoursesBean);

                    // 写入数据库
                    TableCategoryCourse temp = new TableCategoryCourse();
                    // Old link rows for the category are deleted before inserting, so courses no
                    // longer returned drop out of the cache. For category 12 the key is "12#1".
                    temp.rawDelete("strCategoryKey = ?", new String[] { reqCategoryId + "#" + 1 });
                    long res = DBUtils.insertAll(TableCategoryCourse.buildTableCategoryList(getAllCoursesBean, reqCategoryId));
                    // The visit is recorded only when the insert reports more than zero rows.
                    if (res > 0) {
                        visitRecord.saveOne(reqVisitInfo);
                    }

                    DBUtils.insertAll(courses, "courseID");
                }
            }

            @Override
            public void onFailure(int errType, String errMessage, String tag) {
                super.onFailure(errType, errMessage, tag);
                // Each error path clears the list through what -1 and logs the error with type 1.
                handler.sendEmptyMessage(-1);
                saveReqErrLog(1, errMessage, tag);
            }

            @Override
            public void onServerError(int errType, String errMessage, String tag) {
                super.onServerError(errType, errMessage, tag);
                handler.sendEmptyMessage(-1);
                saveReqErrLog(1, errMessage, tag);
            }

            @Override
            public void onDataError(int errType, String errMessage, String tag) {
                super.onDataError(errType, errMessage, tag);
                handler.sendEmptyMessage(-1);
                saveReqErrLog(1, errMessage, tag);
            }
        };
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener(new CourseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object course) {
                Intent intent = new Intent();
                intent.setClass(SelfPacedActivity.this, NCourseIntroduceActivity.class);
                Bundle bundle = new Bundle();
                String id = "";
                // An item of any other type leaves id empty and the bundle without course extras,
                // but the page is still started.
                if (course instanceof GetAllCoursesDataBean) {
                    GetAllCoursesDataBean courseBean = (GetAllCoursesDataBean) course;
                    id = courseBean.getStrCoursesID();
                    bundle.putString("course_id", id);
                    bundle.putString("course_name", ((GetAllCoursesDataBean) course).getStrName());
                }

                if (course instanceof TableCourse) {
                    TableCourse tableCourse = (TableCourse) course;
                    id = tableCourse.getCourseID();
                    bundle.putString("course_id", id);
                    bundle.putString("course_name", ((TableCourse) course).getCourseName());
                }

                intent.putExtras(bundle);
                startActivity(intent);

                // 日志采集
                LogBean bean = addItemLog(recyclerView, view, false);
                bean.setStrElementID(id);
                bean.save(bean);
            }
        });

        emptyStatusManager.setOnEmptyClickListener(new EmptyStatusManager.EmptyClickListener() {
            @Override
            public void onRetryClick(View v) {
                // Retry does not force the network: it requests only when a refresh is due and a
                // network is available, otherwise it reloads from the database.
                loadCourses(false);
            }

            @Override
            public void onBrowseClick(View v) {
                super.onBrowseClick(v);
                // Browsing opens the home page and finishes this one.
                Intent pendIntent = new Intent(SelfPacedActivity.this, HomeActivity.class);
                startActivity(pendIntent);
                finish();
            }
        });

        // With one category or fewer, such as the one-entry fallback from readExtras, there is
        // nothing to switch to, so the title is disabled.
        if (recommendBean.getListRecommendCourses().size() <= 1) {
            titleCheckBox.setEnabled(false);
        } else {
            titleCheckBox.setEnabled(true);
        }

        titleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking opens the popup. onDismiss unchecks the box, so the next tap
                // checks it and opens the popup again.
                if (isChecked) {
                    categoryPopup.show();

                    // 日志采集
                    addClickLog("FILTER#CATEGORY", null, pageID, null, true);
                }
            }
        });

        categoryPopup.setOnCategorySelectListener(new CategoryPopup.OnCategorySelectListener() {
            @Override
            public void onDismiss() {
                titleCheckBox.setChecked(false);
            }

            @Override
            public void onSelect(int position, String categoryString) {
                // The title is set even when the same category is picked again, but courses reload
                // only when the position changes.
                titleCheckBox.setText(categoryString);
                if (position != categoryPosition ) {
                    categoryPosition = position;
                    categoryId = recommendBean.getListRecommendCourses().get(position).getIntID();
                    categoryName = recommendBean.getListRecommendCourses().get(position).getStrName();
                    loadCourses(false);

                     // 日志采集
                    addClickLog("" + categoryId, "LIST", pageID,
                            "COURSES#CATEGORY#SELFPACED#" + categoryId, true);
                    // pageID is updated after the click log, so the log carries the old page as
                    // its source and the new one as its target.
                    pageID = "COURSES#CATEGORY#SELFPACED#" + categoryId;
                }
            }
        });
    }

    /**
     * 获取意图里的数据
     */
    private boolean readExtras(boolean isCreate) {
        boolean success = true;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // category_id may be put as an int or as a string. getInt returns the default -1 when
            // the value is not an int, and the string is then parsed, e.g. "42" becomes 42. A
            // missing key gives a null string, which Integer.valueOf also rejects with
            // NumberFormatException.
            int parsedId = bundle.getInt("category_id", -1);
            if (parsedId < 0) {
                String id = bundle.getString("category_id");
                try {
                    parsedId = Integer.valueOf(id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // On create the page is closed. On a new intent the page is left showing the
                    // previous category, because the caller skips re-initialising.
                    if (isCreate) {
                        finish();
                    }
                    return false;
                }
            }

            categoryId = parsedId;
            categoryPosition = bundle.getInt("category_position", 0);
            categoryName = bundle.getString("category_name");
            recommendBean = (GetSelfPacedRecommendBean) bundle.getSerializable("category_data");
            if (recommendBean == null) {
                // 如果没有传，则认为只有一个分类
                recommendBean = new GetSelfPacedRecommendBean();
                // With no category list passed, a one-entry list is built from the id and name, so
                // the title, popup and disabled check all work.
                recommendBean.setIntTotal(1);
                List<GetSelfPacedCategoriesCoursesBean> dataBeans = new ArrayList<>();
                GetSelfPacedCategoriesCoursesBean bean = new GetSelfPacedCategoriesCoursesBean();
                bean.setIntID(categoryId);
                bean.setIntParentID(0);
                bean.setIntTotal(0);
                bean.setStrName(categoryName);
                dataBeans.add(bean);
                recommendBean.setListRecommendCourses(dataBeans);
            }
        } else {
            // Missing extras close the page whether this call comes from onCreate or onNewIntent.
            finish();
            success = false;
        }
        return success;
    }

    @Override
    public void onRefresh() {
        // Without a network the spinner is stopped and a toast is shown; otherwise the request is
        // forced even if the cache is current.
        if (SystemUtils.isNetworkAvailable(this)) {
            loadCourses(true);
        } else {
            swipeLayout.setRefreshing(false);
            ToastHelper.makeToast(SelfPacedActivity.this, R.string.net_error, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Created in a field initializer on the main thread, so both the database thread and the
     * network callback deliver their results here on that thread. what -1 means no data and what 0
     * means a list in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                // Clears the list and stops the refresh spinner; the empty view then gets the
                // no-course message and the browse button.
                adapter.setData(null);
                adapter.notifyDataSetChanged();
                swipeLayout.setRefreshing(false);
                emptyStatusManager.setVisibility(adapter.getData().size(), false, getString(R.string.empty_no_open_course), "", getString(R.string.browser_course), -1);
            }

            if (msg.what == 0) {
                List<?> list = (List<?>) msg.obj;
                adapter.setData(list);
                adapter.notifyDataSetChanged();
                // Scrolls to the top only when there are items, so the grid starts at the first
                // course after a category switch.
                if (list != null && list.size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
                swipeLayout.setRefreshing(false);
                emptyStatusManager.setVisibility(adapter.getData().size(), false,
                        getString(R.string.empty_no_open_course),
                        "", getString(R.string.browser_course), -1);
            }
        }
    };

    @Override
    public void initActionBar() {
        toolbar = (Toolbar) findViewById(R.id.selfpaced_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Enabling home-as-up makes the navigation icon arrive in onOptionsItemSelected as
        // android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_nav_back);
        // The title is left blank because the category checkbox acts as the title.
        actionBar.setTitle("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The page is finished and the back click is then logged; flag stays true, so the
                // event counts as handled.
                this.finish();
                // 日志采集
                addClickLog("TOBACK", null, pageID,
                        "COURSES#SELFPACED", true);
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }
}
