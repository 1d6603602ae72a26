/*
 * Shows the user's course reminders: one master switch, plus a switch for each course in the list.
 * The master switch starts from the on/off string in the launching intent, and the list is fetched
 * from the remind service on start. Turning either kind of switch on or off sends a remind
 * request, with a different request code for on and for off. On success the callback updates the
 * master box or the course bean at that position. On any failure it sets the master box or the
 * course bean back to the opposite of the state that was tried.
 */
package com.peldavan.mobile.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.CourseRemindAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.net.callback.RemindCallback;
import com.peldavan.net.bean.CourseRemindBean;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.interf.impl.GetRemindImpl;

import xtcore.utils.SystemUtils;

public class CourseRemindDetailActivity extends BaseActivity {

    private ImageView backButton;
    private RecyclerView courseList;
    private CheckBox remindCheckBox;
    private CourseRemindAdapter adapter;
    private Toolbar toolbar;
    private String remindSwitch;
    /**
     * Intent extra key shared by createIntent and readRemindSwitch.
     */
    private static final String REMIND_SWITCH_KEY = "remind_switch";
    /**
     * Becomes true only when the extra is exactly "on". A missing or empty extra, "off", or any
     * other string leaves it false.
     */
    private boolean remindOn = false;
    private CustomProgressDialog loadingDialog;
    private boolean restoringRemindCheck = false;

