/*
 * Shows the finished downloads handed in by setData as course groups in a DownloadGroupAdapter and
 * manages a selection mode for deleting them. The host activity is taken as OnDeleteLayoutListener
 * and as the adapter's check listener only if it implements them. A long press turns edit mode on
 * and asks the host for its delete bar; once a later setData leaves no rows, edit mode turns off
 * and the host is told to hide the bar. setData may come before or after the view exists, since
 * showData waits for the adapter.
 */
package com.peldavan.mobile.gui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.DownloadGroupAdapter;
import com.peldavan.mobile.bean.DownloadBean;

import java.util.LinkedList;
import java.util.List;

/**
 * DownloadActivity's "downloaded" tab: the finished downloads grouped by course. A long press
 * starts selecting rows for deleting and asks the host to show its delete bar.
 */
public class DownloadedFragment extends Fragment {

    /**
     * Implemented by the host: showDeleteLayout(true) when selecting starts,
     * updateDeleteLayout(false) when the list empties while selecting.
     */
    public interface OnDeleteLayoutListener {
        void showDeleteLayout(boolean show);

        void updateDeleteLayout(boolean show);
    }

    private OnDeleteLayoutListener listener;
    private DownloadGroupAdapter adapter;
    private View emptyView;
    /**
     * groups and courseNames go to the adapter together; both stay null until setData is called.
     */
    private List<LinkedList<DownloadBean>> groups;
    private List<String> courseNames;
    private boolean editMode = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDeleteLayoutListener) {
            listener = (OnDeleteLayoutListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.download_list);
        emptyView = view.findViewById(R.id.download_list_empty);
        // A host that is not a check listener leaves the adapter with a null check listener.
        adapter = new DownloadGroupAdapter(getActivity(),
                getActivity() instanceof DownloadGroupAdapter.OnItemCheckListener
                        ? (DownloadGroupAdapter.OnItemCheckListener) getActivity() : null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                adapter.onItemClick(position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // Only the first long press on a non-empty list enters edit mode; returning true
                // in every case consumes the press.
                if (!editMode && adapter.getCount() > 0) {
                    setEditMode(true);
                    if (listener != null) {
                        listener.showDeleteLayout(true);
                    }
                }
                return true;
            }
        });
        // Draws any data that setData stored before the view was created.
        showData();
        return view;
    }

    /** The finished downloads as DownloadActivity.groupDownloads made them. */
    public void setData(List<LinkedList<DownloadBean>> groups, List<String> courseNames) {
        this.groups = groups;
        this.courseNames = courseNames;
        showData();
    }

    private void showData() {
        // Before onCreateView there is no adapter: the data is only stored, and the call at the
        // end of onCreateView shows it.
        if (adapter == null) {
            return;
        }
        adapter.setData(groups, courseNames);
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        // nothing left to select: the delete bar goes
        if (editMode && adapter.getCount() == 0) {
            setEditMode(false);
            if (listener != null) {
                listener.updateDeleteLayout(false);
            }
        }
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (adapter != null) {
            adapter.setEditMode(editMode);
        }
    }

    public void selectAll(boolean select) {
        if (adapter != null) {
            adapter.selectAll(select);
        }
    }

    public List<DownloadBean> getSelected() {
        // Without a view the selection is an empty list, never null.
        return adapter == null ? new LinkedList<DownloadBean>() : adapter.getSelected();
    }
}
