/*
 * Shows a paged list of courses for one category and lets the user narrow it by school, category,
 * model and process. The static org tree in orgList is fetched from the server by version, and
 * rebuildFilterMapsWithFlag derives four name-to-bean maps from it and from the current
 * selections, so each panel offers options that fit the other three. Selections are kept as names:
 * buildFilterRequest turns them into ids, and loadCourses fetches pages. A new filter replaces the
 * list, while scrolling to the footer appends to it. messageHandler enables the three panel
 * checkboxes once the tree is in place, and opening one panel through onCheckedChanged hides the
 * other two.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.CourseListAdapter;
import com.peldavan.mobile.gui.dialog.LoadingDialog;
import com.peldavan.mobile.base.swipe.BaseSwipeActivity;
import com.peldavan.mobile.bean.newtable.TableCategoryCourse;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.eventbus.ExitEvent;
import com.peldavan.mobile.util.NetUtils;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.view.XTTagContainerLayout;
import com.peldavan.net.callback.CategoryFilterCoursesCallback;
import com.peldavan.net.callback.CategoryCallback;
import com.peldavan.net.bean.CategoryFilterReqBean;
import com.peldavan.net.bean.GetAllCoursesDataBean;
import com.peldavan.net.bean.parser.CourseModelBean;
import com.peldavan.net.bean.parser.CourseProcessBean;
import com.peldavan.net.bean.parser.CredentialBean;
import com.peldavan.net.bean.parser.OrgBean;
import com.peldavan.net.bean.parser.OrgCategoryBean;
import com.peldavan.net.api.ApiManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import log.engine.LogBean;

import xtcore.utils.SystemUtils;

/**
 * Acts as its own listener: onClick handles the reset button, onScrollStateChanged drives paging
 * from the list footer, and onCheckedChanged toggles the category panel, the school panel and the
 * filter window from the three checkboxes.
 */
public class CategoryListActivity extends BaseSwipeActivity implements View.OnClickListener,AbsListView.OnScrollListener,CompoundButton.OnCheckedChangeListener {
    /**
     * Codes handled by messageHandler. loadOrganizations sends MSG_LOAD_ALL when the list opens
     * unfiltered and MSG_LOAD_FILTERED when it opens on a home category with a title; MSG_NOOP
     * leads to no action.
     */
    private static final int MSG_LOAD_ALL = 1;
    private static final int MSG_NOOP = 2;
    private static final int MSG_LOAD_FILTERED = 3;

    private ListView listView;
    private ImageView backButton;
    private ImageView shareButton;
    /**
     * Puts the four selections back to their "all" labels and reloads; initView registers this
     * activity as its click listener.
     */
    private TextView filterResetButton;

    /**
     * Toggle the category panel, the school panel and the model/process window. initData disables
     * them and messageHandler enables them after the org tree has been turned into filter maps, so
     * no panel opens on empty maps.
     */
    private CheckBox categoryCheckBox, schoolCheckBox, otherCheckBox;
    private LinearLayout titleLayout;

    /**
     * Category panel and its tags; tapping its transparent space view closes the panel and
     * unchecks categoryCheckBox.
     */
    private RelativeLayout categoryPanel;
    private XTTagContainerLayout categoryTagLayout;
    private View categorySpaceView; //自定义类别的透明view

    /**
     * School panel, built from the same layout as the category panel and closed the same way
     * through its space view.
     */
    private RelativeLayout schoolPanel;
    private XTTagContainerLayout schoolTagLayout;
    private View schoolSpaceView; //自定义学校的透明view

    //列表为空时，显示的view
    private LinearLayout emptyLayout;

    /**
     * Window holding the model and process tags. Choices made there stay in tempModelName and
     * tempProcessName until okFilterButton commits them.
     */
    private LinearLayout filterWindow;
    private XTTagContainerLayout modelTagLayout;   //模式tag
    private XTTagContainerLayout processTagLayout; //流程tag
    /**
     * Tapping it closes the window without committing the pending model and process choices.
     */
    private View processDismissView;
    private TextView resetFilterButton;
    private TextView okFilterButton;

    //loading
    private View searchFooterView;
    /**
     * Footer shown while a further page loads. initView adds it to listView before the adapter is
     * set, and it is hidden again when the page request ends.
     */
    private TextView searchFooterText;

    /**
     * The four option maps, keyed by display name and rebuilt by rebuildFilterMapsWithFlag. Once
     * built from a non-empty tree, each holds a local "all" entry with id 0 and sort 0, plus the
     * server entries that fit the other selections. The panels show their sorted keys, and
     * buildFilterRequest looks the selected names up to get ids. Beans with equal names share one
     * key, and the later one in tree order wins.
     */
    private ConcurrentHashMap<String, OrgBean> orgMap; //学校名称作为key
    private ConcurrentHashMap<String, CourseModelBean> modelMap;//机构类型作为key
    private ConcurrentHashMap<String, CourseProcessBean> processMap;//流程作为key
    private ConcurrentHashMap<String, OrgCategoryBean> categoryMap; //筛选 的类别
    private CourseListAdapter courseListAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Backs courseListAdapter. It is the same instance the adapter was built with, so loadCourses
     * clears and appends to it in place and then notifies the adapter.
     */
    private ArrayList<TableCourse> courseList;

    /**
     * Read from the intent as an int, or parsed from a string extra when the int is missing. It is
     * the category filter when fromHomeCategory is set, and it also ends pageID.
     */
    private int categoryId;
    private String categoryTitle;
    /**
     * Course type from the intent, read the same way as categoryId; it stays -1 when neither form
     * is present or parseable. Type 3 hides the share button and gives a topic pageID.
     */
    private int courseType;
    private String image;

    /**
     * Static, so the org tree outlives this activity and later instances reuse it. Together with
     * orgListVersion, it lets loadOrganizations take a newer tree from the server or fall back to
     * the cached one.
     */
    private static ArrayList<OrgBean> orgList;
    private final String TAG = CategoryListActivity.class.getSimpleName();
    private final int pageLimit = 100;
    private boolean loadingEnabled = true;
    /**
     * Set when the screen is opened from a home category: the first course request then filters by
     * categoryId, and the category selection starts on categoryTitle.
     */
    private boolean fromHomeCategory = false;
    /**
     * Set on each resume and cleared after messageHandler handles MSG_LOAD_ALL. The first such
     * message after a resume rebuilds the category panel; later ones just re-enable the
     * checkboxes.
     */
    private boolean needsRefresh = true;

