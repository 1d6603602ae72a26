/*
 * Shows the user's points for one course and a list of the course's graded sequences, with the
 * course taken from the host activity's "course_id" extra. Each onResume calls loadExams, which
 * asks the exam service for the course's data. The callback moves to the UI thread, where
 * showExams writes the score line, refills the two parallel lists exams and rows, and notifies the
 * adapter. A tap reads exams at the tapped position and starts ExamDetailActivity with the course,
 * chapter and sequence ids and the sequence name.
 */
package com.peldavan.mobile.gui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.gui.ExamDetailActivity;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.GetCourseExamsDataBean;
import com.peldavan.net.callback.CourseExamsCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The course page's exams tab (考核): the user's points against the pass mark and the course's
 * graded sequences with their points; a tap opens the sequence's exercises in ExamDetailActivity.
 * The course is the host's (its "course_id" extra).
 */
public class ExamFragment extends Fragment {
    private TextView scoreView;
    private ListView listView;
    private TextView emptyView;
    /**
     * One entry per list row, in the same order as rows: index 0 is the chapter id, 1 the sequence
     * id and 2 the sequence display name; the click listener depends on this alignment.
     */
    private final List<String[]> exams = new ArrayList<String[]>();
    private ArrayAdapter<String> adapter;
    /**
     * The adapter is built over this list instance, so showExams clears and refills it in place
     * and never replaces it.
     */
    private final List<String> rows = new ArrayList<String>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam, container, false);
        scoreView = (TextView) view.findViewById(R.id.tv_exam_score);
        listView = (ListView) view.findViewById(R.id.lv_exam);
        emptyView = (TextView) view.findViewById(R.id.tv_exam_empty);
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_exam, R.id.tv_exam_name, rows);
        listView.setAdapter(adapter);
        // While rows is empty, for example before the first response or for a course with no
        // sequences, the list shows emptyView instead.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes exams directly; this holds because showExams always adds to
                // exams and rows together.
                String[] exam = exams.get(position);
                Intent intent = new Intent(getActivity(), ExamDetailActivity.class);
                intent.putExtra("course_id", courseId());
                intent.putExtra("chapter_id", exam[0]);
                intent.putExtra("sequence_id", exam[1]);
                intent.putExtra("sequence_name", exam[2]);
                startActivity(intent);
            }
        });
        return view;
    }

    /** The points are asked for each time the tab shows again, e.g. back from the exercises. */
    @Override
    public void onResume() {
        super.onResume();
        loadExams();
    }

    private String courseId() {
        // Returns null once the fragment is detached or when the host was started without the
        // extra, so callers must handle a null id.
        return getActivity() == null ? null : getActivity().getIntent().getStringExtra("course_id");
    }

    private void loadExams() {
        // Without a course id no request is sent and the list keeps whatever it already showed.
        if (courseId() == null) {
            return;
        }
        ApiManager.getInstance().getExamService().fetchCourseExams(UserUtils.getAccessTokenHeader(), null, courseId(),
                new CourseExamsCallback() {
                    @Override
                    public void onSuccess(final GetCourseExamsDataBean bean, String tag) {
                        // The response can arrive after the fragment has left its activity; in
                        // that case it is dropped.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showExams(bean);
                                }
                            });
                        }
                    }
                });
    }

    private void showExams(GetCourseExamsDataBean bean) {
        // Checked again on the UI thread because the fragment can be removed between posting the
        // Runnable and running it.
        if (!isAdded()) {
            return;
        }
        // Exam and homework points are added together; for example, 30 exam points plus 12
        // homework points are shown as 42.
        int gained = bean.getExam_gained_point() + bean.getHomework_gained_point();
        // Both format strings take the same three arguments (gained, course total, pass mark);
        // isIs_passed only chooses which text is used.
        scoreView.setText(getString(bean.isIs_passed() ? R.string.exam_score_passed : R.string.exam_score,
                gained, bean.getCourse_point(), bean.getPassed_point()));
        exams.clear();
        rows.clear();
        // A null chapter list, or a chapter whose sequence list is null, adds no rows and causes
        // no error.
        if (bean.getChapters() != null) {
            for (GetCourseExamsDataBean.ChaptersBean chapter : bean.getChapters()) {
                if (chapter.getSequentials() == null) {
                    continue;
                }
                for (GetCourseExamsDataBean.ChaptersBean.SequentialsBean sequence : chapter.getSequentials()) {
                    exams.add(new String[]{chapter.getId(), sequence.getId(), sequence.getDisplay_name()});
                    rows.add(getString(R.string.exam_row, sequence.getDisplay_name(), sequence.getGained_point(),
                            sequence.getTotal_point()));
                }
            }
        }
        // Must follow the clear and refill, or the ListView keeps the old row count and text.
        adapter.notifyDataSetChanged();
    }
}
