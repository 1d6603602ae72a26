/*
 * Checks that WrapRecyclerView, given a header and a footer before setAdapter, lays them out
 * around the adapter's rows. With two text rows the list has four children: the header first, the
 * first row second and the footer last. Exact 480×2000 specs leave room for every child, so all
 * four are laid out together and child indexes follow adapter order.
 */
package com.peldavan.mobile.view.recyclerview.wrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list given a header and a footer before its adapter shows them above and below its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WrapRecyclerViewTest {

    @Test
    public void headerAndFooterFrameTheRows() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        WrapRecyclerView list = new WrapRecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        View header = new View(context);
        View footer = new View(context);
        // Header and footer are both added before setAdapter, which is the order this test covers.
        list.addHeaderView(header);
        list.addFooterView(footer);
        TextAdapter rows = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b")));
        list.setAdapter(rows);
        layout(list);

        // 1 header + 2 rows + 1 footer = 4 children.
        assertEquals(4, list.getChildCount());
        assertSame(header, list.getChildAt(0));
        // Index 1 holds the first row, so the rows start right after the header.
        assertEquals("a", ((TextView) list.getChildAt(1)).getText().toString());
        assertSame(footer, list.getChildAt(3));
    }

    /**
     * EXACTLY specs: the list is 480×2000 whatever its content, tall enough that no child is left
     * unlaid.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    /**
     * Shows each string in a bare TextView; the list it is given is kept by reference.
     */
    static class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items;

        TextAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous subclass, because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
