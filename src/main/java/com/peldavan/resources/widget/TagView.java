/*
 * Shows one line of tag text, cut with an ellipsis at the end, with 12dp side and 6dp top and
 * bottom padding. Taps and long presses report the fixed position given at construction together
 * with the text shown at that moment.
 */
package com.peldavan.resources.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.peldavan.mobile.R;

/**
 * 单个标签：圆角背景上的一行文字。
 * It reports taps and long presses with its position in the container and its text.
 */
public class TagView extends TextView {

    /**
     * Set once in the constructor; setTags passes the list index.
     */
    private int position;
    private OnTagClickListener listener;

    public TagView(Context context, int position, String text) {
        super(context);
        this.position = position;
        setText(text);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(context.getResources().getColor(R.color.tag_text));
        setBackgroundResource(R.drawable.bg_tag);
        int h = (int) (12 * context.getResources().getDisplayMetrics().density);
        int v = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(h, v, h, v);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing.
                if (listener != null) {
                    listener.onTagClick(TagView.this.position, getText().toString());
                }
            }
        });
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onTagLongClick(TagView.this.position, getText().toString());
                }
                // Returns true even with no listener, so the long press is consumed and no click
                // follows it.
                return true;
            }
        });
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);
    }
}
