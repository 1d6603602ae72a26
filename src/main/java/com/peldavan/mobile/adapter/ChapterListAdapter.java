/*
 * Reads the chapter list and the read-mark map given at construction, keeping both as given, plus
 * a download map replaced through setDownloadBeans. All three are consulted on every getChildView.
 * Opening or closing a group and tapping a download label are passed to the Callback; this adapter
 * never calls onProblemLoaded. The selected chapter and sequence are fields read while drawing, so
 * setSelection shows after a refresh. Ids are positions and are not stable.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.SubChapterBean;
import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.DownloadBean;
import com.peldavan.mobile.bean.newtable.TableChapter;
import com.peldavan.mobile.util.DownloadStatus;
import com.peldavan.net.bean.GetProblemBean;

import java.util.HashMap;
import java.util.List;

/**
 * The older course page's chapters (groups) and their sequences (children). A sequence row shows
 * its name (marked while it plays), whether the user has read it (the read marks, keyed by
 * sequence id) and, for a sequence with videos, the state of its download, read from the download
 * beans keyed by sequence id; a tap on that state asks the page to start or pause the download.
 * It shows the page's own list, so the page changes the list and calls notifyDataSetChanged.
 */
public class ChapterListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<TableChapter> chapters;
    /**
     * Only whether a key is present matters. A sequence id mapped to any non-null Boolean, true or
     * false, shows the read label.
     */
    private final HashMap<String, Boolean> readChapterMap;
    /**
     * Starts empty, so every sequence with videos reads UNSTART before beans arrive. A null map
     * set later is handled in getChildView.
     */
    private HashMap<String, DownloadBean> downloadBeans = new HashMap<String, DownloadBean>();
    /**
     * A value of -1 matches no position, so nothing is marked until setSelection is called.
     */
    private int selectedChapter = -1;
    private int selectedSequence = -1;
    private Callback callback;

    public ChapterListAdapter(Context context, List<TableChapter> chapters, HashMap<String, Boolean> readChapterMap) {
        this.context = context;
        this.chapters = chapters;
        this.readChapterMap = readChapterMap;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setDownloadBeans(HashMap<String, DownloadBean> downloadBeans) {
        this.downloadBeans = downloadBeans;
    }

    /** Marks the sequence that plays. */
    public void setSelection(int chapterPosition, int sequencePosition) {
        selectedChapter = chapterPosition;
        selectedSequence = sequencePosition;
    }

    @Override
    public int getGroupCount() {
        // Unlike the two maps, the chapter list has no null check, so it must not be null.
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<SubChapterBean> sequences = chapters.get(groupPosition).getSequenceList();
        return sequences == null ? 0 : sequences.size();
    }

    @Override
    public TableChapter getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public SubChapterBean getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).getSequenceList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter_list_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_chapter_list_group_name)).setText(getGroup(groupPosition).getStrChapterName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter_list_child, parent, false);
        }
        SubChapterBean sequence = getChild(groupPosition, childPosition);
        TextView name = (TextView) convertView.findViewById(R.id.text_chapter_list_child_name);
        TextView read = (TextView) convertView.findViewById(R.id.text_chapter_list_child_read);
        TextView download = (TextView) convertView.findViewById(R.id.text_chapter_list_child_download);
        name.setText(sequence.getName());
        // Both indices must match. For example, setSelection(0, 2) marks only the third sequence
        // of the first chapter.
        name.setSelected(groupPosition == selectedChapter && childPosition == selectedSequence);
        read.setVisibility(readChapterMap != null && readChapterMap.get(sequence.getSubChapterID()) != null
                ? View.VISIBLE : View.GONE);
        // Only sequences with at least one video show the download label; for the rest it is
        // hidden. A view that is GONE takes no taps, so a listener left over from a recycled row
        // does not fire.
        if (sequence.getVideoQuatity() > 0) {
            final DownloadBean bean = downloadBeans == null ? null : downloadBeans.get(sequence.getSubChapterID());
            final DownloadStatus status = bean == null ? DownloadStatus.UNSTART : bean.getDownloadStatus();
            download.setVisibility(View.VISIBLE);
            download.setText(status.getDownloadStatusString());
            // bean and status are captured when the row is drawn, so a tap reports the state shown
            // even if the map has changed since. For a sequence with no bean, bean is null and
            // status is UNSTART.
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onDownloadClick(bean, status, groupPosition, childPosition);
                    }
                }
            });
        } else {
            download.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // The page hears of the group after the base handling runs. The callback is skipped while
        // none is set, and the same holds for collapse.
        super.onGroupExpanded(groupPosition);
        if (callback != null) {
            callback.onChapterSelected(groupPosition);
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        if (callback != null) {
            callback.onChapterCollapsed(groupPosition);
        }
    }

    /**
     * What the page hears from the list: a chapter opened or closed, a sequence's download state
     * tapped, and a chapter's problems (for a page that loads them).
     */
    public interface Callback {
        void onChapterCollapsed(int chapterIndex);

        void onDownloadClick(DownloadBean downloadBean, DownloadStatus status, int chapterPosition, int sequencePosition);

        void onChapterSelected(int chapterIndex);

        void onProblemLoaded(int chapterIndex, GetProblemBean problemBean);
    }
}
