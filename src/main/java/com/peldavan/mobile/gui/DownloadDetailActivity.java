/*
 * Shows the downloaded and pending lessons of one course as a list grouped under chapter title
 * rows, and lets the user start or stop all of them, select and delete rows, or go on to add more
 * chapters. Rows are read from the download table by course id on background threads, grouped by
 * groupByChapter under the activity's monitor, and then handed to the main-thread handler, which
 * rebinds the adapter and refreshes the empty view and the start/stop bar. A content observer on
 * the download table and EventBus network and menu events send further refreshes through the same
 * path. The normalMode flag switches between the normal view with the start/stop bar and the edit
 * view with the delete controls.
 */
package com.peldavan.mobile.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.DownloadDetailAdapter;
import com.peldavan.mobile.bean.DownloadBean;
import com.peldavan.mobile.bean.newtable.TableCourseSync;
import com.peldavan.mobile.bean.table.TableDownloadBean;
import com.peldavan.mobile.eventbus.MenuItemEvent;
import com.peldavan.mobile.eventbus.NetworkStateEvent;
import com.peldavan.mobile.gui.dialog.ConfirmDialog;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.util.DownloadStatus;
import com.peldavan.mobile.util.MyStorageManager;
import com.peldavan.mobile.util.SDUtils;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.view.CustomLinearLayoutManager;

import db.utils.TableDataListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import xtcore.utils.PreferenceUtils;

/**
 * Acts as the adapter's CheckListener, so row checkbox changes come back through onItemChecked and
 * keep the header select-all checkbox in step.
 */
