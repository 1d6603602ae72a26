/*
 * Shows a course's announcements from the local TableUpdate cache, and refreshes them from the
 * course-update API when the cache is empty or stale. onCreate closes the screen unless a course
 * id extra is present and a user is logged in. It then runs initView, initData and initListener in
 * that order, because initData needs the list and adapter views that initView finds. The cached
 * load and getDataFromNet share updateList, lastSyncTime and the adapter. A successful fetch
 * replaces the cached rows, re-reads them and redraws the list, while a failed one shows the error
 * hint only when nothing cached is on screen.
 */
package com.peldavan.mobile.gui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.AnnouncementListAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.newtable.TableUpdate;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.util.NetUtils;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.NetRunningCallback;
import com.peldavan.net.callback.CourseUpdateCallback;
import com.peldavan.net.bean.GetCourseUpdateDataBean;
import com.peldavan.net.api.ApiManager;

import butterknife.ButterKnife;
import db.utils.DBUtils;

import java.util.ArrayList;

import log.engine.LogBean;

@Deprecated
public class AnnouncementActivity extends BaseActivity {
    private ListView listView;
    private LinearLayout errorHintLayout;
    private TextView errorHintText;
    private String courseId;
    /**
     * Zero until initData raises it to the newest cached lTimeStamp; after a successful fetch it
     * holds the fetch time. getDataFromNet sends it as a string with every request.
     */
    private long lastSyncTime = 0;
    /**
     * Rows currently shown. They are re-read from the table after each successful fetch, and the
     * error callbacks check them to decide whether to show the hint.
     */
    private ArrayList<TableUpdate> updateList;
    private AnnouncementListAdapter adapter;
    private TableUpdate tableUpdate;
    private CustomProgressDialog progressDialog;

    private String fromPage;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        courseId = getIntent().getStringExtra("course_id");
        // Tags logs with the course: course id c1 gives NOTIFICATIONS#c1. fromPage keeps this
        // value as the source of the submit click log.
        pageID = "NOTIFICATIONS#" + courseId;
        fromPage = pageID;

        // Without a course id or a login, the activity finishes before any view is set up.
        if (TextUtils.isEmpty(courseId) || !UserUtils.isLogin()) {
            finish();
        } else {
            initView();
            initData();
            initListener();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_announcement);

        listView = (ListView) findViewById(R.id.activity_announcement_list);
        errorHintLayout = (LinearLayout) findViewById(R.id.activity_announcement_error_hint);
        errorHintText = (TextView) findViewById(R.id.activity_announcement_error_hint_tv);

