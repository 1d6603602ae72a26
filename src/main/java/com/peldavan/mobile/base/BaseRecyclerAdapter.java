/*
 * Adds nothing to BaseListAdapter; a subclass gets all its list handling through this constructor.
 */
package com.peldavan.mobile.base;

import android.content.Context;

/**
 * The older name of BaseListAdapter.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseListAdapter.BaseViewHolder> extends BaseListAdapter<T, VH> {

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }
}
