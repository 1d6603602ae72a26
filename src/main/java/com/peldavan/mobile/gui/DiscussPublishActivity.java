/*
 * Collects a discussion title and body and publishes them to the course whose id came in the
 * starting intent. A tap on publish first sends the text to the presenter's checkText. The
 * presenter answers through onFilterResult. On an action of 0 the activity asks the presenter to
 * publish, and onDiscussPublished then posts a DiscussPublishEvent on EventBus and finishes. The
 * submittable flag keeps a second check from starting while one is pending.
 */
package com.peldavan.mobile.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseMvpActivity;
import com.peldavan.mobile.eventbus.DiscussPublishEvent;
import com.peldavan.mobile.mvp.contract.DiscussContract;
import com.peldavan.mobile.mvp.mmodel.DiscussEntity;
import com.peldavan.mobile.mvp.mmodel.FilterTxtEntity;
import com.peldavan.mobile.mvp.mpresenter.BasePresenter;
import com.peldavan.mobile.mvp.mpresenter.DiscussPublishPresenter;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.util.YiDunUtil;
import com.peldavan.mobile.util.KeyboardUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import xtcore.utils.LogUtil;

public class DiscussPublishActivity extends BaseMvpActivity implements DiscussContract.PublishView {

    @BindView(R.id.btn_publish)
    Button btn_publish;
    @BindView(R.id.et_discuss_body)
    EditText et_discuss_body;
    @BindView(R.id.et_discuss_title)
    EditText et_discuss_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    String body;// 内容
    /**
     * Read from the "course_id" extra. It is null if the activity was started without it.
     */
    String courseId;

    /* 防止连续点击发布按钮 */
    boolean submittable = true;
    String logTag = "DiscussPublishActivity";
    String title;// 主题


    /**
     * The extra key must match the one read in onCreate.
     */
    public static void start(Context context, String courseId) {
        Intent starter = new Intent(context, DiscussPublishActivity.class);
        starter.putExtra("course_id", courseId);
        context.startActivity(starter);
    }

    public DiscussPublishPresenter createPresenter() {
        return new DiscussPublishPresenter();
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @OnClick({R.id.btn_publish})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_publish:
                // Both inputs are trimmed, so text of only spaces counts as empty and gets the
                // prompt toast.
                if (!submittable) {
                    break;
                }
                title = et_discuss_title.getText().toString().trim();
                body = et_discuss_body.getText().toString().trim();
                if ("".equals(title)) {
                    Utils.showToast("请输入讨论主题", true);
                } else if ("".equals(body)) {
                    Utils.showToast("请输入讨论内容", true);
                } else {
                    // While a check is pending, taps are ignored with no feedback.
                    if (submittable) {
                        // 先调易盾检测
                        ((DiscussPublishPresenter) mPresenter).checkText(title + body);
                        submittable = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        tv_title.setText(getString(R.string.publish_discuss));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_publish);
        // ButterKnife.bind must follow setContentView so the ids resolve. initView must follow
        // bind because it uses tv_title.
        courseId = getIntent().getStringExtra("course_id");
        ButterKnife.bind(this);
        initView();
        initActionBar();
    }

    @Override
    public void onDiscussPublished(DiscussEntity.DiscussionDataBean discussionDataBean) {
        // The entity is posted with the just_now string as its update time instead of a value from
        // the server.
        discussionDataBean.setUpdated_at(getResources().getString(R.string.just_now));
        EventBus.getDefault().post(new DiscussPublishEvent(discussionDataBean));
        LogUtil.d(logTag,"DiscussionDataBean："+discussionDataBean.toString());
        finish();
    }

    @Override
    public void onFilterResult(FilterTxtEntity filterTxtEntity) {
        String hint = "";
        List<FilterTxtEntity.ResultBean.LabelsBean> mLabels = filterTxtEntity.getResult().getLabels();
        // The hint stays empty unless the first label has at least one hint. Only the first label
        // is read.
        if (mLabels.size() > 0 && mLabels.get(0).getDetails().getHint().size() > 0) {
            hint = mLabels.get(0).getDetails().getHint().get(0);
        }
        // 400 is passed on as the label when the result has no labels.
        int label = 400;
        if (mLabels.size() > 0) {
            label = mLabels.get(0).getLabel();
        }

        FilterTxtEntity.ResultBean mResult = filterTxtEntity.getResult();
        // Action 0 publishes using the title and body stored by the click that started this check.
        // Any other action goes to YiDunUtil.handleResult with the label and hint.
        if (mResult.getAction() == 0) {
            ((DiscussPublishPresenter) mPresenter).publishDiscussion(courseId, title, body);
            // On this path submittable stays false, so further taps do nothing while the publish
            // runs.
            KeyboardUtil.hideKeyboard(et_discuss_title);
        } else {
            YiDunUtil.handleResult(mResult, label, hint);
            // 允许再次提交
            submittable = true;
        }
    }

}
