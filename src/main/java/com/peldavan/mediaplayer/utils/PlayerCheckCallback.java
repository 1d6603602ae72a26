package com.peldavan.mediaplayer.utils;

/**
 * Called once a check before a network call has passed.
 */
public interface PlayerCheckCallback {

    void onChecked();
}
