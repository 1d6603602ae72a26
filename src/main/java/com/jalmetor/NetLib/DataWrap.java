/*
 * Carries one image payload — JPEG bytes, a pixel int array or a ready `Bitmap` — along with its
 * kind and the time since boot when it was made. Each one-argument constructor stores its payload
 * and sets the matching kind. `recycle` drops all three payloads at once.
 */
package com.jalmetor.NetLib;

import android.graphics.Bitmap;
import android.os.SystemClock;

public class DataWrap {
    public static enum DataType{
        JPG_IMAGE,
        BITMAP_IMAGE,
        LOCAL_BITMAP, // 本地的更新，不经过编码解码的bitmap
    }

    /**
     * The no-argument constructor keeps this default with no data attached.
     */
    private DataType dataType = DataType.BITMAP_IMAGE;
	private int[] intData = null;
    private byte[] byteData = null;

    private Bitmap bitmap = null;
	/**
	 * Milliseconds since boot at construction, so changes to the wall clock do not affect it.
	 */
	private long timestamp = SystemClock.elapsedRealtime();

    public DataWrap() {
    }

    public DataWrap(Bitmap bitmap) {
        setBitmap(bitmap);
        setDataType(DataType.LOCAL_BITMAP);
    }

    public DataWrap(byte[] data) {
        setByteData(data);
        setDataType(DataType.JPG_IMAGE);
    }

    public DataWrap(int[] data) {
        setIntData(data);
        setDataType(DataType.BITMAP_IMAGE);
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType type) {
        this.dataType = type;
    }


    public int[] getIntData() {
        return intData;
    }

    public void setIntData(int[] intData) {
        this.intData = intData;
    }

    public byte[] getByteData() {
        return byteData;
    }

    public void setByteData(byte[] byteData) {
        this.byteData = byteData;
    }

    /**
     * Leaves `dataType` and `timestamp` as they were.
     */
    public void recycle() {
        intData = null;
        byteData = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        // The held bitmap is recycled before the new one is stored, even when both are the same
        // object.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = bitmap;
    }
}
