/*
 * Shows the list of followed staff on one tab: onCreateView inflates the layout, initView binds a
 * RecyclerView to an adapter fed from the staffs field, and initData starts the first request.
 * Each success callback returns to the UI thread, refills staffs in place, tells the adapter to
 * redraw and shows the empty line only when nothing came back. A failed request is only logged, so
 * the last list stays on screen. refresh() repeats the request once the view exists.
 */
package com.peldavan.mobile.gui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.FocusStaffsAdapter;
import com.peldavan.mobile.base.BaseFragment;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.FocusStaffsDataBean;
import com.peldavan.net.callback.FocusListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The teacher tab of MyFocuseActivity: the teachers the user follows, or a line saying there
 * are none. refresh() asks the server again.
 */
public class TeacherFragment extends BaseFragment {

    private TextView emptyText;
    private FocusStaffsAdapter adapter;
    /**
     * Handed to the adapter in initView and then cleared and refilled by each success callback, so
     * the adapter must be told of the change after every refill.
     */
    private final List<FocusStaffsDataBean.StaffsBean> staffs = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_focus_list, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void initView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.focus_recyclerview);
        emptyText = (TextView) view.findViewById(R.id.text_focus_empty);
        emptyText.setText(R.string.empty_focus_no_staff);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FocusStaffsAdapter(getActivity());
        adapter.setStaffList(staffs);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getDataFromNet();
    }

    @Override
    public void initListener() {
    }

    /**
     * adapter is set only in initView, so before the view is created this call does nothing, and
     * initData makes the first request then.
     */
    public void refresh() {
        if (adapter != null) {
            getDataFromNet();
        }
    }

    @Override
    public void getDataFromNet() {
        ApiManager.getInstance().getFocusApi().getFocusStaffs(UserUtils.getAccessTokenHeader(), null, new FocusListCallback() {
            @Override
            public void onFocusStaffsSuccess(final FocusStaffsDataBean bean, String tag) {
                // The response can arrive after the fragment has left its activity; it is then
                // dropped without touching the views.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces rather than appends; a null staff list from the server yields
                        // an empty list and shows the empty line.
                        staffs.clear();
                        if (bean.getStaffs() != null) {
                            staffs.addAll(bean.getStaffs());
                        }
                        adapter.notifyDataSetChanged();
                        emptyText.setVisibility(staffs.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }

            @Override
            public void onError(int code, String msg, String tag) {
                saveReqErrLog(code, msg, tag);
            }
        });
    }
}
