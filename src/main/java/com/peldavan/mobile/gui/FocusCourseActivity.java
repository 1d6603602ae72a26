/*
 * Shows the logged-in user's followed courses in a list, with pull-to-refresh and an edit mode for
 * deleting several at once. initData builds a new list and adapter, then getDataFromNet picks the
 * source. It asks the server when there is a network and the visit info asks for a refresh;
 * otherwise it uses the local follow table and asks the server only if that table gives nothing. A
 * successful fetch refills the list on the UI thread, then replaces the user's stored follow rows
 * and saves the visit record. focusList is shared with the adapter and is cleared and refilled in
 * place, and the beans' selection flags drive the select-all checkbox through ItemSelectEvent
 * posts on the EventBus.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.FocusCourseAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.CourseFocusBean;
import com.peldavan.mobile.bean.VisitInfoBean;
import com.peldavan.mobile.bean.XTMenuItem;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.bean.newtable.TableCourseCollect;
import com.peldavan.mobile.bean.newtable.TableVisitRecord;
import com.peldavan.mobile.eventbus.MenuItemEvent;
import com.peldavan.mobile.eventbus.ItemSelectEvent;
import com.peldavan.mobile.gui.helper.FocusRequestHelper;
import com.peldavan.mobile.interfaces.DrawerMenuImpl;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.VisitInfoNew;
import com.peldavan.mobile.view.CustomSwipeRefreshLayout;
import com.peldavan.mobile.view.EmptyStatusManager;
import com.peldavan.net.callback.CourseCollectListCallback;
import com.peldavan.net.callback.ResultCallback;
import com.peldavan.net.bean.CoursesListBean;
import com.peldavan.net.api.ApiManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import log.engine.LogBean;

import netutils.http.HttpHeader;

import xtcore.utils.SystemUtils;

/**
 *
 * 关注课程 Activity
 */
public class FocusCourseActivity extends BaseActivity {

    private ListView listView;
    private CheckBox selectAllBox;
    private LinearLayout editLayout;
    private LinearLayout selectAllLayout;
    private TextView confirmDeleteButton;
    private LinearLayout emptyStatusLayout;
    private CustomSwipeRefreshLayout refreshLayout;

    private FocusCourseAdapter adapter;
    private TableVisitRecord visitRecord;
    private VisitInfoBean visitInfo;
    private TableCourseCollect courseCollect;
    private TableCourse courseTable;
    /**
     * The adapter holds this same list, so updateList changes it in place and does not replace it.
     */
    private List<CourseFocusBean> focusList;
    private SubMenu editMenu;
    private EmptyStatusManager emptyStatusManager;
    private String userId;

    /**
     * True while courses can be picked for deletion; swipe refresh is disabled for as long as it
     * stays true.
     */
    private boolean editMode = false;
    private Menu menu = null;
    /**
     * False on the first onResume after onCreate, so data loaded in onCreate is not loaded again;
     * each later resume reloads it.
     */
    boolean needsReload = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageID = "DASHBOARD#FOLLOW";
        super.onCreate(savedInstanceState);