    //联网获取筛选条件
    private Handler messageHandler = new Handler() {

        // Runs on the looper of the thread that constructed the activity, the main thread, so the
        // org callback can hand UI work to it. Both load messages re-enable the three checkboxes
        // disabled in initData.
        public void handleMessage(Message msg) {
            // MSG_NOOP has no effect.
            if (msg.what == MSG_NOOP) {}

            if (msg.what==MSG_LOAD_FILTERED) {
                otherCheckBox.setEnabled(true);
                categoryCheckBox.setEnabled(true);
                schoolCheckBox.setEnabled(true);
                // showCategoryPanel fills the tags, binds their click listener and labels the
                // checkbox. The panel is then hidden again, so it is prepared without staying
                // open.
                showCategoryPanel();
                if (categoryPanel.isShown()) {
                    categoryPanel.setVisibility(View.GONE);
                }

                // The name is looked up by categoryId in the rebuilt categoryMap and replaces the
                // categoryTitle set in loadOrganizations. With no match it becomes an empty
                // string, and an id of 0 can match the local "all" entry.
                if (fromHomeCategory) {
                    //selectedCategoryName 点击分类时候的对应分类名称
                    selectedCategoryName = findCategoryNameById(categoryId);
                }
            }

            if(msg.what==MSG_LOAD_ALL){
                otherCheckBox.setEnabled(true);
                categoryCheckBox.setEnabled(true);
                schoolCheckBox.setEnabled(true);
                // The category panel stays open here if the user has already checked
                // categoryCheckBox.
                if (needsRefresh) {
                    showCategoryPanel();
                    if (!categoryCheckBox.isChecked()) {
                        categoryPanel.setVisibility(View.GONE);
                    }
                    needsRefresh = false;
                }
            }
        }
    };

    /**
     * Paging flags. isLoading is true while a page request is in flight. hasMoreData records
     * whether the last page's total count exceeds what the list holds. onScrollStateChanged
     * requests a page when isLoading is false and hasMoreData is true.
     */
    volatile private boolean isLoading = false;
    volatile private boolean hasMoreData = true;
    /**
     * Start of the next page. The success callback sets it to the list size, so after 20 courses
     * the next request starts at 20. A new filter resets it to 0 before building its request.
     */
    private int offset = 0; //偏移量
    /**
     * Sent as the request limit by getDataFromNet and buildFilterRequest.
     */
    private int pageSize = 10; //每页返回结果的数目
    /**
     * Becomes true once okFilterButton is pressed. Until then, resetSelectionIfNotDefault puts the
     * pending model and process back to "all" whenever a panel checkbox changes.
     */
    boolean filterApplied = false;//筛选条件应用


    /**
     * Pending model and process choices in the filter window. onCheckedChanged copies the
     * committed names into them when a box is checked, and okFilterButton copies them back.
     */
    String tempModelName = "全部";//临时的模式名
    String tempProcessName = "全部";//临时的流程名称

    /**
     * Committed selections. The panels mark these names, and buildFilterRequest maps them to ids;
     * the "all" labels map to id 0.
     */
    private String selectedModelName = "全部";
    private String selectedProcessName = "全部";
    private String selectedSchoolName = "全部院校";
    private String selectedCategoryName = "全部分类";

    /**
     * Version of the org tree last received, sent with the next org request and reset to 0 while
     * the cached list is empty. It is static like orgList, so instances share it.
     */
    private static volatile int orgListVersion = 0;


    /**
     * Reads the intent extras, builds the views, data and listeners in that order, and registers
     * for EventBus. Missing extras, or a category id that is neither an int nor a parseable
     * string, finish the activity before any view is set up. courseType must be known before
     * initView, because findActionBarViews and pageID depend on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        loadingDialog = LoadingDialog.create(this);
        // Base page id; initView appends the category id to it, or replaces it for topics.
        pageID = "COURSE#CATEGORY#NULL";

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        } else {
            // A negative result means the extra is absent or not stored as an int, so the string
            // form is tried next.
            categoryId = bundle.getInt("category_id", -1);
            if (categoryId < 0) {
                String cid = bundle.getString("category_id");
                try {
                    // Integer.valueOf throws NumberFormatException for a null or non-numeric
                    // string, so a missing id ends in the catch and finishes the activity.
                    categoryId = Integer.valueOf(cid);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    finish();
                    return;
                }
            }
            categoryTitle = bundle.getString("category_title");
            courseType = bundle.getInt("course_type", -1);
            fromHomeCategory = bundle.getBoolean("from_home_category");
            if (courseType < 0) {
                String cType = bundle.getString("course_type");
                try {
                    // A bad course type is printed and ignored, leaving courseType at -1.
                    courseType = Integer.valueOf(cType);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            image = bundle.getString("image");

            // initData uses the checkboxes and list found by initView, and initListener binds
            // listeners to views found there.
            initView();
            initData();
            initListener();

            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView() {
        super.initView();

        findActionBarViews();

        categoryCheckBox = (CheckBox) findViewById(R.id.cbSelectCategory);
        schoolCheckBox = (CheckBox) findViewById(R.id.cbSelectSchool);
        otherCheckBox = (CheckBox) findViewById(R.id.cbSelectOther);
        listView = (ListView) findViewById(R.id.listv_cat_list);

        categoryPanel = (RelativeLayout) findViewById(R.id.layoutCS);
        // The category and school panels include the same tag layout and space view ids, so each
        // is looked up inside its own panel.
        categoryTagLayout = (XTTagContainerLayout) categoryPanel.findViewById(R.id.tagCategoryResult);
        categorySpaceView = categoryPanel.findViewById(R.id.space);

        schoolPanel = (RelativeLayout) findViewById(R.id.layoutSchool);
        schoolTagLayout = (XTTagContainerLayout) schoolPanel.findViewById(R.id.tagCategoryResult);
        schoolSpaceView = schoolPanel.findViewById(R.id.space);

        filterWindow = (LinearLayout) findViewById(R.id.layoutFilterWindow);
        modelTagLayout = (XTTagContainerLayout) filterWindow.findViewById(R.id.modelTag);
        processDismissView = filterWindow.findViewById(R.id.view_process);//点击关闭popwindow的窗户
        processTagLayout = (XTTagContainerLayout) filterWindow.findViewById(R.id.processTag);
        resetFilterButton = (TextView) filterWindow.findViewById(R.id.btn_reset_filter);
        okFilterButton = (TextView) filterWindow.findViewById(R.id.btn_ok_filter);

        //新增一个footer，显示 loading
        searchFooterView = LayoutInflater.from(this).inflate(R.layout.layout_search_footer, null);
        searchFooterText = (TextView) searchFooterView.findViewById(R.id.layout_search_footer_tv);
        // The footer is added before initData sets the adapter, because older platform versions
        // accept ListView footers only before setAdapter. Its position after the courses is what
        // onScrollStateChanged checks.
        listView.addFooterView(searchFooterView);
        searchFooterView.setVisibility(View.GONE);//初始为不可见状态
        listView.setOnScrollListener(this);

        titleLayout = (LinearLayout) findViewById(R.id.llSelectTitle);
        emptyLayout = (LinearLayout) findViewById(R.id.linearlyt_category_list_empty_wrap);
        emptyLayout.setVisibility(View.GONE);

        filterResetButton = (TextView) findViewById(R.id.btn_filter_reset);
        filterResetButton.setOnClickListener(this);

        // Example: categoryId 12 gives "COURSES#TOPIC#12" for course type 3, and otherwise
        // "COURSE#CATEGORY#NULL12", since onCreate already set the base id.
        if (courseType == 3) {
            pageID = "COURSES#TOPIC#" + categoryId;
        } else {
            pageID = pageID + categoryId;
        }
    }

    /**
     * Marks the category panel for rebuilding on the next MSG_LOAD_ALL.
     */
    @Override
    public void onResume() {
        super.onResume();
        needsRefresh = true;
    }

