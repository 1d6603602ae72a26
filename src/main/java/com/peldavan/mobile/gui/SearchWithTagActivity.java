/*
 * Runs a course search screen that starts on a panel of hot and history keyword tags and switches
 * to a paged ListView of results once a search starts. Tag taps, the Enter key and the cancel menu
 * item all set showingTags to false and call searchCourses. That method resets paging, hides the
 * tags, records the keyword and asks for the first page. Every page of a search arrives through
 * that search's SearchResultCallback, which works out hasMore on the UI thread and passes the page
 * to appendCourses, where offset becomes the list size. When the list comes to rest on the footer, the next
 * page is requested, guarded by loading, hasMore and showingTags.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.CourseListAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.bean.newtable.TableKeywords;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.view.ClearEditText;
import com.peldavan.net.callback.SearchHotCallback;
import com.peldavan.net.callback.SearchResultCallback;
import com.peldavan.net.bean.CoursesListBean;
import com.peldavan.net.bean.GetSearchResultRequestBean;
import com.peldavan.net.api.ApiManager;
import com.peldavan.resources.widget.TagContainerLayout;
import com.peldavan.resources.widget.TagView;

import java.util.ArrayList;
import java.util.List;

import log.engine.LogBean;

/**
 * Serves as the list's own scroll listener so that onScrollStateChanged can start the next page
 * load.
 */