        // Without a login the activity finishes before any layout is set or any EventBus
        // registration is made.
        if (!UserUtils.isLogin()) {
            finish();
        } else {
            // Registration lets onEventMainThread receive selection events; onDestroy unregisters.
            EventBus.getDefault().register(this);

            setContentView(R.layout.activity_focus_course);

            initActionBar();
            initView();
            initData();
            initListener();
        }
    }

    @Override
    public void onResume() {
        // Trace: onCreate loads data, the first onResume sees false and skips, then sets true;
        // returning from another screen triggers initData and resets the flag.
        if (needsReload) {
            initData();
            needsReload = false;
        }
        super.onResume();
        needsReload = true;
    }

    @Override
    public void initActionBar() {
        title = getResources().getString(R.string.menu_my_focus);
        super.initActionBar();
    }

    @Override
    public void initView() {
        listView = (ListView)findViewById(R.id.listv_focus_course);
        listView.setDivider(null);
        selectAllBox = (CheckBox)findViewById(R.id.chx_focus_select_all);
        confirmDeleteButton = (TextView)findViewById(R.id.bt_focus_confirm_del);
        editLayout = (LinearLayout)findViewById(R.id.linearLyt_focus_wrap_edit);
        selectAllLayout = (LinearLayout)findViewById(R.id.linearlyt_focus_edit_select_all);
        emptyStatusLayout = (LinearLayout)findViewById(R.id.linearlyt_course_focus_empty_status);

        refreshLayout = (CustomSwipeRefreshLayout)findViewById(R.id.swipe_focus);
        // The same colour is passed four times, so every stage of the refresh spinner uses it.
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        refreshLayout.setEnabled(!editMode);
    }

    @Override
    public void initData() {
        visitRecord = new TableVisitRecord();
        courseCollect = new TableCourseCollect();
        courseTable = new TableCourse();

        // userId and visitInfo are set only when a uid exists; later queries and getDataFromNet
        // rely on them.
        if (UserUtils.getUid() != null) {
            userId = UserUtils.getUid();
            visitInfo = VisitInfoNew.getFocus(userId);
        }

        // A new list and adapter on every call, so a reload from onResume drops any selection.
        focusList = new ArrayList<>();
        adapter = new FocusCourseAdapter(FocusCourseActivity.this, focusList);
        listView.setAdapter(adapter);

        updateEditUi();
        setupEmptyStatus();
        // Order matters: the adapter and emptyStatusManager must exist before getDataFromNet,
        // because its results reach updateList and showEmptyStatus.
        getDataFromNet();
    }

    private void setupEmptyStatus() {
        emptyStatusManager = new EmptyStatusManager(FocusCourseActivity.this, emptyStatusLayout);
        emptyStatusManager.setOnEmptyClickListener(new EmptyStatusManager.EmptyClickListener() {
            @Override
            public void onButtonClick(View referer) {
                // Posts a MenuItemEvent built from an empty title and the number 22, then opens
                // HomeActivity and closes this screen.
                MenuItemEvent event = new MenuItemEvent(new XTMenuItem("", 22), null);
                EventBus.getDefault().post(event);

                Intent intent = new Intent(FocusCourseActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onRetryClick(View referer) {
                requestCourseList();
            }
        });
        // Set up against the still empty list, with true passed as the second argument.
        emptyStatusManager.setVisibility(focusList.size(), true);
    }

    private void showEmptyStatus() {
        String emptyText = getString(R.string.empty_focus_no_course);
        String ctaText = getString(R.string.empty_focus_add_course);
        String reloadText = getString(R.string.browser_course);
        // Passes the current size along with the empty, action and reload texts, so the manager
        // decides whether the empty layout shows.
        emptyStatusManager.setVisibility(focusList.size(), false, ctaText, emptyText, reloadText);
    }

    @Override
    public void getDataFromDB() {
        // Always leaves edit mode and replaces the list with the stored rows for userId.
        updateList(false, courseCollect.getCourseByUserID(userId));
    }

    @Override
    public void getDataFromNet() {
        boolean hasNet = SystemUtils.isNetworkAvailable(FocusCourseActivity.this);
        // Cases: network and refresh needed go to the server; no network uses the cache only;
        // network with an empty cache reads the cache and then asks the server.
        if (hasNet && visitInfo.needRefresh()) {
            requestCourseList();
        } else {
            getDataFromDB();
            if (hasNet && focusList.size() == 0) {
                requestCourseList();
            }
        }
    }

    /**
     * 请求课程列表
     */
    private void requestCourseList() {
        // Requests from offset 0 with a limit of 1000; the flag passed is true only when no
        // pull-to-refresh is in progress.
        ApiManager.getInstance().courseCollectListApi().getCollectList(UserUtils.getAccessTokenHeader(), FocusCourseActivity.this,
                !refreshLayout.isRefreshing(), 0, 1000, new CourseCollectListCallback() {
                    @Override
                    public void onError(final int code, String message, String logId) {
                        // Each failure path logs the error and stops the refresh indicator on the
                        // UI thread before calling the base handler.
                        saveReqErrLog(code, message, logId);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.dismiss();
                                }
                            }
                        });

                        super.onError(code, message, logId);
                    }

                    @Override
                    public void onFailure(int code, String message, String logId) {
                        saveReqErrLog(code, message, logId);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.setRefreshing(false);
                                }
                            }
                        });

                        super.onFailure(code, message, logId);
                    }

                    @Override
                    public void onException(int code, String message, String logId) {
                        saveReqErrLog(code, message, logId);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.dismiss();
                                }
                            }
                        });

                        super.onException(code, message, logId);
                    }

                    @Override
                    public void onSuccess(int serverTime, final ArrayList<CoursesListBean> coursesList, String logId) {
                        saveReqSuccLog(logId);

                        // Wraps every server course with the current userId so the adapter can
                        // show and select it.
                        final ArrayList<CourseFocusBean> focusBeans = new ArrayList<>();
                        for (int i = 0; i < coursesList.size(); i++) {
                            focusBeans.add(new CourseFocusBean(userId, coursesList.get(i)));
                        }

                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Passes the current editMode so a fetch does not drop the user
                                // out of edit mode.
                                updateList(editMode, focusBeans);
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.dismiss();
                                }
                            }
                        });

                        // This cache rewrite runs on the callback's thread after the UI update has
                        // been posted, so the list can show before the database is written.
                        List<TableCourse> tableCourses = new ArrayList<>();
                        List<TableCourseCollect> courseCollects = new ArrayList<>();
                        for (int i = 0; i < coursesList.size(); i++) {

                            TableCourse tableCourse = new TableCourse();
                            tableCourse.convertData(coursesList.get(i));
                            tableCourses.add(tableCourse);

                            TableCourseCollect collect = new TableCourseCollect();
                            collect.convertData(UserUtils.getUid(), coursesList.get(i));
                            courseCollects.add(collect);
                        }

                        // Deleting all rows before saving means courses no longer returned by the
                        // server also leave the cache.
                        courseCollect.deleteAll(UserUtils.getUid());
                        courseTable.saveAll(tableCourses);
                        courseCollect.saveAll(courseCollects);

                        // The visit record is saved only after a successful fetch has rewritten
                        // the cache.
                        visitRecord.saveOne(visitInfo);
                    }
                });
    }

    private void updateEditUi() {
        // The delete bar appears only in edit mode with at least one course; bottom padding the
        // height of the footer keeps the last row visible above it.
        if (editMode && focusList.size() != 0) {
            editLayout.setVisibility(View.VISIBLE);
            listView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_footer_bar));
        } else {
            editLayout.setVisibility(View.GONE);
            listView.setPadding(0, 0, 0, 0);
        }
        // Every call clears select-all and every bean's selection.
        selectAllBox.setChecked(false);
        setItemsSelected(false);
    }

    /**
     * Sets the flag on every bean, then redraws the list so the item checkboxes follow.
     */
    private void setItemsSelected(boolean checked) {
        for (CourseFocusBean bean : focusList) {
            bean.setSelected(checked);
        }
        adapter.setListView(listView);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chx = (CheckBox)v;
                boolean isChecked = chx.isChecked();
                setItemsSelected(isChecked);
            }
        });

        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row around the checkbox flips it, the same as tapping the box
                // itself.
                boolean target = !selectAllBox.isChecked();
                selectAllBox.setChecked(target);
                setItemsSelected(target);
            }
        });

        confirmDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpHeader header = UserUtils.getAccessTokenHeader();

                final ArrayList<String> selectedIds = new ArrayList<>();
                // Gathers the ids of selected courses; a click log with an element id built from
                // the course id is saved for each course in the list.
                for (int i = 0; i < focusList.size(); i++) {
                    CourseFocusBean bean = focusList.get(i);
                    if (bean.isSelected()) {
                        selectedIds.add(bean.getCourseID());
                    }
                    LogBean logBean = addClickLog("onClick", null, null, false);
                    logBean.setStrElementID("DELETEFOLLOW#NULL#" + bean.getCourseID());

                    logBean.save(logBean);
                }

                // No request is sent when nothing is selected.
                if (selectedIds.size() > 0) {
                    ApiManager.getInstance().courseCollectApi().deleteCollect(header, FocusRequestHelper.from(FocusCourseActivity.this), selectedIds,
                            new ResultCallback() {
                                @Override
                                public void onSuccess(String logId) {
                                    LogBean logBean = saveReqSuccLog(logId, false);
                                    logBean.setStrElementID("DELETEFOLLOW#ALL");

                                    logBean.save(logBean);
                                    super.onSuccess(logId);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The local rows are removed only after the server
                                            // confirms, then the list reloads from the database
                                            // and stays in edit mode.
                                            courseCollect.deleteMore(userId, selectedIds);
                                            updateList(true, courseCollect.getCourseByUserID(userId));
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, String message, String logId) {
                                    saveReqErrLog(code, message, logId);
                                    super.onError(code, message, logId);
                                }

                                @Override
                                public void onFailure(int code, String message, String logId) {
                                    saveReqErrLog(code, message, logId);
                                    super.onFailure(code, message, logId);
                                }

                                @Override
                                public void onException(int code, String message, String logId) {
                                    saveReqErrLog(code, message, logId);
                                    super.onException(code, message, logId);
                                }
                            });
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestCourseList();
            }
        });
    }

    public void updateList(boolean editMode, List<CourseFocusBean> coursesList) {
        // Stops any refresh first; a null list keeps the current items but still applies the mode
        // and redraws.
        refreshLayout.dismiss();
        if (coursesList != null) {
            focusList.clear();
            focusList.addAll(coursesList);
        }
        this.editMode = editMode;
        adapter.setEditMode(this.editMode);
        adapter.setListView(listView);
        adapter.notifyDataSetChanged();
        showEmptyStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        this.buildOptionsMenu(this.menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // CODE_EDIT is the id buildOptionsMenu gives the edit item: selecting it enters edit
            // mode with the cached rows and turns off swipe refresh. Any item other than home,
            // including the back item, leaves edit mode.
            case DrawerMenuImpl.CODE_EDIT:
                editMode = true;
                updateList(editMode, courseCollect.getCourseByUserID(userId));
                refreshLayout.setEnabled(false);
                break;
            case android.R.id.home :
                this.finish();
                break;
            default:
                editMode = false;
                updateList(editMode, courseCollect.getCourseByUserID(userId));
                refreshLayout.setEnabled(true);
                break;
        }
        // Rebuilds the menu so edit and back swap places, then updateEditUi shows or hides the bar
        // and clears the selection.
        buildOptionsMenu(this.menu);
        updateEditUi();
        return super.onOptionsItemSelected(item);
    }

    private void buildOptionsMenu(Menu menu) {
        // Clearing first keeps exactly one of the two items in the menu.
        menu.clear();
        if (editMode) {
            SubMenu backItem = menu.addSubMenu(Menu.NONE, DrawerMenuImpl.CODE_BACK, Menu.NONE, "back");
            backItem.getItem().setTitle(getResources().getString(R.string.text_back));
            MenuItemCompat.setShowAsAction(backItem.getItem(), MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            SubMenu editItem = menu.addSubMenu(Menu.NONE, DrawerMenuImpl.CODE_EDIT, Menu.NONE, "edit");
            editItem.getItem().setTitle(getResources().getString(R.string.menu_edit));
            MenuItemCompat.setShowAsAction(editItem.getItem(), MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    public void onEventMainThread(ItemSelectEvent event) {
        // Only events of type SELECT_EVENT are handled. When an item is checked, select-all turns on
        // only if every bean is selected; for example, 2 of 3 selected leaves it off. An unchecked
        // item always clears it.
        if (event.getType() == FocusCourseAdapter.SELECT_EVENT) {
            if (event.isChecked()) {
                boolean isAll = true;
                for (int i = 0; i < focusList.size(); i++) {
                    isAll = (isAll && focusList.get(i).isSelected());
                    if (!isAll) {
                        break;
                    }
                }
                selectAllBox.setChecked(isAll);
            } else {
                selectAllBox.setChecked(false);
            }
        }
    }
}
