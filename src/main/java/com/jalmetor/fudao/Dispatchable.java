package com.jalmetor.fudao;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.jalmetor.NetLib.DataWrap;

/**
 * drawing panel实现了该接口后，Drawer等对象可统一只用该接口，不关心是显示空间还是pagecontainer？
 */
public interface Dispatchable {

    /**
     * Marks whether drawing came from this device or from the remote side.
     */
    int TYPE_LOCAL = 0;
    int TYPE_REMOTE = 1;

    /**
     * dispatch DrawLines
     *
     * @param path      path
     * @param paint     paint
     * @param pageIndex the paint should be drawn at which page index.
     */
    public boolean dispatchPath(Path path, Paint paint, int pageIndex);

    /**
     * dispatch data
     *
     * @param data
     * @param srcRect
     * @param dstRect
     * @param pageIndex
     */
    public boolean dispatchData(DataWrap data, Rect srcRect, Rect dstRect, int pageIndex);

}
