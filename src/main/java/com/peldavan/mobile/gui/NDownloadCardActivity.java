/*
 * Shows the user's downloads as a two-column grid of course cards built from the T_DOWNLOAD table.
 * getDataFromDB reads every download row on a worker thread and groups the rows by course into
 * DownloadCardBean summaries, sorted newest first. The handler then pushes cardList into
 * DownloadCardAdapter on the UI thread and refreshes the storage and empty views. A table observer
 * reloads when a row reaches the complete status, and tapping a card opens DownloadDetailActivity.
 * The action-bar toggle puts the adapter into edit mode, where deleting a card removes all of that
 * course's downloads on another thread.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.DownloadCardAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.DownloadBean;
import com.peldavan.mobile.bean.DownloadCardBean;
import com.peldavan.mobile.bean.DownloadTempBean;
import com.peldavan.mobile.bean.table.TableDownloadBean;
import com.peldavan.mobile.eventbus.DownloadEvent2;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.interfaces.DrawerMenuImpl;
import com.peldavan.mobile.util.DownloadStatus;
import com.peldavan.mobile.util.MyStorageManager;
import com.peldavan.mobile.util.SDUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.view.CustomGridLayoutManager;

import db.utils.TableDataListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import xtcore.utils.LogUtil;

/**
 * 下载新版主页
 */

public class NDownloadCardActivity extends BaseActivity {

    private RecyclerView courseList;
    private RelativeLayout emptyLayout;

    private DownloadCardAdapter adapter;

    /**
     * Cards shown in the grid; handler fills this list from the result of the loading thread in
     * getDataFromDB, and the adapter receives it only when MSG_DATA_READY is handled.
     */
    private ArrayList<DownloadCardBean> cardList;
    private TextView storageUsedText;
    private TextView storageFreeText;

    private CustomGridLayoutManager layoutManager;
    /**
     * Number of grid columns passed to CustomGridLayoutManager.
     */
    private int spanCount = 2;

    /**
     * Message codes for handler: MSG_DATA_READY after a load finishes, MSG_REFRESH_DOWNLOADING for
     * row updates that are not complete (only logged), and MSG_LOAD_DONE after a course deletion.
     */
    private static final int MSG_DATA_READY = 1;
    private static final int MSG_REFRESH_DOWNLOADING = 2;
    private static final int MSG_LOAD_DONE = 0;


    /**
     * Shared by loads and deletions: shown when work starts, dismissed from handler when the
     * worker thread reports back.
     */
    private CustomProgressDialog loadingDialog;

    /**
     * 用于表述当前是否在编辑下载数据的状态
     */
    private boolean editMode = false;

    /**
     * actionbar中的编辑按钮
     */
    private MenuItem editMenuItem = null;


