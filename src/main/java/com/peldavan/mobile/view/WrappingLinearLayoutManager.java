/*
 * Linear layout manager that sizes its RecyclerView to fit its items. onMeasure calls measureItem
 * for each position, adds the item extents along the orientation and takes the cross size from the
 * first item. It then replaces either dimension with the parent's size when that spec is EXACTLY.
 * measureItem gets a view from the recycler and measures it with padding, decorations and margins.
 * It writes the width and height into the shared itemSize array and returns the view to the
 * recycler. Vertical scrolling is reported as unavailable.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 包裹内容的LayoutManager
 */
public class WrappingLinearLayoutManager extends LinearLayoutManager {

    /**
     * Output of measureItem, with index 0 as the width and index 1 as the height, both including
     * margins. It is overwritten on each call, so it holds only the latest item.
     */
    private int[] itemSize = new int[2];

    public WrappingLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }


    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int mode = View.MeasureSpec.getMode(widthSpec);

        int mode2 = View.MeasureSpec.getMode(heightSpec);

        int width = View.MeasureSpec.getSize(widthSpec);

        int height = View.MeasureSpec.getSize(heightSpec);

        int finalWidth = 0;

        int finalHeight = 0;

        // Measures all items, so cost grows with item count; meant for short lists. Until the next
        // layout the recycler knows only the count of the last one, so only positions both know are
        // measured.
        for (int i = 0; i < Math.min(state.getItemCount(), getItemCount()); i++) {

            if (getOrientation() == HORIZONTAL) {

                // Horizontal case: the width spec is unbounded, so each item takes its own width.
                // Items 40, 60 and 50 wide give finalWidth 150, and the height comes from the
                // first item only.
                measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), heightSpec, itemSize);
                finalWidth += itemSize[0];
                if (i == 0) {
                    finalHeight = itemSize[1];
                }
            } else {

                measureItem(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), itemSize);
                finalHeight += itemSize[1];
                if (i == 0) {
                    finalWidth = itemSize[0];
                }

            }
        }

        // EXACTLY falls through to the empty cases, so only EXACTLY replaces the summed width.
        // AT_MOST and UNSPECIFIED keep the sum, even when it exceeds the given size.
        switch (mode) {

            case View.MeasureSpec.EXACTLY:
                finalWidth = width;

            case View.MeasureSpec.AT_MOST:

            case View.MeasureSpec.UNSPECIFIED:

        }


        switch (mode2) {

            case View.MeasureSpec.EXACTLY:
                finalHeight = height;

            case View.MeasureSpec.AT_MOST:

            case View.MeasureSpec.UNSPECIFIED:

        }



        setMeasuredDimension(finalWidth, finalHeight);

    }


    private void measureItem(RecyclerView.Recycler recycler, int position, int parentWidthMeasureSpec, int parentHeightMeasureSpec, int[] itemSize) {

        View view = recycler.getViewForPosition(position);

        // GONE items add nothing to the totals.
        if (view.getVisibility() == View.GONE) {

            itemSize[0] = 0;

            itemSize[1] = 0;


        } else {

            // The view is measured here and then again below with the caller's specs, and only the
            // second measure sets the recorded size.
            super.measureChildWithMargins(view, 0, 0);

            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

            // The item's decorations are taken as used space, as measureChildWithMargins does.
            final int widthSpec =

                    ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,

                            getPaddingLeft() + getPaddingRight()

                                    + getLeftDecorationWidth(view) + getRightDecorationWidth(view), lp.width);

            final int heightSpec =

                    ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec,

                            getPaddingTop() + getPaddingBottom()

                                    + getTopDecorationHeight(view) + getBottomDecorationHeight(view), lp.height);

            view.measure(widthSpec, heightSpec);

            // Decorated sizes include the item decoration insets, so adding the margins gives the
            // full space the item takes.
            itemSize[0] = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            itemSize[1] = getDecoratedMeasuredHeight(view) + lp.bottomMargin + lp.topMargin;

            // Returning the view lets the recycler reuse it instead of keeping the measured
            // instance attached.
            recycler.recycleView(view);


        }


    }
}