    /**
     * Creates empty maps and an empty course list, disables the panel checkboxes, and starts the
     * first load with the loading dialog shown. refreshCourseList, or the offline branch of
     * getDataFromNet, dismisses the dialog.
     */
    @Override
    public void initData() {
        // A tree loaded by an earlier instance is kept.
        if (orgList == null) {
            orgList = new ArrayList<>();
        }

        categoryMap = new ConcurrentHashMap<>();
        orgMap = new ConcurrentHashMap<>();
        processMap = new ConcurrentHashMap<>();
        modelMap = new ConcurrentHashMap<>();

        otherCheckBox.setEnabled(false);
        categoryCheckBox.setEnabled(false);
        schoolCheckBox.setEnabled(false);

        courseList = new ArrayList<>();
        courseListAdapter = new CourseListAdapter(CategoryListActivity.this, courseList);
        listView.setAdapter(courseListAdapter);

        loadingDialog.show();
        getDataFromNet();
    }

    /**
     * True for null, empty text or one of the three "all" labels, so a missing selection counts as
     * no filter at that level. Any other name is compared with equals in
     * rebuildFilterMapsWithFlag.
     */
    public boolean isAllOption(CharSequence selectedOption) {
        if (selectedOption == null ||
                selectedOption.length() == 0 ||
                "全部院校".equals(selectedOption) ||
                "全部分类".equals(selectedOption) ||
                "全部".equals(selectedOption)) {
            return true;
        }
        return false;
    }

    /**
     * Full rebuild of all four maps from the given selections.
     */
    private void rebuildFilterMaps(String schoolName,String categoryName,String modelName,String processName) {
        rebuildFilterMapsWithFlag(schoolName, categoryName, modelName, processName, false);
    }

