/*
 * Lists one category of the signed-in user's coupons, chosen by a type argument. In onCreate, the
 * type is turned into a pair of used/expiry filters that are sent with the request. getDataFromNet
 * asks for the whole list in one call (offset 0, up to 1000 items) and replaces the adapter's data
 * on the UI thread. It runs from the lazy-load hook, from pull-to-refresh, from the empty view's
 * retry click, and after a login event. The hint shown when the list is empty depends on the type.
 */
package com.peldavan.mobile.gui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.CouponAdapter;
import com.peldavan.mobile.base.swipe.BaseSwipeFragment;
import com.peldavan.mobile.eventbus.LoginEvent;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.view.EmptyStatusManager;
import com.peldavan.net.callback.CouponCallback;
import com.peldavan.net.bean.UserCouponDataBean;
import com.peldavan.net.bean.UserCouponListDataBean;
import com.peldavan.net.api.ApiManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import xtcore.utils.SystemUtils;

public class CouponListFragment extends BaseSwipeFragment {
    //是否使用:0未使用, 1已使用
    public static final int UNUSE = 0;
    /**
     * The values for type. Each is matched in onCreate and in getEmptyHint.
     */
    public static final int USED = 1;
    public static final int EXPIRE = 2;

    private RecyclerView recyclerView;
    private CouponAdapter adapter;
    /**
     * Set in onCreate from type: UNUSE gives (0, 0), USED gives (1, 2) and EXPIRE gives (0, 1).
     * Both values are sent unchanged to getCouponList.
     */
    private int usedFilter, expireFilter;
    private EmptyStatusManager emptyStatusManager;
    private View emptyView;

    private List<UserCouponDataBean> couponList;

    /**
     * Defaults to 0, the same as UNUSE. Without arguments, or with an unknown type, both filters
     * keep their default of 0.
     */
    public int type = 0;


    /**
     * Stores type under the "type" key, which onCreate reads back.
     */
    public static CouponListFragment newInstance(int type) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type", 0);
            if (type == UNUSE) {
                usedFilter = expireFilter = 0;
            }
            if (type == USED) {
                usedFilter = 1;
                expireFilter = 2;
            }

            if (type == EXPIRE) {
                usedFilter = 0;
                expireFilter = 1;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, null);
        initView(view);
        initData();
        initListener();
        // Each view creation registers for events, and onDestroyView unregisters, so registrations
        // stay paired across view rebuilds.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        swipeLayout.setDistanceToTriggerSync(160);
        recyclerView = (RecyclerView) view.findViewById(R.id.lst_coupon);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        emptyView = view.findViewById(R.id.include_empty_status);

        initEmptyStatus();
    }

    @Override
    public void initData() {
        // The adapter starts with an empty list, so the item count and empty-state checks work
        // before the first response arrives.
        adapter = new CouponAdapter(getActivity(), type);
        recyclerView.setAdapter(adapter);
        couponList = new ArrayList<>();
        adapter.setData(couponList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void getDataFromNet() {
        // When the user is signed out or offline, no request is made. The empty view is updated
        // from the current row count and the spinner is stopped instead.
        if (UserUtils.isLogin() && SystemUtils.isNetworkAvailable(getActivity())) {
            ApiManager.getInstance().getCouponService().getCouponList(UserUtils.getAccessTokenHeader(), swipeLayout,usedFilter, expireFilter, 0, 1000, new CouponCallback() {
                @Override
                public void onSuccess(final UserCouponListDataBean data, String msg) {
                    // A response that arrives after the fragment has detached is dropped, because
                    // there is no activity to post to.
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Replaces the list wholesale and refreshes every row of the
                                // adapter.
                                couponList = data.getListCouponData();
                                adapter.setData(couponList);
                                adapter.notifyDataSetChanged();
                                updateEmptyHint();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int i, String msg, String account_level) {
                    if (getActivity() != null)
                        sendErrorToast(msg);

                }

                @Override
                public void onRequestError(int i, String msg, String account_level) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        sendErrorToast(activity.getString(R.string.get_data_fail));
                    }
                }

                @Override
                public void onResponseError(int i, String msg, String account_level) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        sendErrorToast(activity.getString(R.string.get_data_fail));
                    }
                }
            });
        } else {
            emptyStatusManager.setVisibility(adapter.getItemCount(), false);
            swipeLayout.setRefreshing(false);
        }
    }


    @Override
    public void onRefresh() {
        getDataFromNet();
    }

    private void initEmptyStatus() {
        emptyStatusManager = new EmptyStatusManager(getActivity(), emptyView);
        emptyStatusManager.setNoDataResource(R.drawable.ic_coupon_empty);
        emptyStatusManager.setShowNoDataBtn(false);
        emptyStatusManager.setOnEmptyClickListener(new EmptyStatusManager.EmptyClickListener() {
            @Override
            public void onRetryClick(View v) {
                // Retrying from the empty view goes through the same fetch as pull-to-refresh.
                onRefresh();
            }

            @Override
            public void onButtonClick(View v) {

            }
        });
        emptyStatusManager.setVisibility(0, true);
    }

    /**
     * updateEmptyState
     */
    private void updateEmptyHint() {
        // Uses couponList, so this has to run after the list has been replaced by the success
        // callback.
        Activity mActivity = getActivity();
        if (mActivity != null) {
            String hint = getEmptyHint();
            String hintType = getString(R.string.browser_course);
            emptyStatusManager.setVisibility(couponList.size(), false, hint, null, hintType);
        }
    }

    /**
     * getEmptyHint
     *
     * @return emptyHint
     */
    private String getEmptyHint() {
        // Returns an empty string when the fragment is detached. USED and any other type not
        // listed fall through to the used-coupon hint.
        Context mContext = getActivity();
        if (mContext == null) {
            return "";
        }
        String hint;
        if (type == UNUSE) {
            hint = mContext.getString(R.string.no_nouse_coupon);
        } else {
            if (type == EXPIRE)
                hint = mContext.getString(R.string.no_expires_coupon);
            else {
                hint = mContext.getString(R.string.no_used_coupon);
            }
        }
        return hint;
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. It reloads the
     * list only if the user is now signed in.
     */
    public void onEventMainThread(LoginEvent event) {
        if (UserUtils.isLogin()) {
            getDataFromNet();
        }
    }

    @Override
    protected void onLazyLoad() {
        getDataFromNet();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
