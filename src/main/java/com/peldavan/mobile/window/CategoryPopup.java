/*
 * Shows a full-width, focusable popup under an anchor, with a ListView of the given category
 * names, and reports to one optional listener. An item click dismisses the popup, which also
 * reports onDismiss. It then calls onSelect with the position and the name at that index, taken
 * from the same array the adapter shows.
 */
package com.peldavan.mobile.window;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.peldavan.mobile.R;

/**
 * 分类选择弹窗：在标题栏下方列出分类名。
 * A choice closes the popup and reports its position and name; every way of closing it reports
 * onDismiss.
 */
public class CategoryPopup implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    private View anchor;
    private String[] categories;
    private PopupWindow popupWindow;
    private OnCategorySelectListener listener;

    public CategoryPopup(Activity activity, View anchor, String[] categories) {
        this.anchor = anchor;
        this.categories = categories;
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_category, null);
        ListView listView = (ListView) content.findViewById(R.id.popup_category_list);
        // List positions match indexes into categories, which onItemClick relies on when it looks
        // up the name.
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_popup_category, categories));
        listView.setOnItemClickListener(this);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background lets outside touches and the back key close the popup; colour 0
        // keeps it transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Registered on the window, so outside taps and back presses reach onDismiss too, not only
        // item choices.
        popupWindow.setOnDismissListener(this);
    }

    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupWindow.dismiss();
        if (listener != null) {
            listener.onSelect(position, categories[position]);
        }
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public interface OnCategorySelectListener {
        void onDismiss();

        void onSelect(int position, String categoryString);
    }
}
