/*
 * Lets the user frame a region and then confirm or cancel it through a two-button row placed just
 * inside the frame's top edge. Confirm rounds the selection to whole pixels and passes it to the
 * SelectListener with a zero-filled int array of width times height and isCopy set to true; an
 * empty selection only shows a toast. The cancel button and onOutsideTap both report
 * onSelectCancel. The frame and handles are drawn in line_color, the frame dashed.
 */
package com.jalmetor.fudao;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aifudao.fudaolib.R;
import com.jalmetor.util.ToastUtil;
import com.jalmetor.view.SelectView;

public class FloatSelectView extends SelectView {

    private LinearLayout buttonRow;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * The confirm and cancel buttons call this without a null check, so it must be set before they
     * are clicked; only onOutsideTap tolerates null.
     */
    private SelectListener selectListener = null;

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface SelectListener {
        void onSelectComplete(Rect rect, int[] pixels, boolean isCopy);

        void onSelectCancel();
    }

    public FloatSelectView(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        confirmButton = new Button(this.getContext());
        confirmButton.setBackgroundResource(R.drawable.float_select_button_left);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection shows a toast and reports nothing to the listener.
                if (selectRect.isEmpty() == true) {
                    ToastUtil.showToast(getContext(), "请选择跟屏区域");
                } else {
                    Rect r = new Rect();
                    // round() rounds each edge to the nearest int: (10.4, 20.6, 110.2, 70.2)
                    // becomes (10, 21, 110, 70), so the array has 100 × 49 = 4900 ints.
                    selectRect.round(r);
                    selectListener.onSelectComplete(r, new int[r.width() * r.height()], true);
                }
            }
        });
        cancelButton = new Button(this.getContext());
        cancelButton.setText("取消");
        cancelButton.setBackgroundResource(R.drawable.float_select_button_right);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectListener.onSelectCancel();
            }
        });
        cancelButton.setTextColor(Color.WHITE);
        confirmButton.setTextColor(Color.WHITE);
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.addView(confirmButton);
        buttonRow.addView(cancelButton);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonRow.setLayoutParams(lp);
        return buttonRow;
    }

    @Override
    protected void onOutsideTap() {
        if (selectListener != null) {
            selectListener.onSelectCancel();
        }
    }

    @Override
    protected void refresh() {
        FrameLayout.LayoutParams rowLayoutParams = (FrameLayout.LayoutParams) buttonRow.getLayoutParams();
        // The row starts one confirm-button width left of the centre, so with buttons of equal
        // width the centre falls between them: centerX 300 and width 120 give leftMargin 180.
        rowLayoutParams.leftMargin = (int) selectRect.centerX() - confirmButton.getWidth();
        rowLayoutParams.topMargin = (int) selectRect.top + 10;
        updateViewLayout(buttonRow, rowLayoutParams);
    }

    @Override
    protected Paint createHandlePaint() {
        Paint handlePaint = new Paint();
        handlePaint.setColor(getResources().getColor(R.color.line_color));
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(2);
        return handlePaint;
    }

    @Override
    protected Paint createFramePaint() {
        Paint framePaint = new Paint();
        framePaint.setColor(getResources().getColor(R.color.line_color));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        // Dashes are 2 px on and 2 px off.
        framePaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 1));
        return framePaint;
    }
}