public class SearchWithTagActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private View tagsLayout;
    private TagContainerLayout hotSearchLayout;
    private TagContainerLayout historySearchLayout;
    private TextView historySearchTitle;
    private ImageView clearHistoryButton;
    private View dividerLine;

    private ImageView backButton;
    private ListView searchList;
    private ClearEditText searchEditText;

    private View footerView;

    /**
     * Index of the first course to ask the server for. searchCourses resets it to 0 and
     * appendCourses sets it to courses.size(), so with limit 10 the second page is requested at
     * offset 10.
     */
    private int offset = 0;
    /**
     * Page size sent with every search request.
     */
    private int limit = 10;

    /**
     * Whether the server reported more results than are held. It is reset to true for each new
     * search and recomputed on every successful page.
     */
    private boolean hasMore = true;
    /**
     * Set just before every request and cleared when a page is appended or when the request fails,
     * so the scroll listener never starts a second page while one is pending.
     */
    private boolean loading = false;
    /**
     * True while the tag panel is the active view. Every search path sets it false before
     * searching, and appendCourses ignores results while it is true.
     */
    private boolean showingTags = true;

    //存放课程列表的list
    private List<TableCourse> courses;
    //数据库相关操作
    private TableKeywords keywordsTable;
    //Adapter
    private CourseListAdapter adapter;
    //请求数据时显示的progressdialog
    private CustomProgressDialog progressDialog;
    //搜索回调，用于处理网络请求结果
    private SearchResultCallback searchCallback;
    private List<String> historyKeywords;
    //搜索热门关键字
    private List<String> hotKeywords;
    // Keyword of the current search, used for every page of it.
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_withtag);

        // initView must run first: initData attaches the adapter to the list it found, and
        // initListener hooks the views it looked up.
        initView();
        initData();
        initListener();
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
        searchList = (ListView) findViewById(R.id.search_list);
        searchEditText = (ClearEditText) findViewById(R.id.search);

        //创建footerView，放到ListView上
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_search_footer, null);
        // The footer is added here, before initData sets the adapter. It starts hidden and is
        // shown only while a further page is being fetched.
        searchList.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        // Created once and passed only to first-page requests. Scroll-triggered pages show the
        // footer instead.
        progressDialog = CustomProgressDialog.createLoadingDialog(this);

        searchList.setOnScrollListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        courses = new ArrayList<>();
        // The adapter shares the courses list, so additions appear once notifyDataSetChanged is
        // called.
        adapter = new CourseListAdapter(SearchWithTagActivity.this, courses);
        searchList.setAdapter(adapter);

        loadHistoryTags();
        loadHotKeywords();
    }

    @Override
    public void initListener() {
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keywords table is created lazily here, in loadHistoryTags and in
                // saveKeyword, so whichever runs first builds the shared instance.
                if (keywordsTable == null) {
                    keywordsTable = new TableKeywords();
                }
                keywordsTable.deleteHistory();
                // Empties the visible history tags directly rather than reading the cleared table
                // back.
                historySearchLayout.setTags(new ArrayList<String>());
            }
        });

        hotSearchLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // The tag text goes into the edit box because searchCourses reads the keyword
                // back from it.
                searchEditText.setText(text.trim());
                showingTags = false;
                searchCourses();
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });

        historySearchLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                searchEditText.setText(text.trim());
                showingTags = false;
                searchCourses();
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

        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The footer sits at position courses.size(), so this bound makes taps on the
                // footer do nothing.
                if (courses != null && i >= 0 && i < courses.size()) {
                    Utils.hideKeyBoard(SearchWithTagActivity.this);
                    Intent intent = new Intent(SearchWithTagActivity.this, NCourseIntroduceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("course_id", courses.get(i).getCourseID());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // The log element id joins a fixed prefix with the tapped course's id.
                    LogBean logBean = addItemLog(searchList, view, false);
                    logBean.setStrElementID("COURSES#SEARCH##" + courses.get(i).getCourseID());
                    logBean.save(logBean);
                }
            }
        });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // MotionEvent.ACTION_UP has the same value as KeyEvent.ACTION_UP, so the search
                // runs once, on key release. Returning false still lets the edit box handle the
                // key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == MotionEvent.ACTION_UP) {
                    if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                        showingTags = false;
                        searchCourses();
                        Utils.hideKeyBoard(SearchWithTagActivity.this);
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
                // Clearing the box hides the footer and brings back the tag panel with freshly
                // read history.
                if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                    }
                    loadHistoryTags();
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
            // Runs a search with the text in the edit box when it is not empty, as the Enter
            // path does.
            case R.id.action_cancel:
                if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    showingTags = false;
                    searchCourses();
                }
                Utils.hideKeyBoard(this);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void loadHistoryTags() {
        tagsLayout.setVisibility(View.VISIBLE);
        if (keywordsTable == null) {
            keywordsTable = new TableKeywords();
        }
        // Shows at most the 10 history keywords the table returns.
        historySearchLayout.setTags(keywordsTable.getHistoryKeyword(10));
    }

    private void loadHotKeywords() {
        // Hot keywords are fetched once, when the screen opens. Only success is handled, and it is
        // posted to the UI thread because it updates a view.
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

    private void searchCourses() {
        // A new search starts from scratch: held results are dropped, paging restarts at 0 and
        // more pages are assumed until the first response says otherwise.
        courses.clear();
        adapter.notifyDataSetChanged();
        offset = 0;
        hasMore = true;
        tagsLayout.setVisibility(View.GONE);
        // Runs after offset is reset, so saveKeyword's offset check passes and the keyword is
        // stored.
        keyword = searchEditText.getText().toString().trim();
        saveKeyword(keyword);
        // Each search gets its own callback, so pages of an earlier search are dropped.
        searchCallback = null;
        requestCourses(true);
    }

    public void saveKeyword(String keyword) {
        // Records the keyword only for a first-page search. Scroll-triggered pages keep a nonzero
        // offset and skip it.
        if (offset == 0) {
            if (keywordsTable == null) {
                keywordsTable = new TableKeywords();
            }
            keywordsTable.saveOne(keyword);
        }
    }

    private void requestCourses(boolean showDialog) {
        GetSearchResultRequestBean requestBean = new GetSearchResultRequestBean();
        // The keyword is the one stored by searchCourses, so later pages keep the keyword of
        // the current search.
        requestBean.setStrKeyword(keyword);
        requestBean.setIntLimit(limit);
        requestBean.setIntOffset(offset);

        loading = true;
        // The progress dialog is passed only when showDialog is true. Paging requests pass null
        // and rely on the footer.
        ApiManager.getInstance().getSearchApi().requestSearchResult(UserUtils.getDefaultHttpHeader(), requestBean, showDialog ? progressDialog : null, getSearchCallback());
    }

    private SearchResultCallback getSearchCallback() {
        // One callback instance is built for each search and reused for its pages.
        if (searchCallback == null) {
            searchCallback = new SearchResultCallback() {
                @Override
                public void onSuccess(final int total, final ArrayList<CoursesListBean> list, String url) {
                    final SearchResultCallback current = this;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (current != searchCallback)
                                return;
                            // Example: total 25, with 10 courses held and a page of 10 arriving, gives 25
                            // > 20, so hasMore is true. A next page of 5 gives 25 > 25, which is false.
                            // courses.size() here does not yet include this page, because it is read
                            // before appendCourses runs.
                            if (total > list.size() + courses.size())
                                hasMore = true;
                            else
                                hasMore = false;
                            appendCourses(list);
                        }
                    });
                }

                @Override
                public void onFailure(int state, String usertoken, String expires) {
                    // Each failure path clears loading and hides the footer, so a later scroll to
                    // the footer can retry while hasMore keeps its last value.
                    loading = false;
                    hideFooterOnUiThread();
                }

                @Override
                public void onError(int statusCode, String content, String errorMsg) {
                    loading = false;
                    hideFooterOnUiThread();
                }

                @Override
                public void onException(int statusCode, String content, String errorMsg) {
                    loading = false;
                    hideFooterOnUiThread();
                }
            };
        }
        return searchCallback;
    }

    private void hideFooterOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                footerView.setVisibility(View.GONE);
            }
        });
    }

    private void appendCourses(final ArrayList<CoursesListBean> data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Results are applied only once a search has taken over from the tag panel.
                if (!showingTags) {
                    for (int i = 0; i < data.size(); i++) {
                        TableCourse tableCourse = new TableCourse();
                        tableCourse.convertData(data.get(i));
                        courses.add(tableCourse);
                    }
                    // The next page starts after everything held. For example, two pages of 10
                    // give offset 20.
                    offset = courses.size();
                    adapter.notifyDataSetChanged();
                    footerView.setVisibility(View.GONE);
                    loading = false;
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Checks only when scrolling stops, so one fling does not fire several page requests.
        if (scrollState == SCROLL_STATE_IDLE) {
            int lastVisible = absListView.getLastVisiblePosition();
            // getPositionForView needs the footer to be attached to the list, so the position
            // check runs only while it has a parent.
            if (footerView != null && footerView.getParent() != null) {
                // Reaching the footer means the user is at the end of the results. A further page
                // is fetched only if none is pending, the server reported more and a search is
                // showing.
                if (lastVisible == absListView.getPositionForView(footerView) && !loading && hasMore && !showingTags) {
                    footerView.setVisibility(View.VISIBLE);
                    requestCourses(false);
                }
                // Keeps the footer hidden while the tag panel is the active view.
                if (showingTags)
                    footerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
