/*
 * Provides the same keyword-tag search screen built on an MVP presenter and a RecyclerView using
 * BaseQuickAdapter's load-more support. Every search goes through searchCourses. It rejects an
 * empty keyword, hides the tags, clears old results when asked, takes the offset from the current
 * result count and asks SearchPresenter for a page. The presenter delivers pages to
 * showSearchResult, which appends them to courses and tells the adapter whether loading more has
 * ended. The adapter's load-more listener calls searchCourses again without clearing, so paging is
 * driven by the shared courses list.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.SearchCourseAdapter;
import com.peldavan.mobile.base.BaseMvpActivity;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.bean.newtable.TableKeywords;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.mvp.contract.SearchContract;
import com.peldavan.mobile.mvp.mmodel.CourseEntity;
import com.peldavan.mobile.mvp.mpresenter.BasePresenter;
import com.peldavan.mobile.mvp.mpresenter.SearchPresenter;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.view.ClearEditText;
import com.peldavan.net.callback.SearchHotCallback;
import com.peldavan.net.callback.SearchResultCallback;
import com.peldavan.net.bean.GetSearchResultRequestBean;
import com.peldavan.net.api.ApiManager;
import com.peldavan.resources.widget.TagContainerLayout;
import com.peldavan.resources.widget.TagView;

import java.util.ArrayList;
import java.util.List;

import log.engine.LogBean;

import xtcore.utils.LogUtil;

/**
 * Implements SearchContract.View2 so that the presenter can hand pages to showSearchResult.
 */
public class SearchWithTagNewActivity extends BaseMvpActivity implements SearchContract.View2 {

    private View tagsLayout;
    private TagContainerLayout hotSearchLayout;
    private TagContainerLayout historySearchLayout;
    private TextView historySearchTitle;
    private ImageView clearHistoryButton;
    private View dividerLine;

    private ImageView backButton;
    private ClearEditText searchEditText;
    private RecyclerView recyclerView;

    private View footerView;

    /**
     * Recomputed from courses.size() just before each request. saveKeyword reads its value before
     * that recomputation.
     */
    private int offset = 0;
    /**
     * Page size sent with every search request.
     */
    private int limit = 10;

    private boolean showTagsFlag = true;
    private boolean searchingFlag = false;
    private boolean fromTagFlag = true;

    private List<TableCourse> tableCourses;
    //数据库相关操作
    private TableKeywords keywordsTable;
    //Adapter
    private SearchCourseAdapter adapter;
    private CustomProgressDialog progressDialog;
    private SearchResultCallback searchCallback;
    private List<String> historyKeywords;
    //搜索热门关键字
    private List<String> hotKeywords;
    // Keyword of the current search, used for every page of it.
    private String keyword = "";
    /**
     * Result list shared with SearchCourseAdapter. Presenter pages are appended here and the
     * adapter is then notified.
     */
    List<CourseEntity.Course> courses = new ArrayList<>();

