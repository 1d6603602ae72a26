/*
 * Fills the knowledge grid from a list swapped in by setData, binding title and cover into
 * recycled cells. Taps go to a listener type defined by NCourseIntroduceActivity, which receives
 * the position and bean. Neither setter redraws, so the caller refreshes the grid after setting
 * data.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.gui.NCourseIntroduceActivity;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.net.bean.FragmentHotDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A self-paced course's knowledge fragments in the grid of the course introduction: cover and
 * title; a tap hands the fragment to the item listener.
 */
public class KnowledgeAdapter extends BaseAdapter {

    private final Context context;
    private List<FragmentHotDataBean> fragments = new ArrayList<FragmentHotDataBean>();
    /**
     * Stays null until set, and taps made before then do nothing.
     */
    private NCourseIntroduceActivity.ItemClickListener itemClickListener;

    public KnowledgeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FragmentHotDataBean> fragments) {
        // A null list becomes an empty one; the grid updates only after the caller notifies.
        this.fragments = fragments == null ? new ArrayList<FragmentHotDataBean>() : fragments;
    }

    public void setOnItemClickListener(NCourseIntroduceActivity.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public FragmentHotDataBean getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_intro_knowledge, parent, false);
        }
        // Read through getItem, so the position must be within the list.
        final FragmentHotDataBean fragment = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_knowledge_title)).setText(fragment.getStrTitle());
        // Uses the general display options, not the course image options the home adapters use.
        ImageLoader.getInstance().displayImage(fragment.getStrCoverImageUrl(),
                (ImageView) convertView.findViewById(R.id.iv_knowledge_cover),
                ImageOptionsProvider.getInstance().getDisplayOptions());
        // Each bind replaces the cell's click listener, so a recycled cell reports its current
        // position and fragment.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, fragment);
                }
            }
        });
        return convertView;
    }
}
