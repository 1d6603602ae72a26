/*
 * Shows the user's certificates in a vertical list and routes each row's actions to viewing,
 * downloading or applying for a certificate. initData attaches the adapter to honorDataList and
 * then calls getDataFromNet, which uses loadHonorData when the device is online. The fetch
 * callbacks replace the list on the UI thread and refresh the empty-status view. The download,
 * apply and confirm-dialog paths branch on the record's credential status, flow status,
 * electric-applied flag and course type. They may open NInputNameActivity for a result, which
 * onActivityResult turns into a name submission or an ApplyVerifyActivity launch. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so course sync events can
 * trigger a reload.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.HonorListAdapter;
import com.peldavan.mobile.base.swipe.BaseSwipeActivity;
import com.peldavan.mobile.bean.XTMenuItem;
import com.peldavan.mobile.download.FileDownloadManager;
import com.peldavan.mobile.eventbus.MenuItemEvent;
import com.peldavan.mobile.eventbus.CourseSyncEvent;
import com.peldavan.mobile.gui.dialog.ConfirmDialog;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.view.EmptyStatusManager;
import com.peldavan.net.callback.EcredentialCallback;
import com.peldavan.net.callback.HonorListCallback;
import com.peldavan.net.bean.HonorDataBean;
import com.peldavan.net.api.ApiManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import log.engine.LogBean;

import xtcore.utils.SystemUtils;

/**
 * Acts as HonorListAdapter's row listener, receiving item, download and apply taps with the row
 * position and its HonorDataBean.
 */
public class NHonorActivity extends BaseSwipeActivity implements HonorListAdapter.HonorItemClickListener {
    private RecyclerView recyclerView;

    private HonorListAdapter adapter;
    /**
     * Shared with the adapter. A successful fetch replaces the whole list rather than editing it
     * in place, and its size decides whether the empty-status view or the list is shown.
     */
    private List<HonorDataBean> honorDataList;
    private View emptyStatusView;
    private EmptyStatusManager emptyStatusManager;

    /**
     * Request codes for NInputNameActivity results: the VERIFY result leads to submitNames, while
     * the PAPER result leads to ApplyVerifyActivity with the entered names.
     */
    private final static int REQUEST_VERIFY_NAME = 333;
    private final static int REQUEST_PAPER_NAME = 334;

