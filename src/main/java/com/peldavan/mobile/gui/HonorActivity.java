/*
 * Shows the logged-in user's certificates in a list, loading them from the server or from a local
 * table. onCreate closes the screen when no user is logged in; otherwise it sets up the action
 * bar, views, data and listeners in that order. initData builds the adapter over one shared
 * certificates list and then calls getDataFromNet. getDataFromNet either asks the certificate
 * service for data or falls back to getDataFromDB. getDataFromDB refills that same list in place,
 * refreshes the adapter and updates the empty-state view.
 */
package com.peldavan.mobile.gui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.HonorAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.VisitInfoBean;
import com.peldavan.mobile.bean.newtable.TableCertification;
import com.peldavan.mobile.bean.newtable.TableVisitRecord;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.VisitInfoNew;
import com.peldavan.mobile.view.CustomSwipeRefreshLayout;
import com.peldavan.mobile.view.EmptyStatusManager;
import com.peldavan.net.api.ApiManager;

import java.util.ArrayList;
import java.util.List;

import xtcore.utils.SystemUtils;

@Deprecated
public class HonorActivity extends BaseActivity {

    private EmptyStatusManager emptyStatusManager;
    private ListView listView;
    private View emptyStatusView;

    private Button button;
    private TextView titleView;
    private TextView hintView;
    private ImageView imageView;

    CustomSwipeRefreshLayout refreshLayout;

    List<TableCertification> certificates;

    HonorAdapter adapter;

    TableCertification certificationTable;
    TableVisitRecord visitRecordTable;
    VisitInfoBean visitInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor);

        pageID = "CERTIFICATES";

        // A logged-out user gets no setup at all, so no view, table or request is touched before
        // the activity finishes.
        if (!UserUtils.isLogin()) {
            finish();
        } else {
            initActionBar();//加载 Custom ActionBar
            initView();
            initData();
            initListener();
        }
    }

    @Override
    public void initActionBar() {
        title = getResources().getString(R.string.menu_zone_honor);
        super.initActionBar();
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.lstv_honor);
        emptyStatusView = findViewById(R.id.include_honor_empty_status);
        refreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
    }

    @Override
    public void initData() {
        certificationTable = new TableCertification();
        visitRecordTable = new TableVisitRecord();
        visitInfo = VisitInfoNew.getCertification();

        // The adapter keeps this exact list, so later loads must change its contents rather than
        // assign a new list, or the adapter would keep showing the old one.
        certificates = new ArrayList<TableCertification>();
        adapter = new HonorAdapter(this, certificates);
        listView.setAdapter(adapter);

        initEmptyStatus();

        // 从网络更新数据
        getDataFromNet();
    }

    private void initEmptyStatus() {
        emptyStatusManager = new EmptyStatusManager(this, emptyStatusView);
        emptyStatusManager.setOnEmptyClickListener(new HonorEmptyClickListener(this));
        // Nothing has loaded yet, so the count passed here is always 0.
        emptyStatusManager.setVisibility(certificates.size(), true);
    }

    final void updateEmptyStatus() {
        final String EMPTY_TIP_HONOR_NO_CERTIFICATE = getString(R.string.empty_honor_no_certificate);
        final String EMPTY_TIP_STUDY_MOOC = getString(R.string.empty_honor_study_mooc);
        final String EMPTY_STUDY_RIGHT_NOW = getString(R.string.empty_study_right_now);
        // With zero certificates the manager receives a count of 0 together with the three tip
        // strings for the empty view.
        emptyStatusManager.setVisibility(certificates.size(), false, EMPTY_TIP_STUDY_MOOC, EMPTY_TIP_HONOR_NO_CERTIFICATE, EMPTY_STUDY_RIGHT_NOW);

        // Hiding the refresh layout when the list is empty leaves only the empty-status view on
        // screen, and showing it again once rows exist swaps them back.
        if (certificates.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getDataFromDB() {
        // Clearing and then adding all rows for the current uid replaces the contents, so repeated
        // loads never duplicate entries.
        if (!certificates.isEmpty()) {
            certificates.clear();
        }
        certificates.addAll(certificationTable.getAll(UserUtils.getUid()));

        // The notify call must follow the refill so the list view redraws from the new contents.
        adapter.notifyDataSetChanged();
        updateEmptyStatus();
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new HonorRefreshListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button finishes the screen, and the item still goes on to the superclass
            // handler.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void fetchCertificates() {
        ApiManager.getInstance()
                .getCertificateService()
                .requestHonorList(UserUtils.getAccessTokenHeader(), HonorActivity.this, !refreshLayout.isRefreshing(), 0, 1000,
                        new HonorCertificateCallback(this)
                );
    }

    @Override
    public void getDataFromNet() {
        // Both conditions must hold for a network request; offline, or when visitInfo reports no
        // refresh is due, the stored certificates are shown instead.
        if (SystemUtils.isNetworkAvailable(this) && visitInfo.needRefresh()) {
            fetchCertificates();
        } else {
            getDataFromDB();
        }
    }
}
