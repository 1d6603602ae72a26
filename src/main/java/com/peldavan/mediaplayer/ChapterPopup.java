package com.peldavan.mediaplayer;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.SubChapterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen player's chapter list: a panel at the right edge with the chapter's title and
 * its parts, the playing one marked.
 */
public class ChapterPopup {

    private final View anchor;
    private final PopupWindow popupWindow;
    public final TextView titleView;
    public final ListView listView;
    public final ChapterAdapter adapter;

    public ChapterPopup(Activity activity, View anchor) {
        this.anchor = anchor;
        View content = LayoutInflater.from(activity).inflate(R.layout.videoplayer_chapter_popup, null);
        titleView = (TextView) content.findViewById(R.id.videoplayer_chapter_title);
        listView = (ListView) content.findViewById(R.id.videoplayer_chapter_list);
        adapter = new ChapterAdapter(activity);
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(content, PlayerUtils.dip2px(activity, 240),
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public void show() {
        popupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, 0, 0);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public static class ChapterAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private List<SubChapterBean> list = new ArrayList<SubChapterBean>();
        private int position = -1;

        ChapterAdapter(Activity activity) {
            inflater = LayoutInflater.from(activity);
        }

        /** The parts of the chapter and the one that plays. */
        public void setList(List<SubChapterBean> list, int position) {
            this.list = list == null ? new ArrayList<SubChapterBean>() : list;
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : inflater.inflate(R.layout.videoplayer_chapter_item, parent, false);
            TextView name = (TextView) view.findViewById(R.id.videoplayer_chapter_name);
            name.setText(list.get(i).getName());
            name.setSelected(i == position);
            return view;
        }
    }
}
