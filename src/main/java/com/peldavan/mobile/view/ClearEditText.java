/*
 * An EditText that puts a clear icon in its right compound drawable slot and removes it again,
 * driven by focus and text-change callbacks it registers on itself. The stored focus flag gates
 * the text watcher, so typing only toggles the icon while the field is focused. A tap inside the
 * icon's area is consumed by onTouchEvent and empties the text. That in turn fires onTextChanged
 * with an empty string and hides the icon.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.peldavan.mobile.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点它清空内容。
 * A screen that sets its own focus listener passes the change on to onInsideFocusChange.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearDrawable;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_edit_clear);
        // setCompoundDrawables draws each drawable with the bounds it already has, unlike the
        // WithIntrinsicBounds form, so without these bounds the icon would not appear.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable; checking it means a tap clears only while the icon is
        // showing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // A touch inside the icon's column on the right clears the text.
            int iconLeft = getWidth() - getTotalPaddingRight();
            // The touch counts only strictly between the icon's left edge and the start of the
            // right padding; e.g. width 400, total right padding 60 and padding right 10 give x
            // from 340 to 390, both exclusive.
            if (event.getX() > iconLeft && event.getX() < getWidth() - getPaddingRight()) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        onInsideFocusChange(v, hasFocus);
    }

    public void onInsideFocusChange(View v, boolean hasFocus) {
        // Kept for onTextChanged, which gets no focus argument of its own.
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Left, top and bottom drawables are passed back unchanged, so only the right slot is
        // replaced.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while unfocused, such as by code, leaves the icon hidden.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
