/*
 * Draws one numbered tab per exercise in item_problem_tab rows and reports taps to an
 * OnTabSelectListener. The host passes the list and the selected index with setData and moves the
 * selection with setSelectedPosition. Neither call rebinds, so the host must notify the adapter
 * after either. Each bind derives the tab's label, its selected state and its activated state from
 * its position alone.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.net.bean.GetExerciseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The numbered tabs over the exercise pages: one per problem, a fifth of the screen wide, the
 * one shown selected and the answered ones marked.
 */
public class ProblemTabAdapter extends RecyclerView.Adapter<ProblemTabAdapter.TabHolder> {
    private static final int TABS_PER_SCREEN = 5;
    private final Context context;
    private final int tabWidth;
    private List<GetExerciseBean> problems = new ArrayList<GetExerciseBean>();
    private int selectedPosition;
    private OnTabSelectListener listener;

    public interface OnTabSelectListener {
        void onTabSelected(View view, int position);
    }

    public ProblemTabAdapter(Context context, int screenWidth) {
        this.context = context;
        // Integer division: a 1080 px screen gives 216 px tabs, and so does 1082 px, the remainder
        // dropped.
        this.tabWidth = screenWidth / TABS_PER_SCREEN;
    }

    public void setData(List<GetExerciseBean> problems, int selectedPosition) {
        // A null list becomes empty, so getItemCount returns 0.
        this.problems = problems == null ? new ArrayList<GetExerciseBean>() : problems;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setOnSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_problem_tab, parent, false);
        // A width of 0, as from a screen under 5 px or an unknown width of 0, leaves the width the
        // layout gives.
        if (tabWidth > 0) {
            view.getLayoutParams().width = tabWidth;
        }
        return new TabHolder(view);
    }

    @Override
    public void onBindViewHolder(final TabHolder holder, int position) {
        // Labels count from 1, so position 0 shows "1".
        holder.number.setText(String.valueOf(position + 1));
        holder.number.setSelected(position == selectedPosition);
        // Activated marks a problem whose getIntProblemDone is above 0; selected marks only the
        // current tab.
        holder.number.setActivated(problems.get(position).getIntProblemDone() > 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time; the listener decides whether the
                    // selection moves.
                    listener.onTabSelected(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return problems.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final TextView number;

        TabHolder(View itemView) {
            super(itemView);
            number = (TextView) itemView.findViewById(R.id.tv_problem_number);
        }
    }
}
