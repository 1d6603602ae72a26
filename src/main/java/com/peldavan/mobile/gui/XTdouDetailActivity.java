/*
 * Shows a paged list of bean-balance detail records in a RecyclerView, with a title view pinned
 * over the list. loadData handles both a full refresh and the next page: the loading flag lets
 * only one request run at a time, and the offset field picks where the server should start.
 * Response callbacks switch to the UI thread, where they replace or append rows, reset offset from
 * the adapter's row count, hide the spinner and update the empty-state view. One scroll listener
 * asks for more pages while the server total exceeds the rows loaded, and a second keeps the
 * pinned title in step with the row beneath it.
 */
package com.peldavan.mobile.gui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.XTdouAdapter;
import com.peldavan.mobile.base.swipe.BaseSwipeActivity;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.view.EmptyStatusManager;
import com.peldavan.mobile.view.ScrollPagingListener;
import com.peldavan.net.callback.PointListCallback;
import com.peldavan.net.bean.XTdouDetailBean;
import com.peldavan.net.api.ApiManager;

import java.util.ArrayList;

import xtcore.utils.SystemUtils;

/**
 * 学糖豆 明细
 */

public class XTdouDetailActivity extends BaseSwipeActivity {

    private final String TAG = XTdouDetailActivity.class.getSimpleName();
    private XTdouAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Sent as the page length on each request. Offset then moves by the rows actually received, so
     * a first page of 20 leaves offset at 20.
     */
    private final int PAGE_SIZE = 20;// 每页显示20
    private int offset = 0;   //查询开始位置
    /**
     * Set just before a request starts. It is cleared by the success callback, by showError, and
     * when the network check fails, so a new request can only start after one of these runs.
     */
    private volatile boolean loading = false;// 是否正在加载中..
    /**
     * Until the first success arrives this holds 1000, so the paging check totalCount > size
     * passes for any list shorter than that. Each success then replaces it with the server's
     * total.
     */
    private volatile int totalCount = 1000; //总条数

    private RecyclerView recyclerView;
    private Button emptyButton;
    private TextView emptyText, chapterTitleView;
    private View emptyStatusView;
    private ImageView backView;
    private EmptyStatusManager emptyStatusManager;

    private Toolbar toolbar;

    /**
     * initView must run before initData and initListener, because both use the adapter, the layout
     * manager and the views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xt_dou_detail);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        super.initView();
        backView = ((ImageView) findViewById(R.id.ivBack));
        recyclerView = (RecyclerView) findViewById(R.id.rcInComeDetailView);
        chapterTitleView = (TextView) findViewById(R.id.tvDouChapterTitle);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter also gets the server total through setTotalCount on every success, alongside
        // its rows.
        adapter = new XTdouAdapter(this);
        recyclerView.setAdapter(adapter);
        initHomeToolBar(toolbar);
        initEmptyStatus();
    }

    /**
     * The first request is sent before initEmptyManager runs. The empty-state manager is only used
     * later, when a response callback calls updateEmptyStatus.
     */
    @Override
    public void initData() {
        swipeLayout.show();
        loadData(true);
        initEmptyManager();
    }

