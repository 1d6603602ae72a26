package com.peldavan.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.util.ImageOptionsProvider;

/**
 * One course card of a two-course row (item_selfpaced_home's left_course or right_course) for a
 * stored course: cover, name and organisation. The card itself (clickView) takes the tap.
 */
public class CourseItemHolder {

    View clickView;
    private final ImageView cover;
    private final TextView name;
    private final TextView org;

    public CourseItemHolder(View clickView) {
        this.clickView = clickView;
        cover = (ImageView) clickView.findViewById(R.id.img_course_card_cover);
        name = (TextView) clickView.findViewById(R.id.text_course_card_name);
        org = (TextView) clickView.findViewById(R.id.text_course_card_org);
    }

    public void bind(TableCourse course) {
        ImageLoader.getInstance().displayImage(course.getThumbnail(), cover,
                ImageOptionsProvider.getInstance().getCourseImageOptions());
        name.setText(course.getCourseName());
        org.setText(course.getOrgName());
    }
}
