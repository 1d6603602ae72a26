/*
 * Base screen that records analytics log entries (LogBean) and handles action bar setup and
 * runtime permissions. dispatchTouchEvent keeps the last touch position so later click and item
 * logs can attach it. onPageLog builds the common entry (page id, timestamp, time zone, network,
 * IP, orientation), and each other log method starts from it, adds its own fields, then saves once
 * if asked. onStart binds ButterKnife and tints the status bar; onResume reports to Umeng and
 * writes an "onLoad" entry while isNeedLog is set. requestPermission stores a callback that
 * onRequestPermissionsResult later answers with granted or denied.
 */
package com.peldavan.mobile.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.peldavan.mobile.R;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.interfaces.DataView;
import com.peldavan.mobile.util.NetUtils;
import com.peldavan.mobile.util.PermissionUtil;
import com.peldavan.mobile.util.Utils;

import log.engine.LogBean;

import xtcore.utils.LogUtil;

public abstract class BaseActivity extends AppCompatActivity implements DataView {

    protected ActionBar                      actionBar;
    protected String                         title;
    /**
     * Copied into every entry by onPageLog and used as the "from" value of item logs; subclasses
     * set it to name their page.
     */
    public    String                         pageID     = "default";
    /**
     * Gates the "onLoad" entry written on each onResume; true by default here, unlike
     * BaseFragment.
     */
    public    boolean                        isNeedLog  = true;
    /**
     * The action bar's home icon, when a screen sets one before initActionBar (the home screen's
     * drawer icon); 0 keeps the default.
     */
    protected int                            actionBarIconRes;
    /**
     * Overwritten on every touch event, moves and up included, so after a tap these hold the up
     * position; BaseFragment also reads them from its host activity.
     */
    public float pointX;
    public float pointY;
    /**
     * Only one callback is held, so a second requestPermission before the first answer replaces
     * it.
     */
    private   PermissionUtil.PermissionCallback permissionCallback;

    /**
     * True between onStart and onStop, which is when isActive reports the screen as started.
     */
    private boolean active = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stored before super dispatches the event, so click listeners fired during that dispatch
        // already log the new coordinates.
        pointX = event.getX();
        pointY = event.getY();

