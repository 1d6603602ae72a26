/*
 * Lists staff on a search tab. With no keyword it requests the server's default staff list; after
 * the host activity passes a keyword through onTeacherSearch, it requests the staff matching that
 * keyword. onAttach registers the fragment with that activity, so keywords can arrive any time
 * after attachment. Every request asks for page 1 with PAGE_SIZE rows. The success callback
 * switches to the UI thread, where showStaffs replaces the shown rows, passes the server's total
 * to the adapter and toggles the empty line. Failures are only logged.
 */
package com.peldavan.mobile.gui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.SearchStaffsAdapter;
import com.peldavan.mobile.base.BaseFragment;
import com.peldavan.mobile.gui.SearchCollegesActivity;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.StaffDataBean;
import com.peldavan.net.callback.StaffCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The teacher tab of SearchCollegesActivity: the teachers whose name holds the keyword searched on
 * this tab (the most followed first before any search), or a line saying none matched.
 */
public class TeacherSearchFragment extends BaseFragment implements SearchCollegesActivity.TeacherSearchCallback {

    private static final int PAGE_SIZE = 20;

    private RecyclerView recyclerView;
    private TextView emptyText;
    private SearchStaffsAdapter adapter;
    private final List<StaffDataBean.StaffsBean> staffs = new ArrayList<>();
    /**
     * Starts empty so the first load uses the default list; it must never be null, since
     * getDataFromNet calls isEmpty on it.
     */
    private String keyword = "";

    /**
     * The host must be a SearchCollegesActivity; any other host makes the cast throw
     * ClassCastException during attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((SearchCollegesActivity) context).setTeacherCallback(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.search_recyclerview);
        emptyText = (TextView) view.findViewById(R.id.text_search_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchStaffsAdapter(getActivity());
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
     * The keyword is kept for later refreshSearch calls; passing an empty string returns the tab
     * to the default list.
     */
    @Override
    public void onTeacherSearch(String keyword) {
        this.keyword = keyword;
        getDataFromNet();
    }

    /** Searches again with this tab's keyword. */
    public void refreshSearch() {
        // Runs only after initView has created the adapter; before that, initData makes the first
        // request.
        if (adapter != null) {
            getDataFromNet();
        }
    }

    @Override
    public void getDataFromNet() {
        StaffCallback listener = new StaffCallback() {
            @Override
            public void onStaffsSuccess(final StaffDataBean bean, String tag) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showStaffs(bean.getStaffs(), bean.getTotal());
                    }
                });
            }

            @Override
            public void getErrData(int code, String msg, String tag) {
                saveReqErrLog(code, msg, tag);
            }
        };
        // Example: keyword "" calls getStaffsData(…, 1, 20, listener), while keyword "li" calls
        // getMoreStaffsData with "li" added; only the first page is requested either way.
        if (keyword.isEmpty()) {
            ApiManager.getInstance().getStaffApi().getStaffsData(UserUtils.getDefaultHttpHeader(), getActivity(), null, 1,
                    PAGE_SIZE, listener);
        } else {
            ApiManager.getInstance().getStaffApi().getMoreStaffsData(UserUtils.getDefaultHttpHeader(), getActivity(), null, 1,
                    PAGE_SIZE, keyword, listener);
        }
    }

    /**
     * total is passed as reported and can exceed found.size(), since only the first page is
     * loaded; a null found list shows the empty line.
     */
    private void showStaffs(List<StaffDataBean.StaffsBean> found, int total) {
        staffs.clear();
        if (found != null) {
            staffs.addAll(found);
        }
        adapter.setTotalCount(total);
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(staffs.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
