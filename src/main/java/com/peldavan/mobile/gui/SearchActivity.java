/*
 * Shows recommended hot courses read from a local table when the screen opens, and switches to
 * paged server search results when a keyword is submitted from the action-bar search view. A
 * search starts with the button or the Enter key. The reset button brings the hot list back, and
 * clearing the text returns the screen to hot mode. courseList is the one list the adapter draws.
 * hotCourseList keeps a copy of the hot courses so they can be restored after a search clears
 * courseList. offset, limit, isLoading, hasMoreResults and isHotMode decide whether a scroll to
 * the footer fetches the next page and whether a returning page is shown at all. The search views
 * exist only after onCreateOptionsMenu inflates the action view, so their listeners are attached
 * there.
 */
package com.peldavan.mobile.gui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.CourseListAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.bean.newtable.TableKeywords;
import com.peldavan.mobile.bean.newtable.TableRecommendCourse;
import com.peldavan.mobile.gui.dialog.LoadingDialog;
import com.peldavan.mobile.util.ConstantUtils;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.callback.SearchResultCallback;
import com.peldavan.net.bean.CoursesListBean;
import com.peldavan.net.bean.GetSearchResultRequestBean;
import com.peldavan.net.api.ApiManager;

import java.util.ArrayList;
import java.util.List;

import log.engine.LogBean;

public class SearchActivity extends BaseActivity implements AbsListView.OnScrollListener{

	private final String TAG = SearchActivity.class.getSimpleName();

	/**actionbar上的编辑按钮*/
	private EditText searchEditText;
	private ImageButton searchButton;
	private ImageButton resetButton;

	/**中间部分的textview和列表*/
	private TextView titleText;
	private ListView resultListView;
	private View footerView;
	private TextView footerTextView;

	/**内容显示*/
	private List<TableCourse> courseList;
	private List<TableCourse> hotCourseList;
	private List<TableCourse> tempCourseList;
	private CourseListAdapter courseAdapter;

	/**课程数据*/
	private TableRecommendCourse recommendCourse;

	/**关键词数据*/
	private TableKeywords keywordsTable;

	/**其它*/
	private LinearLayout searchWrapLayout;
	private String keyword = "";

	/**
	 * Number of search results already shown. It is set to courseList.size() after each page and
	 * reset to 0 by a new search. limit is the page size sent with every request.
	 */
	private int offset = 0;
	private int limit = 10;
	/**
	 * Set when a request is sent and cleared when a page is applied or fails on the UI thread, so
	 * an idle scroll cannot start a second page load while one is pending.
	 */
	private boolean isLoading = false;
	/**
	 * Recomputed in each search callback by comparing the server total with the rows already
	 * loaded plus the new rows.
	 */
	private boolean hasMoreResults = true;

	//是否为热门课程模式
	private boolean isHotMode = true;

