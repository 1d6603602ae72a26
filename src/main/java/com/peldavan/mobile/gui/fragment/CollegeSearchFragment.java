/*
 * Registers itself with the hosting SearchCollegesActivity on attach, so that the activity can
 * push keywords through onCollegeSearch. Each request asks for the first page of PAGE_SIZE rows:
 * an empty keyword uses getOrgsData and any other keyword uses getMoreOrgsData. Each response
 * replaces the whole list and passes the server's total to the adapter. The keyword is kept, so
 * refreshSearch repeats the last search. When requests overlap, the response that arrives last
 * decides what is shown.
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
import com.peldavan.mobile.adapter.SearchOrgsAdapter;
import com.peldavan.mobile.base.BaseFragment;
import com.peldavan.mobile.gui.SearchCollegesActivity;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.CollegesDataBean;
import com.peldavan.net.callback.OrgListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The college tab of SearchCollegesActivity: the organisations whose name holds the keyword
 * searched on this tab (the most followed first before any search), or a line saying none
 * matched.
 */
public class CollegeSearchFragment extends BaseFragment implements SearchCollegesActivity.CollegeSearchCallback {

    /**
     * Every request asks for page 1 with this many rows, and no later page is fetched here.
     */
    private static final int PAGE_SIZE = 20;

    private RecyclerView recyclerView;
    private TextView emptyText;
    private SearchOrgsAdapter adapter;
    private final List<CollegesDataBean.OrgsBean> orgs = new ArrayList<>();
    /**
     * It starts empty, so the first fetch takes the branch without a keyword.
     */
    private String keyword = "";

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException when the host is not a SearchCollegesActivity, so
        // this fragment can only live there.
        super.onAttach(context);
        ((SearchCollegesActivity) context).setCollegeCallback(this);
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
        adapter = new SearchOrgsAdapter(getActivity());
        adapter.setOrgList(orgs);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getDataFromNet();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onCollegeSearch(String keyword) {
        // The keyword is stored before fetching so that refreshSearch repeats this search.
        this.keyword = keyword;
        getDataFromNet();
    }

    /** Searches again with this tab's keyword. */
    public void refreshSearch() {
        // The adapter is null until the view exists, so a refresh before then does nothing.
        if (adapter != null) {
            getDataFromNet();
        }
    }

    @Override
    public void getDataFromNet() {
        OrgListener listener = new OrgListener() {
            @Override
            public void onCollegesSuccess(final CollegesDataBean bean, String tag) {
                // The fragment may have left its activity by the time the response arrives; the
                // result is dropped then.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrgs(bean.getOrgs(), bean.getTotal());
                    }
                });
            }

            @Override
            public void getErrData(int code, String msg, String tag) {
                saveReqErrLog(code, msg, tag);
            }
        };
        // For example, keyword "" calls getOrgsData(page 1, 20) and shows the default list, while
        // keyword "art" calls getMoreOrgsData with page 1, 20 and "art".
        if (keyword.isEmpty()) {
            ApiManager.getInstance().getOrgApi().getOrgsData(UserUtils.getDefaultHttpHeader(), getActivity(), null, 1,
                    PAGE_SIZE, listener);
        } else {
            ApiManager.getInstance().getOrgApi().getMoreOrgsData(UserUtils.getDefaultHttpHeader(), getActivity(), null, 1,
                    PAGE_SIZE, keyword, listener);
        }
    }

    /**
     * Runs on the UI thread. A null list from the server counts as no match.
     */
    private void showOrgs(List<CollegesDataBean.OrgsBean> found, int total) {
        orgs.clear();
        if (found != null) {
            orgs.addAll(found);
        }
        // The total is passed on separately, because the list holds at most one page; for example,
        // a total of 57 can arrive with only 20 rows.
        adapter.setTotalCount(total);
        adapter.notifyDataSetChanged();
        // The empty line shows exactly when no organisation matched.
        emptyText.setVisibility(orgs.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
