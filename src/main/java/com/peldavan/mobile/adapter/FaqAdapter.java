/*
 * Binds each question and answer into a recycled row. The question list is the only state, and a
 * null list is replaced by an empty one both when the adapter is built and on each setData call.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.net.bean.CourseQasBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The course's questions and answers on the course introduction (item_course_intr_faq); the
 * last one has no divider.
 */
public class FaqAdapter extends BaseAdapter {

    private final Context context;
    private List<CourseQasBean> questions;

    public FaqAdapter(Context context, List<CourseQasBean> questions) {
        this.context = context;
        this.questions = questions == null ? new ArrayList<CourseQasBean>() : questions;
    }

    public void setData(List<CourseQasBean> questions) {
        // The list is only swapped here; the view refreshes once the caller calls
        // notifyDataSetChanged.
        this.questions = questions == null ? new ArrayList<CourseQasBean>() : questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public CourseQasBean getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a row with no recycled view is inflated; a reused row has all three of its
            // views rewritten below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_intr_faq, parent, false);
        }
        CourseQasBean qa = getItem(position);
        ((TextView) convertView.findViewById(R.id.text_item_course_intro_faq_question)).setText(qa.getStrQuestion());
        ((TextView) convertView.findViewById(R.id.text_item_course_intro_faq_answer)).setText(qa.getStrAnswer());
        // The divider is hidden only on the final index, e.g. with 3 questions the row at position
        // 2 has none.
        convertView.findViewById(R.id.view_item_course_intro_faq_line)
                .setVisibility(position == questions.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
