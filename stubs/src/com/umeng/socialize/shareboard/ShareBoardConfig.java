/*
 * Stands in for the Umeng share SDK's ShareBoardConfig (com.umeng.socialize.shareboard): how the
 * share board looks. The stand-in's board is a plain list, which draws no item backgrounds, so
 * the shape asked for changes nothing.
 */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    public static final int BG_SHAPE_NONE = 0;

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        return this;
    }
}
