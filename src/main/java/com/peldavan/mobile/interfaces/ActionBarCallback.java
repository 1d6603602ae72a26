package com.peldavan.mobile.interfaces;

/**
 * A screen whose action bar turns transparent over its header while the header is in view. The
 * screens name these steps differently, so each step has an empty default.
 */
public interface ActionBarCallback extends ActionBarHost {

    default void updateActionBar(boolean transparent) {
    }

    default void setActionBarTransparent(boolean transparent) {
    }

    default void initHeader() {
    }

    default void initHeaderView() {
    }

    default void initHeaderViews() {
    }

    default void initFooterViews() {
    }
}
