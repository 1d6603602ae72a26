package com.peldavan.mobile.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.peldavan.mobile.base.BaseApplication;

/**
 * Makes the blurred backdrop of a course cover off the main thread and hands it to the handler
 * as a Drawable in Message.obj. The source bitmap is only read (into a small copy) before this
 * returns, so the caller may recycle it once the message arrives.
 */
public class BitmapProcessor {

    private static final int SCALE = 8;
    private static final int RADIUS = 4;

    public static void process(Bitmap source, final Handler handler) {
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        final Bitmap small = Bitmap.createScaledBitmap(source, width, height, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                blur(small, RADIUS);
                Message msg = handler.obtainMessage();
                msg.obj = BaseApplication.mContext != null
                        ? new BitmapDrawable(BaseApplication.mContext.getResources(), small)
                        : new BitmapDrawable(small);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * A box blur of the given radius, once across and once down.
     */
    static void blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        boxBlur(pixels, out, w, h, radius, true);
        boxBlur(out, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
