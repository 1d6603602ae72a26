/*
 * Checks that WrappingLinearLayoutManager sizes a RecyclerView to its rows under an AT_MOST height
 * limit. Three 50-pixel rows give 150, and after one row is removed the next pass gives 100. The
 * second test swaps in a new adapter while keeping the old holders. It records the list's measured
 * size right after the manager's onMeasure, before layout, and expects the full 480 width and a
 * height of 150.
 */
package com.peldavan.mobile.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.peldavan.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A list sized to its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WrappingLinearLayoutManagerTest {

    @Test
    public void theListTakesTheHeightOfItsRowsAsTheyComeAndGo() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new WrappingLinearLayoutManager(context));
        Rows rows = new Rows(3);
        list.setAdapter(rows);
        layout(list);
        // 3 rows × 50 px = 150, well under the 2000 limit, so the height comes from the rows and
        // not from the spec.
        assertEquals(150, list.getMeasuredHeight());

        // The count is lowered before notifying, so the adapter already reports 2 when the list
        // handles the removal of position 2, the last row.
        rows.count = 2;
        rows.notifyItemRemoved(2);
        layout(list);
        // 2 × 50 = 100: the height shrinks with the rows on the next measure.
        assertEquals(100, list.getMeasuredHeight());
    }

    @Test
    public void rowsTakenBackFromThePoolAreMeasuredAtTheirFullWidth() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        RecyclerView list = new RecyclerView(context);
        Wrapping manager = new Wrapping(context, list);
        list.setLayoutManager(manager);
        list.setAdapter(new Rows(3));
        layout(list);

        // The laid-out rows go to the pool and come back for the new adapter still at their old place.
        list.swapAdapter(new Rows(3), true);
        // This pass measures the rows that came back; the fields keep only its values, because
        // every onMeasure overwrites them.
        layout(list);
        // 480 is the whole AT_MOST width that layout() gives, and MATCH_PARENT rows should fill
        // all of it.
        assertEquals(480, manager.width);
        assertEquals(150, manager.height);
    }

    /**
     * Measures with AT_MOST 480 wide and 2000 tall, so a wrapping manager may return less than
     * either, then lays the list out at exactly the size it measured.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
    }

    /** Keeps the size the manager gives the list, before the list lays out its rows. */
    static class Wrapping extends WrappingLinearLayoutManager {
        /**
         * The list whose measured size is read; it is passed in because onMeasure receives only
         * the specs.
         */
        final RecyclerView list;
        int width;
        int height;

        Wrapping(Context context, RecyclerView list) {
            super(context);
            this.list = list;
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            // Read after super.onMeasure has set the list's measured dimensions and before layout
            // runs, so the values show what the manager chose.
            width = list.getMeasuredWidth();
            height = list.getMeasuredHeight();
        }
    }

    /**
     * Adapter with a changeable count and no data: every row is an empty View 50 pixels tall that
     * fills the width, so the height is always count × 50.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            // An anonymous subclass, because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        /**
         * Nothing to bind: the rows carry no content.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
