package com.peldavan.mobile.interfaces;

/**
 * A screen that draws its own action bar: it finds the bar's views and hooks their clicks. The
 * screens name these steps differently, so each step has an empty default.
 */
public interface ActionBarHost {

    default void initActionBar2() {
    }

    default void initActionBarView() {
    }

    default void initActionBarViews() {
    }

    default void initActionBarListener() {
    }

    default void initActionBarListeners() {
    }

    default void bindActionBarClicks() {
    }
}
