/*
 * Popup list of strings backed by an `AbstractSpinerAdapter` that shows each string as it is.
 * `refreshData` fills it, and a tap dismisses the popup, moves the selection to the tapped row and
 * then tells the listener its position.
 */
package com.peldavan.mobile.spiner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.peldavan.mobile.R;

import java.util.List;

/**
 * 下拉选择弹窗：列出文字选项，点一项后关闭并报告它的位置。
 * The caller sets the width and where it drops down.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private AbstractSpinerAdapter<String> adapter;
    private AbstractSpinerAdapter.ItemSelectListener itemListener;

    public SpinerPopWindow(Context context) {
        super(context);
        View content = LayoutInflater.from(context).inflate(R.layout.popup_spiner, null);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and touchable outside, with a background drawable set, lets a touch
        // outside the popup or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent color, so only the layout's own look shows.
        setBackgroundDrawable(new ColorDrawable(0));
        ListView listView = (ListView) content.findViewById(R.id.popup_spiner_list);
        adapter = new AbstractSpinerAdapter<String>(context) {
            @Override
            protected String getItemText(String item) {
                return item;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void refreshData(List<String> items, int selectedIndex) {
        adapter.refreshData(items, selectedIndex);
    }

    public void setItemListener(AbstractSpinerAdapter.ItemSelectListener listener) {
        this.itemListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup closes first, then the tapped row becomes the selected one for the next time
        // the list opens; the item list itself stays the same.
        dismiss();
        adapter.refreshData(adapter.items, position);
        // The listener is optional; without one, a tap only closes the popup and marks the row.
        if (itemListener != null) {
            itemListener.onItemSelected(position);
        }
    }
}