    /**
     * Observer on the T_DOWNLOAD table, created and registered in initListener.
     */
    private TableDataListener<TableDownloadBean> downloadListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must create the text views and adapter before initData writes
        // storage text and starts a load, and initListener needs the adapter to attach the item
        // listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_download_new);
        initActionBar();
        initView();
        initData();
        initListener();
    }

    /**
     * 空数据显示
     */
    private void updateEmptyView() {
        // A null or empty cardList shows the empty layout, anything else hides it; the null check
        // on emptyLayout covers calls made before initView has run.
        if (cardList == null || cardList.size() <= 0) {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else{
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        loadingDialog = CustomProgressDialog.createLoadingDialog(this);
        courseList = (RecyclerView) findViewById(R.id.rvCourseList);
        adapter = new DownloadCardAdapter(this);
        Utils.getScreenMessage(this);
        layoutManager = new CustomGridLayoutManager(this, spanCount);
        courseList.setLayoutManager(layoutManager);
        courseList.setAdapter(adapter);

        emptyLayout = (RelativeLayout) findViewById(R.id.frg_downloading_empty_layout);
        storageUsedText = (TextView) findViewById(R.id.activity_download_storage_used);
        storageFreeText = (TextView) findViewById(R.id.activity_download_storage_free);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        cardList = new ArrayList<DownloadCardBean>();
        updateStorageInfo();
        getDataFromDB();
    }

    /**
     * 更新空间信息
     */
    private void updateStorageInfo() {
        // Index 0 is used as free space and index 1 minus index 0 as used space, so index 1 acts
        // as the total; for example [2e9, 8e9] shows 6e9 used and 2e9 free, each formatted by
        // SDUtils.getSize.
        long[] sizes = SDUtils.getSizeMessage(MyStorageManager.currentPath);
        long used_size = sizes[1] - sizes[0];
        long free_size = sizes[0];
        storageUsedText.setText("已使用容量" + SDUtils.getSize(used_size));
        storageFreeText.setText("剩余容量" + SDUtils.getSize(free_size));
    }

    @Override
    public void initActionBar() {
        title = getResources().getString(R.string.menu_download);
        super.initActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();

        // The same numeric item id is matched in onOptionsItemSelected, so both places must keep
        // the same value; the menu is cleared first so repeated calls never add a second edit
        // item.
        SubMenu subMenu = menu.addSubMenu(0, DrawerMenuImpl.CODE_EDIT, 0, "edit");
        editMenuItem = subMenu.getItem();
        // The title follows editMode so that a rebuilt menu keeps showing the confirm label while
        // editing.
        if (editMode) {
            subMenu.getItem().setTitle(
                    getResources().getString(R.string.text_confirm));
        } else {
            subMenu.getItem().setTitle(
                    getResources().getString(R.string.menu_edit));
        }
        MenuItemCompat.setShowAsAction(subMenu.getItem(),
                MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    public void onEventMainThread(DownloadEvent2 downloadEvent) {

    }

    /**
     * 初始化监听器
     */
    @Override
    public void initListener() {
        downloadListener = new TableDataListener<TableDownloadBean>(handler) {
            @Override
            public void onDataChanged(int type, TableDownloadBean obj) {
                handleDownloadStatus(type, obj);
            }

            // Only type 3 is acted on: a row whose status equals DownloadStatus.COMPLETE triggers
            // a full reload so the card counts change, while any other status only sends
            // MSG_REFRESH_DOWNLOADING, which the handler just logs.
            public void handleDownloadStatus(int type, TableDownloadBean table) {
                // 3: 表数据更新
                if (type == 3) {
                    if (table.getDownloadStatus().equals(DownloadStatus.COMPLETE)) {
                        getDataFromDB();
                    } else {
                        handler.sendEmptyMessage(MSG_REFRESH_DOWNLOADING);
                    }
                }
            }
        };

        // The listener was built around handler, and registering it here ties it to changes in the
        // T_DOWNLOAD table.
        TableDownloadBean.registerContentObserver("T_DOWNLOAD", downloadListener);

        adapter.setOnItemClickListener(new DownloadCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // While editing, taps do nothing so they cannot compete with deletion; cards with
                // a null or empty course id are also ignored.
                if (!editMode) {
                    DownloadCardBean card = (DownloadCardBean) data;
                    if (!Utils.isNullString(card.getCourseID())) {
                        Intent intent = new Intent(NDownloadCardActivity.this, DownloadDetailActivity.class);
                        // DownloadDetailActivity gets the course id and name plus a flag saying it
                        // was opened from this card screen.
                        intent.putExtra("course_id", card.getCourseID());
                        intent.putExtra("course_name", card.getCourseName());
                        intent.putExtra("from_download_card_fragment", true);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, Object data, int position) {

            }

            @Override
            public void onItemDelete(View view, final Object data, int position) {
                    // Runs off the UI thread because it queries and deletes every row whose
                    // course_id matches the card; the loading dialog stays up until MSG_LOAD_DONE
                    // dismisses it.
                    if(data != null){
                        loadingDialog.show();
                        new Thread() {
                            @Override
                            public void run() {
                                DownloadCardBean card = (DownloadCardBean) data;
                                //删除该课程下的所有下载
                                TableDownloadBean tableDownloadBean = new TableDownloadBean();
                                List<TableDownloadBean> selectedVideoList = tableDownloadBean.query(null, "course_id=? ", new String[]{card.getCourseID()}, null, null, null);
                                deleteGroupedDownloads(selectedVideoList);
                                // MSG_LOAD_DONE only dismisses the dialog and refreshes the empty
                                // and storage views; it does not rebuild cardList.
                                handler.sendEmptyMessage(MSG_LOAD_DONE);
                            }
                        }.start();
                    }
            }
        });

    }

    /**
     * 删除下载数据内容
     *
     * @param arrList 下载数据列表
     */
    public synchronized void deleteGroupedDownloads(List<TableDownloadBean> arrList) {
        // Null or empty input is a no-op. The method shares the activity lock with getDataFromDB,
        // though that method's worker thread runs outside the lock.
        if (arrList == null || arrList.size() == 0) {
            return;
        }
        DownloadBean downloadBean;
        List<DownloadBean> downloadList = new ArrayList<DownloadBean>();
        DownloadBean tempBean;
        // Splits the rows into runs of consecutive entries with the same unique sequence, one
        // DownloadBean per run; a new bean starts when the current bean already holds an item with
        // a different sequence. Example: sequences A, A, B, A give three beans [A,A], [B], [A],
        // because only adjacent rows are merged.
        for (TableDownloadBean tableDownloadBean : arrList) {
            if (downloadList.size() > 0) {
                downloadBean = downloadList.get(downloadList.size() - 1);

            } else {
                tempBean = new DownloadBean();
                downloadList.add(tempBean);
                downloadBean = tempBean;
            }

            if (downloadBean.getItem() != null
                    && !downloadBean.getItem().getUniqueSequence()
                    .equals(tableDownloadBean.getUniqueSequence())) {
                tempBean = new DownloadBean();
                downloadList.add(tempBean);
                downloadBean = tempBean;
            }
            downloadBean.addItem(tableDownloadBean);
        }
        for (int i = 0; i < downloadList.size(); i++) {
            List<TableDownloadBean> tableDownloadList;
            downloadBean = downloadList.get(i);
            // Each group deletes its own download, then its rows are removed from arrList, so the
            // caller's list loses every processed row.
            downloadBean.deleteDownload();
            tableDownloadList = downloadBean.getTableDownloadList();
            for (TableDownloadBean tableDownloadBean : tableDownloadList) {
                arrList.remove(tableDownloadBean);
            }
        }
    }

    /**
     * 重读新数据
     */
    public void reloadData() {
        // Empties the cards and starts a fresh load; getDataFromDB also clears the list, so this
        // only makes the clearing explicit.
        clearCardList();
        getDataFromDB();
    }

    private void clearCardList() {
        if (cardList != null && cardList.size() > 0) {
            cardList.clear();
        }
    }

    /**
     * Created during field initialisation on the UI thread, so it runs on that thread's looper and
     * already exists when initListener passes it to the table listener; worker threads post here
     * before any view is touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOAD_DONE) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                updateEmptyView();
                updateStorageInfo();
            }
            // setData receives the same cardList instance, refilled here from the worker's result.
            if (msg.what == MSG_DATA_READY) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                cardList.clear();
                if (msg.obj != null) {
                    cardList.addAll((List<DownloadCardBean>) msg.obj);
                }
                updateStorageInfo();
                updateEmptyView();

                adapter.setData(cardList);
                adapter.notifyDataSetChanged();
            }
            if (msg.what == MSG_REFRESH_DOWNLOADING) {
                LogUtil.d2("NDownloadCardActivity----------------REFRESH_DOWNLOADING");
            }
        }
    };





    /**
     * 从数据库中查询获取数据
     */
    @Override
    public synchronized void getDataFromDB() {
        // The dialog is created lazily in case a load starts before initView has built it.
        if (loadingDialog == null) {
            loadingDialog = CustomProgressDialog.createLoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Clearing and notifying before the worker starts leaves the grid empty while the new data
        // loads.
        if (cardList != null && cardList.size() > 0) {
            cardList.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        new Thread() {
            @Override
            public void run() {
                ArrayList<DownloadTempBean> resultList = new ArrayList<DownloadTempBean>();
                DownloadTempBean downloadTempBean;
                String strCourseImg;

                String course_name;
                int download_status;
                String course_id;
                String sequence_id;
                long video_file_size;

                long insert_time;
                ConcurrentHashMap<String, Long> lastInsertTimeMap = new ConcurrentHashMap<String, Long>();

                //查询T_DOWNLOAD表的字段，并左连接xt_course表获取课程大图bigThumbnail
                Cursor cursor = new DownloadTempBean().rawQuery(
                        "select course_id,course_name,download_status,sequence_id,video_file_size,insert_time,xt_course.bigThumbnail from T_DOWNLOAD" +
                                " left join xt_course on T_DOWNLOAD.course_id = xt_course.courseID" +
                        " order by course_id", null);


                // A null cursor still sends MSG_DATA_READY, so the dialog closes and the empty
                // view appears.
                if (cursor == null) {
                    handler.sendEmptyMessage(MSG_DATA_READY);
                } else {
                    try {
                        while (cursor.moveToNext()) {
                            course_id = cursor.getString(cursor.getColumnIndex("course_id"));
                            // Rows with a null or empty course id are skipped and never form a
                            // card.
                            if (TextUtils.isEmpty(course_id)) {
                                continue;
                            }
                            course_name = cursor.getString(cursor.getColumnIndex("course_name"));
                            download_status = cursor.getInt(cursor.getColumnIndex("download_status"));

                            sequence_id = cursor.getString(cursor.getColumnIndex("sequence_id"));
                            strCourseImg = cursor.getString(cursor.getColumnIndex("bigThumbnail"));
                            video_file_size = cursor.getLong(cursor.getColumnIndex("video_file_size"));
                            insert_time = cursor.getLong(cursor.getColumnIndex("insert_time"));

                            downloadTempBean = new DownloadTempBean();
                            downloadTempBean.setIntDownloadStatus(download_status);
                            downloadTempBean.insertTime = insert_time;
                            // Rows arrive ordered only by course_id, so each course keeps the
                            // newest insert_time among its rows, and that value drives the card
                            // sort.
                            Long prevInsertTime = lastInsertTimeMap.get(course_id);
                            if (prevInsertTime == null || insert_time > prevInsertTime) {
                                lastInsertTimeMap.put(course_id, insert_time);
                            }
                            downloadTempBean.setLongVideoFileSize(video_file_size);
                            downloadTempBean.setStrCourseImg(strCourseImg);
                            downloadTempBean.setStrCourseName(course_name);
                            downloadTempBean.setStrCourseID(course_id);
                            downloadTempBean.setStrSequenceID(sequence_id);

                            resultList.add(downloadTempBean);
                        }
                        // With no usable rows, it reports ready and leaves cardList empty; the
                        // finally block still closes the cursor after this return.
                        if(resultList.size() <= 0 || lastInsertTimeMap.size() <= 0){
                            handler.sendEmptyMessage(MSG_DATA_READY);
                            return;
                        }
                        ConcurrentHashMap<String, String> courseImgMap
                                = new ConcurrentHashMap<String, String>();
                        ConcurrentHashMap<String, String> courseNameMap = new ConcurrentHashMap<String, String>();

                        ArrayList<DownloadCardBean> cardBeanArrayList = new ArrayList<DownloadCardBean>();

                        if(cardBeanArrayList.size() > 0){
                            cardBeanArrayList.clear();
                        }
                        int downloadedCount;
                        int downloadingCount;
                        HashSet<String> sequence = new HashSet<String>();
                        int totalCount;
                        long totalSize;
                        // One pass over all rows for each course, so the cost grows with courses
                        // times rows.
                        for (String courseID : lastInsertTimeMap.keySet()) {
                            downloadedCount = 0;
                            downloadingCount = 0;
                            totalCount = 0;
                            totalSize = 0;
                            sequence.clear();
                            for (DownloadTempBean temp : resultList) {
                                if (courseID.equals(temp.getStrCourseID())) {
                                    totalCount++;
                                    // Status 2 counts as downloaded and any other value as
                                    // downloading. Example: rows with statuses 2, 2, 1, sizes 100,
                                    // 200, 300 and sequences s1, s1, s2 give totalCount 3,
                                    // downloadedCount 2, downloadingCount 1, totalSize 600, two
                                    // sequences, and isDownloaded false.
                                    if (temp.getIntDownloadStatus() == 2) {
                                        downloadedCount++;
                                    } else {
                                        downloadingCount++;
                                    }
                                    totalSize = totalSize + temp.getLongVideoFileSize();
                                    // The name comes from the last matching row. The image comes
                                    // from the last matching row with a non-empty thumbnail, so a
                                    // course with no xt_course match gets a null image.
                                    courseNameMap.put(courseID, temp.getStrCourseName());
                                    if (!TextUtils.isEmpty(temp.getStrCourseImg())) {
                                        courseImgMap.put(courseID, temp.getStrCourseImg());
                                    }
                                    sequence.add(temp.getStrSequenceID());
                                }
                            }
                            DownloadCardBean cardBean = new DownloadCardBean();
                            cardBean.setCourseID(courseID);
                            cardBean.setSequenceTotalNum(sequence.size());
                            cardBean.setCourseImg(courseImgMap.get(courseID));
                            cardBean.setLastInsertTime(lastInsertTimeMap.get(courseID));
                            // A card counts as downloaded only when it has at least one row and
                            // every row has status 2.
                            boolean isDownloaded = downloadedCount > 0 && downloadedCount == totalCount && downloadingCount == 0;
                            cardBean.setDownloaded(isDownloaded);
                            cardBean.setDownloadedCount(downloadedCount);
                            // The summed byte count is stored already formatted as display text.
                            cardBean.setDownloadedFileSize(SDUtils.getSize(totalSize));
                            cardBean.setDownloadTotalCount(totalCount);
                            cardBean.setCourseName(courseNameMap.get(courseID));
                            cardBeanArrayList.add(cardBean);
                            //清空缓存
                            sequence.clear();
                        }

                        if(cardBeanArrayList.size() > 0){
                            //排序
                            Collections.sort(cardBeanArrayList, new Comparator() {
                                @Override
                                public int compare(Object lhs, Object rhs) {
                                    int ret = 0;

                                    DownloadCardBean left = (DownloadCardBean) lhs;
                                    DownloadCardBean right = (DownloadCardBean) rhs;

                                    // Newest lastInsertTime comes first; equal times return 0 and
                                    // keep their relative order, since Collections.sort is stable.
                                    if (left.getLastInsertTime() > right.getLastInsertTime()) {
                                        ret = -1;
                                    } else if (left.getLastInsertTime() == right.getLastInsertTime()) {

                                    } else if (left.getLastInsertTime() < right.getLastInsertTime()) {
                                        ret = 1;
                                    }
                                    return ret;
                                }
                            });
                            // The sorted cards are handed to handler, which copies them into the
                            // activity's own cardList, so the list object handed to the adapter
                            // stays the same one.
                        }
                        lastInsertTimeMap.clear();
                        if (courseImgMap != null && courseImgMap.size() > 0) {
                            courseImgMap.clear();
                        }
                        if (courseNameMap != null && courseNameMap.size() > 0) {
                            courseNameMap.clear();
                        }
                        resultList.clear();
                        // Sent after all temporary maps and lists are cleared, so the handler sees
                        // only the finished card list.
                        handler.obtainMessage(MSG_DATA_READY, cardBeanArrayList).sendToTarget();
                    } catch (Exception e) {
                        cursor.close();
                    } finally {
                        cursor.close();
                    }
                }
            }
        }.start();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Both the home button and the cancel item simply close the screen.
            case android.R.id.home:
                finish();
                break;
            // Flips editMode, relabels the item and tells the adapter to redraw the cards in or
            // out of edit mode; the same flag blocks detail navigation in onItemClick.
            case DrawerMenuImpl.CODE_EDIT:
                if (!editMode) {
                    item.setTitle(R.string.text_confirm);
                } else {
                    item.setTitle(R.string.menu_edit);
                }
                editMode = !editMode;
                adapter.setEditMode(editMode);
                adapter.notifyDataSetChanged();
                break;
            case R.id.menu_item_cancel:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        TableDownloadBean.unregisterContentObserver("T_DOWNLOAD", downloadListener);
    }
}
