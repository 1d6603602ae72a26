package com.peldavan.mobile.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.peldavan.mobile.R;
import com.peldavan.net.config.Urls;

/**
 * 课程认证提醒：告诉学员本课程可申请认证证书。
 * Apply opens the course's verification page, the same page as the detail screen's "more" menu.
 */
public class CourseRemindDialog extends Dialog implements View.OnClickListener {

    private String courseId;
    private View applyButton;

    public CourseRemindDialog(Context context, int theme, String courseId) {
        super(context, theme);
        this.courseId = courseId;
        setContentView(R.layout.dialog_course_remind);
        applyButton = findViewById(R.id.dialog_course_remind_apply);
        applyButton.setOnClickListener(this);
        findViewById(R.id.dialog_course_remind_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == applyButton) {
            Context context = getContext();
            // The screens are named rather than imported, so the dialog builds on its own.
            Intent intent = new Intent().setClassName(context, "com.peldavan.mobile.gui.WebViewActivity");
            intent.putExtra("startpage", Urls.GET_ORDER_INFORMATION + courseId);
            intent.putExtra("title", context.getString(R.string.course_remind_verify_title));
            intent.putExtra("pageID", "CERTIFICATE#INTRO");
            intent.putExtra("course_id", courseId);
            intent.putExtra("need_params", true);
            context.startActivity(intent);
        }
    }
}
