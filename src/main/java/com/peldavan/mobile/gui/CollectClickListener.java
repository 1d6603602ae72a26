/*
 * Click handler that checks the network first. With a connection it calls the activity's
 * toggleCollect; without one it only shows the weak-network toast and changes nothing.
 */
package com.peldavan.mobile.gui;

import android.view.View;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.toast.ToastHelper;

import xtcore.utils.SystemUtils;

/** The older course introduction's collect button: collects or cancels, when online. */
class CollectClickListener implements View.OnClickListener {

    private final CourseIntroduceActivity activity;

    CollectClickListener(CourseIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (SystemUtils.isNetworkAvailable(activity)) {
            activity.toggleCollect();
        } else {
            ToastHelper.makeText(activity, R.string.network_weak, Toast.LENGTH_SHORT).show();
        }
    }
}
