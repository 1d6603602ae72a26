/*
 * Shows a course's chapters as groups in an ExpandableListView, with every group expanded. Group
 * clicks are swallowed and child clicks are passed to an optional listener set by the host.
 * loadData shows the shared progress dialog and asks the presenter for chapters and then notices.
 * The presenter replies through showChapters, which turns the entity into chapter beans for the
 * host activity, and showNotice, which adds a header for the newest notice. Chapter rows and
 * progress reach the adapter through setDataSource, which can be called before or after the views
 * exist.
 */
package com.peldavan.mobile.gui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.ChapterAdapter;
import com.peldavan.mobile.base.BaseMvpFragment;
import com.peldavan.mobile.bean.newtable.TableChapter;
import com.peldavan.mobile.eventbus.SetChapterEvent;
import com.peldavan.mobile.gui.AnnouncementNewActivity;
import com.peldavan.mobile.gui.NCourseDetailActivity;
import com.peldavan.mobile.gui.NCourseDetailNewActivity;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.mvp.mview.courseware.CoursewareView;
import com.peldavan.mobile.mvp.mmodel.CoursewareEntity;
import com.peldavan.mobile.mvp.mmodel.NoticeEntity;
import com.peldavan.mobile.mvp.mpresenter.CoursewarePresenter;
import com.peldavan.net.bean.GetCourseChapterListBean;
import com.peldavan.net.bean.ShowSequentialsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoursewareFragment extends BaseMvpFragment<CoursewarePresenter>
        implements CoursewareView {

    ExpandableListView expandableListView;
    ChapterAdapter adapter;
    /**
     * Passed unchanged to ChapterAdapter together with the chapters.
     */
    HashMap<String, Integer> progressMap;
    String courseId;
    /**
     * Kept so that a click on the notice header can open the full list in AnnouncementNewActivity.
     */
    ArrayList<NoticeEntity.UpdatesBean> updates;
    private LinearLayout emptyView;
    private TextView emptyMessage;
    private ImageView emptyIcon;
    private TextView emptyHint;
    private ExpListViewListener listener;
    private List<TableChapter> chapters;
    private boolean hasProgress;
    public TextView tv_notice_time;
    public TextView tv_notice_title;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Calls made while detached, or with a null or empty list, are ignored and the previous data
     * stays. Before onCreateView the adapter is null, so the data is only stored here and initData
     * picks it up.
     */
    public void setDataSource(List<TableChapter> chapters, HashMap<String, Integer>
            progressMap, boolean hasProgress) {
        //1.1 判断fragment是否还存在
        if (!isAdded() || getActivity() == null) {
            return;
        }
        //1.2 判断数据是否为空
        if (null == chapters || chapters.size() == 0) {
            return;
        }
        this.progressMap = progressMap;
        this.chapters = chapters;
        this.hasProgress = hasProgress;
        if (adapter != null) {
            adapter.setData(chapters, progressMap, hasProgress);
            adapter.notifyDataSetChanged();
            for (int i = 0; i < chapters.size(); i++) {
                expandableListView.expandGroup(i);
            }
        }
    }


    /**
     * initView must run first, because initData and initListener use expandableListView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_ware, null);
        initView(view);
        initData();
        initListener();
        return view;
    }

    // 数据初始化
    @Override
    public void initData() {
        // Built from whatever setDataSource stored earlier; these fields are still null if it has
        // not been called yet.
        adapter = new ChapterAdapter(getActivity(), chapters, progressMap, hasProgress);
        // A null indicator removes the default expand arrow from the groups.
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter);
    }

    public ChapterAdapter getAdapter() {
        return adapter;
    }

    // 监听初始化
    @Override
    public void initListener() {

        // 设置一级节点是否可以点击
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            // Returning true consumes the click, so the user cannot collapse a group.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                //点击无效
                return true;
            }
        });

        // 监听ListView的子View的点击
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            // Returning true marks the click as handled whether or not a listener is set.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        final int childPosition, long id) {
                if (listener != null) {
                    listener.onChildClickListener(parent, v, groupPosition, childPosition, id);
                }
                return true;
            }
        });
    }

    @Override
    public void initView(View view) {
        expandableListView = (ExpandableListView) view.findViewById(R.id.explistview_detail);
    }

    public void setOnExpListViewListener(ExpListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public CoursewarePresenter initPresenter() {
        return new CoursewarePresenter();
    }

    @Override
    protected void loadData() {
        CustomProgressDialog.showDialog(getActivity());
        mPresenter.loadChapters(courseId);
        mPresenter.loadNotice(courseId);
    }

    /**
     * Passes the converted list to the host. Any host other than NCourseDetailNewActivity is cast
     * to NCourseDetailActivity.
     */
    @Override
    public void showChapters(CoursewareEntity o) {
        ArrayList<GetCourseChapterListBean> list = parserCourseChapterListData(o);

        //设置给NCourseDetailActivity或NCourseDetailNewActivity
        if (getActivity() instanceof NCourseDetailNewActivity) {
            ((NCourseDetailNewActivity) getActivity()).setChapterDatas(list);
        } else {
            ((NCourseDetailActivity) getActivity()).setChapterDatas(list);
        }

        SetChapterEvent setChapterEvent = new SetChapterEvent();
        setChapterEvent.list = list;

    }

    @Override
    public void showNotice(ArrayList<NoticeEntity.UpdatesBean> updates) {
        if (updates.size() == 0) {
            return;
        } else {
            this.updates = updates;
            View view = LayoutInflater.from(getActivity()).inflate(R.layout
                    .fragment_course_ware_header, null);
            tv_notice_title = (TextView) view.findViewById(R.id.tv_notice_title);
            tv_notice_time = (TextView) view.findViewById(R.id.tv_notice_time);
            expandableListView.addHeaderView(view);
            tv_notice_title.setText(updates.get(0).getContent());
            String date = updates.get(0).getDate();
            // Keeps only the text before the first space. A value like "A B" shows as "A", and a
            // value with no space is shown whole.
            tv_notice_time.setText(date.contains(" ") ? date.split(" ")[0] : date);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnnouncementNewActivity.start(getActivity(), CoursewareFragment.this.updates);
                }
            });
        }
    }

    /**
     * Does nothing until setDataSource has stored a non-empty chapter list.
     */
    public void expandList() {
        if (null != chapters && chapters.size() > 0) {
            for (int i = 0; i < chapters.size(); i++) {
                expandableListView.expandGroup(i);
            }
        }
    }

    /**
     * When state is true, the empty view replaces the list. updateIcon then picks between showing
     * the icon and message, or showing only the hint text with msg. When state is false, the list
     * comes back. In both cases nothing happens unless the list and empty view have been set.
     */
    private void setEmptyState(boolean state, boolean updateIcon, String msg) {
        if (state) {
            if (expandableListView != null && emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);

                if (updateIcon) {
                    emptyIcon.setVisibility(View.VISIBLE);
                    emptyMessage.setVisibility(View.VISIBLE);
                    emptyHint.setVisibility(View.GONE);
                    emptyMessage.setText(msg);
                } else {
                    emptyIcon.setVisibility(View.INVISIBLE);
                    emptyMessage.setVisibility(View.INVISIBLE);
                    emptyHint.setVisibility(View.VISIBLE);
                    emptyHint.setText(msg);
                }

            }
        } else {
            //空状态可能已经实例化为空
            if (expandableListView != null && emptyView != null) {
                emptyView.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Copies each chapter's id and name into a GetCourseChapterListBean, and each of its
     * sequentials into a ShowSequentialsBean, keeping the server's order. The graded flag, due
     * date, watched percent and video length are copied as they are.
     */
    public ArrayList<GetCourseChapterListBean> parserCourseChapterListData(CoursewareEntity coursewareEntity) {
        List<CoursewareEntity.ChaptersBean> chapters;
        ArrayList<GetCourseChapterListBean> chapterList;
        chapters = coursewareEntity.getChapters();
        chapterList = new ArrayList<>();

        int chapterSize = chapters.size();

        for (int i = 0; i < chapterSize; i++) {
            CoursewareEntity.ChaptersBean chaptersBean = chapters.get(i);
            GetCourseChapterListBean chapter;
            chapter = new GetCourseChapterListBean();
            chapter.setStrID(chaptersBean.getId());
            chapter.setStrDisplayName(chaptersBean.getDisplay_name());

            ArrayList<ShowSequentialsBean> showSequentialsBeanList;
            List<CoursewareEntity.ChaptersBean.SequentialsBean> sequentialsList;
            sequentialsList = chaptersBean.getSequentials();
            showSequentialsBeanList = new ArrayList<>();

            int sequentialSize = sequentialsList.size();
            for (int j = 0; j < sequentialSize; j++) {
                CoursewareEntity.ChaptersBean.SequentialsBean sequentialsBean = sequentialsList.get(j);
                ShowSequentialsBean showSequentialsBean;
                showSequentialsBean = new ShowSequentialsBean();
                showSequentialsBean.setStrSequentialID(sequentialsBean.getId());
                showSequentialsBean.setStrDisplayName(sequentialsBean.getDisplay_name());

                showSequentialsBean.setGraded(sequentialsBean.isGraded());
                showSequentialsBean.setStrDuedate(sequentialsBean.getProblem_duedate());
                showSequentialsBean.setWatched_percent(sequentialsBean.getWatched_percent());
                showSequentialsBean.setVideo_length(sequentialsBean.getVideo_length());

                // A content type is recorded only when its count is above 0. A sequential with 2
                // videos and 0 problems gets only ("video", 2).
                if (sequentialsBean.getType().getVideo() > 0)
                    showSequentialsBean.setSequentialType("video", sequentialsBean.getType().getVideo());
                if (sequentialsBean.getType().getProblem() > 0)
                    showSequentialsBean.setSequentialType("problem", sequentialsBean.getType().getProblem());
                showSequentialsBeanList.add(showSequentialsBean);
            }

            chapter.setShowSequentialsBean(showSequentialsBeanList);
            chapterList.add(chapter);
        }

        return chapterList;
    }


    /**
     * Set by the host through setOnExpListViewListener. It receives the same arguments as the
     * list's own child-click callback.
     */
    public interface ExpListViewListener {
        void onChildClickListener(ExpandableListView parent, View v, int groupPosition,
                                  final int childPosition, long id);
    }

}