    String logTag = "SearchWithTagNewActivity";

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_withtag_new);

        initView();
        initData();
        initListener();
        // setupAdapter runs last, and the adapter is null until it does. searchCourses notifies
        // the adapter when clearing, so it must exist before any search can start.
        setupAdapter();
    }

    @Override
    public void initView() {
        initHomeToolBar((Toolbar) findViewById(R.id.toolbar));
        tagsLayout = findViewById(R.id.tags);
        hotSearchLayout = (TagContainerLayout) tagsLayout.findViewById(R.id.hot_search);
        historySearchLayout = (TagContainerLayout) tagsLayout.findViewById(R.id.history_search);
        historySearchTitle = (TextView) tagsLayout.findViewById(R.id.history_search_title);
        clearHistoryButton = (ImageView) tagsLayout.findViewById(R.id.close);
        dividerLine = tagsLayout.findViewById(R.id.line2);

        backButton = (ImageView) findViewById(R.id.ivBack);
        recyclerView = (RecyclerView) findViewById(R.id.search_recyclerview);
        searchEditText = (ClearEditText) findViewById(R.id.search);

        //创建footerView
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_search_footer, null);
        footerView.setVisibility(View.GONE);
        progressDialog = CustomProgressDialog.createLoadingDialog(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Shows history tags from the local table right away and requests hot keywords from the
        // server.
        showHistoryTags();
        loadHotKeywords();
    }

    @Override
    public void initListener() {
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lazily created table, shared with showHistoryTags and saveKeyword.
                if (keywordsTable == null) {
                    keywordsTable = new TableKeywords();
                }
                keywordsTable.deleteHistory();
                historySearchLayout.setTags(new ArrayList<String>());
            }
        });

        hotSearchLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Fills the edit box with the tag text, then runs a fresh search that passes true
                // for fromTag and clears the old results.
                searchEditText.setText(text.trim());
                fromTagFlag = false;
                searchCourses(true, true);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });

        historySearchLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                searchEditText.setText(text.trim());
                fromTagFlag = false;
                searchCourses(true, true);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });

        tagsLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // MotionEvent.ACTION_UP has the same value as KeyEvent.ACTION_UP, so this fires
                // once, on key release. The search runs only for non-blank text.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == MotionEvent.ACTION_UP) {
                    if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                        fromTagFlag = false;
                        searchCourses(true, true);
                        Utils.hideKeyBoard(SearchWithTagNewActivity.this);
                    }
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied box hides the footer and shows the tag panel again with current
                // history.
                if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                    }
                    showHistoryTags();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_cancel, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_cancel:
                // Runs a fresh search. searchCourses itself shows a toast and stops if the box is
                // blank.
                fromTagFlag = false;
                searchCourses(true, true);
                Utils.hideKeyBoard(this);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void showHistoryTags() {
        tagsLayout.setVisibility(View.VISIBLE);
        if (keywordsTable == null) {
            keywordsTable = new TableKeywords();
        }
        // Shows at most the 10 history keywords the table returns.
        historySearchLayout.setTags(keywordsTable.getHistoryKeyword(10));
    }

    private void loadHotKeywords() {
        // Only success is handled. It is posted to the UI thread because it updates the hot tag
        // view.
        ApiManager.getInstance().getKeywordsApi().requestKeywords(UserUtils.getDefaultHttpHeader(), null, new SearchHotCallback() {
            @Override
            public void onSuccess(final ArrayList<String> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hotKeywords = data;
                        hotSearchLayout.setTags(hotKeywords);
                    }
                });
            }
        });
    }

    public void saveKeyword(String keyword) {
        // Stores the keyword only when offset is 0, meaning after a clearing search has reset it.
        if (offset == 0) {
            if (keywordsTable == null) {
                keywordsTable = new TableKeywords();
            }
            keywordsTable.saveOne(keyword);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**************
     ***对接mvp****
     *************/

    public SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    public void searchCourses(boolean fromTag, boolean beClear) {
        String key = searchEditText.getText().toString().trim();
        // A blank keyword shows a toast and stops before the tag panel is hidden or any request is
        // made.
        if ("".equals(key)) {
            Utils.showToast(getString(R.string.text_no_search), true);
            return;
        }
        tagsLayout.setVisibility(View.GONE);
        //新的搜索从头开始，需要保存关键字
        if (beClear) {
            offset = 0;
            keyword = key;
        }
        // Runs before offset is recomputed, so it sees 0 after a clear, or otherwise the offset
        // left by the previous request.
        saveKeyword(searchEditText.getText().toString().trim());
LogUtil.d(logTag,"searchCourse-----beClear："+beClear);
LogUtil.d(logTag,"searchCourse-----courseList.size()："+courses.size());
        if (beClear) {
            // The list is emptied and notified at once, so old results leave the screen before the
            // new page arrives.
            courses.clear();
            adapter.notifyDataSetChanged();
        }
        // The next page starts after everything held. For example, 20 courses held gives offset
        // 20, asking for items 20 to 29 with limit 10.
        offset = courses.size();
        GetSearchResultRequestBean bean = new GetSearchResultRequestBean();
        // Load-more pages keep the keyword of the search they continue, not the box's text.
        bean.setStrKeyword(keyword);
        bean.setIntLimit(limit);
        bean.setIntOffset(offset);
        // Shows a loading dialog for every request, including load-more pages.
        CustomProgressDialog.showDialog(SearchWithTagNewActivity.this);
        ((SearchPresenter) mPresenter).getSearchResult(bean, fromTag);
    }
    /**
     * @param list 返回时给值courses,然后刷新adapter
     */
    @Override
    public void showSearchResult(List<CourseEntity.Course> list) {
        // Appends rather than replaces; clearing is done beforehand in searchCourses.
        courses.addAll(list);
        LogUtil.d(logTag, "datas.size()----------" + list.size());
        LogUtil.d(logTag, "courseList.size()----------" + courses.size());
        LogUtil.d(logTag, "SearchCourseAdapter---------getItemCount:" + adapter.getItemCount());
        // An empty page calls loadMoreEnd, which stops further load-more requests. Any other page
        // calls loadMoreComplete, which lets the next scroll to the end ask again.
        if (list.size() == 0) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        adapter.notifyDataSetChanged();
    }

    private void setupAdapter() {
        // The adapter is built over the same courses list that showSearchResult fills and
        // searchCourses clears.
        adapter = new SearchCourseAdapter(this, courses, "SearchWithTagNewActivity");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more passes false for both flags. Results are kept, and the offset becomes
                // the current number of courses.
                searchCourses(false, false);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int i) {
                // Only positions inside the course list open a course. Others are ignored.
                if (courses != null && i >= 0 && i < courses.size()) {
                    Utils.hideKeyBoard(SearchWithTagNewActivity.this);
                    Intent intent = new Intent(SearchWithTagNewActivity.this, NCourseIntroduceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("course_id", courses.get(i).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    LogBean logBean = addItemLog(recyclerView, v, false);
                    // The log element id joins a fixed prefix with the tapped course's id.
                    logBean.setStrElementID("COURSES#SEARCH##" + courses.get(i).getId());
                    logBean.save(logBean);
                }
            }
        });
    }

}
