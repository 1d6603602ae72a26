/*
 * Hosts one course-list fragment under a back button. initView reads the optional "course_type"
 * intent extra and puts the course list (CourseListFragment) built from it into the R.id.fragment container.
 * initListener then makes the back button finish the activity. It depends on initView having
 * looked up backButton first, so the init calls must keep this order.
 */
package com.peldavan.mobile.gui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.gui.fragment.CourseListFragment;

public class MyCourseContainerActivity extends BaseActivity {

    private ImageView backButton;
    private String courseType="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_container);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        backButton=(ImageView) findViewById(R.id.ivBack);
        // A missing extra gives null here. Only the fragment argument falls back to an empty
        // string; the field keeps the null.
        courseType=getIntent().getStringExtra("course_type");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, CourseListFragment.newInstance(courseType==null?"":courseType), "mycourses")
                .commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