    /**
     * Building the launch intent here keeps the extra under the key that readRemindSwitch reads.
     */
    public static Intent createIntent(Context context, String remindSwitch) {
        Intent intent = new Intent(context, CourseRemindDetailActivity.class);
        intent.putExtra(REMIND_SWITCH_KEY, remindSwitch);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_remind_detail);
        // Must run before initView, which passes remindOn to the adapter, and before initData,
        // which checks the box.
        readRemindSwitch();
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        // The back image closes the screen in initListener; initHomeToolBar runs only after the
        // adapter is attached.
        backButton = (ImageView) findViewById(R.id.ivBack);
        courseList = (RecyclerView) findViewById(R.id.rcInComeDetailView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        remindCheckBox = (CheckBox) findViewById(R.id.checkbox);
        courseList.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false));
        adapter = new CourseRemindAdapter(this);
        adapter.setRemindOn(remindOn);
        courseList.setAdapter(adapter);
        initHomeToolBar(toolbar);
    }

    private void readRemindSwitch() {
        remindSwitch = getIntent().getStringExtra(REMIND_SWITCH_KEY);
        if (!TextUtils.isEmpty(remindSwitch)) {
            if (remindSwitch.equals("on")) {
                remindOn = true;
            } else if (remindSwitch.equals("off")) {
                remindOn = false;
            }
        }
    }

    @Override
    public void initData() {
        // The box is checked before initListener attaches its listener, so setting the starting
        // state sends no request.
        remindCheckBox.setChecked(remindOn);
        // One dialog instance is shared by the list fetch and every toggle request.
        loadingDialog = CustomProgressDialog.createLoadingDialog(this);
        getDataFromNet();
    }

    @Override
    public void getDataFromNet() {
        // Without a network only a toast appears and the list stays empty; nothing retries the
        // fetch.
        if (!SystemUtils.isNetworkAvailable(this)){
            ToastHelper.makeText(this,R.string.net_error,Toast.LENGTH_SHORT).show();
        }else {
            // TYPE_COURSEREMIND is used for the list fetch. Results are applied through
            // runOnUiThread, because the callback may not run on the UI thread.
            ApiManager.getInstance().remindService().getRemind(
                    UserUtils.getAccessTokenHeader(),
                    getApplicationContext(), loadingDialog,
                    GetRemindImpl.TYPE_COURSEREMIND, new RemindCallback() {
                        @Override
                        public void onFailure(int errorCode, String message, String log) {
                            // Failures show the server message; errors and exceptions show the
                            // fixed xtdou_error_tosat text.
                            showError(message);
                        }

                        @Override
                        public void onError(int errorCode, String requestUrlCode, String message) {
                            showError(getString(R.string.xtdou_error_tosat));
                        }

                        @Override
                        public void onException(int errorCode, String requestUrlCode, String message) {
                            showError(getString(R.string.xtdou_error_tosat));
                        }

                        @Override
                        public void onSuccess(final CourseRemindBean courseRemind, String requestData) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null bean, a null list or an empty list returns early and
                                    // leaves the adapter as it was.
                                    if (courseRemind == null
                                            || courseRemind.getCourses() == null
                                            || courseRemind.getCourses().size() == 0) {
                                        return;
                                    }
                                    adapter.setListData(courseRemind.getCourses());
                                }
                            });
                        }
                    });
        }


    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        remindCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (restoringRemindCheck) {
                    return;
                }
                // Unchecking sends TYPE_CLOSE_COURSEREMIND and checking sends
                // TYPE_OPEN_COURSEREMIND. The box already shows the new state while the request
                // runs.
                if (!isChecked) {
                    ApiManager.getInstance().remindService().getRemind(UserUtils.getAccessTokenHeader(),
                            getApplicationContext(),
                            loadingDialog,
                            GetRemindImpl.TYPE_CLOSE_COURSEREMIND,
                            createRemindCallback(isChecked));
                } else {
                    ApiManager.getInstance().remindService().getRemind(UserUtils.getAccessTokenHeader(),
                            getApplicationContext(),
                            loadingDialog,
                            GetRemindImpl.TYPE_OPEN_COURSEREMIND,
                            createRemindCallback(isChecked));
                }
            }
        });
        adapter.setOnCheckedChangeListener(new CourseRemindAdapter.CourseRemindListener() {
            @Override
            public void onRemindCheckedChanged(final int position, final boolean checked, final String courseId) {
                // Course toggles send TYPE_ITEM_CLOSE_COURSEREMIND to turn a reminder off and
                // TYPE_ITEM_OPEN_COURSEREMIND to turn it on. Each passes the course id, and its
                // callback gets the row position and the new state.
                if (!checked) {
                    ApiManager.getInstance().remindService().getRemind(UserUtils.getAccessTokenHeader(),
                            getApplicationContext(),
                            loadingDialog,
                            GetRemindImpl.TYPE_ITEM_CLOSE_COURSEREMIND,
                            courseId,
                            createCourseRemindCallback(position, checked));
                } else {
                    ApiManager.getInstance().remindService().getRemind(UserUtils.getAccessTokenHeader(),
                            getApplicationContext(),
                            loadingDialog,
                            GetRemindImpl.TYPE_ITEM_OPEN_COURSEREMIND,
                            courseId,
                            createCourseRemindCallback(position, checked));
                }
            }
        });
    }

    /**
     * A new callback is built for each toggle, so it remembers the state that toggle tried to set.
     */
    private RemindCallback createRemindCallback(final boolean checked) {
        return new RemindCallback() {
            @Override
            public void onFailure(int errorCode, String requestUrlCode, String message) {
                restoreRemindCheck(checked);
            }

            @Override
            public void onError(int errorCode, String requestUrlCode, String message) {
                restoreRemindCheck(checked);
            }

            @Override
            public void onException(int errorCode, String requestUrlCode, String message) {
                restoreRemindCheck(checked);
            }

            @Override
            public void onChangeSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the master state is passed to the adapter, so every row
                        // redraws with it.
                        remindCheckBox.setChecked(checked);
                        adapter.setRemindOn(checked);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
    }

    /**
     * Works like createRemindCallback, except that success changes the course bean at position;
     * failure resets that course bean.
     */
    private RemindCallback createCourseRemindCallback(final int position, final boolean checked) {
        return new RemindCallback() {
            @Override
            public void onFailure(int errorCode, String requestUrlCode, String message) {
                restoreCourseRemind(position, checked);
            }

            @Override
            public void onError(int errorCode, String requestUrlCode, String message) {
                restoreCourseRemind(position, checked);
            }

            @Override
            public void onException(int errorCode, String requestUrlCode, String message) {
                restoreCourseRemind(position, checked);
            }

            @Override
            public void onChangeSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is looked up again when the callback runs, so position must
                        // still point to the row that was tapped.
                        CourseRemindBean.CoursesBean coursesBean
                                = adapter.getListData().get(position);
                        coursesBean.setIs_reminded(checked);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
    }

    private void showError(String message) {
        sendErrorToast(message);
    }

    /**
     * Sets the master box to the opposite of the state that was tried. This runs on the UI thread
     * because callbacks may arrive on another thread.
     */
    private void restoreRemindCheck(final boolean checked) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                restoringRemindCheck = true;
                remindCheckBox.setChecked(!checked);
                restoringRemindCheck = false;
            }
        });
    }

    private void restoreCourseRemind(final int position, final boolean checked) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CourseRemindBean.CoursesBean coursesBean
                        = adapter.getListData().get(position);
                coursesBean.setIs_reminded(!checked);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
