/*
 * Lists the organisations the user follows, fetched with the user's access-token header.
 * onCreateView builds the list around the shared orgs list and then starts the first request. Each
 * successful response replaces the whole list on the UI thread and shows the empty line when
 * nothing came back. A failed request is only logged, and the list stays as it was.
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
import com.peldavan.mobile.adapter.FocusOrgsAdapter;
import com.peldavan.mobile.base.BaseFragment;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.FocusOrgsDataBean;
import com.peldavan.net.callback.FocusListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The college tab of MyFocuseActivity: the organisations the user follows, or a line saying there
 * are none. refresh() asks the server again.
 */
public class CollegeFragment extends BaseFragment {

    private TextView emptyText;
    private FocusOrgsAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and then
     * followed by notifyDataSetChanged rather than being handed over again.
     */
    private final List<FocusOrgsDataBean.OrgsBean> orgs = new ArrayList<>();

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
        emptyText.setText(R.string.empty_focus_no_org);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FocusOrgsAdapter(getActivity());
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

    public void refresh() {
        // The adapter is null until the view is built, so a refresh before then does nothing;
        // onCreateView starts its own fetch anyway.
        if (adapter != null) {
            getDataFromNet();
        }
    }

    @Override
    public void getDataFromNet() {
        ApiManager.getInstance().getFocusApi().getFocusOrgs(UserUtils.getAccessTokenHeader(), null, new FocusListCallback() {
            @Override
            public void onFocusOrgsSuccess(final FocusOrgsDataBean bean, String tag) {
                // The response can arrive after the fragment has left its activity; getActivity()
                // is null then, and the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                // The list and the views are changed only on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        orgs.clear();
                        // A null organisation list counts as empty and shows the empty line.
                        if (bean.getOrgs() != null) {
                            orgs.addAll(bean.getOrgs());
                        }
                        adapter.notifyDataSetChanged();
                        emptyText.setVisibility(orgs.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }

            @Override
            public void onError(int code, String msg, String tag) {
                // A failed request leaves the previous list and the empty line as they were.
                saveReqErrLog(code, msg, tag);
            }
        });
    }
}
