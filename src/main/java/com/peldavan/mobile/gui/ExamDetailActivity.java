/*
 * Shows the practice problems of a course sequence, or of a chapter when opened as a video quiz,
 * as swipeable web pages with a matching horizontal tab strip. onCreate reads the intent extras,
 * builds the pages and tabs, requests the problem list and then wires the listeners, in that
 * order. The list callback fills problemList, which is shared by the pager adapter, the tab
 * adapter and the logging code. The pager and the tab strip keep each other in step through
 * currentProblemIndex. A successful submission from a page updates that problem's tab and can
 * trigger a once-a-day check of how close the course score is to passing.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peldavan.mobile.toast.ToastUtils;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.ProblemTabAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.newtable.TableCourseSync;
import com.peldavan.mobile.eventbus.CloseActivityEvent;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.gui.fragment.WebViewFragment;
import com.peldavan.mobile.util.ConstantUtils;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.util.UrlParamsHelper;
import com.peldavan.mobile.view.EmptyStatusManager;
import com.peldavan.mobile.x5browser.OnFragmentInteractionListener;
import com.peldavan.mobile.x5browser.SchemasData;
import com.peldavan.mobile.x5browser.WebViewGestureListener;
import com.peldavan.mobile.x5browser.X5BrowserView;
import com.peldavan.net.callback.CourseExamsCallback;
import com.peldavan.net.callback.ProblemListCallback;
import com.peldavan.net.bean.GetCourseExamsDataBean;
import com.peldavan.net.bean.GetExerciseBean;
import com.peldavan.net.bean.GetExerciseListBean;
import com.peldavan.net.api.ApiManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import xtcore.utils.SubstringUtils;
import xtcore.utils.SystemUtils;

public class ExamDetailActivity extends BaseActivity implements OnFragmentInteractionListener {
    private X5BrowserView webBrowserView;
    private ViewPager pageViewPager;
    private ExamPagerAdapter pagerAdapter;
    private WebViewGestureListener gestureListener;

    /**
     * Read from the "is_videoquiz" extra; true makes both the first request and the retry fetch by
     * chapterId instead of sequenceId.
     */
    private boolean isVideoQuiz = false;
    private EmptyStatusManager emptyStatusManager;
    /**
     * Loaded lazily from the local table in onSubmitData or checkCoursePassed; it holds the date
     * of the last pass-toast for this user and course.
     */
    private TableCourseSync tableCourseSync;
    /**
     * Pool of four page fragments that getItem reuses by position modulo four.
     */
    private List<WebViewFragment> pageFragments = new ArrayList<WebViewFragment>();
    /**
     * Written by page selection, tab taps and getItem, and read when building log names and page
     * URLs.
     */
    private int currentProblemIndex = 0;
    private int startPosition = 0;
    private int firstStep = 1;
    private int secondStep = 2;
    private boolean isFirstLoad = true;

    private String courseId;
    private String sequenceId, sequenceName;
    private String chapterId;

    private RecyclerView problemRecyclerView;
    private LinearLayoutManager problemLayoutManager;
    private ProblemTabAdapter problemTabAdapter;
    private CustomProgressDialog loadingDialog;
    private boolean isPageLoading = false;
    /**
     * Flat list of all problems across the returned groups; empty until the first successful
     * fetch, so the pager shows no pages before that.
     */
    private List<GetExerciseBean> problemList = new ArrayList<GetExerciseBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntentExtras must run first because pageID and the title are built from the extras.
        isPageLoading = false;
        readIntentExtras();
        pageID = "PROBLEMS#"+courseId+"#"+chapterId+"#"+sequenceId;
        // initView must run before initData, because the request uses loadingDialog and an offline
        // start shows emptyStatusManager; both are created in initView.
        initView();
        initData();
        // Listeners are attached last because they need pageViewPager and problemTabAdapter to
        // exist.
        initListener();
    }

    @Override
    public void initView() {
        Utils.getScreenMessage(this);
        // initPages calls setContentView, so it must run before any findViewById below.
        initPages();
        problemRecyclerView = (RecyclerView) findViewById(R.id.problem_list);
        problemLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        problemRecyclerView.setLayoutManager(problemLayoutManager);
        // The tab adapter is given the screen width measured by Utils.getScreenMessage above.
        problemTabAdapter = new ProblemTabAdapter(this, ConstantUtils.SCREEN_WIDTH);
        problemRecyclerView.setAdapter(problemTabAdapter);
        title = sequenceName;
        initActionBar();
        loadingDialog = CustomProgressDialog.createLoadingDialog(this);
        LinearLayout emptyParent = (LinearLayout) findViewById(R.id.empty_layout);
        emptyStatusManager = new EmptyStatusManager(this, emptyParent, true);
        // Tapping the empty or error view retries the same request that initData would make, by
        // chapter or by sequence as isVideoQuiz selects.
        emptyStatusManager.setOnEmptyClickListener(new EmptyStatusManager.EmptyClickListener() {
            @Override
            public void onEmptyClick(View v) {
                if(isVideoQuiz) {
                    ApiManager.getInstance().getExerciseService().fetchExerciseListByChapter(UserUtils.getAccessTokenHeader(), loadingDialog, courseId, chapterId, createExerciseListCallback());
                }else{
                    ApiManager.getInstance().getExerciseService().fetchExerciseListBySequence(UserUtils.getAccessTokenHeader(), loadingDialog, courseId, sequenceId, createExerciseListCallback());
                }
            }
        });
    }

    @Override
    public void initData() {
        if (SystemUtils.isNetworkAvailable(this)) {
            if(isVideoQuiz) {
                ApiManager.getInstance().getExerciseService().fetchExerciseListByChapter(UserUtils.getAccessTokenHeader(), loadingDialog, courseId, chapterId, createExerciseListCallback());
            }else{
                ApiManager.getInstance().getExerciseService().fetchExerciseListBySequence(UserUtils.getAccessTokenHeader(), loadingDialog, courseId, sequenceId, createExerciseListCallback());
            }
        } else {
            // With no network, no request is sent; the empty view is set to state 0 with the
            // bad-network texts and the retry label, and the retry listener above does the
            // loading.
            emptyStatusManager.setVisibility(0, false, getString(R.string.empty_intenet_is_bad), getString(R.string.empty_intenet_is_bad),
                    getString(R.string.empty_load_again), R.drawable.bg_problem_loading);
        }

    }

    @Override
    public void initListener() {
        pageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The log name is built before currentProblemIndex is updated, so it names the
                // problem being left. For example, swiping from the first to the second problem
                // logs "1#" followed by the first problem's URL.
                String logName = (currentProblemIndex + 1) + "#" + problemList.get(currentProblemIndex).getStrProblemUrl();
                problemTabAdapter.setSelectedPosition(position);
                addClickLog("onDrag", logName, "TAB", pageID, pageID, true);
                problemTabAdapter.notifyDataSetChanged();
                // Scrolls the horizontal tab strip so the tab of the newly shown page stays in
                // view.
                problemLayoutManager.scrollToPosition(position);
                currentProblemIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        problemTabAdapter.setOnSelectListener(new ProblemTabAdapter.OnTabSelectListener() {
            @Override
            public void onTabSelected(View view, int position) {
                problemTabAdapter.setSelectedPosition(position);
                currentProblemIndex = position;
                problemTabAdapter.notifyDataSetChanged();
                String logName = (currentProblemIndex + 1) + "#" + problemList.get(currentProblemIndex).getStrProblemUrl();
                addClickLog(logName, "TAB", pageID, pageID, true);
                pageViewPager.setCurrentItem(position);
            }
        });

    }

    /**
     * 读取页面传递过来的数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        courseId = intent.getStringExtra("course_id");
        sequenceId = intent.getStringExtra("sequence_id");
        sequenceName = intent.getStringExtra("sequence_name");
        chapterId = intent.getStringExtra("chapter_id");
        isVideoQuiz = intent.getBooleanExtra("is_videoquiz", false);
        // A missing sequence name becomes an empty string so the action-bar title is never null.
        if(sequenceName == null){
            sequenceName="";
        }
    }

    private void initPages() {
        setContentView(R.layout.activity_exercise_detail_pages);
        // Four empty placeholder pages indexed 0 to 3; getItem later loads them with real problem
        // URLs.
        pageFragments.add(WebViewFragment.newInstance("", "", 0));
        pageFragments.add(WebViewFragment.newInstance("", "", 1));
        pageFragments.add(WebViewFragment.newInstance("", "", 2));
        pageFragments.add(WebViewFragment.newInstance("", "", 3));
        pageViewPager = (ViewPager) findViewById(R.id.problem_webview_pages);
        pagerAdapter = new ExamPagerAdapter(getSupportFragmentManager());
        pageViewPager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for home, so the event counts as handled after closeWithResult; other items
        // fall through to the base class.
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                closeWithResult();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /**
     * 获取习题列表的回调
     */
    private ProblemListCallback createExerciseListCallback() {
        // Builds a fresh callback for every request; it is shared by the first load and the retry.
        return new ProblemListCallback() {
            @Override
            public void onSuccess(final List<GetExerciseListBean> arg0, String log) {
                saveReqSuccLog(log);
                // Each GetExerciseListBean carries its own problem list; they are joined in order
                // into one list. For example, groups of 2 and 3 problems give 5 tabs and 5 pages.
                final List<GetExerciseBean> list = new ArrayList<GetExerciseBean>();
                for (GetExerciseListBean problem : arg0) {
                    list.addAll(problem.getListProblem());
                }
                // UI work is posted to the main thread because the callback may not arrive on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emptyStatusManager.setVisibility(1, false);
                        // problemList is replaced before the adapters are notified, since getCount
                        // and the tabs read it.
                        problemList = list;
                        problemTabAdapter.setData(problemList, 0);
                        problemTabAdapter.notifyDataSetChanged();
                        pagerAdapter.notifyDataSetChanged();
                        // The tab strip is hidden when there are zero or one problems.
                        if(problemList.size()<=1){
                            problemRecyclerView.setVisibility(View.GONE);
                        }else {
                            problemRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(int arg0, String arg1, String log) {
                // The error, failure and exception paths all log the error, call the base handler
                // and show the same bad-network empty view, so the user can retry by tapping it.
                saveReqErrLog(1, arg1, log);
                super.onError(arg0, arg1, log);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emptyStatusManager.setVisibility(0, false, getString(R.string.empty_intenet_is_bad), getString(R.string.empty_intenet_is_bad),
                                getString(R.string.empty_load_again), R.drawable.bg_problem_loading);
                    }
                });
            }

            @Override
            public void onFailure(int arg0, String arg1, String log) {
                saveReqErrLog(1, arg1, log);
                super.onFailure(arg0, arg1, log);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emptyStatusManager.setVisibility(0, false, getString(R.string.empty_intenet_is_bad), getString(R.string.empty_intenet_is_bad),
                                getString(R.string.empty_load_again), R.drawable.bg_problem_loading);
                    }
                });
            }

            @Override
            public void onException(int arg0, String arg1, String log) {
                saveReqErrLog(1, arg1, log);
                super.onException(arg0, arg1, log);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emptyStatusManager.setVisibility(0, false, getString(R.string.empty_intenet_is_bad), getString(R.string.empty_intenet_is_bad),
                                getString(R.string.empty_load_again), R.drawable.bg_problem_loading);
                    }
                });
            }
        };
    }

    /**
     * Fetches the course score and the pass mark and shows a pass-nearing toast when the score is
     * at least 90% of the pass mark but still below it.
     */
    private void checkCoursePassed() {
        ApiManager.getInstance().getExamService().fetchCourseExams(UserUtils.getAccessTokenHeader(), null, courseId,
                new CourseExamsCallback() {
                    @Override
                    public void onSuccess(final GetCourseExamsDataBean arg0, String log) {
                        saveReqSuccLog(log);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (arg0 == null) return;
                                float passPoint = arg0.getPassed_point();
                                float coursePoint = arg0.getCourse_point();
                                // The pass mark is truncated to int for this check, so a pass mark
                                // below 1 skips the check and avoids dividing by zero.
                                if ((int) passPoint > 0) {
                                    // Worked example: course_point 45 and passed_point 50 give
                                    // 0.9, which shows the toast; 50 and 50 give 1.0, and 30 and
                                    // 50 give 0.6, which show nothing.
                                    float passedp = coursePoint / passPoint;
                                    if (passedp >= 0.9 && passedp < 1) {
                                        ToastUtils.showToast(ExamDetailActivity.this, getResources().getString(R.string.text_course_pass_toast));
                                        if(tableCourseSync == null){
                                            tableCourseSync = TableCourseSync.getTableCourseSync(UserUtils.getUid(), courseId, false);
                                        }
                                        // Saving today's date after the toast makes onSubmitData
                                        // skip further checks for the rest of the day. Until a
                                        // toast is shown, every successful submission checks
                                        // again.
                                        tableCourseSync.setLastToastDate(Utils.getDate(System.currentTimeMillis(), "yyyy-MM-dd"));
                                        tableCourseSync.insert(true, "unionKey", tableCourseSync.getUnionKey());
                                    }
                                }
                            }
                        });
                    }

                    // Failures of this background check are only logged; the user sees nothing.
                    @Override
                    public void onError(int arg0, String arg1, String log) {
                        saveReqErrLog(arg0, arg1, log);
                    }

                    @Override
                    public void onFailure(int arg0, String arg1, String log) {
                        saveReqErrLog(arg0, arg1, log);
                    }

                    @Override
                    public void onException(int arg0, String arg1, String log) {
                        saveReqErrLog(arg0, arg1, log);
                    }
                });
    }

    @Override
    public void onErrorOccur(int errorCode, int position) {

    }

    @Override
    public void onPageFinish(int position) {
        isPageLoading = false;
    }

    /**
     * Called by a page after it submits an answer; params is a query-style string that is treated
     * as a success when its success parameter is "true", wherever that parameter stands. For
     * example, both "success=true&x=1" and "x=1&success=true" yield "true".
     */
    @Override
    public void onSubmitData(String params, int position, SchemasData schemasData) {
        String flagString = SubstringUtils.substringBetween(params + "&", "success=", "&").trim();
        if ("true".equals(flagString)) {
            //当提交成功修改底部tab的状态
            GetExerciseBean problemBean = problemList.get(position);
            // Counts the successful submission on the problem bean so the refreshed tab can show
            // the problem as done.
            int problemDone = problemBean.getIntProblemDone();
            problemDone++;
            problemBean.setIntProblemDone(problemDone);
            problemTabAdapter.notifyDataSetChanged();
            // Reloaded from the local table on each success; with no stored row the pass check is
            // skipped.
            tableCourseSync = TableCourseSync.getTableCourseSync(UserUtils.getUid(), courseId, false);
            if (tableCourseSync == null)return;
            // The pass check runs at most until a toast has been shown on a given day, because
            // checkCoursePassed stores that date.
            boolean isSyncToay = Utils.isToady(tableCourseSync.getLastToastDate(), "yyyy-MM-dd");
            if(!isSyncToay){
                checkCoursePassed();
            }
        }
    }

    @Override
    public boolean onHttpSchemas(String url) {
        return false;
    }

    @Override
    public boolean onReceiveTitle(String url, String title) {
        return false;
    }

    @Override
    public void onBlockSchemas(SchemasData schemasData) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            // Back behaves like the action-bar home button: it posts the close event, finishes the
            // activity and consumes the key.
            case KeyEvent.KEYCODE_BACK:
                closeWithResult();
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //发送关闭事件并结束页面
    private void closeWithResult() {
        // The event is posted before finishing, so its subscribers are notified while this
        // activity is still alive.
        EventBus.getDefault().post(new CloseActivityEvent());
        finishActivity();
    }

    private void finishActivity() {
        this.finish();
    }

    public class ExamPagerAdapter extends FragmentStatePagerAdapter {

        public ExamPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return problemList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * Builds the page for a position by reusing one of the four pooled fragments, slot
         * position % 4. For example, positions 1, 5 and 9 share slot 1.
         */
        @Override
        public Fragment getItem(int position) {
            GetExerciseBean mProblemItemModel = problemList.get(position);
            // getItem also overwrites currentProblemIndex with the position being built. The pager
            // can build neighbouring pages in advance, so the field can briefly point at a page
            // that is not shown.
            currentProblemIndex = position;
            WebViewFragment fragment = pageFragments.get(position%4);
            getFragmentManager().executePendingTransactions();
            // A pooled fragment that is already added cannot be returned again, so a new
            // WebViewFragment is created with the same title, URL and index. Otherwise the pooled
            // one is filled through setPageData and reused.
            if (fragment.isAdded()) {
                fragment = WebViewFragment.newInstance(mProblemItemModel.getStrDisplayName(), UrlParamsHelper.getInstance().buildUrl(ExamDetailActivity.this, problemList.get(currentProblemIndex).getStrProblemUrl()), currentProblemIndex);
            } else {
                fragment.setPageData(UrlParamsHelper.getInstance().buildUrl(ExamDetailActivity.this, problemList.get(currentProblemIndex).getStrProblemUrl()), mProblemItemModel.getStrDisplayName(), currentProblemIndex);
            }
            return fragment;
        }
    }
}
