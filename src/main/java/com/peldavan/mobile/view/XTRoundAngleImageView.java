/*
 * Produces a rounded-corner copy of a bitmap sized to the view's image area, and can force the
 * view's measured size from a set image size. Callers set the radius and optionally the image
 * width and height, then pass a bitmap to toRoundBitmap. That method fills any still-zero sizes
 * from the laid-out view, draws an anti-aliased rounded-rectangle mask, squares off corners whose
 * flags are false, and draws the source through the mask with SRC_IN, placed by the current scale
 * type. The view itself still draws as a plain ImageView.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角ImageView
 * <p/>
 * 支持ScaleType.CENTER,FIT_XY,FIT_END,FIT_START，在ListView中使用时需要自己指定长和宽
 */

public class XTRoundAngleImageView extends ImageView {

    /**
     * Set by each toRoundBitmap call and read by getDesirSize for the source's aspect ratio.
     */
    private Bitmap sourceBitmap;

    /**
     * Corner radius in pixels on both axes of the mask; it is also the side of the square drawn
     * over a corner whose flag is false.
     */
    private int cornerRadius = 0;
    /**
     * View and image-area sizes, where zero means not set yet. initSize fills only zero fields, so
     * once filled they keep their value even if the view is later resized.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int imgWidth = 0;
    private int imgHeight = 0;

    /**
     * Gap on every side between the view edge and the image area; the area is the view size minus
     * twice this.
     */
    private int borderInset = 0;

    private int fillColor = 0xFFFFFFFF;

    private boolean initialized = true;
    private boolean setupPending = true;

    /**
     * When a flag is false, toRoundBitmap paints a cornerRadius square over that corner so it
     * stays square. All default to true, which leaves every corner rounded.
     */
    private boolean topLeftSquare = true;
    private boolean bottomLeftSquare = true;
    private boolean topRightSquare = true;
    private boolean bottomRightSquare = true;

    public XTRoundAngleImageView(Context context) {
        this(context, null);
    }

