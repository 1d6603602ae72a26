/*
 * Leaves the same gap below every item of a RecyclerView, converted once from dp to pixels in the
 * constructor.
 */
package com.peldavan.mobile.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldavan.mobile.util.Utils;

/**
 * 列表项间距：每一项下方留出给定 dp 的空白。
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public ItemSpaceDecoration(Context context, int spaceDp) {
        this.space = Utils.dip2px(context, spaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so the last item gets the gap too.
        outRect.bottom = space;
    }
}
