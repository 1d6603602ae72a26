/*
 * Shows a course's chapters and their sequences in an always-expanded list so the user can queue
 * sequences for offline download. Each resume reloads chapters from the local chapter table, or
 * requests them from the server when the cached data is marked old. It also rebuilds the
 * per-sequence DownloadBean map from the download table and refreshes the count badge. A group or
 * child tap goes through handleSubChapterSelected, which uses cached verticals or fetches them;
 * onVerticalsLoaded then starts or pauses the download by status. A download-table observer,
 * registered only between onResume and onPause, merges row changes into the shared downloadBeans
 * map that the adapter reads.
 */
package com.peldavan.mobile.gui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mediaplayer.VideoUtils;
import com.peldavan.mediaplayer.bean.SubChapterBean;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.ChapterExpandableAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.DownloadBean;
import com.peldavan.mobile.bean.VisitInfoBean;
import com.peldavan.mobile.bean.newtable.TableChapter;
import com.peldavan.mobile.bean.newtable.TableVerticalVideo;
import com.peldavan.mobile.bean.newtable.TableVisitRecord;
import com.peldavan.mobile.bean.table.TableDownloadBean;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.util.DownloadStatus;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.util.VisitInfoNew;
import com.peldavan.net.callback.VerticalsCallback;
import com.peldavan.net.callback.ChapterListCallback;
import com.peldavan.net.bean.GetCourseChapterListBean;
import com.peldavan.net.bean.VerticalsBean;
import com.peldavan.net.bean.VerticalsChildrenBean;
import com.peldavan.net.api.ApiManager;

import db.utils.DBUtils;
import db.utils.TableDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import netutils.http.HttpHeader;

import xtcore.utils.PreferenceUtils;
import xtcore.utils.SystemUtils;

/**
 * 离线下载课程章节界面
 */
public class SelectDownloadChapterActivity extends BaseActivity implements ChapterExpandableAdapter.ChapterActionListener {
    private final String TAG = SelectDownloadChapterActivity.class.getSimpleName();
    /**
     * The same list instance is handed to the adapter on its first creation, so it is always
     * cleared and refilled in place rather than replaced.
     */
    private List<TableChapter> chapterList = new ArrayList<TableChapter>();// 课程目录
    /**
     * getStringExtra yields null for a missing extra, so these may become null after
     * readIntentExtras; initData guards loading with TextUtils.isEmpty.
     */
    private String courseId = "", courseName = "";
    private TableVerticalVideo verticalVideoTable;// 视频verticle列表
    private TableVisitRecord visitRecordTable;
    /**
     * Keyed by sequence (sub chapter) id; each DownloadBean groups that sequence's download-table
     * rows. Rebuilt by loadDownloadBeans, patched by updateDownloadBean, created on demand by the
     * selection path, and shared by reference with the adapter.
     */
    private HashMap<String, DownloadBean> downloadBeans = new HashMap<String, DownloadBean>();// subchapterID
    /**
     * When true, the download manage button only finishes this screen instead of opening
     * DownloadDetailActivity.
     */
    private boolean fromDownloadCard = false;// false=来源于从课程章节列表也

    /**
     * Like fromDownloadCard, this makes the manage button finish this screen instead of starting a
     * new detail screen.
     */
    private boolean fromDetailAddMore = false;


    private RelativeLayout downloadManageLayout;
    private TextView downloadCountView;
    private RelativeLayout chapterMainLayout;

    private ImageView selectedTipsView;
    /**
     * Preference key set to true once the user taps the tips image, so the tip is shown only until
     * first dismissed.
     */
    private static final String TIPS_SHOWN_KEY = "is_first_show_tips";

    private ExpandableListView chapterListView;// 课程章节列表
    private ChapterExpandableAdapter chapterAdapter;
    /**
     * Read from the "wifi" preference with default true, on every resume and in initData, so a
     * setting changed elsewhere applies on return.
     */
    private boolean onlyWifiDownload;

    // messageHandler 使用的消息代码
    private final int MSG_CODE_ZERO = 0;
    private final int MSG_CODE_ONE = 1;
    private final int MSG_CODE_TWO = 2;

