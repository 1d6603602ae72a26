/*
 * Caches the four views of one course row and fills them from a GetAllCoursesDataBean. It is not a
 * RecyclerView.ViewHolder: a caller builds it once for a row view and calls bind for each course
 * that row shows, passing the Context needed to format the enrollment text.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.net.bean.GetAllCoursesDataBean;

/**
 * A course of the specialization on the home feed, one row (item_common_list_course): thumbnail,
 * name, organisation and the number enrolled.
 */
public class SpecializationItemHolder {

    private final ImageView thumbnail;
    private final TextView name;
    private final TextView org;
    private final TextView enrollments;

    public SpecializationItemHolder(View itemView) {
        thumbnail = (ImageView) itemView.findViewById(R.id.img_course_list_thumbnail);
        name = (TextView) itemView.findViewById(R.id.text_course_list_name);
        org = (TextView) itemView.findViewById(R.id.text_course_list_org);
        enrollments = (TextView) itemView.findViewById(R.id.text_course_list_enrollments);
    }

    /**
     * The thumbnail loads through ImageLoader with the course image options; the enrollment count
     * is formatted into text_course_list_enrollments.
     */
    public void bind(Context context, GetAllCoursesDataBean course) {
        ImageLoader.getInstance().displayImage(course.getStrThumbnail(), thumbnail,
                ImageOptionsProvider.getInstance().getCourseImageOptions());
        name.setText(course.getStrName());
        org.setText(course.getStrOrgName());
        enrollments.setText(context.getString(R.string.text_course_list_enrollments, course.getIntEnrollments()));
    }
}