	/**Incremented by each new search so that a page from an earlier search is not shown.*/
	private volatile int searchGeneration = 0;

	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Base page identifier. The search button replaces it with this prefix followed by the
		// keyword.
		pageID = "COURSES#SEARCH#";
		// initView must run before initData, because initData attaches the adapter to
		// resultListView, which initView looks up.
		initActionBar();
		initView();
		initData();
		initListener();

	}

	@Override
	public void initView() {
		titleText = (TextView) findViewById(R.id.text_search_title);
		resultListView = (ListView) findViewById(R.id.linearlyt_search_result);
		footerView = LayoutInflater.from(this).inflate(R.layout.layout_search_footer, null);
		footerTextView = (TextView) footerView.findViewById(R.id.layout_search_footer_tv);
		// The footer is added before initData calls setAdapter, which older ListView versions
		// require. It is hidden until a next-page load begins.
		resultListView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);

		//初始化进度条
		loadingDialog = LoadingDialog.create(SearchActivity.this);

		resultListView.setOnScrollListener(this);
	}

	@Override
	public void initData() {
		//数据初始化
		recommendCourse = new TableRecommendCourse();
		keywordsTable = new TableKeywords();
		courseList = new ArrayList<TableCourse>();
		hotCourseList = new ArrayList<TableCourse>();
		courseAdapter = new CourseListAdapter(this, courseList);
		tempCourseList =  new ArrayList<TableCourse>();

		//数据配置
		resultListView.setAdapter(courseAdapter);
		// Only reads the local table, so the hot list is filled before the screen first draws.
		getDataFromNet();
	}

	@Override
	public void initListener() {
		resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bounds check ignores taps on the footer row, whose position equals
				// courseList.size().
				if (courseList != null && position >= 0 && position < courseList.size()) {
					Utils.hideKeyBoard(SearchActivity.this);
					Intent intent = new Intent(SearchActivity.this, NCourseIntroduceActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("course_id", courseList.get(position).getCourseID());
					intent.putExtras(bundle);
					startActivity(intent);

					LogBean bean = addItemLog(resultListView, view,false);
					// Because the prefix already ends in '#', course id abc produces
					// COURSES#SEARCH##abc.
					bean.setStrElementID("COURSES#SEARCH#" + "#" + courseList.get(position).getCourseID());
					bean.save(bean);
				}
			}
		});
	}

	@Override
	public void initActionBar() {
		title = " ";
		super.initActionBar();
	}

	/**
	 * 从本地读取推荐的热门课程
	 */
	@Override
	public void getDataFromDB() {
		List<TableCourse> _tmp_list = recommendCourse.getTableCourseList(1);
		// A null or empty result leaves hotCourseList empty, so hot mode shows no rows.
		if (_tmp_list != null && _tmp_list.size() > 0) {
			// The copy in hotCourseList survives when a search clears courseList, and
			// resetToHotCourses restores from it.
			hotCourseList.addAll(_tmp_list);
			courseList.addAll(hotCourseList);
			courseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void getDataFromNet() {
		getDataFromDB();
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);
		MenuItem searchItem = menu.findItem(R.id.menu_search);
		View extentedView = MenuItemCompat.getActionView(searchItem);
		searchEditText = (EditText) extentedView.findViewById(R.id.edt_menu_search);
		searchButton = (ImageButton) extentedView.findViewById(R.id.imgbt_menu_search);
		resetButton = (ImageButton) extentedView.findViewById(R.id.imgbt_menu_reset);
		searchWrapLayout = (LinearLayout) extentedView.findViewById(R.id.linearlyt_menu_search_wrap);

		// Called before ConstantUtils.SCREEN_WIDTH is read on the next line.
		Utils.getScreenMessage(this);
		int _dp_width = Utils.px2dip(this, ConstantUtils.SCREEN_WIDTH);
		// The search box width is the screen width in dp minus 50 dp, converted back to pixels.
		int _dp_wrap_width = _dp_width -  50;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.dip2px(this, _dp_wrap_width), LinearLayout.LayoutParams.MATCH_PARENT);
		searchWrapLayout.setLayoutParams(lp);

		MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		// Can only run here, because searchButton, resetButton and searchEditText are found in the
		// menu's action view above.
		setupSearchBarListeners();
		return true;
	}

	public void setupSearchBarListeners() {
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addClickLog("onClick", null, null, true);
				String _keyword = searchEditText.getText().toString();
				// Only an exactly empty string is skipped. Text made only of spaces is still
				// searched.
				if (_keyword.equals("")) {
					resetButton.setVisibility(View.GONE);
				} else {
					resetButton.setVisibility(View.VISIBLE);
					// Leaving hot mode before the request lets the callback apply the results.
					// Results that return while in hot mode are dropped.
					isHotMode = false;
					pageID = "COURSES#SEARCH#" + _keyword;
					performSearch();
					Utils.hideKeyBoard(SearchActivity.this);
				}
			}
		});

		resetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addClickLog("onClick", null, null, true);
				Utils.hideKeyBoard(SearchActivity.this);
				isHotMode = true;
				resetToHotCourses();
				// Setting empty text also fires the TextWatcher, which sets hot mode and hides the
				// footer and reset button again.
				searchEditText.setText("");
				if (footerView != null)
					footerView.setVisibility(View.GONE);
				resetButton.setVisibility(View.GONE);
			}
		});

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the mode flag and the buttons change here. courseList keeps the last search
				// results until reset is pressed.
				if (searchEditText.getText().toString().equals(""))
				{
					isHotMode = true;
					resetButton.setVisibility(View.GONE);
					if (footerView != null)
						footerView.setVisibility(View.GONE);
				}
				else
				{
					resetButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		searchEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_UP runs one search per key press. Returning false lets the
				// key reach the default handling too. Unlike the button, this path does not update
				// pageID.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						if (searchEditText.getText().toString().equals("")) {
							resetButton.setVisibility(View.GONE);
						} else {
							resetButton.setVisibility(View.VISIBLE);
							isHotMode = false;
							performSearch();
							Utils.hideKeyBoard(SearchActivity.this);
						}
					}
				}
				return false;
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		// Home finishes the activity and is still passed on to the base class.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 重置课程信息
	 */
	private void resetToHotCourses() {
		searchEditText.setText("");
		titleText.setText(getResources().getString(R.string.text_search_hot));
		// The list is emptied and refilled in place because the adapter holds this same instance;
		// assigning a new list would leave the adapter showing the old one.
		courseList.clear();
		courseList.addAll(hotCourseList);
		courseAdapter.notifyDataSetChanged();
	}

	/**
	 * 搜索按钮按下时检索
	 */
	private void performSearch() {
		titleText.setText(getResources().getString(R.string.text_search_result));
		courseList.clear();
		courseAdapter.notifyDataSetChanged();
		offset = 0;
		hasMoreResults = true;
		searchGeneration++;
		keyword = searchEditText.getText().toString();
		// The keyword is stored before the request is sent, whether or not the request succeeds.
		saveKeyword(keyword);
		isLoading = false;
		requestSearchResults(true);
	}

	/**
	 * 保存搜索的关键词
	 * @param keyword
	 */
	public void saveKeyword(String keyword) {
		if (keywordsTable == null)
			keywordsTable = new TableKeywords();
		keywordsTable.saveOne(keyword);
	}

	/**
	 * 与服务器交互
	 */
	private void requestSearchResults(boolean isShowDialog) {
		GetSearchResultRequestBean requestBean = new GetSearchResultRequestBean();
		// The keyword is the one stored when the search was submitted, so later pages use the same
		// text.
		requestBean.setStrKeyword(keyword);
		final int requestGeneration = searchGeneration;
		requestBean.setIntLimit(limit);
		requestBean.setIntOffset(offset);
		isLoading = true;
		LoadingDialog _dialog = null;
		if (isShowDialog) {
			// Only the first page passes the loading dialog. Later pages show the list footer
			// instead.
			_dialog = loadingDialog;
		}
		ApiManager.getInstance().getSearchRequest().getSearchResult(
				UserUtils.getDefaultHttpHeader(),
				requestBean,
				_dialog,
				new SearchResultCallback() {

					/**
					 * 网络请求返回结果时的回调请求
					 */
					@Override
					public void onSearchResult(int intTotal,
							ArrayList<CoursesListBean> listResults, String requestUUID) {
						saveReqSuccLog(requestUUID);
						if (requestGeneration != searchGeneration) {
							return;
						}
						// Example: with total 25, 10 rows loaded and 10 new rows, 25 > 20 means
						// more remain. On the next page, 5 new rows give 25 > 25, which is false.
						// This check runs before the new rows are added to courseList.
						if (intTotal > (listResults.size() + courseList.size())) {
							hasMoreResults = true;
						} else {
							hasMoreResults = false;
						}
						//更新ui界面
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (!isHotMode && requestGeneration == searchGeneration) {
									for (int i = 0; i < listResults.size(); i++) {
										TableCourse _coures = new TableCourse();
										_coures.convertData(listResults.get(i));
										courseList.add(_coures);
									}
									//更新偏移量
									offset = courseList.size();
									courseAdapter.notifyDataSetChanged();
									footerView.setVisibility(View.GONE);
									isLoading = false;
								}
							}
						});
					}

					/**
					 * A failed page hides the footer and clears isLoading, so a later scroll to the
					 * footer can retry.
					 */
					@Override
					public void onError(int code, String msg, String tag) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (requestGeneration == searchGeneration) {
									footerView.setVisibility(View.GONE);
									isLoading = false;
								}
							}
						});
					}
				});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 0 is SCROLL_STATE_IDLE, so pages load only once scrolling stops.
		if (scrollState == 0) {
			int _last_pos = view.getLastVisiblePosition();
			// getPositionForView is only meaningful while the footer is attached to the list.
			if (footerView != null && footerView.getParent() != null) {
				// The footer sits at position courseList.size(), so it being the last visible row
				// means the user reached the bottom.
				if (_last_pos == view.getPositionForView(footerView) && !isLoading && hasMoreResults && !isHotMode) {
					footerView.setVisibility(View.VISIBLE);
					requestSearchResults(false);
				}
				if (isHotMode) {
					footerView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
