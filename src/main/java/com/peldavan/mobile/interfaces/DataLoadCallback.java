package com.peldavan.mobile.interfaces;

/**
 * A screen that locks its pager while data loads and draws its own action bar.
 */
public interface DataLoadCallback {

    default void setLockedState(boolean state) {
    }

    default void findActionBarViews() {
    }

    default void setActionBarListeners() {
    }
}
