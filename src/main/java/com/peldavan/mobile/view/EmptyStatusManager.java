package com.peldavan.mobile.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.R;

/**
 * 列表空状态管理：列表为空时显示空状态布局（加载中、或图片加提示文字和按钮），有数据时隐藏。
 * The empty layout holds img_empty, text_empty, text_empty_sub, bt_empty and progress_empty.
 * A tap on the picture or the text asks for a retry; the button does the screen's own action.
 */
public class EmptyStatusManager implements View.OnClickListener {

    private Context context;
    private View emptyView;
    private ImageView imageView;
    private TextView textView;
    private TextView subTextView;
    private Button button;
    private View progressView;
    private int noDataResource = R.drawable.ic_empty_no_data;
    private boolean showNoDataBtn = true;
    private EmptyClickListener listener;

    public EmptyStatusManager(Context context, View emptyView) {
        this.context = context;
        this.emptyView = emptyView;
        imageView = (ImageView) emptyView.findViewById(R.id.img_empty);
        textView = (TextView) emptyView.findViewById(R.id.text_empty);
        subTextView = (TextView) emptyView.findViewById(R.id.text_empty_sub);
        button = (Button) emptyView.findViewById(R.id.bt_empty);
        progressView = emptyView.findViewById(R.id.progress_empty);
        imageView.setOnClickListener(this);
        textView.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    /** With inflate, the empty layout is first added to parent; otherwise parent already holds its views. */
    public EmptyStatusManager(Context context, ViewGroup parent, boolean inflate) {
        this(context, inflate ? LayoutInflater.from(context).inflate(R.layout.layout_empty_status, parent, true) : parent);
    }

    public void setOnEmptyClickListener(EmptyClickListener listener) {
        this.listener = listener;
    }

    public void setNoDataResource(int resId) {
        this.noDataResource = resId;
    }

    public void setShowNoDataBtn(boolean show) {
        this.showNoDataBtn = show;
    }

    public void setVisibility(int count, boolean isLoading) {
        setVisibility(count, isLoading, null, null, null);
    }

    /**
     * A list with items hides the empty layout. An empty list shows either the loading state or
     * the picture with the texts; a null tip falls back to the default no-data text, a null
     * second line or button text hides that view.
     *
     * @param tip        main text
     * @param subTip     second line
     * @param buttonText button label
     */
    public void setVisibility(int count, boolean isLoading, String tip, String subTip, String buttonText) {
        if (count > 0) {
            emptyView.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.VISIBLE);
        progressView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        imageView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        textView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        if (isLoading) {
            subTextView.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            return;
        }
        if (noDataResource == -1) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(noDataResource);
        }
        textView.setText(tip == null ? context.getString(R.string.empty_no_data) : tip);
        subTextView.setText(subTip);
        subTextView.setVisibility(TextUtils.isEmpty(subTip) ? View.GONE : View.VISIBLE);
        button.setText(buttonText);
        button.setVisibility(showNoDataBtn && !TextUtils.isEmpty(buttonText) ? View.VISIBLE : View.GONE);
    }

    /** As the five-argument form, with this picture for the empty state (-1: no picture). */
    public void setVisibility(int count, boolean isLoading, String tip, String subTip, String buttonText, int imageRes) {
        noDataResource = imageRes;
        setVisibility(count, isLoading, tip, subTip, buttonText);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == button) {
            listener.onButtonClick(v);
        } else {
            listener.onRetryClick(v);
        }
    }

    /**
     * By default both taps go to onEmptyClick (a tap anywhere on the empty state), which does
     * nothing, so a screen overrides only the ones it needs.
     */
    public static class EmptyClickListener {
        public void onRetryClick(View v) {
            onEmptyClick(v);
        }

        public void onButtonClick(View v) {
            onBrowseClick(v);
        }

        /** The button under the name of its usual action, browsing courses; SelfPacedActivity overrides it. */
        public void onBrowseClick(View v) {
            onEmptyClick(v);
        }

        public void onEmptyClick(View v) {
        }
    }
}