    /**
     * 根据选中的参数重新构建1,2,3,4级的map,使过滤不会自相矛盾
     * @param ignoreAll 为true时不重建学校和类别的map
     */
    private void rebuildFilterMapsWithFlag(String selectedSchoolName,String selectedCategoryName,String selectedModelName,String selectedProcessName, boolean ignoreAll) {
        // Missing maps are created first, so the panels and buildFilterRequest can read them even
        // when the tree is empty.
        if (orgMap == null) {
            orgMap = new ConcurrentHashMap<>();
        }
        if (categoryMap == null) {
            categoryMap = new ConcurrentHashMap<>();
        }
        if (modelMap == null) {
            modelMap = new ConcurrentHashMap<>();
        }
        if (processMap == null) {
            processMap = new ConcurrentHashMap<>();
        }
        // With no tree, the maps keep their earlier contents and nothing is rebuilt.
        if (orgList == null || orgList.size() <= 0) {
            return;
        }

        // With ignoreAll set, orgMap and categoryMap are neither cleared nor filled. The school
        // and category panels keep their options while the model and process tags are recomputed
        // for pending choices.
        if (!ignoreAll) {
            orgMap.clear();
            categoryMap.clear();
            //重新设置以上两个map
            OrgBean allOrgBean = new OrgBean();
            allOrgBean.setOrgId(0);
            allOrgBean.setOrgName("全部院校");
            allOrgBean.setSort(0);
            orgMap.put("全部院校", allOrgBean);

            OrgCategoryBean allCategoryBean = new OrgCategoryBean();
            allCategoryBean.setcId(0);
            allCategoryBean.setSort(0);
            allCategoryBean.setcName("全部分类");
            categoryMap.put("全部分类", allCategoryBean);
        }

        modelMap.clear();
        processMap.clear();


        // The model and process "all" entries are recreated on every call. Id 0 makes
        // buildFilterRequest send no filter for them, and sort 0 places them ahead of server
        // entries with a positive sort.
        CourseModelBean allModelBean = new CourseModelBean();
        allModelBean.setModelId(0);
        allModelBean.setSort(0);
        allModelBean.setModelName("全部");
        modelMap.put("全部", allModelBean);

        CourseProcessBean allProcessBean = new CourseProcessBean();
        allProcessBean.setPid(0);
        allProcessBean.setSort(0);
        allProcessBean.setpName("全部");
        processMap.put("全部", allProcessBean);


        // Walks org, category, model, credential and process. A node goes into its level's map
        // when each of the other three selections is "all" or equals the node of that level on the
        // same path; the condition chains below spell out the eight combinations per level.
        // Example: with school A selected and the rest "all", orgMap gets every school, and
        // categoryMap, modelMap and processMap get what lies under A. A node without children ends
        // its branch, so it supplies no names for deeper levels.
        for (int i = 0; i < orgList.size(); i++) {
            OrgBean org = orgList.get(i);
            // Schools are listed in full when category, model and process are all "all"; otherwise
            // they come from the matching paths further down.
            if (isAllOption(selectedCategoryName) && isAllOption(selectedModelName) && isAllOption(selectedProcessName) && !ignoreAll) {
                orgMap.put(org.getOrgName(), org);
            }
            ArrayList<OrgCategoryBean> categoryList = org.getOrgCategory();
            // An org without categories can still be listed as a school above but adds nothing
            // further.
            if (categoryList == null || categoryList.size() <= 0) {
                continue;
            }
            for (OrgCategoryBean category : categoryList) {
                if (isAllOption(selectedSchoolName) &&
                        isAllOption(selectedModelName) &&
                        isAllOption(selectedProcessName) &&
                        !ignoreAll) {
                    categoryMap.put(category.getcName(), category);
                }
                if (!isAllOption(selectedSchoolName) &&
                        selectedSchoolName.equals(org.getOrgName()) &&
                        isAllOption(selectedModelName) &&
                        isAllOption(selectedProcessName) &&
                        !ignoreAll) {
                    categoryMap.put(category.getcName(), category);
                }
                // Schools offering the selected category are kept when model and process are
                // "all".
                if (isAllOption(selectedProcessName) &&
                        !isAllOption(selectedCategoryName) &&
                        selectedCategoryName.equals(category.getcName()) &&
                        isAllOption(selectedModelName) &&
                        !ignoreAll) {
                    orgMap.put(org.getOrgName(), org);
                }
                ArrayList<CourseModelBean> models = category.getModelBeanList();
                if (models == null || models.size() <= 0) {
                    continue;
                }

                // Model names for process "all", with school and category each "all" or matched.
                // Model names filtered by process are added in the innermost loop.
                for (CourseModelBean model : models) {
                    if (isAllOption(selectedSchoolName) &&
                            isAllOption(selectedCategoryName) &&
                            isAllOption(selectedProcessName)) {
                        modelMap.put(model.getModelName(), model);
                    }

                    if (!isAllOption(selectedSchoolName) &&
                            selectedSchoolName.equals(org.getOrgName()) &&
                            isAllOption(selectedProcessName) &&
                            isAllOption(selectedCategoryName)){
                        modelMap.put(model.getModelName(), model);
                    }

                    if (isAllOption(selectedSchoolName) &&
                            isAllOption(selectedProcessName) &&
                            !isAllOption(selectedCategoryName) &&
                            selectedCategoryName.equals(category.getcName())) {
                        modelMap.put(model.getModelName(), model);
                    }
                    if (!isAllOption(selectedSchoolName) &&
                            selectedSchoolName.equals(org.getOrgName()) &&
                            isAllOption(selectedProcessName) &&
                            !isAllOption(selectedCategoryName) &&
                            selectedCategoryName.equals(category.getcName())) {
                        modelMap.put(model.getModelName(), model);
                    }

                    // A selected model narrows categories and schools to the paths containing it
                    // when process is "all".
                    if (!isAllOption(selectedModelName) &&
                            selectedModelName.equals(model.getModelName()) &&
                            isAllOption(selectedSchoolName) &&
                            isAllOption(selectedProcessName) &&
                            !ignoreAll) {
                        categoryMap.put(category.getcName(), category);
                    }
                    if (!isAllOption(selectedModelName) &&
                            selectedModelName.equals(model.getModelName()) &&
                            isAllOption(selectedCategoryName) &&
                            isAllOption(selectedProcessName) &&
                            !ignoreAll) {
                        orgMap.put(org.getOrgName(), org);
                    }
                    if (!ignoreAll &&
                            !isAllOption(selectedModelName) &&
                            selectedModelName.equals(model.getModelName()) &&
                            !isAllOption(selectedSchoolName) &&
                            selectedSchoolName.equals(org.getOrgName()) &&
                            isAllOption(selectedProcessName)) {
                        categoryMap.put(category.getcName(), category);
                    }
                    if (!ignoreAll &&
                            !isAllOption(selectedModelName) &&
                            selectedModelName.equals(model.getModelName()) &&
                            !isAllOption(selectedCategoryName) &&
                            selectedCategoryName.equals(category.getcName()) &&
                            isAllOption(selectedProcessName)) {
                        orgMap.put(org.getOrgName(), org);
                    }



                    // Processes hang under credentials; credential names themselves are not
                    // offered as a filter.
                    ArrayList<CredentialBean> credentials = model.getCredentialBeenList();
                    if (credentials == null || credentials.size() <= 0) {
                        continue;
                    }
                    for (CredentialBean credential : credentials) {
                        ArrayList<CourseProcessBean> processes = credential.getProcessBeenList();
                        if (processes == null || processes.size() <= 0) {
                            continue;
                        }
                        // Process names are added when school, category and model are each "all"
                        // or match this path; the eight conditions below cover those cases.
                        for (CourseProcessBean process : processes) {
                            if (isAllOption(selectedSchoolName) && isAllOption(selectedCategoryName) && isAllOption(selectedModelName)) {
                                processMap.put(process.getpName(), process);
                            }
                            if (!isAllOption(selectedSchoolName) && selectedSchoolName.equals(org.getOrgName()) && isAllOption(selectedCategoryName) && isAllOption(selectedModelName)) {
                                processMap.put(process.getpName(), process);
                            }
                            if (!isAllOption(selectedSchoolName) && selectedSchoolName.equals(org.getOrgName()) && isAllOption(selectedCategoryName) && !isAllOption(selectedModelName) && selectedModelName.equals(model.getModelName())) {
                                processMap.put(process.getpName(), process);
                            }
                            if (!isAllOption(selectedSchoolName) && selectedSchoolName.equals(org.getOrgName()) && !isAllOption(selectedCategoryName) && selectedCategoryName.equals(category.getcName()) && isAllOption(selectedModelName)) {
                                processMap.put(process.getpName(), process);
                            }
                            if (!isAllOption(selectedSchoolName) && selectedSchoolName.equals(org.getOrgName()) && !isAllOption(selectedCategoryName) && selectedCategoryName.equals(category.getcName()) && !isAllOption(selectedModelName) && selectedModelName.equals(model.getModelName())) {
                                processMap.put(process.getpName(), process);
                            }
                            if (isAllOption(selectedSchoolName) && isAllOption(selectedCategoryName) && !isAllOption(selectedModelName) && selectedModelName.equals(model.getModelName())) {
                                processMap.put(process.getpName(), process);
                            }

                            if (isAllOption(selectedSchoolName) && !isAllOption(selectedCategoryName) &&
                                    selectedCategoryName.equals(category.getcName()) && isAllOption(selectedModelName)) {
                                processMap.put(process.getpName(), process);
                            }

                            if (isAllOption(selectedSchoolName) && !isAllOption(selectedCategoryName) && selectedCategoryName.equals(category.getcName()) && !isAllOption(selectedModelName) && selectedModelName.equals(model.getModelName())) {
                                processMap.put(process.getpName(), process);
                            }

                            // With a process selected, categories, schools and models are narrowed
                            // to the paths that reach a process of that name.
                            if (!ignoreAll && (!isAllOption(selectedSchoolName) && selectedSchoolName.equals(org.getOrgName())) && isAllOption(selectedModelName) && !isAllOption(selectedProcessName) && selectedProcessName.equals(process.getpName())) {
                                categoryMap.put(category.getcName(), category);
                            }

                            if (!ignoreAll && (isAllOption(selectedSchoolName) && !isAllOption(selectedModelName) && selectedModelName.equals(model.getModelName())) && !isAllOption(selectedProcessName) && selectedProcessName.equals(process.getpName())) {
                                categoryMap.put(category.getcName(), category);
                            }

                            if (!ignoreAll && isAllOption(selectedSchoolName) && isAllOption(selectedModelName) && (!isAllOption(selectedProcessName) && selectedProcessName.equals(process.getpName()))) {
                                categoryMap.put(category.getcName(), category);
                            }

                            if (!ignoreAll && (!isAllOption(selectedSchoolName) && selectedSchoolName.equals(org.getOrgName())) &&
                                    (!isAllOption(selectedModelName) && selectedModelName.equals(model.getModelName())) &&
                                    !isAllOption(selectedProcessName) && selectedProcessName.equals(process.getpName())) {
                                categoryMap.put(category.getcName(), category);
                            }

                            // These model rules do not check ignoreAll, so choosing a process tag
                            // narrows the model tags while the school and category maps are left
                            // alone.
                            if ((!isAllOption(selectedSchoolName) && selectedSchoolName.equals(org.getOrgName())) && isAllOption(selectedCategoryName) && !isAllOption(selectedProcessName) && selectedProcessName.equals(process.getpName())) {
                                modelMap.put(model.getModelName(), model);
                            }

                            if (isAllOption(selectedSchoolName) && isAllOption(selectedCategoryName) && !isAllOption(selectedProcessName) && selectedProcessName.equals(process.getpName())) {
                                modelMap.put(model.getModelName(), model);
                            }

                            if (isAllOption(selectedSchoolName) && !isAllOption(selectedCategoryName) && (selectedCategoryName.equals(category.getcName())) && !isAllOption(selectedProcessName) && selectedProcessName.equals(process.getpName())) {
                                modelMap.put(model.getModelName(), model);
                            }

                            if ((!isAllOption(selectedSchoolName) && selectedSchoolName.equals(org.getOrgName()))
                                    && (!isAllOption(selectedCategoryName) && selectedCategoryName.equals(category.getcName()))
                                    && (!isAllOption(selectedProcessName) && selectedProcessName.equals(process.getpName()))) {
                                modelMap.put(model.getModelName(), model);
                            }

                            if (!ignoreAll && (!isAllOption(selectedModelName) && selectedModelName.equals(model.getModelName())) && isAllOption(selectedCategoryName) && (!isAllOption(selectedProcessName) && selectedProcessName.equals(process.getpName()))) {
                                orgMap.put(org.getOrgName(), org);
                            }

                            if (!ignoreAll && (isAllOption(selectedModelName) && !isAllOption(selectedCategoryName) && (selectedCategoryName.equals(category.getcName()))) && (!isAllOption(selectedProcessName) && selectedProcessName.equals(process.getpName()))) {
                                orgMap.put(org.getOrgName(), org);
                            }

                            if (!ignoreAll && isAllOption(selectedModelName) && isAllOption(selectedCategoryName) && (!isAllOption(selectedProcessName) && selectedProcessName.equals(process.getpName()))) {
                                orgMap.put(org.getOrgName(), org);
                            }

                            if (!ignoreAll && (!isAllOption(selectedModelName) && selectedModelName.equals(model.getModelName())) && (!isAllOption(selectedCategoryName) && selectedCategoryName.equals(category.getcName())) && (!isAllOption(selectedProcessName) && selectedProcessName.equals(process.getpName()))) {
                                orgMap.put(org.getOrgName(), org);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Binds the checkboxes, the transparent space views that close panels, the action bar buttons
     * and the course list.
     */
    @Override
    public void initListener() {
        //关闭类别
        categoryCheckBox.setOnCheckedChangeListener(this);
        // Tapping outside the tags hides the panel. Unchecking the box also fires onCheckedChanged
        // with false, which hides it again.
        categorySpaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryPanel.setVisibility(View.GONE);
                if (categoryCheckBox.isChecked()) {
                    categoryCheckBox.setChecked(false);
                }

            }
        });
        //关闭学校
        schoolSpaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schoolPanel.setVisibility(View.GONE);
                if (schoolCheckBox.isChecked()) {
                    schoolCheckBox.setChecked(false);
                }

            }
        });
        //关闭流程
        processDismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the window this way rebuilds the model and process maps from the
                // committed names, while tempModelName and tempProcessName keep their values.
                filterWindow.setVisibility(View.GONE);
                if (otherCheckBox.isChecked()) {
                    otherCheckBox.setChecked(false);
                }

                /**
                 * 流程中重置Map
                 */
                rebuildFilterMapsWithFlag(selectedSchoolName,selectedCategoryName,selectedModelName,selectedProcessName,true);

            }
        });

        //学校筛选
        schoolCheckBox.setOnCheckedChangeListener(this);
        otherCheckBox.setOnCheckedChangeListener(this);

        bindActionBarListeners();

        // Opens the course introduction for the tapped course, passing its id and name.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(CategoryListActivity.this, NCourseIntroduceActivity.class);
                Bundle bundle = new Bundle();

                // The footer sits at position courseList.size(), so this bounds check also skips
                // taps on it.
                if (position >= 0 && position < courseList.size()) {
                    bundle.putString("course_id", courseList.get(position).getCourseID());
                    bundle.putString("course_name", courseList.get(position).getCourseName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Starts a click log from the base page log, adding the touch point and the source page. Both
     * callers pass false and save after setting the event type, so the bean is saved once.
     */
    private LogBean buildLogBean(boolean isSave){
        LogBean logBean = onPageLog("onClick", false);

        logBean.setStrPointX(pointX + "");
        logBean.setStrPointY(pointY + "");
        logBean.setStrFrom("COURSE#CATEGORY#NULL");
        if (isSave) {
            logBean.save(logBean);
        }
        return logBean;
    }

    /**
     * Back logs a TOBACK event and finishes. The share button opens the tag search screen and logs
     * a TOSEARCH event.
     */
    public void bindActionBarListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogBean logBean = buildLogBean(false);

                logBean.setStrEventType("TOBACK");
                logBean.save(logBean);

                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryListActivity.this, SearchWithTagNewActivity.class);
                startActivity(intent);

                LogBean logBean = buildLogBean(false);

                logBean.setStrEventType("TOSEARCH");
                logBean.setStrFrom("COURSE#CATEGORY#NULL");
                logBean.setStrTo("COURSES#SEARCH#");
                logBean.save(logBean);
            }
        });
    }



    /**
     * Must run after courseType is read, since type 3 hides the share button.
     */
    public void findActionBarViews() {
        backButton = (ImageView) findViewById(R.id.img_category_list_actionbar_back);
        shareButton = (ImageView) findViewById(R.id.img_category_list_actionbar_share);

        if (courseType == 3) {
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one page for reqBean. With isReload, the result replaces the list and scrolls to the
     * top; otherwise it is appended. Results are applied on the UI thread through runOnUiThread.
     */
    private void loadCourses(CategoryFilterReqBean reqBean,final boolean isReload) {

        // Without a network a toast is shown and the footer is hidden; isLoading is left
        // untouched.
        if (!SystemUtils.isNetworkAvailable(this)) {
            ToastHelper.makeText(this, getString(R.string.net_error), 0).show();
            searchFooterView.setVisibility(View.GONE);
        } else {
            // isLoading is set before the request so that scroll events do not start a second page
            // while this one is in flight. It is cleared when the request succeeds or fails.
            isLoading = true;
            ApiManager.getInstance().getCategoryFilterEngine().getFilteredCourses(UserUtils.getDefaultHttpHeader(), loadingDialog, reqBean, new CategoryFilterCoursesCallback() {
                @Override
                public void onCoursesLoaded(final int totalCount, final ArrayList<GetAllCoursesDataBean> coursesDataBeanArrayList, String s) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is cleared before hasMoreData is computed, so a reload
                            // counts just the new page. Example when appending: totalCount 25, 10
                            // held and 10 returned gives 25 > 20, so more pages remain. The next 5
                            // give 25 > 25, which is false.
                            if (isReload) {
                                courseList.clear();
                            }
                            if (totalCount > coursesDataBeanArrayList.size() + courseList.size()) {
                                hasMoreData = true;
                            } else {
                                hasMoreData = false;
                            }

                            // Server beans are converted to TableCourse rows before being added.
                            // refreshCourseList then updates the adapter, the empty view and the
                            // loading dialog.
                            List<TableCourse> tableCourses = TableCategoryCourse.buildTableCourseList(coursesDataBeanArrayList);
                            courseList.addAll(tableCourses);
                            refreshCourseList();

                            if (isReload && courseList.size() > 0) {
                                listView.setSelection(0);
                            }
                            //更新偏移量
                            offset = courseList.size();
                            // The footer is hidden and isLoading cleared after offset is updated,
                            // so the next scroll-triggered request reads the new offset.
                            searchFooterView.setVisibility(View.GONE);
                            isLoading = false;
                        }
                    });
                }

                /**
                 * A failed page hides the footer and clears isLoading, so a later scroll to the
                 * footer asks for it again.
                 */
                @Override
                public void onError(int code, String msg, String tag) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchFooterView.setVisibility(View.GONE);
                            isLoading = false;
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows the empty layout when the list is empty and closes the loading dialog opened in
     * initData.
     */
    private void refreshCourseList() {
        courseListAdapter.notifyDataSetChanged();
        emptyLayout.setVisibility(courseList.size() > 0 ? View.GONE : View.VISIBLE);
        loadingDialog.dismiss();
    }

    /**
     * The course list is loaded from the network alone; this hook does nothing.
     */
    @Override
    public void getDataFromDB() {
        //不需要
    }

    /**
     * Reloads both the org tree and the first course page. Offline, a toast is shown, the empty
     * view reflects the current list and the dialog is dismissed. The course request ignores the
     * school, model and process selections.
     */
    @Override
    public void getDataFromNet() {
        if (!SystemUtils.isNetworkAvailable(this)) {
            ToastHelper.makeText(this, getString(R.string.net_error), 0).show();

            emptyLayout.setVisibility(courseList.size() > 0 ? View.GONE : View.VISIBLE);
            loadingDialog.dismiss();
        } else {

            //获取四级筛选数据，orgList为空时版本号重置为0
            loadOrganizations();

            //获取筛选课程列表
            CategoryFilterReqBean reqBean = new CategoryFilterReqBean();
            reqBean.setLimit(pageSize);
            reqBean.setOffset(offset);

            // An id of 0 for model, school and process means no filter at those levels, matching
            // the id of the local "all" entries.
            reqBean.setModelId(0);
            //如果不是首页点击的类别跳转过来的，设置为全部
            if (fromHomeCategory) {
                reqBean.setCategoryId(categoryId);
            } else {
                reqBean.setCategoryId(0);
            }
            reqBean.setOgrId(0);
            reqBean.setProcessId(0);
            loadCourses(reqBean, true);
            // The request already carries the offset read above. This reset affects later requests
            // until the success callback sets offset to the list size.
            offset = 0;//重置偏移量
        }
    }

    /**
     * 从服务器获取四级数据
     */
    private void loadOrganizations() {

        // An empty cached list resets the version before the request is sent.
        if (orgList != null && orgList.size() == 0) {
            orgListVersion = 0; //重置版本号
        }

        // The three failure hooks defer to CategoryCallback. On failure messageHandler gets no
        // message, so the panel checkboxes stay disabled unless an earlier message enabled them.
        ApiManager.getInstance().getOrgEngine().getOrgList(UserUtils.getDefaultHttpHeader(), CategoryListActivity.this, true, orgListVersion, new CategoryCallback() {
            @Override
            public void onFailure(int flag, String v, String m) {
                super.onFailure(flag, v, m);
            }

            @Override
            public void onError(int flag, String v, String m) {
                super.onError(flag, v, m);
            }

            @Override
            public void onException(int flag, String v, String m) {
                super.onException(flag, v, m);
            }

            // An update with a non-empty tree replaces the static list and version; otherwise a
            // cached non-empty tree is reused. In both cases the maps are rebuilt and
            // messageHandler is told to enable the panels. With neither a new nor a cached tree,
            // nothing is rebuilt.
            @Override
            public void onOrgListLoaded(ArrayList<OrgBean> organizations, int version, boolean needUpdate, String message) {
                if (needUpdate && organizations.size() != 0) {
                    orgListVersion = version;
                    if (orgList == null) {
                        orgList = new ArrayList<>();
                    }

                    orgList = organizations;

                    //fromHomeCategory 点击首页类别进入的列表,selectedCategoryName初始选中的类别应该是当前点击的类别
                    if (fromHomeCategory && !TextUtils.isEmpty(categoryTitle)) {
                        // From a home category, the maps are built as if categoryTitle were
                        // selected, so the school, model and process options fit that category.
                        // The handler then replaces the name with the one found by categoryId.
                        selectedCategoryName = categoryTitle;

                        rebuildFilterMaps(null, categoryTitle, null,null);
                        messageHandler.sendEmptyMessage(MSG_LOAD_FILTERED);
                    } else {
                        rebuildFilterMaps(null,null,null,null);
                        messageHandler.sendEmptyMessage(MSG_LOAD_ALL);

                    }
                } else if (orgList != null && orgList.size() > 0) {
                    if (fromHomeCategory && !TextUtils.isEmpty(categoryTitle)) {
                        selectedCategoryName = categoryTitle;
                        rebuildFilterMaps(null, categoryTitle, null,null);
                        messageHandler.sendEmptyMessage(MSG_LOAD_FILTERED);
                    } else {
                        rebuildFilterMaps(null,null,null,null);
                        messageHandler.sendEmptyMessage(MSG_LOAD_ALL);

                    }
                }
            }
        });
    }

    /**
     * The menu key is consumed with no action; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Asks for the page at the current offset with the committed selections and appends it, as
     * scrolling to the footer does.
     */
    @Override
    public void onRefresh() {
        if (NetUtils.getAPNType(this) == NetUtils.TYPE_NONE) {
            stopRefreshWithToast(getString(R.string.net_error));
        } else {
            CategoryFilterReqBean reqBean = buildFilterRequest();
            loadCourses(reqBean, false);
        }
    }

    /**
     * Looks up the id for each selected name in its map. The "all" names map to the local entries
     * with id 0, so an unfiltered level is sent as 0. A category name missing from a non-empty map
     * falls back to the home category id, or 0. A missing name at another level makes get() return
     * null.
     */
    @NonNull
    private CategoryFilterReqBean buildFilterRequest() {
        CategoryFilterReqBean reqBean = new CategoryFilterReqBean();
        reqBean.setLimit(pageSize);
        // The offset is the current field value, so callers that start a new filter set offset to
        // 0 before calling.
        reqBean.setOffset(offset);

        if (modelMap.size() > 0) {
            reqBean.setModelId(modelMap.get(selectedModelName).getModelId());
        } else {
            reqBean.setModelId(0);
        }


        if (categoryMap.size() > 0) {
            OrgCategoryBean selectedCategory = categoryMap.get(selectedCategoryName);
            reqBean.setCategoryId(selectedCategory != null ? selectedCategory.getcId() : (fromHomeCategory ? categoryId : 0));
        } else {
            reqBean.setCategoryId(0);
        }

        if (orgMap.size() > 0) {
            reqBean.setOgrId(orgMap.get(selectedSchoolName).getOrgId());
        } else {
            reqBean.setOgrId(0);
        }

        if (processMap.size() > 0) {
            reqBean.setProcessId(processMap.get(selectedProcessName).getPid());
        } else {
            reqBean.setProcessId(0);
        }
        return reqBean;
    }
    /**
     * Undoes the EventBus registration made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * EventBus delivers ExitEvent to this method on the main thread, selected by the method's
     * name. An exit flag finishes the activity.
     */
    public void onEventMainThread(ExitEvent exitEvent) {
        if (exitEvent.isExit()) {
            finish();
        }
    }

    /**
     * 对模式进行排序(根据sort值)
     */
    private ArrayList<String> sortedModelNames(ConcurrentHashMap<String, CourseModelBean> modelMap) {
        // Copies the entries, sorts them by ascending sort value and returns their keys. Example:
        // "all" with sort 0, X with 3 and Y with 1 give [all, Y, X]. Entries with equal sort keep
        // the map's iteration order, which ConcurrentHashMap does not define.
        ArrayList<String> modelNames = new ArrayList<>();

        // 将 map 转存为一个 java.util.list
        List<Map.Entry<String, CourseModelBean>> dc = new ArrayList<Map.Entry<String, CourseModelBean>>(modelMap.entrySet());
        // 按sort值升序排序
        Collections.sort(dc, new Comparator<Map.Entry<String, CourseModelBean>>() {
            public int compare(Map.Entry<String, CourseModelBean> o1,
                               Map.Entry<String, CourseModelBean> o2) {
                return o1.getValue().getSort() - o2.getValue().getSort();
            }
        });

        // 使用循环 迭代 将取到的 模式name 放入ArrayList
        for (Map.Entry<String, CourseModelBean> aDc : dc) {
            modelNames.add(aDc.getKey());
        }
        return modelNames;
    }

    /**
     * 对学校进行排序(根据sort值)
     */
    private ArrayList<String> sortedSchoolNames(ConcurrentHashMap<String, OrgBean> schoolMap) {
        // Same ordering as sortedModelNames, applied to schools; the local "all" school has sort
        // 0.
        ArrayList<String> schoolNames = new ArrayList<>();

        //将 map 转存为一个 java.util.list
        List<Map.Entry<String, OrgBean>> dc = new ArrayList<Map.Entry<String, OrgBean>>(schoolMap.entrySet());
        //按sort值升序排序
        Collections.sort(dc, new Comparator<Map.Entry<String, OrgBean>>() {
            public int compare(Map.Entry<String, OrgBean> o1,
                               Map.Entry<String, OrgBean> o2) {
                return o1.getValue().getSort() - o2.getValue().getSort();
            }
        });


        //使用循环 迭代 将取到的 学校name 放入ArrayList
        for (Map.Entry<String, OrgBean> aDc : dc) {
            schoolNames.add(aDc.getKey());
        }
        return schoolNames;
    }

    /**
     * 对类别进行排序(根据sort值)
     */
    private ArrayList<String> sortedCategoryNames(ConcurrentHashMap<String, OrgCategoryBean> categoryMap) {
        // Same ordering, applied to categories; the local "all" category has sort 0.
        ArrayList<String> categoryNames = new ArrayList<>();

        //将 map 转存为一个 java.util.list
        List<Map.Entry<String, OrgCategoryBean>> dc = new ArrayList<Map.Entry<String, OrgCategoryBean>>(categoryMap.entrySet());
        //按sort值升序排序
        Collections.sort(dc, new Comparator<Map.Entry<String, OrgCategoryBean>>() {
            public int compare(Map.Entry<String, OrgCategoryBean> o1,
                               Map.Entry<String, OrgCategoryBean> o2) {
                return o1.getValue().getSort() - o2.getValue().getSort();
            }
        });


        //使用循环 迭代 将取到的 类别name 放入ArrayList
        for (Map.Entry<String, OrgCategoryBean> aDc : dc) {
            categoryNames.add(aDc.getKey());
        }
        return categoryNames;
    }

    /**
     * 对流程进行排序(根据sort值)
     */
    private ArrayList<String> sortedProcessNames(ConcurrentHashMap<String, CourseProcessBean> processMap) {
        // Same ordering, applied to processes; the local "all" process has sort 0.
        ArrayList<String> processNames = new ArrayList<>();

        //将 map 转存为一个 java.util.list
        List<Map.Entry<String, CourseProcessBean>> dc = new ArrayList<Map.Entry<String, CourseProcessBean>>(processMap.entrySet());
        //按sort值升序排序
        Collections.sort(dc, new Comparator<Map.Entry<String, CourseProcessBean>>() {
            public int compare(Map.Entry<String, CourseProcessBean> o1,
                               Map.Entry<String, CourseProcessBean> o2) {
                return o1.getValue().getSort() - o2.getValue().getSort();
            }
        });

        //使用循环 迭代 将取到的 流程name 放入ArrayList
        for (Map.Entry<String, CourseProcessBean> aDc : dc) {
            processNames.add(aDc.getKey());
        }
        return processNames;
    }

    //CheckBox事件监听
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking a box starts from the committed model and process. resetSelectionIfNotDefault
        // then sets them back to "all" if no filter has been applied yet.
        if (isChecked) {
            tempModelName = selectedModelName;
            tempProcessName = selectedProcessName;
        }
        // Each case rebuilds the model and process maps from the pending names, then either opens
        // its panel and closes the others, or closes its own. Unchecking the other boxes fires
        // this method again with false, which hides their panels; CompoundButton does not notify
        // when the state is unchanged.
        switch (buttonView.getId()) {
            case R.id.cbSelectCategory:
                resetSelectionIfNotDefault();

                rebuildFilterMapsWithFlag(selectedSchoolName, selectedCategoryName, tempModelName, tempProcessName, true);
                // A check while the panel is already visible falls to the else branch and closes
                // it.
                if (isChecked && !categoryPanel.isShown()) {
                    showCategoryPanel();

                    schoolPanel.setVisibility(View.GONE);
                    filterWindow.setVisibility(View.GONE);

                    otherCheckBox.setChecked(false);
                    schoolCheckBox.setChecked(false);
                } else {
                    categoryPanel.setVisibility(View.GONE);
                    if (categoryCheckBox.isChecked()) {
                        categoryCheckBox.setChecked(false);
                    }
                }
                break;

            case R.id.cbSelectSchool:
                resetSelectionIfNotDefault();

                rebuildFilterMapsWithFlag(selectedSchoolName, selectedCategoryName, tempModelName, tempProcessName, true);
                if (isChecked && !schoolPanel.isShown()) {
                    showSchoolPanel();

                    categoryPanel.setVisibility(View.GONE);
                    filterWindow.setVisibility(View.GONE);

                    otherCheckBox.setChecked(false);
                    categoryCheckBox.setChecked(false);
                } else {
                    schoolPanel.setVisibility(View.GONE);
                    if (schoolCheckBox.isChecked()) {
                        schoolCheckBox.setChecked(false);
                    }
                }
                break;

            case R.id.cbSelectOther:
                resetSelectionIfNotDefault();

                rebuildFilterMapsWithFlag(selectedSchoolName, selectedCategoryName, tempModelName, tempProcessName, true);
                if (isChecked && !filterWindow.isShown()) {
                    showFilterWindow();

                    categoryPanel.setVisibility(View.GONE);
                    schoolPanel.setVisibility(View.GONE);

                    schoolCheckBox.setChecked(false);
                    categoryCheckBox.setChecked(false);
                } else {
                    filterWindow.setVisibility(View.GONE);
                    if (otherCheckBox.isChecked()) {
                        otherCheckBox.setChecked(false);
                    }
                }
                break;
        }
    }

    /**
     * Before the first OK, the pending model and process return to "all" each time a panel box
     * changes.
     */
    private void resetSelectionIfNotDefault() {
        if (!filterApplied) {
            tempModelName = "全部";
            tempProcessName = "全部";
        }
    }

    /**
     * Fills the model and process tags from the current maps, marks the committed names, and binds
     * the tag, OK and reset listeners.
     */
    private void showFilterWindow() {
        filterWindow.setVisibility(View.VISIBLE);

        //模式:是否显示checked
        modelTagLayout.setTags(sortedModelNames(modelMap));
        modelTagLayout.setSelectedTagBackground(selectedModelName);
        bindModelTagListener();

        //流程：是否显示checked状态
        processTagLayout.setTags(sortedProcessNames(processMap));
        processTagLayout.setSelectedTagBackground(selectedProcessName);
        bindProcessTagListener();

        okFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定
                filterApplied = true;
                // OK commits the non-empty pending names, rebuilds all four maps from them,
                // restarts at offset 0 and replaces the list with the filtered result.
                filterWindow.setVisibility(View.GONE);
                if (otherCheckBox.isChecked()) {
                    otherCheckBox.setChecked(false);
                }

                if (!TextUtils.isEmpty(tempModelName)) {
                    selectedModelName = tempModelName;
                }
                if (!TextUtils.isEmpty(tempProcessName)) {
                    selectedProcessName = tempProcessName;
                }

                //根据选中的参数重新构建map
                rebuildFilterMaps(selectedSchoolName, selectedCategoryName, selectedModelName, selectedProcessName);
                offset = 0;//重新筛选，偏移量重置
                loadCourses(buildFilterRequest(), true);
            }
        });
        // Reset sets the pending names to "all" and rebuilds the model and process tags for them,
        // without committing or reloading.
        resetFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置
                tempModelName = "全部";
                tempProcessName = "全部";

                modelTagLayout.setSelectedTagBackground(tempModelName);
                processTagLayout.setSelectedTagBackground(tempProcessName);

                /**
                 * 刷新Map，使过滤不会自相矛盾
                 */
                rebuildFilterMapsWithFlag(selectedSchoolName,selectedCategoryName,tempModelName,tempProcessName,true);

                //模式、流程也要跟着变化
                modelTagLayout.setTags(sortedModelNames(modelMap));
                modelTagLayout.setSelectedTagBackground(tempModelName);
                bindModelTagListener();

                //流程：是否显示checked状态
                processTagLayout.setTags(sortedProcessNames(processMap));
                processTagLayout.setSelectedTagBackground(tempProcessName);
                bindProcessTagListener();
            }
        });
    }

    /**
     * 流程绑定事件
     */
    private void bindProcessTagListener() {
        // A process tap becomes pending and narrows the model tags to paths through that process,
        // using the committed school, category and model; the pending model stays marked.
        processTagLayout.setOnTagClickListener(new XTTagContainerLayout.OnTagClickListener() {

            @Override
            public void onTagClick(int position, String text) {
                if (!TextUtils.isEmpty(text)) {
                    tempProcessName = text;
                    processTagLayout.setSelectedTagBackground(text);
                    //点击tag后，对应的模式也要跟着变化
                    rebuildFilterMapsWithFlag(selectedSchoolName, selectedCategoryName, selectedModelName, text, true);
                    modelTagLayout.setTags(sortedModelNames(modelMap));
                    modelTagLayout.setSelectedTagBackground(tempModelName);
                    bindModelTagListener();
                }
            }
        });
    }
    /**
     * 模式绑定事件
     */
    private void bindModelTagListener() {
        // A model tap becomes pending and narrows the process tags in the same way, using the
        // committed school, category and process.
        modelTagLayout.setOnTagClickListener(new XTTagContainerLayout.OnTagClickListener() {

            @Override
            public void onTagClick(int position, String text) {
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                tempModelName = text;
                modelTagLayout.setSelectedTagBackground(text);

                //点击tag后，对应的流程也要跟着变化
                rebuildFilterMapsWithFlag(selectedSchoolName, selectedCategoryName, text, selectedProcessName, true);
                processTagLayout.setTags(sortedProcessNames(processMap));
                processTagLayout.setSelectedTagBackground(tempProcessName);
                bindProcessTagListener();
            }
        });

    }

    /**
     * 返回选中的分类名称
     * @param cId 分类id
     */
    private String findCategoryNameById(int cId) {
        // Linear search of categoryMap for the first entry with this id. Returns an empty string
        // when the map is empty or nothing matches.
        if (categoryMap == null || categoryMap.size() == 0) {
            return "";
        }
        String categoryName = "";
        for(Map.Entry<String, OrgCategoryBean> entry : categoryMap.entrySet()) {
            OrgCategoryBean c = entry.getValue();
            if (cId == c.getcId()) {
                categoryName = c.getcName();
                break;
            }
        }
        return categoryName;
    }

    /**
     * Opens the panel with the sorted category tags and labels the checkbox. A tag tap commits the
     * category at once, with no OK step: it rebuilds all four maps, restarts at offset 0, reloads
     * the list and closes the panel. Empty tag text keeps the previous name but still reloads.
     */
    private void showCategoryPanel() {
        categoryPanel.setVisibility(View.VISIBLE);
        categoryCheckBox.setText(selectedCategoryName);

        //"全部"选项由本地维护,自定义"全部分类",并且id为0
        categoryTagLayout.setTags(sortedCategoryNames(categoryMap));
        categoryTagLayout.setSelectedTagBackground(selectedCategoryName);
        categoryTagLayout.setOnTagClickListener(new XTTagContainerLayout.OnTagClickListener() {

            @Override
            public void onTagClick(int position, String text) {
                if (!TextUtils.isEmpty(text)) {
                    selectedCategoryName = text;
                }

                categoryCheckBox.setText(selectedCategoryName);

                rebuildFilterMaps(selectedSchoolName, selectedCategoryName, selectedModelName, selectedProcessName);
                offset = 0;//重置offset
                loadCourses(buildFilterRequest(), true);
                categoryPanel.setVisibility(View.GONE);
                if (categoryCheckBox.isChecked()) {
                    categoryCheckBox.setChecked(false);
                }
            }
        });
    }

    /**
     * Works like showCategoryPanel for schools, using orgMap; the checkbox label changes when a
     * tag is tapped.
     */
    private void showSchoolPanel() {
        schoolPanel.setVisibility(View.VISIBLE);

        //"全部"选项由本地维护,自定义"全部院校",并且id为0
        schoolTagLayout.setTags(sortedSchoolNames(orgMap));
        schoolTagLayout.setSelectedTagBackground(selectedSchoolName);
        schoolTagLayout.setOnTagClickListener(new XTTagContainerLayout.OnTagClickListener() {

            @Override
            public void onTagClick(int position, String text) {
                if (!TextUtils.isEmpty(text)) {
                    selectedSchoolName = text;
                }

                schoolCheckBox.setText(selectedSchoolName);

                rebuildFilterMaps(selectedSchoolName, selectedCategoryName, selectedModelName, selectedProcessName);
                offset = 0;//重置offset

                loadCourses(buildFilterRequest(), true);
                schoolPanel.setVisibility(View.GONE);
                //复位点击监听状态
                if (schoolCheckBox.isChecked()) {
                    schoolCheckBox.setChecked(false);
                }
            }
        });
    }

    /**
     * Pages when scrolling stops with the footer as the last visible row, the footer attached, no
     * request in flight and more data reported by the last page. The footer stays visible while
     * the next page loads with the committed selections.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int lastPosition = view.getLastVisiblePosition();
            if (searchFooterView != null &&
                    searchFooterView.getParent() != null &&
                    lastPosition == view.getPositionForView(searchFooterView)) {
                if (!isLoading && hasMoreData) {
                    searchFooterView.setVisibility(View.VISIBLE);
                    CategoryFilterReqBean reqBean = buildFilterRequest();
                    loadCourses(reqBean, false);
                }
            }
        }
    }

    /**
     * Required by OnScrollListener; paging is decided when scrolling stops instead.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Puts all four selections back to their "all" labels, relabels both checkboxes, rebuilds the
     * maps when a tree is cached and reloads through getDataFromNet, which also refetches the org
     * tree. When the screen was opened from a home category, that refetch can set the category
     * back to categoryTitle, and the course request again uses categoryId.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_filter_reset) {
            selectedModelName = "全部";
            selectedProcessName = "全部";

            selectedSchoolName = "全部院校";
            selectedCategoryName = "全部分类";
            categoryCheckBox.setText(selectedCategoryName);
            schoolCheckBox.setText(selectedSchoolName);
            if (orgList.size() > 0) {
                rebuildFilterMaps(selectedSchoolName, selectedCategoryName, selectedModelName, selectedProcessName);
            }
            offset = 0;
            getDataFromNet();
        }
    }


}
