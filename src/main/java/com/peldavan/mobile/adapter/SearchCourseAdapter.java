package com.peldavan.mobile.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.mvp.mmodel.CourseEntity;
import com.peldavan.mobile.util.ImageOptionsProvider;

import java.util.List;

/**
 * The courses a search found, one row each (thumbnail, name, organisation, number enrolled), with
 * the load-more footer of BaseQuickAdapter. It shows the caller's list itself.
 */
public class SearchCourseAdapter extends BaseQuickAdapter<CourseEntity.Course, BaseViewHolder> {

    private final Context context;
    /** The screen the list belongs to, for its log lines. */
    private final String tag;

    public SearchCourseAdapter(Context context, List<CourseEntity.Course> courses, String tag) {
        super(R.layout.item_course_list, courses);
        this.context = context;
        this.tag = tag;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseEntity.Course item) {
        ImageLoader.getInstance().displayImage(item.getThumbnail(), (ImageView) helper.getView(R.id.img_course_list_thumbnail),
                ImageOptionsProvider.getInstance().getCourseImageOptions());
        ((TextView) helper.getView(R.id.text_course_list_name)).setText(item.getName());
        ((TextView) helper.getView(R.id.text_course_list_org)).setText(item.getOrg_name());
        ((TextView) helper.getView(R.id.text_course_list_enrollments)).setText(
                context.getString(R.string.text_course_list_enrollments, item.getEnrollments()));
    }
}
