/*
 * Binds each followed course into a recycled row and wires two click paths. The check box's click
 * listener writes the selection to the bean and posts the event. The row's click listener either
 * forwards to that box in edit mode or opens the introduction screen. The selection lives on each
 * CourseFocusBean, so it survives row recycling. Edit mode is a plain flag that takes effect on
 * the next bind.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.CourseFocusBean;
import com.peldavan.mobile.eventbus.ItemSelectEvent;
import com.peldavan.mobile.gui.NCourseIntroduceActivity;
import com.peldavan.mobile.util.ImageOptionsProvider;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The followed courses, one row each. Out of edit mode a row opens the course's introduction; in
 * edit mode each row shows a check box that selects the course and posts an ItemSelectEvent
 * (type SELECT_EVENT) so the screen can keep its select-all box in step.
 */
public class FocusCourseAdapter extends BaseAdapter {

    /** The type of the ItemSelectEvent a row's check box posts. */
    public static final int SELECT_EVENT = 268436480;

    private final Context context;
    /**
     * The caller's list, held as given; the count and rows follow whatever it holds at bind time.
     */
    private final List<CourseFocusBean> courses;
    private boolean editMode = false;
    private ListView listView;

    public FocusCourseAdapter(Context context, List<CourseFocusBean> courses) {
        this.context = context;
        this.courses = courses;
    }

    public void setEditMode(boolean editMode) {
        // Only the flag changes; rows show or hide their boxes after the caller refreshes the
        // list.
        this.editMode = editMode;
    }

    /** The list the rows are shown in. */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_focus_course, parent, false);
        }
        final CourseFocusBean course = courses.get(position);
        ImageView thumbnail = (ImageView) convertView.findViewById(R.id.img_focus_course_thumbnail);
        TextView name = (TextView) convertView.findViewById(R.id.text_focus_course_name);
        TextView org = (TextView) convertView.findViewById(R.id.text_focus_course_org);
        final CheckBox select = (CheckBox) convertView.findViewById(R.id.chx_focus_course_select);

        ImageLoader.getInstance().displayImage(course.getThumbnail(), thumbnail,
                ImageOptionsProvider.getInstance().getCourseImageOptions());
        name.setText(course.getCourseName());
        org.setText(course.getOrgName());
        select.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // No checked-change listener is set on this box, so setting the bound state here fires
        // nothing; selection is written only from the click listener below.
        select.setChecked(course.isSelected());
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click listener runs after the box has toggled, so isChecked already gives the
                // new state.
                course.setSelected(select.isChecked());
                // Posts the new state so subscribers can update, e.g. a select-all box.
                EventBus.getDefault().post(new ItemSelectEvent(SELECT_EVENT, select.isChecked()));
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // performClick toggles the box and runs its click listener, so tapping the row
                    // in edit mode has the same effect as tapping the box: the bean is updated and
                    // the event is posted.
                    select.performClick();
                    return;
                }
                Intent intent = new Intent(context, NCourseIntroduceActivity.class);
                Bundle bundle = new Bundle();
                // The introduction screen receives the course id under the key "course_id".
                bundle.putString("course_id", course.getCourseID());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
