/*
 * Abstract base for packets carrying a region of drawing data, either as an int or byte pixel
 * array or as a Bitmap, together with its destination Rect and a timestamp of when it was
 * produced. The type constants label a payload as drawing, image, dock view or erasing.
 */
package com.jalmetor.NetLib;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;

/**
 * 同步的数据内容
 */
public abstract class SyncCoData extends NetPackage {
    protected int[] pixels = null;
    protected Bitmap bitmap = null;
    /**
     * Text buffer available to subclasses; nothing in this class writes to it.
     */
    protected StringBuilder text = new StringBuilder();
    protected Rect dstRect = null;
    /**
     * Milliseconds from SystemClock.elapsedRealtime(), which counts since boot and ignores
     * wall-clock changes; it is 0 after the no-argument constructor.
     */
    protected long doTime = 0;
    /**
     * Alternative byte form of the pixels, set only through setBytePixels; every constructor
     * leaves it null.
     */
    protected byte[] bytePixels=null;

    public static final int SYNC_CODATA_TYPE_DRAWING = 0;
    public static final int SYNC_CODATA_TYPE_IMAGE = 1;
    public static final int SYNC_CODATA_TYPE_DOCKVIEW = 2;
    public static final int SYNC_CODATA_TYPE_ERASING = 3;
    
    public SyncCoData() {}
    
    public SyncCoData(int[] pixels, Rect dstRect) {
        this.dstRect = dstRect;
        this.pixels = pixels;
        doTime = SystemClock.elapsedRealtime();
    }
    
    public SyncCoData(Bitmap bitmap, Rect dstRect) {
        this.bitmap = bitmap;
        this.dstRect = dstRect;
        doTime = SystemClock.elapsedRealtime();
    }

    /**
     * Lets the caller supply the timestamp instead of reading the clock.
     */
    public SyncCoData(long doTime, int[] pixels, Rect dstRect) {
        this.dstRect = dstRect;
        this.pixels = pixels;
        this.doTime = doTime;
    }


    public int[] getPixels() {
        return pixels;
    }

    public void setPixels(int[] pixels) {
        this.pixels = pixels;
    }

    public byte[] getBytePixels() {
        return bytePixels;
    }

    public void setBytePixels(byte[] bytePixels) {
        this.bytePixels = bytePixels;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
    
    public Rect getDstRect() {
        return dstRect;
    }
    
    public void setDstRect(Rect destRect) {
        this.dstRect = destRect;
    }
    
    public long getDoTime() {
        return doTime;
    }
    
    public void setDoTime(long doTime) {
        this.doTime = doTime;
    }
}