        return super.dispatchTouchEvent(event);
    }

    public String getPageId() {
        return pageID;
    }

    public String getTouchAction(int action) {
        // Unlisted codes keep the raw number; for example action 5 yields "Unknow:id=5".
        String name = "Unknow:id=" + action;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                name = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                name = "ACTION_UP";
                break;
            case MotionEvent.ACTION_MOVE:
                name = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_CANCEL:
                name = "ACTION_CANCEL";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                name = "ACTION_OUTSIDE";
                break;
        }

        return name;
    }

    public LogBean onPageLog(String eventType, boolean save) {
        // The other log methods call this with save false, fill in more fields, and then save
        // once; passing true here persists the bare page entry.
        LogBean bean = new LogBean();
        bean.setPageID(pageID);
        bean.setStrTimeStamp(Utils.getStrTimeStamp());
        bean.setStrTimeZone(Utils.getTimeZone());
        bean.setStrHasNetWork(NetUtils.getHasNetwork(this));
        bean.setStrNetWorkStatus(NetUtils.checkNet(this));
        bean.setStrIP(NetUtils.getLocalIpAddress());
        bean.setStrOrientation(Utils.getScreenOrientation(this));
        bean.setStrEventType(eventType);
        if (save) {
            bean.save(bean);
        }
        return bean;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so the content view must already be set in
        // onCreate.
        active = true;
        //注册ButterKnife
        ButterKnife.bind(this);
        //设置状态栏
        setStatusBarColor();
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng can measure the time the screen was
        // shown.
        MobclickAgent.onResume(this);
        if (isNeedLog) {
            onPageLog("onLoad", true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void saveReqErrLog(int errCode, String errMsg, String url) {
        // Always saved; the numeric code is stored as its decimal string, e.g. 404 becomes "404".
        LogBean bean = onPageLog("onComplete", false);
        bean.setStrUrl(url);
        bean.setStrErrCode("" + errCode);
        bean.setStrErrMsg(errMsg);
        bean.save(bean);
    }

    public void saveReqSuccLog(String url) {
        // Shorthand that always saves the success entry.
        saveReqSuccLog(url, true);
    }

    public LogBean saveReqSuccLog(String url, boolean save) {
        LogBean bean = onPageLog("onComplete", false);
        bean.setStrUrl(url);
        // A success is recorded as error code "0", which sets it apart from entries written by
        // saveReqErrLog.
        bean.setStrErrCode("0");

        if (save) {
            bean.save(bean);
        }
        return bean;
    }

    /**
     * Click entry with a caller-chosen event type, from/to pages and the last touch point, but no
     * block or element id.
     */
    public LogBean addClickLog(String eventType, String from, String to, boolean save) {
        LogBean bean = onPageLog(eventType, false);
        bean.setStrFrom(from);
        bean.setStrTo(to);
        bean.setStrPointX("" + pointX);
        bean.setStrPointY("" + pointY);
        if (save) {
            bean.save(bean);
        }
        return bean;
    }

    public LogBean addClickLog(String blockID, String elementID, String from, String to, boolean save) {
        LogBean bean = onPageLog("onClick", false);
        bean.setStrFrom(from);
        bean.setStrTo(to);
        bean.setStrElementID(blockID);
        bean.setStrBlockID(elementID);
        bean.setStrPointX("" + pointX);
        bean.setStrPointY("" + pointY);

        if (save) {
            bean.save(bean);
        }
        return bean;
    }

    /**
     * Same as the five-argument click log, but the page id from onPageLog is replaced with the one
     * passed in.
     */
    public LogBean addClickLogWithPage(String page, String blockID, String elementID, String from, String to, boolean save) {
        LogBean bean = onPageLog("onClick", false);
        bean.setPageID(page);
        bean.setStrFrom(from);
        bean.setStrTo(to);
        bean.setStrElementID(blockID);
        bean.setStrBlockID(elementID);
        bean.setStrPointX("" + pointX);
        bean.setStrPointY("" + pointY);
        if (save) {
            bean.save(bean);
        }
        return bean;
    }

    /**
     * Same fields as the five-argument overload, but with the caller's event type instead of
     * "onClick".
     */
    public LogBean addClickLog(String eventType, String blockID, String elementID,
                                String from, String to, boolean save) {
        LogBean bean = onPageLog(eventType, false);
        bean.setStrFrom(from);
        bean.setStrTo(to);
        bean.setStrElementID(blockID);
        bean.setStrBlockID(elementID);
        bean.setStrPointX("" + pointX);
        bean.setStrPointY("" + pointY);

        if (save) {
            bean.save(bean);
        }
        return bean;
    }

    /**
     * Builds an "onClick" entry and lets the three-argument overload fill the list position
     * fields.
     */
    public LogBean addItemLog(ListView listView, View view, boolean save) {
        LogBean bean = onPageLog("onClick", false);
        addItemLog(bean, listView, view);

        if (save) {
            bean.save(bean);
        }
        return bean;
    }

    public LogBean addItemLog(RecyclerView recyclerView, View view, boolean save) {
        LogBean bean = onPageLog("onClick", false);

        addItemLog(bean, recyclerView, view);

        if (save) {
            bean.save(bean);
        }
        return bean;
    }

    /**
     * The offset is the adapter position, the item position is the layout position, and the limit
     * is the count of children currently attached. A null view stores "0" for both positions and
     * leaves the limit unset.
     */
    public void addItemLog(LogBean bean, RecyclerView recyclerView, View view) {
        if (view == null) {
            bean.setStrOffset("0");
            bean.setStrItemPos("0");
        }
        else {
            int position = recyclerView.getChildAdapterPosition(view);
            int childPosition = recyclerView.getChildLayoutPosition(view);
            int limit = recyclerView.getChildCount();

            bean.setStrOffset("" + position);
            bean.setStrItemPos("" + childPosition);
            bean.setStrLimit("" + limit);
        }
        // These overwrite any block id, touch point or "from" already on the bean, so the entry
        // always reads as a list click from this page.
        bean.setStrBlockID("LIST");
        bean.setStrPointX("" + pointX);
        bean.setStrPointY("" + pointY);
        bean.setStrFrom(pageID);
    }

    public void addItemLog(LogBean bean, ListView listView, View view) {
        //点击的是顶部或者是底部的时候
        int visibleFirstPosi = listView.getFirstVisiblePosition();
        // Count of visible rows, headers and footers included; for example, first 3 and last 9
        // gives 7.
        int limit = listView.getLastVisiblePosition() - visibleFirstPosi +1;
        bean.setStrLimit("" + limit);

        if (view == null) {
            // With no clicked view, the offset falls back to the first visible position and the
            // item position is 0.
            bean.setStrOffset("" + visibleFirstPosi);
            bean.setStrItemPos("0");
        }
        else {
            int position = listView.getPositionForView(view);
            // Position within the visible window; for example, position 12 with first visible 10
            // gives 2.
            int childPosition = position - visibleFirstPosi;

            bean.setStrOffset("" + position);
            bean.setStrItemPos("" + childPosition);
        }
        bean.setStrBlockID("LIST");
        bean.setStrPointX("" + pointX);
        bean.setStrPointY("" + pointY);
        bean.setStrFrom(pageID);
    }

    /**
     * Does nothing when there is no support action bar. It reads the title field, so that must be
     * set before the call. The home icon is replaced only when actionBarIconRes is non-zero.
     */
    public void initActionBar() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Replaces every display option with custom-view only, which hides the built-in title;
            // the next line adds the up arrow back.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (actionBarIconRes != 0) {
                actionBar.setHomeAsUpIndicator(actionBarIconRes);
            }

            final ActionBar.LayoutParams layoutParams =
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER);
            View mTitleView = LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
            actionBar.setCustomView(mTitleView, layoutParams);
            TextView textView = (TextView) actionBar.getCustomView().findViewById(R.id.tv_actionbar_title);
            // The text comes from the title field at call time; later changes through
            // setActionBarTitle do not reach this custom view.
            textView.setText(title);
        }
    }

    /**
     * The title goes only into the toolbar's own TextView, if its layout has one; the title field
     * is left unchanged.
     */
    public void initActionBar(Toolbar toolbar, String title) {
        TextView tvActionbarTitle = (TextView) toolbar.findViewById(R.id.tv_actionbar_title);
        if (tvActionbarTitle != null) {
            tvActionbarTitle.setText(title);
        }

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Relies on setSupportActionBar having just installed the toolbar, so the action bar is
        // non-null here.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);//不显示默认标题
        // Applied after the action bar setup so this drawable is what the toolbar shows as its
        // navigation icon.
        toolbar.setNavigationIcon(R.drawable.icon_back);
    }

    /**
     * Home-screen toolbar with no up arrow, title, home icon or logo; it does not assign the
     * actionBar field.
     */
    public void initHomeToolBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
    }

    /**
     * Back toolbar showing ic_nav_back as the up indicator with no built-in title; it does not
     * assign the actionBar field either.
     */
    public void initBackToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_nav_back);
    }


    /**
     * Needs actionBar assigned by one of the initActionBar overloads first. After initActionBar()
     * the built-in title is hidden, so the text set here stays invisible there; it is only stored
     * in the title field.
     */
    public void setActionBarTitle(String title) {
        actionBar.setTitle(title);
        this.title = title;
    }


    /**
     * 显示toast
     *
     * @param result
     */
    public void sendErrorToast(final String result) {
        // Posted to the UI thread so network callbacks on worker threads can call this; NetUtils
        // turns the raw result into the message text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String toast = NetUtils.getErrorToast(BaseActivity.this, result);
                ToastHelper.makeText(BaseActivity.this, toast, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * Empty default for DataView; subclasses override when they load data.
     */
    @Override
    public void getDataFromNet() {

    }

    @Override
    public void getDataFromDB() {

    }

    /**
     * context is cast to Activity, so callers must pass one. At the first denied permission the
     * whole array is requested and the check stops. onGranted fires at once only when every
     * permission is already held; otherwise the answer arrives in onRequestPermissionsResult.
     */
    @SuppressLint("NewApi")
    public  void requestPermission(Context context, String[] permissions, PermissionUtil.PermissionCallback callback) {
        this.permissionCallback = callback;
        boolean permissionAllGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions((Activity)context, permissions, PermissionUtil.REQUEST_CODE);
                permissionAllGranted = false;
                break;
            }
        }

        if (permissionAllGranted) {
            permissionCallback.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.d("requestCode:" + requestCode);
        LogUtil.d("permissions.length:" + permissions.length);
        LogUtil.d("grantResults.length:" + grantResults.length);
        // Only PermissionUtil.REQUEST_CODE is handled; other request codes just pass through to
        // super.
        switch (requestCode) {
            case PermissionUtil.REQUEST_CODE:
                boolean permissionAllGranted = true;
                // Stops at the first denied entry. For example, [granted, denied] stops at index
                // 1, shows one dialog and calls onDenied once.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // No rationale to show after a denial is taken as a permanent refusal, so
                        // the "forever" dialog is used; otherwise the normal deny dialog is shown.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            //权限被用户永久性的拒绝了，PackageManager.PERMISSION_DENIED
                            PermissionUtil.requestForeverDenyDialog(this, permissions);
                        } else {
                            //权限是被用户拒绝了，PackageManager.PERMISSION_DENIED
                            PermissionUtil.requestDenyDialog(this, permissions);
                        }
                        permissionCallback.onDenied();

                        permissionAllGranted = false;
                        break;
                    }
                }
                // An empty result array calls neither onGranted nor onDenied.
                if (grantResults.length > 0 && permissionAllGranted) {
                    permissionCallback.onGranted();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called on every onStart; subclasses override it to tint the status bar a different colour.
     */
    protected void setStatusBarColor() {
        StatusBarUtil.setColor(BaseActivity.this, getResources().getColor(R.color.blue), 0);
    }
}
