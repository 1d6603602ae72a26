/*
 * Shows a chapter list, kept as given, as groups, and each chapter's sequence list as children,
 * reusing views through convertView. setDownloadBeans swaps in a map from sequence id to
 * DownloadBean. That map is read every time a child row is drawn, so the status text follows it
 * once the list refreshes. ChapterActionListener is declared here, but no method of this adapter
 * calls it.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chapters (groups) and their sequences (children) on the screen that chooses what to
 * download (SelectDownloadChapterActivity). A sequence row shows its name and the state of its
 * download, read from the download beans keyed by sequence id.
 */
public class ChapterExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<TableChapter> chapterList;
    /**
     * Starts empty, so every row reads as not started before any beans arrive. setDownloadBeans
     * may later set null, which getChildView also handles.
     */
    private Map<String, DownloadBean> downloadBeans = new HashMap<String, DownloadBean>();

    public ChapterExpandableAdapter(Context context, List<TableChapter> chapterList) {
        this.context = context;
        this.chapterList = chapterList;
    }

    public void setDownloadBeans(Map<String, DownloadBean> downloadBeans) {
        this.downloadBeans = downloadBeans;
    }

    @Override
    public int getGroupCount() {
        // A null chapter list gives no groups, so the lookups by group position are never reached.
        return chapterList == null ? 0 : chapterList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<SubChapterBean> sequences = chapterList.get(groupPosition).getSequenceList();
        // A chapter whose sequence list is null shows no children.
        return sequences == null ? 0 : sequences.size();
    }

    @Override
    public TableChapter getGroup(int groupPosition) {
        return chapterList.get(groupPosition);
    }

    @Override
    public SubChapterBean getChild(int groupPosition, int childPosition) {
        return chapterList.get(groupPosition).getSequenceList().get(childPosition);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_download_chapter, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_select_chapter_name)).setText(getGroup(groupPosition).getStrChapterName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_download_sequence, parent, false);
        }
        SubChapterBean sequence = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_select_sequence_name)).setText(sequence.getName());
        // A sequence with no bean, or a null map, falls back to UNSTART. With an empty map, for
        // example, every row shows the not-started text.
        DownloadBean bean = downloadBeans == null ? null : downloadBeans.get(sequence.getSubChapterID());
        // getDownloadStatusString supplies the row's text, so the wording for each state comes
        // from DownloadStatus.
        DownloadStatus status = bean == null ? DownloadStatus.UNSTART : bean.getDownloadStatus();
        ((TextView) convertView.findViewById(R.id.tv_select_sequence_status)).setText(status.getDownloadStatusString());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Told of a chapter taken out of the list and of a sequence whose download changed state.
     */
    public interface ChapterActionListener {
        void onChapterRemoved(int position);

        void onDownloadStatusChanged(DownloadBean bean, DownloadStatus status, int position, int sequencePosition);
    }
}
