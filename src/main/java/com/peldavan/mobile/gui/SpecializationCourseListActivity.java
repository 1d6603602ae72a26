/*
 * Lists the courses of one category or, when courseType is 3, of a specialization topic. It uses a
 * header image, and the action bar switches between transparent and white styles as the list
 * scrolls. Intent extras fill the category fields, and then initView, initData and initListener
 * build the screen. getDataFromNet decides whether the list comes from the local database or the
 * network, while onRefresh always goes to the network. Network results replace courseList on the
 * UI thread and are then written to the database tables. An ExitEvent from EventBus closes the
 * screen.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.CourseListAdapter;
import com.peldavan.mobile.base.swipe.BaseSwipeActivity;
import com.peldavan.mobile.bean.CategoryBean;
import com.peldavan.mobile.bean.VisitInfoBean;
import com.peldavan.mobile.bean.newtable.TableCategory;
import com.peldavan.mobile.bean.newtable.TableCategoryCourse;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.bean.newtable.TableVisitRecord;
import com.peldavan.mobile.eventbus.ExitEvent;
import com.peldavan.mobile.interfaces.ActionBarCallback;
import com.peldavan.mobile.interfaces.ActionBarHost;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.mobile.util.NetUtils;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.util.VisitInfoNew;
import com.peldavan.mobile.view.EmptyStatusManager;
import com.peldavan.net.callback.AllCoursesCallback;
import com.peldavan.net.callback.SpecializationCallback;
import com.peldavan.net.bean.GetAllCoursesBean;
import com.peldavan.net.bean.GetAllCoursesRequestBean;
import com.peldavan.net.bean.GetSpecializationDataBean;
import com.peldavan.net.api.ApiManager;

import db.utils.DBUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import log.engine.LogBean;

import xtcore.utils.SystemUtils;

public class SpecializationCourseListActivity
        extends BaseSwipeActivity
        implements ActionBarHost, ActionBarCallback {

    private final String tag = CategoryListActivity.class.getSimpleName();

    /**
     * Read from the "category_id" extra as an int, or parsed from a string extra when the int is
     * absent.
     */
    private int categoryId;
    private String categoryTitle;
    /**
     * The value 3 selects specialization mode, and any other value, including -1 for unparsable
     * input, is the plain category path.
     */
    private int courseType;
    private String categoryImage;

    /**
     * Visit info for this category, whose needRefresh() decides whether the normal path loads from
     * the network.
     */
    private VisitInfoBean knowledgeInfo;
    /**
     * Visit info saved after a successful specialization load.
     */
    private VisitInfoBean visitInfo;

    private TableCategoryCourse categoryCourse;
    private TableVisitRecord visitRecord;
    /**
     * Backing list shared with courseAdapter, and in this class it is only cleared or refilled on
     * the UI thread.
     */
    private ArrayList<TableCourse> courseList;
    private CourseListAdapter courseAdapter;

    private final int pageLimit = 100;
    private int pageOffset = 0;
    private int pageIndex = 1;
    private int pendingCount = 0;

    private ListView listView;

    private ImageView backButton;
    private ImageView shareButton;
    private TextView actionBarTitle;
    private LinearLayout actionBarLayout;

    /**
     * Tracks the current action bar style so setActionBarTransparent is called only when the style
     * changes.
     */
    private boolean actionBarTransparent = true;

    private View headerView;
    private ImageView headerImage;
    private TextView headerTitle;

    private LinearLayout emptyWrap;
    private EmptyStatusManager emptyStatusManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speclialization);
        // initView replaces this id once courseType and categoryId are known.
        pageID = "COURSE#CATEGORY#NULL";

        Bundle bundle = getIntent().getExtras();
        // Without extras the screen closes before any view, data or EventBus registration is set
        // up.
        if (bundle == null) {
            finish();
            return;
        }
        // Bundle.getInt returns the default -1 when the key is missing or holds a String, so a
        // value sent as "42" falls through to the parse below and becomes 42.
        categoryId = bundle.getInt("category_id", -1);
        if (categoryId < 0) {
            String temp = bundle.getString("category_id");
            // A missing string reaches Integer.valueOf as null, which throws
            // NumberFormatException, so a category id of neither kind closes the screen.
            try {
                categoryId = Integer.valueOf(temp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                finish();
                return;
            }
        }

        categoryTitle = bundle.getString("category_title");
        courseType = bundle.getInt("course_type", -1);
        if (courseType < 0) {
            String temp = bundle.getString("course_type");
            try {
                // A failed parse only logs, which leaves courseType at -1 and sends the screen
                // down the non-specialization path.
                courseType = Integer.valueOf(temp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        categoryImage = bundle.getString("image");

        initView();
        initData();
        initListener();

        // Registration happens after setup so onEventMainThread can receive ExitEvent, and it is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        categoryId = bundle.getInt("category_id", -1);
        if (categoryId < 0) {
            String temp = bundle.getString("category_id");
            try {
                categoryId = Integer.valueOf(temp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
        }

        // The title is only replaced once the new category id has parsed.
        categoryTitle = bundle.getString("category_title");
        courseType = bundle.getInt("course_type", -1);
        if (courseType < 0) {
            String temp = bundle.getString("course_type");
            try {
                courseType = Integer.valueOf(temp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // setIntent makes later getIntent() calls see the new extras.
        setIntent(intent);

        categoryImage = bundle.getString("image");
        // initView rebuilds pageID from the new category id and replaces the list's header view.
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        // listView must be found before initHeaderView, which attaches the header to it.
        super.initView();
        initActionBarView();
        listView = (ListView) findViewById(R.id.listv_cat_list);
        initHeaderView();

        emptyWrap = (LinearLayout) findViewById(R.id.linearlyt_category_list_empty_wrap);
        emptyWrap.setVisibility(View.GONE);

        // For example, categoryId 7 gives "COURSES#TOPIC#7" when courseType is 3 and
        // "COURSE#CATEGORY#NULL7" otherwise.
        if (courseType == 3) {
            pageID = "COURSES#TOPIC#" + categoryId;
        } else {
            pageID = "COURSE#CATEGORY#NULL" + categoryId;
        }
    }

    @Override
    public void initData() {
        categoryCourse = new TableCategoryCourse();
        visitRecord = new TableVisitRecord();
        knowledgeInfo = VisitInfoNew.getKnowledgeList(categoryId, categoryTitle);
        visitInfo = VisitInfoNew.getSpecializationCourse();

        courseList = new ArrayList<>();
        courseAdapter = new CourseListAdapter(this, courseList);
        listView.setAdapter(courseAdapter);

        headerTitle.setText(categoryTitle);

        actionBarTitle.setText(categoryTitle);
        if (!TextUtils.isEmpty(categoryImage)) {
            ImageLoader.getInstance().displayImage(categoryImage, headerImage,
                    ImageOptionsProvider.getInstance().getDisplayOptions());
        } else {
            ImageLoader.getInstance().displayImage("drawable://" +
                    CategoryBean.getCategoryBigImage(categoryId), headerImage);
        }

        emptyStatusManager = new EmptyStatusManager(this, emptyWrap);
        emptyStatusManager.setOnEmptyClickListener(new EmptyStatusManager.EmptyClickListener() {
            @Override
            public void onRetryClick(View v) {
                getDataFromNet();
            }
        });

        //控制emptyview的可见性
        emptyStatusManager.setVisibility(courseList.size(), true);
        // The loading indicator shown here is dismissed in refreshCourseList once data arrives.
        swipeLayout.show();
        getDataFromNet();
    }

    @Override
    public void initListener() {
        initActionBarListener();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(SpecializationCourseListActivity.this, NCourseIntroduceActivity.class);
                Bundle bundle = new Bundle();
                // Position 0 is the header view, so list positions are shifted by one: position 1
                // maps to courseList index 0, and the header gives -1, which is ignored.
                int location = position - 1;
                if (location >= 0 && location < courseList.size()) {
                    bundle.putString("course_id", courseList.get(position - 1).getCourseID());
                    bundle.putString("course_name", courseList.get(position - 1).getCourseName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    LogBean logBean = addItemLog(listView, view, false);
                    // Specialization items log the bare course id. Category items prefix it with
                    // "COURSE#CATEGORY#NULL#".
                    if (courseType == 3) {
                        logBean.setStrElementID(courseList.get(position - 1).getCourseID());
                    } else {
                        logBean.setStrElementID("COURSE#CATEGORY#NULL#" + courseList.get(position - 1).getCourseID());
                    }
                    logBean.save(logBean);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (actionBarTransparent && firstVisibleItem >= 0) {
                    actionBarTransparent = false;
                    setActionBarTransparent(actionBarTransparent);
                }
                if (!actionBarTransparent && firstVisibleItem <= 0) {
                    actionBarTransparent = true;
                    setActionBarTransparent(actionBarTransparent);
                }
            }
        });
    }

    /**
     * Builds a page log carrying the last touch point and this page as its source. It is saved
     * only when isSave is true, and both callers pass false so they can set the event type and
     * save it themselves.
     */
    private LogBean createPageLog(boolean isSave) {
        LogBean logBean = onPageLog("onClick", false);
        logBean.setStrPointX("" + pointX);
        logBean.setStrPointY("" + pointY);
        logBean.setStrFrom("COURSE#CATEGORY#NULL");
        if (isSave) {
            logBean.save(logBean);
        }
        return logBean;
    }


    /**
     * ActionBar
     */
    @Override
    public void setActionBarTransparent(boolean transparent) {
        if (transparent) {
            actionBarLayout.setBackgroundResource(R.drawable.bg_actionbar_transparent);
            backButton.setImageResource(R.drawable.icon_back);
            shareButton.setImageResource(R.drawable.xml_ic_search);
            actionBarTitle.setVisibility(View.INVISIBLE);
        } else {
            actionBarLayout.setBackgroundResource(R.drawable.bg_actionbar_white);
            backButton.setImageResource(R.drawable.xml_ic_back_gray);
            shareButton.setImageResource(R.drawable.xml_ic_search_gray);
            actionBarTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initActionBarListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a TOBACK event before closing.
                LogBean logBean = createPageLog(false);
                logBean.setStrEventType("TOBACK");
                logBean.save(logBean);
                finish();
            }
        });

        // The button stored as shareButton shows a search icon and opens SearchWithTagNewActivity,
        // logging a TOSEARCH event.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpecializationCourseListActivity.this, SearchWithTagNewActivity.class);
                startActivity(intent);
                LogBean logBean = createPageLog(false);
                logBean.setStrEventType("TOSEARCH");
                logBean.setStrFrom("COURSE#CATEGORY#NULL");
                logBean.setStrTo("COURSES#SEARCH#");
                logBean.save(logBean);
            }
        });

        // Setting a click listener makes the bar clickable, so taps on it are consumed by the bar
        // itself.
        actionBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { }
        });
    }


    /**
     * ListView header
     */
    @Override
    public void initHeaderView() {
        // Removing the previous header first keeps a repeated call from onNewIntent from stacking
        // a second header above the list.
        if (headerView != null) {
            listView.removeHeaderView(headerView);
        }
        headerView = LayoutInflater.from(this).inflate(R.layout.header_cat_list, null);
        headerImage = (ImageView) headerView.findViewById(R.id.img_header_cat_list_bg);
        headerTitle = (TextView) headerView.findViewById(R.id.text_header_cat_list_title);
        // Specialization headers use a fixed 192dp image height and hide the header title.
        if (courseType == 3) {
            ViewGroup.LayoutParams params = headerImage.getLayoutParams();
            params.height = Utils.dip2px(this, 192.0F);
            headerImage.setLayoutParams(params);
            headerTitle.setVisibility(View.INVISIBLE);
        }
        // The empty listener makes the header consume its own clicks.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        listView.addHeaderView(headerView);
    }

    @Override
    public void initActionBarView() {
        actionBarLayout = (LinearLayout) findViewById(R.id.linearlyt_category_list_actionbar);
        backButton = (ImageView) findViewById(R.id.img_category_list_actionbar_back);
        shareButton = (ImageView) findViewById(R.id.img_category_list_actionbar_share);
        actionBarTitle = (TextView) findViewById(R.id.text_category_list_actionbar_title);
        // The search button is hidden in specialization mode.
        if (courseType == 3) {
            shareButton.setVisibility(View.GONE);
        }
    }

    private void loadCoursesFromNet() {
        // Requests a single page from offset 0 with limit 1000, filtered to this category's id
        // sent as a string.
        GetAllCoursesRequestBean bean = new GetAllCoursesRequestBean();
        bean.setIntOffset(0);
        bean.setIntLimit(1000);
        ArrayList<String> categoryList = new ArrayList<>();
        categoryList.add("" + categoryId);
        bean.setCategoriesList(categoryList);

        ApiManager.getInstance().getAllCoursesApi().getAllCourses(UserUtils.getDefaultHttpHeader(),
                swipeLayout, bean, new AllCoursesCallback() {
                    @Override
                    public void onFailure(int code, String str, String detail) {
                        // Each failure kind is logged with its code and details, then handed to
                        // the callback's default handling.
                        saveReqErrLog(code, str, detail);
                        super.onFailure(code, str, detail);
                    }

                    @Override
                    public void onError(int code, String str, String detail) {
                        saveReqErrLog(code, str, detail);
                        super.onError(code, str, detail);
                    }

                    @Override
                    public void onException(int code, String str, String detail) {
                        saveReqErrLog(code, str, detail);
                        super.onException(code, str, detail);
                    }

                    @Override
                    public void onSuccess(final GetAllCoursesBean getAllCoursesBean, String log) {
                        // The course list is built once and used for both the UI and the database.
                        saveReqSuccLog(log);
                        final List<TableCourse> courseBeanList = TableCategoryCourse.buildTableCourseList(getAllCoursesBean);

                        // Only the list update is posted to the UI thread, while the database
                        // writes below continue in the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                courseList.clear();
                                courseList.addAll(courseBeanList);
                                refreshCourseList();
                            }
                        });
                        TableCategoryCourse categoryCourse = new TableCategoryCourse();
                        // Old mapping rows are keyed as id plus "#1", for example "12#1" for
                        // category 12, and are deleted before the new ones are inserted.
                        categoryCourse.rawDelete("strCategoryKey = ?",
                                new String[]{categoryId + "#1"});
                        long insertCount = DBUtils.insertAll(
                                TableCategoryCourse.buildTableCategoryList(getAllCoursesBean, categoryId));

                        // The visit record is saved only when at least one mapping row was
                        // inserted.
                        if (insertCount > 0) {
                            visitRecord.saveOne(knowledgeInfo);
                        }
                        // Courses are inserted keyed on "courseID".
                        DBUtils.insertAll(courseBeanList, "courseID");
                    }
                });
    }

    /**
     * Must run on the UI thread. It notifies the adapter, updates the empty view from the current
     * size (0 shows the empty state) and dismisses the loading indicator.
     */
    private void refreshCourseList() {
        courseAdapter.notifyDataSetChanged();
        emptyStatusManager.setVisibility(courseList.size(), false);
        swipeLayout.dismiss();
    }

    @Override
    public void getDataFromDB() {
        // The database read runs on a separate thread, and only the list swap is posted back to
        // the UI thread.
        new Thread() {
            @Override
            public void run() {
                List<TableCourse> resultList = categoryCourse.getCourseList(categoryId, courseType);
                final List<TableCourse> dateList;
                // A null or empty result becomes an empty list, so the screen still reaches
                // refreshCourseList and shows its empty state.
                if (resultList == null || resultList.size() == 0) {
                    dateList = new ArrayList<>();
                } else {
                    dateList = resultList;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        courseList.clear();
                        courseList.addAll(dateList);
                        refreshCourseList();
                    }
                });
            }
        }.start();
    }

    @Override
    public void getDataFromNet() {
        // In specialization mode the database is always used, and network loads for it come only
        // from onRefresh. Otherwise the network is used only when it is available and
        // knowledgeInfo.needRefresh() is true.
        final boolean netOk = SystemUtils.isNetworkAvailable(this);
        if (courseType == 3) {
            getDataFromDB();
        } else {
            if (netOk && knowledgeInfo.needRefresh()) {
                loadCoursesFromNet();
            } else {
                getDataFromDB();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed so it has no effect on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // TYPE_NONE is treated as no network, and the refresh stops with an error toast.
        if (NetUtils.getAPNType(this) == NetUtils.TYPE_NONE) {
            stopRefreshWithToast(getString(R.string.net_error));
        } else {
            // Unlike getDataFromNet, a refresh ignores needRefresh and always requests fresh data
            // for the current mode.
            if (courseType == 3) {
                loadSpecializationFromNet();
            } else {
                loadCoursesFromNet();
            }
        }
    }

    private void loadSpecializationFromNet() {
        // Only onSuccess is overridden, so failures go through SpecializationCallback's own
        // handling.
        ApiManager.getInstance().getSpecializationApi().getSpecializationData(UserUtils.getDefaultHttpHeader(),
                0, null, new SpecializationCallback() {
                    @Override
                    public void onSuccess(final GetSpecializationDataBean getSpecializationBean,
                                          String log) {
                        // All table objects are built before the UI update is posted, so the
                        // runnable and the database writes use the same final lists.
                        final List<TableCourse> tableCourseList = TableCategoryCourse.buildTableCourseList(getSpecializationBean);
                        final List<TableCategoryCourse> tableCategoryCourseList =
                                TableCategoryCourse.buildTableCategoryCourse(getSpecializationBean);
                        final TableCategory tableCategory = TableCategory.buildSpecialization(getSpecializationBean);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                courseList.clear();
                                courseList.addAll(tableCourseList);
                                refreshCourseList();
                            }
                        });
                        //先删除数据库中intType=3的数据
                        new TableCategory().rawDelete("intType = ?", new String[]{"3"});
                        //删除该CategoryCourse
                        new TableCategoryCourse().rawDelete(
                                "strCategoryKey = ?",
                                new String[]{getSpecializationBean.getIntID() + "#3"});

                        //保存分类
                        tableCategory.insert(true, "unionKey", tableCategory.unionKey);

                        //保存CategoryCourse
                        DBUtils.insertAll(tableCategoryCourseList, "unionKey");

                        //保存Course
                        DBUtils.insertAll(tableCourseList, "unionKey");

                        //保存访问记录
                        visitRecord.saveOne(visitInfo);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unregistering balances the registration made at the end of onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ExitEvent event) {
        // Only an event whose isExit() is true closes the screen.
        if (event.isExit()) {
            finish();
        }
    }
}
