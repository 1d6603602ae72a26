/*
 * Lists the courses the user follows, fetched with the user's access-token header in one request.
 * Each returned course is wrapped in a CourseFocusBean together with the current user id, and the
 * wrapped courses replace the whole list on the UI thread. The empty line shows when nothing came
 * back. A failed request is only logged, and the list stays as it was.
 */
package com.peldavan.mobile.gui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.FocusCourseAdapter;
import com.peldavan.mobile.base.BaseFragment;
import com.peldavan.mobile.bean.CourseFocusBean;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.CoursesListBean;
import com.peldavan.net.callback.CourseCollectListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The course tab of MyFocuseActivity: the courses the user follows (a row opens the course), or a
 * line saying there are none. refresh() asks the server again.
 */
public class CourseFragment extends BaseFragment {

    private ListView listView;
    private TextView emptyText;
    private FocusCourseAdapter adapter;
    /**
     * The adapter is built around this list instance, so it is refilled in place and then followed
     * by notifyDataSetChanged.
     */
    private final List<CourseFocusBean> courses = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_focus_course_list, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void initView(View view) {
        listView = (ListView) view.findViewById(R.id.focus_listview);
        emptyText = (TextView) view.findViewById(R.id.text_focus_empty);
        emptyText.setText(R.string.empty_focus_no_course);
        adapter = new FocusCourseAdapter(getActivity(), courses);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getDataFromNet();
    }

    @Override
    public void initListener() {
    }

    public void refresh() {
        // The adapter is null until the view exists, so a refresh before then does nothing;
        // onCreateView fetches anyway.
        if (adapter != null) {
            getDataFromNet();
        }
    }

    @Override
    public void getDataFromNet() {
        // The whole list comes back in one call with these fixed arguments, and no paging happens
        // here; refresh repeats the same call.
        ApiManager.getInstance().courseCollectListApi().getCollectList(UserUtils.getAccessTokenHeader(), getActivity(),
                false, 0, 1000, new CourseCollectListCallback() {
                    @Override
                    public void onSuccess(int total, final ArrayList<CoursesListBean> list, String tag) {
                        // The response may come after the fragment has left its activity; it is
                        // dropped then.
                        if (getActivity() == null) {
                            return;
                        }
                        // The uid is read once, when the response arrives, and every wrapped
                        // course gets that same value.
                        final String uid = UserUtils.getUid();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                courses.clear();
                                // Each server course becomes one row; for example, three courses
                                // give three CourseFocusBeans that all share the uid.
                                for (CoursesListBean bean : list) {
                                    courses.add(new CourseFocusBean(uid, bean));
                                }
                                adapter.notifyDataSetChanged();
                                emptyText.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg, String tag) {
                        // A failed request leaves the previous list and the empty line unchanged.
                        saveReqErrLog(code, msg, tag);
                    }
                });
    }
}