    // refresh为true时从头加载
    @SuppressWarnings("StatementWithEmptyBody")
    private void loadData(final boolean refresh) {
        // With no network, no request is made and offset is left as it was. The spinner stops and
        // loading is cleared, so a later scroll or pull can try again.
        if (!SystemUtils.isNetworkAvailable(this)) {
            swipeLayout.setRefreshing(false);
            ToastHelper.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            loading = false;
        } else if (!loading) {
            // Resetting offset to 0 is what tells the success callback to replace the list instead
            // of appending to it.
            if (refresh) offset = 0;
            loading = true;
            ApiManager.getInstance().getXtdouService().getXtdouDetail(UserUtils.getAccessTokenHeader(), null, true, offset, PAGE_SIZE, 1, new PointListCallback() {

                @Override
                public void onSuccess(final ArrayList<XTdouDetailBean> data, final int total, String message) {
                    // The callback may arrive off the main thread, so all adapter and view changes
                    // are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            totalCount = total;
                            adapter.setTotalCount(total);
                            // An empty later page leaves the list and offset untouched, an empty
                            // first page clears the list; both dismiss the spinner and clear loading.
                            if (data == null || data.size() == 0) {
                                if (offset == 0) {
                                    adapter.setListData(new ArrayList<XTdouDetailBean>());
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                if (offset == 0) {
                                    adapter.setListData(data);
                                } else {
                                    adapter.addListData(data);
                                }
                                adapter.notifyDataSetChanged();
                                // Offset is taken from the adapter's row count, not from offset
                                // plus the page length. For example, 20 rows followed by a page of
                                // 15 gives 35.
                                offset = adapter.getListData().size();
                            }
                            swipeLayout.dismiss();
                            loading = false;
                            updateEmptyStatus();
                        }
                    });

                }


                @Override
                public void onFailure(int i, String error, String account_level) {
                    // These failure callbacks toast, dismiss swipeLayout, clear loading and
                    // refresh the empty state.
                    showError(error);
                }

                @Override
                public void onRequestError(int i, String error, String account_level) {
                    showError(getString(R.string.xtdou_error_tosat));
                }

                @Override
                public void onResponseError(int i, String error, String account_level) {
                    showError(getString(R.string.xtdou_error_tosat));
                }
            });
        }
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Keeps the pinned chapter title in step with the list rows as the user scrolls.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Looks for the row at the title's horizontal centre, 5px below the top of the
                // list. If that row has a content description, it becomes the title text.
                View groupHeader = recyclerView.findChildViewUnder(chapterTitleView.getMeasuredWidth() / 2, 5);
                if (groupHeader != null && groupHeader.getContentDescription() != null) {
                    chapterTitleView.setText(String.valueOf(groupHeader.getContentDescription()));
                }

                // Looks for the row just below the title's bottom edge, which is the row pushing
                // against the title.
                View childInContact = recyclerView.findChildViewUnder(chapterTitleView.getMeasuredWidth() / 2, chapterTitleView.getMeasuredHeight() + 1);
                if (childInContact != null) {
                    // Rows without a tag are skipped. A row that has a tag must hold an Integer
                    // view type, or the cast on the next line fails.
                    if (childInContact.getTag() == null) {
                        return;
                    }
                    int viewType = (int) childInContact.getTag();
                    // When a HAS_STICKY_VIEW row reaches the title, the title is shifted up by the
                    // overlap. For example, a row top of 30 with a title height of 48 gives -18,
                    // pushing the title up 18px.
                    int dealtY = childInContact.getTop() - chapterTitleView.getMeasuredHeight();

                    if (viewType == XTdouAdapter.HAS_STICKY_VIEW) {
                        // Once the sticky row's top reaches 0 or goes above it, the title moves
                        // back to its normal place.
                        if (childInContact.getTop() > 0) {
                            chapterTitleView.setTranslationY(dealtY);
                        } else {
                            chapterTitleView.setTranslationY(0);
                        }
                    } else if (viewType == XTdouAdapter.NONE_STICKY_VIEW) {
                        chapterTitleView.setTranslationY(0);
                    }
                }

            }
        });

        // Loads the next page only when no request is running and fewer rows are loaded than the
        // server total. Offset is set to the current row count first, so the request continues
        // where the list ends.
        recyclerView.addOnScrollListener(new ScrollPagingListener(layoutManager) {
            @Override
            public void onLoadMore(int newState, int totalItemCount) {
                if (!loading) {
                    if (totalCount > adapter.getListData().size()) {
                        offset = adapter.getListData().size();
                        loadData(false);
                    }
                }
            }

        });

    }

    /**
     * Pull-to-refresh restarts from offset 0. If a request is already running, loadData does
     * nothing, and the spinner is hidden when that earlier request finishes.
     */
    @Override
    public void onRefresh() {
        loadData(true);
    }

    private void initEmptyStatus() {
        emptyStatusView = findViewById(R.id.include_empty_status);
        emptyButton = (Button) emptyStatusView.findViewById(R.id.bt_empty);
        emptyText = (TextView) emptyStatusView.findViewById(R.id.text_empty);
        emptyText.setText(getResources().getString(R.string.xtdou_empty_hint));
    }

    /**
     * 初始化EmptyStatusManager
     */
    private void initEmptyManager() {
        emptyStatusManager = new EmptyStatusManager(this, emptyStatusView);
        emptyStatusManager.setVisibility(0, true);
        emptyStatusManager.setShowNoDataBtn(false);
    }

    /**
     * The toast is sent and loading is cleared on the calling thread. Hiding the spinner and
     * updating the empty view are posted to the UI thread.
     */
    private void showError(final String error) {
        sendErrorToast(error);
        loading = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeLayout.dismiss();
                updateEmptyStatus();
            }
        });
    }

    /**
     * A null row list is shown the same way as an empty one, by passing a count of 0.
     */
    private void updateEmptyStatus() {
        if (adapter.getListData() != null) {
            emptyStatusManager.setVisibility(adapter.getListData().size(), false, getResources().getString(R.string.xtdou_empty_hint), null, null);
        } else {
            emptyStatusManager.setVisibility(0, false, getResources().getString(R.string.xtdou_empty_hint), null, null);
        }
    }

}
