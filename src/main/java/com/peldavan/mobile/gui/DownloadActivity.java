/*
 * Shows the user's download records in two tabs, finished and unfinished, with a storage bar and
 * an edit mode for selecting and deleting items. onCreate runs initActionBar, initView, initData
 * and initListener in that order: initData needs the views, and initListener wires those views
 * plus a database observer. Loading runs off the main thread. getDataFromNet shows a dialog and
 * starts DownloadListLoadThread, and the handler field exists for posting back to the main thread.
 * groupDownloads turns the flat downloadBeans vector into three lists: unfinishedItems,
 * chapterGroups and courseNames. It replaces all three wholesale on every call.
 */
package com.peldavan.mobile.gui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.DownloadGroupAdapter;
import com.peldavan.mobile.adapter.DownloadItemAdapter;
import com.peldavan.mobile.adapter.TabPagerAdapter;
import com.peldavan.mobile.base.BaseTabActivity;
import com.peldavan.mobile.bean.DownloadBean;
import com.peldavan.mobile.bean.table.TableDownloadBean;
import com.peldavan.mobile.gui.dialog.LoadingDialog;
import com.peldavan.mobile.gui.fragment.DownloadedFragment;
import com.peldavan.mobile.gui.fragment.DownloadingFragment;
import com.peldavan.mobile.util.DownloadStatus;
import com.peldavan.mobile.util.MyStorageManager;
import com.peldavan.mobile.util.SDUtils;

import db.utils.TableDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Description 下载记录
 */
public class DownloadActivity extends BaseTabActivity<Fragment> implements DownloadItemAdapter.OnItemCheckListener, DownloadGroupAdapter.OnItemCheckListener, DownloadedFragment.OnDeleteLayoutListener, DownloadingFragment.OnDeleteLayoutListener {

    private static final int TYPE_NONE = 0;

    private static final int TYPE_FIRST = 1;

    private static final int TYPE_SECOND = 2;

    /**
     * While false, updateDownloadBean returns without touching any row.
     */
    boolean editMode = false;

    private RelativeLayout deleteLayout;

    private TextView storageUsedText;

    private TextView storageFreeText;

    private ProgressBar storageProgress;

    private RelativeLayout storageLayout;

    private Button confirmButton;

    CheckBox selectAllCheckBox;

    LoadingDialog deletingDialog;

    LoadingDialog loadingDialog;

    TableDownloadBean currentBean;

    /**
     * Flat rows from the download table. groupDownloads only merges rows with equal unique
     * sequence when they sit next to each other, so rows of one video are expected to be adjacent.
     */
    Vector<TableDownloadBean> downloadBeans;

    private LinearLayout selectAllLayout;

