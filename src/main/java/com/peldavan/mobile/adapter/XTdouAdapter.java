/*
 * Shows a list of XTdouDetailBean records, kept in BaseListAdapter's dataList, followed by a
 * loading footer. Each row shows a signed count, a time and a title. Before data is passed on
 * through setListData or addListData, markChapterTitles gives each record its year-month string
 * and a flag for whether it starts a new group; on append it continues from the last stored
 * record. When binding, a group's first row shows that string as a heading, and each item view
 * gets one of the three sticky tags plus the string as its content description.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseListAdapter;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.bean.XTdouDetailBean;

import java.util.List;

public class XTdouAdapter extends BaseListAdapter<XTdouDetailBean,XTdouAdapter.DouViewHolder> {

    /**
     * Tag values for item views: the very first row, a row that starts a group, and a row inside a
     * group.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    /**
     * Item rows use TYPE_ITEMVIEW; the footer uses TYPE_LOADDING.
     */
    public static final int TYPE_ITEMVIEW = 4;
    public static final int TYPE_LOADDING = 5;

    /**
     * Starts high so the footer stays visible until the real total is set.
     */
    private int totalCount = 1000;
    private Context context;

    public XTdouAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The + 1 is the footer; with no dataList there is only the footer row.
        return this.dataList == null ? 1 : this.dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return dataList != null && position < dataList.size() ? TYPE_ITEMVIEW
                : TYPE_LOADDING;
    }

    @Override
    public void addListData(List<XTdouDetailBean> listData) {
        // Has to run before super.addListData, because it reads the last record already in
        // dataList, and that list must be non-empty at this point.
        markChapterTitles(listData, false);
        super.addListData(listData);

        if (getItemCount() - 1 >= 0) {
            // Re-binds the footer row at the end so its visibility is checked again against
            // totalCount.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public void setListData(List<XTdouDetailBean> listData) {
        // isFirst starts from an empty title, so the first record always starts a group.
        markChapterTitles(listData, true);
        super.setListData(listData);

        if (getItemCount() - 1 >= 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }


    /**
     * If the records' months are A, A, B, the flags are true, false, true. When appending after a
     * stored record of month B, new records of months B and C get false and true.
     */
    private void markChapterTitles(List<XTdouDetailBean> listData,
                                   boolean isFirst) {
        String chapterTitle = "";
        if (!isFirst) {// 不是第一次获取则取原来的最后一条数据的chaptertitle来判断
            chapterTitle = dataList.get(dataList.size() - 1).getChapterTitle();
        }
        for (XTdouDetailBean data : listData) {
            if (TextUtils.isEmpty(chapterTitle)) {
                data.setChapterTitle(true);
            } else if (!TextUtils.isEmpty(chapterTitle)
                    && !chapterTitle.equals(Utils.formatDateYYYYMM(data.getTime()))) {
                data.setChapterTitle(true);
            } else {
                data.setChapterTitle(false);
            }

            // This record's year-month becomes the value compared against the next record, and it
            // is also stored on this record through the String overload of setChapterTitle.
            chapterTitle = Utils.formatDateYYYYMM(data.getTime());
            data.setChapterTitle(chapterTitle);
        }
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public void onBindViewHolder(DouViewHolder  holder, int position) {

        if (getItemViewType(position) == TYPE_LOADDING){
            // The footer is at position dataList.size(), so it hides once that reaches totalCount.
            if(position >= totalCount){
                holder.tvLoading.setVisibility(View.GONE);
            }else{
                holder.tvLoading.setVisibility(View.VISIBLE);
            }
        }
        else{
            XTdouDetailBean doubean = dataList.get(position);
            // A null record binds nothing and leaves the holder as it was.
            if (null == doubean) {
                return;
            }
            int count = doubean.getCount();
            // A count of zero is shown like a negative count, so a recycled row never keeps the
            // previous record's values.
            if (count > 0) {
                // For example, a count of 5 shows "+5" in the highlight colour, and −3 shows "-3"
                // in grey.
                holder.tvCount.setText(String.format("+%s", "" + count));
                holder.tvCount.setTextColor(context.getResources().getColor(R.color.text_selfpace_search));
            }
            else {
                holder.tvCount.setText(String.format("%s", "" + count));
                holder.tvCount.setTextColor(context.getResources().getColor(R.color.text_gray_1));
            }
            holder.tvTime.setText(doubean.getTime());
            holder.tvTitle.setText(doubean.getTitle());

            // The top row always shows its heading and gets FIRST_STICKY_VIEW, whatever its flag
            // says.
            if (position == 0) {
                holder.tvChapterTitle.setVisibility(View.VISIBLE);
                holder.tvChapterTitle.setText(dataList.get(position)
                        .getChapterTitle());
                holder.itemView.setTag(FIRST_STICKY_VIEW);
            } else if (doubean.isChapterTitle()) {
                holder.tvChapterTitle.setVisibility(View.VISIBLE);
                holder.tvChapterTitle.setText(dataList.get(position)
                        .getChapterTitle());
                holder.itemView.setTag(HAS_STICKY_VIEW);
            } else {
                // GONE hides a heading a recycled holder may still show, and the layout closes up
                // the space.
                holder.tvChapterTitle.setVisibility(View.GONE);
                holder.itemView.setTag(NONE_STICKY_VIEW);
            }
            // Every item row carries its group's year-month string, not only the rows that show a
            // heading.
            holder.itemView.setContentDescription(dataList.get(position)
                    .getChapterTitle());
        }
    }

    @Override
    public DouViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than TYPE_ITEMVIEW gets the loading layout.
        View view = null;
        if (viewType == TYPE_ITEMVIEW){
            view = LayoutInflater.from(context).inflate(R.layout.item_xtdou_detail, parent, false);
        }
        else {
            view = LayoutInflater.from(context).inflate(R.layout.item_mycourse_loading, parent, false);
        }
        return new DouViewHolder(view,viewType);
    }

    /**
     * Only the fields for the holder's view type are looked up; a footer holder has only
     * tvLoading.
     */
    class DouViewHolder extends BaseListAdapter.BaseViewHolder {

        private TextView tvChapterTitle;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvCount;
        private TextView tvLoading;

        public DouViewHolder(View itemView,int viewType) {
            super(itemView);
            if (viewType == TYPE_ITEMVIEW){
                tvChapterTitle = (TextView) itemView.findViewById(R.id.tvDouChapterTitle);
                tvTitle = (TextView) itemView.findViewById(R.id.tvDouTitle);
                tvTime = (TextView) itemView.findViewById(R.id.tvDouTime);
                tvCount = (TextView) itemView.findViewById(R.id.tvDouCount);
            }
            else {
                tvLoading = (TextView) itemView.findViewById(R.id.loading);
            }
        }
    }

}
