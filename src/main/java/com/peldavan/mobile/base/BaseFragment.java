/*
 * Fragment counterpart of BaseActivity's analytics logging: onPageLog builds the common entry and
 * the click, item and request log methods extend it and optionally save it. Network and
 * orientation are read through BaseApplication.mContext instead of the fragment's own context.
 * Touch coordinates come from the host, which must be a BaseActivity. Unlike the activity, the
 * "onLoad" entry on onResume is off unless a subclass sets isNeedLog.
 */
package com.peldavan.mobile.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.interfaces.DataView;
import com.peldavan.mobile.util.NetUtils;
import com.peldavan.mobile.util.Utils;

import log.engine.LogBean;

public abstract class BaseFragment extends Fragment implements DataView {

    //统计开始
    public String  pageID    = "default";
    public boolean isNeedLog = false;

    /**
     * Subclasses set up their views here; the no-argument initView below is an empty DataView
     * default.
     */
    public abstract void initView(View view);

    @Override
    public void initView() {
    }

    public String getPageId() {
        return pageID;
    }

    public LogBean onPageLog(String eventType, boolean save) {
        LogBean bean = new LogBean();
        bean.setPageID(pageID);
        bean.setStrTimeStamp(Utils.getStrTimeStamp());
        bean.setStrTimeZone(Utils.getTimeZone());
        // Uses the application context, so the entry can be built even when the fragment has no
        // activity.
        bean.setStrHasNetWork(NetUtils.getHasNetwork(BaseApplication.mContext));
        bean.setStrNetWorkStatus(NetUtils.checkNet(BaseApplication.mContext));
        bean.setStrIP(NetUtils.getLocalIpAddress());
        bean.setStrOrientation(Utils.getScreenOrientation(BaseApplication.mContext));
        bean.setStrEventType(eventType);
        if (save) {
            bean.save(bean);
        }
        return bean;
    }

    @Deprecated
    public LogBean addClickLog(String eventType, String from, String to, boolean save) {
        LogBean bean = onPageLog(eventType, false);
        bean.setStrFrom(from);
        bean.setStrTo(to);
        if (save) {
            bean.save(bean);
        }
        return bean;
    }

    public LogBean addClickLog(String blockID, String elementID,
                               String from, String to, boolean save) {
        LogBean bean = onPageLog("onClick", false);
        bean.setStrFrom(from);
        bean.setStrTo(to);
        bean.setStrElementID(blockID);
        bean.setStrBlockID(elementID);
        // Coordinates are added only while attached, and the host must be a BaseActivity or the
        // cast fails.
        if (getActivity() != null) {
            float pointX = ((BaseActivity) getActivity()).pointX;
            float pointY = ((BaseActivity) getActivity()).pointY;
            bean.setStrPointX(String.valueOf(pointX));
            bean.setStrPointY(String.valueOf(pointY));
        }
        if (save) {
            bean.save(bean);
        }
        return bean;
    }

    public LogBean addItemLog(String eventType, ListView listView, View view, boolean save) {
        LogBean bean = onPageLog(eventType, false);
        //点击的是顶部或者是底部的时候
        int visibleFirstPosi = listView.getFirstVisiblePosition();
        // Count of visible rows; for example, first 4 and last 8 gives 5.
        int limit = listView.getLastVisiblePosition() - visibleFirstPosi +1;
        bean.setStrLimit("" + limit);

        if (view == null) {
            bean.setStrOffset("" + visibleFirstPosi);
            bean.setStrItemPos("0");
        }
        else {
            int position = listView.getPositionForView(view);
            int childPosition = position - visibleFirstPosi;

            bean.setStrOffset("" + position);
            bean.setStrItemPos("" + childPosition);
        }
        bean.setStrBlockID("LIST");
        // Unlike addClickLog this has no attachment check, so it needs an attached fragment hosted
        // by a BaseActivity.
        float pointX = ((BaseActivity) getActivity()).pointX;
        float pointY = ((BaseActivity) getActivity()).pointY;
        bean.setStrPointX(String.valueOf(pointX));
        bean.setStrPointY(String.valueOf(pointY));
        bean.setStrFrom(pageID);

        if (save) {
            bean.save(bean);
        }
        return bean;
    }

    public LogBean addItemLog(String eventType, RecyclerView recyclerView, View view, boolean save) {
        LogBean bean = onPageLog(eventType, false);

        // No null branch here, unlike BaseActivity's version, so view must be a child of
        // recyclerView.
        int position = recyclerView.getChildAdapterPosition(view);
        int childPosition = recyclerView.getChildLayoutPosition(view);
        int limit = recyclerView.getChildCount();
        // Absolute adapter position, as in the ListView variant.
        int offset = position;

        bean.setStrLimit("" + limit);
        bean.setStrOffset("" + offset);
        bean.setStrItemPos("" + childPosition);
        bean.setStrBlockID("LIST");
        float pointX = ((BaseActivity) getActivity()).pointX;
        float pointY = ((BaseActivity) getActivity()).pointY;
        bean.setStrPointX(String.valueOf(pointX));
        bean.setStrPointY(String.valueOf(pointY));
        bean.setStrFrom(pageID);

        if (save) {
            bean.save(bean);
        }
        return bean;
    }

    public void saveReqErrLog(int errCode, String errMsg, String url) {
        LogBean bean = onPageLog("onComplete", false);
        bean.setStrUrl(url);
        bean.setStrErrCode("" + errCode);
        bean.setStrErrMsg(errMsg);
        bean.save(bean);
    }

    public void saveReqSuccLog(String url) {
        LogBean bean = onPageLog("onComplete", false);
        bean.setStrUrl(url);
        // Unlike BaseActivity.saveReqSuccLog, no error code is set on success entries.
        bean.save(bean);
    }

    /**
     * 显示toast
     *
     * @param result
     */
    public void sendErrorToast(final String result) {
        // Nothing is shown if the fragment has been detached, since getActivity then returns null.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String str = NetUtils.getErrorToast(activity, result);
                ToastHelper.makeText(activity, str, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    @Override
    public void getDataFromNet() {
    }

    @Override
    public void getDataFromDB() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs "onLoad" only when a subclass has set isNeedLog to true.
        if (isNeedLog) {
            onPageLog("onLoad", true);
        }
    }
}