    /**
     * Kept in a field so onDestroy can unregister the same instance that initListener registered.
     */
    private TableDataListener<TableDownloadBean> downloadListener;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		pageID = "DOWNLOAD#ALL";
		initActionBar();
		initView();
		initData();
		initListener();
	}

	@Override
	public void initActionBar() {
		title = getResources().getString(R.string.menu_my_download);
		super.initActionBar();
	}
	
	@Override
	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewpager_download);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator_download);
        deleteLayout = (RelativeLayout) findViewById(R.id.activity_download_delete_layout);
        storageLayout = (RelativeLayout) findViewById(R.id.activity_download_storage_layout);
        storageProgress = (ProgressBar) findViewById(R.id.activity_download_storage_progress);
        storageUsedText = (TextView) findViewById(R.id.activity_download_storage_used);
        storageFreeText = (TextView) findViewById(R.id.activity_download_storage_free);
        // The delete bar starts hidden and is only shown through showDeleteLayout or
        // updateDeleteLayout.
        deleteLayout.setVisibility(View.GONE);
        confirmButton = (Button) findViewById(R.id.activity_download_btn_confirm);
        selectAllCheckBox = (CheckBox) findViewById(R.id.activity_download_chx_select);
        deletingDialog = LoadingDialog.create(this, getString(R.string.deleteing), false);
        loadingDialog = LoadingDialog.create(this);
        selectAllLayout = (LinearLayout) findViewById(R.id.lyt_download_seleceted_all);
	}

	@Override
	public void initData() {
		loadTabData();
		initViews();
        // 计算sdcard的空间
        long[] sizeMessage = SDUtils.getSizeMessage(MyStorageManager.currentPath);
        // The bar runs in thousandths. Index 0 holds free bytes and index 1 holds total bytes, as
        // the used = total − free text below shows. Example: total 32 GB and free 8 GB give rate
        // 0.75 and progress 750.
        storageProgress.setMax(1000);
        // A zero total is skipped so nothing is divided by zero; the bar then stays at its
        // default.
        if (sizeMessage[1] != 0) {
            double rate = ((double) sizeMessage[1] - sizeMessage[0]) / sizeMessage[1];
            storageProgress.setProgress((int) (rate * 1000));
        }
        storageUsedText.setText("已使用容量" + SDUtils.getSize(sizeMessage[1] - sizeMessage[0]));
        storageFreeText.setText("剩余容量" + SDUtils.getSize(sizeMessage[0]));
        // Loading starts only after the fragments exist, so results have somewhere to go.
        getDataFromNet();
	}

    @Override
    public void onResume() {
        super.onResume();

    }

	@Override
	public void initListener() {
		tabIndicator.setOnPageChangeListener(new DownloadPageChangeListener(this));
        selectAllCheckBox.setOnCheckedChangeListener(new SelectAllCheckedListener(this));
        selectAllLayout.setOnClickListener(new SelectAllClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        // handler is set by a field initializer, so it is already non-null when initListener runs.
        downloadListener = new DownloadTableListener(this, handler);
        // Observes the "T_DOWNLOAD" table. The registration must be undone in onDestroy, or the
        // observer keeps a reference to this finished activity.
        TableDownloadBean.registerContentObserver("T_DOWNLOAD", downloadListener);
	}
	
	@Override
	protected void loadTabData() {
		// Title order must match fragment order in initViews: index 0 is downloaded, index 1
		// is downloading.
		String[] tabTitles = new String[2];
		tabTitles[0] = getResources().getString(R.string.title_downloaded);
		tabTitles[1] = getResources().getString(R.string.title_downloading);
		titles = tabTitles;
	}

	@Override
	protected void initViews() {
		dataList = new ArrayList<Fragment>();
		downloadedFragment = new DownloadedFragment();
		downloadingFragment = new DownloadingFragment();
		dataList.add(downloadedFragment);
		dataList.add(downloadingFragment);
		// The adapter takes titles, so loadTabData must run before initViews, as
		// initData does.
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), dataList, titles);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch(item.getItemId()) {
	    case android.R.id.home:
	    	// After finishing, the call still falls through to super.
	    	finish();
	        break;
	    default:
	    	break;
	    }
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void showDeleteLayout(boolean show) {
		if(show) {
			deleteLayout.setVisibility(View.VISIBLE);
		} else {
			deleteLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void updateDeleteLayout(boolean show) {
		if(show) {
			deleteLayout.setVisibility(View.VISIBLE);
		} else {
			deleteLayout.setVisibility(View.GONE);
		}
	}

    DownloadingFragment downloadingFragment;

    DownloadedFragment downloadedFragment;

    /**
     * Set when the select-all box is unchecked because a single item was unchecked, not by the
     * user.
     */
    boolean selectionCancelled = false;

    @Override
    public void onItemCheckChanged(boolean isCheck, int position) {
        // 取消选中某一项时，同时取消全选
    	if(!isCheck && selectAllCheckBox.isChecked()) {
    		// Raised before setChecked(false) because setChecked fires the box's checked-change
    		// listener right away, and this flag is what that listener can see at that moment.
    		selectionCancelled = true;
    		selectAllCheckBox.setChecked(false);
    	}
    }

    @Override
    public void onItemCheckChanged(boolean isCheck, int tag, int position) {
        // Same rule for the grouped list; tag and position are not used.
        if(!isCheck && selectAllCheckBox.isChecked()) {
        	selectionCancelled = true;
            selectAllCheckBox.setChecked(false);
        }
    }

    @Override
    public void getDataFromNet() {
        loadingDialog.show();
        new DownloadListLoadThread(this).start();
    }

    /**
     * Created at construction on the main thread, so its messages are handled on the main thread.
     */
    Handler handler = new DownloadHandler(this);

    List<DownloadBean> unfinishedItems;// 未完成的下载

    List<LinkedList<DownloadBean>> chapterGroups;// 已完成的下载，按课程分组，含章节标题项

    List<String> courseNames;// 与 chapterGroups 对应的课程名

    /**
     * 把下载记录按视频合并，未完成的单独存放，已完成的按课程分组，再插入章节标题项。
     */
    public synchronized void groupDownloads() {
        // Example: rows with sequences s1, s1, s2 become two DownloadBeans. Completed beans for
        // course X chapter 1, X chapter 1, X chapter 2 and Y chapter 1 become two groups: [title1,
        // b1, b2, title2, b3] and [title1, b4]. courseNames then holds X's name and Y's name.
        if (downloadBeans != null) {
            List<DownloadBean> allItems = new ArrayList<>();
            for (TableDownloadBean itemBean : downloadBeans) {
                DownloadBean downloadBean;
                // Continues filling the last bean, creating the first one when the list is empty.
                if (allItems.size() > 0) {
                    downloadBean = allItems.get(allItems.size() - 1);
                } else {
                    downloadBean = new DownloadBean();
                    allItems.add(downloadBean);
                }

                // A bean that already holds a row with a different unique sequence starts a new
                // bean. A freshly created bean has no item, so it accepts any row.
                if (downloadBean.getItem() != null && !downloadBean.getItem().getUniqueSequence().equals(itemBean.getUniqueSequence())) {
                    downloadBean = new DownloadBean();
                    allItems.add(downloadBean);
                }

                downloadBean.addItem(itemBean);
            }
            // New lists on every call; anyone holding the old lists keeps stale data.
            unfinishedItems = new ArrayList<>();
            chapterGroups = new ArrayList<>();
            LinkedList<DownloadBean> chapterGroup = new LinkedList<>();
            courseNames = new ArrayList<>();
            for (DownloadBean b : allItems) {
                if (b.getDownloadStatus() != DownloadStatus.COMPLETE) {
                    unfinishedItems.add(b);
                } else {
                    String courseId = b.getStrCourseId();
                    // Grouping is by consecutive course id only, so a course that shows up again
                    // after another course gets a second group.
                    if (chapterGroup.size() > 0 && chapterGroup.get(chapterGroup.size() - 1).getStrCourseId().equals(courseId)) {
                        String chapterId = chapterGroup.get(chapterGroup.size() - 1).getStrChapterId();
                        // The last element is always a real item, never a title, so this compares
                        // against the previous item's chapter and adds a title only when the
                        // chapter changes.
                        if (!b.getStrChapterId().equals(chapterId)) {
                            DownloadBean titleItem = new DownloadBean(true, b.getChapterNum(), b.getStrCourseId(), b.getStrChapterId());
                            titleItem.setTitle(b.getChapterTitle());
                            chapterGroup.add(titleItem);
                        }
                        chapterGroup.add(b);
                    } else {
                        // The first group reuses the initial empty list, so no empty group is ever
                        // added.
                        if (chapterGroup.size() > 0) {
                            chapterGroup = new LinkedList<>();
                        }
                        chapterGroups.add(chapterGroup);

                        DownloadBean titleItem = new DownloadBean(true, b.getChapterNum(), b.getStrCourseId(), b.getStrChapterId());
                        titleItem.setTitle(b.getChapterTitle());
                        chapterGroup.add(titleItem);

                        chapterGroup.add(b);
                        // courseNames[i] names chapterGroups[i]; the two lists grow together only
                        // in this branch.
                        courseNames.add(b.getItem().courseName);
                    }
                }
            }
        }
    }

    /**
     * 编辑模式下按 uniqueId 找到对应项，更新其下载状态、下载进度和观看状态
     */
    public void updateDownloadBean(TableDownloadBean bean) {
        if (downloadBeans != null) {
            // Outside edit mode, incoming updates are dropped.
            if (!editMode)
                return;
            for (int i = 0; i < downloadBeans.size(); i++) {
                TableDownloadBean b = downloadBeans.get(i);
                // Only the first row with a matching uniqueId is updated.
                if (b.uniqueId.equals(bean.uniqueId)) {
                    // The status is stored as its int value, not as the enum.
                    b.downloadStatus = bean.getDownloadStatus().getValue();
                    b.percent = bean.percent;
                    b.isWatch = bean.isWatch;
                    break;
                }
            }
        }
    }

    public void loadDownloadData() {
        // Reloads on a background thread without showing loadingDialog, unlike getDataFromNet.
        new DownloadDataLoadThread(this).start();
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
        TableDownloadBean.unregisterContentObserver("T_DOWNLOAD", downloadListener);
	}
}
