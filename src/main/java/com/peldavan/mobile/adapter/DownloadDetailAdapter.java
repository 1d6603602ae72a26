/*
 * Shows downloaded course content as chapter header rows mixed with sequence rows, each backed by
 * a DownloadBean in a CopyOnWriteArrayList. In edit mode a sequence row shows a checkbox that
 * writes the choice back into the bean and reports it through CheckListener. In normal mode it
 * shows an unwatched dot plus either the total video length of a completed download or a progress
 * wheel. Tapping the wheel starts or pauses the download on the bean and reports this through
 * ActionListener, and tapping a completed row opens LocalVideoActivity. The wifi-only preference
 * is read once when the adapter is built and is used for every start check.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.DownloadBean;
import com.peldavan.mobile.bean.table.TableDownloadBean;
import com.peldavan.mobile.gui.LocalVideoActivity;
import com.peldavan.mobile.util.DownloadStatus;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.view.ProgressWheel;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import xtcore.utils.PreferenceUtils;
import xtcore.utils.TimeFormatUtils;

public class DownloadDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Changing the mode does not rebind rows. It takes effect on the next bind, so the caller must
     * refresh the list.
     */
    private boolean editMode = false;

    /**
     * Read once in the constructor from the "wifi" preference, with a default of true. This
     * adapter does not see later changes to the preference.
     */
    private boolean wifiOnly = true;

    private HashMap<String, Boolean> checkedMap;

    private ActionListener actionListener;

    private CheckListener checkListener;

    /**
     * Reads and iteration on this list never throw ConcurrentModificationException while another
     * call changes it.
     */
    private CopyOnWriteArrayList<DownloadBean> downloadList = new CopyOnWriteArrayList<>();

    public DownloadDetailAdapter(Context context, CheckListener checkListener) {
        wifiOnly = PreferenceUtils.getPrefBoolean(context, "wifi", true);
        checkedMap = new HashMap<>();
        this.checkListener = checkListener;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * A null list is ignored. The old size is kept before clearing so the removal notice covers
     * every previous row. For example, 5 old rows and 3 new ones give a removal of positions 0 to
     * 4 and then an insertion of positions 0 to 2. The new items are copied in, so later changes
     * to the passed list are not reflected here.
     */
    public synchronized void setDownloadList(CopyOnWriteArrayList<DownloadBean> datas) {
        if (datas != null) {
            int start = downloadList.size();
            downloadList.clear();
            notifyItemRangeRemoved(0,start);
            downloadList.addAll(datas);
            notifyItemRangeInserted(0,datas.size());
        }
    }

    /**
     * New rows go after the existing ones: with 4 rows and 3 appended, the insertion starts at 4
     * and covers 3 rows. The parameter shadows the field, hence this.downloadList. A null argument
     * throws in addAll.
     */
    public void appendDownloads(CopyOnWriteArrayList<DownloadBean> downloadList) {
        if (this.downloadList == null) {
            this.downloadList = new CopyOnWriteArrayList<>();
        }
        int st = this.downloadList.size();
        this.downloadList.addAll(downloadList);
        notifyItemRangeInserted(st, downloadList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions return 0, which is the ordinal of TYPE_CHAPTER.
        if (downloadList.size() == 0 || position >= downloadList.size()) {
            return 0;
        }
        if (downloadList.get(position).isChapterTitle()){
            return ITEM_TYPE.TYPE_CHAPTER.ordinal();
        }else{
            return ITEM_TYPE.TYPE_SEQ.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        return downloadList == null ? 0 : downloadList.size();
    }

    /**
     * Returns null for any type other than the two ITEM_TYPE ordinals, which are the only values
     * getItemViewType produces.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder sh = null;
        if (viewType == ITEM_TYPE.TYPE_CHAPTER.ordinal()) {
            View itemView = inflater.inflate(R.layout.item_download_detail_chapter, parent, false);
            sh = new ChapterViewHolder(itemView);
        } else if (viewType == ITEM_TYPE.TYPE_SEQ.ordinal()) {
            View itemView = inflater.inflate(R.layout.item_download_detail, parent, false);
            sh = new SeqViewHolder(itemView);
        }
        return sh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position < downloadList.size()) {
            if (holder instanceof SeqViewHolder) {
                // A sequence row shows its bottom line instead of the top divider when the next
                // row is a chapter or when it is the last row. With [chapter, seq, seq, chapter,
                // seq], position 1 shows the top divider, while positions 2 and 4 show the bottom
                // line.
                if (position < downloadList.size() - 1
                        && ITEM_TYPE.TYPE_CHAPTER.ordinal() == getItemViewType(position + 1)) {
                    setDividerVisibility((SeqViewHolder) holder, true);
                } else if (position == downloadList.size() - 1) {
                    setDividerVisibility((SeqViewHolder) holder, true);
                } else {
                    setDividerVisibility((SeqViewHolder) holder, false);
                }

                // Any exception during binding is printed and swallowed, so one bad bean leaves a
                // partly bound row instead of crashing the list.
                try {
                    bindSequence((SeqViewHolder) holder, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any holder that is not a SeqViewHolder is treated as a chapter row.
                final DownloadBean bean = downloadList.get(position);
                ((ChapterViewHolder) holder).titleView.setText(bean.getChapterTitle());
                ((ChapterViewHolder) holder).separator.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The top divider and the bottom line are always shown one at a time.
     */
    private void setDividerVisibility(final SeqViewHolder holder, boolean visible) {
        if (visible) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.topDivider.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.VISIBLE);
        }
    }

    private void bindSequence(final SeqViewHolder holder, final int position) {
        if (position < downloadList.size()) {
            final DownloadBean bean = downloadList.get(position);
            // Several table rows may belong to one bean: their video lengths are summed and the
            // first one supplies the title. A null list returns before any child view is bound, so
            // a recycled holder keeps its previous content. An empty list reaches get(0) below and
            // throws, which onBindViewHolder catches.
            final List<TableDownloadBean> sameDownloads = bean.getTableDownloadList();
            if (sameDownloads == null){
                return;
            }
            long videoLengthLong = 0l;
            if (sameDownloads != null && sameDownloads.size() > 0){
                for (int i = 0; i < sameDownloads.size(); i++) {
                    videoLengthLong += sameDownloads.get(i).videoLength;
                }
            }
            // Removing the listener first stops setChecked from firing a listener left by an
            // earlier bind of this recycled holder, which would write into the wrong bean.
            holder.checkBox.setOnCheckedChangeListener(null);
            if (editMode) {
                holder.pointView.setVisibility(View.GONE);
                holder.progressWheel.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.lengthView.setVisibility(View.GONE);
                holder.checkBox.setChecked(bean.isSelect());
                // Tapping the row toggles the checkbox, which then fires the listener attached
                // below.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.checkBox.setChecked(!holder.checkBox.isChecked());
                    }
                });
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        bean.setSelectStatus(isChecked);
                        if (checkListener != null){
                            checkListener.onItemChecked(isChecked,position);
                        }
                    }
                });
            } else {
                // The dot is hidden once the bean reports the item as watched.
                if (bean.isWatch()) {
                    holder.pointView.setVisibility(View.GONE);
                } else {
                    holder.pointView.setVisibility(View.VISIBLE);
                }
                holder.checkBox.setVisibility(View.GONE);
                if (bean.getDownloadStatus() == DownloadStatus.COMPLETE) {
                    holder.progressWheel.setVisibility(View.GONE);
                    holder.lengthView.setVisibility(View.VISIBLE);
                    // The summed length is scaled by 1000 before formatting, so 90 becomes 90000.
                    // A zero sum shows an empty string.
                    long videoLength = videoLengthLong * 1000;
                    String time = videoLength != 0l ? TimeFormatUtils.formatDuration(videoLength) : "";
                    holder.lengthView.setText(time);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!bean.isChapterTitle()) {
                                Intent intent = new Intent(context, LocalVideoActivity.class);
                                Bundle bundle = new Bundle();
                                // Passes the item's chapter and sequence numbers and ids, the
                                // course id and a fixed download value of 900, under the keys
                                // written here.
                                bundle.putInt("chatper_position", bean.getItem().chapterNum);
                                bundle.putInt("subchapter_position", bean.getItem().sequenceNum);
                                bundle.putString("chapter_id", bean.getItem().chapterId);
                                bundle.putString("sequence_id", bean.getItem().sequenceId);
                                bundle.putString("course_id", bean.getItem().courseId);
                                bundle.putInt("download", 900);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    });
                } else {
                    holder.lengthView.setVisibility(View.GONE);
                    holder.progressWheel.setVisibility(View.VISIBLE);
                    holder.progressWheel.setProgressStatus(bean.getDownloadStatus().getDownloadStatus());
                    // Converts the percentage to wheel degrees with integer math: 50 gives 180 and
                    // 33 gives 118.
                    holder.progressWheel.setProgress(bean.getDownloadPercent() * 360 / 100);
                    holder.progressWheel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only statuses other than COMPLETE reach this branch. Starting from
                            // UNSTART or PAUSE needs all three Utils checks to pass, evaluated in
                            // short-circuit order. When any check fails, nothing starts and no
                            // listener is called. INQUEUQ and DOWNLAODING both pause, and other
                            // statuses do nothing.
                            switch (bean.getDownloadStatus()) {
                                case UNSTART:
                                    if (Utils.checkAvailableSize(context) && !Utils.checkNoNetworkTips(context) && Utils.checkOnlyWifi(context, wifiOnly)) {
                                        bean.addDownload();
                                        if (actionListener != null) {
                                            actionListener.onStart();
                                        }
                                    }
                                    break;
                                case INQUEUQ:
                                case DOWNLAODING:
                                    bean.pauseDownload();
                                    if (actionListener != null) {
                                        actionListener.onPause();
                                    }
                                    break;
                                case PAUSE:
                                    if (!Utils.checkNoNetworkTips(context) && Utils.checkAvailableSize(context) && Utils.checkOnlyWifi(context, wifiOnly)) {
                                        bean.addDownload();
                                        if (actionListener != null) {
                                            actionListener.onStart();
                                        }
                                    }
                                    break;
                            }
                        }
                    });
                    // An empty listener replaces the video-opening listener that a recycled holder
                    // may still carry from a completed item.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }
            // Clears any click listener on the checkbox; edit mode relies on the change listener
            // instead.
            holder.checkBox.setOnClickListener(null);
            if (sameDownloads != null) {
                // The title comes from the sequenceName of the first table entry.
                holder.titleView.setText(sameDownloads.get(0).sequenceName);
            }
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * onStart follows a successful addDownload and onPause follows pauseDownload, both triggered
     * from a progress wheel tap.
     */
    public interface ActionListener {
        void onPause();

        void onStart();
    }

    /**
     * The ordinals serve as view type ids, so reordering the constants changes them. The 0 of
     * TYPE_CHAPTER is also what getItemViewType returns for an out-of-range position.
     */
    public enum ITEM_TYPE{TYPE_CHAPTER, TYPE_SEQ}

    static class ChapterViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        View separator;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_downloaded_chapter_title);
            separator = itemView.findViewById(R.id.item_downloaded_chapter_seperator);
        }
    }

    static class SeqViewHolder extends RecyclerView.ViewHolder {
        private ImageView pointView;
        private ProgressWheel progressWheel;
        private TextView titleView;
        private TextView lengthView;
        private CheckBox checkBox;
        private View topDivider;
        private View bottomLine;

        public SeqViewHolder(View itemView) {
            super(itemView);
            pointView = (ImageView) itemView.findViewById(R.id.itemDownloadPoint);
            progressWheel = (ProgressWheel) itemView.findViewById(R.id.itemDownloadPWStatus);
            titleView = (TextView) itemView.findViewById(R.id.itemDownloadTitle);
            lengthView = (TextView) itemView.findViewById(R.id.tvVideoLength);
            checkBox = (CheckBox) itemView.findViewById(R.id.itemDownloadChxSelect);
            topDivider = itemView.findViewById(R.id.viewItemDivideLine);
            bottomLine = itemView.findViewById(R.id.lastSeqButtomLine);
        }
    }

    /**
     * Called from a sequence row's checkbox change after the bean's selection is updated, and only
     * for rows bound while edit mode was on.
     */
    public interface CheckListener {
        /**
         *
         * @param isChecked item的选中状态
         * @param position item在列表里的位置
         */
        void onItemChecked(boolean isChecked, int position);
    }

}
