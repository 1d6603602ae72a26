/*
 * Builds the list from CategoryBean.getCategoryVertical and starts CategoryClassicActivity for a
 * tapped row. onCreate runs the steps in a fixed order: initView finds the list and sets the
 * inherited title, initData fills the list, initListener attaches the click handler, and
 * initActionBar comes last. initData needs listView from initView, and the click handler reads the
 * categories list that initData stores.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.CategoryBean;

import java.util.List;

/**
 * The vertical categories (CategoryBean.getCategoryVertical), one row each with its picture behind
 * its title; a row opens that category's page, CategoryClassicActivity, with its id, title and
 * introduction.
 */
public class CategoryVerticalListActivity extends BaseActivity {

    private ListView listView;
    private List<CategoryBean> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_vertical_list);
        initView();
        initData();
        initListener();
        initActionBar();
    }

    @Override
    public void initView() {
        title = getString(R.string.text_category_vertical_list);
        listView = (ListView) findViewById(R.id.listv_category_vertical);
    }

    @Override
    public void initData() {
        categories = CategoryBean.getCategoryVertical(this);
        // ArrayAdapter's default view for item_category_vertical is cast to TextView, so that
        // layout's root must be a TextView. Its text is then replaced by the category title
        // instead of the bean's toString, and its background by the category's picture resource.
        listView.setAdapter(new ArrayAdapter<CategoryBean>(this, R.layout.item_category_vertical, categories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getTitle());
                view.setBackgroundResource(getItem(position).getBackground());
                return view;
            }
        });
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was given, so the tapped row and this
                // bean always match. The extra keys mix two styles ("category_id" and
                // "categoryIntro"), and the receiving page must read exactly these names.
                CategoryBean category = categories.get(position);
                Intent intent = new Intent(CategoryVerticalListActivity.this, CategoryClassicActivity.class);
                intent.putExtra("category_id", category.getCategoryID());
                intent.putExtra("category_title", category.getTitle());
                intent.putExtra("categoryIntro", category.getIntro());
                startActivity(intent);
            }
        });
    }
}