        // tv_title is a @BindView field, not looked up with findViewById like the others: bound
        // here, since BaseActivity binds only in onStart.
        ButterKnife.bind(this);
        tv_title.setText(getString(R.string.announcement));
        progressDialog = CustomProgressDialog.createLoadingDialog(this);
    }

    @Override
    public void initData() {
        // Re-read from the intent; the fetch and the retry click both query the course held in
        // this field.
        courseId = getIntent().getStringExtra("course_id");

        if (courseId != null) {
            adapter = new AnnouncementListAdapter(AnnouncementActivity.this);
            listView.setAdapter(adapter);

            tableUpdate = new TableUpdate();
            updateList = tableUpdate.queryUpdateList(courseId);

            // The newest entry's timestamp becomes the sync time: with entries stamped 1000 and
            // 5000, lastSyncTime becomes 5000. It is compared with System.currentTimeMillis below,
            // so the stamps are read as epoch milliseconds. A newest entry 11 minutes old gives
            // 660000 > 600000, which triggers a fetch.
            if (updateList != null && updateList.size() > 0) {
                for (TableUpdate update : updateList) {
                    if (update.lTimeStamp > lastSyncTime) {
                        lastSyncTime = update.lTimeStamp;
                    }
                }
            }

            adapter.setData(updateList);
            // Cached data older than ten minutes, or none at all, is reloaded from the network
            if (System.currentTimeMillis() - lastSyncTime > DateUtils.MINUTE_IN_MILLIS * 10
                    || updateList == null || updateList.size() == 0) {
                // The fetch is handed to NetUtils as a callback, so it runs only when NetUtils
                // calls onRunning.
                NetUtils.isNetForRunning(new NetRunningCallback() {
                    @Override
                    public void onRunning() {
                        getDataFromNet();
                    }
                });
            } else {
                // With a fresh, non-empty cache the hint stays hidden and no request is made.
                errorHintLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initListener() {
        // Tapping the error hint is the retry path: it logs a SUBMIT click with no source and
        // fetches again.
        errorHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogBean logBean = createSubmitLog(null, false);
                // createSubmitLog is told not to save, so the source can be cleared first; the log
                // is then saved once, with strFrom null.
                logBean.setStrFrom(null);
                logBean.save(logBean);
                getDataFromNet();
            }
        });
    }

    /**
     * Builds an onClick log for the SUBMIT element of the FORM block, with the last touch
     * coordinates, fromPage as source and strTo as target. It saves the log only when needSave is
     * true and returns it either way.
     */
    private LogBean createSubmitLog(String strTo, boolean needSave) {
        LogBean logBean = onPageLog("onClick", false);
        logBean.setStrElementID("SUBMIT");
        logBean.setStrBlockID("FORM");
        logBean.setStrPointX(pointX + "");
        logBean.setStrPointY(pointY + "");
        logBean.setStrFrom(fromPage);
        logBean.setStrTo(strTo);
        if (needSave) {
            logBean.save(logBean);
        }
        return logBean;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void getDataFromNet() {
        // Requests updates for courseId since lastSyncTime with the user's access-token header;
        // progressDialog is passed to the engine with the request.
        ApiManager.getInstance().getCourseEngine().getCourseUpdates(UserUtils.getAccessTokenHeader(), progressDialog, courseId, String.valueOf(lastSyncTime), new CourseUpdateCallback() {
            @Override
            public void onSuccess(ArrayList<GetCourseUpdateDataBean> updateList, String timeStamp) {
                saveReqSuccLog(timeStamp);
                // Uses the device clock at reply time rather than the server timeStamp, and passes
                // the same value to buildUpdateList for the new rows.
                lastSyncTime = System.currentTimeMillis();

                // The rows shown before are deleted before the reply is inserted, so they are
                // replaced rather than duplicated. The list is then re-queried from the table
                // instead of using the reply directly.
                if (AnnouncementActivity.this.updateList != null && AnnouncementActivity.this.updateList.size() > 0) {
                    DBUtils.deleteAll(AnnouncementActivity.this.updateList, null);
                }

                DBUtils.insertAll(TableUpdate.buildUpdateList(updateList, lastSyncTime));
                AnnouncementActivity.this.updateList = tableUpdate.queryUpdateList(courseId);

                // View changes are posted with runOnUiThread, so they reach the main thread
                // whatever thread the callback runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(AnnouncementActivity.this.updateList);
                        adapter.notifyDataSetChanged();
                        // An empty reply shows the hint with the empty-announcement text instead
                        // of the error text.
                        if (AnnouncementActivity.this.updateList.size() == 0) {
                            errorHintLayout.setVisibility(View.VISIBLE);
                            errorHintText.setText(R.string.announcement_empty_hint);
                        } else {
                            errorHintLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String msg, String timeStamp) {
                saveReqErrLog(errorCode, msg, timeStamp);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // All three failure callbacks follow the same rule: a non-empty list stays
                        // on screen with the hint hidden, and the error text appears only when
                        // nothing is listed.
                        if (AnnouncementActivity.this.updateList == null
                                || AnnouncementActivity.this.updateList.size() == 0) {
                            errorHintLayout.setVisibility(View.VISIBLE);
                            errorHintText.setText(R.string.announcement_error_hint);
                        } else {
                            errorHintLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String msg, String timeStamp) {
                saveReqErrLog(errorCode, msg, timeStamp);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AnnouncementActivity.this.updateList == null
                                || AnnouncementActivity.this.updateList.size() == 0) {
                            errorHintLayout.setVisibility(View.VISIBLE);
                            errorHintText.setText(R.string.announcement_error_hint);
                        } else {
                            errorHintLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onException(int errorCode, String msg, String timeStamp) {
                saveReqErrLog(errorCode, msg, timeStamp);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AnnouncementActivity.this.updateList == null
                                || AnnouncementActivity.this.updateList.size() == 0) {
                            errorHintLayout.setVisibility(View.VISIBLE);
                            errorHintText.setText(R.string.announcement_error_hint);
                        } else {
                            errorHintLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

}
