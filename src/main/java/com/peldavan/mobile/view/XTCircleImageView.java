/*
 * Replaces ImageView drawing for bitmap drawables. onDraw scales and centres the bitmap through a
 * shader matrix and fills a circle inscribed in the padded content area with it. Other drawables,
 * and a bitmap drawable with no bitmap, fall through to normal ImageView drawing, so the scale
 * type matters only for them.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片按中心裁剪后画在内切圆里。
 * A drawable that is not a bitmap (a colour or shape placeholder) is drawn as the ImageView would.
 */
public class XTCircleImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    public XTCircleImageView(Context context) {
        super(context);
    }

    public XTCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn before layout or when padding leaves no room.
        if (width <= 0 || height <= 0) {
            return;
        }
        // The circle fits the shorter side of the content area.
        float diameter = Math.min(width, height);
        // Center-crop: the shorter side of the bitmap fills the circle.
        float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        shaderMatrix.setScale(scale, scale);
        // Centres the scaled bitmap on the circle: a 200x100 bitmap with an 80 diameter scales by
        // 0.8 to 160x80 and is shifted 80 left and 40 up from the centre, so the extra width is
        // cropped equally on both sides.
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        // CLAMP only affects pixels past the bitmap's edges; the scaled bitmap already covers the
        // circle.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, diameter / 2f, paint);
    }
}