public class DownloadDetailActivity extends Activity implements View.OnClickListener,
        DownloadDetailAdapter.CheckListener {
    /**
     * These values are stored as the select-all bar's view tag, and its click handler reads the
     * tag back to choose between starting all and stopping all.
     */
    private static final int SELECT_ALL_TAG = 10;
    private static final int STOP_ALL_TAG = 20;

    /**
     * Message codes for the handler: MSG_REFRESH follows a delete, MSG_LOAD_DONE follows a query
     * or a regroup, and MSG_NOTIFY follows an in-place status update where the list structure is
     * unchanged.
     */
    private static final int MSG_REFRESH = 0;
    private static final int MSG_LOAD_DONE = 1;
    private static final int MSG_NOTIFY = 2;
    private static final int REQUEST_CODE = 88;
    private TextView selectAllText;


    private ImageView backButton;
    private TextView courseNameView;
    private TextView editStatusView;
    private TextView addMoreView;
    private TextView storageUsedView;
    private TextView storageFreeView;
    private LinearLayout deleteLayout;
    private CheckBox selectCheckBox;
    private RelativeLayout selectAllLayout;
    private Button confirmButton;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private DownloadDetailAdapter adapter;
    private CustomProgressDialog deleteProgressDialog;
    private CustomProgressDialog loadingDialog;
    /**
     * Kept as a field so that onDestroy can unregister the same listener instance it registered.
     */
    private TableDataListener<TableDownloadBean> dataListener;
    /**
     * Grouped display list of chapter title rows and item rows. Worker threads replace it while
     * holding the activity's monitor, so the adapter sees a new instance only after a handler
     * message rebinds it.
     */
    private CopyOnWriteArrayList<DownloadBean> downloadList;
    /**
     * 是否初始出现状态
     */
    private boolean normalMode = true;

    private String courseId = "";
    private String courseName = "";

    /**
     * Raw table rows for this course in query order. They are filled by the query threads and are
     * the input to groupByChapter.
     */
    private CopyOnWriteArrayList<TableDownloadBean> tableBeans = new CopyOnWriteArrayList<>();

    /**
     * onCreate already starts a load through setupList, so the first onResume skips reloading and
     * later resumes reload the list.
     */
    private boolean firstResume = true;

    /**
     * 是否忽略下一次全选框状态变化时的列表刷新
     */
    private boolean ignoreCheckChange = false;

    /**
     * 是否来自于下载课程卡片
     */
    private boolean fromDownloadCard = false;

    /**
     * Mirrors the header checkbox. It is set in setAllSelected and cleared by the menu refresh
     * event.
     */
    private boolean allSelected = false;
    /**
     * Created on the main thread, so every message runs there. This is where worker-thread results
     * reach the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Sent after deleteSelected finishes. The delete dialog is dismissed here and storage
            // is recounted, because deleting files changes the used and free space.
            if (msg.what == MSG_REFRESH) {

                if (deleteProgressDialog != null) {
                    deleteProgressDialog.dismiss();
                    updateStorageInfo();
                }

                if (normalMode) {
                    updateSelectAllBar();
                }
                adapter.setDownloadList(downloadList);
                adapter.notifyDataSetChanged();
                if (downloadList.size() == 0) {
                    if (emptyLayout != null) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (emptyLayout != null) {
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            }

            // Marks the data as loaded, which lets updateBeanStatus start applying observer
            // updates. It also guards against a null list before touching its size.
            if (msg.what == MSG_LOAD_DONE) {
                dataLoaded = true;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (downloadList == null) {
                    downloadList = new CopyOnWriteArrayList<>();
                }
                if (downloadList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                if (normalMode) {
                    updateSelectAllBar();
                }
                adapter.setDownloadList(downloadList);
                adapter.notifyDataSetChanged();
            }

            // Used for progress or status changes of a single row. It only redraws the rows and
            // does not rebind or regroup the list.
            if (msg.what == MSG_NOTIFY) {
                adapter.notifyDataSetChanged();
                if (normalMode) {
                    updateSelectAllBar();
                }
            }

        }
    };

    /**
     * 数据是否已从数据库加载完成
     */
    private boolean dataLoaded = false;

    /**
     * Views must be bound in initViews before setupList and setListeners, since both dereference
     * the views and the adapter they set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_download_detail);
        initViews();
        setupList();
        setListeners();
    }

    /**
     * Any selection is dropped on return. Unchecking the header box fires its listener, which
     * clears every row's selection.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!firstResume) {
            loadDownloads();

            if (selectCheckBox.isChecked()) {
                selectCheckBox.setChecked(false);
            }
        }
        firstResume = false;
    }

    /**
     * Reads the course id and name from the launching intent. The course id is later the only
     * filter for the database query, and the name is forwarded when adding more chapters.
     */
    public void initViews() {
        Intent intent = getIntent();
        courseName = intent.getStringExtra("course_name");
        courseId = intent.getStringExtra("course_id");
        fromDownloadCard = intent.getBooleanExtra("from_download_card_fragment", false);

        backButton = (ImageView) findViewById(R.id.ivDownloadBack);
        courseNameView = (TextView) findViewById(R.id.tvCourseName);
        courseNameView.setText(courseName);

        editStatusView = (TextView) findViewById(R.id.tvEditStatus);
        addMoreView = (TextView) findViewById(R.id.tvAddMore);

        selectAllBar = (RelativeLayout) findViewById(R.id.rl_selected_all);
        selectAllText = (TextView) findViewById(R.id.tv_selected_all);
        selectAllIcon = (TextView) findViewById(R.id.tv_selected_all_icon);

        storageUsedView = (TextView) findViewById(R.id.download_storage_used);
        storageFreeView = (TextView) findViewById(R.id.download_storage_free);
        deleteLayout = (LinearLayout) findViewById(R.id.download_delete_layout);
        selectCheckBox = (CheckBox) findViewById(R.id.download_chx_select);
        selectAllLayout = (RelativeLayout) findViewById(R.id.rlSelectAll);
        confirmButton = (Button) findViewById(R.id.download_btn_confirm);

        recyclerView = (RecyclerView) findViewById(R.id.rcDownloadlist);
        LinearLayoutManager manager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        emptyLayout = (RelativeLayout) findViewById(R.id.downloadEmptylayout);

        // 加载对话框
        loadingDialog = CustomProgressDialog.createLoadingDialog(this);
        deleteProgressDialog = CustomProgressDialog.createLoadingDialog(this,
                getString(R.string.deleteing), false);

    }


    /**
     * description: 加载下载列表数据，设置空界面是否可见
     */
    public void setupList() {
        // Binds an empty list first so the adapter and empty view are valid before the
        // asynchronous load posts MSG_LOAD_DONE.
        downloadList = new CopyOnWriteArrayList<>();
        adapter = new DownloadDetailAdapter(DownloadDetailActivity.this, this);
        adapter.setDownloadList(downloadList);
        recyclerView.setAdapter(adapter);

        if (downloadList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        loadDownloads();
        updateStorageInfo();
    }

    private RelativeLayout selectAllBar;
    private TextView selectAllIcon;

    /**
     * Decides the bar from counts over item rows only, skipping titles. It runs while holding the
     * activity's monitor, like the regroup and delete steps.
     */
    private synchronized void updateSelectAllBar() {
        if (null != downloadList && downloadList.size() > 0) {
            selectAllBar.setVisibility(View.VISIBLE);
        } else {
            selectAllBar.setVisibility(View.GONE);
            return;
        }

        boolean unStartFlag = false;
        int completeCount = 0;
        int downloadingCount = 0;


        int listSize = 0;

        // Precedence: all items complete hides the bar; some complete with none downloading shows
        // start-all; any downloading shows stop-all; any other status, including queued, shows
        // start-all. For example, 3 items with 1 complete and 2 paused give completeCount 1 and j
        // 3, so start-all is shown. If no branch matches, the bar stays visible with its previous
        // tag.
        if (null != downloadList && 0 < (listSize = downloadList.size())) {

            int j = 0;
            for (int i = 0; i < listSize; i++) {

                DownloadBean beanDownload = downloadList.get(i);

                // A null entry ends the scan early, so the counts cover only the rows before it.
                if (null == beanDownload) {
                    break;
                }

                if (!beanDownload.isChapterTitle()) {
                    ++j;
                }

                if (!beanDownload.isChapterTitle() && beanDownload.getDownloadStatus() == DownloadStatus.COMPLETE) {
                    completeCount++;
                } else if (!beanDownload.isChapterTitle() && beanDownload.getDownloadStatus() == DownloadStatus.DOWNLAODING) {
                    downloadingCount++;
                } else if (!beanDownload.isChapterTitle() && (beanDownload.getDownloadStatus() != DownloadStatus.COMPLETE
                        && beanDownload.getDownloadStatus() != DownloadStatus .DOWNLAODING)) {
                    unStartFlag = true;
                }
            }

            // 如果下载列表均已下载完成，隐藏条目全部开始
            if (completeCount > 0 && completeCount == j) {
                selectAllBar.setVisibility(View.GONE);
                // 如果下载列表在已经下载完后，出现其余位下载完成，列表出现全部开始
            } else if (completeCount > 0 && completeCount < j && downloadingCount == 0) {
                updateSelectAllButton(R.drawable.ic_start_all_download, R.string.text_start_all, SELECT_ALL_TAG);
                selectAllBar.setVisibility(View.VISIBLE);
                // 如果下载列表中有下载中的课程，列表显示全部停止
            } else if (downloadingCount > 0) {
                updateSelectAllButton(R.drawable.ic_stop_all_download, R.string.text_stop_all, STOP_ALL_TAG);
                selectAllBar.setVisibility(View.VISIBLE);
                // 如果下载列表中有暂停和未下载的课程，列表显示全部开始
            } else if (unStartFlag) {
                updateSelectAllButton(R.drawable.ic_start_all_download, R.string.text_start_all, SELECT_ALL_TAG);
                selectAllBar.setVisibility(View.VISIBLE);



            }
        } else {
            selectAllBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the bar's icon and label and stores the tag that its click handler switches on.
     */
    private void updateSelectAllButton(int drawable, int string, int tag) {
        selectAllIcon.setBackgroundResource(drawable);
        selectAllText.setText(string);
        selectAllBar.setTag(tag);
    }

    /**
     * The size array is read as free space at index 0 and total space at index 1 for the current
     * storage path.
     */
    private void updateStorageInfo() {
        // 获取路径下剩余空间和总空间
        final long[] sizeMessage = SDUtils.getSizeMessage(MyStorageManager.currentPath);
        // Used space is derived as total minus free. For example, a total of 32 GB with 10 GB free
        // shows 22 GB used.
        storageUsedView.setText("已使用容量" + SDUtils.getSize(sizeMessage[1] - sizeMessage[0]));
        storageFreeView.setText("剩余容量" + SDUtils.getSize(sizeMessage[0]));
    }


    /**
     * description:据章节的不同分组
     */
    public synchronized void groupByChapter() {

        // With no table rows this returns early with an empty downloadList.
        if (null == tableBeans || 0 == tableBeans.size()) {
            downloadList = new CopyOnWriteArrayList<DownloadBean>();
            return;
        }



        // First pass: consecutive table rows with the same unique sequence are merged into one
        // DownloadBean. The ordered query keeps such rows adjacent.
        List<DownloadBean> downloadBeans = new ArrayList<DownloadBean>();

        for (TableDownloadBean tableDownloadBean : tableBeans) {
            DownloadBean downloadBean = null;
            // The list starts with one empty bean. Its null item lets the first row be added to it
            // without comparing sequences.
            if (downloadBeans.size() > 0) {
                downloadBean = downloadBeans.get(downloadBeans.size() - 1);
            } else {
                downloadBean = new DownloadBean();
                downloadBeans.add(downloadBean);
            }

            if (null != downloadBean.getItem()) {
                if (!downloadBean.getItem().getUniqueSequence().equals(tableDownloadBean.getUniqueSequence())) {
                    downloadBean = new DownloadBean();
                    downloadBeans.add(downloadBean);
                }
            }

            downloadBean.addItem(tableDownloadBean);
        }

        // Second pass: a title row is inserted before each new chapter. For example, beans A and B
        // in chapter 1 and C in chapter 2 become [T1, A, B, T2, C].
        LinkedList<DownloadBean> list = new LinkedList<DownloadBean>();
        if (list.size() > 0) {
            list.clear();
        }

        for (Iterator<DownloadBean> it = downloadBeans.iterator(); it.hasNext(); ) {

            DownloadBean downloadBean = it.next();
            String chapterNum = downloadBean.getStrCourseId();

            // The last entry may be an item or a title. Title rows are built with the chapter id,
            // so the chapter comparison works for both.
            if (list.size() > 0 && list.get(list.size() - 1).getStrCourseId().equals(chapterNum)) {
                String ChapterId = list.get(list.size() - 1).getStrChapterId();

                if (!downloadBean.getStrChapterId().equals(ChapterId)) {
                    DownloadBean chapterBean = new DownloadBean(true, downloadBean.getChapterNum(), downloadBean.getStrCourseId(), downloadBean.getStrChapterId());
                    chapterBean.setTitle(downloadBean.getChapterTitle());
                    list.add(chapterBean);
                }
                list.add(downloadBean);
                continue;
            }

            // Reached for the first bean, or when the course id differs from the last entry's. A
            // non-empty list is replaced by a new one, so only the entries from that point on are
            // kept.
            if (list.size() > 0) {
                list = new LinkedList<DownloadBean>();
            }
            DownloadBean chapterBean = new DownloadBean(true, downloadBean.getChapterNum(), downloadBean.getStrCourseId(), downloadBean.getStrChapterId());
            chapterBean.setTitle(downloadBean.getChapterTitle());
            list.add(chapterBean);
            list.add(downloadBean);

        }

        // The list is swapped for a new instance rather than cleared in place. The adapter keeps
        // the old reference until the handler calls setDownloadList again.
        downloadList = new CopyOnWriteArrayList<DownloadBean>(list);
        list = null;
    }


    /**
     * description: 根据courseId加载数据库的数据
     */
    private void loadDownloads() {

        // The loading dialog is shown here and dismissed by MSG_LOAD_DONE on the main thread.
        if (null == loadingDialog) {
            loadingDialog = CustomProgressDialog.createLoadingDialog(this);
        }

        loadingDialog.show();

        //从数据库查询数据，显示在列表上
        Thread deleteThread = new Thread() {
            @Override
            public void run() {

                final String where = "course_id" + " = ? ";
                final String[] selectionArgs = new String[]{courseId};

                // Ordering by course, chapter number and then sequence number is what
                // groupByChapter relies on to find adjacent rows and chapter boundaries.
                List<TableDownloadBean> list = new TableDownloadBean().query(null, where, selectionArgs, null, null,
                        "course_id" + ","
                                + "chapter_num" + ","
                                + "sequence_num");

                // Holds the activity's monitor so the row list is not refilled while a delete or
                // another regroup is running on a different thread.
                synchronized (DownloadDetailActivity.this) {
                    if (null != tableBeans && tableBeans.size() > 0) {
                        tableBeans.clear();
                    }


                    tableBeans.addAll(list);
                    list = null;
                    groupByChapter();
                }
                handler.sendEmptyMessage(MSG_LOAD_DONE);
            }
        };
        deleteThread.start();

    }

    /**
     * description:查询数据，分组
     */
    private void reloadFromDatabase() {

        //从数据库查询数据，显示在列表上
        Thread deleteThread = new Thread() {
            @Override
            public void run() {

                final String where = "course_id" + " = ? ";
                final String[] selectionArgs = new String[]{courseId};

                // Repeats the loadDownloads query without showing the loading dialog. It is used
                // when the observer reports that the table needs a full requery.
                List<TableDownloadBean> list = new TableDownloadBean().query(null, where, selectionArgs, null, null,
                        "course_id" + ","
                                + "chapter_num" + ","
                                + "sequence_num");
                synchronized (DownloadDetailActivity.this) {
                    if (null != tableBeans && tableBeans.size() > 0) {
                        tableBeans.clear();
                    }
                    tableBeans.addAll(list);
                    list = null;
                    groupByChapter();
                }
                handler.sendEmptyMessage(MSG_LOAD_DONE);
            }
        };
        deleteThread.start();
    }


    /**
     * description: 监听
     */
    public void setListeners() {

        // Ensures an adapter exists before attaching the action listener, in case this runs
        // without setupList.
        if (adapter == null) {
            adapter = new DownloadDetailAdapter(this, this);
        }
        // Starting or pausing a single row changes the status counts, so the bar is re-evaluated,
        // but only outside edit mode, where it is visible.
        adapter.setActionListener(new DownloadDetailAdapter.ActionListener() {

            @Override
            public void onPause() {
                if (normalMode) {
                    updateSelectAllBar();
                }
            }

            @Override
            public void onStart() {
                if (normalMode) {
                    updateSelectAllBar();
                }
            }
        });


        // The handler is given to the listener. Type 3 carries one changed row and type 1 asks for
        // a full requery.
        dataListener = new TableDataListener<TableDownloadBean>(handler) {
            @Override
            public void onDataChanged(int type, TableDownloadBean object) {
                handleDataChanged(type, object);
            }

            public void handleDataChanged(int type, TableDownloadBean object) {


                // 3：数据更新
                if (type == 3) {
                    // Status and progress are patched into the cached row first. Only a completion
                    // triggers a regroup, because it can change the bar from start-all to hidden.
                    updateBeanStatus(object);
                    if (object.getDownloadStatus().equals(DownloadStatus.COMPLETE)){
                        reloadData();
                    } else {
                        handler.sendEmptyMessage(MSG_NOTIFY);
                    }

                }

                // 1：重新查询数据库
                if (type == 1) {
                    // Requeries on a background thread and replaces every cached row.
                    reloadFromDatabase();
                }
            }
        };

        // Watches the download table for changes. onDestroy unregisters the same listener.
        TableDownloadBean.registerContentObserver("T_DOWNLOAD", dataListener);
        backButton.setOnClickListener(this);
        editStatusView.setOnClickListener(this);
        addMoreView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        // The ignore flag is consumed on every change. When it was set by onItemChecked,
        // unchecking the header box leaves the other rows' selection untouched.
        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean ischecked) {

                setAllSelected(ischecked, !ignoreCheckChange);
                ignoreCheckChange = false;

            }
        });

        // Starts or stops all items according to the bar's current tag. A missing network or the
        // Wi-Fi-only setting can stop the action before any row is touched.
        selectAllBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkNoNetworkTips(DownloadDetailActivity.this)) {
                    return;
                }

                // The Wi-Fi preference defaults to true when unset. The check is told whether this
                // is a start, so stopping is handled differently from starting.
                boolean isStartAll = SELECT_ALL_TAG == (int) selectAllBar.getTag();
                if (Utils.checkNoWifiTips(DownloadDetailActivity.this,
                        PreferenceUtils.getPrefBoolean(DownloadDetailActivity.this, "wifi", true),
                        isStartAll)) {
                    return;
                }

                // 全部开始下载
                if (SELECT_ALL_TAG == (int) selectAllBar.getTag()) {

                    // Title rows and rows that are complete, queued or already downloading are
                    // skipped. Only unstarted or paused rows are queued, and each one is checked
                    // for free space and the Wi-Fi-only rule.
                    if (null != downloadList && downloadList.size() > 0) {


                        for (int i = 0; i < downloadList.size(); i++) {
                            DownloadBean bean = downloadList.get(i);
                            if (bean.isChapterTitle()) {
                                continue;
                            }

                            if (bean.getDownloadStatus() == DownloadStatus.COMPLETE
                                    || bean.getDownloadStatus() == DownloadStatus.INQUEUQ
                                    || bean.getDownloadStatus() == DownloadStatus.DOWNLAODING) {
                                continue;
                            }

                            switch (bean.getDownloadStatus()) {
                                case UNSTART:
                                case PAUSE:
                                    if (Utils.checkAvailableSize(DownloadDetailActivity.this)
                                            && Utils.checkOnlyWifi(DownloadDetailActivity.this,
                                            PreferenceUtils.getPrefBoolean(DownloadDetailActivity.this, "wifi", true), false)) {
                                        bean.addDownload();
                                    }
                                    break;
                                case DOWNLAODING:
                                    break;
                                case INQUEUQ:
                                    break;
                            }
                        }
                    }

                    // The bar is switched to stop-all right after requesting the downloads,
                    // without waiting for status callbacks.
                    if (selectAllBar.isShown()) {
                        updateSelectAllButton(R.drawable.ic_stop_all_download, R.string.text_stop_all, STOP_ALL_TAG);
                    }


                    // 全部停止下载
                } else if (STOP_ALL_TAG == (int) selectAllBar.getTag()) {
                    // Pauses rows that are downloading or queued. Complete, paused and unstarted
                    // rows are left as they are.
                    if (null != downloadList && downloadList.size() > 0) {


                        for (int i = 0; i < downloadList.size(); i++) {
                            DownloadBean bean = downloadList.get(i);
                            if (bean.isChapterTitle()) {
                                continue;
                            }

                            if (bean.getDownloadStatus() == DownloadStatus.COMPLETE
                                    || bean.getDownloadStatus() == DownloadStatus.PAUSE
                                    || bean.getDownloadStatus() == DownloadStatus.UNSTART) {
                                continue;
                            }

                            switch (bean.getDownloadStatus()) {
                                case DOWNLAODING:
                                case INQUEUQ:
                                    bean.pauseDownload();
                                    break;
                                case UNSTART:
                                    break;
                                case PAUSE:
                                    break;
                            }
                        }
                    }

                    if (selectAllBar.isShown()) {
                        updateSelectAllButton(R.drawable.ic_start_all_download, R.string.text_start_all, SELECT_ALL_TAG);
                    }
                }
            }
        });
    }

    /**
     * description: 更新列表的数据集
     *
     * @param bean 更新单个下载的数据信息，只更新下载任务状态，下载进度，下载后是否显示控制
     */
    public void updateBeanStatus(TableDownloadBean bean) {
        // Ignored until the first load is done. Only the first row with a matching unique id is
        // updated, and only its status value, percent and watch flag change.
        if (null != tableBeans && dataLoaded) {
            for (int i = 0; i < tableBeans.size(); i++) {
                TableDownloadBean newBean = tableBeans.get(i);
                if (newBean.uniqueId.equals(bean.uniqueId)) {
                    newBean.downloadStatus = bean.getDownloadStatus().getValue();
                    newBean.percent = bean.percent;
                    newBean.isWatch = bean.isWatch;
                    break;
                }
            }
        }
    }

    /**
     * description: 根据数据库数据重新分组排列数据
     */
    public synchronized void reloadData() {

        // Regrouping runs on a worker thread. groupByChapter takes the monitor itself, so this
        // method's own lock is released as soon as the thread starts.
        Thread deleteThread = new Thread() {
            @Override
            public void run() {
                groupByChapter();
                handler.sendEmptyMessage(MSG_LOAD_DONE);
            }
        };
        deleteThread.start();
    }

    /**
     * Undoes both registrations made in onCreate and setListeners.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        TableDownloadBean.unregisterContentObserver("T_DOWNLOAD", dataListener);
    }

    /**
     * Returns the flag last set by setAllSelected or cleared by the menu event. It is not
     * recomputed from the rows.
     */
    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * description:设置是否全选
     *
     * @param blNotifyAdapter 是否通知适配器刷新列表
     */
    public void setAllSelected(boolean allSelected, boolean blNotifyAdapter) {
        // When notifying, every row, title rows included, gets the new select state. Passing false
        // only records the flag.
        this.allSelected = allSelected;
        if (blNotifyAdapter && downloadList != null && downloadList.size() > 0) {
            for (DownloadBean beanDownload : downloadList) {
                beanDownload.setSelectStatus(allSelected);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * description: 显示未添加的课程，跳转该课程介绍界面的对话框
     * @param title 对话框标题
     * @param message 对话框内容
     */
    private void showAddCourseDialog(String title, String message) {

        // Confirm opens the login screen when signed out. Otherwise it opens the course
        // introduction with this course's id and name and the first-visit flag set.
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.DefaultDialog);
        dialog.setTitleText(title);
        dialog.setMessage(message);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onInput(String editText) {

            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                if (!UserUtils.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(DownloadDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(DownloadDetailActivity.this, NCourseIntroduceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("course_id", courseId);
                    bundle.putString("course_name", courseName);
                    bundle.putBoolean("firstVisit", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    /**
     * Handles the back arrow, the edit toggle, add more, the select-all row and the delete
     * confirmation.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ivDownloadBack:
                finish();
                break;
            case R.id.tvEditStatus:
                // Entering edit mode shows the delete controls and hides the start/stop bar and
                // add-more. Leaving edit mode restores them and re-evaluates the bar.
                if (normalMode) {
                    editStatusView.setText("确定");
                    deleteLayout.setVisibility(View.VISIBLE);
                    if (selectAllBar.isShown()) {
                        selectAllBar.setVisibility(View.GONE);
                    }
                    addMoreView.setVisibility(View.GONE);
                } else {
                    addMoreView.setVisibility(View.VISIBLE);
                    editStatusView.setText("编辑");
                    deleteLayout.setVisibility(View.GONE);
                    updateSelectAllBar();
                }

                // Called before normalMode is flipped, so the adapter receives true when edit mode
                // is being entered and false when it is being left.
                if (adapter != null) {
                    adapter.setEditMode(normalMode);
                    adapter.notifyDataSetChanged();
                }

                normalMode = !normalMode;

                break;

            case R.id.tvAddMore:

                // Requires login. If the course has no synced record for this user, a re-add
                // dialog is shown instead of the chapter selection screen.
                if (!UserUtils.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(DownloadDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (!Utils.isNullString(courseId)) {
                        if (isCourseNotAdded(courseId)) {
                            showAddCourseDialog(getString(R.string.download_detail_re_add_course_title), getString(R.string.re_add_course));
                        } else {
                            if (!Utils.isNullString(courseId)) {
                                Intent intent = new Intent(DownloadDetailActivity.this, SelectDownloadChapterActivity.class);
                                intent.putExtra("course_id", courseId);
                                intent.putExtra("course_name", (courseName == null) ? "" : courseName);
                                intent.putExtra("from_download_card_fragment", fromDownloadCard);
                                intent.putExtra("from_download_detail_add_more", true);
                                startActivity(intent);
                            }
                        }
                    }
                }


                break;
            case R.id.rlSelectAll:

                // Toggling the checkbox fires its change listener, which applies the new state to
                // every row.
                boolean isCheck = selectCheckBox.isChecked() ? false : true;
                selectCheckBox.setChecked(isCheck);

                break;

            // Deletion runs off the main thread. MSG_REFRESH then dismisses this dialog, recounts
            // storage and rebinds the trimmed list.
            case R.id.download_btn_confirm:
                if (deleteProgressDialog == null) {
                    deleteProgressDialog = CustomProgressDialog.createLoadingDialog(this,
                            getString(R.string.deleteing), false);
                }
                deleteProgressDialog.show();

                Thread deleteThread = new Thread() {
                    @Override
                    public void run() {
                        if (tableBeans.size() > 0) {
                            deleteSelected(tableBeans);
                        }
                        handler.sendEmptyMessage(MSG_REFRESH);
                    }
                };
                deleteThread.start();

                break;
        }

    }

    /**
     * Clearing the header checkbox here also clears every row's selection through its listener
     * before the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (selectCheckBox != null && selectCheckBox.isChecked()) {
            selectCheckBox.setChecked(false);
        }
    }

    /**
     * A course counts as added only when the sync table has a row for the current user id and this
     * course id.
     */
    private boolean isCourseNotAdded(String courseId) {
        String where = "userID = ? and courseID = ? ";
        String[] whereArgs = new String[]{UserUtils.getUid(), courseId};
        TableCourseSync course = new TableCourseSync().querySingle(null, where, whereArgs, null, null, null);
        return course == null;
    }

    /**
     * greenrobot EventBus delivers onEventMainThread on the main thread. The bar is refreshed when
     * the network drops, or on mobile data while the Wi-Fi-only setting is on.
     */
    public void onEventMainThread(NetworkStateEvent networkStateEvent) {

        if (normalMode && !networkStateEvent.isMobile() && !networkStateEvent.isWifi()) {
            updateSelectAllBar();
        }

        if (normalMode && networkStateEvent.isMobile()) {
            if (PreferenceUtils.getPrefBoolean(this, "wifi", true)) {
                updateSelectAllBar();
            }
        }
    }

    /**
     * description:收到刷新菜单事件时清空并重新加载列表
     */
    public void onEventMainThread(MenuItemEvent menuItemEvent) {
        // Clears the selection state and the current list, then reloads from the database with the
        // loading dialog.
        if (44 == menuItemEvent.getMenuItem().getCode()) {

            if (null != downloadList && downloadList.size() > 0) {
                if (allSelected) {
                    allSelected = false;
                }
                if (selectCheckBox.isChecked()) {
                    selectCheckBox.setChecked(false);
                }

                downloadList.clear();
            }

            loadDownloads();
        }
    }

    /**
     * Chapter titles are left out of the expected total. For example, 2 titles and 5 items require
     * 5 selected rows. Titles that are also marked selected are not counted.
     */
    private boolean isAllItemsSelected() {
        boolean isAllSelect = false;
        if (null != downloadList && downloadList.size() > 0) {
            int selectCount = 0;
            int chapterCount = 0;

            for (DownloadBean bean : downloadList) {
                if (bean.isChapterTitle()) {
                    chapterCount++;
                }
                if (!bean.isChapterTitle() && bean.isSelect()) {
                    selectCount++;
                }
            }

            // Returns false for an empty list. A list of only title rows gives 0 selected out of 0
            // expected, so it returns true.
            if (selectCount == (downloadList.size() - chapterCount)) {
                isAllSelect = true;
            }
        }
        return isAllSelect;
    }

    /**
     * Keeps the header box in step with the rows: it becomes checked once every item is selected,
     * and unchecking any row unchecks it.
     */
    @Override
    public void onItemChecked(boolean isCheck, int position) {
        // Checking the box fires its listener with notify true, which also marks every row, title
        // rows included, as selected.
        if (isAllItemsSelected()) {
            selectCheckBox.setChecked(true);
        }
        // The flag is set before setChecked because the change listener runs during that call. The
        // flag keeps the other rows selected.
        if (!isCheck && selectCheckBox.isChecked()) {
            ignoreCheckChange = true;
            selectCheckBox.setChecked(false);
        }
    }

    /**
     * description:删除数据库课程数据，课程总数据表中下载数据，更新列表
     * @param tableBeans 课程的所有下载数据
     */
    public synchronized void deleteSelected(List<TableDownloadBean> tableBeans) {

        // Runs on the delete thread while holding the activity's monitor. The passed list is the
        // shared row cache, and rows of deleted items are removed from it.
        List<DownloadBean> list = this.downloadList;

        List<DownloadBean> listRemain = new LinkedList<DownloadBean>();
        for (int i = 0; i < list.size(); i++) {
            DownloadBean bean = list.get(i);
            // Titles are always kept, but a title directly followed by another title lost all its
            // items, so it is replaced. For example, [T1, A selected, T2, B] becomes [T2, B].
            if (bean.isChapterTitle()) { // bean is title

                // 若标题的上一个title还在，移除该title， 用现在的title替换
                if (listRemain.size() > 0
                        && listRemain.get(listRemain.size() - 1).isChapterTitle()) {
                    listRemain.remove(listRemain.size() - 1);
                }
                listRemain.add(bean);
            } else { // bean is beanDownload

                // 未被选中，直接保留
                if (!bean.isSelect()) {
                    listRemain.add(bean);
                } else { // 若是选中的，删除下载文件
                    // Each selected item has its download removed, and its table rows are dropped
                    // from the cache so a later regroup does not bring it back.
                    bean.deleteDownload();

                    List<TableDownloadBean> beanTables = bean.getTableDownloadList();
                    for (TableDownloadBean beanTable : beanTables) {
                        tableBeans.remove(beanTable);
                    }
                }
            }
        }

        // Drops a trailing title whose items were all deleted. For example, [T1, A, T2, B
        // selected] ends as [T1, A].
        if (listRemain.size() > 0 && listRemain.get(listRemain.size() - 1).isChapterTitle()) {
            listRemain.remove(listRemain.size() - 1);
        }

        // Like groupByChapter, this swaps in a new list instance. The adapter keeps the old
        // reference until MSG_REFRESH rebinds it.
        downloadList = new CopyOnWriteArrayList<DownloadBean>(listRemain);
        listRemain = null;
        list = null;
    }

    /**
     * Back finishes the activity and the menu key is consumed with no action. Every other key goes
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue = true;
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK: {// 返回键
                finish();
                break;
            }

            case KeyEvent.KEYCODE_MENU: {// 菜单键
                break;
            }

            default: {
                retValue = super.onKeyDown(keyCode, event);
                break;
            }
        }

        return retValue;
    }
}
