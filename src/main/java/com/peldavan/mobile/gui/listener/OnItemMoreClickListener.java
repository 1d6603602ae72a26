package com.peldavan.mobile.gui.listener;

/**
 * Told when the "more" link of a home page block was clicked, with the block's category id and
 * name.
 */
public interface OnItemMoreClickListener {

    void onMoreClick(int cid, String name);
}