    /**
     * Built in initListener around messageHandler; it receives changes only while registered,
     * between onResume and onPause.
     */
    private TableDataListener<TableDownloadBean> downloadDataListener;// 课程下载listener

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_download_chapter);
        // Extras are read before anything else so courseId is set before onResume calls initData;
        // initListener must follow initView because it attaches listeners to the views found
        // there. Data loading is left to onResume.
        readIntentExtras();
        initView();
        initListener();
    }

    // 展开所有列表项目
    private void expandAllGroups() {
        // Every group is expanded here, and group taps return true, so the list never collapses
        // and all sequences stay visible.
        if (chapterList == null) {
            return;
        }
        for (int i = 0; i < chapterList.size(); i++) {
            chapterListView.expandGroup(i);
        }
    }

    @Override
    public void initActionBar() {
        // The inherited title field is set before super builds the action bar so that it shows
        // this screen's title.
        title = getResources().getString(R.string.text_select_download_chapter);
        super.initActionBar();
    }

    private boolean loadChapters() {
        if (chapterList == null) {
            chapterList = new ArrayList<TableChapter>();
        } else {
            // Cleared in place because the adapter holds this exact list reference.
            chapterList.clear();
        }
        TableChapter table = new TableChapter();
        TableChapter.ChapterData data = table.getVideoChapterList(courseId);
        // When the cached chapters are marked old, the list is left empty here and is filled later
        // by the chapter callback's onSuccess.
        if (data.isOldData) {
            requestChapterList();
        } else {
            chapterList.addAll(data.list);
        }
        return false;
    }

    private void requestChapterList() {
        HttpHeader header = UserUtils.getAccessTokenHeader();
        // The result arrives in the callback from createChapterCallback, which replaces the stored
        // chapters and refreshes the list.
        ApiManager.getInstance().getChapterListEngine()
                .getChapterList(header, courseId, CustomProgressDialog.createLoadingDialog(this),
                        createChapterCallback());
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        // Without an intent the fields keep their empty-string and false defaults, and initData
        // skips loading.
        if (intent == null) {
            return;
        }
        courseId = intent.getStringExtra("course_id");
        courseName = intent.getStringExtra("course_name");
        fromDownloadCard = intent.getBooleanExtra("from_download_card_fragment", false);
        fromDetailAddMore = intent.getBooleanExtra("from_download_detail_add_more", false);
    }

    @Override
    public void initView() {
        // 初始化Actionbar
        initActionBar();
        // 下载数目
        downloadCountView = (TextView) findViewById(R.id.tv_download_num);
        // 主界面
        chapterMainLayout = (RelativeLayout) findViewById(R.id.rl_download_chapter_main);
        // 列表主体
        chapterListView = (ExpandableListView) findViewById(R.id.explistview_select_download);
        // 选择提示
        selectedTipsView = (ImageView) findViewById(R.id.iv_selected_tips);
        // 下载管理键
        downloadManageLayout = (RelativeLayout) findViewById(R.id.rl_download_manage);
        // The tip stays visible until the click listener stores true under TIPS_SHOWN_KEY.
        if (!PreferenceUtils.getPrefBoolean(SelectDownloadChapterActivity.this, TIPS_SHOWN_KEY, false)) {
            selectedTipsView.setVisibility(View.VISIBLE);
        } else {
            selectedTipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Table helpers are recreated on every initData, which runs on each resume.
        verticalVideoTable = new TableVerticalVideo();
        visitRecordTable = new TableVisitRecord();

        // Loading needs a course id; with an empty or null id the adapter is still bound, just to
        // an empty list.
        if (!TextUtils.isEmpty(courseId)) {
            loadChapters();
            loadDownloadBeans();
        }
        onlyWifiDownload = PreferenceUtils.getPrefBoolean(this, "wifi", true);
        refreshAdapter();

        // The badge shows the number of distinct sequences with download rows for this course;
        // zero hides it.
        int downloadNum = countDownloadedSequences(courseId);
        if (downloadNum == 0) {
            downloadCountView.setVisibility(View.GONE);
        } else {
            downloadCountView.setVisibility(View.VISIBLE);
            downloadCountView.setText(String.valueOf(downloadNum));
        }

    }

    private void refreshAdapter() {
        // The adapter is created once; later refreshes reuse it and only re-pass the current
        // downloadBeans map.
        if (chapterAdapter == null) {
            chapterAdapter = new ChapterExpandableAdapter(SelectDownloadChapterActivity.this, chapterList);
        }
        chapterAdapter.setDownloadBeans(downloadBeans);
        chapterListView.setGroupIndicator(null);
        // The adapter is set again on each refresh, and expandAllGroups runs last so every group
        // is expanded against the adapter just set.
        chapterListView.setAdapter(chapterAdapter);
        chapterAdapter.notifyDataSetChanged();
        expandAllGroups();
    }

    /**
     * 课程目录回调接口
     */
    private ChapterListCallback createChapterCallback() {
        // On success the course's chapter rows are deleted and reinserted from the response, then
        // read back through getVideoChapterList so the list is filtered the same way as in
        // loadChapters. The UI update is posted with runOnUiThread because the list and adapter
        // belong to the main thread.
        return new ChapterListCallback() {
            @Override
            public void onSuccess(ArrayList<GetCourseChapterListBean> chapterListBean, String responseStr) {
                saveReqSuccLog(responseStr);
                final TableChapter table = new TableChapter();
                // Rows for this course are removed before insertion so a repeated fetch does not
                // duplicate chapters.
                table.rawDelete("strCourseID=?", new String[]{courseId});
                DBUtils.insertAll(TableChapter.buildChapterList(chapterListBean, courseId));

                final TableChapter.ChapterData data = table.getVideoChapterList(courseId);
                // save Visit Record
                visitRecordTable.saveOne(VisitInfoNew.getChapter(courseId));
                // A visit record for the chapter list was saved just above; the list itself is
                // refilled in place on the UI thread before the adapter refresh.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chapterList.clear();
                        chapterList.addAll(data.list);
                        refreshAdapter();
                    }
                });
            }

            // Each failure path logs the response, shows the same chapter-load-failure toast, then
            // defers to the base callback.
            @Override
            public void onFailure(int code, String header, String responseStr) {
                saveReqErrLog(1, header, responseStr);
                sendErrorToast(getString(R.string.toast_get_chapter_fail));
                super.onFailure(code, header, responseStr);
            }

            @Override
            public void onError(int code, String header, String errorStr) {
                saveReqErrLog(1, header, errorStr);
                sendErrorToast(getString(R.string.toast_get_chapter_fail));
                super.onError(code, header, errorStr);
            }

            @Override
            public void onException(int code, String header, String exStr) {
                saveReqErrLog(1, header, exStr);
                sendErrorToast(getString(R.string.toast_get_chapter_fail));
                super.onException(code, header, exStr);
            }
        };
    }

    @Override
    public void initListener() {
        selectedTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismissing also stores the flag so the tip stays hidden on later visits.
                selectedTipsView.setVisibility(View.GONE);
                // 保存标记 不再显示
                PreferenceUtils.setPrefBoolean(SelectDownloadChapterActivity.this, TIPS_SHOWN_KEY, true);
            }
        });

        // The raw listener receives untyped objects; onDataChanged casts each one to a
        // TableDownloadBean row.
        downloadDataListener = new TableDataListener(messageHandler) {

            @Override
            public void onDataChanged(int action, Object obj) {
                TableDownloadBean dataBean = (TableDownloadBean) obj;
                handleDataChanged(action, dataBean);
            }

            public void handleDataChanged(int action, TableDownloadBean dataBean) {
                // Only action code 1 recounts the badge; codes 1 and 3 both merge the row into
                // downloadBeans and redraw the list.
                if (action == 1) {
                    int downloadNum = countDownloadedSequences(courseId);
                    if (downloadNum == 0) {
                        downloadCountView.setVisibility(View.GONE);
                    } else {
                        downloadCountView.setVisibility(View.VISIBLE);
                        downloadCountView.setText(String.valueOf(downloadNum));
                    }
                }
                if (action == 3 || action == 1) {
                    updateDownloadBean(dataBean);
                    // onResume registers this listener before initData builds the adapter, so a
                    // change can arrive while chapterAdapter is still null on the first resume.
                    if (chapterAdapter != null) {
                        chapterAdapter.notifyDataSetChanged();
                    }
                }
            }
        };

        // Opened from the download card or from the detail screen's add-more action, finishing
        // returns the user to that screen. Otherwise a new DownloadDetailActivity is opened for
        // this course.
        downloadManageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果已经从DownloadCard(即离线下载界面)进来则
                if (fromDownloadCard) {
                    SelectDownloadChapterActivity.this.finish();
                } else {
                    if (fromDetailAddMore){
                        finish();
                    } else {

                        Intent intent = new Intent(SelectDownloadChapterActivity.this,
                                DownloadDetailActivity.class);
                        intent.putExtra("course_id", courseId);
                        intent.putExtra("course_name", courseName);
                        startActivity(intent);

                    }
                }
            }
        });

        // ExpandableListView的Group点击监听
        chapterListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
                // 如果没有网络，则返回true
                if (Utils.checkNoNetworkTips(SelectDownloadChapterActivity.this)) {
                    return true;
                }
                if (Utils.checkNoWifiTips(SelectDownloadChapterActivity.this, onlyWifiDownload)) {
                    return true;
                }
                List<SubChapterBean> subChapterBeens = chapterList.get(groupPosition).getSequenceList();
                if (subChapterBeens != null && subChapterBeens.size() > 0) {
                    for (int k = 0; k < subChapterBeens.size(); k++) {
                        SubChapterBean obj = subChapterBeens.get(k);
                        // 如果已经下载过，则用户点击后不处理
                        if (!isNotDownloaded(courseId, obj.getChapterID(), obj.getSubChapterID())) {
                            continue;
                        }
                        // currentSubChapterId holds the chapter id of the last animated group. The
                        // first queued sequence animates and sets it; later ones in the same loop,
                        // and repeat taps on the same group, skip the animation. Example: a group
                        // whose sequences S1, S2 and S3 are all new animates once, and all three
                        // are selected.
                        if (!currentSubChapterId.equals(obj.getChapterID())) {
                            Thread addTo = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // v is the tapped group row; a group flies for 700 ms,
                                            // a single child for 400 ms.
                                            animateToDownloadBar(v, chapterList.get(groupPosition).getStrChapterName(), R.color.text_message_url,700);
                                        }
                                    });
                                }
                            });
                            addTo.start();
                            currentSubChapterId = obj.getChapterID();
                        }
                        // Selection runs for every not-yet-downloaded sequence, whether or not it
                        // was animated.
                        handleSubChapterSelected(groupPosition, k);


                    }
                }

                return true;
            }
        });

        // ExpandableListView的Children点击监听
        chapterListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // 如果没有网络，则返回true
                if (Utils.checkNoNetworkTips(SelectDownloadChapterActivity.this)) {
                    return true;
                }
                if (Utils.checkNoWifiTips(SelectDownloadChapterActivity.this, onlyWifiDownload)) {
                    return true;
                }
                TableChapter chapterTableBean = chapterList.get(groupPosition);
                SubChapterBean subChapterBean = chapterTableBean.getSequenceList().get(childPosition);
                String subChapterId = subChapterBean.getSubChapterID();
                DownloadBean downloadBean = downloadBeans.get(subChapterId);
                // A missing bean is replaced by a fresh one here only to read its status; it is
                // not stored in the map.
                if (downloadBean == null) {
                    downloadBean = new DownloadBean();
                }
                // 如果已经下载过，则用户点击后不处理
                if (downloadBean.getDownloadStatus().getDownloadStatus() != 0) {
                    return true;
                }
                animateToDownloadBar(v,chapterList.get(groupPosition).getSequenceList().get(childPosition).getName(),R.color.text_gray_clair,400);
                handleSubChapterSelected(groupPosition, childPosition);
                // Returning false after selecting leaves the list's default child-click handling
                // in place.
                return false;
            }
        });
    }

    /**
     * True when the download table has no row for this course, chapter and sequence; a null result
     * counts the same as an empty one.
     */
    private boolean isNotDownloaded(String courseId, String chapterID, String subChapterID) {
        TableDownloadBean table = new TableDownloadBean();
        List<TableDownloadBean> downloadBeens = table.query(null, "course_id=? AND chapter_id =? AND sequence_id =? ",
                new String[] { courseId, chapterID, subChapterID }, null, null, null);
        if (downloadBeens == null || downloadBeens.size() <= 0) {
            return true;
        }
        return false;
    }

    // 返回正在和已经下载的Sequence的总和
    private int countDownloadedSequences(String courseId) {
        // Rows are keyed by sequenceId, so several rows of one sequence count once. Example: rows
        // for sequences A, A and B give 2.
        TableDownloadBean table = new TableDownloadBean();
        ConcurrentHashMap<String, String> downloadBeans = new ConcurrentHashMap<String, String>();
        List<TableDownloadBean> beans = (List<TableDownloadBean>) table.query(null, "course_id=?", new String[] { courseId }, null,
                null, null);
        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                downloadBeans.put(beans.get(i).sequenceId, beans.get(i).sequenceName);
            }
        }
        return downloadBeans.size();
    }

    // 设置Sub Chapter处理完成
    private void setLoadingFinished(final String subChapterId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DownloadBean downloadBean = downloadBeans.get(subChapterId);
                if (downloadBean == null) {
                    downloadBean = new DownloadBean();
                    downloadBeans.put(subChapterId, downloadBean);
                }
                downloadBean.setOnLoading(false);
            }
        });
    }

    // Verticals加载结束
    private void onVerticalsLoaded(final int chapterPosition, final int childPosition, final String subChapterId, final ArrayList<VerticalsBean> verticalsBeans) {
        // 更新数据
        DownloadBean downloadBean = downloadBeans.get(subChapterId);
        if (downloadBean == null) {
            downloadBean = new DownloadBean();
            downloadBeans.put(subChapterId, downloadBean);
        }
        downloadBean.setOnLoading(false);
        downloadBean.convertData(verticalsBeans, chapterList.get(chapterPosition), chapterList.get(chapterPosition).getSequenceList().get(childPosition), chapterPosition,
                childPosition, courseName);
        // 然后进行操作
        switch (downloadBean.getDownloadStatus()) {
            // For UNSTART and PAUSE, addDownload runs only when both the disk-space check and the
            // Wi-Fi-only check pass; otherwise nothing starts.
            case UNSTART:
                // 磁盘空间足够且满足WiFi设置时才开始下载
                if (Utils.checkAvailableSize(SelectDownloadChapterActivity.this)
                        && Utils.checkOnlyWifi(SelectDownloadChapterActivity.this, onlyWifiDownload)) {
                    // 只有卡片当前没有下载或者下载暂停了才可以做开始动作。
                    downloadBean.addDownload();
                }
                // Traces are sent for UNSTART even when the checks above blocked the start.
                sendDownloadTraces(verticalsBeans);
                break;
            // A sequence in INQUEUQ or DOWNLAODING status is paused, so selecting it again toggles
            // the download.
            case INQUEUQ:
                downloadBean.pauseDownload();
                break;
            case DOWNLAODING:
                downloadBean.pauseDownload();
                break;
            case PAUSE:
                // 磁盘空间足够且满足WiFi设置时才开始下载
                if (Utils.checkAvailableSize(SelectDownloadChapterActivity.this)
                        && Utils.checkOnlyWifi(SelectDownloadChapterActivity.this, onlyWifiDownload)) {
                    // 只有卡片当前没有下载或者下载暂停了才可以做开始动作。
                    downloadBean.addDownload();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 下载的统计
     */
    private void sendDownloadTraces(List<VerticalsBean> list) {
        // Every child of every vertical sends its non-empty EN and ZH track values to
        // VideoUtils.downloadTrace; a child with both sends two traces.
        Iterator<VerticalsBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            VerticalsBean bean = iterator.next();
            List<VerticalsChildrenBean> childrenBeenList = bean.getVerticalsChildrenBeanList();
            for (VerticalsChildrenBean childrenBean : childrenBeenList) {
                String traceEN = childrenBean.getStrTrackEN();
                if (!TextUtils.isEmpty(traceEN)) {
                    VideoUtils.downloadTrace(traceEN);
                }
                String traceZH = childrenBean.getStrTrackZH();
                if (!TextUtils.isEmpty(traceZH)) {
                    VideoUtils.downloadTrace(traceZH);
                }
            }

        }
    }

    private void fetchVerticals(
            final int chapterPosition, final int childPosition) {
        // The bean is created if missing and marked loading before the request, so the adapter can
        // show a pending state until a callback clears it.
        SubChapterBean subChapterBean = chapterList.get(chapterPosition).getSequenceList().get(childPosition);
        // 获取课程的subChapterId，一般对应的是sequence列表
        final String subChapterId = subChapterBean.getSubChapterID();
        DownloadBean downloadBean = downloadBeans.get(subChapterId);
        if (downloadBean == null) {
            downloadBean = new DownloadBean();
            downloadBeans.put(subChapterId, downloadBean);
        }
        downloadBean.setOnLoading(true);
        HttpHeader header = UserUtils.getAccessTokenHeader();

        ApiManager.getInstance().getVerticalsEngine().getVerticals(header, courseId, subChapterId,
                new VerticalsCallback() {
                    @Override
                    public void onFailure(int code, String header, String responseStr) {
                        // The three failure paths log, clear the loading flag through
                        // setLoadingFinished, then defer to the base callback.
                        saveReqErrLog(code, header, responseStr);
                        // 数据下载失败，结束加载状态
                        setLoadingFinished(subChapterId);
                        super.onFailure(code, header, responseStr);
                    }

                    @Override
                    public void onError(int code, String header, String errorStr) {
                        saveReqErrLog(code, header, errorStr);
                        // 数据下载失败，结束加载状态
                        setLoadingFinished(subChapterId);
                        super.onError(code, header, errorStr);
                    }

                    @Override
                    public void onException(int code, String header, String exStr) {
                        saveReqErrLog(code, header, exStr);
                        // 数据下载失败，结束加载状态
                        setLoadingFinished(subChapterId);
                        super.onException(code, header, exStr);
                    }

                    @Override
                    public void onSuccess(final ArrayList<VerticalsBean> verticals, String responseStr) {
                        saveReqSuccLog(responseStr);
                        // Stored verticals for this course and sequence are replaced, not merged,
                        // before the new list is inserted.
                        verticalVideoTable.deleteVerticals(courseId, subChapterId);
                        DBUtils.insertAll(TableVerticalVideo.buildVerticalList(courseId, subChapterId, verticals));
                        // save Visit Record
                        visitRecordTable.saveOne(VisitInfoNew.getVertical(courseId, subChapterId));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The status switch in onVerticalsLoaded touches views and the
                                // shared map, so it runs on the UI thread.
                                onVerticalsLoaded(chapterPosition, childPosition, subChapterId, verticals);
                            }
                        });
                    }
                });
    }

    // 制定获取Vertical的流程
    private void handleSubChapterSelected(final int chapterPosition, final int childPosition) {
        // Cached verticals are used unless none are stored or the visit info asks for a refresh; a
        // fetch happens only with network. Example: offline with an empty cache, onVerticalsLoaded
        // runs with an empty list.
        final String subChapterId = chapterList.get(chapterPosition).getSequenceList().get(childPosition).getSubChapterID();
        ArrayList<VerticalsBean> verticals = verticalVideoTable.getAllVerticalsBeans(courseId, subChapterId);
        VisitInfoBean info = VisitInfoNew.getVertical(courseId, subChapterId);

        if ((verticals.size() == 0 || info.needRefresh()) && SystemUtils.isNetworkAvailable(this)) {
            // Called from the click handlers on the UI thread, runOnUiThread runs fetchVerticals
            // at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fetchVerticals(chapterPosition, childPosition);
                }
            });
        } else {
            onVerticalsLoaded(chapterPosition, childPosition, subChapterId, verticals);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onlyWifiDownload = PreferenceUtils.getPrefBoolean(this, "wifi", true);
        // Registration is paired with the unregister call in onPause, so table changes are tracked
        // only while visible.
        TableDownloadBean.registerContentObserver("T_DOWNLOAD", downloadDataListener);
        // initData runs on every resume, so chapters, beans and the badge reflect downloads
        // changed on other screens.
        initData();
    }

    private void loadDownloadBeans() {
        // The map is rebuilt from scratch by grouping this course's rows by sequenceId. Example:
        // rows (A, cc1), (A, cc2), (B, cc3) give two beans, A holding two items.
        downloadBeans.clear();
        TableDownloadBean table = new TableDownloadBean();
        List<TableDownloadBean> list = (ArrayList<TableDownloadBean>) table.query(null, "course_id" + "= ?",
                new String[]{courseId}, null, null, null);
        for(TableDownloadBean bean : list) {
            DownloadBean downloadBean = downloadBeans.get(bean.sequenceId);
            if (downloadBean == null) {
                downloadBean = new DownloadBean();
                downloadBeans.put(bean.sequenceId, downloadBean);
            }
            downloadBean.addItem(bean);
        }
    }

    private void updateDownloadBean(TableDownloadBean item) {
        // Within the row's sequence, an entry with the same ccId has only its status and percent
        // updated in place; an unknown ccId is appended, and an unknown sequence gets a new bean.
        boolean isExist = false;
        DownloadBean downloadBean = downloadBeans.get(item.sequenceId);
        if (downloadBean != null) {
            for (int i = 0; i < downloadBean.getTableDownloadList().size(); i++) {
                TableDownloadBean download = downloadBean.getTableDownloadList().get(i);
                if (item.ccId.equals(download.ccId)) {
                    isExist = true;
                    download.downloadStatus = item.downloadStatus;
                    download.percent = item.percent;
                    break;
                }
            }
            if (!isExist) {
                downloadBean.addItem(item);
            }
        } else {
            downloadBean = new DownloadBean();
            downloadBeans.put(item.sequenceId, downloadBean);
            downloadBean.addItem(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TableDownloadBean.unregisterContentObserver("T_DOWNLOAD", downloadDataListener);
    }

    /**
     * 创建TextView作为动画平移体
     */
    private void animateToDownloadBar(View v,String text,int id,long time) {
        // A temporary 46dp row showing the tapped name is added to the main layout. It slides from
        // v's Y to the manage bar's Y while shrinking horizontally to zero over time ms, and is
        // removed when the animation ends. The second setTextColor call, using the id argument,
        // overrides the black one.
        final TextView textView = new TextView(v.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(v.getContext().getResources().getColor(R.color.black));
        textView.setText(text);
        textView.setTextColor(v.getContext().getResources().getColor(id));

        textView.setBackgroundResource(R.color.white);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.dip2px(v.getContext(),46),
                1F));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        chapterMainLayout.addView(textView);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator xPlus = ObjectAnimator.ofFloat(textView,
                "translationY",v.getY(), downloadManageLayout.getY());
        ObjectAnimator xScale = ObjectAnimator.ofFloat(textView,"scaleX",1f,0f);
        animatorSet.play(xPlus).with(xScale);
        animatorSet.setDuration(time);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view on end keeps the temporary rows from piling up in the layout.
                chapterMainLayout.removeView(textView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button finishes the screen and still passes the item on to the base
                // class.
                this.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handed to downloadDataListener when it is constructed in initListener.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == MSG_CODE_ZERO) {

            }
            if (message.what == MSG_CODE_ONE) {

            }
            if (message.what == MSG_CODE_TWO) {
            }
        }
    };

    /**
     * Holds the chapter id of the last group animated by a group tap; it starts empty, so the
     * first group tap animates.
     */
    volatile String currentSubChapterId = "";

    @Override
    public void onChapterRemoved(int position) {

    }

    @Override
    public void onDownloadStatusChanged(DownloadBean bean, DownloadStatus status, int position, int sequencePosition) {

    }
}