    /**
     * Used with downloadingPosition to ignore a repeat tap on the row being downloaded. The
     * download callbacks set it, and a failed download or either non-confirm dialog callback
     * clears it.
     */
    private boolean isDownloading = false;
    private int downloadingPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor);
        pageID = "CERTIFICATES";

        initActionBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.menu_zone_honor));
        // initView must run before initData, because initData uses recyclerView and
        // emptyStatusView, which are looked up there.
        initView();
        initData();
        initListener();
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();

        recyclerView = (RecyclerView) findViewById(R.id.lstv_honor);
        emptyStatusView = findViewById(R.id.include_honor_empty_status);
        // swipeLayout comes from BaseSwipeActivity. Swiping is switched off here, but its
        // visibility and refreshing state still drive the list area.
        swipeLayout.setEnabled(false);
    }

    @Override
    public void initData() {
        honorDataList = new ArrayList<>();
        adapter = new HonorListAdapter(this);
        // The adapter starts with the same empty list object; later fetches hand it the new list
        // through setData.
        adapter.setData(honorDataList);
        adapter.setOnItemClickListener(this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The empty-status manager must exist before the fetch, since every fetch callback calls
        // updateEmptyStatus on it.
        setupEmptyStatus();
        getDataFromNet();
    }

    private void setupEmptyStatus() {
        emptyStatusManager = new EmptyStatusManager(this, emptyStatusView);
        //设置查看无证书状态的监听
        emptyStatusManager.setOnEmptyClickListener(new EmptyStatusManager.EmptyClickListener() {
            @Override
            public void onButtonClick(View v) {
                super.onButtonClick(v);
                // Posts a MenuItemEvent built from an empty string and 22, then opens HomeActivity
                // and closes this screen.
                MenuItemEvent event = new MenuItemEvent(new XTMenuItem("", 22), null);
                EventBus.getDefault().post(event);
                Intent intent = new Intent(NHonorActivity.this, HomeActivity.class);
                startActivity(intent);
                NHonorActivity.this.finish();
            }

            @Override
            public void onRetryClick(View v) {
                super.onRetryClick(v);
                // Retry calls loadHonorData directly, without the network check that
                // getDataFromNet makes.
                loadHonorData();
            }
        });
        // At this point the list was just created, so the size passed is 0.
        emptyStatusManager.setVisibility(honorDataList.size(), true);
    }

    /**
     * Passes the list size and the three no-certificate texts to the manager, and hides the list
     * container when the list is empty. For example, a fetch returning 0 records hides
     * swipeLayout, while one returning 3 shows it.
     */
    private void updateEmptyStatus() {
        String strNoCertificate = getString(R.string.empty_honor_no_certificate);
        String strStudyMooc = getString(R.string.empty_honor_study_mooc);
        String strStudyNow = getString(R.string.empty_study_right_now);
        emptyStatusManager.setVisibility(honorDataList.size(), false, strStudyMooc, strNoCertificate, strStudyNow);
        if (honorDataList.size() == 0) {
            swipeLayout.setVisibility(View.GONE);
        } else {
            swipeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No local source is read; certificates come only from the network.
     */
    @Override
    public void getDataFromDB() {

    }

    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // During a pull-to-refresh isRefreshing is true, so loadHonorData passes false as
                // its third request argument.
                loadHonorData();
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
        return super.onOptionsItemSelected(item);
    }

    /**
     * 获取成就数据
     */
    public void loadHonorData() {
        // The third argument is true only when no swipe refresh is running, so an initial or retry
        // load passes true and a pull-to-refresh passes false.
        ApiManager.getInstance().getHonorListApi().requestHonorList(
                UserUtils.getAccessTokenHeader(),
                this,
                !swipeLayout.isRefreshing(),
                0,
                1000,
                new HonorListCallback() {
                    @Override
                    public void onSuccess(int code, final ArrayList<HonorDataBean> honorDataBeanList, String msg) {
                        // Every callback posts its work through runOnUiThread, so the list,
                        // adapter and views are only touched on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The field and the adapter both switch to the returned list
                                // object, and the list held since initData is dropped.
                                honorDataList = honorDataBeanList;
                                adapter.setData(honorDataList);
                                adapter.notifyDataSetChanged();
                                updateEmptyStatus();
                                // Stops the spinner only if a swipe refresh started it.
                                if (swipeLayout.isRefreshing()) {
                                    swipeLayout.setRefreshing(false);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg, String errorField) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On any failure the previously loaded list stays, so the empty
                                // view reflects the last successful data, or nothing on the first
                                // load.
                                updateEmptyStatus();
                                if (swipeLayout.isRefreshing()) {
                                    swipeLayout.setRefreshing(false);
                                }
                            }
                        });
                    }

                    @Override
                    public void onServerError(int code, String msg, String errorField) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateEmptyStatus();
                                if (swipeLayout.isRefreshing()) {
                                    swipeLayout.setRefreshing(false);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg, String errorField) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateEmptyStatus();
                                if (swipeLayout.isRefreshing()) {
                                    swipeLayout.setRefreshing(false);
                                }
                            }
                        });
                    }
                }
        );
    }

    @Override
    public void getDataFromNet() {
        // When offline, no request is made and the empty status is shown for the current list.
        if (SystemUtils.isNetworkAvailable(this)) {
            loadHonorData();
        } else {
            updateEmptyStatus();
        }
    }

    /**
     * Refreshing is handled by the listener set in initListener, not by this method.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemClick(int pos, HonorDataBean honorDataBean) {
        // Rows without a download URL, or with status "notpassing", ignore the tap. Otherwise the
        // tap is logged with an element id such as "2#PICTURE" for position 2, and the URL, image,
        // name and course id go to CertificationActivity.
        if (TextUtils.isEmpty(honorDataBean.getStrDownloadUrl()) ||
                "notpassing".equals(honorDataBean.getStrCredentialStatus())) {
            return;
        }
        logHonorClick(pos + "#" + "PICTURE", "CERTIFICATE#ALL", true);

        Intent intent = new Intent(this, CertificationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("target_url", honorDataBean.getStrDownloadUrl());
        bundle.putString("image", honorDataBean.getStrSrcUrl());
        bundle.putString("course_name", honorDataBean.getStrDisplayName());
        bundle.putString("course_id", honorDataBean.getStrCourseID());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDownloadClick(int position, final Button button, HonorDataBean honorDataBean) {
        // A second tap on the row already downloading is ignored. A tap on another row goes ahead
        // and moves downloadingPosition to it.
        if (isDownloading &&
                downloadingPosition == position) {
            return;
        }
        if ("notpassing".equals(honorDataBean.getStrCredentialStatus())) {
            // A "notpassing" record only has its button text cleared.
            button.setText("");
            return;
        }
        downloadingPosition = position;
        // isElectricApplied returns a string compared with "true". When it is "true" the
        // certificate file is fetched from the download URL, and an empty URL does nothing.
        if ("true".equals(honorDataBean.isElectricApplied())) {
            final String url = honorDataBean.getStrDownloadUrl();
            if (!TextUtils.isEmpty(url)) {
                FileDownloadManager.downloadFile(url, new FileDownloadManager.DownloadCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        // Forwards the file to this callback's own onDownloaded, so success shares
                        // its button and toast update.
                        onDownloaded((File) t);
                    }

                    @Override
                    public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                        super.onFailure(throwable, errorNo, strMsg);
                        // Failure restores the button label and clears isDownloading, so the same
                        // row can be tapped again.
                        button.setText("下载电子证书");
                        isDownloading = false;
                        Toast.makeText(getApplicationContext(), "证书下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAlreadyDownloaded() {
                        button.setText("已完成下载");
                        Toast.makeText(getApplicationContext(), "证书已下载,请去 /学堂在线/目录下查看",
                                Toast.LENGTH_LONG).show();
                        isDownloading = true;
                        super.onAlreadyDownloaded();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        button.setText("正在下载");
                        isDownloading = true;
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                        isDownloading = true;
                    }

                    @Override
                    public void onDownloaded(File file) {
                        super.onDownloaded(file);
                        button.setText("已完成下载");
                        isDownloading = true;
                        Toast.makeText(getApplicationContext(), "证书下载成功,请去 /学堂在线/目录下查看", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (!"notpassing".equals(honorDataBean.getStrCredentialStatus())
                && !"processing".equals(honorDataBean.getStrCredentialStatus())) {
            if (honorDataBean.getCourseType() == 1) {
                if ("认证证书".equals(honorDataBean.getStrHonorType())) {
                    showConfirmDialog(false,
                            0,
                            honorDataBean,
                            getResources().getString(R.string.honor_selfpace_dialog_title_verify),
                            getResources().getString(R.string.honor_selfpace_dialog_confirm));
                } else {
                    showConfirmDialog(false,
                            0,
                            honorDataBean,
                            getResources().getString(R.string.honor_selfpace_dialog_title_no_verify),
                            getResources().getString(R.string.honor_selfpace_dialog_confirm));
                }
            } else {
                requestVerification(honorDataBean);
            }
        }
    }

    private void requestVerification(HonorDataBean honorDataBean) {
        // A verified record is submitted at once with empty names. Any other status first asks for
        // names through NInputNameActivity, whose result returns under REQUEST_VERIFY_NAME.
        if ("verified".equals(honorDataBean.getStrCredentialStatus())) {
            submitNames(honorDataBean.getStrCourseID(), "", "");
        } else {
            Intent intent = new Intent(this, NInputNameActivity.class);
            intent.putExtra("course_id", honorDataBean.getStrCourseID());
            startActivityForResult(intent, REQUEST_VERIFY_NAME);
        }
    }

    @Override
    public void onApplyClick(int position, HonorDataBean honorDataBean) {
        // Records already applied for, or whose course type is not 1, go straight to
        // openApplyPage. Type 1 records first confirm through a dialog opened with isApply true,
        // so confirming also reaches openApplyPage.
        if ("true".equals(honorDataBean.isElectricApplied())
                || honorDataBean.getCourseType() != 1) {
            openApplyPage(position, honorDataBean);
        } else if ("认证证书".equals(honorDataBean.getStrHonorType())) {
            showConfirmDialog(true,
                    position,
                    honorDataBean,
                    getResources().getString(R.string.honor_selfpace_dialog_title_verify),
                    getResources().getString(R.string.honor_selfpace_dialog_confirm));
        } else {
            showConfirmDialog(true,
                    position,
                    honorDataBean,
                    getResources().getString(R.string.honor_selfpace_dialog_title_no_verify),
                    getResources().getString(R.string.honor_selfpace_dialog_confirm));
        }
    }

    /**
     * isApply decides what onConfirm does: true opens the apply page for the given position, and
     * false starts requestVerification. The button and cancel callbacks only clear isDownloading
     * and dismiss the dialog.
     */
    private void showConfirmDialog(final boolean isApply, final int position,
                                   final HonorDataBean honorDataBean, String title, String leftBtn) {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.DefaultDialog);
        dialog.setTitleText(title);
        dialog.setConfirmText(leftBtn);
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onInput(String strBtnText) {
                isDownloading = false;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                isDownloading = false;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onConfirm() {
                if (isApply) {
                    openApplyPage(position, honorDataBean);
                } else {
                    requestVerification(honorDataBean);
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void openApplyPage(int position, HonorDataBean honorDataBean) {
        // Proceeds only for status paper or verified, status ready with flow status none, or flow
        // status refunded. For example, status ready with any other flow status does nothing.
        if ("paper".equals(honorDataBean.getStrCredentialStatus()) ||
                "verified".equals(honorDataBean.getStrCredentialStatus()) ||
                ("ready".equals(honorDataBean.getStrCredentialStatus()) && ("none".equals(honorDataBean.getStrCredentialFlowStatus()))) ||
                "refunded".equals(honorDataBean.getStrCredentialFlowStatus())) {
            // A record not yet applied for and not verified collects names first under
            // REQUEST_PAPER_NAME. Otherwise ApplyVerifyActivity opens directly for the paper
            // purchase, without names.
            if ("false".equals(honorDataBean.isElectricApplied().trim())
                    && !"verified".equals(honorDataBean.getStrCredentialStatus())) {
                logHonorClick(position + "#" + "TOCERTIFICATE#ALL", "CERTIFICATE#ALL", true);

                Intent intent = new Intent(NHonorActivity.this, NInputNameActivity.class);
                intent.putExtra("course_id", honorDataBean.getStrCourseID());
                startActivityForResult(intent, REQUEST_PAPER_NAME);
            } else {
                logHonorClick(position + "#" + "TOCERTIFICATE#PAPER", "CERTIFICATE#PAPER", true);

                Intent intent = new Intent(this, ApplyVerifyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_purchase_paper", true);
                bundle.putString("course_id", honorDataBean.getStrCourseID());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Builds a click log from the page log, adding the touch coordinates, the LIST block and the
     * CERTIFICATES source; null or empty ids become empty strings. It is saved only when bSave is
     * true, and it is returned in either case.
     */
    private LogBean logHonorClick(String strEventID, String strTo, boolean bSave) {
        LogBean honorData = onPageLog("onClick", false);
        honorData.setStrPointX("" + pointX);
        honorData.setStrPointY("" + pointY);
        honorData.setStrEventType("onClick");
        honorData.setStrElementID(TextUtils.isEmpty(strEventID) ? "" : strEventID);
        honorData.setStrBlockID("LIST");
        honorData.setStrTo(TextUtils.isEmpty(strTo) ? "" : strTo);
        honorData.setStrFrom("CERTIFICATES");

        if (bSave) {
            honorData.save(honorData);
        }
        return honorData;
    }

    private void submitNames(String courseId, String chineseName, String englishName) {
        // Only onSuccess is overridden here; it reloads the list on the UI thread to show the
        // updated record.
        ApiManager.getInstance().getEcredentialApi().submitEcredential(
                UserUtils.getAccessTokenHeader(),
                this,
                true,
                courseId,
                chineseName,
                englishName,
                new EcredentialCallback() {
                    @Override
                    public void onSuccess(String strMsg, HonorDataBean honorDataBean) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadHonorData();
                            }
                        });
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_VERIFY_NAME:
                // Names are submitted only when the input screen returned OK and the device is
                // online. Any other result skips reading the extras from data.
                if (RESULT_OK == resultCode && SystemUtils.isNetworkAvailable(this)) {
                    Bundle bundle = data.getExtras();
                    String strChineseName = bundle.getString("input_ch_name");
                    String strEnglishName = bundle.getString("input_en_name");
                    String strCourseId = bundle.getString("course_id");
                    submitNames(strCourseId, strChineseName, strEnglishName);
                }
                break;
            case REQUEST_PAPER_NAME:
                // The paper path forwards the entered names and course id to ApplyVerifyActivity
                // instead of submitting them.
                if (RESULT_OK == resultCode) {
                    Bundle userBundle = data.getExtras();
                    String chineseName = userBundle.getString("input_ch_name");
                    String englishName = userBundle.getString("input_en_name");
                    String courseId = userBundle.getString("course_id");

                    Intent intent = new Intent(this, ApplyVerifyActivity.class);
                    Bundle bundlePaper = new Bundle();
                    bundlePaper.putBoolean("is_purchase_paper", true);
                    bundlePaper.putString("course_id", courseId);
                    bundlePaper.putString("input_ch_name", chineseName);
                    bundlePaper.putString("input_en_name", englishName);
                    intent.putExtras(bundlePaper);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by EventBus on the main thread. It reloads only when the sync has finished, asks for
     * a refresh, and the device is online.
     */
    public void onEventMainThread(CourseSyncEvent event) {
        if (event.isFinished()) {
            if (event.needRefresh() && SystemUtils.isNetworkAvailable(this)) {
                loadHonorData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
