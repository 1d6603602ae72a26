/*
 * Shows the courses in one category as a list under a header, filling it first from the local
 * database and then from the hot-courses network request. onCreate wires the views, starts a
 * background database read, and the handler passes that result to showCourses on the main thread
 * and then calls getDataFromNet. getDataFromNet, the retry button and pull-to-refresh all go
 * through requestHotCourses, whose success callback replaces the shared courseList on the UI
 * thread and writes the new courses back to the database. Scrolling switches the action bar
 * between a transparent and a white look, and an ExitEvent on the EventBus closes the screen.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.CourseListAdapter;
import com.peldavan.mobile.base.swipe.BaseSwipeActivity;
import com.peldavan.mobile.bean.VisitInfoBean;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.bean.newtable.TableRecommendCourse;
import com.peldavan.mobile.bean.newtable.TableVisitRecord;
import com.peldavan.mobile.eventbus.ExitEvent;
import com.peldavan.mobile.interfaces.ActionBarHost;
import com.peldavan.mobile.interfaces.ActionBarCallback;
import com.peldavan.mobile.util.NetUtils;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.VisitInfoNew;
import com.peldavan.net.callback.HotCoursesCallback;
import com.peldavan.net.bean.GetHotCoursesDataBean;
import com.peldavan.net.api.ApiManager;

import db.utils.DBUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CategoryClassicActivity extends BaseSwipeActivity implements ActionBarHost, ActionBarCallback {

	private final String tag = CategoryVerticalListActivity.class.getSimpleName();
	private ListView listView;
	private LinearLayout emptyWrap;
	private ImageView headerBgImage;
	private TextView headerTitle;
	private TextView headerIntro;
	private LinearLayout actionBarLayout;
	private ImageView backButton;
	private ImageView searchButton;
	private TextView actionBarTitle;
	private LinearLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;
	private Button retryButton;
	/**
	 * Starts true because the list opens at its top, where the header sits under the transparent
	 * action bar.
	 */
	private boolean transparentActionBar = true;

	private CourseListAdapter courseAdapter;
	/**
	 * The only message "what" the handler acts on; getDataFromDB tags its message with it.
	 */
	private final int loadMessageWhat = 0x01;

	private int categoryId;
	private String categoryTitle;
	private String categoryIntro;
	private List<TableCourse> courseList;

	private TableRecommendCourse recommendCourseTable;
	private TableVisitRecord visitRecordTable;
	private TableCourse courseTable;

	/**
	 * Decides in getDataFromNet whether a non-empty list still needs a network refresh, and is
	 * saved again after a successful store.
	 */
	private VisitInfoBean visitInfo;

	// Shows the cached courses loaded from the database, then checks the network for fresh ones
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == loadMessageWhat) {
				showCourses((List<TableCourse>) msg.obj);
				getDataFromNet();
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_classic);

		pageID = "COURSES#CATEGORY#";
		// initView must run before initData, which writes into the header and action bar views it
		// finds, and initData must run before initListener, which needs retryButton from
		// initEmptyView.
		initView();
		initData();
		initListener();

		// Paired with the unregister in onDestroy so onEventMainThread stops getting ExitEvents
		// once the screen is gone.
		EventBus.getDefault().register(this);
	}

	@Override
	public void initView() {
		super.initView();

		// The action bar views are looked up first because updateActionBar and
		// initActionBarListeners use them later.
		initActionBar2();

		listView = (ListView) findViewById(R.id.listv_category_classic);
		listView.setDivider(null);

		// The header is added here, before initData calls setAdapter, because older ListView
		// versions only accept header views before an adapter is set.
		initHeader();
	}

	@Override
	public void initData() {
		recommendCourseTable = new TableRecommendCourse();
		visitRecordTable = new TableVisitRecord();
		courseTable = new TableCourse();
		visitInfo = VisitInfoNew.getHotCourse();

		Bundle bundle = getIntent().getExtras();
		categoryId = bundle.getInt("category_id");
		categoryTitle = bundle.getString("category_title");
		categoryIntro = bundle.getString("categoryIntro");

		headerTitle.setText(categoryTitle);
		headerIntro.setText(categoryIntro);
		actionBarTitle.setText(categoryTitle);

		courseList = new ArrayList<TableCourse>();
		courseAdapter = new CourseListAdapter(this, courseList);
		listView.setAdapter(courseAdapter);

		emptyWrap = (LinearLayout) findViewById(R.id.linearlyt_category_classic_empty_wrap);
		emptyLayout = (LinearLayout) findViewById(R.id.include_category_classic_empty);
		initEmptyView();

		// Runs last because the handler's showCourses uses the adapter and the empty views set up
		// above.
		getDataFromDB();
	}

	private void initEmptyView() {
		retryButton = (Button) emptyLayout.findViewById(R.id.bt_empty);
		emptyText = (TextView) emptyLayout.findViewById(R.id.text_empty);
		retryButton.setText(getResources().getString(R.string.empty_load_again));
		emptyImage = (ImageView) emptyLayout.findViewById(R.id.img_empty);
		emptyWrap.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {

		initActionBarListeners();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header takes list position 0, so rows are shifted by one: the first course
				// is at position 1 and maps to index 0.
				TableCourse courseDetailBean = courseList.get(position - 1);
				Bundle bundle = new Bundle();
				bundle.putString("course_id", courseDetailBean.getCourseID());
				bundle.putString("course_name", courseDetailBean.getCourseName());
				Intent intent = new Intent(CategoryClassicActivity.this, NCourseIntroduceActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// When the bar is transparent this test always passes and makes it opaque. At
				// firstVisibleItem 0 the next test then turns it transparent again in the same
				// call, so the bar ends up transparent only at the top. At firstVisibleItem 3 it
				// stays opaque.
				if (transparentActionBar && firstVisibleItem >= 0) {
					transparentActionBar = false;
					updateActionBar(transparentActionBar);
				}
				if (!transparentActionBar && firstVisibleItem <= 0) {
					transparentActionBar = true;
					updateActionBar(transparentActionBar);
				}
			}

		});

		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getDataFromNet();
			}
		});

		// The empty listener makes the action bar clickable, so taps on it are handled by the bar
		// itself.
		actionBarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

	}

	@Override
	public void initHeader() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_cat_ver_list, null);
		headerBgImage = (ImageView) headerView.findViewById(R.id.img_header_cat_ver_bg);
		headerTitle = (TextView) headerView.findViewById(R.id.text_header_cat_ver_title);
		headerBgImage.setImageResource(R.drawable.bg_category_classic);
		headerIntro = (TextView) headerView.findViewById(R.id.text_header_cat_ver_intro);

		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		listView.addHeaderView(headerView);
	}


	@Override
	public void updateActionBar(boolean transparent) {
		// The title is hidden while the bar is transparent because the header already shows the
		// same category title there.
		if (transparent) {
			actionBarLayout.setBackgroundResource(R.drawable.bg_actionbar_transparent);
			backButton.setImageResource(R.drawable.icon_back);
			searchButton.setImageResource(R.drawable.xml_ic_search);
			actionBarTitle.setVisibility(View.INVISIBLE);
		} else {
			actionBarLayout.setBackgroundResource(R.drawable.bg_actionbar_white);
			backButton.setImageResource(R.drawable.xml_ic_back_gray);
			searchButton.setImageResource(R.drawable.xml_ic_search_gray);
			actionBarTitle.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initActionBarListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(CategoryClassicActivity.this, SearchWithTagNewActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initActionBar2() {
		actionBarLayout = (LinearLayout) findViewById(R.id.linearlyt_category_classic_actionbar);
		backButton = (ImageView) findViewById(R.id.img_category_classic_actionbar_back);
		searchButton = (ImageView) findViewById(R.id.img_category_classic_actionbar_search);
		actionBarTitle = (TextView) findViewById(R.id.text_category_classic_actionbar_title);
	}

	private void requestHotCourses() {
		ApiManager.getInstance().getHotCourseEngine().getHotCourses(UserUtils.getDefaultHttpHeader(), swipeLayout,
				new HotCoursesCallback() {
					@Override
					public void onError(int status, String detail, String responseBodyString) {
						// Each failure path logs the raw response and then leaves the rest of the
						// handling to the base callback.
						saveReqErrLog(status, detail, responseBodyString);
						super.onError(status, detail, responseBodyString);
					}

					@Override
					public void onFailure(int status, String detail, String responseBodyString) {
						saveReqErrLog(status, detail, responseBodyString);
						super.onFailure(status, detail, responseBodyString);
					}

					@Override
					public void onException(int status, String detail, String responseBodyString) {
						saveReqErrLog(status, detail, responseBodyString);
						super.onException(status, detail, responseBodyString);
					}

					@Override
					public void onSuccess(ArrayList<GetHotCoursesDataBean> coursesInfoList, String responseBodyString) {
						saveReqSuccLog(responseBodyString);
						// The same built list feeds both the UI runnable and the database insert
						// below.
						final List<TableCourse> courses = courseTable.buildHotCourses(coursesInfoList);

						// The list and adapter are changed on the UI thread. An empty result
						// leaves emptyWrap as it was, so the loading or bad-network message stays
						// visible.
						Runnable uiRunnable = new Runnable() {
							@Override
							public void run() {
								courseList.clear();
								courseList.addAll(courses);
								courseAdapter.notifyDataSetChanged();
								if (courseList.size() != 0) {
									emptyWrap.setVisibility(View.GONE);
								}
							}
						};
						runOnUiThread(uiRunnable);

						// Nothing is stored for a null or empty response, so the cached rows from
						// the last good load survive.
						if (coursesInfoList != null && coursesInfoList.size() != 0) {
							// Clears the rows under the same key that getDataFromDB reads, so the
							// cache holds only the latest response.
							recommendCourseTable.deleteRecommendCourse(1);
							long insertedRecommend = DBUtils.insertAll(recommendCourseTable.buildRecommendCourseList(coursesInfoList));
							long insertedCourses = DBUtils.insertAll(courses, "courseID");
							// The visit is recorded only when both inserts report rows written, so
							// needRefresh keeps asking for a new load after a failed store.
							if (insertedRecommend > 0 && insertedCourses > 0) {
								visitRecordTable.saveOne(visitInfo);
							}
						}
					}
				});
	}

	/**
	 * Runs on the main thread from the handler and swaps in the list read from the database.
	 */
	public void showCourses(List<TableCourse> courses) {
		courseList.clear();
		courseList.addAll(courses);
		courseAdapter.notifyDataSetChanged();
		if (courseList.size() == 0) {
			emptyWrap.setVisibility(View.VISIBLE);
			// TYPE_NONE from NetUtils.getAPNType is treated as no connection: show the
			// bad-network message with a retry button, otherwise a loading message while the
			// request runs.
			if (NetUtils.getAPNType(this) == NetUtils.TYPE_NONE) {
				emptyText.setText(getResources().getString(R.string.empty_intenet_is_bad));
				emptyImage.setImageResource(R.drawable.ic_charge_bad);
				retryButton.setVisibility(View.VISIBLE);
			} else {
				retryButton.setVisibility(View.GONE);
				emptyImage.setImageResource(R.drawable.ic_charge_ok);
				emptyText.setText(getResources().getString(R.string.empty_data_loading));
			}
		} else {
			emptyWrap.setVisibility(View.GONE);
		}
	}

	@Override
	public void getDataFromDB() {
		// The read runs off the main thread. Its result goes back through the handler, which was
		// created on the main thread when the field was set up, so showCourses can touch the
		// views.
		new Thread() {
			@Override
			public void run() {
				// This local list hides the courseList field and is handed over whole in the
				// message.
				List<TableCourse> courseList = recommendCourseTable.getTableCourseList(1);
				Message m = handler.obtainMessage();
				m.what = loadMessageWhat;
				m.obj = courseList;
				handler.sendMessage(m);
			}
		}.start();
	}

	@Override
	public void getDataFromNet() {
		// With an empty list and a network, the request always runs. With a non-empty list it runs
		// only when visitInfo.needRefresh() says so. With no network nothing is sent, and
		// showCourses has already shown the retry button for an empty list.
		if (courseList.size() == 0 && NetUtils.getAPNType(this) != NetUtils.TYPE_NONE) {
			requestHotCourses();
		} else {
			if (NetUtils.getAPNType(this) != NetUtils.TYPE_NONE) {
				if (visitInfo.needRefresh()) {
					requestHotCourses();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the menu key so the base class never sees it.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh skips the needRefresh check and always asks the network when one is
		// available.
		if (NetUtils.getAPNType(this) != NetUtils.TYPE_NONE) {
			requestHotCourses();
		} else {
			stopRefreshWithToast(getString(R.string.net_error));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers events to methods with this name on the main thread, so finish can be
	 * called directly.
	 */
	public void onEventMainThread(ExitEvent event) {
		if (event.isExit()) {
			finish();
		}
	}
}
