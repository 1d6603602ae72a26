/*
 * Frames an image region and offers four buttons: rotate by 90 degrees either way, rotate by 180
 * degrees, and cancel. Each rotate button rounds the current selection to whole pixels, derives a
 * pivot point from it and passes the rect, direction, pivot and a bitmap offset of 0 to the
 * RotateListener. The cancel button and onOutsideTap both report onRotateCancel, and each listener
 * call is skipped while no listener is set. refresh places the button row just inside the frame's
 * top edge; the frame and handles are drawn in red.
 */
package com.jalmetor.fudao;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aifudao.fudaolib.R;
import com.jalmetor.NetLib.SyncRotatePkg;
import com.jalmetor.view.SelectView;

/**
 * Touch下的选框
 */
public class ImageSelectView extends SelectView {

    private RotateListener rotateListener;
    private ImageView rotateLeftButton;
    private ImageView rotateRightButton;
    private ImageView rotate180Button;
    private ImageView cancelButton;
    private LinearLayout buttonRow;

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    public interface RotateListener {
        void onRotate(Rect rotateRect, SyncRotatePkg.RotateDegree degree, int px, int py, int bitmapOffset);

        void onRotateCancel();
    }

    public ImageSelectView(Context context, Rect rect) {
        super(context, rect);
        setMinSize(70, 70);
    }

    @Override
    protected View createContentView() {

        rotateLeftButton = new ImageView(getContext());
        // The 10 px padding on each side enlarges the tap target around each icon.
        rotateLeftButton.setPadding(10, 10, 10, 10);
        rotateLeftButton.setImageResource(R.drawable.rotate_left);
        rotateLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Rect r = new Rect();
                selectRect.round(r);
                // The pivot is the centre of a square, as wide as the rect, hanging from its top
                // edge: r (100, 100, 300, 200) gives (200, 200).
                int px = r.centerX();
                int py = r.top + r.width() / 2;
                if (rotateListener != null) {
                    rotateListener.onRotate(r, SyncRotatePkg.RotateDegree.CCW_90, px, py, 0);
                }
            }
        });

        rotateRightButton = new ImageView(getContext());
        rotateRightButton.setPadding(10, 10, 10, 10);
        rotateRightButton.setImageResource(R.drawable.rotate_right);
        rotateRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Rect r = new Rect();
                selectRect.round(r);
                // The pivot is the centre of a square, as tall as the rect, set against its left
                // edge: r (100, 100, 300, 200) gives (150, 150).
                int px = r.left + r.height() / 2;
                int py = r.centerY();
                if (rotateListener != null) {
                    rotateListener.onRotate(r, SyncRotatePkg.RotateDegree.CW_90, px, py, 0);
                }
            }
        });

        rotate180Button = new ImageView(getContext());
        rotate180Button.setPadding(10, 10, 10, 10);
        rotate180Button.setImageResource(R.drawable.rotation);
        rotate180Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Rect r = new Rect();
                selectRect.round(r);
                // The 180-degree pivot is the rect's centre: r (100, 100, 300, 200) gives (200,
                // 150).
                int px = r.centerX();
                int py = r.centerY();
                if (rotateListener != null) {
                    rotateListener.onRotate(r, SyncRotatePkg.RotateDegree.CW_180, px, py, 0);
                }
            }
        });

        cancelButton = new ImageView(this.getContext());
        cancelButton.setPadding(10, 10, 10, 10);
        cancelButton.setImageResource(R.drawable.rotate_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rotateListener != null) {
                    rotateListener.onRotateCancel();
                }
            }
        });

        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.addView(rotateLeftButton);
        buttonRow.addView(rotateRightButton);
        buttonRow.addView(rotate180Button);
        buttonRow.addView(cancelButton);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonRow.setLayoutParams(lp);
        return buttonRow;
    }

    @Override
    protected Paint createHandlePaint() {
        Paint handlePaint = new Paint();
        handlePaint.setColor(getResources().getColor(R.color.red));
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(2);
        return handlePaint;
    }

    @Override
    protected Paint createFramePaint() {
        Paint framePaint = new Paint();
        framePaint.setColor(getResources().getColor(R.color.red));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        // Dashes are 6 px on and 4 px off.
        framePaint.setPathEffect(new DashPathEffect(new float[]{6, 4}, 1));
        return framePaint;
    }

    @Override
    protected void onOutsideTap() {
        if (rotateListener != null) {
            rotateListener.onRotateCancel();
        }
    }

    @Override
    protected void refresh() {
        FrameLayout.LayoutParams rowLayoutParams = (FrameLayout.LayoutParams) buttonRow.getLayoutParams();
        // Two button widths left of the centre puts the middle of a row of four equally wide
        // buttons on the frame's centre: centerX 400 and width 60 give leftMargin 280, so the row
        // spans 280 to 520.
        rowLayoutParams.leftMargin = (int) selectRect.centerX() - (rotateLeftButton.getWidth()
                + rotateLeftButton.getWidth());
        rowLayoutParams.topMargin = (int) selectRect.top + 10;
        updateViewLayout(buttonRow, rowLayoutParams);
    }
}
