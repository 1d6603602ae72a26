package com.peldavan.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.net.bean.GetAllCoursesDataBean;

/**
 * One course card of a two-course row (item_selfpaced_home's left_course or right_course) as the
 * server lists it: cover, name and organisation. The card itself (courseLayout) takes the tap.
 */
public class CourseCardView {

    View courseLayout;
    private final ImageView cover;
    private final TextView name;
    private final TextView org;

    public CourseCardView(View courseLayout) {
        this.courseLayout = courseLayout;
        cover = (ImageView) courseLayout.findViewById(R.id.img_course_card_cover);
        name = (TextView) courseLayout.findViewById(R.id.text_course_card_name);
        org = (TextView) courseLayout.findViewById(R.id.text_course_card_org);
    }

    public void bindCourse(GetAllCoursesDataBean course) {
        ImageLoader.getInstance().displayImage(course.getStrThumbnail(), cover,
                ImageOptionsProvider.getInstance().getCourseImageOptions());
        name.setText(course.getStrName());
        org.setText(course.getStrOrgName());
    }

    public void setVisibility(int visibility) {
        courseLayout.setVisibility(visibility);
    }
}
