/*
 * Keeps at most one header view and one footer view in two lists and, once either is set, shows
 * the adapter wrapped in a WrapAdapter built from those lists, so the extra views are placed
 * around the items. setAdapter and the two add methods share originalAdapter, and whichever of
 * them runs second does the wrapping. That lets headers or footers be added either before or after
 * an adapter is set.
 */
package com.peldavan.mobile.view.recyclerview.wrap;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class WrapRecyclerView extends RecyclerView {
    private ArrayList<View> headerViews = new ArrayList<>();//头部视图
    private ArrayList<View> footerViews = new ArrayList<>();//底部视图

    private Adapter originalAdapter;//当前设置的适配器

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**清空头部视图，设置新的头部视图
     *
     * @param view
     *            The view to add.
     */
    public void addHeaderView(View view) {
        // Clearing first means each call replaces the previous header instead of stacking another
        // one.
        headerViews.clear();
        headerViews.add(view);

        if(originalAdapter != null){
            if(originalAdapter instanceof WrapAdapter){

            }else{
                // This rewraps the stored adapter and sets the wrapper on the list.
                originalAdapter = new WrapAdapter(headerViews, footerViews, originalAdapter);
                super.setAdapter(originalAdapter);
            }
        }
    }

    /**清空尾部视图，设置新的尾部视图
     *
     * @param view
     *            The view to add.
     */
    public void addFooterView(View view) {
        // As with headers, each call leaves exactly one footer in the list.
        footerViews.clear();
        footerViews.add(view);

        if(originalAdapter != null){
            if(originalAdapter instanceof WrapAdapter){

            }else{
                // As with headers, the wrapper replaces the displayed adapter.
                originalAdapter = new WrapAdapter(headerViews, footerViews, originalAdapter);
                super.setAdapter(originalAdapter);
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        //将头部和底部视图信息存入到适配器中
        if(headerViews.isEmpty() && footerViews.isEmpty()){
            super.setAdapter(adapter);
        }else{
            // The wrapper gets the live header and footer lists together with the caller's
            // adapter.
            WrapAdapter mAdapter = new WrapAdapter(headerViews, footerViews, adapter);
            super.setAdapter(mAdapter);
            adapter = mAdapter;
        }
        // When a wrapper was made it is stored here instead of the caller's adapter, so a later
        // add call finds a WrapAdapter and does not wrap it a second time.
        originalAdapter = adapter;
    }
}
