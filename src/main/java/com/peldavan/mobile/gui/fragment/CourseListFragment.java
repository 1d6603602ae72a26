package com.peldavan.mobile.gui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.MyCourseCardAdapter;
import com.peldavan.mobile.base.BaseFragment;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.bean.newtable.TableCourseSync;
import com.peldavan.mobile.eventbus.MyCourseRefreshEvent;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.GetRecentCoursesBean;
import com.peldavan.net.callback.RecentCoursesCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's courses as cards ("my courses", menu 11): the courses stored for the user are shown
 * at once, then the recent-courses service is asked, its answer stored in place of the old rows
 * and shown. course_type narrows the list to one course status ("pre", "ing", "post"); empty
 * shows them all.
 */
public class CourseListFragment extends BaseFragment {

    private RecyclerView courseList;
    private TextView emptyText;
    private MyCourseCardAdapter adapter;
    private String courseType = "";

    public static CourseListFragment newInstance(String courseType) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        args.putString("course_type", courseType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_list, container, false);
        if (getArguments() != null && getArguments().getString("course_type") != null) {
            courseType = getArguments().getString("course_type");
        }
        EventBus.getDefault().register(this);
        initView(view);
        initData();
        initListener();
        getDataFromNet();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View view) {
        courseList = (RecyclerView) view.findViewById(R.id.rv_course_list);
        emptyText = (TextView) view.findViewById(R.id.tv_course_list_empty);
        courseList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new MyCourseCardAdapter(getActivity(), TextUtils.isEmpty(courseType) ? "ing" : courseType, 0);
        courseList.setAdapter(adapter);
        adapter.setSpanSize(courseList, 2);
    }

    @Override
    public void initData() {
        getDataFromDB();
    }

    @Override
    public void initListener() {
    }

    /** The stored courses of the user, of the asked status. */
    @Override
    public void getDataFromDB() {
        List<TableCourseSync> courses = new TableCourseSync().getCourseSyncList(UserUtils.getUid(), courseType);
        if (courses == null) {
            courses = new ArrayList<TableCourseSync>();
        }
        adapter.setTotalCount(courses.size());
        adapter.setListData(courses);
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getDataFromNet() {
        ApiManager.getInstance().getCourseApi().request(UserUtils.getAccessTokenHeader(), new RecentCoursesCallback() {
            @Override
            public void onSuccess(GetRecentCoursesBean bean, String tag) {
                saveCourses(bean);
                showStored();
            }

            @Override
            public void onError(int code, String msg, String tag) {
                saveReqErrLog(code, msg, tag);
            }
        });
    }

    /** Another screen changed the user's courses (enrolled, left, finished one). */
    public void onEventMainThread(MyCourseRefreshEvent event) {
        getDataFromNet();
    }

    /**
     * The answer replaces the user's stored rows: each course is written with this round's mark,
     * in the server's order, and rows of an older mark are removed.
     */
    private void saveCourses(GetRecentCoursesBean bean) {
        String uid = UserUtils.getUid();
        long mark = System.currentTimeMillis();
        List<TableCourseSync> rows = new ArrayList<TableCourseSync>();
        if (bean.getGetRecentCoursesDataBeanList() != null) {
            List<TableCourse> courses = new TableCourse().buildTableCourseList(bean);
            for (int i = 0; i < courses.size(); i++) {
                TableCourseSync row = new TableCourseSync();
                row.convert(courses.get(i), uid);
                row.setUnionKey(uid + "#" + row.getCourseID());
                row.timeMark = mark;
                row.courseOrder = courses.size() - i;
                // The recent-courses answer carries no video lengths: nothing watched yet is shown.
                row.learnedVideoLength = 0;
                row.totalVideoLength = 0;
                rows.add(row);
            }
        }
        for (TableCourseSync row : rows) {
            row.insert(true, TableCourseSync.COLUMN_UNION_KEY, row.getUnionKey());
        }
        new TableCourseSync().deleteCourseSync4Study(mark, uid, "");
    }

    private void showStored() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        getDataFromDB();
                    }
                }
            });
        }
    }
}