    public XTRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTRoundAngleImageView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both image sizes must be set for the override. The measure specs are then ignored and
        // the view is the image plus the inset on each side, e.g. imgWidth 80 and borderInset 4
        // give 88.
        if (0 == imgHeight || 0 == imgWidth) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            viewWidth = imgWidth + borderInset * 2;
            viewHeight = imgHeight + borderInset * 2;
            this.setMeasuredDimension(viewWidth, viewHeight);
        }
    }

    /**
     * Before layout getWidth and getHeight return 0, so without setImgWidth and setImgHeight the
     * image area stays 0 and Bitmap.createBitmap in toRoundBitmap throws IllegalArgumentException.
     */
    private void initSize() {
        if (0 == viewWidth) {
            viewWidth = this.getWidth();
        }
        if (0 == viewHeight) {
            viewHeight = this.getHeight();
        }
        if (0 == imgHeight) {
            imgHeight = viewHeight - borderInset * 2;
        }
        if (0 == imgWidth) {
            imgWidth = viewWidth - borderInset * 2;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Builds a rounded mask the size of the image area, then draws the bitmap through it.
     * sourceBitmap is taken from the argument, because the offsets below are read from it. Sizes
     * not set yet are taken from the laid-out view (initSize).
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        initSize();

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Only a positive int is applied. Colors with the top alpha bit set, including the
        // default, are negative as an int, so the paint keeps its default opaque black; only alpha
        // matters for the mask.
        if (fillColor > 0) {
            paint.setColor(fillColor);
        }

        Bitmap canvasBitmap = Bitmap.createBitmap(viewWidth - borderInset * 2, viewHeight - borderInset * 2,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawRoundRect(
                new RectF(0, 0, viewWidth - borderInset * 2, viewHeight - borderInset * 2),
                cornerRadius, cornerRadius, paint);

        // SRC_OVER makes the corner squares add to the mask rather than replace it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // 设置不圆的角
        if (!bottomLeftSquare) {
            canvas.drawRect(new RectF(0, viewHeight - cornerRadius, cornerRadius, viewHeight), paint);
        }
        if (!topLeftSquare) {
            canvas.drawRect(new RectF(0, 0, cornerRadius, cornerRadius), paint);
        }
        if (!topRightSquare) {
            canvas.drawRect(new RectF(viewWidth - cornerRadius, 0, viewWidth, cornerRadius), paint);
        }
        if (!bottomRightSquare) {
            canvas.drawRect(new RectF(viewWidth - cornerRadius, viewHeight - cornerRadius, viewWidth, viewHeight), paint);
        }

        // SRC_IN keeps the mask's coverage and takes color from the bitmap, so pixels outside the
        // rounded shape stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // How far the source exceeds the image area, negative when it is smaller. E.g. a 200 px
        // wide source in a 100 px area gives 100, and CENTER draws it at -50 so the middle 100
        // columns show.
        int offsetX = sourceBitmap.getWidth() - (viewWidth - borderInset * 2);
        int offsetY = sourceBitmap.getHeight() - (viewHeight - borderInset * 2);

        ScaleType scaleType = this.getScaleType();
        if (scaleType == ScaleType.CENTER) {
            canvas.drawBitmap(bitmap, -offsetX / 2, -offsetY / 2, paint);
        } else if (scaleType == ScaleType.FIT_XY) {
            Matrix m = new Matrix();
            float sx = (float) canvasBitmap.getWidth() / bitmap.getWidth();
            float sy = (float) canvasBitmap.getHeight() / bitmap.getHeight();
            m.postScale(sx, sy);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            canvas.drawBitmap(newBitmap, 0, 0, paint);
        } else if (scaleType == ScaleType.FIT_END) {
            // Lines up the source's right and bottom edges with the area's.
            canvas.drawBitmap(bitmap, -offsetX, -offsetY, paint);

        } else if (scaleType == ScaleType.FIT_START) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        } else {
            // Every other scale type is centered the same way as CENTER.
            canvas.drawBitmap(bitmap, -offsetX / 2, -offsetY / 2, paint);
        }


        return canvasBitmap;
    }


    /**
     * Scales the source to cover imgWidth by imgHeight with its aspect ratio kept, shrinking only
     * when the source exceeds the area in the matched dimension. E.g. a 400x200 source in a
     * 300x100 area (ratio 3 above 2) matches the width and gives 300x150. A 200x100 source in the
     * same area stays 200x100.
     */
    private int[] getDesirSize() {

        float desireWidthDiv = (float) sourceBitmap.getWidth() / sourceBitmap.getHeight();

        int desireHeight;
        int desireWidth;
        if ((float) imgWidth / imgHeight > desireWidthDiv) {

            if (sourceBitmap.getWidth() > imgWidth) {
                desireWidth = imgWidth;
                desireHeight = (int) (desireWidth / desireWidthDiv);
            } else {
                desireHeight = sourceBitmap.getHeight();
                desireWidth = sourceBitmap.getWidth();
            }
        } else {

            if (sourceBitmap.getHeight() > imgHeight) {
                desireHeight = imgHeight;
                desireWidth = (int) (desireHeight * desireWidthDiv);
            } else {
                desireHeight = sourceBitmap.getHeight();
                desireWidth = sourceBitmap.getWidth();
            }
        }

        return new int[]{desireWidth, desireHeight};
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);

    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);

    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
    }

    /**
     * Takes effect on the next toRoundBitmap call; nothing is redrawn here.
     */
    public void setRadius(int radius) {
        cornerRadius = radius;
    }

    /**
     * @param width
     */
    public void setImgWidth(int width) {
        // No layout is requested; the new size applies at the next measure pass and the next
        // toRoundBitmap call.
        this.imgWidth = width;
    }

    /**
     * @param height
     */
    public void setImgHeight(int height) {
        this.imgHeight = height;
    }
}
