package com.peldavan.mobile.util;

/**
 * The work NetUtils.isNetForRunning runs when the network is available.
 */
public interface NetRunningCallback {

    void onRunning();
}
