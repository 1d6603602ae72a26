package com.peldavan.mobile.gui.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Told when a home page item was clicked, for the click log: the list it sits in, its view, the
 * item type, its position in the list and its location text.
 */
public interface ContentLogListener {

    void onContentLog(RecyclerView rv, View v, String type, int pos_rv, String location);
}
